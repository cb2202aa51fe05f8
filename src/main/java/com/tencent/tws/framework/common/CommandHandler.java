/*
 * Passes a message and its source device to the ICommandHandler that the base class returns from
 * getHandler. The per-instance lock lets only one doCommand run at a time, and the result is false
 * when no handler is set.
 */
package com.tencent.tws.framework.common;

import qrom.component.log.QRomLog;

public class CommandHandler extends HandlerBase {
    private static String TAG = CommandHandler.class.getName();
    
    private Object m_oLock = new Object();
    private ICommandHandler m_oICommandHandler = null;
    
    public CommandHandler(String oThreadName) {
        super(TAG, oThreadName);
    }
    
    public boolean doCommand(TwsMsg msg, Device oDev) {
        synchronized(m_oLock) {
            ICommandHandler handler = (ICommandHandler)getHandler();
            
            if (handler == null) {
                QRomLog.e(TAG, "doCommand, cant not get ICommandHandler");
                return false;
            }
            
            return handler.doCommand(msg, oDev);
        }
    }
}
