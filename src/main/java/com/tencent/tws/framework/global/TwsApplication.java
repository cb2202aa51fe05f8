/*
 * Boots the framework once per process. onCreate reads the side from the manifest meta-data,
 * defaulting to master. start then sets global state, the msg id range, senders, the device
 * manager, dispatcher, connection strategy, the pipe and plug-ins in a fixed order. The command
 * table maps each cmd to a CommandHandler built from a handler class name, which MsgDispatcher
 * uses to route incoming frames. start is static, so it can also be called directly with a chosen
 * side.
 */
package com.tencent.tws.framework.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.tencent.tws.base.info.ObtainWatchAppInfoManager;
import com.tencent.tws.commonbusiness.FindMyDevHandler;
import com.tencent.tws.commonbusiness.PassThroughDataReceiverMgr;
import com.tencent.tws.commonbusiness.PassThroughDataResultHandler;
import com.tencent.tws.commonbusiness.PassThroughService;
import com.tencent.tws.commonbusiness.RemoteDevAppCmdHandler;
import com.tencent.tws.commonbusiness.TokenResultHandler;
import com.tencent.tws.commonbusiness.WeChatMsgNotifier;
import com.tencent.tws.commonbusiness.WeChatResultHandler;
import com.tencent.tws.didi.DidiCommandHandler;
import com.tencent.tws.didi.DidiManager;
import com.tencent.tws.file.operate.FileOperateCommandHandler;
import com.tencent.tws.filetransfermanager.FileTransferManager;
import com.tencent.tws.framework.common.CommandHandler;
import com.tencent.tws.framework.common.ConnectionStrategy;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.ForegroundAndBackgroundMgr;
import com.tencent.tws.framework.common.ModifyParamsModuleTest;
import com.tencent.tws.framework.common.MsgDispatcher;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.MsgSenderMgr;
import com.tencent.tws.framework.common.ShakeHandsLogic;
import com.tencent.tws.framework.common.UnSupportCmdHandler;
import com.tencent.tws.iospermission.IOSPermissionStoreHandler;
import com.tencent.tws.packagemanager.ApplicationManagerCore;
import com.tencent.tws.pipe.SlavePipeHelper;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeMasterHelper;
import com.tencent.tws.util.SeqGenerator;
import com.tencent.tws.wifi.connect.WifiConnectManager;

import qrom.component.log.QRomLog;

/**
 * The start: sets the framework going for the side that the manifest's meta-data CODE_SIDE names,
 * "master" for the phone and "slave" for the watch.
 */
public class TwsApplication extends Application
{
	private static final String TAG = "TwsApplication";

	public static final String META_CODE_SIDE = "CODE_SIDE";

	/**
	 * Each side draws its msg ids from its own half of the positive longs.
	 */
	private static final long SLAVE_MIN_SEQ = Long.MAX_VALUE / 2 + 1;

	/**
	 * The command table that the start handed to MsgDispatcher.
	 */
	public static SparseArray<CommandHandler> g_commandTable;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Stays master if the package lookup fails, the meta-data is absent or the key has no
		// value.
		String strSide = "master";
		try
		{
			// GET_META_DATA is needed, or metaData comes back null.
			ApplicationInfo oInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Any non-null value is stored as given; start treats everything except "slave" as
			// master.
			if (oInfo.metaData != null && oInfo.metaData.getString(META_CODE_SIDE) != null)
			{
				strSide = oInfo.metaData.getString(META_CODE_SIDE);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A missing package record still lets the process start, as master.
			QRomLog.e(TAG, "no application info, start as " + strSide);
		}
		start(this, strSide);
	}

