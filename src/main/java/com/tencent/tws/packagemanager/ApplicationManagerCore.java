/*
 * Carries app-management traffic between this device and a peer device: one side asks to query,
 * install, delete or list packages, and the other side acts locally and replies. Outgoing requests
 * become request objects sent through AppMgrCommandManager under command codes 3000–3005. Incoming
 * commands arrive in doCommand, which decodes the JCE payload and routes it by code to a handler
 * that either acts and answers or passes the result to the one registered AppEventListener. The
 * constructor starts a HandlerThread whose handler carries app-list replies, and builds the
 * ApplicationManagerExecutor that runs installs and uninstalls. Because the class is a lazily
 * created singleton, every caller shares the same listener, thread and executor.
 */
package com.tencent.tws.packagemanager;

import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.packagemanager.module.AppInstallRequest;
import com.tencent.tws.packagemanager.module.AppInstallResponse;
import com.tencent.tws.packagemanager.module.AppItemInfo;
import com.tencent.tws.packagemanager.module.AppMgrRequest;
import com.tencent.tws.packagemanager.module.AppMgrResponse;
import com.tencent.tws.packagemanager.module.FetchAppInfoRequest;
import com.tencent.tws.packagemanager.module.FetchAppInfoResponse;
import com.tencent.tws.packagemanager.reflection.PackageParserUtils;
import com.tencent.tws.pipe.bluetooth.DeviceInfo;
import com.tencent.tws.util.ApplicationUtil;
import com.tencent.tws.util.BytesUtil;
import com.tencent.tws.util.SeqGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qrom.component.log.QRomLog;

public class ApplicationManagerCore implements ICommandHandler {
	private final String TAG = ApplicationManagerCore.class.getSimpleName();

	/**
	 * Created on first getInstance call; the null check is repeated inside the lock so two threads
	 * racing past the outer check still build only one instance.
	 */
	private static ApplicationManagerCore INSTANCE;
	private static Object INSTANCE_LOCK = new Object();
	public static ApplicationManagerCore getInstance(){
		if(INSTANCE == null){
			synchronized (INSTANCE_LOCK) {
				if(INSTANCE == null){
					INSTANCE = new ApplicationManagerCore();
				}
			}
		}
		return INSTANCE;
	}
	
	public static final int FLAG_ALL_APPS = 0;
	public static final int FLAG_PARTICAL_APPS = 1;
	
	public static final int FLAG_WITHOUT_ICON = 0;
	public static final int FLAG_WITH_ICON = 1;
	
	private ApplicationManagerCore() {
		super();
		initCompotents();
	}

