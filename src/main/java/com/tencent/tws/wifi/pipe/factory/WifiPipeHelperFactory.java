/*
 * Returns the master or slave wifi pipe helper singleton, chosen by the configured side string.
 */
package com.tencent.tws.wifi.pipe.factory;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.wifi.pipe.WifiPipeMasterHelper;
import com.tencent.tws.wifi.pipe.WifiPipeSlaveHelper;

/**
 * 配置通道的工厂
 */
public class WifiPipeHelperFactory {

    /**
     * 工厂方法
     * 
     * @return IWifiPipeHelperInterface
     */
    public static IWifiPipeHelperInterface getInstance() {
        if (GlobalObj.CODE_SIDE.equals("master")) {
            return WifiPipeMasterHelper.getInstance();
        } else if (GlobalObj.CODE_SIDE.equals("slave")) {
            return WifiPipeSlaveHelper.getInstance();
        }
        // Any other side string, including different letter case, gives null, which callers must
        // check.
        return null;
    }
}
