/*
 * Runs the handshake on one GATT service. startSubEnsure writes a ConnectStateData with subcommand
 * 2 and index 1 through the MessageSender and starts a 3000 ms timeout. Incoming notifications on
 * the FAF51774 characteristic are parsed as TwsMsg: command 1 is a heartbeat reply and command 5 a
 * connect state, and either one cancels the timeout. A connect state with index 2 gets an index 3
 * reply, and message 90 goes to the BleTargetManager handler; if the timeout fires first, message
 * 91 goes there and the heartbeat timer is stopped.
 */
package com.tencent.tws.pipe.ios.handshake;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.ios.BleTargetManager;
import com.tencent.tws.pipe.ios.ByteUtil;
import com.tencent.tws.pipe.ios.framework.BleServiceHandler;
import com.tencent.tws.pipe.ios.framework.CommandPacket;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.pipe.ios.framework.MessageSender;
import com.tencent.tws.pipe.ios.proto.BLEHeartBeatData;
import com.tencent.tws.pipe.ios.proto.ConnectStateData;
import com.tencent.tws.pipe.ios.TimeoutManager;
import com.tencent.tws.util.SeqGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import qrom.component.log.QRomLog;

@SuppressLint("SimpleDateFormat")
public class HandshakeHelper extends BleServiceHandler
{
    private static final String TAG = HandshakeHelper.class.getSimpleName();
    /**
     * Built when the class loads, so GlobalObj.g_appContext must already be set by then.
     */
    static Handler mainHandler = new Handler(GlobalObj.g_appContext.getMainLooper());

    private MessageSender connection;
    /**
     * Guarded by the instance lock in stopHeartbeat, which cancels it and sets it to null.
     */
    private Timer heartbeatTimer;

    /**
     * Id of the pending timeout from TimeoutManager; volatile because the write is synchronized
     * but resetTimeoutWaiter reads it without the lock.
     */
    private volatile Integer timeoutWaiterId;

    public HandshakeHelper(MessageSender connection)
    {
        this.connection = connection;
    }

    /**
     * Runs on the TimeoutManager callback when no reply came within the wait: it reports failure
     * with message 91 and stops the heartbeat.
     */
    protected void onConnectTimeout(){
        QRomLog.e(TAG, "onConnectTimeOut");
        BleTargetManager.getInstance().getHandler().sendEmptyMessage(91);
        stopHeartbeat();
    }

