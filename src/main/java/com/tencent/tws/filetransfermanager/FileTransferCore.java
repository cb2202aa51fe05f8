/*
 * Runs one end of a file transfer over one pipe type, as both sender and receiver: type 1 binds
 * the plain sender and receiver services and listens to the pipe from PipeFactory, while type 2
 * binds the Wi-Fi ones and registers with the Wi-Fi connection observer. Public calls, sender
 * errors, incoming buffers, receive errors and pipe state changes are posted as messages to
 * mWorkHandler and handled in handleWorkMessage. To send, a request is queued, a setup command
 * goes out with a 5000 ms timeout, and an accepted setup response hands the request to the sender
 * service; complete, cancel, pause and error responses then release it and start the next queued
 * one. To receive, an incoming setup picks a local path and a checksum-named temp file, replies
 * with the resume offset or a space refusal, and chunks go to the receiver service. mCurRequest
 * and mCurrentStatus (0 idle, 1 busy) are the shared state that decides which task may run.
 */
package com.tencent.tws.filetransfermanager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.filetransfermanager.listener.DataReceivedListener;
import com.tencent.tws.filetransfermanager.listener.FileTransferListener;
import com.tencent.tws.filetransfermanager.listener.onHighPriorityTaskReceivedListener;
import com.tencent.tws.filetransfermanager.listener.onSenderErrListener;
import com.tencent.tws.filetransfermanager.model.Contant;
import com.tencent.tws.filetransfermanager.model.FTChunk;
import com.tencent.tws.filetransfermanager.model.FTChunkRequest;
import com.tencent.tws.filetransfermanager.model.FTChunkResponse;
import com.tencent.tws.filetransfermanager.model.FTEndRequest;
import com.tencent.tws.filetransfermanager.model.FTEndResponse;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;
import com.tencent.tws.filetransfermanager.model.FTSetupResponse;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.handler.WorkHandler;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.util.DateUtil;
import com.tencent.tws.util.FileUtils;
import com.tencent.tws.wifi.pipe.factory.WifiPipeHelperFactory;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.log.QRomLog;

/**
 * 文件传输核心类。 可以有多个实例，每个实例可以单独传输文件。 文件传输依赖于service相关封装的WUP协议。
 * 每个FileTransferCore实例对应一个传输管道（蓝牙或者wifi） One FileTransferCore can transfer one file
 * at the same time.
 */
public class FileTransferCore implements WorkHandler.Callback {

	private static final String TAG = "FileTransferCore";

	/**
	 * Private message codes for handleWorkMessage; they start at 10001 so they stay apart from the
	 * pipe state codes 2 to 5 that the same handler also receives.
	 */
	private static final int WHAT_HANDLE_RECVE_RROR = 10001;

	private static final int WHAT_HANDLE_SENDER_ERROR = 10002;

	private static final int WHAT_HANDLE_RECEIVED_BUFFER = 10003;

	private static final int WHAT_HANDLE_SEND_FILE = 10004;

	private static final int WHAT_HANDLE_CANCEL_SENDING_TASK = 10005;

	private static final int WHAT_HANDLE_CANCEL_TASK = 10006;
	/**
	 * 
	 * setupRquest中的读写的位置 the default offset to read and write byte array
	 */
	private static final int DEFAULT_BUFFER_OFFSET = 8;

	/**
	 * 建立联系时，wup时长,单位ms
	 */
	private static final int SETUPTIMEOUT = 5000;
	/**
	 * what's current status
	 */
	private AtomicInteger mCurrentStatus = new AtomicInteger(0);

	/**
	 * Application context taken from GlobalObj; used to bind services, register the storage
	 * receiver and format sizes for logs.
	 */
	private Context mContext;

	/**
	 * Set from bindService's return value and cleared on unbind, so a repeated bind or unbind call
	 * does nothing.
	 */
	private boolean mIsSenderBound = false;
	private boolean mIsReceiverBound = false;

	/**
	 * Task this core is currently sending or receiving, or null when idle; volatile so other
	 * threads see the latest reference, and releaseCurrentRequest recycles it before clearing.
	 */
	private volatile FTSetupRequest mCurRequest = null;

	/**
	 * cmd module
	 */
	private CommandManager mCommandManager;
	/**
	 * service that work as sender
	 */
	private AbstractFileTransferSender mFileTransferSender;
	/**
	 * service that receive file data
	 */
	private AbstractFileTransferReceiver mFileTransferReceiver;
	/**
	 * handle work message async
	 */
	private WorkHandler<WorkHandler.Callback> mWorkHandler;

	/**
	 * Gets error, progress, cancel and complete callbacks; code paths that use it check it for
	 * null, since unRegisterTransferListener can clear it at any time.
	 */
	private FileTransferListener listener;

	/**
	 * Built in init and handed to the receiver service once it connects; it is the only route by
	 * which received buffers, progress and receive errors reach this core.
	 */
	private DataReceivedListener mDataReceivedListener;

	/**
	 * Created lazily by the first handleSendFile and null before that, so the receive-only paths
	 * can run without it.
	 */
	private RequestQueueManager requestQueueManager = null;

	private LowStorageBroadcastReceiver mLowStorageBroadcastReceiver;

	/**
	 * Built in init with mCleanListener and the value 7, and asked to clean Contant.SAVE_PATH on a
	 * low-storage broadcast or when an incoming file would not fit.
	 */
	private FileCleaner mCleaner;

	/**
	 * Only logs when a clean finishes; nothing waits on it.
	 */
	private onFileCleanListener mCleanListener;

	/**
	 * Fixed at construction; 1 and 2 are the only values that choose a service class and a
	 * connection source.
	 */
	private final int mPipeType;

	/**
	 * Callback FileCleaner is given so it can report that a clean has finished.
	 */
	public static interface onFileCleanListener {
		public void onFileCleanFinish();
	}


	/**
	 * Protected, so instances come from subclasses or this package; init binds services and
	 * registers listeners right away, which needs GlobalObj.g_appContext to be set already.
	 */
	protected FileTransferCore(int pipeType) {
		mPipeType = pipeType;
		mContext = GlobalObj.g_appContext;
		init();
	}

