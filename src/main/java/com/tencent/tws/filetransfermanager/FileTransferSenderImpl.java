/*
 * Sends one file at a time over a pipe picked per instance (1 for Bluetooth, 2 for Wi-Fi), with
 * one lazily created singleton for each pipe type. sendFile stores the current request and hands
 * it to a DataSender, which pushes chunks through mPipeHelperWriter. Each write wraps the chunk in
 * an FTChunkRequest, frames it with command 12 and a length header, sends it on the chosen pipe
 * and arms a response timer on the handler thread. onProgressReceived cancels that timer and asks
 * the DataSender for the next chunk, while error statuses, a timeout, cancelSendingFile or cleanUp
 * release the sender and the current request. init must run before the other public methods,
 * because it creates the handler, the timer and the writer they use.
 */
package com.tencent.tws.filetransfermanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tws.filetransfermanager.listener.PipeHelperWriter;
import com.tencent.tws.filetransfermanager.listener.onSenderErrListener;
import com.tencent.tws.filetransfermanager.model.FTChunk;
import com.tencent.tws.filetransfermanager.model.FTChunkRequest;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;
import com.tencent.tws.pipe.PipeFactory;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.wifi.pipe.factory.WifiPipeHelperFactory;

import qrom.component.log.QRomLog;

/**
 * 
* 文件发送者
 */
public class FileTransferSenderImpl {
	private static final String TAG = "FileTransferSenderImpl";
	private DataSender mSender;
	private SenderEventHandler mEventHandler = null;
	private SenderTimer mSenderTimer = null;
	private PipeHelperWriter mPipeHelperWriter;
	private FTSetupRequest mCurRequest = null;
	private onSenderErrListener callBack;
	/**
	 * Lock held by initDataSender, releaseDataSender and the field reads in
	 * constructFileDataPackage, so the current request is not swapped or recycled while a chunk is
	 * being described.
	 */
	private final byte syncFlag[] = new byte[0];
	private final int mPipeType;	// 1=Bluetooth 2=Wifi
	
	private FileTransferSenderImpl(int pipeType){
		mPipeType = pipeType;
	}
	
    private static class SingletonBluetoothHolder 
    {
        /**
         * The holder class is initialised on first use of getBluetoothInstance, and the JVM makes
         * that initialisation happen once even when threads race.
         */
        private static FileTransferSenderImpl INSTANCE = new FileTransferSenderImpl(1);
    }

    private static class SingletonWifiHolder
    {
        private static FileTransferSenderImpl INSTANCE = new FileTransferSenderImpl(2);
    }
    
    public static FileTransferSenderImpl getBluetoothInstance()
    {
        return getInstance(1);
    }
        
    public static FileTransferSenderImpl getWifiInstance()
    {
        return getInstance(2);
    }
    
    private static FileTransferSenderImpl getInstance(int pipeType)
    {
    	QRomLog.v(TAG, "getInstance pipeType = " + pipeType);
    	if (pipeType == 2){
    		// TIMEOUT is static and shared by both instances, so once the Wi-Fi instance has been
    		// requested the Bluetooth sender also waits 40 s; nothing in this class sets it back
    		// to 20 s.
    		TIMEOUT = 40000L;// Wifi超时设置为40秒
    		return SingletonWifiHolder.INSTANCE;
    	} else if (pipeType == 1){
            return SingletonBluetoothHolder.INSTANCE;
    	} else {
    		throw new RuntimeException("getInstance pipeType " + pipeType +" is wrong.");
    	}
    }
	
	/**
	 * Posted after each chunk write and removed when progress arrives, on cancel or on cleanUp; if
	 * none of these happens within TIMEOUT it runs on the handler thread and ends the transfer.
	 */
	private class SenderTimer implements Runnable {
		@Override
		public void run() {
			handleRecvResponseTimeout();
		}
	}
	
    private static long TIMEOUT = 20000L;// 数据传送超时设置为20秒。 单位为毫秒
    
