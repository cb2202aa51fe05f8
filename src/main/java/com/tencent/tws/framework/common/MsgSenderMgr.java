/*
 * Buffers outgoing command packs and sends them in batches to a callback. Callers hand packs to
 * addMsgBuffer, which posts them to a "put" HandlerThread. That thread merges each pack into
 * mBufferPackList and decides whether to ask a separate "get" HandlerThread to flush. A flush
 * happens when the list reaches LIST_CAN_SEND_SIZE, when a delayed timeout fires, or when
 * MsgSender reports a realtime send. The list is shared by both threads and guarded by the static
 * lockObject, and init must run before any pack is added.
 */
package com.tencent.tws.framework.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qq.taf.jce.JceStruct;

import java.util.LinkedList;

import qrom.component.log.QRomLog;

/**
 * 消息发送器, 消息缓存管理类
 */
public class MsgSenderMgr {

	private final String TAG = "MsgSenderMgr";
	
	/**
	 * Static, so the same monitor guards singleton creation and every access to mBufferPackList
	 * from the put and get threads.
	 */
	private static Object lockObject = new Object();
	private static volatile MsgSenderMgr instance;

	/**
	 * Double-checked locking on the volatile instance field, so only one manager is created. The
	 * caller still has to call init() on it.
	 */
	public static MsgSenderMgr getInstance() {
		if (null == instance) {
			synchronized (lockObject) {
				if (null == instance) {
					instance = new MsgSenderMgr();
				}
			}
		}
		return instance;
	}
	
	/**最大BGO筹满后要发包数目 */
	public static int LIST_CAN_SEND_SIZE = 20;
	/**队列最大值
	 * 如果队列满了还不能发包,为了不出现死循环,丢弃最后一个包*/
	public static int LIST_MAX_SIZE = 30;
	
	/**发包原因: 队列筹满了 LIST_CAN_SEND_SIZE 个 */
	private static final int REASON_TO_GET_MSG_SEND_IS_CAN_SEND_VALUE = 1;
	/**发包原因: 超时 */
	private static final int REASON_TO_GET_MSG_SEND_IS_TIMEOUT = 2;
	/**发包原因: 实时命令要发, 可以带上 前面的BGO最新数据 */
	private static final int REASON_TO_GET_MSG_SEND_IS_FREE_RIDE = 3;
	
	/**放数据的时候, 往putHandler发送消息, 添加消息到 msg list*/
	private static final int MSG_PUT_HANDLER_ADD_MSG = 1;
	/**取数据的时候, 筹满了 LIST_CAN_SEND_SIZE 个 */
	private static final int MSG_GET_HANDLER_GET_MSG_BECAUSE_CAN_SEND_VALUE = 2;
	/**取数据的时候, 因为实时命令要发 */
	private static final int MSG_GET_HANDLER_GET_MSG_BECAUSE_FREE_RIDE = 3;
	/**取数据的时候, 因为超时了, 人为定位 TIMEOUT */
	private static final int MSG_GET_HANDLER_GET_MSG_BECAUSE_TIMEOUT = 4;
	
	/**发包策略的队列发包超时时间  单位：秒*/
	public static int TIMEOUT_PARAMS = 5 * 60;
	/**发包策略的队列发包超时时间  单位：ms*/
	public static int TIMEOUT = TIMEOUT_PARAMS * 1000;
	
	/**缓存命令和数据的队列*/
	private LinkedList<MsgBufferPack> mBufferPackList;
	
	/**
	 * Unused here; updateMsg uses a literal -1 as its "not found" marker.
	 */
	private final int INVALID_POSITION = -1;
	
	/**放数据用的Handler线程*/
	private final String TAG_PUT_HANDLER = "MsgSenderStrategy_putHandler";
	/**把消息塞到缓存里用的handler*/
	private Handler mPutHandler;
	/**
	 * Owns the looper that runs PutHanlderCallback, so adds and merges happen one at a time, in
	 * arrival order.
	 */
	private HandlerThread mPutHandlerThread;
	
	/**取数据用的Handler线程*/
	private final String TAG_GET_HANDLER = "MsgSenderStrategy_getHandler";
	/**从缓存里取出数据,整理之后并且发包用的handler*/
	private Handler mGetHandler;
	/**
	 * Owns the looper that runs GetHandlerCallback; delayed timeout flushes are queued here.
	 */
	private HandlerThread mGetHandlerThread;
	/**实时命令发包回调*/
	private MsgSender.IRealtimeMsgSendListener mRealtimeMsgSendListener;
	/**发包回调*/
	private ISendMsgFromBufferCallback mSendMsgFromBufferCallback;
	
