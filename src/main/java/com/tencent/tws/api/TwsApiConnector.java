/*
 * Base for API clients that reach a service in a companion package after checking, through a
 * version service, that the remote side supports this API. connectApi records the caller's
 * callback and binds the version service if needed. Once that service connects and the remote
 * version is at least the local one, the subclass's API service is bound; a binder already held is
 * reported straight to the new callback. Connection, disconnection and incompatibility are posted
 * to a handler on the main looper and delivered to the registered callbacks under this object's
 * lock. init must run before connectApi, because every bind and notification uses the handler and
 * context it sets.
 */
package com.tencent.tws.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.util.HashSet;

/**
 * 连接Api的通用类
 */
public abstract class TwsApiConnector {

	/**
	 * 初始化函数，使用前必须调用，抑制调用导致调用Api时导致异常
	 * @param context 上下文，用于调用bindService函数
	 */
	public void init(Context context){
		// Notifications run on the main looper regardless of which thread calls connectApi.
		m_oHandler = new Handler(context.getMainLooper(), m_oNotifyHandlerCallBack);
		m_oContext = context;
	}
	
	/**
	 * 获取Api的Binder对象
	 * @return 如果Api没有连接成功则返回空
	 */
	protected IBinder getService() {
		// Locks because m_oBinder is written by the connection callbacks on the main thread while
		// callers may read from any thread.
		synchronized (this) {
			return m_oBinder;
		}
	}
	
	/**
	 * 连接Api函数
	 * @param cb 连接成功或断开连接事件的回调函数，请务必使用外接口函数传入，否则Api没有被成功连接上
	 * @return 总是返回true
	 */
	protected boolean connectApi(ITwsApiConnectCallBack cb){
		synchronized (this) {
			//首先缓存connectApi的CallBack
			recordApiCallBackIfNeed(cb);
			
			//当有Api初始化过后不需要再次初始化
			if(null != m_oBinder){
				// Only this callback is told; callbacks already registered were notified when the
				// binder arrived.
				postNotifyApiConnected(cb);
				return true;
			}
			
			//判断是否可以继续绑定Api
			if(!canContinueToBindApiService()){
				return true;
			}
			
			//绑定api
			bindApiService();
			return true;
		}
	}
	
	/**
	 * 断开connectApi函数连接的Api，实际上做法就是解除之前connectApi时注册传入的回调函数的引用，无其他操作
	 * @param cb connectApi传入的回调函数，断开连接
	 */
	protected void disconnectApi(ITwsApiConnectCallBack cb) {

		synchronized (this) {
			getSetOfConnectCallBack().remove(cb);
		}
	}
	
	/**
	 * 确认bind Service是否可以继续
	 * @return true表示通过检测，可以进行bindService操作
	 */
	private boolean canContinueToBindApiService() {
		// The first call only starts binding the version service and returns false.
		// m_oApiVerServiceCon then binds the API service when compatible, so connectApi need not
		// be called again.
		if (null == m_oApiVersionService) {
			bindTwsVersionService();
			return false;
		} else {
			try {
				if (apiCompatible()) {
					return true;
				} else {
					postNotifyApiUnCompatible();
					return false;
				}
			} catch (RemoteException e) {
				//RemoteException，先不管，重试
				return false;
			}
		}
	}

	/**
	 * bind 手机桌面或者手表桌面进程中运行的Api版本管理的Service
	 * @return true表示bind成功，其他不代表
	 */
	private boolean bindTwsVersionService() {
		boolean isBindTusApiVersionServiceSuc = false;
		Intent apiVerServiceIntent = new Intent(API_SERVICE_ACTION);
		apiVerServiceIntent.setPackage(getBindPkgName());
		isBindTusApiVersionServiceSuc = m_oContext.bindService(apiVerServiceIntent, m_oApiVerServiceCon, Context.BIND_AUTO_CREATE);
		return isBindTusApiVersionServiceSuc;
	}

