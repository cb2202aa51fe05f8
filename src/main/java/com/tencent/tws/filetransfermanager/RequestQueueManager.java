/*
 * Holds pending FTSetupRequests for one pipe in two lists, a high-priority list and a normal one,
 * and picks the list from the file extension and a one-line asset config. When the config reads
 * zip=high, zip files go to the high list; otherwise zip files go to the normal list and every
 * other type goes to high. get returns the head of the high list before the normal one without
 * removing it, so callers remove a task when it ends. The listener is told about a new
 * high-priority request only while no high-priority task is marked running. A request whose
 * checksum and source path both match a queued one, ignoring case, is not queued again.
 */
package com.tencent.tws.filetransfermanager;

import com.tencent.tws.filetransfermanager.listener.onHighPriorityTaskReceivedListener;
import com.tencent.tws.filetransfermanager.model.FTSetupRequest;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.util.FileUtils;
import com.tencent.tws.util.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.log.QRomLog;

/**
 * 
 *  数据发送队列管理器
 *  
 */
public class RequestQueueManager {
	private static final String TAG = "RequestQueueManager";

	private final String ASSET_FILE_NAME = "ftConfig.ini";
	
	/**
	 * Set only by initPriorityInfoFromConfig; it stays false when the asset is empty, which makes
	 * non-zip files the high-priority ones.
	 */
	boolean isZipHighPriority = false;
	
	private final String HIGH_PRI_FILE_TYPE = "zip";
	
	private final String HIGH_PRI_FLAG = "high";
	
	private List<FTSetupRequest> normalPriorityQueue = null;
	
	private List<FTSetupRequest> highPriorityQueue = null;
	
	/**
	 * Set by get according to which list supplied the head; add reads it to decide whether to call
	 * the listener.
	 */
	boolean isHighPriTaskRuning = false;
	
	onHighPriorityTaskReceivedListener listener;
	
	private final int mPipeType;
	
	public RequestQueueManager(onHighPriorityTaskReceivedListener callBack, int pipeType) {
		QRomLog.v(TAG, "RequestQueueManager pipeType = " + pipeType);
		listener = callBack;
		mPipeType = pipeType;
		
		// Runs before the lists exist; it only sets isZipHighPriority.
		initEnv();
		
		// Copy-on-write lists copy their array on each add or remove, so a reader already going
		// through the list is not disturbed by a write from another thread.
		normalPriorityQueue = new CopyOnWriteArrayList<FTSetupRequest>();
		highPriorityQueue = new CopyOnWriteArrayList<FTSetupRequest>();
	}
	
	public void initEnv() {
		QRomLog.v(TAG, "initEnv mPipeType = " + mPipeType);
		initPriorityInfoFromConfig();
	}
	
	public boolean initPriorityInfoFromConfig() {
		QRomLog.v(TAG, "initPriorityInfoFromConfig mPipeType = " + mPipeType);
		String configString = "";
		configString = FileUtils.getConfigFromAsserts(GlobalObj.g_appContext, ASSET_FILE_NAME);
		if (StringUtils.isEmpty(configString)) {
			QRomLog.e(TAG, "initPriorityInfoFromConfig configString is null. mPipeType = " + mPipeType);
			return false;
		}
		
		// Splits at the first '='. Example: "zip = high" gives key "zip " and value " high", and
		// both match after trimming, ignoring case. Text with no '=' makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		String key = configString.substring(0, configString.indexOf("="));
		String value = configString.substring(configString.indexOf("=") + 1, configString.length());
		QRomLog.i(TAG, "initPriorityInfoFromConfig mPipeType = " + mPipeType
				+ ", key = " + key
				+ ", value = " + value
				+ ", configString = " + configString);
		
		if (key.trim().equalsIgnoreCase(HIGH_PRI_FILE_TYPE.trim())
				&& value.trim().equalsIgnoreCase(HIGH_PRI_FLAG.trim())) {
			QRomLog.d(TAG, "initPriorityInfoFromConfig ZIP优先 mPipeType = " + mPipeType);
			isZipHighPriority = true;
		}
		
		if (!isZipHighPriority) {
			QRomLog.d(TAG, "initPriorityInfoFromConfig other优先 mPipeType = " + mPipeType);
		}
		
		return true;
	}
	
	private boolean contain(FTSetupRequest request) {
		QRomLog.d(TAG, "contain");
		return isNormalQueueContain(request)
				|| isHighQueueContain(request);
	}
	
