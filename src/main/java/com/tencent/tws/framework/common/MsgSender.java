/*
 * Frames outgoing commands, sends them to a remote device through the pipe or loops them back to
 * MsgDispatcher, and reports send results to per-message callbacks. init must run first, because
 * it creates the worker-thread Handler, the callback table and the callback pool. The JceStruct
 * sendCmd first triggers a reconnect when needed and refuses non-whitelisted commands while the
 * remote side is in background mode with its screen off. It then writes an 8-byte id, a 4-byte
 * command and the payload. Non-realtime sends are queued in MsgSenderMgr, which calls back into
 * sendCmdFromBuffer with the id assigned at enqueue time. The pipe posts results to handleMessage,
 * which looks up the callback by id, removes it and runs it on the pool.
 */
package com.tencent.tws.framework.common;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.LongSparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.ios.IosConnMgr;
import com.tencent.tws.util.SeqGenerator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qrom.component.log.QRomLog;

public class MsgSender implements Handler.Callback {

    private static final String TAG = MsgSender.class.getName();
    private static MsgSender g_instance = null;
    private static Object g_lock = new Object();
    /**
     * Size of the pool that runs send-result callbacks, so a slow callback does not block the
     * worker Handler thread.
     */
    private final int THREAD_CNT = 5;
    private final String WORKER_THREAD = "MsgSenderWorkerThread";
    private Handler m_oHandler;
    private HandlerThread m_oHandlerThread;
    /**
     * Maps message id to callback. Entries are added before sending and removed when a result
     * arrives, always while synchronized on this object.
     */
    private LongSparseArray<MsgSendCallBack> m_oSparseArrOfSendCallBack;
    private ExecutorService m_oCallBackThreadPool;
    /**
     * Only the JceStruct sendCmd notifies this listener, after it has sent or dispatched a
     * message.
     */
    private IRealtimeMsgSendListener mRealtimeMsgSendListener;
    private MsgSenderMgr.ISendMsgFromBufferCallback iSendMsgFromBufferCallback;

    public static MsgSender getInstance() {
        if (g_instance == null) {
            synchronized (g_lock) {
                if (g_instance == null) {
                    g_instance = new MsgSender();
                }
            }
        }

        return g_instance;
    }

    /**
     * Must run before any send. Without it, sendMsgToRemote and recordSendCallBack would hit null
     * fields.
     */
    public void init() {
        m_oCallBackThreadPool = Executors.newFixedThreadPool(THREAD_CNT);
        m_oHandlerThread = new HandlerThread(WORKER_THREAD);
        m_oHandlerThread.start();
        m_oHandler = new Handler(m_oHandlerThread.getLooper(), this);
        m_oSparseArrOfSendCallBack = new LongSparseArray<MsgSendCallBack>();
        setOnSendMsgFromBufferCallback();
    }

    private void setOnSendMsgFromBufferCallback() {
        // Lets MsgSenderMgr push buffered messages back through sendCmdFromBuffer, keeping the id
        // that sendCmdNonRealtime already returned.
        iSendMsgFromBufferCallback = new MsgSenderMgr.ISendMsgFromBufferCallback() {
            @Override
            public void onSendMsgFromBuffer(Device oDevice, int nCmd, JceStruct oCmdParamExt, MsgSendCallBack iSendCallBack, long lMsgId) {
                sendCmdFromBuffer(oDevice, nCmd, oCmdParamExt, iSendCallBack, lMsgId);
            }
        };

        MsgSenderMgr.getInstance().setOnSendMsgFromBufferCallback(iSendMsgFromBufferCallback);
    }

    public void setOnRealtimeMsgSendListener(IRealtimeMsgSendListener listener) {
        this.mRealtimeMsgSendListener = listener;
    }