	/**
	 * bind Api的Service
	 * @return true表示bind成功，其他不代表
	 */
	private boolean bindApiService() {
		boolean isBindTusApiSuc = false;
		
		Intent intent = getBindIntent();
		
		intent.setPackage(getBindPkgName());
		isBindTusApiSuc = m_oContext.bindService(intent, m_oServiceCon, Context.BIND_AUTO_CREATE);
		return isBindTusApiSuc;
	}

	private boolean apiCompatible() throws RemoteException {
		ApiVersionResult queryAPIVersionResult = null;
		queryAPIVersionResult = m_oApiVersionService.getTwsApiVersion(getApiName());
		if (queryAPIVersionResult == null || !queryAPIVersionResult.apiExist()) {
			return false;
		} else if (TwsApiVersion.getApiVersion(getApiName()) <= queryAPIVersionResult.apiVersion()) {//判断版本
			return true;
		}
		return false;
	}
	
	private String getBindPkgName() {
		// TwsApiCfg.API_SIDE_TYPE picks the target: the phone type binds PHONE_SIDE_PKG, any other
		// type WATCH_SIDE_PKG.
		if(TwsApiCfg.API_SIDE_TYPE == TwsApiCfg.TwsApiSideType.TYPE_PHONE){
			return PHONE_SIDE_PKG;
		}
		return WATCH_SIDE_PKG;
	}
	
	/**
	 * 由子类定义实际使用的ApiName
	 * @return 返回实际使用的ApiName
	 */
	protected abstract String getApiName();
	
	/**
	 * 由子类定义bind Api service的Intent
	 * @return 返回具体的intent对象，会被用于bind Api service操作
	 */
	protected abstract Intent getBindIntent();
	
	/**
	 * 触发Api连接成功回调的时机
	 * @param obj 连接Api的回调函数，由connectApi函数传入的cb参数
	 */
	private void postNotifyApiConnected(ITwsApiConnectCallBack obj) {
		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_CONNECTED_ON_DST_CALLBACK;
		msg.obj = obj;
		m_oHandler.sendMessage(msg);
	}
	
	private void postNotifyApiDisconnected(){
		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_DISCONNECT_ON_ALL_CALLBACK;
		m_oHandler.sendMessage(msg);
	}

	private void postNotifyApiConnected(){
		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_CONNECTED_ON_ALL_CALLBACK;
		m_oHandler.sendMessage(msg);
	}
	
	private void postNotifyApiUnCompatible() {
		Message msg = Message.obtain();
		msg.what = MSG_NOTIFY_API_UNCOMPATIBLE;
		m_oHandler.sendMessage(msg);
	}
	
	private void notifyApiUnCompatible() {
		HashSet<ITwsApiConnectCallBack> cbList = new HashSet<ITwsApiConnectCallBack>(getSetOfConnectCallBack());
		
		for (ITwsApiConnectCallBack callBack : cbList) {
			callBack.onApiUncompatible();
		}
	}
	/**
	 * 触发Api连接成功回调的具体操作
	 * @param msg 传入的msg参数，用于判断是否传入的CallBack在缓存中
	 */
	private void notifyApiConnected(Message msg) {
		ITwsApiConnectCallBack cb = (ITwsApiConnectCallBack)msg.obj;
		
		//如果传入的Call Back还在set里面则调用
		HashSet<ITwsApiConnectCallBack> cbSet = getSetOfConnectCallBack();
		// A callback removed by disconnectApi after the post but before delivery is skipped here.
		if(!cbSet.contains(cb)){
			return;
		}
		cb.onConnect(this);
	}
	
	private void notifyApiDisconnected(){
		// Iterates a copy because callbacks run on the lock-holding thread and may call
		// disconnectApi, which would otherwise change the set mid-iteration.
		HashSet<ITwsApiConnectCallBack> cbSet = new HashSet<ITwsApiConnectCallBack>(getSetOfConnectCallBack());
		for (ITwsApiConnectCallBack cb : cbSet) {
			cb.onDisconnect();
		}		
	}
	
	private void notifyApiConnected(){
		HashSet<ITwsApiConnectCallBack> cbSet = new HashSet<ITwsApiConnectCallBack>(getSetOfConnectCallBack());
		for (ITwsApiConnectCallBack cb : cbSet) {
			cb.onConnect(this);
		}		
	}
	