	/**
	 * Single dispatch point: codes 2 to 5 come from the pipe state handler or Wi-Fi observer
	 * registered in init, codes 10001 and up are posted by this class, so these state changes all
	 * go through mWorkHandler instead of running on the callers' threads.
	 */
	@Override
	public void handleWorkMessage(Message msg) {
		QRomLog.i(TAG, "EventHandler handleMessage what = " + msg.what + ", mPipeType = " + mPipeType);
		switch (msg.what) {
		// Connection lost: the active task and every waiting task are reported with error 1, then
		// the active task is freed.
		case 4: { // connection lost
			QRomLog.w(TAG, "handleMessage MESSAGE_CONNECT_LOST mPipeType = " + mPipeType);
			onPipeDisConnected();
			break;
		}
		// Connect failure only marks this core idle; queued tasks stay for a later connection.
		case 3: { // connect failure
			QRomLog.w(TAG, "handleMessage MESSAGE_CONNECT_FAILURE mPipeType = " + mPipeType);
			mCurrentStatus.set(0);
			break;
		}
		// On connection, marks idle and starts the first queued task flagged
		// autoTransferWhenConnected; queued tasks without the flag that performTask(false) meets
		// before it are removed.
		case 2: { // device connected
			QRomLog.w(TAG, "handleMessage MESSAGE_DEVICE_CONNECTED mPipeType = " + mPipeType);
			mCurrentStatus.set(0);
			tryToSendNextCanAutoTransferTask();
			break;
		}
		// Send result from the pipe; statuses 4 and 5 free the active task in handleSendResult.
		case 5: // send result
			PipeStatus resultStatus = (PipeStatus) msg.obj;
			QRomLog.i(TAG, "handleMessage MESSAGE_SEND mPipeType = " + mPipeType + ", resultStatus = "
					+ resultStatus.toString());
			handleSendResult(resultStatus.getStatus());
			break;
		// Posted by onRecvErr with the error in arg1 and the task id autoboxed to Long in obj; any
		// other obj is ignored.
		case WHAT_HANDLE_RECVE_RROR: {
			final int errorCode = msg.arg1;
			if (msg.obj != null && msg.obj instanceof Long) {
				Long id = (Long) msg.obj;
				handleRecvError(id, errorCode);
			}
			break;
		}
		// Posted by mSenderErrListener with the error code in arg1.
		case WHAT_HANDLE_SENDER_ERROR:
			int errorCode =msg.arg1;
			handleOnSenderError(errorCode);
			break;
		// Raw buffer handed over by the receiver service through mDataReceivedListener.
		case WHAT_HANDLE_RECEIVED_BUFFER:
			if (msg.obj != null) {
				byte[] buffer = (byte[]) msg.obj;
				handleReceivedBuffer(buffer);
			}
			break;

		case WHAT_HANDLE_SEND_FILE: {
			FTSetupRequest request = (FTSetupRequest) msg.obj;
			handleSendFile(request);

			break;
		}

		case WHAT_HANDLE_CANCEL_SENDING_TASK: {
			handleCancelSendingTask();
			break;
		}

		// Pair of task id and whether the other side should delete its partial file, as packed by
		// cancelTask.
		case WHAT_HANDLE_CANCEL_TASK: {
			if (msg.obj instanceof Pair) {
				@SuppressWarnings("unchecked")
				Pair<Long, Boolean> pair = (Pair<Long, Boolean>) msg.obj;
				Long id = pair.first;
				Boolean deleteOtherSideFile = pair.second;
				handleCancelTask(id, deleteOtherSideFile);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 远端发生错误，取消本地发送 handle error
	 *
	 * @param id
	 * @param errorCode
	 */
	private void handleRecvError(long id, int errorCode) {
		QRomLog.v(TAG, "handleRecvError mPipeType = " + mPipeType + ", taskId = " + id + ", error = " + errorCode
				+ ", curRequest = " + mCurRequest);
		// Local receive failed: the sender side is told with a verify response carrying the
		// current request's id and name plus the error code, then receive state is dropped; the id
		// argument is only logged.
		if (mCurRequest != null) {
			mCommandManager.sendVerifyResponse(mCurRequest.getTaskId(), mCurRequest.getFileName(), errorCode);

			if (mFileTransferReceiver != null) {
				mFileTransferReceiver.cleanUp();
			}
			releaseCurrentRequest();
		}
	}

	/**
	 * when pip was disconnected unexpectedly
	 */
	private void onPipeDisConnected() {
		QRomLog.v(TAG, "onPipeDisConnected mPipeType = " + mPipeType + ", curRequest = " + mCurRequest);
		// With an active task the listener gets error 1, the remote is sent a cancel without
		// delete and the local sender is stopped.
		if (listener != null && mCurRequest != null) {
			long id = mCurRequest.getTaskId();
			listener.onTransferError(id, mCurRequest.getFileName(), 1);
			cancelSendingTask(false);
		}
		// Waiting tasks are notified before releaseCurrentRequest clears mCurRequest, because
		// notifyErrorForWaitingTask skips the current request by reference and the caller has
		// already reported it.
		notifyErrorForWaitingTask();
		releaseCurrentRequest();
	}

	/**
	 * Reports error 1 for each task in both priority lists except the active one; the tasks are
	 * not removed from the queues here.
	 */
	private void notifyErrorForWaitingTask() {
		QRomLog.v(TAG, "notifyErrorForWaitingTask mPipeType = " + mPipeType + ", curRequest = " + mCurRequest);

		if (listener == null) {
			QRomLog.w(TAG, "notifyErrorForWaitingTask is NULl. mPipeType = " + mPipeType);
			return;
		}

		if (requestQueueManager == null) {
			QRomLog.v(TAG, "notifyErrorForWaitingTask requestQueueManager is NULL. mPipeType = " + mPipeType);
			return;
		}

		// notify waiting high priority tasks
		List<FTSetupRequest> highPriorityList = requestQueueManager.getHighPriorityQueue();
		if (highPriorityList != null && !highPriorityList.isEmpty()) {
			int size = highPriorityList.size();
			for (int i = 0; i < size; i++) {
				FTSetupRequest taskHeightPriority = highPriorityList.get(i);
				// Reference comparison: the active request can still sit in the queue, since the
				// completion and error paths are what remove it from there.
				if (taskHeightPriority != mCurRequest) {
					listener.onTransferError(taskHeightPriority.getTaskId(), taskHeightPriority.getFileName(), 1);
					QRomLog.v(TAG, "notifyErrorForWaitingTask mPipeType = " + mPipeType + ", highPriorityQueue "
							+ taskHeightPriority.toString());
				}
			}
		}
		// notify waiting normal priority tasks
		List<FTSetupRequest> normalQueue = requestQueueManager.getNormalPriorityQueue();
		if (normalQueue != null && !normalQueue.isEmpty()) {
			int size = normalQueue.size();
			for (int i = 0; i < size; i++) {
				FTSetupRequest taskNormalPriority = normalQueue.get(i);
				if (taskNormalPriority != mCurRequest) {
					listener.onTransferError(taskNormalPriority.getTaskId(), taskNormalPriority.getFileName(), 1);
					QRomLog.v(TAG, "notifyErrorForWaitingTask mPipeType = " + mPipeType + ", normalPriorityQueue "
							+ taskNormalPriority.toString());
				}
			}
		}
	}

	/**
	 * One reusable timeout runnable: sendSetupRequest re-arms it for each new request, and the
	 * setup, complete and error response handlers remove it.
	 */
	private SetupTimeout mSetupTimeout = new SetupTimeout();

	/**
	 * 建立联系时，wup超时
	 *
	 */
	private class SetupTimeout implements Runnable {
		private FTSetupRequest request;

		public void setFTSetupRequest(FTSetupRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			handleSetupTimeout(request);
		}
	}

	/**
	 * 建立联系时，wup超时
	 *
	 * @param request
	 */
	protected void handleSetupTimeout(FTSetupRequest request) {
		QRomLog.v(TAG, "handleSetupTimeout mPipeType = " + mPipeType + ", request = " + request.toString());
		// Reports error 18 with the timed-out request's file name and the current request's id,
		// then frees the active task; no next task is started here, so the queue waits for another
		// send, a completion or a reconnect to call performTask.
		if (listener != null && mCurRequest != null) {
			String fileName = request.getFileName();
			long id = mCurRequest.getTaskId();
			listener.onTransferError(id, fileName, 18);
		}
		releaseCurrentRequest();
	}

	/**
	 * Binds both services; each one is skipped if its flag shows it is already bound.
	 */
	private void doBindService() {
		bindSenderService();
		bindReceiverService();
	}

	/**
	 * bind to send service
	 */
	private void bindSenderService() {
		QRomLog.v(TAG, "bindSenderService mPipeType = " + mPipeType + ", mIsSenderBound = " + mIsSenderBound);
		// mFileTransferSender is filled later by the connection's onServiceConnected, so it stays
		// null until the bind completes and performTask returns early meanwhile.
		if (!mIsSenderBound) {
			Class<?> serviceClass = null;
			if (mPipeType == 1) {
				serviceClass = FileTransferSender.class;
			} else if (mPipeType == 2) {
				serviceClass = WifiFileTransferSender.class;
			}

			// bindService reports whether the bind was started; on false the flag stays clear and
			// only an error is logged.
			mIsSenderBound = mContext.bindService(new Intent(mContext, serviceClass), mSenderConnection,
					Context.BIND_AUTO_CREATE);

			if (!mIsSenderBound) {
				QRomLog.e(TAG, "bindSenderService FileTransferSender failed. mPipeType = " + mPipeType);
			}
		}
	}

	/**
	 * bind to receive service
	 */
	private void bindReceiverService() {
		QRomLog.v(TAG, "bindReceiverService mPipeType = " + mPipeType + ", mIsReceiverBound = " + mIsReceiverBound);
		// Same pattern as the sender bind, choosing the receiver class by pipe type.
		if (!mIsReceiverBound) {
			Class<?> serviceClass = null;
			if (mPipeType == 1) {
				serviceClass = FileTransferReceiver.class;
			} else if (mPipeType == 2) {
				serviceClass = WifiFileTransferReceiver.class;
			}

			mIsReceiverBound = mContext.bindService(new Intent(mContext, serviceClass), mReceiverConnection,
					Context.BIND_AUTO_CREATE);

			if (!mIsReceiverBound) {
				QRomLog.e(TAG, "bindReceiverService FileTransferReceiver__ failed. mPipeType = " + mPipeType);
			}
		}
	}

	private void doUnbindService() {
		unBindSenderService();
		unBindReceiverService();
	}

	/**
	 * unbind from send service
	 */
	private void unBindSenderService() {
		QRomLog.v(TAG, "unBindSenderService mPipeType = " + mPipeType + ", mIsSenderBound = " + mIsSenderBound);
		// The connection object is nulled after unbinding, so this core cannot bind the sender
		// again unless initServiceConnection runs first.
		if (mIsSenderBound) {
			mContext.unbindService(mSenderConnection);
			mSenderConnection = null;
			mIsSenderBound = false;
		}
	}

	/**
	 * unbind from receive service
	 */
	private void unBindReceiverService() {
		QRomLog.v(TAG, "unBindReceiverService mPipeType = " + mPipeType + ", mIsReceiverBound = " + mIsReceiverBound);
		// Mirrors unBindSenderService for the receiver connection.
		if (mIsReceiverBound) {
			mContext.unbindService(mReceiverConnection);
			mReceiverConnection = null;
			mIsReceiverBound = false;
		}
	}

	/**
	 * 发送端service connection
	 */
	private ServiceConnection mSenderConnection;
	/**
	 * 接受端service connection
	 */
	private ServiceConnection mReceiverConnection;

	/**
	 * create the connections used to get the sender and receiver service
	 * objects
	 */
	private void initServiceConnection() {
		QRomLog.v(TAG, "initServiceConnection mPipeType = " + mPipeType);
		// Must run before doBindService, because both bind calls pass these connection objects.
		mSenderConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Cleared when the service disconnects; performTask and releaseSender check for
				// null before using it.
				mFileTransferSender = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (service == null) {
					QRomLog.w(TAG, "mSenderConnection onServiceConnected name: " + name + ", service is NULL.");
					return;
				}

				// Only the binder type exported by the sender services is accepted; other binders
				// leave mFileTransferSender unchanged.
				if (!(service instanceof AbstractFileTransferSender.FileTransferSenderBinder)) {
					QRomLog.w(TAG, "mSenderConnection onServiceConnected name: " + name + ", service: " + service);
					return;
				}
				mFileTransferSender = ((AbstractFileTransferSender.FileTransferSenderBinder) service).getService();
				// Sender errors come back through mSenderErrListener, which posts
				// WHAT_HANDLE_SENDER_ERROR to the work handler.
				mFileTransferSender.setSenderErrListener(mSenderErrListener);
				if (mFileTransferSender == null) {
					QRomLog.e(TAG, "onServiceConnected() --> mFileTransferSender == null, mPipeType = " + mPipeType);
				}
			}
		};

		mReceiverConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mFileTransferReceiver = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (service == null) {
					QRomLog.w(TAG, "mReceiverConnection onServiceConnected name: " + name + ", service is NULL.");
					return;
				}

				// Same type check as the sender connection, against the receiver binder class.
				if (!(service instanceof AbstractFileTransferReceiver.FileTransferReceiverBinder)) {
					QRomLog.w(TAG, "mReceiverConnection onServiceConnected name: " + name + ", service: " + service);
					return;
				}
				mFileTransferReceiver = ((AbstractFileTransferReceiver.FileTransferReceiverBinder) service)
						.getService();
				if (mFileTransferReceiver == null) {
					QRomLog.e(TAG, "onServiceConnected() --> mFileTransferReceiver == null, mPipeType = " + mPipeType);
					return;
				}

				// Once this is set, the receiver's buffers, progress, completion and errors reach
				// this core through mDataReceivedListener.
				mFileTransferReceiver.setOnCmdBufferReceivedListener(mDataReceivedListener);
			}
		};
	}

