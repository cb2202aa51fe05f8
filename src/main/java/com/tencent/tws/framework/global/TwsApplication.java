package com.tencent.tws.framework.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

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
import com.tencent.tws.util.SeqGenerator;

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
		String strSide = "master";
		try
		{
			ApplicationInfo oInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (oInfo.metaData != null && oInfo.metaData.getString(META_CODE_SIDE) != null)
			{
				strSide = oInfo.metaData.getString(META_CODE_SIDE);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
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
		GlobalObj.g_appContext = oContext.getApplicationContext() != null ? oContext.getApplicationContext() : oContext;
		GlobalObj.CODE_SIDE = strSide;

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

		g_commandTable = commandTable();
		MsgDispatcher.getInstance().prepareToRecvMsg(g_commandTable, new SparseArray<UnSupportCmdHandler>(),
				DevMgr.getInstance().getConnectStatusHandlerThread());

		ForegroundAndBackgroundMgr.getInstance().init();
		ConnectionStrategy.getInstance().init();

		startPipe(strSide);
		startPlugins();
	}

	private static void startPipe(String strSide)
	{
		// TODO(lead): the side's pipe, once the Bluetooth pipe issue lands
	}

	/**
	 * The plug-ins that register their own cmds with MsgDispatcher, and the parts that must exist
	 * before the peer's first command.
	 */
	private static void startPlugins()
	{
	}

	/**
	 * Every ICommandHandler of the project, under the cmds that its doCommand switch handles.
	 */
	private static SparseArray<CommandHandler> commandTable()
	{
		SparseArray<CommandHandler> oTable = new SparseArray<CommandHandler>();
		register(oTable, ForegroundAndBackgroundMgr.class, 9010, 9011);
		register(oTable, ModifyParamsModuleTest.class, 9012, 9013);
		return oTable;
	}

	private static void register(SparseArray<CommandHandler> oTable, Class<?> oHandlerClass, int... arrCmds)
	{
		for (int nCmd : arrCmds)
		{
			oTable.put(nCmd, new CommandHandler(oHandlerClass.getName()));
		}
	}
}
