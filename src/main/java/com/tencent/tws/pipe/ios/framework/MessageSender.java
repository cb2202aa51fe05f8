/*
 * Sends a command packet at once and reports when one has gone out.
 */
package com.tencent.tws.pipe.ios.framework;

public interface MessageSender
{
    
    public void sendMessageNow(CommandPacket commandPacket);

    public void onMessageSent(CommandPacket commandPacket);

}