	/**
	 * 初始化发包策略
	 */
	public void init() {
		
		// Both threads must be started before their loopers are read, because a Handler needs a
		// live Looper.
		mPutHandlerThread = new HandlerThread(TAG_PUT_HANDLER);
		mPutHandlerThread.start();
		mPutHandler = new Handler(mPutHandlerThread.getLooper(), new PutHanlderCallback());
		
		mGetHandlerThread = new HandlerThread(TAG_GET_HANDLER);
		mGetHandlerThread.start();
		mGetHandler = new Handler(mGetHandlerThread.getLooper(), new GetHandlerCallback());
		
		mBufferPackList = new LinkedList<MsgBufferPack>();
		
		// Registers with MsgSender so that each realtime send also drains whatever is buffered.
		setOnRealtimeMsgSenderListener();
	}

	private void setOnRealtimeMsgSenderListener() {
		mRealtimeMsgSendListener = new MsgSender.IRealtimeMsgSendListener() {
			
			@Override
			public void onRealtimeMsgSend() {
				notifyGetMsgsToSend(REASON_TO_GET_MSG_SEND_IS_FREE_RIDE);
			}
		};
		MsgSender.getInstance().setOnRealtimeMsgSendListener(mRealtimeMsgSendListener);
	}

	/**
	 * Must be set before the first flush, because sendMsgs calls this callback without checking
	 * it.
	 */
	public void setOnSendMsgFromBufferCallback(ISendMsgFromBufferCallback callback) {
		mSendMsgFromBufferCallback = callback;
	}
	
	/**
	 * 添加命令和数据到缓存队列里
	 * @param msgBufferPack 命令和数据包
	 */
	public void addMsgBuffer(MsgBufferPack msgBufferPack) {
		
		if (msgBufferPack == null) {
			QRomLog.e(TAG, "addMsgBuffer, msgBufferPack is null, return");
			return;
		}
		
		// The pack is only queued here; merging and size checks run later on the put thread.
		Message.obtain(mPutHandler, MSG_PUT_HANDLER_ADD_MSG, msgBufferPack).sendToTarget();
	}
	
