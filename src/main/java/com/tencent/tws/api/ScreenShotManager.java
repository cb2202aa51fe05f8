/*
 * Requests full-screen captures from a screenshot service in another package and delivers each
 * result code to the caller's listener. Every request gets an increasing id and is handed to a
 * single worker thread. There it is either sent over the bound service interface or parked in a
 * queue until the binding completes, while its listener is kept in a map keyed by that id. Results
 * arrive on a binder callback, which forwards the id and code to a handler on the looper of the
 * thread that built the manager; there the listener is removed and called. Bind failures are
 * retried every 500 ms a bounded number of times, a disconnect fails every waiting listener, and a
 * stop drops all outstanding work without callbacks.
 */
package com.tencent.tws.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
* @ClassName: ScreenShotManager 
* @Description: 手表截屏api
 */
public class ScreenShotManager implements Handler.Callback{
	
	public static final String TAG = ScreenShotManager.class.toString();
	
	private final Context mContext;
	//worker thread
	private HandlerThread mWorkerThread;
	private Handler mThreadHandler;
	
	/**
	 * Source of request ids: getAndIncrement yields 0, 1, 2 and so on, so each request of this
	 * instance carries a distinct id, used both as the key in mFocusIdListenerMap and as the id
	 * sent to the service.
	 */
	private AtomicLong mNumber = new AtomicLong(0);
	
	/**
	 * Message codes for the worker handler, dispatched in handleMessage.
	 */
	public static final int WHEN_SERVICE_CONNECT = 1;
	public static final int WHEN_SERVICE_DISCONNECT = 2;
	public static final int STOP_SCREENSHOT_SERVICE = 3;
	public static final int PROCESS_SEND_QUEUE = 4;
	public static final int PROCESS_RETRY_SEND = 5;
	
	/**
	 * Set true as soon as bindService accepts the intent, before onServiceConnected has delivered
	 * mService, so a true value does not mean mService is ready; cleared by onServiceDisconnected
	 * and handleStopServiceManager.
	 */
	private boolean mServiceHasConnnect = false;
	private static final String sScreenShotServiceIntent = "com.tws.commonbusiness.ScreenShotServiceRunEnv";
	private static final int sMaxRetryTimes = 6;
	/**
	 * Counts consecutive bind failures and is reset to 0 on a successful bind; compared with
	 * sMaxRetryTimes on the worker thread.
	 */
	private int mCurrentRetryTimes = 0;
	
	private static ScreenShotManager sInstance;
	
	/**
	 * Synchronized lazy singleton built from the application context; a null context throws. The
	 * thread of the first call also fixes the looper used for result callbacks, see
	 * FocusEventHandlerDelegate.
	 */
	public static synchronized ScreenShotManager getInstance(Context context){
		if(context == null){
			throw new NullPointerException("context is null");
		}
		if(context.getApplicationContext() == null){
			throw new NullPointerException("application context is null");
		}
		
		if(sInstance == null){
			sInstance = new ScreenShotManager(context.getApplicationContext());
		}
		return sInstance;
	}
	
	private ScreenShotManager(Context context){
		mContext = context;
		init(mContext);
	}
	
	/**
	 * Runs after the field initializers, so the delegate handler and listener map already exist;
	 * the worker handler is created before the first bind because onServiceConnected posts to it.
	 */
	private void init(Context context){
		mWorkerThread = new HandlerThread("ScreenShotManager");
		mWorkerThread.start();
		mThreadHandler = new Handler(mWorkerThread.getLooper(), this);
		//bind
		bindConnectService();
		
		//init span
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		// This device's screen size in pixels; every request asks the service for this full width
		// and height.
		mScreentHeightPix = displayMetrics.heightPixels;
		mScreenWidthPix = displayMetrics.widthPixels;
	}
	
	/**
	 * 
	 * @Description: 直接抓当前手表图片，此操作会有延迟，回调在主线程上
	 * @param outputFile
	 * @param callBack
	 */
	public void captureWatchFullScreenToPhone(String outputFile,ScreenShotResponseListener callBack){
		// RequestParams is built on the caller's thread, so a null callBack throws here rather
		// than on the worker.
		RequestParams param = new RequestParams(mNumber.getAndIncrement(),false,mScreenWidthPix,mScreentHeightPix,outputFile,callBack);
		mThreadHandler.obtainMessage(PROCESS_SEND_QUEUE, param).sendToTarget();
	}

	/**
	 * 
	 * @Description: 关闭截屏manager
	 */
	public void closeScreenShotManager(){
		mThreadHandler.sendEmptyMessage(STOP_SCREENSHOT_SERVICE);
	}
	
	/**
	 * 
	* @Title: ensureServiceConnect 
	* @Description: 保证手表进程中的screenshotservice有拉起来
	* @return boolean
	 */
	private boolean ensureServiceConnect(){
		if(mServiceHasConnnect){
			return true;
		}
		// A true result only means bindService accepted the intent; mService may stay null until
		// onServiceConnected runs.
		if(bindConnectService()){
			mCurrentRetryTimes = 0;
			mServiceHasConnnect = true;
			return true;
		}else{
			// Each failure raises the count that the send and retry paths check against
			// sMaxRetryTimes.
			mCurrentRetryTimes ++;
			return false;
		}
	}
	