	/**
	 * Reacts only to message code 1, whose obj is a DeviceInfo; a null DeviceInfo or zero-length
	 * data is dropped, and anything else goes to onDataReceived.
	 */
	public class PipeEventHandler extends Handler {
		public PipeEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				QRomLog.d(TAG, "=====================> MESSAGE_RECEIVER");
				DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
				if (deviceInfo != null) {
					byte[] data = deviceInfo.getData();
					QRomLog.d(TAG, String.format("got %d byte data", data.length));
					if (data.length > 0) {
						QRomLog.d(TAG, "get data from sender");
						onDataReceived(data);
					}
				}
				break;
			default:
				break;
			}

		}
	}

	HandlerThread mWorkThread;
	Handler mHandler;

	/**
	 * Runs once, from the private constructor. getLooper waits until the started thread has a
	 * looper, so mHandler is normally set before any posts arrive. If ApplicationManagerExecutor
	 * cannot be built, the exception is printed and mApplicationManagerExecutor stays null, which
	 * the install and uninstall handlers later assume is not the case.
	 */
	protected void initCompotents() {
		mWorkThread = new HandlerThread(TAG);
		mWorkThread.start();
		if (mWorkThread.getLooper() != null) {
			mHandler = new Handler(mWorkThread.getLooper());
		}

        try {
        	mApplicationManagerExecutor = new ApplicationManagerExecutor(GlobalObj.g_appContext);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects an 8-byte header: bytes 0–3 hold the command int and bytes 4–7 the payload length,
	 * and the payload follows from offset 8. A command of 0, which is also what a buffer of 4
	 * bytes or fewer yields, ends parsing silently. A length of 0 or one larger than the whole
	 * buffer is logged and dropped.
	 */
	protected void onDataReceived(byte[] data) {		
		int bufferlen = data.length;
		QRomLog.d("ApplicationManagerCore","onDataReceived()");
		QRomLog.d("ApplicationManagerCore", "get buffer lenght = " + bufferlen);
		// read command cmd;
		int cmd = getCmdType(data);
		if(cmd == 0){
			return;
		}
		// read data length;
		int len = getCmdLenght(data);
		if(len <= 0){
			QRomLog.e("ApplicationManagerCore", "parse package lenght failed: lenght = 0;");
			return;
		}
		
		if(len > bufferlen){
			QRomLog.e("ApplicationManagerCore", "parse package lenght failed: wrong lenght;");
			return;
		}
		// Replaces data with just the payload, removing the header. Every command code past this
		// point is only logged.
		data = BytesUtil.readBytes(data, 8, len);		
		QRomLog.d("ApplicationManagerCore","get cmd type = " + cmd + " and len = " + len);
		
		switch (cmd) {
		case 1:
			QRomLog.d("ApplicationManagerCore","TWM_FT_TYPE_APK_INSTALL_REQUEST");
			break;

		case 2:
			QRomLog.d("ApplicationManagerCore","TWM_FT_TYPE_APK_INSTALL_RESPONSE");
			break;
		case 4:
			QRomLog.d("ApplicationManagerCore","TWM_FT_TYPE_FETCH_APP_INFO_RESPONSE");
			break;
		case 5:
			QRomLog.d("ApplicationManagerCore","File transfer request.");
		break;
	case 6:
		QRomLog.d("ApplicationManagerCore","File transfer reponse.");
		break;
		default:
			QRomLog.e("ApplicationManagerCore","unkown app command type");
			break;
		}
	}


	/**
	 * Holds one listener only; a new call replaces the previous one. The argument must be non-null
	 * because toString is called on it before it is stored.
	 */
	public void setAppEventListener(AppEventListener appEventListener) {
		QRomLog.d(TAG, "adding AppEventListener listener: " + appEventListener.toString()
				+ ", this = " + this);
		this.appEventListener = appEventListener;
	}

	public void queryPackageByPath(String path) {

	}

	public void queryPackageByPackgeName(String path) {

	}

	/**
	 * The boolean picks the protocol. With true, a query (appmgr-queryapp-req) asks whether the
	 * peer already has the package; with false, an execute-installapp-req makes the peer install
	 * the file at path directly.
	 */
	public long installPackage(String path, boolean isDeviceInfoReceived) {
		if (isDeviceInfoReceived) {
			return sendInstallPackageRequest(path);
		} else {
			return sendExeInstallRequest(path);
		}
	}

	public void deletePackage(String path) {
		QRomLog.d(TAG, "installPackage():" + path);
		AppMgrCommandManager.sendDeletePackageRequest(path);
	}


	/**
	 * 从手机获取所有已安装的app信息列表
	 * 有问题返回-1；否则，返回requestId
	 * @param flag 0: 不返回icon， 1：返回icon
	 * @return
	 */
	public long fetchAppInfo(int flag) {
		// The argument here is the icon flag (FLAG_WITHOUT_ICON or FLAG_WITH_ICON), not the
		// all/partial flag, which is forced to FLAG_ALL_APPS.
		return fetchAppInfoByPkgNames(null, FLAG_ALL_APPS, flag);
	}

	/**
	 * 从手机获取某部分已安装的app信息列表;
	 * 有问题返回-1；否则，返回requestId
	 * @param pkgNames
	 * @param flag 0: 不返回icon， 1：返回icon
	 * @return
	 */
	public long fetchAppInfoByPkgNames(List<String> pkgNames, int flag) {
		// A null list means all apps. A non-null list, even an empty one, is sent as partial, but
		// the receiving task falls back to the full app list when the list is empty.
		return fetchAppInfoByPkgNames(pkgNames, pkgNames == null ? FLAG_ALL_APPS : FLAG_PARTICAL_APPS, flag);
	}
	
	/**
	 * 从手机获取某部分已安装的app信息列表;
	 * 有问题返回-1；否则，返回requestId
	 * @param pkgNames
	 * @param flag, 0: 所有， 1：部分
	 * @param iconFlag 0: 不返回icon， 1：返回icon
	 * @return
	 */
	private long fetchAppInfoByPkgNames(List<String> pkgNames, int flag, int iconFlag) {
		// The sequence id travels in the request and comes back in every FetchAppInfoResponse, so
		// callers can match onFetchAppInfoReceived(reqId, ...) to this return value.
		long reqId = SeqGenerator.getInstance().genSeq();
		FetchAppInfoRequest request = new FetchAppInfoRequest("fetch-appinfo-req", reqId,
				flag, pkgNames, iconFlag);
		long retVal = AppMgrCommandManager.sendCmd(3004, request, null);

		if (retVal == -1) {
			return -1;// 发送失败，直接忽略
		}
		
		return reqId;
	}
	
	private long sendExeInstallRequest(String path) {
		AppMgrRequest request = new AppMgrRequest("execute-installapp-req", path);
		long retVal = AppMgrCommandManager.sendRequest(request);
		return retVal;
	}

	// 发送应用安装查询请求


	
	ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Reads package name, version code and certificate from the archive at path so the peer can
	 * compare them with its installed copy. Returns -701 without sending anything when the archive
	 * cannot be parsed.
	 */
	private long sendInstallPackageRequest(String path) {
		QRomLog.d(TAG, "sendInstallPackageRequest: " + path+ ", TheadId = " + Thread.currentThread().getId());
		PackageParserUtils.PackageInfoLite info = PackageParserUtils.getPackageInfoLite(GlobalObj.g_appContext, path);
		if(info == null){
			return -701L;
		}
		AppInstallRequest request = new AppInstallRequest("appmgr-queryapp-req", path, info.getPackageName(), info.getVersionCode(), info.getCertification());
		return AppMgrCommandManager.sendInstallPackageRequest(request);
	}

	/**
	 * Needs more than 4 bytes; with 4 or fewer it returns 0, which onDataReceived treats as "no
	 * command".
	 */
	private int getCmdType(byte[] data) {
		int cmd = 0; // 没有指令
		if (data.length > 4) {
			byte[] tmpBuffer = BytesUtil.readBytes(data, 0, 4);
			cmd = BytesUtil.getInt(tmpBuffer);
		}
		return cmd;
	}

	/**
	 * Needs more than 8 bytes, so a header with no payload yields 0 and is rejected as a zero
	 * length.
	 */
	private int getCmdLenght(byte[] data) {
		int len = 0; // 没有指令
		if (data.length > 8) {
			byte[] tmpBuffer = BytesUtil.readBytes(data, 4, 4);
			len = BytesUtil.getInt(tmpBuffer);
		}
		return len;
	}
	
	ApplicationManagerBinder mBinder = new ApplicationManagerBinder();

	public class ApplicationManagerBinder extends Binder {
		public ApplicationManagerCore getService() {
			return ApplicationManagerCore.this;
		}
	}

	private AppEventListener appEventListener;

	


	
	/**
	 * Largest number of app entries placed in one FetchAppInfoResponse when icons are included.
	 */
	private final int MAX_COUNT = 10;
	
	/**
	 * Runs on the receiving side of a 3004 request. It builds the app list in the background and
	 * answers with 3005 replies.
	 */
	public class FetchInstalledAppTask extends AsyncTask<FetchAppInfoRequest, Void, Void> {

		@Override
		protected Void doInBackground(FetchAppInfoRequest... params) {
			// 处理之前的请求，获取参数信息
			FetchAppInfoRequest request = params[0];
			long reqId = request.getReqId();
			List<String> pkgNameList = request.getPkgName();
			int flag = request.getFlag();
			int iconFlag = request.getIconFlag();
			List<AppItemInfo> appInfoList = new ArrayList<AppItemInfo>();
			
			// Only a partial request with a non-empty name list is looked up by name; every other
			// combination returns all installed apps.
			if (flag == FLAG_PARTICAL_APPS && pkgNameList != null && pkgNameList.size() > 0) {
				appInfoList = ApplicationUtil.getAppInfoByPackageNames(GlobalObj.g_appContext, pkgNameList, iconFlag);
			} else { // 所有已安装应用列表
				appInfoList = ApplicationUtil.getInstallAppListInfo(GlobalObj.g_appContext, iconFlag);
			}
			
			// An icon flag other than 0 or 1 produces no reply at all.
			if(iconFlag == FLAG_WITHOUT_ICON) {
				sendAppInfoResponse(reqId, appInfoList, flag, iconFlag);	
			} else if(iconFlag == FLAG_WITH_ICON) {
				sendAppInfoResponseBySpliting(reqId, appInfoList, flag, iconFlag);				
			}
			
			return null;
		}

		private void sendAppInfoResponseBySpliting(long reqId,
				List<AppItemInfo> appInfoList, int flag, int iconFlag) {
			if(appInfoList.size() < 0){
				QRomLog.e(TAG, "invalid result data. abort!!!");
				return;
			}
			// 将大的数据分段
			int appCount = appInfoList.size();
			QRomLog.d(TAG, "app count = " + appCount);
			// Example with 25 apps: index = 2, and chunks [0,10), [10,20) and [20,25) are sent
			// under the same reqId. With exactly 20 apps, index = 2 and the last pass sends
			// subList(20,20), an empty chunk. With 10 or fewer, one reply carries everything.
			if(appCount > MAX_COUNT){
				int index = appCount/MAX_COUNT;
				List<AppItemInfo> subList;
				for(int i = 0; i <= index; i ++){
					if(i < index){
						subList = appInfoList.subList(i * MAX_COUNT, i * MAX_COUNT + MAX_COUNT);
						QRomLog.d(TAG, "subList.size is : " + subList.size());
					}else {
						subList = appInfoList.subList(i * MAX_COUNT, appCount);
						QRomLog.d(TAG, "subList.size is : " + subList.size());
					}
					sendAppInfoResponse(reqId, subList, flag, iconFlag);
				}
				
			} else {
				sendAppInfoResponse(reqId, appInfoList, flag, iconFlag);
			}
		}

		private void sendAppInfoResponse(long reqId,
				List<AppItemInfo> appInfoList, int flag, int iconFlag) {
			final FetchAppInfoResponse response = new FetchAppInfoResponse(
					"fetch-appinfo-rsp", reqId, appInfoList, "", flag, iconFlag);

			if (response != null) {
				// 响应
				QRomLog.d(TAG,  "after package FetchAppInfoResponse ： " + response.toByteArray().length);
				
				
				
				// The send is posted to the HandlerThread rather than made from the AsyncTask
				// thread, so chunks go out one at a time in posting order.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						AppMgrCommandManager
								.sendCmd(
										3005,
										response, null);
					}
				});
			}
		}
		
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////

	// @see ICommandHandler#doCommand
	@Override
	public boolean doCommand(TwsMsg cmd, Device _device) {
		int cmd_code = cmd.cmd();
		Log.d(TAG, TAG + " doCommand :" + cmd_code);
		JceInputStream jceStream = cmd.getInputStreamUTF8();
		switch (cmd_code) {
		case 3000:
			handleApkInstallRequest(jceStream);
			break;
		case 3001: // 检查应用是否需要安装
			handleApkInstallQueryResponse(jceStream);
			break;
		case 3002:
			handleAppMgrRequest(jceStream);
			break;
		case 3003:
			handleMgrResponse(jceStream);
			break;
		case 3004:
			handleFetchAppInfoRequest(jceStream);
			break;
		case 3005:
			handlleFetchAppInfoResponse(jceStream);
			break;
		default:
			break;
		}
		return false;
	}

	private void handleMgrResponse(JceInputStream jceStream) {
		AppMgrResponse response = new AppMgrResponse();
		response.readFrom(jceStream);
		QRomLog.d(TAG, String.format("got %s response.", response.getMsgId()));
		String msgId = response.getMsgId();
		QRomLog.d(TAG, "handleFTResponse() " + response.getMsgId());
	
		// Tells the two kinds of 3003 reply apart by msgId; any other msgId is ignored.
		if (msgId.equals("execute-deleteapp-rsp")) {
			handleApkDeleteReponse(response);
		} else if (msgId
				.equals("execute-installapp-rsp")) {
			handleApkInstallResponse(response);
		}
	}

	/**
	 * 处理应用管理请求
	 * 
	 * @param jceStream
	 */
	private void handleAppMgrRequest(JceInputStream jceStream) {
		AppMgrRequest request = new AppMgrRequest();
		request.readFrom(jceStream);
		QRomLog.d(TAG, String.format("got %s request.", request.getMsgId()));
		String msgId = request.getMsgId();
		if (msgId.equals("execute-installapp-req")) {
			QRomLog.d(TAG, String.format("Going to install %s", request.getFileName()));
			handleInstallPackageRequest(request.getFileName());
		} else if (msgId
				.equals("execute-deleteapp-req")) {
			handleDeletePackageRequest(request.getFileName());
		} else if (msgId
				.equals("fetch-appinfo-req")) {
			// A fetch request under 3002 is only logged; app lists are served through code 3004
			// instead.
			QRomLog.d(TAG, "msgId.equals(AppMgrContant.TWM_FT_MSGID_FETCH_APP_REQ)");
		}
	}

	private void handleFetchAppInfoRequest(JceInputStream jceStream) {
		FetchAppInfoRequest request = new FetchAppInfoRequest();
		request.readFrom(jceStream);
		new FetchInstalledAppTask().execute(request);
	}

	/**
	 * retVal keeps -1 when the path is empty or the executor throws one of the reflection
	 * exceptions. A negative result is reported with status 1, anything else with status 0, and
	 * the raw value is included as the reason. A 3003 reply is always sent.
	 */
	private void handleInstallPackageRequest(String filepath) {
		assert mApplicationManagerExecutor != null;
		int retVal = -1;
		try {
			if (!TextUtils.isEmpty(filepath)) {
				retVal = mApplicationManagerExecutor.install(filepath);
			} else {
				QRomLog.e(TAG, "Illegal path or already exist exactly the same size file.");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "IllegalArgumentException:" + e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "IllegalAccessException:" + e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "InvocationTargetException:" + e);
		}

		AppMgrResponse response = null;
		if (retVal < 0) {
			response = new AppMgrResponse(
					"execute-installapp-rsp",
					filepath, 1, retVal);
		} else {
			response = new AppMgrResponse(
					"execute-installapp-rsp",
					filepath, 0, retVal);
		}
		AppMgrCommandManager.sendCmd(3003, response, null);
	}

	private void handleApkInstallRequest(JceInputStream jceStream) {
		QRomLog.d(TAG, "handleApkInstallRequest()");
		AppInstallRequest request = new AppInstallRequest();
		request.readFrom(jceStream);
		QRomLog.d(TAG, String.format(
				"Get AppInstallRequest filepath = %s packageName = %s versionCode = %d, certification = %s",
				request.getFilePath(), request.getPackageName(),
				request.getVersionCode(),request.getCertification()));


		// versionCodeMatchedInfo and isCertificationMatched keep 0 and true when the package is
		// not installed, so the reply then reports a version match and a certificate match.
		String packageName = request.getPackageName();
		int versionCodeMatchedInfo = 0;
			// 校验版本号
			int versionNumCode = request.getVersionCode();
			boolean isInstalled = ApplicationUtil.isPackageAlreadyInstalled(
					GlobalObj.g_appContext, packageName);
			// 校验证书（是否签名）
			boolean isCertificationMatched = true;
			if (isInstalled) {
				int installedAppVersionCode = ApplicationUtil
						.getVersionCodeByPackageName(GlobalObj.g_appContext,
								packageName);
				QRomLog.d(TAG,String.format("get installed app version code: %d" ,installedAppVersionCode));
				versionCodeMatchedInfo = getVersionCodeMatchInfo(
						versionNumCode, installedAppVersionCode);
				String certification = ApplicationUtil
						.getCertificationInfoByPackageName(
								GlobalObj.g_appContext, packageName); // 当前手表上所安装的应用的证书
				// The certificate check is skipped (treated as matched) when the installed app's
				// certificate is empty or when the request's certification equals the
				// "DevOne&DevTwo" marker, compared case-insensitively.
				QRomLog.d(TAG, "certification  ---> = " + certification);

				// 证书为空或开发版测试时不校验
				if (!TextUtils.isEmpty(certification)
						&& !"DevOne&DevTwo".equalsIgnoreCase(request.getCertification())) {
					isCertificationMatched = certification.equals(request
							.getCertification()); // 比较证书
				} else {
					QRomLog.d(TAG, "not installed");
					isCertificationMatched = true;
				}
				
			}
			QRomLog.d(
					TAG,
					String.format(
							"packageName = %s, isIntalled = %b, isCertificationMatched = %b, versionCodeMatched = %d",
							packageName, isInstalled, isCertificationMatched,
							versionCodeMatchedInfo));
			// Sent back as 3001 and handled on the peer by handleApkInstallQueryResponse, which
			// hands the same flags to onPackageInfoQuery.
			AppInstallResponse response = new AppInstallResponse(
					"appmgr-queryapp-rsp",
					request.getFilePath(), packageName, isInstalled,
					isCertificationMatched, versionCodeMatchedInfo);
				Log.d(TAG, "------------------->" + Thread.currentThread().getId());
				Log.d(TAG, "" + TAG + " handleApkInstallRequest  " + this.toString());
			AppMgrCommandManager
					.sendCmd(
							3001,
							response, null);
				Log.d(TAG, "this is a test");
	}


	/**
	 * Gets the peer's execute-installapp-rsp; the reason is the install result code that the
	 * peer's handleInstallPackageRequest placed in the reply.
	 */
	private void handleApkInstallResponse(AppMgrResponse response) {
		if (appEventListener != null) {
			QRomLog.d(TAG, "handleApkInstallResponse");
			appEventListener.onPackageInstalled(response.getFileName(), response.getReason());
		}
	}

	private void handleApkDeleteReponse(AppMgrResponse response) {
		if (appEventListener != null) {
			QRomLog.d(TAG, "handleApkDeleteReponse()");
			appEventListener.onPackageDeleted(response.getFileName(), response.getReason());
		}
	}

	/**
	 * 处理应用安装查询响应
	 * 
	 * @param jceStream
	 */
	private void handleApkInstallQueryResponse(JceInputStream jceStream) {
		QRomLog.d(TAG, "handleApkInstallQueryResponse()");
		AppInstallResponse response = new AppInstallResponse();
		response.readFrom(jceStream);
		String packageName = response.getPackageName();
		boolean isInstalled = response.getIsInstalled();
		int versionMatchedInfo = response.getVersion();
		boolean isCertificationMatched = response.getIsCertMatched();
		QRomLog.d(TAG,
				String.format(
						"packageName = %s, isInstalled = %b, versionMatched = %d, certificationMatched = %b",
						packageName, isInstalled, versionMatchedInfo,
						isCertificationMatched));
		if (appEventListener != null) {
			appEventListener.onPackageInfoQuery(response.getFilePath(),
					isInstalled, versionMatchedInfo, isCertificationMatched);
		} else {
                Log.e(TAG, "appEventListener is null");
		}
	}

	private void handlleFetchAppInfoResponse(JceInputStream jceStream) {
		QRomLog.d(TAG, "handlleFetchAppInfoResponse()");
		FetchAppInfoResponse response = new FetchAppInfoResponse();
		response.readFrom(jceStream);
		QRomLog.d(TAG, "handlleFetchAppInfoResponse appEventListener this = " + this);
		if (appEventListener != null) {
			appEventListener.onFetchAppInfoReceived(response.getReqId(), response.getFlag(),response.getIconFlag(), response.getDeviceAppInfoList());
		} else {
			QRomLog.d(TAG, "handlleFetchAppInfoResponse appEventListener");
		}
	}

	/**
	 * Compares the requested version with the installed one. It returns 0 when they are equal, 2
	 * when the requested one is higher and 1 when it is lower. Example: request 5 against
	 * installed 3 gives 2.
	 */
	private int getVersionCodeMatchInfo(int sourceVersionCode, int destVersionCode) {
		int retVale = 0;
		if (sourceVersionCode == destVersionCode) {
			retVale = 0;
		} else if (sourceVersionCode > destVersionCode) {
			retVale = 2;
		} else {
			retVale = 1;
		}
		return retVale;
	}

	/////////////remove app package////////////////////////
	ApplicationManagerExecutor mApplicationManagerExecutor;
	
    private void handleDeletePackageRequest(final String appName) {		
		assert mApplicationManagerExecutor != null;
		int retCode = mApplicationManagerExecutor.uninstall(appName);
		// The executor's code 1 becomes status 0, and every other code becomes status 1. The raw
		// code is also sent as the reason.
		int retVale = (retCode == 1) ? 0 : 1;
		//发送反馈
		AppMgrResponse response = new AppMgrResponse("execute-deleteapp-rsp", appName, retVale, retCode);
		
		AppMgrCommandManager.sendCmd(3003, response, null);
	}
	
	
}