    public long sendCmd(Device oDevice, int nCmd, JceStruct oCmdParamExt, MsgSendCallBack oSendCallback) {

        // This only starts a reconnect and does not wait for it. The message is still framed and
        // sent below.
        if (!ConnectionStrategy.getInstance().isConnected() && ConnectionStrategy.getInstance().isHighPriorityCmd(nCmd)) {
            QRomLog.d(TAG,"my watch is disconnected and cmd is highPriority, to connect");
            ConnectionStrategy.getInstance().connectRemoteDeviceIfDisconnect();
        }

        //远程进入后台模式(1)并且灭屏超过10分钟
        if (1 == ForegroundAndBackgroundMgr.getInstance().getRemoteModeType() && ForegroundAndBackgroundMgr.getInstance().isScreenOff10Minutes()){
            // When a command is refused, onLost gets id -1 because no id has been generated yet,
            // and the method returns -1 without using a sequence number.
            if (!BackgroundModeWhiteList.getInstance().isInWhiteList(nCmd)){
                QRomLog.e(TAG,"sendCmd, remote is in background mode, screen off 10 minutes and this cmd is : " + nCmd + " is not in white list, refuse!");
                if (oSendCallback != null) {
                    oSendCallback.onLost(MsgLostReason.MSG_IS_REFUSED_BECAUSE_IN_BACKGROUND_MODE, -1);
                }
                return -1;
            }
        }

        // DataOutputStream writes the values big-endian. For example, id 42, cmd 7 and a 10-byte
        // payload give a 22-byte frame: 8 bytes of id, 4 of cmd and 10 of data.
        long lMsgId = SeqGenerator.getInstance().genSeq();
        ByteArrayOutputStream oOutMsgBuffer = new ByteArrayOutputStream();
        DataOutputStream oDataOutputStream = new DataOutputStream(oOutMsgBuffer);
        try {
            // msg id
            oDataOutputStream.writeLong(lMsgId);

            // cmd
            oDataOutputStream.writeInt(nCmd);

            // data
            if (oCmdParamExt != null) {
                // With a null parameter, the frame is only the 12-byte header.
                oOutMsgBuffer.write(oCmdParamExt.toByteArray("UTF8"));
            }
        } catch (IOException e) {
            QRomLog.e(TAG, "sendCmd, cmd is " + String.valueOf(nCmd) + " fail with exception: " + e.toString());
            return -1;
        }

        QRomLog.v(TAG, "DevicesType  :::::: "+ oDevice.deviceType());
        QRomLog.d(TAG, "MsgCmdDefine  ------- " + nCmd);
        // For a local device, the frame goes straight to MsgDispatcher and the callback is never
        // recorded or called. For any other device type nothing is sent, but the id is still
        // returned.
        switch (oDevice.deviceType()) {
            case DEVICE_BLUETOOTH:
                sendMsgToRemote(lMsgId, oOutMsgBuffer.toByteArray(), oSendCallback);
                break;
            case DEVICE_LOCAL:
                MsgDispatcher.getInstance().dispatchLocalMsg(oOutMsgBuffer.toByteArray());
                break;
        }

        // Also fires for local dispatch. It does not fire for refused or failed framing, because
        // those paths return earlier.
        if (mRealtimeMsgSendListener != null) {
            mRealtimeMsgSendListener.onRealtimeMsgSend();
        }
        return lMsgId;
    }

    /**
     * Reuses the id generated when the message was buffered. It does not repeat the
     * background-mode check or notify the realtime listener.
     */
    private long sendCmdFromBuffer(Device oDevice, int nCmd, JceStruct oCmdParamExt, MsgSendCallBack oSendCallback, long lMsgId) {
        if (!ConnectionStrategy.getInstance().isConnected() && ConnectionStrategy.getInstance().isHighPriorityCmd(nCmd)) {
            QRomLog.d(TAG,"my watch is disconnected and cmd is highPriority, to connect");
            ConnectionStrategy.getInstance().connectRemoteDeviceIfDisconnect();
        }

        ByteArrayOutputStream oOutMsgBuffer = new ByteArrayOutputStream();
        DataOutputStream oDataOutputStream = new DataOutputStream(oOutMsgBuffer);
        try {
            // msg id
            oDataOutputStream.writeLong(lMsgId);

            // cmd
            oDataOutputStream.writeInt(nCmd);

            // data
            oOutMsgBuffer.write(oCmdParamExt.toByteArray("UTF8"));
        } catch (IOException e) {
            QRomLog.e(TAG, "sendCmd, cmd is " + String.valueOf(nCmd) + " fail with exception: " + e.toString());
            return -1;
        }

        QRomLog.v(TAG, "DevicesType  :::::: "+ oDevice.deviceType());
        QRomLog.d(TAG, "MsgCmdDefine  ------- " + nCmd);
        switch (oDevice.deviceType()) {
            case DEVICE_BLUETOOTH:
                sendMsgToRemote(lMsgId, oOutMsgBuffer.toByteArray(), oSendCallback);
                break;
            case DEVICE_LOCAL:
                MsgDispatcher.getInstance().dispatchLocalMsg(oOutMsgBuffer.toByteArray());
                break;
        }
        return lMsgId;
    }

