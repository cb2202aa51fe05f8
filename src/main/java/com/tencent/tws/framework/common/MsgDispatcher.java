/*
 * Receives raw message buffers and routes each command to its registered handler on a small thread
 * pool. Remote data arrives as Handler messages on the thread given to prepareToRecvMsg, and
 * loopback data arrives through dispatchLocalMsg. Each buffer is parsed into a TwsMsg on the
 * receiving thread, and the handler call runs on the pool. Command 0 is a reply from the peer
 * saying it could not handle an earlier command, so it goes to the unsupported-command handlers.
 * Any other command with no registered handler makes this class send such a command-0 reply back
 * to the sender.
 */
package com.tencent.tws.framework.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.proto.CmdCanNotHandleInfo;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qrom.component.log.QRomLog;

/**
 * 消息分发器，接收来自于远端设备或本地的消息，解析包头，将命令分发给合适的消息处理Receiver或解析响应包
 */
public class MsgDispatcher implements Handler.Callback
{
	private final String TAG = MsgDispatcher.class.getName();
	/**
	 * Has three threads, so handlers for different messages can run at the same time and may
	 * finish out of order.
	 */
	private ExecutorService m_oDispatchThreadPool;
	private final int DISAPTCH_THREAD_CNT = 3;
	/**
	 * Both handler tables are keyed by command number. Each lookup and update synchronizes on the
	 * table object itself.
	 */
	private SparseArray<CommandHandler> m_oSparseArrayOfMsgReceiver;
	private SparseArray<UnSupportCmdHandler> m_oSparseArrayOfUnSupportCmdHandler;
	private static MsgDispatcher g_instance = null;
	private Handler m_oHandlerOfDispatchMsg;

	public static synchronized MsgDispatcher getInstance() {
		if(g_instance == null) {
			g_instance = new MsgDispatcher();
		}

		return g_instance;
	}

	/**
	 * Must run before any message arrives, because onRecvMsg uses the pool and the tables without
	 * checking for null. Registering the Handler with the pipe makes incoming data arrive as
	 * Messages on the given thread, where they are passed to handleMessage.
	 */
	public boolean prepareToRecvMsg(SparseArray<CommandHandler> oSparseArrayOfMsgReceiver, SparseArray<UnSupportCmdHandler> oSparseArrayOfUnSupportCmdHandler,
									HandlerThread oThreadToHandleNotify) {
		m_oDispatchThreadPool = Executors.newFixedThreadPool(DISAPTCH_THREAD_CNT);
		m_oSparseArrayOfMsgReceiver = oSparseArrayOfMsgReceiver;
		m_oSparseArrayOfUnSupportCmdHandler = oSparseArrayOfUnSupportCmdHandler;
		m_oHandlerOfDispatchMsg = new Handler(oThreadToHandleNotify.getLooper(), this);
		PipeFactory.getPipe().addDataHandler(m_oHandlerOfDispatchMsg);
		return false;
	}
	public boolean dispatchLocalMsg(byte [] arrayOfRecvedMsgToDispatch) {
		// Bytes framed by MsgSender for a local device go through the same parse and handler
		// lookup as remote data, with LocalDevice as the source.
		return onRecvMsg(arrayOfRecvedMsgToDispatch ,LocalDevice.getInstance());
	}

