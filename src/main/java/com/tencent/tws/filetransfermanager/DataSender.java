/*
 * Reads a local file in fixed-size chunks and hands each chunk to a PipeHelperWriter, one chunk
 * per request, on a dedicated handler thread. The caller runs init, then prepareToSend, which
 * starts the thread and opens the source at the resume offset, then startSending for the first
 * chunk. Each later chunk is triggered by sendNextChuck, which posts the shared send task to the
 * worker. sendChunk tracks the absolute number of bytes read and, once it equals the requested
 * size, marks the transfer complete and closes the file. cleanup cancels, stops the thread and
 * closes the file.
 */
package com.tencent.tws.filetransfermanager;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.filetransfermanager.listener.PipeHelperWriter;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import qrom.component.log.QRomLog;

public class DataSender {
	private final static String TAG = "DataSender";
	private final int mPipeType;
	/**
	 * Used both as the send buffer size and as the bytes requested per read; CHUNK_LENGTH larger
	 * than PACKET_LENGTH would make the read throw IndexOutOfBoundsException, which sendChunk
	 * catches.
	 */
	private static int PACKET_LENGTH = 0x18000;
	private static int CHUNK_LENGTH = PACKET_LENGTH;
	private int mTotalReadBytes;
	private boolean mIsComplete;
	private boolean mCancelTransfer;
	private byte[] mSendBuffer;
	private RandomAccessFile mRandomAccessFile;
	private FTSetupRequest mFileRequest;
	private Handler mEventHandler;
	private PipeHelperWriter mDataWriter;
	private Runnable mSendChunkTask;
	private Handler mDataHandler;
	/**
	 * Static count of open source files across all senders, incremented on open and decremented on
	 * close.
	 */
	private static int fileCount = 0;

	public DataSender(int pipeType) {
		this.mPipeType = pipeType;

		if (mPipeType == 2) {
		}
	}

	HandlerThread handlerthread;
	/**
	 * Static count of send-task executions, reset by init.
	 */
	private static int count = 0;

	/**
	 * init the data sending task and the necessary parameters.
	 */
	public void init(Handler eventHandler, PipeHelperWriter handler) {
		QRomLog.v(TAG, "init mPipeType = " + mPipeType + ",  PACKET_LENGTH = " + PACKET_LENGTH);
		mSendBuffer = new byte[PACKET_LENGTH];
		count = 0;
		// One runnable is created per init and reused for every chunk post.
		mSendChunkTask = new Runnable() {
			@Override
			public void run() {
				++count;
				sendChunk();
			}
		};
		mCancelTransfer = false;
		mIsComplete = false;

		mEventHandler = eventHandler;
		mDataWriter = handler;
	}

	private void closeRaf() {
		QRomLog.v(TAG, "closeRaf mPipeType = " + mPipeType);
		try {
			if (mRandomAccessFile != null) {
				mRandomAccessFile.close();
				fileCount--;
			}
		} catch (IOException e) {
			// A failed close is reported as message code 2; finally still nulls the field, so
			// later sendChunk calls stop at the null check.
			Message msg = mEventHandler.obtainMessage(2);
			mEventHandler.sendMessage(msg);
		} finally {
			mRandomAccessFile = null;
		}
		QRomLog.d(TAG, "closeRaf() Done mPipeType = " + mPipeType);
	}

	protected boolean prepareStream(String filePath, long skipLength) {
		QRomLog.v(TAG, "prepareStream mPipeType = " + mPipeType + ", filePath = " + filePath + ", offset = "
				+ skipLength);

		Uri fileUri = Uri.parse(mFileRequest.getSrcFilePath());
		if (fileUri.getScheme() == null) {
			fileUri = Uri.fromFile(new File(fileUri.toString()));
		}

		// Only content and file schemes are opened, using the URI path directly; for any other
		// scheme nothing is opened, true is still returned, and sendChunk returns early on the
		// null stream.
		if ("content".equalsIgnoreCase(fileUri.getScheme()) || "file".equalsIgnoreCase(fileUri.getScheme())) {
			try {
				mRandomAccessFile = new RandomAccessFile(fileUri.getPath(), "r");
				mRandomAccessFile.seek(skipLength);
				fileCount++;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				QRomLog.e(TAG, "FileNotFoundException:" + e);
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				QRomLog.e(TAG, "IOException:" + e);
				return false;
			}
		}

		return true;
	}