    /**
     * Sets the timer to null after cancelling it, so a second call finds nothing and does nothing.
     */
    public synchronized void stopHeartbeat()
    {
        try
        {
            if (heartbeatTimer != null)
            {
                QRomLog.d(TAG, "stopHeartbeat Timer");
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the body from the message's content start; any heartbeat reply counts as a sign of
     * life and cancels the connect timeout.
     */
    private void handleHeartbeatResp(TwsMsg msg)
    {
        QRomLog.d(TAG, "onGetHeartBeatResp");
        BLEHeartBeatData bHeartBeatData = new BLEHeartBeatData();
        JceInputStream is = new JceInputStream(msg.msgByte(), msg.startPosOfContent());
        bHeartBeatData.readFrom(is);
        if (null != bHeartBeatData)
        {
            QRomLog.d(TAG, "onGetHeartBeatResp bHeartBeatData id:" + bHeartBeatData.hbId);
            resetTimeoutWaiter();
        }

    }

    @Override
    public void onDisconnected()
    {
        stopHeartbeat();
    }

    @Override
    public void onStopped()
    {
        stopHeartbeat();
    }

    @Override
    public int getType()
    {
        // Type code 0 identifies this handler.
        return 0;
    }

    @Override
    public void setConnectionInfo(ConnectionInfo connectionInfo)
    {
    }

    @Override
    public UUID getServiceUuid()
    {
        return ServiceIds.serviceUuid;
    }

    @Override
    public List<String> getCharacteristicUuids()
    {
        // Only the FAF51774 characteristic is listed; it is the one whose messages are parsed.
        List<String> characteristicUuids = new ArrayList<String>();
        characteristicUuids.add("FAF51774-D400-4E23-B814-17C35DA73D9A");
        return characteristicUuids;
    }

    @Override
    public boolean acceptsCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        // UUID.toString gives lowercase hex, so it is uppercased to match the constants. Three are
        // accepted: FAF51774 for incoming messages, 1CC0E070, which sendMsg writes to, and
        // C11593A6, whose data is only logged.
        String uuid = characteristic.getUuid().toString().toUpperCase();
        return uuid.equals("FAF51774-D400-4E23-B814-17C35DA73D9A") || uuid.equals("1CC0E070-997F-4CCF-B985-CDB739ACE227")
                || uuid.equals("C11593A6-4339-450E-ACF2-C1AE6CB69E7D");
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        // Empty or missing values are dropped before any parsing.
        final byte[] packet = characteristic.getValue();
        if (packet == null || packet.length == 0)
        {
            QRomLog.d(TAG, "handleCharacteristic:packet=0");
            return;
        }

        // An IOException is logged and swallowed; other exceptions still reach the caller.
        try
        {
            handleCharacteristicData(characteristic, packet);
        } catch (IOException e)
        {
            e.printStackTrace();
            QRomLog.e(TAG, "handleCharacteristic e:" + e.getMessage());
        }
    }

    private void handleCharacteristicData(BluetoothGattCharacteristic characteristic, byte[] packet) throws IOException
    {
        QRomLog.d(TAG, "onCharacteristicDataWithTws packet:" + characteristic.getUuid());
        TwsMsg msg = new TwsMsg(packet);
        msg.parse();

        String uuid = characteristic.getUuid().toString().toUpperCase();
        if (uuid.equals("FAF51774-D400-4E23-B814-17C35DA73D9A"))
        {
            // Command 1 is a heartbeat reply and 5 a connect state; any other command is ignored.
            switch (msg.cmd())
            {
                case 1:
                    QRomLog.d(TAG, "handleCharacteristic heart beat response");
                    handleHeartbeatResp(msg);
                    break;
                case 5:
                    QRomLog.d(TAG, "handleCharacteristic _CONNECT_STATE");
                    handleConnectStateData(msg);
                    break;
            }
        } else if (uuid.equals("C11593A6-4339-450E-ACF2-C1AE6CB69E7D"))
        {
            // Data on this characteristic is not decoded; only its length is logged.
            QRomLog.d(TAG, "handleCharacteristic CHARACTERISTIC_READ_DATA:" + packet.length);
        }
    }

    private void handleConnectStateData(TwsMsg twsMsg)
    {
        QRomLog.d(TAG, "onGetConnectStateData");
        // Cancelled before decoding, so any connect-state message stops the timer, even one that
        // does not finish the handshake.
        resetTimeoutWaiter();
        ConnectStateData cStateData = new ConnectStateData();
        JceInputStream is = new JceInputStream(twsMsg.msgByte(), twsMsg.startPosOfContent());
        cStateData.readFrom(is);
        // Index 2 is the device's reply to the index 1 sent by startSubEnsure; answering with
        // index 3 completes the three-step exchange, and only then is success reported.
        if (cStateData.nSubcmd == 2
                && cStateData.index == 2)// 收到设备回复的index=2数据
        {
            sendSubEnsure(3);// 给设备回复序号为3的应答包
            onShakeHandsSuccess();
            QRomLog.d(TAG, "onGetConnectStateData success");
        }
    }

    private void onShakeHandsSuccess()
    {
        QRomLog.i(TAG, "onShakeHandsSuccess");
        BleTargetManager.getInstance().getHandler().sendEmptyMessage(90);
    }

    public void sendMsg(byte[] reqPkt)
    {
        QRomLog.d(TAG, "sendMsg:" + ByteUtil.toHexString(reqPkt));
        // Outgoing handshake bytes always go to the 1CC0E070 characteristic of this service.
        CommandPacket packet = new CommandPacket(ServiceIds.serviceUuid, "1CC0E070-997F-4CCF-B985-CDB739ACE227", reqPkt);
        connection.sendMessageNow(packet);
    }

    public void sendSubEnsure(int index)
    {
        QRomLog.d(TAG, "sendSubEnsure:" + index);
        ConnectStateData connectStateData = new ConnectStateData();
        connectStateData.nSubcmd = 2;
        // The index is narrowed to a byte, so values above 127 wrap around.
        connectStateData.index = (byte) index;

        // Packs a fresh sequence number, command 5 and the encoded body; a null result means
        // packing failed, and nothing is sent.
        byte[] bytes = ByteUtil.packLongIntBytes(SeqGenerator.getInstance().genSeq(),
                5, connectStateData.toByteArray());

        if (bytes == null)
        {
            QRomLog.e(TAG, "sendSubEnsure pack=null");
            return;
        }
        sendMsg(bytes);
    }
    
    private void startWaitingForConn() {
        // Keeps the returned id so a later reply can cancel this 3000 ms wait through
        // resetTimeoutWaiter.
        setTimeoutWaiterId(TimeoutManager.getInstance().scheduleTimeout(3000L, new Runnable() {

            @Override
            public void run() {
                QRomLog.e(TAG, "ble WaittingConn timeout");
                onConnectTimeout();
            }
        }));
    }
    
    /**
     * Sends index 1 first, then starts the wait, so the 3000 ms run from after the send call.
     */
    public void startSubEnsure(){
        QRomLog.d(TAG, "startSubEnsure");
        sendSubEnsure(1);
        startWaitingForConn();
    }

    public void resetTimeoutWaiter()
    {
        QRomLog.d(TAG, "setTimeoutWaiterInactive:nowTimeoutWaiterId= " + timeoutWaiterId);
        // Cancels whichever timeout id was stored last; an earlier id that was overwritten is not
        // cancelled here.
        TimeoutManager.getInstance().cancelTimeout(timeoutWaiterId);
    }
    
    public synchronized void setTimeoutWaiterId(Integer timeoutWaiterId) {
        QRomLog.d(TAG, "setNowTimeoutWaiterId:nowTimeoutWaiterId= " + timeoutWaiterId);
        this.timeoutWaiterId = timeoutWaiterId;
    }
}
