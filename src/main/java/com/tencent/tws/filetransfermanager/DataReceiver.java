/*
 * Receives a file as a stream of byte chunks and appends them to a destination file on a dedicated
 * worker thread, reporting progress, completion and errors to an event handler. The caller runs
 * init, then prepareToReceive, which starts the worker, creates the file if needed and opens it at
 * its current length so a partial file resumes where it stopped. Each handleChunk call queues the
 * buffer on one reusable WritingDataTask and posts it. The worker's writeData appends the buffer
 * and compares the running saved total with the requested size to send progress, finish, or an
 * overflow error. cleanup stops the worker and closes the output and speed-log files.
 */
package com.tencent.tws.filetransfermanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tws.filetransfermanager.model.Contant;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;
import com.tencent.tws.util.FileUtils;
import com.tencent.tws.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;

import qrom.component.log.QRomLog;

public class DataReceiver {
	private static final String TAG = "DataReceiver";
	private FTSetupRequest mRequest;
	/**
	 * Lock for raf and logFile; opening, writing and closing all synchronize on it, so a close
	 * from another thread waits for an in-progress write to finish.
	 */
	private byte[] syncFlag = new byte[0];
	private final int mPipeType;
	private final boolean LOG_FLAG = true;
	private RandomAccessFile logFile;
	/**
	 * Per-pipe speed log path chosen in the constructor: types 1 and 2 get fixed names, and any
	 * other type embeds its number, e.g. 3 gives twsSpeedText_3.txt under Contant.SAVE_PATH.
	 */
	private final String LOG_FILE_PATH;

	private Handler mEventHandler;
	private RandomAccessFile raf;
	/**
	 * Bytes in the destination file, including any resumed prefix; compared against the requested
	 * file size.
	 */
	private long mTotalSaved;
	/**
	 * Bytes written in this session only, used for the speed figure in postCompleteMsg.
	 */
	private long mTotalReceivedSize;
	private boolean mIsCancelTransfer;
	private boolean mIsCompleted;
	private String mFilePath;
	private WritingDataTask mWritingDataTask;
	private HandlerThread mReceiverWorker;
	private DataWritingHandler mWritingHandler;
	private long startTime;

	/**
	 * pipeType is integer to identify Pipetype 1 is for BTPipeType; 2 is for
	 * WIFIPipeType
	 */
	public DataReceiver(int pipeType) {
		this.mPipeType = pipeType;
		if (mPipeType == 1) {
			LOG_FILE_PATH = Contant.SAVE_PATH + "twsSpeedText_BT.txt";
		} else if (mPipeType == 2) {
			LOG_FILE_PATH = Contant.SAVE_PATH + "twsSpeedText_WIFI.txt";
		} else {
			LOG_FILE_PATH = Contant.SAVE_PATH + "twsSpeedText_" + mPipeType + ".txt";
		}
	}

	/**
	 * Must run before prepareToReceive and before any chunk arrives, since notifyError,
	 * postProgressMsg and writeData dereference mEventHandler and mRequest.
	 */
	public void init(Handler eventHandler, FTSetupRequest initFTrequest) {
		QRomLog.d(TAG, "------>DataReceiver init mPipeType = " + mPipeType + ", request = "
				+ initFTrequest.toString());
		mEventHandler = eventHandler;
		mRequest = initFTrequest;
		mIsCancelTransfer = false;
		mTotalSaved = 0;
	}