	private boolean bindConnectService(){
		Intent intent = new Intent();
		intent.setAction(sScreenShotServiceIntent);
		intent.setPackage("com.tencent.tws.watchside");
		boolean result = mContext.bindService(intent, mScreenShotConnection, Context.BIND_AUTO_CREATE);
		return result;
	}
	
	private void unBindConnectService(){
		Intent intent = new Intent();
		intent.setAction(sScreenShotServiceIntent);
		mContext.unbindService(mScreenShotConnection);
	}
	
	private ScreenShotResponseListener findScreenShotFocusListener(long id){
		return mFocusIdListenerMap.get(id);
	}
	private final Object mFocusListenerLock = new Object();
    private final ConcurrentHashMap<Long, ScreenShotResponseListener> mFocusIdListenerMap = new ConcurrentHashMap<Long, ScreenShotResponseListener>();
	/**
	 * Delivers result codes on the looper of the thread constructing the manager, falling back to
	 * the main looper when that thread has none.
	 */
	private class FocusEventHandlerDelegate{
		private final Handler mHandler;
		
		FocusEventHandlerDelegate(){
			Looper looper;
			if((looper = Looper.myLooper())  == null){
				looper = Looper.getMainLooper();
			}
			if(looper != null){
				mHandler = new Handler(looper){

					@Override
					public void handleMessage(Message msg) {
						ScreenShotResponseListener listener = null;
						synchronized (mFocusListenerLock) {
							// msg.obj carries the request id and msg.what the result code from the
							// service.
							listener = findScreenShotFocusListener((Long)msg.obj);
						}
						if(listener != null){
							// Removing before calling means a second result for the same id finds
							// no listener and is ignored.
							mFocusIdListenerMap.remove((Long)msg.obj);
							listener.onResponseCallBack(msg.what);
							Log.d(TAG, "listener callback is ok");
						}
					}
					
				};
			}else{
				mHandler = null;
				throw new NullPointerException("mHandler is null,because of getMainLooper operation fail");
			}
		}
		
		Handler getHandler(){
			return mHandler;
		}
	}
	
	int mScreentHeightPix = 0;
	int mScreenWidthPix = 0;
	
	private static class RequestParams{
		
		public long mId;
		public Rect mRect;
		public boolean mCallFromApp;
		public String mFilePath;
		public ScreenShotResponseListener mCallBackListener;
		
		/**
		 * 
		 * @param number 请求编号
		 * @param callFromWidget 是否是小部件发起
		 * @param width   图片宽度，单位像素
		 * @param height 图片高度，单位像素
		 * @param filePath 保存路径
		 * @param listener 回调
		 */
		public RequestParams(long number,boolean callFromWidget,int width,int height,
				String filePath,ScreenShotResponseListener listener){
			mId = number;
			mCallFromApp = callFromWidget;
			// Only width() and height() of this rect are read, in sendTask.
			mRect = new Rect(0, 0, width, height);
			mFilePath = filePath;
			if(listener == null){
				throw new NullPointerException("your listener is nullpointer!");
			}
			mCallBackListener = listener;
		}
	}
	
	private BlockingQueue<RequestParams> mWaitSendRequest = new LinkedBlockingQueue<RequestParams>();
	
	/**
	 * Runs on the worker. With no service, or when the remote call throws, the listener gets
	 * SERVICE_BINDER_DIED at once on the worker thread instead of the delegate looper, and its map
	 * entry is dropped.
	 */
	private void sendTask(RequestParams param){
		if(param == null){
			throw new NullPointerException("sendTask encounter null pointer");
		}
		IScreenShotService service = mService;
		if(service == null){
			param.mCallBackListener.onResponseCallBack(ScreenShotResult.SERVICE_BINDER_DIED);
			mFocusIdListenerMap.remove(param.mId);
			return;
		}
		try {
			service.screenshot(param.mId, param.mRect.width(), param.mRect.height(), param.mFilePath, mICallBack);
			Log.e(TAG, "send task successfully");
		} catch (RemoteException e) {
			e.printStackTrace();
			param.mCallBackListener.onResponseCallBack(ScreenShotResult.SERVICE_BINDER_DIED);
			mFocusIdListenerMap.remove(param.mId);
			Log.e(TAG, "Dead object in sendTask");
		}
	}
	