	/**
	 * Order matters: connections exist before binding, and the work handler exists before it is
	 * registered with the pipe or Wi-Fi observer and passed to CommandManager.
	 */
	private void init() {
		QRomLog.v(TAG, "init mPipeType = " + mPipeType);
		initServiceConnection();
		doBindService();

		mWorkHandler = WorkHandler.build("FileTransferCore", this);

		if (mPipeType == 1) {
			// Registering mWorkHandler here is what delivers the state codes 2 to 5 to
			// handleWorkMessage.
			PipeFactory.getPipe().addStateHandler(mWorkHandler);
		} else if (mPipeType == 2) {
			WifiPipeHelperFactory.getInstance().registerConnectionObserver(mWorkHandler);
		}

		mCommandManager = new CommandManager(mWorkHandler, mPipeType);

		// Only data buffers and receive errors are posted to the work handler; progress and
		// completion are handled directly on the calling thread.
		mDataReceivedListener = new DataReceivedListener() {

			@Override
			public void onDataReceived(byte[] buffer) {
				// 交给工作线程处理
				mWorkHandler.obtainMessage(WHAT_HANDLE_RECEIVED_BUFFER, buffer).sendToTarget();
			}

			@Override
			public void onProgressUpdate(long taskId, String fileName, long totalSize, long progress) {
				// Receive progress is forwarded straight to the sending side through
				// CommandManager.
				mCommandManager.sendProgressToSender(fileName, taskId, totalSize, progress);
			}

			@Override
			public void onTransferCompleted(long id, String path) {
				onFileTransferCompleted(id, path);
			}

			@Override
			public void onRecvErr(long taskId, int error) {
				// Error goes in arg1 and the task id is autoboxed into obj as a Long, which is the
				// type handleWorkMessage checks for.
				mWorkHandler.obtainMessage(WHAT_HANDLE_RECVE_RROR, error, 0, taskId).sendToTarget();
			}

		};

		mCleanListener = new onFileCleanListener() {

			@Override
			public void onFileCleanFinish() {
				QRomLog.v(TAG, "mCleanListener onFileCleanFinish");
			}
		};

		// The number 7 is passed to FileCleaner as given; its meaning lies inside FileCleaner.
		mCleaner = new FileCleaner(mCleanListener, 7);
		
		// for space not enough situation--clear cache
		regitsterLowStorageBroadcastReceiver();

		// Posts sender errors with the code in arg1 so that handleOnSenderError runs through the
		// work handler.
		mSenderErrListener = new onSenderErrListener() {
			
			@Override
			public void onError(int errorCode) {
				mWorkHandler.obtainMessage(WHAT_HANDLE_SENDER_ERROR, errorCode,0).sendToTarget();
			}
		}; 

	}

	/**
	 * handle received data
	 * 
	 * @param buffer
	 */
	private void handleReceivedBuffer(byte[] buffer) {
		// The first four bytes are the type field; a buffer of four bytes or fewer gives -1 and is
		// dropped.
		int type = parseDataType(buffer);
		QRomLog.v(TAG, "handleReceivedBuffer mPipeType = " + mPipeType + ", type = " + type);
		if (type == -1) {
			QRomLog.e(TAG, "handleReceivedBuffer invalid data type. mPipeType = " + mPipeType);
			return;
		}
		// Type 1 buffers are ignored here; every other type goes to handleIncommingCommand, which
		// reads the same field again and dispatches on it.
		if (type != 1) {
			handleIncommingCommand(buffer);
		}
	}

	private onSenderErrListener mSenderErrListener;
	/**
	 * handle error from sender
	 * 
	 */
	private void handleOnSenderError(int errorCode) {
		// The active task's error is reported first, then this core is marked idle so performTask
		// can run again.
		if (listener != null && mCurRequest != null) {
			listener.onTransferError(mCurRequest.getTaskId(), mCurRequest.getFileName(), errorCode);
		}
		mCurrentStatus.set(0);
		switch (errorCode) {

		// Code 1 only logs: the task stays queued and mCurRequest is kept.
		case 1:
			QRomLog.e(TAG, "channel io error, bluetooth pipe helper broken. mPipeType = " + mPipeType);
			break;

		// For codes 2, 6 and 9 the active task leaves the queue and, if anything is left, the next
		// one starts; tryToSendNext first releases the current request.
		case 2:
		case 6:
		case 9:
			if (requestQueueManager != null && mCurRequest != null) {
				requestQueueManager.remove(mCurRequest);
				if (requestQueueManager.size() > 0) {
					tryToSendNext();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * register storage space not enough broadcast
	 */
	protected void regitsterLowStorageBroadcastReceiver() {
		QRomLog.v(TAG, "regitsterLowStorageBroadcastReceiver mPipeType = " + mPipeType);
		// Registered on the application context and unregistered only by release().
		mLowStorageBroadcastReceiver = new LowStorageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
		mContext.registerReceiver(mLowStorageBroadcastReceiver, intentFilter);
	}

	/**
	 * storage space not enough broadcast receiver, cleans the save path
	 */
	public class LowStorageBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
				QRomLog.e(TAG, "mPipeType = " + mPipeType + ", device storage low broadcast.");
				if (mCleaner != null) {
					mCleaner.clean(Contant.SAVE_PATH);
				}
			}
		}
	}

	/**
	 * unregister received storage low receiver
	 */
	protected void unRegisterLowStorageBroadcastReceiver() {
		QRomLog.v(TAG, "unRegisterLowStorageBroadcastReceiver mPipeType = " + mPipeType);
		mContext.unregisterReceiver(mLowStorageBroadcastReceiver);
	}

	/**
	 * Undoes the service bindings and the receiver registration made in init.
	 */
	public void release() {
		doUnbindService();
		unRegisterLowStorageBroadcastReceiver();
	}

	/**
	 * release current task
	 */
	private void releaseCurrentRequest() {
		QRomLog.v(TAG, "releaseCurrentRequest mPipeType = " + mPipeType + ", curRequest = " + mCurRequest);
		// The status is reset to idle even with no current request; only when one exists is it
		// recycled into its pool and are both services cleaned up.
		mCurrentStatus.set(0);
		if (mCurRequest != null) {
			// for pooling
			mCurRequest.recyle();
			// Cleared right after recyle so nothing reaches the pooled object through this field.
			mCurRequest = null;

			// force to do cleanup here
			if (mFileTransferSender != null) {
				mFileTransferSender.cleanUp();
			}

			if (mFileTransferReceiver != null) {
				mFileTransferReceiver.cleanUp();
			}
		}
	}

	/**
	 * register a file transfer listener
	 */
	public void setFileTransferListener(FileTransferListener callback) {
		QRomLog.v(TAG, "setFileTransferListener mPipeType = " + mPipeType + ", callback = " + callback);
		this.listener = callback;
	}

	public void unRegisterTransferListener() {
		QRomLog.v(TAG, "unRegisterTransferListener mPipeType = " + mPipeType);
		this.listener = null;
	}

	/**
	 * send file,send request binding to work thread
	 * 
	 * @param filePath
	 *            : path of the file to send
	 *
	 * @param dstDir
	 *            : path in the remote device that file will save at,
	 * <ul>
	 * <li>1) if dstDir is not set(null or empty), file will save at
	 * Contant.SAVE_PATH.</li>
	 * <li>2) if dstDir starts with '/' : <br>
	 * if dstDir ends with "xxx/filename" , file will save at /xxx/filename<br>
	 * if dstDir ends with "/xxx/", file will save at /xxx/filename(original file
	 * name)</li>
	 * <li>3) otherwise, if the file name of dstDir equals the file name, file
	 * will save at Contant.SAVE_PATH, else at Contant.SDCARD_DIR + dstDir</li>
	 * </ul>
	 *
	 * @param timesOfFileSizeRequired
	 *            判断存储空间是否足够  must be >= 1, for example if file size 50M, timesOfFileSizeRequired = 2.5, so we
	 *            need 50M * 2.5 free space on dstDir.  
	 */
	public int sendFile(long taskId, String filePath, String dstDir, boolean autoTransferWhenConnected,
			float timesOfFileSizeRequired) {
		QRomLog.v(TAG, "sendFile mPipeType = " + mPipeType + ", taskId = " + taskId
				+ ", autoTransferWhenConnected = " + autoTransferWhenConnected + ", timesOfFileSizeRequired = "
				+ timesOfFileSizeRequired + ", filePath = " + filePath + ", dstDir = " + dstDir);
		// A factor below 1 throws at once instead of returning -1.
		if (timesOfFileSizeRequired < 1) {
			throw new RuntimeException("timesOfFileSizeRequired can not < 1");
		}
		QRomLog.d(TAG, "sendFile Going to send mPipeType = " + mPipeType + ", file:" + filePath);
		// Path existence is only checked here for non-zero ids; for id 0, createFTRequest still
		// rejects a missing or empty file.
		if (taskId != 0L) {
			if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExist(filePath)) {
				QRomLog.e(TAG, "sendFile invalid file path. abort. mPipeType = " + mPipeType);
				return -1;
			}
		}
		// The MD5 checksum is computed inside createFTRequest on the caller's thread before
		// anything is posted, so large files make this call slow.
		FTSetupRequest request = createFTRequest(taskId, filePath, dstDir, autoTransferWhenConnected,
				timesOfFileSizeRequired);
		if (request == null) {
			QRomLog.e(TAG, "sendFile request is NULL. mPipeType = " + mPipeType);
			return -1;
		}
		QRomLog.d(TAG, "sendFile mPipeType = " + mPipeType + ", request = " + request.toString());
		// Queueing and sending happen on the work handler; a return of 0 only means the request
		// was posted.
		mWorkHandler.obtainMessage(WHAT_HANDLE_SEND_FILE, request).sendToTarget();
		return 0;
	}