	/**
	 * create the receiver HandlerThread to handle the incoming data write.
	 */
	public void prepareToReceive(File dstFile) {
		QRomLog.v(TAG, "prepareToReceive mPipeType = " + mPipeType + ", file = " + dstFile.getAbsolutePath());
		mTotalSaved = 0;
		mTotalReceivedSize = 0;

		mReceiverWorker = new HandlerThread("DataReceiver");
		mReceiverWorker.start();

		// The writing handler is bound to the worker's looper; handleChunk posts to it, so chunks
		// must not arrive before this point.
		if (mReceiverWorker.getLooper() != null) {
			mWritingHandler = new DataWritingHandler(mReceiverWorker.getLooper());
		}

		// prepareReceiverFile
		if (!dstFile.exists()) {
			try {
				File parentFile = dstFile.getParentFile();
				boolean parentMkDirsResult = false;
				if (!parentFile.exists()) {
					parentMkDirsResult = parentFile.mkdirs();
				}
				QRomLog.i(TAG, "prepareToReceive mPipeType = " + mPipeType + ", parentFile "
						+ parentFile.getAbsolutePath() + ", parentMkDirsResult = " + parentMkDirsResult);
				boolean createFile = dstFile.createNewFile();
				QRomLog.v(TAG,
						"prepareToReceive mPipeType = " + mPipeType + ", file " + dstFile.getAbsolutePath() + ", createFile = " + createFile);
			} catch (IOException e) {
				notifyError(20);
				e.printStackTrace();
				QRomLog.w(TAG, "prepareToReceive mPipeType = " + mPipeType + ", ---- " + e.toString());
				return;
			}
		} else {
			mTotalSaved = dstFile.length();
		}

		initLogFile();

		// The file's current length becomes the resume offset; for example, a 4096-byte leftover
		// file makes the next write start at byte 4096, and those bytes count toward the expected
		// size.
		mTotalSaved = dstFile.length();
		QRomLog.i(TAG, "prepareToReceive mPipeType = " + mPipeType + ", mTotalSaved = " + mTotalSaved);
		if (!openOutputRafStream(dstFile.getPath(), mTotalSaved)) {
			// -1 marks that the output file could not be opened.
			mTotalSaved = -1;
		}
	}

	public void cleanup() {
		QRomLog.v(TAG, "cleanup mPipeType = " + mPipeType);
		// Setting the cancel flag first makes later handleChunk calls close the stream instead of
		// queuing writes.
		mIsCancelTransfer = true;
		if (mWritingHandler != null && mWritingDataTask != null) {
			mWritingHandler.removeCallbacksAndMessages(mWritingDataTask);
			mWritingDataTask = null;
		}
		if (mWritingHandler != null) {
			mWritingHandler.getLooper().quit();
			mReceiverWorker.quitSafely();
		}
		closeOutputStream();
	}

	public void handleChunk(byte[] buf) {
		QRomLog.v(TAG, "handleChunk mPipeType = " + mPipeType + ", bufferLength = " + buf.length);

		if (mIsCompleted || mIsCancelTransfer) {
			if (mEventHandler != null && mWritingDataTask != null) {
				mWritingHandler.removeCallbacksAndMessages(mWritingDataTask);
			}
			closeOutputStream();
		} else {
			// One task instance is reused for the whole transfer; each post schedules one run, and
			// each run writes exactly one queued buffer, so buffers are written in arrival order.
			if (mWritingDataTask == null) {
				mWritingDataTask = new WritingDataTask();
			}
			mWritingDataTask.setToWriteBuffer(buf);
			mWritingHandler.post(mWritingDataTask);
		}
	}

	protected boolean openOutputRafStream(String filepath, long offset) {
		QRomLog.v(TAG, "openOutputRafStream mPipeType = " + mPipeType + ", offset = " + offset + ", filePath = "
				+ filepath);
		mFilePath = filepath;
		// If raf is already open, the existing stream and its position are kept and true is
		// returned.
		synchronized (syncFlag) {
			if (raf == null) {
				try {
					raf = new RandomAccessFile(mFilePath, "rw");
					raf.seek(offset);
				} catch (FileNotFoundException e) {
					notifyError(20);
					e.printStackTrace();
					QRomLog.e(TAG, "FileOutputStream " + "FileNotFoundException" + e);
					return false;
				} catch (IOException e) {
					notifyError(20);
					e.printStackTrace();
					QRomLog.e(TAG, "IOException: " + e);
					return false;
				}
				return raf != null;
			}
			return true;
		}
	}

	protected void postProgressMsg(long received) {
		QRomLog.v(TAG, "postProgressMsg mPipeType = " + mPipeType + ", totalSaved = " + received + ", mRequest.getFileSize() = " + mRequest.getFileSize());
		
		long progress = 0;
		// Progress is a truncated integer percentage, e.g. 1500 of 4000 bytes gives 37; a zero
		// file size leaves it at 0 instead of dividing by zero.
		if(mRequest.getFileSize() != 0){
			progress = received * 100 / mRequest.getFileSize();
		}
		Bundle data = new Bundle();
		data.putLong("progress", progress);
		data.putString("file_name", mRequest.getFileName());
		data.putLong("task_id", mRequest.getTaskId());
		data.putLong("offset", received);
		// Message code 16 carries the progress bundle; the offset key holds the absolute byte
		// count, not the percentage.
		Message msg = mEventHandler.obtainMessage(16);
		msg.setData(data);

		mEventHandler.sendMessage(msg);
	}