	/**
	 * Constructed during field initialization, on the thread that first calls getInstance.
	 */
	private FocusEventHandlerDelegate mFocusEventsHandlerDelegate = new FocusEventHandlerDelegate();
	private IScreenShotCallBack mICallBack = new IScreenShotCallBack.Stub(){

		@Override
		public void dispatchScreenShotResult( long id, int retCode)
				throws RemoteException {
			// Called on a binder thread; hands the id and code to the delegate handler so
			// listeners run on its looper.
			Message msg = mFocusEventsHandlerDelegate.getHandler().obtainMessage(retCode,(Long)id);
			mFocusEventsHandlerDelegate.getHandler().sendMessage(msg);
			Log.d(TAG, "we receive back msg now "+":id -"+id +" resultcode -"+retCode);
		}
		
	};
	
	/**
	 * Flushes requests parked while mService was null; runs on the worker after onServiceConnected
	 * posts WHEN_SERVICE_CONNECT.
	 */
	private void handleServiceConnect(){
		for (RequestParams param : mWaitSendRequest) {
			sendTask(param);
		}
		mWaitSendRequest.clear();
	}
	
	/**
	 * Fails every listener still waiting for a result, then forgets them and any parked requests.
	 */
	private void handleServiceDisconncet(){
		Iterator<Map.Entry<Long, ScreenShotResponseListener>> it = mFocusIdListenerMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Long,ScreenShotResponseListener> listener = it.next();
			ScreenShotResponseListener focusListener = listener.getValue();
			if(focusListener != null){
				focusListener.onResponseCallBack( ScreenShotResult.SERVICE_BINDER_DIED);
			}
		}
		
		mWaitSendRequest.clear();
		mFocusIdListenerMap.clear();
	}
	
	/**
	 * Clears bookkeeping without calling any listener and drops every pending send or retry
	 * message on the worker handler.
	 */
	private void handleStopServiceManager(){
		if(mServiceHasConnnect){
			unBindConnectService();
		}
		mServiceHasConnnect = false;
		mWaitSendRequest.clear();
		mFocusIdListenerMap.clear();
		mThreadHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHEN_SERVICE_CONNECT:
			handleServiceConnect();
			break;
		case WHEN_SERVICE_DISCONNECT:
			handleServiceDisconncet();
			break;
		case STOP_SCREENSHOT_SERVICE:
			handleStopServiceManager();
			break;
		case PROCESS_SEND_QUEUE:
			final RequestParams param = (RequestParams)msg.obj;
			if(param == null){
				throw new NullPointerException("PROCESS_SEND_QUEUE encounter null pointer");
			}
			// Example with binding always failing: the first request sets the count to 1, and each
			// 500 ms retry raises it. Once it reaches 7, which is above sMaxRetryTimes of 6, new
			// requests fail at once through the delegate handler without being recorded or queued.
			if(!ensureServiceConnect()){
				if(mCurrentRetryTimes > sMaxRetryTimes){
					mFocusEventsHandlerDelegate.getHandler().post(new Runnable(){

						@Override
						public void run() {
							param.mCallBackListener.onResponseCallBack(ScreenShotResult.SERVICE_BINDER_DIED);
						}
						
					});
					return true;
				}
				
				// Keeps a single retry chain running however many requests arrive while unbound.
				if(!mThreadHandler.hasMessages(PROCESS_RETRY_SEND)){
				    mThreadHandler.sendEmptyMessageDelayed(PROCESS_RETRY_SEND, 500);
				}
			}
			// Reached when binding succeeded or retries remain; while mService is still null the
			// request waits in the queue for WHEN_SERVICE_CONNECT or the retry path.
			mFocusIdListenerMap.put(param.mId, param.mCallBackListener);
			if(mService == null){
				mWaitSendRequest.add(param);
			}else{
				sendTask(param);
			}
			break;
			
		case PROCESS_RETRY_SEND:
			if(!ensureServiceConnect()){
				// Retries continue while the count is at most 6. The failing attempt that makes it
				// 7 calls every parked request's listener with SERVICE_BINDER_DIED on the worker
				// thread.
				if(mCurrentRetryTimes <= sMaxRetryTimes){
				   //try again
				   mThreadHandler.sendEmptyMessageDelayed(PROCESS_RETRY_SEND, 500);
				}else{
					for (RequestParams errorRequest : mWaitSendRequest) {
						errorRequest.mCallBackListener.onResponseCallBack(ScreenShotResult.SERVICE_BINDER_DIED);
						mFocusIdListenerMap.remove(errorRequest.mId);
			        }
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}
	
	private IScreenShotService mService;
	private ServiceConnection mScreenShotConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Connection callbacks arrive on the app's main thread; the queue flush is posted to
			// the worker so it is serialized with request handling.
			mService = IScreenShotService.Stub.asInterface(service);
			mServiceHasConnnect = true;
			
			if(mThreadHandler == null){
				throw new NullPointerException("mThreadHandler is null");
			}
			mThreadHandler.sendEmptyMessage(WHEN_SERVICE_CONNECT);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears state and fails pending requests. The next request rebinds through ensureServiceConnect.
			mServiceHasConnnect = false;
			mService = null;
			mThreadHandler.sendEmptyMessage(WHEN_SERVICE_DISCONNECT);
		}
		
	};

}