    public long sendBleCommand(int cmd, JceStruct jceStruct, MsgSendCallBack sendCallBack) {
        // No frame is built here. IosConnMgr receives the id, command and struct separately. The
        // callback is stored in the same table that notifySendResult reads.
        long msgId = SeqGenerator.getInstance().genSeq();
        if (sendCallBack != null) {
            recordSendCallBack(msgId, sendCallBack);
        }

        IosConnMgr.getInstance().sendCommand(msgId, cmd, jceStruct);

        return msgId;
    }

    // 非实时消息先放入MsgSenderMgr的缓冲区，由其回调sendCmdFromBuffer发送
    public long sendCmdNonRealtime(Device oDevice, int nCmd, JceStruct oCmdParamExt, MsgSendCallBack oSendCallback, int nSaveFlag) {

        if (!ConnectionStrategy.getInstance().isConnected() && ConnectionStrategy.getInstance().isHighPriorityCmd(nCmd)) {
            QRomLog.d(TAG,"my watch is disconnected and cmd is highPriority, to connect");
            ConnectionStrategy.getInstance().connectRemoteDeviceIfDisconnect();
        }
        if (1 == ForegroundAndBackgroundMgr.getInstance().getRemoteModeType()
                && ForegroundAndBackgroundMgr.getInstance().isScreenOff10Minutes()) {
            if (!BackgroundModeWhiteList.getInstance().isInWhiteList(nCmd)) {
                QRomLog.e(TAG, "sendCmdNonRealtime, remote is in background mode, screen off 10 minutes and this cmd is : " + nCmd + " is not in white list, refuse!");
                if (oSendCallback != null) {
                    oSendCallback.onLost(MsgLostReason.MSG_IS_REFUSED_BECAUSE_IN_BACKGROUND_MODE, -1);
                }
                return -1;
            }
        }
        // The id is returned right away, but the actual send happens later when MsgSenderMgr calls
        // sendCmdFromBuffer. nSaveFlag is passed unchanged into MsgBufferPack.
        long lMsgId = SeqGenerator.getInstance().genSeq();
        QRomLog.d(TAG, "sendCmdNonRealtime, cmd = " + nCmd + ", msgId = " + lMsgId);
        MsgBufferPack pack = new MsgBufferPack(oDevice, lMsgId, nCmd, oCmdParamExt, oSendCallback, nSaveFlag);
        MsgSenderMgr.getInstance().addMsgBuffer(pack);
        return lMsgId;
    }

