/*
 * Reports whether the keyguard currently restricts input, returning false when the KeyguardManager
 * service cannot be obtained.
 */
package com.tencent.tws.framework.common;

import android.app.KeyguardManager;
import android.content.Context;

import com.tencent.tws.framework.global.GlobalObj;

public class KeyguardUtil
{

    public static boolean isKeyguard()
    {
        KeyguardManager keyguardManager = (KeyguardManager) GlobalObj.g_appContext.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode())
        {
            return true;
        }

        return false;
    }

}