	public void init() {
		QRomLog.d(TAG, "==================> FileTransferSenderImpl init() mPipeType = " + mPipeType + " =================>");
		
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        if(handlerThread.getLooper() != null) {
        	mEventHandler = new SenderEventHandler(handlerThread.getLooper());
        }
		
		mSenderTimer = new SenderTimer();
		
		mPipeHelperWriter = new PipeHelperWriter() {
			public boolean write(byte[] buffer, int size) {
				if (null == buffer) {
					QRomLog.w(TAG, "mPipeHelperWriter write mPipeType = " + mPipeType + ", buffer is NULL");
					return false;
				}
				
				// Reads the field once into a local, so a release on another thread that nulls
				// mCurRequest after this check cannot make the later getTaskId calls fail.
				FTSetupRequest curRequest = mCurRequest;
				if (curRequest == null) {
					QRomLog.w(TAG, "mPipeHelperWriter write mPipeType = " + mPipeType + ", mCurRequest is NULL");
					return false;
				}
				
				QRomLog.v(TAG, "mPipeHelperWriter write mPipeType = " + mPipeType
						+ ", size = " + size
						+ ", bufferLength = " + buffer.length
						+ ", mCurRequest = " + curRequest.toString());
				FTChunkRequest fileData = constructFileDataPackage(curRequest.getTaskId(), buffer, size);
				if (null == fileData) {
					QRomLog.w(TAG, "mPipeHelperWriter write mPipeType = " + mPipeType + ", fileData is NULL");
					return false;
				}
				
				// Example: a 100-byte serialized chunk becomes a 108-byte message, with 12 in the
				// first four bytes and 100 in the next four.
				byte[] msgContent = packData(12, fileData.toByteArray());
				long taskid = curRequest.getTaskId();
				
				if (mPipeType == 1) {
					// The handler passed along with the task id is the one whose handleMessage
					// reacts to what 4 and 5.
					PipeFactory.getPipe().sendData(msgContent, mEventHandler, taskid);
				} else if (mPipeType == 2) {
					WifiPipeHelperFactory.getInstance().sendData(msgContent, mEventHandler, taskid);
				} 
				
				// 超时时间内无反馈，视为超时
				QRomLog.i(TAG, "mPipeHelperWriter write mPipeType = " + mPipeType + ", postDelayed. TIMEOUT = " + TIMEOUT);
				// One timer is armed per chunk, and the next write arms a fresh one after
				// onProgressReceived has removed the old one.
				mEventHandler.postDelayed(mSenderTimer, TIMEOUT);
				
				return true;
			}
		};
	}
	
	public void onDestroy() {
		QRomLog.v(TAG, "onDestroy mPipeType = " + mPipeType);
		// Quits the handler thread's looper, so no posted timer or status message is processed
		// afterwards; init would have to run again to create a new thread.
		mEventHandler.getLooper().quit();
	}
	
	public void setSenderErrListener(onSenderErrListener l) {
		QRomLog.v(TAG, "setSenderErrListener mPipeType = " + mPipeType);
		callBack = l;
	}
	