	/**
	 * send file binding to work mWorkHandler;
	 * 
	 * @param request
	 */
	private void handleSendFile(FTSetupRequest request) {
		// The first send creates the queue manager with the listener that pauses the current send
		// when a higher-priority task arrives.
		if (requestQueueManager == null) {
			requestQueueManager = new RequestQueueManager(mPriorityTaskReceivedListener, mPipeType);
		}
		requestQueueManager.add(request);
		// If a task is already active, performTask returns at once and the new request waits in
		// the queue.
		tryToSendNext();
	}

	/**
	 * listener on a task with a higher priority than the current in transfer
	 * task 只暂停发送
	 */
	private onHighPriorityTaskReceivedListener mPriorityTaskReceivedListener = new onHighPriorityTaskReceivedListener() {

		@Override
		public void onHighPriorityTaskReceived() {
			// Pauses instead of cancelling: the remote gets a pause request and the local sender
			// stops, and the receiving side keeps its temp file so a later setup can resume from
			// its length.
			pauseCurrentFileSending();
		}
	};

	/**
	 * cancel current task in transfer.
	 */
	public void cancelCurrentTask() {
		// This path never asks the remote to delete its partial file.
		mWorkHandler.obtainMessage(WHAT_HANDLE_CANCEL_SENDING_TASK).sendToTarget();
	}

	/**
	 * handle cancel sending task messgae
	 */
	private void handleCancelSendingTask() {
		cancelSendingTask(false);
	}

	/**
	 * 停止发送, 包含本地发送 和 远端接收
	 * to cancel current task
	 * 
	 * @param deleteOtherSideFile
	 *            true: 删除远端临时文件; false: 不删除远端临时文件
	 */
	private void cancelSendingTask(boolean deleteOtherSideFile) {
		// The cancel request is built from mCurRequest and sent before the local sender stops;
		// neither step clears mCurRequest, which stays set until a response or another path
		// releases it.
		QRomLog.v(TAG, "cancelSendingTask() mPipeType = " + mPipeType + ", deleteOtherSideFile = " + deleteOtherSideFile);

		// send call back to receiver to stop
		sendCancelRequest(deleteOtherSideFile);
		// stop current task
		releaseSender();
	}

	/**
	 * 远端不接收文件
	 * 
	 * @param deleteOtherSideFile
	 *            true: 1> 远端停止接收文件; 2> 删除远端临时文件 false: 不删除远端临时文件
	 */
	private void sendCancelRequest(boolean deleteOtherSideFile) {
		// With no active task nothing is sent, but cancelSendingTask still stops the local sender.
		if (mCurRequest == null) {
			QRomLog.w(TAG, "sendCancelRequest() --> curRequest is NULL. mPipeType = " + mPipeType
					+ ", deleteOtherSideFile = " + deleteOtherSideFile);
			return;
		}
		QRomLog.i(TAG, "sendCancelRequest() --> mPipeType = " + mPipeType + ", deleteOtherSideFile = "
				+ deleteOtherSideFile + ", curRequest = " + mCurRequest.toString());
		// The message id string is what the other side's handleFTRequest compares to choose its
		// cancel branch.
		FTEndRequest cancelRequest = new FTEndRequest("filetransfer-cancel-req", mCurRequest.getTaskId(),
				mCurRequest.getFileName());
		cancelRequest.setDelete(deleteOtherSideFile);

		mCommandManager.sendCancelRequest(cancelRequest);
	}

	/**
	 * 本地停止发送
	 */
	private void releaseSender() {
		// Only stops the sender service's transfer; mCurRequest and the queue are left as they
		// are.
		if (mFileTransferSender == null) {
			QRomLog.w(TAG, "releaseSender() --> mFileTransferSender is NULL mPipeType = " + mPipeType);
			return;
		}
		QRomLog.i(TAG, "releaseSender() --> cancelSendingFile mPipeType = " + mPipeType);
		mFileTransferSender.cancelSendingFile();
	}

	/**
	 * 取消任务,如果任务正在传送或者主动暂停的,需要取消
	 *
	 * deleteOtherSideFile
	 *            true:远端不接收本次传送任务，并删除已传送部分数据; false: 远端不接收本次传送任务，保留已传送部分数据
	 */
	private void handleCancelTask(long id, boolean deleteOtherSideFile) {
		QRomLog.v(TAG, "handleCancelTask mPipeType = " + mPipeType + ", id = " + id + ", deleteOtherSideFile = "
				+ deleteOtherSideFile);
		// If the id is not the active task, it is searched for in both queues and a match gets a
		// cancel callback with code 9 and is removed, while deleteOtherSideFile only applies when
		// the id is the active task.
		if (mCurRequest == null || id != mCurRequest.getTaskId()) {
			QRomLog.i(TAG, "handleCancelTask not current task mPipeType = " + mPipeType + ", id = " + id);
			if (requestQueueManager != null && !requestQueueManager.isEmpty()) {
				FTSetupRequest request = null;
				// get from high priority list
				List<FTSetupRequest> copyList = requestQueueManager.getHighPriorityQueue();
				if (copyList != null) {
					int size = copyList.size();
					for (int i = 0; i < size; i++) {
						request = copyList.get(i);
						if (id == request.getTaskId()) {
							// found
							triggerWaitingTaskCancel(request);
							requestQueueManager.remove(request);
							QRomLog.v(TAG, "handleCancelTask highPriorityQueue mPipeType = " + mPipeType
									+ ", id = " + id + ", request = " + request.toString());
							break;
						}
					}
				}

				// get from normal priority list
				List<FTSetupRequest> copyQueue = requestQueueManager.getNormalPriorityQueue();
				if (copyQueue != null) {
					int size = copyQueue.size();
					for (int i = 0; i < size; i++) {
						request = copyQueue.get(i);
						if (id == request.getTaskId()) {
							// found
							triggerWaitingTaskCancel(request);
							// Each loop stops right after its remove, so iterating with the size
							// read earlier never goes past a removal.
							requestQueueManager.remove(request);
							QRomLog.v(TAG, "handleCancelTask normalPriorityQueue mPipeType = " + mPipeType
									+ ", id = " + id + ", request = " + request.toString());
							return;
						}
					}
				}
				return;
			}
			QRomLog.v(TAG, "handleCancelTask requestQueueManager is Null or EMPTY, mPipeType = " + mPipeType
					+ ", id = " + id);
			return;
		}
		// current task
		cancelSendingTask(deleteOtherSideFile);
	}