	/***
	 * 处理消息，不可以阻塞，消息分发处理由消息处理线程池来做
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		// Code 1 carries a DeviceInfo and code 7 a ConnectionInfo. Both are wrapped in
		// BluetoothDeviceWraper, so handlers see one Device type. Any other code returns false,
		// which lets the Handler fall back to its own handleMessage.
		switch(msg.what) {
			case 1://bluetooth
				DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
				QRomLog.i(TAG, "Recv Msg");
				onRecvMsg(deviceInfo.getData(), new BluetoothDeviceWraper(deviceInfo.getDevice()));
				return true;
			case 7://ios
				ConnectionInfo receiveInfo = (ConnectionInfo) msg.obj;
				QRomLog.i(TAG, "Recv Msg");
				onRecvMsg(receiveInfo.getMessage(), new BluetoothDeviceWraper(receiveInfo.getDevice()));
				return true;
		}

		return false;


	}

	/**
	 * @param arrayOfRecvedMsg 接收到的消息
	 * @param oDeviceFromCpy 产生消息的设备
	 */
	private boolean onRecvMsg(final byte [] arrayOfRecvedMsg, final Device oDeviceFromCpy) {
		boolean bSuc = false;
		final TwsMsg oMsgToDispatch = new TwsMsg(arrayOfRecvedMsg);

		try {
			// A buffer that fails to parse is logged and dropped, and no command-0 reply goes back
			// to the sender.
			oMsgToDispatch.parse();
		} catch(IOException e) {
			QRomLog.e(TAG, "parse msg err");
			return bSuc;
		}

		QRomLog.d(TAG, "m_nCmd:" + oMsgToDispatch.cmd() +",m_nMsgId:" + oMsgToDispatch.msgId());
		// Only the parse runs on the Handler thread, which keeps it from blocking. Two messages
		// from the same device may reach their handlers in a different order than they arrived.
		m_oDispatchThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				dispatchMsg(oMsgToDispatch, oDeviceFromCpy);
			}
		});
		return bSuc;
	}

	/**
	 * This overload takes a message that is already parsed and skips the parse step.
	 */
	private boolean onRecvMsg(final TwsMsg twsMsg,final Device oDeviceFromCpy){
		boolean bSuc = true;
		QRomLog.d(TAG, "m_nCmd:" + twsMsg.cmd() +",m_nMsgId:" + twsMsg.msgId());
		m_oDispatchThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				dispatchMsg(twsMsg, oDeviceFromCpy);
			}
		});
		return bSuc;
	}

	private void dispatchMsg(TwsMsg oMsg, Device oDeviceFromCpy) {
		QRomLog.v(TAG, "oMsg.Cmd()  ========== " + oMsg.cmd());
		// UnSupportCmd的Resp(cmd 0)单独处理
		if(oMsg.cmd() == 0) {
			// A command-0 message tells this side that the peer could not handle one of its
			// earlier commands.
			handleUnSupportCmdRsp(oMsg, oDeviceFromCpy);
		} else {
			handleCmdOtherThanUnSupportCmdRsp(oMsg, oDeviceFromCpy);
		}
		QRomLog.v(TAG, "dispatchMsg end");
	}

	private void handleCmdOtherThanUnSupportCmdRsp(TwsMsg oMsg, Device oDeviceFromCpy) {
		//根据Cmd获取其对应的handler
		CommandHandler oCommandHandler = getCommandHandler(oMsg.cmd());
		// 无对应的CmdHandler对命令进行处理，需要向cmd发起者返回UnSupportCmdResp
		if(oCommandHandler == null) {
			// For example, an unregistered command 9 with msgId 42 sends the peer a command-0
			// message that carries 42 and 9.
			handleCantGetCommandHandler(oMsg, oDeviceFromCpy);
		} else {
			oCommandHandler.doCommand(oMsg,oDeviceFromCpy);
		}
	}

	private void handleCantGetCommandHandler(TwsMsg oMsg, Device oDevice) {
		CmdCanNotHandleInfo cmdCanNotHandleInfo = new CmdCanNotHandleInfo(oMsg.msgId(), oMsg.cmd());
		// The null callback means no send result is tracked for this reply.
		MsgSender.getInstance().sendCmd(oDevice, 0, cmdCanNotHandleInfo, null);
	}

	private CommandHandler getCommandHandler(int nCmd) {
		// Holds the same lock that appendPluginRecvMsg takes, so a lookup never sees a
		// half-applied plugin addition.
		synchronized(m_oSparseArrayOfMsgReceiver) {
			CommandHandler oCmdRecver = m_oSparseArrayOfMsgReceiver.get(nCmd);
			return oCmdRecver;
		}
	}

	private UnSupportCmdHandler getUnSupportCmdHandler(int nCmd) {
		synchronized(m_oSparseArrayOfUnSupportCmdHandler) {
			UnSupportCmdHandler oUnSupportCmdHandler = m_oSparseArrayOfUnSupportCmdHandler.get(nCmd);
			return oUnSupportCmdHandler;
		}
	}

	private void handleUnSupportCmdRsp(TwsMsg oMsg, Device oDeviceFromCpy) {
		CmdCanNotHandleInfo oCanNotHandleCmdInfo = new CmdCanNotHandleInfo();
		// The handler is chosen by the command that failed, read from the payload, not by this
		// reply's own command number of 0.
		oCanNotHandleCmdInfo.readFrom(oMsg.getInputStreamUTF8());
		int nCmdCanNotHandle = oCanNotHandleCmdInfo.getNCmdCanNotHandle();
		long lCmdIdRespondTo = oCanNotHandleCmdInfo.getLCmdIdRespondTo();
		// 根据不支持命令获取对应的不支持命令处理者
		UnSupportCmdHandler oUnSupportCmdHandler = getUnSupportCmdHandler(nCmdCanNotHandle);
		// 获取不到，无处理者处理
		if(oUnSupportCmdHandler==null) {
			// When no handler is registered for the failed command, the reply is dropped silently.
			return;
		}
		// 对相应CmdHandler发起回调
		oUnSupportCmdHandler.onCmdUnSupport(nCmdCanNotHandle, lCmdIdRespondTo, oDeviceFromCpy);
	}
	private MsgDispatcher() {
	}

	/**
	 * Returns without doing anything if prepareToRecvMsg has not run yet. For a duplicate command,
	 * the existing entry is kept and the plugin's entry is logged and skipped. SparseArray.append
	 * still keeps the keys in order when a key is smaller than the current largest.
	 */
	public void appendPluginRecvMsg(SparseArray<CommandHandler> pluginAPRecvMsgReceiver)
	{
		if (m_oSparseArrayOfMsgReceiver == null) {
			return;
		}
		synchronized(m_oSparseArrayOfMsgReceiver) {
		for (int i = 0; i < pluginAPRecvMsgReceiver.size(); i++) {
			if (m_oSparseArrayOfMsgReceiver.get(pluginAPRecvMsgReceiver.keyAt(i)) != null) {
				QRomLog.d(TAG+".appendPluginRecvMsg()", "cmd :"+pluginAPRecvMsgReceiver.keyAt(i)+" is duplicate");
			} else {
				m_oSparseArrayOfMsgReceiver.append(pluginAPRecvMsgReceiver.keyAt(i), pluginAPRecvMsgReceiver.valueAt(i));
			}
		}
		}
	}
}