	/**
	 * send chunk of bytes to the pipe writer.
	 */
	private void sendChunk() {
		if (mRandomAccessFile == null) {
			QRomLog.e(TAG, "sendChunk " + "mRandomAccessFile is NULL. mPipeType = " + mPipeType);
			return;
		}

		if (mFileRequest == null) {
			QRomLog.e(TAG, "sendChunk " + "mFileRequest is NULL. mPipeType = " + mPipeType);
			return;
		}

		long fileSize = mFileRequest.getFileSize();
		QRomLog.i(TAG, "sendChunk mPipeType = " + mPipeType + ", fileSize = " + fileSize + ", mIsComplete = "
				+ mIsComplete + ", mCancelTransfer = " + mCancelTransfer);

		if (mIsComplete || mCancelTransfer) {
			QRomLog.d(TAG, "sendChunk already completed sending or canceld. mPipeType = "
					+ mPipeType);
			// After completion or cancel, running the task stops the worker's looper.
			mDataHandler.removeCallbacksAndMessages(mSendChunkTask);
			mDataHandler.getLooper().quit();
			return;
		}

		int readedSize = 0;
		try {
			if (mRandomAccessFile != null) {
				// Reads up to CHUNK_LENGTH bytes from the current position; near the end of the
				// file a short read returns fewer, and -1 at end of file is only logged without
				// advancing the total.
				readedSize = mRandomAccessFile.read(mSendBuffer, 0, CHUNK_LENGTH);
			}
		} catch (IOException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "IOException happened when read from InputStream: " + e);
		} catch (IndexOutOfBoundsException e2) {
			e2.printStackTrace();
			QRomLog.e(TAG, "IndexOutOfBoundsException happened: " + e2);
		}

		QRomLog.d(TAG, "sendChunk mPipeType = " + mPipeType + ", readedSize = " + readedSize + ", mTotalReadBytes = "
				+ mTotalReadBytes);

		if (readedSize == -1) {
			QRomLog.e(TAG, "sendChunk read error. mPipeType = " + mPipeType);
		} else {
			mTotalReadBytes += readedSize;

			// A total beyond the requested size means the file holds more data than the request;
			// this chunk is dropped and nothing else is signalled.
			if (mTotalReadBytes > fileSize) {
				QRomLog.e(TAG, "sendChunk got wrong file data " + "mPipeType = " + mPipeType);
				return;
			}

			if (!mCancelTransfer) {
				// Only readedSize bytes of the buffer are valid, and the next read overwrites the
				// buffer.
				if (mDataWriter.write(mSendBuffer, readedSize)) {
					// Completion is declared only after the final chunk has been written
					// successfully.
					if (mTotalReadBytes == fileSize) {
						mIsComplete = true;
						if (mDataHandler != null) {
							mDataHandler.removeCallbacksAndMessages(mSendChunkTask);
						}
						closeRaf();
					}
				} else {
					QRomLog.e(TAG, "sendChunk send Failed. Aborting File Transfer, mPipeType = " + mPipeType);
				}
			}
		}

		QRomLog.d(TAG, "sendChunk finish send chunk. mPipeType = " + mPipeType);
	}

	/**
	 * get current position in sending file
	 */
	public int getOffset() {
		// Absolute position, including the resume offset.
		return mTotalReadBytes;
	}

	/**
	 * clean up the data sending task and the necessary parameters.
	 */
	public void cleanup() {
		QRomLog.d(TAG, "cleanup mPipeType = " + mPipeType);

		if (mDataHandler != null) {
			mDataHandler.removeCallbacksAndMessages(mSendChunkTask);
			mDataHandler.getLooper().quit();
			handlerthread.quitSafely();
		}
		mCancelTransfer = true;
		closeRaf();
	}

	/**
	 * prepare to send the file
	 */
	boolean prepareToSend(FTSetupRequest request, long skipLength) {
		QRomLog.v(TAG, "prepareToSend mPipeType = " + mPipeType + ", offset = " + skipLength + ", setuprequest = "
				+ request);

		mFileRequest = request;
		String sendFileUri = request.getSrcFilePath();

		handlerthread = new HandlerThread("DataSender");
		handlerthread.start();
		if (handlerthread.getLooper() != null) {
			mDataHandler = new Handler(handlerthread.getLooper());
		}
		// Counting starts at the resume offset, so comparisons with the file size use absolute
		// positions.
		mTotalReadBytes = (int) skipLength;
		return prepareStream(sendFileUri, skipLength);
	}

	/**
	 * start sending the file data.
	 */
	void startSending() {
		// The first chunk is read on the caller's thread; later chunks run on the worker through
		// sendNextChuck.
		sendChunk();
	}

	/**
	 * handle next chunk of bytes
	 */
	public void sendNextChuck() {
		QRomLog.i(TAG, "sendNextChuck mPipeType = " + mPipeType + ", mIsComplete = " + mIsComplete
				+ ", mCancelTransfer = " + mCancelTransfer);
		// Once the transfer is complete or cancelled, no further task is posted.
		if (mIsComplete || mCancelTransfer) {
			return;
		}

		mDataHandler.post(mSendChunkTask);
	}
}