	private class PutHanlderCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_PUT_HANDLER_ADD_MSG:
				handleAddMsg(msg);
				break;
			}
			
			// Returns true for every what value, so the Handler never falls back to its own
			// handleMessage.
			return true;
		}
	}

	/**
	 * 处理添加数据到缓存队列的消息, 并且根据情况判断是否发包
	 * @param msg
	 */
	private void handleAddMsg(Message msg) {
		
		MsgBufferPack msgBufferPack = (MsgBufferPack) msg.obj;
		
		// Held across the merge and every size check, so a concurrent flush cannot clear the list
		// between them.
		synchronized (lockObject) {
			
			updateMsg(msgBufferPack);
			
			/**buffer只有一个命令, 并且 超时后把命令都发出去的消息还没有发*/
			if (mBufferPackList.size() == 1 && !mGetHandler.hasMessages(MSG_GET_HANDLER_GET_MSG_BECAUSE_TIMEOUT)) {
				
				// The first pack in an empty buffer arms a flush TIMEOUT ms later. The early
				// return skips the size checks for this add.
				QRomLog.d(TAG, "mBufferPackList size = 1, and send first timeoutMsg");
				notifyGetMsgsToSend(REASON_TO_GET_MSG_SEND_IS_TIMEOUT);
				return;
			}
			
			// Example: with LIST_CAN_SEND_SIZE 20, the 20th distinct pack triggers a flush. A pack
			// that merges does not change the size, so it never triggers one.
			if (mBufferPackList.size() == LIST_CAN_SEND_SIZE) {
				
				QRomLog.i(TAG, "handleAddMsg, bufferPackList size = LIST_CAN_SEND_SIZE, and get all msg from buffer to send");
				
				//如果mGetHandler队列里面有REASON_TO_GET_MSG_SEND_IS_CAN_SEND_VALUE
				// 的消息, 就不处理
				if (mGetHandler.hasMessages(MSG_GET_HANDLER_GET_MSG_BECAUSE_CAN_SEND_VALUE)) {
					// A size-triggered flush is already queued and will take this pack too.
					QRomLog.i(TAG, "handleAddMsg, mGetHandler queue has msg MSG_GET_HANDLE_GET_MSG, ignore!");
					return;
				}
				
				//如果队列里面有REASON_TO_GET_MSG_SEND_IS_TIMEOUT
				//的消息, 就先移除
				if (mGetHandler.hasMessages(MSG_GET_HANDLER_GET_MSG_BECAUSE_TIMEOUT)) {
					// The size flush will empty the list, so the pending timeout would only find
					// an empty list.
					mGetHandler.removeMessages(MSG_GET_HANDLER_GET_MSG_BECAUSE_TIMEOUT);
				}
				notifyGetMsgsToSend(REASON_TO_GET_MSG_SEND_IS_CAN_SEND_VALUE);
			}
			else if (mBufferPackList.size() > LIST_MAX_SIZE) {
				
				// updateMsg appends new packs at the end, so this drops the pack just added. The
				// list can only grow past LIST_MAX_SIZE while flushes are not draining it.
				mBufferPackList.remove(mBufferPackList.size() - 1);
				QRomLog.d(TAG, "handleAddMsg, bufferPackList size > LIST_MAX_SIZE, lost this msg, reqId = " + msgBufferPack.getlMsgId() + ", cmdId = " + msgBufferPack.getnCmdId() + 
						", buffer size after lost = " + mBufferPackList.size());
				/**给业务方的数据包的丢弃回调*/
				if (msgBufferPack.getoMsgSendCallBack() != null) {
					// Loss code 1 reports a pack dropped because the buffer is full.
					msgBufferPack.getoMsgSendCallBack().onLost(1, msgBufferPack.getlMsgId());
				}
			}
		}
	}
	
	/**
	 * 筹满指定数量时, 筹满时间后, 或者被实时命令搭车时,
	 * 需要通知
	 * 去发命令
	 * @param reason 触发通知去拿消息去发命令的原因
	 */
	private void notifyGetMsgsToSend(int reason) {
		
		//如果是因为筹满时间后, 去发命令
		if (reason == REASON_TO_GET_MSG_SEND_IS_TIMEOUT) {
			QRomLog.i(TAG, "notifyGetMsgsToSend, reason is timeout! TIMEOUT = " + TIMEOUT);
			Message timeoutMessage = Message.obtain(mGetHandler, MSG_GET_HANDLER_GET_MSG_BECAUSE_TIMEOUT);
			// TIMEOUT is computed once when the class loads: 300 s × 1000 = 300000 ms. Changing
			// TIMEOUT_PARAMS later does not change it.
			mGetHandler.sendMessageDelayed(timeoutMessage, TIMEOUT);
			return;
		}
		//如果是因为筹满, 去发命令
		Message message;
		if (reason == REASON_TO_GET_MSG_SEND_IS_CAN_SEND_VALUE) {
			QRomLog.i(TAG, "notifyGetMsgsToSend, reason is reach can_send_value!");
			message = Message.obtain(mGetHandler, MSG_GET_HANDLER_GET_MSG_BECAUSE_CAN_SEND_VALUE);
		}
		//如果是因为实时命令, 去发命令
		else {
			QRomLog.i(TAG, "notifyGetMsgsToSend, reason is free_ride!");
			message = Message.obtain(mGetHandler, MSG_GET_HANDLER_GET_MSG_BECAUSE_FREE_RIDE);
		}
		// Both the size and the free-ride flush are posted without delay.
		mGetHandler.sendMessage(message);
	}
	
	/**
	 * 更新BGO命令和数据到缓存队列里
	 * @param msgBufferPack
	 */
	private void updateMsg(MsgBufferPack msgBufferPack) {
		
		int length = mBufferPackList.size();
		
		MsgBufferPack oldMsgBufferPack = null;
		// Only a pack with the same cmdId and customId is replaced; anything else is appended.
		int oldMsgPosition = -1;
		
		/**查找是否有相同的命令和CustomId*/
		for (int i = 0; i < length; i++) {
			
			oldMsgBufferPack = mBufferPackList.get(i);
			if (msgBufferPack.getnCmdId() == oldMsgBufferPack.getnCmdId() && msgBufferPack.getnCustomId() == oldMsgBufferPack.getnCustomId()) {
				oldMsgPosition = i;
				break;
			}
		}
		
		if (oldMsgPosition != -1 && oldMsgBufferPack != null) {
			/**直接替换oldMsg*/
			if (oldMsgBufferPack.getoMsgSendCallBack() != null) {
				// Loss code 2 tells the old pack's owner that a newer pack with the same key
				// superseded it.
				oldMsgBufferPack.getoMsgSendCallBack().onLost(2, oldMsgBufferPack.getlMsgId());
			}
			
			// The existing entry keeps its list position and device and takes on the new id,
			// content and callback.
			oldMsgBufferPack.setlMsgId(msgBufferPack.getlMsgId());
			oldMsgBufferPack.setoBusinessConent(msgBufferPack.getoBusinessConent());
			oldMsgBufferPack.setoMsgSendCallBack(msgBufferPack.getoMsgSendCallBack());
			QRomLog.d(TAG, "updateMsg, this msg can merge, msg cmd : " + msgBufferPack.getnCmdId() + ", msgId : " + msgBufferPack.getlMsgId() 
					+ ", old msg position is : " + oldMsgPosition + ", update old msg, old msg id = " + oldMsgBufferPack.getlMsgId() + ", buffer size = " + mBufferPackList.size());
		}
		else {
			mBufferPackList.add(msgBufferPack);
			QRomLog.d(TAG, "updateMsg, this msg can merge, but msg buffer do not have same cmd, just add! msg cmd = " + msgBufferPack.getnCmdId() 
					+ ", msgId = " + msgBufferPack.getlMsgId() + ", buffer size = " + mBufferPackList.size());
		}
	}

	private class GetHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_GET_HANDLER_GET_MSG_BECAUSE_CAN_SEND_VALUE:
				handleGetMsgToSend(REASON_TO_GET_MSG_SEND_IS_CAN_SEND_VALUE);
				break;
			case MSG_GET_HANDLER_GET_MSG_BECAUSE_FREE_RIDE:
				handleGetMsgToSend(REASON_TO_GET_MSG_SEND_IS_FREE_RIDE);
				break;
			// The timeout may fire after another flush has already emptied the list;
			// handleGetMsgToSend then just returns.
			case MSG_GET_HANDLER_GET_MSG_BECAUSE_TIMEOUT:
				handleGetMsgToSend(REASON_TO_GET_MSG_SEND_IS_TIMEOUT);
				break;
			}
			
			return true;
		}
	}
	
	/**
	 * 把队列里的消息取出来, 整理之后，并且发送
	 * @param reason 触发通知去拿消息去发命令的原因
	 */
	private void handleGetMsgToSend(int reason) {
		
		QRomLog.i(TAG, "handleGetMsgToSend, reason is = " + reason);
		
		LinkedList<MsgBufferPack> recyled = null;
		
		synchronized (lockObject) {
			
			// An empty buffer means nothing is sent and no callback is called.
			if (mBufferPackList.size() == 0) {
				QRomLog.d(TAG, "handleGetMsgToSend, mBufferPackList size is 0, return");
				return;
			}
			
			// Takes a snapshot and clears the list under the lock, then sends outside it. Packs
			// added during sending start a new batch.
			recyled = (LinkedList<MsgBufferPack>) mBufferPackList.clone();
			mBufferPackList.clear();
		}
		
		sendMsgs(recyled);
	}

	/**
	 * 把从队列里拿到的消息, 发送出去
	 * @param recyled
	 */
	private void sendMsgs(LinkedList<MsgBufferPack> recyled) {
		
		int size = recyled.size();
		for (int i = 0; i < size; i++) {
			MsgBufferPack tempMsgBufferPack = recyled.get(i);
			
			QRomLog.d(TAG, "sendMsgs, msg cmd = " + tempMsgBufferPack.getnCmdId() + ", msgId = " + tempMsgBufferPack.getlMsgId());
			// Packs are delivered one by one in list order, each with its own device, id and
			// callback.
			mSendMsgFromBufferCallback.onSendMsgFromBuffer(tempMsgBufferPack.getoDevice(), tempMsgBufferPack.getnCmdId(), tempMsgBufferPack.getoBusinessConent(), tempMsgBufferPack.getoMsgSendCallBack(), tempMsgBufferPack.getlMsgId());
		}
	}

	/**
	 * Implemented by the component that actually transmits a buffered pack to its device.
	 */
	public interface ISendMsgFromBufferCallback {
		void onSendMsgFromBuffer(Device oDevice, int nCmdId, JceStruct oBusinessContent, MsgSender.MsgSendCallBack oCallBack, long lMsgId);
	}
}