	/**
	 * 取消任务,如果任务正在传送或者主动暂停的,需要取消
	 * 
	 * 
	 *            true:远端不接收本次传送任务，并删除已传送部分数据; false: 远端不接收本次传送任务，保留已传送部分数据
	 */
	public void cancelTask(long id, boolean deleteOtherSideFile) {
		// Packs the id and flag into a Pair so handleWorkMessage can unpack them on the work
		// handler.
		mWorkHandler.obtainMessage(WHAT_HANDLE_CANCEL_TASK, new Pair<Long, Boolean>(id, deleteOtherSideFile))
				.sendToTarget();
	}

	/**
	 * 因为错误或者其他原因导致waiting task无法执行的， 触发cancel callback
	 * @param request
	 */
	private void triggerWaitingTaskCancel(FTSetupRequest request) {
		// Reports onTransferCancel with code 9, the code the log labels as user cancelled; does
		// nothing without a listener or a request.
		QRomLog.v(TAG, "triggerWaitingTaskCancelError mPipeType = " + mPipeType + ", request = " + request);
		if (listener == null) {
			QRomLog.w(TAG, "triggerWaitingTaskCancelError mPipeType = " + mPipeType + ", listener is NULl");
			return;
		}
		if (request == null) {
			QRomLog.w(TAG, "triggerWaitingTaskCancelError mPipeType = " + mPipeType + ", request is NULl");
			return;
		}
		int errorCode = 9;
		listener.onTransferCancel(request.getTaskId(), errorCode);
		QRomLog.w(TAG, "triggerWaitingTaskCancelError mPipeType = " + mPipeType + ", id = " + request.getTaskId()
				+ ", fileName = " + request.getFileName() + ", errorCode = " + errorCode
				+ "(Contant.ERROR_USER_CANCELLED)");
	}

	/**
	 * generate a setup request
	 * 
	 * @param taskId
	 * @param filePath
	 * @param dstPath
	 * @param autoTransferWhenConnected
	 * @param timesOfFileSizeRequired
	 * @return
	 */
	private FTSetupRequest createFTRequest(long taskId, String filePath, String dstPath,
			boolean autoTransferWhenConnected, float timesOfFileSizeRequired) {
		QRomLog.v(TAG, "createFTRequest mPipeType = " + mPipeType + ", taskId = " + taskId
				+ ", autoTransferWhenConnected = " + autoTransferWhenConnected + ", timesOfFileSizeRequired = "
				+ timesOfFileSizeRequired + ", filePath = " + filePath + ", dstDir = " + dstPath);
		if (TextUtils.isEmpty(filePath)) {
			QRomLog.e(TAG, "createFTRequest Illegal file path. mPipeType = " + mPipeType + ", Abort!!!");
			return null;
		}

		// The transaction number is drawn before the file checks, so it is used up even when the
		// request is rejected.
		int transactionNumber = getTrancactionId();
		File file = new File(filePath);
		long totalSize = file.length();
		// Rejects missing paths, directories and empty files; length() is 0 for a missing file, so
		// each of these cases returns null.
		if (!file.exists() || !file.isFile() || totalSize <= 0) {
			QRomLog.e(TAG, "createFTRequest mPipeType = " + mPipeType + ", file does not exist or is " +
					"directory or size = 0.");
			return null;
		}

		String fileName = file.getName();
		String checksum = null;

		try {
			// An MD5 failure is only logged, and the request is still built with a null checksum.
			checksum = FileUtils.getMD5FromFile(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "createFTRequest get MD5 from file failed: mPipeType = " + mPipeType + ", --- " + e);
		}

		FTSetupRequest request = new FTSetupRequest(taskId, transactionNumber, fileName, totalSize, filePath, dstPath,
				checksum);
		request.setAutoTransferWhenConnected(autoTransferWhenConnected);
		request.setTimesOfFileSizeRequired(timesOfFileSizeRequired);
		return request;
	}

	/**
	 * 为创建的任务分配transaction号
	 *
	 * @return
	 */

	private int getTrancactionId() {
		long seed = 0L;
		// Spins until the clock moves past the last seed, so two calls in the same millisecond
		// still get different seeds; the seed is static, so this holds across all instances.
		while (true) {
			seed = System.currentTimeMillis();
			if (seed != mLastGeneratedSeed) {
				mLastGeneratedSeed = seed;
				break;
			}
		}
		// Reseeding makes the number depend only on that millisecond value; a negative result is
		// negated, e.g. -5 becomes 5.
		transactionIdGenerator.setSeed(seed);
		int transactionNumber = transactionIdGenerator.nextInt();
		transactionNumber = (transactionNumber < 0) ? 0 - transactionNumber : transactionNumber;
		return transactionNumber;
	}

	/**
	 * Shared by all instances; the millisecond value last used as a seed.
	 */
	private static long mLastGeneratedSeed = 0L;
	/**
	 * 
	 * random number generator
	 */
	private static Random transactionIdGenerator = new Random(System.currentTimeMillis());

	/**
	 * try to send request that can auto transfer when connect established
	 */
	private void tryToSendNextCanAutoTransferTask() {
		// Used after a connection comes up: only tasks flagged autoTransferWhenConnected may
		// start.
		QRomLog.d(TAG, "tryToSendNextCanAutoTransferTask...mPipeType = " + mPipeType);
		performTask(false);
	}

	/**
	 * it will call perform task and ignore auto transfer config
	 */
	protected void tryToSendNext() {
		// Starts the next queued task whatever its auto-transfer flag.
		QRomLog.d(TAG, "tryToSendNext...mPipeType = " + mPipeType);
		performTask(true);
	}

	/**
	 * ready to do perform current task
	 *
	 * @param ignoreAutoTransferConfig
	 *            true: ignore auto transfer config when true;
	 *
	 *            false: take the auto transfer config into account, tasks that
	 *            are not auto transfer tasks are removed from the queue
	 */
	private void performTask(boolean ignoreAutoTransferConfig) {
		// Status 1 means a setup is out or a transfer is running; the completion, error and
		// reconnect paths reset it to 0 before trying again.
		if (mCurrentStatus.intValue() != 0) {
			QRomLog.d(TAG, "performTask Contant.CURRENT_STATUS_BUSY, can not send right now. mPipeType = "
							+ mPipeType + ", ignoreAutoTransferConfig = " + ignoreAutoTransferConfig);
			return;
		}
		QRomLog.d(TAG, "performTask mPipeType = " + mPipeType + ", ignoreAutoTransferConfig = "
				+ ignoreAutoTransferConfig);
		// release the previous request before starting the next one
		releaseCurrentRequest();
		if (requestQueueManager == null || requestQueueManager.isEmpty()) {
			QRomLog.d(TAG, "performTask mPipeType = " + mPipeType + ", request queue is empty, do nothing.");
			return;
		}
		// Right after construction the sender service may not be bound yet; the task stays queued
		// and a later trigger retries.
		if (mFileTransferSender == null) {
			QRomLog.e(TAG, "performTask mPipeType = " + mPipeType + ", mFileTransferSender is NULL");
			return;
		}
		FTSetupRequest request = null;
		boolean autoTransferWhenConnected = false;
		// With ignoreAutoTransferConfig true the first request from get() is taken; otherwise each
		// unflagged one is removed and get() is asked again, e.g. queue [A without flag, B with
		// flag] removes A and sends B, and if get() returns null nothing starts.
		while (true) {
			request = requestQueueManager.get();
			if (request == null) {
				QRomLog.e(TAG, "performTask mPipeType = " + mPipeType + ", no current request, do nothing.");
				return;
			}
			if (!ignoreAutoTransferConfig) {
				autoTransferWhenConnected = request.isAutoTransferWhenConnected();
				if (!autoTransferWhenConnected) {
					QRomLog.w(TAG, "performTask mPipeType = " + mPipeType
							+ ", request is NOT a AUTO TRANSFER TASK when connected.");
					requestQueueManager.remove(request);
				}
			}
			QRomLog.i(TAG, "performTask = " + request.toString());
			if (ignoreAutoTransferConfig) {
				break;
			}
			if (ignoreAutoTransferConfig || autoTransferWhenConnected) {
				break;
			}
		}

		// ready to send
		sendSetupRequest(request);
		// setup working status
		mCurrentStatus.set(1);
		// Busy status and mCurRequest are set only after the setup command is sent and its timeout
		// armed.
		mCurRequest = request;
	}

	/**
	 * Sends the setup command and re-arms the single timeout: any pending one is removed first, so
	 * only the latest request can time out.
	 */
	private void sendSetupRequest(FTSetupRequest request) {
		QRomLog.i(TAG, "sendSetupRequest mPipeType = " + mPipeType + ", request = " + request.toString());
		mCommandManager.sendSetupRequest(request);
		mWorkHandler.removeCallbacks(mSetupTimeout);
		mSetupTimeout.setFTSetupRequest(request);
		mWorkHandler.postDelayed(mSetupTimeout, SETUPTIMEOUT);
	}

