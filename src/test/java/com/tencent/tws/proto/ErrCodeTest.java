/*
 * Loads three error-code classes and checks that convert maps an int or a name back to the very
 * same shared constant.
 */
package com.tencent.tws.proto;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ErrCodeTest {

    @Test
    public void errCodeClassesLoadAndConvert() {
        assertSame(SendMsgErrCode.FAIL_WITH_SAVEMEDIAFILE, SendMsgErrCode.convert(5));
        assertSame(NotifyMsgResultErrCode.FAIL_WITH_SAVEMEDIAFILE, NotifyMsgResultErrCode.convert("FAIL_WITH_SAVEMEDIAFILE"));
        assertSame(SetForeOrBackgroundModeErrCode.FAIL, SetForeOrBackgroundModeErrCode.convert(1));
    }
}
