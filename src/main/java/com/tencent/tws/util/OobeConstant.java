/*
 * Holds the preference keys, a system property name and the toast texts used by the first-use
 * guidance flows. The literal String and int fields are compile-time constants, so reading them
 * does not initialize the class. The four toast texts, however, are loaded from resources through
 * getContext during class initialization. GlobalObj.g_appContext must therefore be set before any
 * code first touches a toast field or getContext. The texts are fixed at that moment and do not
 * follow later changes.
 */
package com.tencent.tws.util;

import android.content.Context;

import com.tencent.tws.ResourceIds;
import com.tencent.tws.framework.global.GlobalObj;

/**
 * <pre>
 * ClassName: com.tencent.tws.util.OobeConstant
 * Description:
 * <p>Oobe使用到的常量<p>     
 * </pre>
 */
public class OobeConstant {
	public static final String LAUNCHER_PKG_NAME = "com.tencent.tws.launcher";
    public static final int OOBE_USED = 1;
    public static final int OOBE_NOT_USED = 0;
	
	/**
	 * oobe是否第一次启动标记
	 */
	public static final String OOBE_KEY_FIRST_USE = "TwsOobeFirstEntry";

	/**
	 * 睡眠模式提示
	 */
	public static final String DOZE_PROPERTY = "persist.sys.ctxtl_enabled";

	/**
	 * launcher 是否第一次启动
	 */
	public static final String OOBE_KEY_FIRST_LAUNCHER = "TwsOobeFirstLauncher";
	/**
	 * Resolved once, while the class initializes. A null GlobalObj.g_appContext at that moment
	 * makes class initialization fail.
	 */
	public static final String OOBE_TOAST_FIRST_LAUNCHER_TEXT = getContext()
			.getString(ResourceIds.ViewIds.viewId54);

	/**
	 * 是否发送了通知给表
	 */
	public static final String OOBE_KEY_NOTIFICATION_SEND = "OOBE_KEY_NOTIFICATION_SEND";

	/**
	 * 应用列表页是否第一次点击
	 */
	public static final String OOBE_KEY_FIRST_APPLIST_CLICK = "TwsOobeFirstApplistClick";
	public static final String OOBE_TOAST_FIRST_APPLIST_CLICK_TEXT = getContext()
			.getString(ResourceIds.ViewIds.viewId56);

	/**
	 * 是否第一次进入场景页面
	 */
	public static final String OOBE_KEY_FIRST_SCENE = "TwsOobeFirstEnterScene";
	public static final String OBOE_TOAST_FIRST_SCENE = getContext().getString(
			ResourceIds.ViewIds.viewId55);

	/*
	 * 桌表功能引导页
	 */
	public static final String OOBE_KEY_FIRST_RECORD = "TwsOobeFirstEnterRecord";
	public static final String OOBE_TOAST_FIRST_RECORD = getContext()
			.getString(ResourceIds.ViewIds.viewId57);

	/*
	 * 欢迎页面
	 */
	public static final String OOBE_KEY_FIRST_WELCOME = "TwsOobeFirstEnterWelcome";

	/*
	 * 提醒开启通知、监控、电话卡片
	 */
	public static final String OOBE_KEY_FIRST_CARD_ONE = "TwsOobeFirstCardOne";

	/*
	 * 常用功能卡片
	 */
	public static final String OOBE_KEY_FIRST_CARD_TWO = "TwsOobeFirstCardTwo";

	/*
	 * 欢迎页面 - 意见和设置页
	 */
	public static final String OOBE_KEY_WELCOMEVIEW_DISMISS = "TwsOobeWelcomeViewDismiss";

	/*
	 * 设置流程
	 */
	public static final String OOBE_KEY_SETTING = "TwsOobeSettingProcess";

	public static Context getContext() {
		return GlobalObj.g_appContext;
	}
}