	private boolean isHighQueueContain(FTSetupRequest request) {
		FTSetupRequest setup = null;
		for (int i = 0; i < highPriorityQueue.size(); i++) {
			setup = highPriorityQueue.get(i);
			if (request.getChecksum().equalsIgnoreCase(setup.getChecksum())
					&& request.getSrcFilePath().equalsIgnoreCase(setup.getSrcFilePath())) {
				return true;
			}
		}
		
		return false;
	}
	
	private boolean isNormalQueueContain(FTSetupRequest request) {
		FTSetupRequest setup = null;
		for (int i = 0; i < normalPriorityQueue.size(); i++) {
			setup = normalPriorityQueue.get(i);
			if (request.getChecksum().equalsIgnoreCase(setup.getChecksum())
					&& request.getSrcFilePath().equalsIgnoreCase(setup.getSrcFilePath())) {
				return true;
			}
		}
		return false;
	}
	
	public void add(FTSetupRequest request) {
		QRomLog.v(TAG, "add mPipeType = " + mPipeType
				+ ", request = " + request.toString());
		if (!contain(request)) {
			// The extension is compared with "zip" ignoring case, so "ZIP" counts too.
			String fileType = FileUtils.getFileExtension(request.getFileName());
			if (isZipHighPriority) {
				QRomLog.d(TAG, "add zip high priority. mPipeType = " + mPipeType);
				if(fileType.equalsIgnoreCase(HIGH_PRI_FILE_TYPE)) {
					highPriorityQueue.add(request);
					// While a high-priority task is running, new high-priority requests only join
					// the list and the listener is not called.
					if(!isHighPriTaskRuning) {
						listener.onHighPriorityTaskReceived();
					}
				} else {
					normalPriorityQueue.add(request);
				}
			} else {
				if (fileType.equalsIgnoreCase(HIGH_PRI_FILE_TYPE)) {
					normalPriorityQueue.add(request);
				} else {
					highPriorityQueue.add(request);
					if(!isHighPriTaskRuning) {
						listener.onHighPriorityTaskReceived();
					}
				}
			}
		} else {
			QRomLog.d(TAG, "mPipeType = " + mPipeType
					+ ", the requset is already in the task queue. request = " + request.toString());
		}
	}
	
	public FTSetupRequest get() {
		QRomLog.v(TAG, "get mPipeType = " + mPipeType);
		// The head stays in the list; only the running flag changes.
		if (!highPriorityQueue.isEmpty()) {
			isHighPriTaskRuning = true;
			return highPriorityQueue.get(0);
		}
		
		if (!normalPriorityQueue.isEmpty()) {
			isHighPriTaskRuning = false;
			return normalPriorityQueue.get(0);
		}
		
		// When both lists are empty, null is returned and the flag keeps its last value.
		return null;
	}
	
	public boolean isEmpty() {
		QRomLog.d(TAG, "isEmpty mPipeType = " + mPipeType);
		return (normalPriorityQueue.isEmpty() && highPriorityQueue.isEmpty());
	}
	
	public int size() {
		return normalPriorityQueue.size() + highPriorityQueue.size();
	}
	
	public void remove(FTSetupRequest request) {
		QRomLog.v(TAG, "remove request = " + request);
		if(null == request) {
			return;
		}
		
		// The contain checks match on checksum and path, but List.remove drops the first element
		// that FTSetupRequest.equals finds equal to request.
		if(isNormalQueueContain(request)) {
			normalPriorityQueue.remove(request);
		}
		
		if(isHighQueueContain(request)) {
			highPriorityQueue.remove(request);
		}
	}
	
	/**
	 * 清空队列
	 */
	public void release() {
		// A non-empty list is cleared and set to null; a list that is already empty is kept as it
		// is.
		if (!normalPriorityQueue.isEmpty()) {
			normalPriorityQueue.clear();
			normalPriorityQueue = null;
		}
		if (!highPriorityQueue.isEmpty()) {
			highPriorityQueue.clear();
			highPriorityQueue = null;
		}
	}

	/**
	 * Returns the live list itself, so changes made by the caller change the queue.
	 */
	public List<FTSetupRequest> getNormalPriorityQueue() {
		return normalPriorityQueue;
	}

	public List<FTSetupRequest> getHighPriorityQueue() {
		return highPriorityQueue;
	}
}