	private void recordApiCallBackIfNeed(ITwsApiConnectCallBack cb) {
		HashSet<ITwsApiConnectCallBack> cbSet = getSetOfConnectCallBack();
		if(!cbSet.contains(cb)){
			cbSet.add(cb);
		}
	}
	
	private Handler.Callback m_oNotifyHandlerCallBack = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			// Shares the lock with connectApi and the connection callbacks, so callbacks see a
			// consistent binder and callback set.
			synchronized (TwsApiConnector.this) {
				switch (msg.what) {
					case MSG_NOTIFY_CONNECTED_ON_DST_CALLBACK:
						TwsApiConnector.this.notifyApiConnected(msg);
						return true;
					case MSG_NOTIFY_CONNECTED_ON_ALL_CALLBACK:
						TwsApiConnector.this.notifyApiConnected();
						return true;
					case MSG_NOTIFY_DISCONNECT_ON_ALL_CALLBACK:
						TwsApiConnector.this.notifyApiDisconnected();
						return true;
					case MSG_NOTIFY_API_UNCOMPATIBLE:
						TwsApiConnector.this.notifyApiUnCompatible();
						break;
					default:
						break;
				}
				return false;
			}
		}
	};
	
	/**
	 * 判断Api是否被成功bind的Service
	 */
	private ServiceConnection m_oServiceCon = new ServiceConnection(){
		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (TwsApiConnector.this) {
				// Clearing the binder makes the next connectApi run the version check and bind
				// again.
				m_oBinder = null;
				postNotifyApiDisconnected();
			}
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			synchronized (TwsApiConnector.this) {
				m_oBinder = binder;
				postNotifyApiConnected();
			}
		}
	};
	
	/**
	 * 判断Api版本情况
	 */
	private ServiceConnection m_oApiVerServiceCon = new ServiceConnection(){
		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (TwsApiConnector.this) {
				m_oApiVersionService = null;
			}
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			synchronized (TwsApiConnector.this) {
				// If the remote is incompatible an uncompatible notice is posted; a
				// RemoteException returns silently; otherwise the API service is bound unless its
				// binder already arrived.
				m_oApiVersionService = ITwsVersionService.Stub.asInterface(binder);
				try{
					if(!apiCompatible()){
						postNotifyApiUnCompatible();
						return;
					}
				}  catch (RemoteException e) {
					return;
				}
				//判断bind是否过，如果没有bind再次绑定
				if(null == m_oBinder){
					bindApiService();
				}
			}
		}
	};

	//==========常量定义=========
	private final String    PHONE_SIDE_PKG = "com.tencent.tws.devicemanager";
	private final String    WATCH_SIDE_PKG = "com.tencent.tws.watchside";
	private final String    API_SERVICE_ACTION = "com.tencent.tws.commonbusiness.TwsApiVersionService";
	

	//==========成员变量==========
	protected Context m_oContext = null;
	private IBinder m_oBinder = null;
	private ITwsVersionService m_oApiVersionService = null;
	/**
	 * Created lazily by getSetOfConnectCallBack; every access goes through code holding this
	 * object's lock.
	 */
	private HashSet<ITwsApiConnectCallBack> m_oSetOfConnectCallBack;
	private Handler m_oHandler = null;
	
	/**
	 * Codes for m_oHandler: the first targets a single new callback, the rest fan out to all
	 * registered callbacks.
	 */
	private static final int MSG_NOTIFY_CONNECTED_ON_DST_CALLBACK = 1; 
	private static final int MSG_NOTIFY_CONNECTED_ON_ALL_CALLBACK = 2; 
	private static final int MSG_NOTIFY_DISCONNECT_ON_ALL_CALLBACK = 3; 
	private static final int MSG_NOTIFY_API_UNCOMPATIBLE = 4; 
	
	//==========私有成员函数==========
	private HashSet<ITwsApiConnectCallBack> getSetOfConnectCallBack() {
		if(null == m_oSetOfConnectCallBack){
			 m_oSetOfConnectCallBack = new HashSet<ITwsApiConnectCallBack>();
		}
		return m_oSetOfConnectCallBack;
	}
}
