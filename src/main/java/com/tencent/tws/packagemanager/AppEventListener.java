/*
 * Callback set for the app install and delete flow, covering transfer progress, completion,
 * cancellation and errors, then the install-query, install, delete and app-list answers. Every
 * method is abstract, so an implementer must supply each one, even as an empty body.
 */
package com.tencent.tws.packagemanager;

import com.tencent.tws.packagemanager.module.AppItemInfo;

import java.util.List;

/**
 * 安装、删除事件监听
 */
public interface AppEventListener {
	void onTransferComplete(String path);
	void onTransferProgress(String path, long progress);
	void onTransferCancel(int reason);
	void onError(long hashCode, String path, int errcode);

	/**
	 * 应用安装查询响应
	 * @param filePath 文件路径
	 * @param isInstalled 手表是否已经安装
	 * @param versionCodeMatchInfo 版本信息
	 * @param isCertificationMatched 证书是否一致
	 */
	void onPackageInfoQuery(String filePath, boolean isInstalled, int versionCodeMatchInfo, boolean isCertificationMatched);


	void onPackageInstalled(String fileName, int retCode);
	void onPackageDeleted(String fileName, int retCode);

	/**
	 * 获取应用列表回复
	 * @param reqId 响应id
	 * @param flag 分类标记
	 * @param iconFlag 图标标记
	 * @param appList 应用列表
	 */
	void onFetchAppInfoReceived(long reqId, int flag, int iconFlag, List<AppItemInfo> appList);
}