	/**
	 * 停止发送
	 * stop file sending but keep progress, so you can continue later
	 */
	private void pauseCurrentFileSending() {
		// On the receiving side handlePauseRequest answers with code 16, a reason for which
		// handleCancelResponse skips onTransferCancel and handleExceptionResponse keeps the task
		// queued.
		if (mCurRequest != null) {
			String fileName = mCurRequest.getFileName();
			mCommandManager
					.sendPauseRequest(new FTEndRequest("filetransfer-pause-req", mCurRequest.getTaskId(), fileName));
		}
		if (mFileTransferSender != null) {
			QRomLog.d(TAG, "cancelFile() --> mFileTransferSender != null");
			mFileTransferSender.cancelSendingFile();
		}
	}

	/**
	 * handle command
	 * 
	 * @param buffer
	 */
	private void handleIncommingCommand(byte[] buffer) {
		int bufferLenght = buffer.length;
		QRomLog.d(TAG, "handleIncommingCommand mPipeType = " + mPipeType + ", bufferLenght = " + bufferLenght);
		int type = getCmdType(buffer);
		QRomLog.i(TAG, "handleIncommingCommand mPipeType = " + mPipeType + ", type = " + type);
		// getCmdType returns 0 for buffers of four bytes or fewer.
		if (type == 0) {
			QRomLog.e(TAG, "handleIncommingCommand mPipeType = " + mPipeType + ", get wrong data.");
			return;
		}
		// The declared length in bytes 4 to 7 must be positive and no larger than what arrived;
		// buffers of eight bytes or fewer read as 0 and are rejected.
		int realLenght = getCmdLenght(buffer);
		if (realLenght <= 0 || realLenght > bufferLenght) {
			QRomLog.e(TAG, "handleIncommingCommand mPipeType = " + mPipeType + ", invalid buffer.");
			return;
		}
		// Bodies start after this 8-byte header, which is why each parser opens its JceInputStream
		// at DEFAULT_BUFFER_OFFSET.
		switch (type) {
		case 5: // setup request
			handleFTSetupRequest(buffer);
			break;

		case 7: // setup response
			handleFTSetupReponse(buffer);
			break;

		case 2: // progress status
			handleFTProgress(buffer);
			break;

		case 3: // complete/cancel/pause request
			handleFTRequest(buffer);
			break;

		case 4: // complete/cancel/pause/error response
			handleFTResponse(buffer);
			break;

		case 12: // file chunk data
			QRomLog.w(TAG, "handleIncommingCommand >>>> mPipeType = " + mPipeType
					+ ", progress timeout problem:  TWM_FT_TYPE_FILE_CHUCK_DATA"
					+ " --- " + DateUtil.getNowStringTimeForLog());
			handleFileData(buffer);
			break;

		default:
			QRomLog.e(TAG, "handleIncommingCommand mPipeType = " + mPipeType + ", unkown wup type");
			break;
		}

	}

	/**
	 * 获取包类型， in or out
	 * 
	 * @param buffer
	 * @return
	 */
	private int getCmdType(byte[] buffer) {
		// Reads the same four bytes as parseDataType, but returns 0 instead of -1 for short
		// buffers.
		int type = 0;
		if (buffer.length > 4) {
			type = BytesUtil.getInt(BytesUtil.readBytes(buffer, 0, 4));
		}
		return type;
	}

	/**
	 * 获取包的长度,true length 包含包type 和 length
	 * 
	 * @param buffer
	 * @return
	 */
	private int getCmdLenght(byte[] buffer) {
		// Length field is bytes 4 to 7; per the comment above, it counts the type and length
		// fields as well.
		int realLenght = 0;
		if (buffer.length > 8) {
			realLenght = BytesUtil.getInt(BytesUtil.readBytes(buffer, 4, 4));
		}
		return realLenght;
	}

	/**
	 * 获取数据类型 file data or command or no idea
	 *
	 * @param buffer
	 * @return
	 */
	private int parseDataType(byte[] buffer) {
		int type = -1;
		if (buffer.length > 4) {
			type = BytesUtil.getInt(BytesUtil.readBytes(buffer, 0, 4));
		}
		return type;
	}

	/**
	 * handle received a setup request
	 * 
	 * @param buffer
	 */
	protected void handleFTSetupRequest(byte[] buffer) {
		QRomLog.v(TAG, "handleFTSetupRequest mPipeType = " + mPipeType);
		// A new incoming setup replaces whatever task this side held, sending or receiving,
		// without notifying anyone; only the receiver service is cleaned here.
		if (mCurRequest != null) {
			// for pooling
			mCurRequest.recyle();
			mCurRequest = null;

			if (mFileTransferReceiver != null) {
				mFileTransferReceiver.cleanUp();
			}
		}

		FTSetupRequest request = buildFTSetupRequestFromBuffer(buffer);
		if (request == null) {
			QRomLog.e(TAG, "handleFTSetupRequest build FTSetupRequest from buffer failure. mPipeType = " + mPipeType);
			return;
		}

		// The name is URL-decoded, then cut to its last path segment, e.g. a%2Fb.txt decodes to
		// a/b.txt and becomes b.txt.
		String fileName = request.getFileName();
		if (!TextUtils.isEmpty(fileName)) {
			// only the name's last segment, so the file stays in the folder that the request names
			fileName = new File(URLDecoder.decode(fileName)).getName();
		}
		// The request's dst path field holds the sender's requested destination; it is decoded,
		// resolved by updateDstFilePath to a full local path, and written back into the request.
		String srcPath = request.getDstFilePath();
		if (!TextUtils.isEmpty(srcPath)) {
			srcPath = URLDecoder.decode(srcPath);
		}

		String filePathString = updateDstFilePath(fileName, srcPath);
		request.setDstFilePath(filePathString);
		long totalSize = request.getFileSize();
		String checksum = request.getChecksum();
		QRomLog.d(TAG, "handleFTSetupRequest mPipeType = " + mPipeType + ", filePathString = " + filePathString);

		// If a file of the same size and checksum is already at the target, completion is answered
		// at once and no setup response is sent.
		if (FileUtils.isFileExist(filePathString, totalSize, checksum)) {
			onFileTransferCompleted(request.getTaskId(), filePathString);
			return;
		}
		// to save status of current task
		mCurRequest = (FTSetupRequest) request.clone();

		// Space is checked only for the part still missing, e.g. a 100 MB file with 40 MB already
		// in the temp file needs 60 MB times the factor; if short, the cleaner runs before
		// postSetupResponse checks again.
		int offset = getOffsetOfToReceiveFile(getTempFileName(request.getFileName(), request.getDstFilePath(), request.getChecksum()));
		final boolean spaceNotAvail = isSpaceNotAvailable(request.getFileSize() - offset, request.getTimesOfFileSizeRequired());
		if (spaceNotAvail && mCleaner != null) {
			mCleaner.clean(Contant.SAVE_PATH);
		}
		parseSetupRequest(request);
	}

	private void parseSetupRequest(FTSetupRequest request) {
		if (request == null) {
			QRomLog.w(TAG, "parseSetupRequest mPipeType = " + mPipeType + ", request is NULL");
			return;
		}
		// The temp file is the destination path plus '_' and the checksum, so partial data is only
		// resumed for a file with the same checksum.
		String tempFilePath = getTempFileName(request.getFileName(), request.getDstFilePath(), request.getChecksum());
		File tempFile = new File(tempFilePath);

		int offset = 0;
		if (tempFile.exists() && tempFile.isFile() && tempFile.canWrite()) {
			offset = (int) tempFile.length();
		}

		long requestFileSize = request.getFileSize();
		QRomLog.d(TAG, "parseSetupRequest mPipeType = " + mPipeType + ", offset = " + offset
				+ ", requestFileSize = " + requestFileSize + ", tempFilePath = " + tempFilePath);

		// If the temp file is already complete, it is renamed into place and completion is
		// answered in place of a setup response; a failed rename is only logged.
		if (offset == requestFileSize) {
			boolean isSuc = FileUtils.fileRename(tempFilePath, request.getDstFilePath());
			if (!isSuc) {
				QRomLog.e(TAG, "parseSetupRequest mPipeType = " + mPipeType
						+ ", File rename failed. fromPath = " + tempFilePath + ", toPath = " + request.getDstFilePath());
			}
			mCommandManager.sendCompleteResponse(request.getTaskId(), request.getDstFilePath());
			return;
		} else if (offset > requestFileSize) {
			QRomLog.e(TAG, "parseSetupRequest mPipeType = " + mPipeType
					+ ", wrong temp file: size not match. delete it.");
			tempFile.delete();
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				QRomLog.e(TAG, "parseSetupRequest mPipeType = " + mPipeType + ", create new file failed.");
			}
			offset = 0;
		}
		// The receiver is prepared with the temp file before the response is sent, and so before
		// the sender can start sending chunks.
		if (mFileTransferReceiver != null) {
			mFileTransferReceiver.prepareToReceive(request, tempFile);
		}