	private void handleSendResult(PipeStatus pipeStatus) {
		QRomLog.i(TAG, "handleSendResult mPipeType = " + mPipeType + ", status = " + pipeStatus.toString());
		// Statuses 0, 4 and 5 drop the sender and current request and report error 1; every other
		// status is only logged.
		switch (pipeStatus.getStatus()) {
		case 0:
		case 4:
		case 5:
			releaseDataSender();
			
			if (null != callBack) {
				callBack.onError(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Frame layout: bytes 0–3 hold the command, bytes 4–7 the payload length, then the payload;
	 * both integers are encoded by BytesUtil.getBytes.
	 */
	private byte[] packData(int command, byte[] data) {
		QRomLog.v(TAG, "packData mPipeType = " + mPipeType + ", cmdType = " + command + ", dataLength = " + data.length);
		byte[] buffer = new byte[4 + 4 + data.length];

		int dataSize = data.length;
		System.arraycopy(BytesUtil.getBytes(command), 0, buffer, 0, 4);
		System.arraycopy(BytesUtil.getBytes(dataSize), 0, buffer, 4, 4);
		System.arraycopy(data, 0, buffer, 8, dataSize);
		return buffer;
	}

    /**
     * One DataSender is reused per instance and re-initialised with the handler and writer on each
     * send. If prepareToSend fails, error 2 is reported and mCurRequest stays set.
     */
    private void initDataSender(final FTSetupRequest request, long offSet) {
		QRomLog.v(TAG, "initDataSender mPipeType = " + mPipeType
				+ ", offSet = " + offSet
				+ ", request = " + request.toString());
		
    	synchronized (syncFlag) {
    		
    		mCurRequest = request;
    		
    		if(mSender == null) {
    			mSender = new DataSender(mPipeType);
    		}
    
    		mSender.init(mEventHandler, mPipeHelperWriter);
    		
    		if(mSender.prepareToSend(request, offSet)) {
    			mSender.startSending();
    		} else {
    			if(callBack != null) {
    				callBack.onError(2);
    			}
    		}
		}
    }

	private void releaseDataSender() {
		QRomLog.v(TAG, "releaseDataSender mPipeType = " + mPipeType);
		synchronized (syncFlag) {
			if (mSender != null) {
				mSender.cleanup();
			}
			
			// Recycles and nulls the request, so the writer and constructFileDataPackage see null
			// and stop building chunks for it.
			if (mCurRequest != null) {
				mCurRequest.recyle();
				mCurRequest = null;
			}
		}
	}
	
	private FTChunkRequest constructFileDataPackage(long taskid, byte[] buffer, int size) {
		if (null == mCurRequest) {
			QRomLog.w(TAG, "constructFileDataPackage mPipeType = " + mPipeType + ", mCurRequest is NULL. "
					+ " size = " + size
					+ ", bufferLength = " + buffer.length
					+ ", curReqId = " + taskid);
			return null;
		}
		
		QRomLog.v(TAG, "constructFileDataPackage mPipeType = " + mPipeType
				+ ", size = " + size
				+ ", bufferLength = " + buffer.length
				+ ", curReqId = " + taskid);
		FTChunk md = null;
		
		String fileName = null;
		long fileSize = 0;
		int transactionId = 0;
		// Checked again under the lock because a release may have cleared it after the unlocked
		// check; all three fields are copied inside the lock, so they come from the same request.
		synchronized (syncFlag) {
			if (null == mCurRequest) {
				return null;
			}
			fileName = mCurRequest.getFileName();
			fileSize = mCurRequest.getFileSize();
			transactionId = mCurRequest.getTransactionId();
		}
		
		int offset = 0;
		// Offset is 0 when no sender exists yet.
		if(mSender != null) {
			offset = mSender.getOffset();
		}
		
		QRomLog.i(TAG, "constructFileDataPackage mPipeType = " + mPipeType
				+ ", size = " + size
				+ ", bufferLength = " + buffer.length
				+ ", curReqId = " + taskid
				+ ", offset = " + offset
				+ ", fileSize = " + fileSize
				+ ", transactionId = " + transactionId
				+ ", fileName = " + fileName);
		
		md = new FTChunk(transactionId, fileName, fileSize, offset, size);
		
		// Copies only the first size bytes, so the buffer may be longer than the chunk.
		FTChunkRequest cd = new FTChunkRequest("file-chunk-data", taskid, md, BytesUtil.readBytes(buffer, 0, size));
		
		return cd;
	}
	
	/**
	 * 当收到接收端发来的进度响应时，通知发送端发送下一个chunk
	 */
	public void onProgressReceived(long taskId) {
		QRomLog.v(TAG, "onProgressReceived mPipeType = " + mPipeType + ", taskId = " + taskId + ", mCurRequest = " + mCurRequest);
		mEventHandler.removeCallbacks(mSenderTimer);
		if (null == mSender) {
			QRomLog.w(TAG, "onProgressReceived mPipeType = " + mPipeType + ", mSender is NULL");
			return;
		}
		QRomLog.v(TAG, "onProgressReceived mPipeType = " + mPipeType + ", sendNextChuck...");
		mSender.sendNextChuck();
	}
	
	public void cancelSendingFile() {
		QRomLog.v(TAG, "cancelSendingFile mPipeType = " + mPipeType);
		mEventHandler.removeCallbacks(mSenderTimer);
		releaseDataSender();
	}
	
	public void sendFile(final FTSetupRequest request, final long offSet){
		QRomLog.v(TAG, "sendFile mPipeType = " + mPipeType
				+ ", offSet = " + offSet
				+ ", request = " + request);
		// A null request is dropped silently; the log above concatenates it, so null prints as
		// text rather than throwing.
		if (null == request) {
			return;
		}
		
		initDataSender(request, offSet);
	}
	
	public void cleanUp() {
		QRomLog.v(TAG, "cleanUp mPipeType = " + mPipeType);
		mEventHandler.removeCallbacks(mSenderTimer);
		releaseDataSender();
	}
	
	private class SenderEventHandler extends Handler {
		public SenderEventHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			QRomLog.v(TAG, "SenderEventHandler handleMessage mPipeType = " + mPipeType + ", what = " + what);
			switch (what) {
			// Reports error 1 first, then removes the pending timer and releases the sender
			// through cancelSendingFile.
			case 4:
				if(callBack != null){
					callBack.onError(1);
				}
				cancelSendingFile();
				break;
			case 5: {
				// The PipeStatus for what 5 arrives in msg.obj.
				PipeStatus pipeStatus = (PipeStatus)msg.obj; 
				handleSendResult(pipeStatus);
				break;
			}
			default:
				QRomLog.w(TAG, "SenderEventHandler handleMessage mPipeType = " + mPipeType + ", unkown message type what = " + what);
				break;
			}
		}
	}
	
	/**
	 * Runs on the handler thread through SenderTimer; it reports error 18 and then releases the
	 * sender and current request.
	 */
	public void handleRecvResponseTimeout() {//超时，释放资源
		QRomLog.v(TAG, "handleRecvResponseTimeout mPipeType = " + mPipeType);
		if (null != callBack) {
			callBack.onError(18);
		}
		releaseDataSender();
	}
}