	protected void finishFileTransfer(FTSetupRequest request) {
		QRomLog.v(TAG,
				"finishFileTransfer mPipeType = " + mPipeType + ", mFilePath = " + mFilePath + ", request = "
						+ request.toString());

		// rename the temp file.
		if (!FileUtils.fileRename(mFilePath, request.getDstFilePath())) {
			QRomLog.e(TAG, "finishFileTransfer mPipeType = "
					+ mPipeType + ", mFilePath = " + mFilePath
					+ ", dstFilePath = " + request.getDstFilePath() + ", File rename failed.");
		}
		postCompleteMsg(request.getTaskId(), request.getDstFilePath());
		if (mWritingDataTask != null) {
			mWritingHandler.removeCallbacksAndMessages(mWritingDataTask);
			mWritingDataTask = null;
		}
	}

	protected void postCompleteMsg(long taskid, String filePath) {
		QRomLog.v(TAG, "postCompleteMsg mPipeType = " + mPipeType + ", taskId = " + taskid + ", path = " + filePath);

		// startTime is set when the WritingDataTask is created, so the elapsed time runs from the
		// first chunk of the session.
		long costTime = System.currentTimeMillis() - startTime;
		if (costTime != 0) {
			// Bytes divided by milliseconds gives about KB/s, e.g. 2,000,000 bytes in 4000 ms
			// gives 500; the zero check above prevents division by zero.
			QRomLog.e(TAG, String.format("postCompleteMsg finish %s transfer, file size = %d B, current Receivedsize = %d cost time: %d ms 速率：%d KB/s",
					mRequest.getFileName(), mRequest.getFileSize(), 
					mTotalReceivedSize, costTime,
					mTotalReceivedSize / costTime));

			writeLog(String.format("%s\t%d\t%d\t%d\t%d\t%s\n", mRequest.getFileName(), mRequest.getFileSize(), mTotalReceivedSize, costTime, mTotalReceivedSize / costTime,StringUtils.getFormatDate()));
		}

		// Message code 15 reports completion with the task id and the final path.
		Message msg = mEventHandler.obtainMessage(15);
		Bundle data = new Bundle();
		data.putLong("task_id", taskid);
		data.putString("file_path", filePath);
		msg.setData(data);
		mEventHandler.sendMessage(msg);

	}

	protected boolean writeData(byte[] buf) {
		if (raf == null) {
			QRomLog.e(TAG, "writeData no outstream mPipeType = " + mPipeType);
			return false;
		}

		int toWriteLen = buf.length;
		QRomLog.i(TAG, "writeData toWriteLen = " + toWriteLen + ", mPipeType = " + mPipeType);
		// An empty buffer returns false without touching the counters.
		if (toWriteLen <= 0) {
			return false;
		}

		 long start = System.currentTimeMillis();

		try {
			// raf is checked again inside the lock because closeOutputStream may have nulled it
			// after the unlocked check above.
			synchronized (syncFlag) {
				if (raf != null)
					raf.write(buf);
			}
		} catch (IOException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "Write OutPutStream error:" + e);
			notifyError(20);
		}
		 QRomLog.i(TAG, "progress timeout problem: writeData time = " +
		 (System.currentTimeMillis() - start) + "ms length = " + toWriteLen +
		 ", mPipeType = " + mPipeType);

		start = System.currentTimeMillis();
		mTotalReceivedSize += toWriteLen;
		mTotalSaved += toWriteLen;

		long size = mRequest.getFileSize();
		QRomLog.v(TAG,
				"writeData mTotalSaved = " + mTotalSaved + ", requestFileSize = " + size
						+ ", mTotalReceivedSize = " + mTotalReceivedSize + ", mPipeType = " + mPipeType);