		// get offset and post setup response
		postSetupResponse(request, offset);
	}

	/**
	 * Same temp-file length rule as parseSetupRequest; used only to size the space check.
	 */
	private int getOffsetOfToReceiveFile(String tempFilePath) {
		File tempFile = new File(tempFilePath);

		int offset = 0;
		if (tempFile.exists() && tempFile.isFile() && tempFile.canWrite()) {
			offset = (int) tempFile.length();
		}
		return offset;
	}

	/**
	 * handle setup response
	 * 
	 * @param buffer
	 */
	private void handleFTSetupReponse(byte[] buffer) {
		// cancel timeout callback
		mWorkHandler.removeCallbacks(mSetupTimeout);

		// The timer was removed first, so even a refusing response stops the setup timeout.
		FTSetupResponse response = new FTSetupResponse();
		JceInputStream is = new JceInputStream(buffer, DEFAULT_BUFFER_OFFSET);
		response.readFrom(is);

		String fileName = response.getFileName();
		// Result 0 means accepted: the sender service is given the receiver's offset to start
		// from, which is 0 for a fresh file.
		if (response.getResult() == 0) {
			if (mCurRequest != null) {
				mFileTransferSender.sendFile(mCurRequest, response.getOffset());

			}

		} else {
			// Only reason 11, the value postSetupResponse uses for a lack of space, is acted on;
			// other refusals leave the task active until another path releases it.
			int reason = response.getReason();
			// 只处理接收方剩余空间不足的拒绝
			if (reason == 11) {
				if (listener != null && mCurRequest != null) {
					listener.onTransferError(mCurRequest.getTaskId(), fileName, reason);
				}
				// Reason 11 is neither 1 nor 16, so the task is removed from the queue before the
				// next one starts.
				handleExceptionResponse(reason);
			}

		}
	}

	/**
	 * handle request from remote(complete/cancel/pause)
	 * 
	 * @param buffer
	 */
	private void handleFTRequest(byte[] buffer) {
		// transfer wup buffer to FTRequest
		FTEndRequest request = new FTEndRequest();
		JceInputStream is = new JceInputStream(buffer, DEFAULT_BUFFER_OFFSET);
		request.readFrom(is);
		// do stuff
		if (request != null) {
			// Dispatches on the message id string written by the other side.
			String msgId = request.getMsgId();
			if (msgId.equals("filetransfer-complete-req")) {
				// A complete request is answered with a complete response only; no local state
				// changes.
				mCommandManager.sendCompleteResponse(request.getTaskId(), request.getFileName());

			} else if (msgId.equals("filetransfer-cancel-req")) {
			// 远端取消发送
				handleCancelled(request.getTaskId(), request.getFileName());

				// The temp file is deleted only when the cancel names the file of the current
				// receive, compared with the last segment of its destination path.
				if(request.isDelete()){
				// 远端需要删除已接收部分
					if (mCurRequest != null) {
						String fileName = FileUtils.getFileName(mCurRequest.getDstFilePath());

						if (request.getFileName().equals(fileName)) {
							boolean delResult = FileUtils.deleteFile(getTempFileName(fileName, mCurRequest.getDstFilePath(),
									mCurRequest.getChecksum()));
							QRomLog.v(TAG, "TWM_FT_MSGID_CANCEL_REQ mPipeType = " + mPipeType + ", result = " + delResult);
						}

					} else {
						QRomLog.w(TAG, "TWM_FT_MSGID_CANCEL_REQ mPipeType = " + mPipeType + ", curRequest is NULL");
					}
				}


			} else if (msgId.equals("filetransfer-pause-req")) {
			// 远端主动 停止发送
				handlePauseRequest(request.getTaskId(), request.getFileName());

			}
		}
	}

	/**
	 * 收到停止请求
	 */
	private void handlePauseRequest(long taskId, String fileName) {
		QRomLog.v(TAG, "handlePauseRequest mPipeType = " + mPipeType + ", taskId = " + taskId + ", fileName = "
				+ fileName);
		// Pause from the sender: replies with code 16 and cleans up the receiver, keeping the temp
		// file so the next setup can resume from its length.
		mCommandManager.sendCancelResponse(taskId, fileName, 16);
		if (mFileTransferReceiver != null) {
			mFileTransferReceiver.cleanUp();
		}
	}

	/**
	 * handle FTResponse from remote device
	 * 
	 * @param buffer
	 */
	private void handleFTResponse(byte[] buffer) {
		// wup buffer to FTResponse
		FTEndResponse response = new FTEndResponse();
		JceInputStream is = new JceInputStream(buffer, DEFAULT_BUFFER_OFFSET);
		response.readFrom(is);
		// do stuff
		String msgId = response.getMsgId();
		QRomLog.v(TAG, "handleFTResponse mPipeType = " + mPipeType + ", msgId = " + msgId);
		// Four response ids are handled; any other id is ignored.
		if (msgId.equals("filetransfer-cancel-rsp")) {
		// 对方停止接收
			handleCancelResponse(response);

		} else if (msgId.equals("filetransfer-complete-rsp")) {
			handleFTCompleteResponse(response.getFileName());

		} else if (msgId.equals("filetransfer-pause-rsp")) {
			handlePauseResponse(response);

		} else if (msgId.equals("file-transfer-error")) {
			handleTransferErrorReponse(response);

		}
	}

	/**
	 * 远端发生异常时，重置进度及传输内容
	 * @param reason
	 */
	protected void handleExceptionResponse(int reason) {
		QRomLog.w(TAG, "handleExceptionResponse mPipeType = " + mPipeType + ", reason = " + reason);
		// Reasons 1 and 16 keep the task in the queue, so tryToSendNext may pick it again; any
		// other reason removes it first.
		if (reason != 1 && reason != 16) {
			// remove current task on list
			if (requestQueueManager != null) {
				requestQueueManager.remove(mCurRequest);
			}
		}
		// tryToSendNext releases once more, which then only resets the status, since mCurRequest
		// is already null.
		releaseCurrentRequest();
		tryToSendNext();
	}

	/**
	 * 远端发生异常，不再发送任务
	 * @param response
	 */
	private void handleTransferErrorReponse(FTEndResponse response) {
		long id = response.getTaskId();
		String fileName = response.getFileName();
		int reason = response.getReason();
		QRomLog.v(TAG, "handleTransferErrorReponse mPipeType = " + mPipeType + ", id = " + id + ", reason = " + reason + ", fileName = " + fileName);
		// An error response ends the wait for setup, so the timer is cancelled.
		mWorkHandler.removeCallbacks(mSetupTimeout);
		// State is reset before the listener hears of the error; the id and name reported come
		// from the response.
		handleExceptionResponse(reason);
		if (listener == null) {
			return;
		}
		listener.onTransferError(id, fileName, reason);
	}

	/**
	 * 对方停止接收
	 * @param response
	 */
	private void handlePauseResponse(FTEndResponse response) {
		int reason = response.getReason();
		// Only result 1 is reported to the listener; in every case the task is released and the
		// next one tried.
		if (response.getResult() == 1) {
			if (listener != null && mCurRequest != null) {
				listener.onTransferError(mCurRequest.getTaskId(), response.getFileName(), reason);
			}
		}
		handleExceptionResponse(reason);
	}

	/**
	 * handle progress from remote device
	 * 
	 * @param buffer
	 */
	private void handleFTProgress(byte[] buffer) {
		FTChunkResponse response = new FTChunkResponse();
		JceInputStream is = new JceInputStream(buffer, DEFAULT_BUFFER_OFFSET);
		response.readFrom(is);
		
		// The task id from the response goes to the sender service first; the listener then gets
		// the current request's id with the response's file name and progress.
		mFileTransferSender.onProgressReceived(response.getTaskId());
		if(listener != null && mCurRequest != null){
			long id = mCurRequest.getTaskId();
			listener.onTransferProgress(id, response.getFileName(), response.getProgress());
		}
	}

	/**
	 * 停止接收
	 * @param response
	 */
	private void handleCancelResponse(FTEndResponse response) {
		// Receive state is cleaned too, since this core may also be receiving; reason 16, the code
		// pause replies use, skips the cancel callback, otherwise result 1 triggers
		// onTransferCancel.
		if (mFileTransferReceiver != null) {
			mFileTransferReceiver.cleanUp();
		}
		int reason = response.getReason();
		if (reason != 16) {
			if (response.getResult() == 1) {
				if (listener != null && mCurRequest != null) {
					listener.onTransferCancel(mCurRequest.getTaskId(), reason);
				}
			}
		}
		handleExceptionResponse(reason);
	}

	/**
	 * 传输完成后的回调
	 * @param fileName
	 *         file name
	 */
	private void handleFTCompleteResponse(String fileName) {
		QRomLog.v(TAG, "handleFTCompleteResponse mPipeType = " + mPipeType + ", fileName = " + fileName);
		// Stops the setup timer, drops the finished task from the queue and reports completion
		// before release; the queue size after release decides whether another task starts.
		mWorkHandler.removeCallbacks(mSetupTimeout);
		if (mCurRequest != null) {
			requestQueueManager.remove(mCurRequest);
			if (listener != null) {
				listener.onTransferComplete(mCurRequest.getTaskId(), fileName);
			}
			QRomLog.i(TAG, "handleFTCompleteResponse mPipeType = " + mPipeType + ", fileName = " + fileName
					+ ", requestQueueManager.size() = " + requestQueueManager.size() + ", curRequest = " + mCurRequest.toString());
		}

		releaseCurrentRequest();
		if (requestQueueManager.size() > 0) {
			tryToSendNext();
		}

	}

	/**
	 * handle chunk
	 * 
	 * @param buffer
	 */
	private void handleFileData(byte[] buffer) {
		// Timing is only measured for the log line.
		long startTime = System.currentTimeMillis();
		FTChunkRequest requst = new FTChunkRequest();
		JceInputStream is = new JceInputStream(buffer, DEFAULT_BUFFER_OFFSET);
		requst.readFrom(is);

		FTChunk chunk = requst.getFtStatus();
		QRomLog.v(TAG, "handleFileData mPipeType = " + mPipeType + ", FTChunkRequest = " + requst.toString());
		// The chunk payload goes straight to the receiver service; with no receiver bound, the
		// data is dropped.
		if (mFileTransferReceiver != null) {
			mFileTransferReceiver.onFileDataReceived(requst.getFileData());
		}
		long endTime = System.currentTimeMillis();
		QRomLog.i(TAG, "progress timeout problem: handleFileData mPipeType = " + mPipeType + ", handleFileData time = "
				+ (endTime - startTime) + "ms, FTChunk = " + chunk);
	}

	/**
	 * calculate the file path according to dstDir and fileName
	 * 
	 * @param fileName
	 * @param dstDir
	 * @return
	 */
	protected String updateDstFilePath(String fileName, String dstDir) {
		QRomLog.v(TAG, "updateDstFilePath mPipeType = " + mPipeType + ", fileName = " + fileName + ", dstDir = "
				+ dstDir);
		File saveFile = null;

		if (TextUtils.isEmpty(dstDir)) {
			// dstDir is empty
			saveFile = new File(new StringBuilder(Contant.SAVE_PATH).toString());

		} else if (dstDir.startsWith("/")) {
		// path for absolute path /...
			saveFile = new File(dstDir);
			if (!dstDir.endsWith("/")) {
				// For an absolute path without a trailing slash, its last segment replaces
				// fileName and its parent becomes the directory.
				fileName = TextUtils.isEmpty(saveFile.getName()) ? fileName : saveFile.getName();
				saveFile = saveFile.getParentFile();
			}

		} else {
		// 相对路径
			String dstFileName = FileUtils.getFileName(dstDir);
			if (dstFileName.equalsIgnoreCase(fileName)) {
				// also, still save at save path
				saveFile = new File(new StringBuilder(Contant.SAVE_PATH).toString());

			} else {
			// save at Contant.SDCARD_DIR + dstDir
				saveFile = new File(new StringBuilder(Contant.SDCARD_DIR).append(dstDir).toString());
			}
		}

		// Missing directories are created here on the receiving side, before any data arrives.
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}
		String filePathString = saveFile.getAbsolutePath() + File.separator + fileName;
		return filePathString;
	}



	/**
	 * build FTSetupRequest from buffer received
	 * 
	 * @param buffer
	 * @return
	 */
	protected FTSetupRequest buildFTSetupRequestFromBuffer(byte[] buffer) {
		// Parses the body after the 8-byte header without validating any field; it always returns
		// a new object, never null.
		FTSetupRequest request = new FTSetupRequest();
		JceInputStream is = new JceInputStream(buffer, DEFAULT_BUFFER_OFFSET);
		request.readFrom(is);
		QRomLog.d(TAG, "buildFTSetupRequestFromBuffer mPipeType = " + mPipeType + ", " + request.toString());
		return request;
	}

	/**
	 * Called from the receiver's completion callback on its own thread and when the target already
	 * holds the file; answers completion with the local path and frees the receiver.
	 */
	private void onFileTransferCompleted(long id, String path) {
		QRomLog.i(TAG, "onFileTransferCompleted mPipeType = " + mPipeType + ", taskId = " + id + ", path = " + path);
		mCommandManager.sendCompleteResponse(id, path);
		if (mFileTransferReceiver != null) {
			mFileTransferReceiver.cleanUp();
		}
	}

	/**
	 * get tempfile path according to destination file path and checksum
	 * 
	 * @param name
	 * @param dstFilePath
	 * @param checksum
	 * @return
	 */
	protected String getTempFileName(String name, String dstFilePath, String checksum) {
		QRomLog.i(TAG, "getTempFileName mPipeType = " + mPipeType + ", name = " + name + ", dstFilePath = " + dstFilePath + ", checksum = " + checksum);
		// An empty destination falls back to SAVE_PATH plus name; e.g. destination /a/b/x.txt with
		// checksum c1 gives /a/b/x.txt_c1.
		if (TextUtils.isEmpty(dstFilePath)) {
			dstFilePath = Contant.SAVE_PATH + name;
		}
		File file = new File(dstFilePath);
		String tempFilePath = new StringBuilder(file.getAbsolutePath()).append("_").append(checksum).toString();
		QRomLog.d(TAG, new StringBuilder("tempFilePath: ----->").append(tempFilePath).toString());
		QRomLog.d(TAG, tempFilePath);
		return tempFilePath;
	}

	/**
	 * 收到seup request 后，做出相应回复
	 * @param request
	 * @param offset 文件已传输部分大小
	 */
	protected void postSetupResponse(FTSetupRequest request, int offset) {
		QRomLog.i(TAG, "postSetupResponse mPipeType = " + mPipeType + ", request = " + request.toString() + ", offset = " + offset);

		FTSetupResponse response = null;
		// Space is judged for the bytes still missing times the requested factor; a refusal
		// releases the current request and answers result 1 with reason 11, acceptance answers 0
		// and 0, and both carry the local path and the offset.
		long lengthNeeded = request.getFileSize() - offset;
		final int result;
		final int reason;
		if (isSpaceNotAvailable(lengthNeeded, request.getTimesOfFileSizeRequired())) {
			QRomLog.e(TAG, "postSetupResponse mPipeType = " + mPipeType
					+ ", device storage space not available, reject setup request.");
			releaseCurrentRequest();
			result = 1;
			reason = 11;
		} else {
			QRomLog.d(TAG, "postSetupResponse mPipeType = " + mPipeType
					+ ", device storage space available.");
			result = 0;
			reason = 0;
		}
		response = new FTSetupResponse("filetransfer-setup-rsp", request.getDstFilePath(), offset,result, reason, request.getTaskId());
		mCommandManager.sendFTSetupResponse(response);
		// mCurRequest is set to this request even after a refusal released it, and it replaces the
		// clone stored by handleFTSetupRequest.
		mCurRequest = request;
	}

	/**
	 * call back cancelled response, notfiyListeners cancelled and clean up
	 * current task
	 * 
	 * @param id
	 * @param fileName
	 */
	protected void handleCancelled(long id, String fileName) {
		QRomLog.d(TAG, "handleCancelled() -----> mPipeType = " + mPipeType + ", taskId = " + id + ", fileName = "
				+ fileName);
		// Remote cancelled: answers with code 9 and drops receive state; the temp file stays
		// unless the caller deletes it.
		int errorCode = 9;
		mCommandManager.sendCancelResponse(id, fileName, errorCode);
		if (mFileTransferReceiver != null) {
			mFileTransferReceiver.cleanUp();
		}
	}

	/**
	 * 需要足够的存储空间 判断存储空间是否足够
	 * 
	 * @param fileSize
	 *            缓存文件的size
	 * @param timesOfFileSizeRequired
	 *            判断存储空间是否足够  must be >= 1, for example if file size 50M, timesOfFileSizeRequired = 2.5, so we
	 *            need 50M * 2.5 free space on dstDir.
	 * @return
	 */
	private boolean isSpaceNotAvailable(long fileSize, double timesOfFileSizeRequired) {
		boolean isNotAvail = false;
		// Free space is measured on external storage whatever the destination; e.g. 1000 free
		// blocks of 4096 bytes give 4,096,000 bytes, while 2,000,000 bytes at factor 2.5 need
		// 5,000,000, so this returns true.
		StatFs spaceStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long externalSpace = spaceStat.getBlockSizeLong() * spaceStat.getAvailableBlocksLong();
		long requiredSpace = (long) (fileSize * timesOfFileSizeRequired);

		QRomLog.v(TAG, new StringBuilder().append("isSpaceNotAvailable , mPipeType = ")
				.append(mPipeType).append(", externalSpace = ").append(externalSpace).append(" (")
				.append(Formatter.formatFileSize(mContext, externalSpace)).append(")")
				.append(", fileSize = ").append(fileSize).append(" (")
				.append(Formatter.formatFileSize(mContext, fileSize)).append(")")
				.append(", timesOfFileSizeRequired = ")
				.append(timesOfFileSizeRequired).append(", requiredSpace = ")
				.append(requiredSpace).append(" (")
				.append(Formatter.formatFileSize(mContext, requiredSpace)).append(")").toString());
		if (externalSpace < requiredSpace) {
			isNotAvail = true;
		}
		return isNotAvail;
	}

	/**
	 * handle the send result reported by the pipe
	 *
	 * @param status
	 */
	private void handleSendResult(int status) {
		QRomLog.v(TAG, "handleSendResult mPipeType = " + mPipeType + ", status = " + status);
		// Pipe statuses 4 and 5 free the active task without notifying the listener or starting
		// the next one; other statuses are ignored.
		switch (status) {

		case 4:
		case 5:
			releaseCurrentRequest();
			break;

		default:
			break;

		}
	}
}