	/**
	 * Starts the framework for one side, in the order that its parts wait for each other.
	 */
	public static void start(Context oContext, String strSide)
	{
		QRomLog.i(TAG, "start, side = " + strSide);
		// Prefers the application context so the static field does not hold a short-lived one; it
		// falls back to the given context if none is returned.
		GlobalObj.g_appContext = oContext.getApplicationContext() != null ? oContext.getApplicationContext() : oContext;
		GlobalObj.CODE_SIDE = strSide;

		// Long.MAX_VALUE is 9223372036854775807, so slave ids run from 4611686018427387904 up to
		// it, and master ids run from 1 to 4611686018427387903; the two ranges do not overlap.
		if ("slave".equals(strSide))
		{
			SeqGenerator.getInstance().setRange(SLAVE_MIN_SEQ, Long.MAX_VALUE);
		}
		else
		{
			SeqGenerator.getInstance().setRange(1, SLAVE_MIN_SEQ - 1);
		}

		MsgSender.getInstance().init();
		MsgSenderMgr.getInstance().init();

		DevMgr.getInstance().init();
		DevMgr.getInstance().setShakeHandsLogic(new ShakeHandsLogic());

		// The table is built and kept in g_commandTable before the dispatcher gets it. The
		// unsupported-cmd table passed alongside is empty, and the dispatcher is given DevMgr's
		// connect-status handler thread.
		g_commandTable = commandTable();
		MsgDispatcher.getInstance().prepareToRecvMsg(g_commandTable, new SparseArray<UnSupportCmdHandler>(),
				DevMgr.getInstance().getConnectStatusHandlerThread());

		ForegroundAndBackgroundMgr.getInstance().init();
		ConnectionStrategy.getInstance().init();

		// The pipe and plug-ins come last, after the dispatcher already holds its table.
		startPipe(strSide);
		startPlugins();
	}

	private static void startPipe(String strSide)
	{
		if ("slave".equals(strSide))
		{
			// The watch side sets up its own pipe here, where the phone side instead starts
			// listening for reconnects.
			SlavePipeHelper.getInstance().initPipe();
		}
		else
		{
			// Its receivers are registered when DevMgr first asks for it; this starts the
			// RfcommListener that a watch reconnects through.
			BluetoothPipeMasterHelper.getInstance().delayToInitShortConnect();
		}
	}

	/**
	 * The plug-ins that register their own cmds with MsgDispatcher, and the parts that must exist
	 * before the peer's first command.
	 */
	private static void startPlugins()
	{
		// Only the getInstance calls matter: creating each singleton sets it up, and the returned
		// objects are discarded.
		WifiConnectManager.getInstance();
		FileTransferManager.getInstance();
		FileTransferManager.getWifiInstance();
		DidiManager.getInstance();
	}

	/**
	 * Every ICommandHandler of the project, under the cmds that its doCommand switch handles.
	 */
	private static SparseArray<CommandHandler> commandTable()
	{
		SparseArray<CommandHandler> oTable = new SparseArray<CommandHandler>();
		// A later register for the same cmd would replace the earlier entry, since SparseArray.put
		// overwrites.
		register(oTable, ForegroundAndBackgroundMgr.class, 9010, 9011);
		register(oTable, ModifyParamsModuleTest.class, 9012, 9013);
		register(oTable, FileOperateCommandHandler.class, 9003, 9004);
		register(oTable, RemoteDevAppCmdHandler.class, 1150, 1151, 1152, 1153);
		register(oTable, FindMyDevHandler.class, 124, 125);
		register(oTable, TokenResultHandler.class, 2101, 3);
		register(oTable, WeChatResultHandler.class, 5, 9, 16, 17, 18, 20, 22, 27, 9021, 9022);
		register(oTable, WeChatMsgNotifier.class, 8, 9020);
		register(oTable, PassThroughDataReceiverMgr.class, PassThroughService.CMD_PASS_THROUGH_DATA);
		register(oTable, PassThroughDataResultHandler.class, 2001);
		register(oTable, ApplicationManagerCore.class, 3000, 3001, 3002, 3003, 3004, 3005);
		register(oTable, IOSPermissionStoreHandler.class, 9150);
		register(oTable, DidiCommandHandler.class, 7301, 7302);
		register(oTable, ObtainWatchAppInfoManager.class, 9001, 9002);
		return oTable;
	}

	private static void register(SparseArray<CommandHandler> oTable, Class<?> oHandlerClass, int... arrCmds)
	{
		for (int nCmd : arrCmds)
		{
			// Each cmd gets its own CommandHandler holding only the class name; no handler
			// instance is created here.
			oTable.put(nCmd, new CommandHandler(oHandlerClass.getName()));
		}
	}
}