    /***
     * 处理发送结果消息(what == 5)，通知对应的发送回调
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only send-result messages (what 5) are handled here. Returning false lets the Handler
        // fall back to its own handleMessage.
        if (msg.what != 5) {
            QRomLog.e(TAG, "handleMessage, msg.what != MessageConstant.MESSAGE_SEND, fail ");
            return false;
        }

        PipeStatus oSendResultStatus = (PipeStatus) msg.obj;
        // Java assertions are off unless enabled, so the null check below is the guard that runs.
        assert (oSendResultStatus != null);
        if (oSendResultStatus == null) {
            QRomLog.e(TAG, "handleMessage, MessageConstant.MESSAGE_SEND msg not have SendResultStatus");
            return false;
        }

        notifySendResult(oSendResultStatus);
        return true;
    }

    private void notifySendResult(PipeStatus oSendResultStatus) {
        final long lReqId = oSendResultStatus.getId();
        final MsgSendCallBack oCallBack = getSendCallBack(lReqId);
        if (oCallBack == null) {
            QRomLog.i(TAG, "NotifySendResult, cant get callback of regid " + String.valueOf(lReqId));
            return;
        }

        // Removing the entry before the callback runs means each id fires at most once. A later
        // status for the same id finds no callback and is only logged.
        removeSendCallback(lReqId);
        // Only status 1 counts as success. Every other value is reported as a failure.
        final boolean bSuc = oSendResultStatus.getStatus() == 1;
        m_oCallBackThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Exceptions from the callback are caught so that one failing callback does
                    // not stop the pool thread from taking later tasks.
                    oCallBack.onSendResult(bSuc, lReqId);
                } catch (Exception e) {
                    QRomLog.e(TAG, "notifySendResult, runnable exception:" + e.toString());
                }
            }
        });

    }

    private void sendMsgToRemote(long lMsgId, byte[] arrayToSend, MsgSendCallBack oSendCallback) {
        if (oSendCallback != null) {
            recordSendCallBack(lMsgId, oSendCallback);
        }

        // Passing m_oHandler means the pipe's result for this id is delivered to handleMessage on
        // the worker thread.
        PipeFactory.getPipe().sendCommand(arrayToSend, m_oHandler, lMsgId);
    }

    private void recordSendCallBack(long lMsgId, MsgSendCallBack oSendCallback) {
        synchronized (m_oSparseArrOfSendCallBack) {
            m_oSparseArrOfSendCallBack.put(lMsgId, oSendCallback);
        }
    }

    private void removeSendCallback(long lMsgId) {
        synchronized (m_oSparseArrOfSendCallBack) {
            m_oSparseArrOfSendCallBack.remove(lMsgId);
        }
    }

    private MsgSendCallBack getSendCallBack(long lMsgId) {
        synchronized (m_oSparseArrOfSendCallBack) {
            return m_oSparseArrOfSendCallBack.get(lMsgId);
        }
    }

    /**
     * onSendResult is called after the pipe reports a status. onLost is called when the message is
     * dropped before sending, with id -1 for a background-mode refusal.
     */
    public interface MsgSendCallBack {
        /**
         * @param bResultOfSuc 发送是否成功
         * @param lMsgId       消息id
         */
        void onSendResult(boolean bResultOfSuc, long lMsgId);

        //在发送前被丢弃了
        void onLost(int reason, long lMsgId);
    }

    /**
     * Reason codes passed to onLost. Only MSG_IS_REFUSED_BECAUSE_IN_BACKGROUND_MODE is produced in
     * this class.
     */
    public class MsgLostReason {
        public static final int MSG_BUFFER_IS_FULL = 1;
        public static final int MSG_IS_MERGED = 2;
        public static final int MSG_IS_REFUSED_BECAUSE_IN_BACKGROUND_MODE = 3;
    }

    public boolean isConnected() {
        try {
            Device oConnectedDev = DevMgr.getInstance().connectedDev();
            // Returns true only when the connected device is bluetooth-typed and its device object
            // is a BluetoothDevice. Any exception on the way, such as a failed cast, returns
            // false.
            if (oConnectedDev == null || oConnectedDev.deviceType() != Device.enumDeviceType.DEVICE_BLUETOOTH) {
                return false;
            }

            ArrayList<String> availableDevices = new ArrayList<String>();
            availableDevices.add(((BluetoothDevice) oConnectedDev.deviceObj()).getAddress());
            if (availableDevices == null || availableDevices.size() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public interface IRealtimeMsgSendListener {
        void onRealtimeMsgSend();
    }

    /**
     * Sends the array exactly as given, with no id or command header added, so callers must pass
     * an already framed buffer. When the link is down and the command is high priority, it starts
     * a reconnect and returns -1 without sending. This overload has no background-mode check and
     * no realtime notification.
     */
    public long sendCmd(Device oDevice, int nCmd, byte[] arrayCmdParamExt, MsgSendCallBack oSendCallback) {

        if (!ConnectionStrategy.getInstance().isConnected() && ConnectionStrategy.getInstance().isHighPriorityCmd(nCmd)) {
            QRomLog.d(TAG,"my watch is disconnected, to connect");
            ConnectionStrategy.getInstance().connectRemoteDeviceIfDisconnect();
            return -1;

        }


        // The generated id only keys the callback and the pipe request. It is not written into the
        // bytes being sent.
        long lMsgId = SeqGenerator.getInstance().genSeq();

        QRomLog.v(TAG, "DevicesType  :::::: "+ oDevice.deviceType());
        QRomLog.d(TAG, "MsgCmdDefine  ------- " + nCmd);
        switch (oDevice.deviceType()) {
            case DEVICE_BLUETOOTH:
                sendMsgToRemote(lMsgId, arrayCmdParamExt, oSendCallback);
                break;
            case DEVICE_LOCAL:
                MsgDispatcher.getInstance().dispatchLocalMsg(arrayCmdParamExt);
                break;
        }
        return lMsgId;
    }

}