		// Three outcomes against the requested size: overflow sends error 17 and closes the file;
		// an exact match sends final progress, renames and completes; anything less only reports
		// progress.
		if (mTotalSaved > size) {
			// If we got more than we expected
			QRomLog.e(TAG, "writeData receivedSize greater than normal size, mPipeType = " + mPipeType);
			notifyError(17);

			if (mWritingDataTask != null) {
				mWritingHandler.removeCallbacksAndMessages(mWritingDataTask);
				mWritingDataTask = null;
			}
			closeOutputStream();
		} else if (mTotalSaved == size) {
			postProgressMsg(mTotalSaved);
			finishFileTransfer(mRequest);
			closeOutputStream();
		} else {
			postProgressMsg(mTotalSaved);
			 QRomLog.i(TAG, "progress timeout problem: writeData postProgressMsg time = " +
			 (System.currentTimeMillis() - start) + "ms length = " + toWriteLen + ", mPipeType = " + mPipeType);
		}
		return true;
	}

	private void notifyError(int errorCode) {
		QRomLog.v(TAG, "notifyError mPipeType = " + mPipeType + ", errorCode = " + errorCode);
		// Errors go out as message 17 with the specific code in arg1, e.g. 20 from the file I/O
		// failure paths and 17 when more bytes arrive than requested.
		Message msg = mEventHandler.obtainMessage(17);
		msg.arg1 = errorCode;
		Bundle data = new Bundle();
		data.putLong("task_id", mRequest.getTaskId());
		msg.setData(data);
		mEventHandler.sendMessage(msg);
	}

	protected void closeOutputStream() {
		QRomLog.v(TAG, "closeOutputStream mPipeType = " + mPipeType);
		Exception e = null;
		synchronized (syncFlag) {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e1) {
					e = e1;
					e.printStackTrace();
					QRomLog.e(TAG, "close raf failed: mPipeType = " + mPipeType + ", " + e.toString());
				} finally {
					// raf is nulled in finally, so even after a failed close writeData treats the
					// output as closed and rejects new chunks.
					raf = null;
				}
			}
			
			if (logFile != null) {
				try {
					logFile.close();
				} catch (IOException e1) {
					e = e1;
					e.printStackTrace();
					QRomLog.e(TAG, "close logFile failed: mPipeType = " + mPipeType + ", " + e.toString());
				} finally {
					logFile = null;
				}
			}
		}

	}

	/**
	 * Holds a FIFO of pending buffers shared by the posting thread and the worker; every add and
	 * remove locks the queue.
	 */
	public class WritingDataTask implements Runnable {
		private LinkedList<byte[]> queueBuffer;

		public WritingDataTask() {
			queueBuffer = new LinkedList<byte[]>();
			// Creating the task marks the transfer start used for the speed figure.
			startTime = System.currentTimeMillis();
		}

		public void setToWriteBuffer(byte[] senderBuf) {
			synchronized (queueBuffer) {
				queueBuffer.addLast(senderBuf);
			}
		}

		public byte[] getFirstToWriteBuffer() {
			byte[] rbyte = null;
			synchronized (queueBuffer) {
				if (queueBuffer.size() > 0) {
					rbyte = queueBuffer.removeFirst();
				}
			}
			return rbyte;
		}

		@Override
		public void run() {
			// Each run drains at most one buffer, matching the single post made for it in
			// handleChunk.
			if (queueBuffer.size() > 0) {
				writeData(getFirstToWriteBuffer());
			}
		}
	}

	private static final class DataWritingHandler extends Handler {
		public DataWritingHandler(Looper looper) {
			super(looper);
		}
	}
	
	protected boolean logNotExist = false;
	public void initLogFile(){
		File file = new File(LOG_FILE_PATH);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (!file.exists()) {
			// Records that the speed log was just created, so writeLog writes the column header
			// line before its first entry.
			logNotExist = true;
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void writeLog(String data){
		try {
			logFile = new RandomAccessFile(LOG_FILE_PATH, "rw");
			// Each call reopens the log and seeks to its end, so entries are always appended.
			logFile.seek(logFile.length());
			if (logFile != null) {
				if (logNotExist) {
					String writeString = String.format("%s\t%s\t%s\t%s\t%s\t%s\n",
							"FileName", "FileSize", "RecvSize", "Time", "Speed", "TimeStamp");
					String gbkData = new String(writeString.getBytes("8859_1"), "gbk");
					logFile.writeBytes(gbkData);
				}
				String gbkData = new String(data.getBytes("8859_1"), "gbk");
				logFile.writeBytes(gbkData);
			}
		} catch (IOException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "writing log failed: " + e);
		}
	}
}
