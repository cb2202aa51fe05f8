/*
 * Turns the platform's asynchronous install and removal results into blocking return values. Each
 * call puts a failure code in a one-element array, starts the operation, waits on a CountDownLatch
 * and returns whatever the callback stored. Session callbacks arrive on a private HandlerThread,
 * so they can run while the calling thread waits. The hidden deletePackage method is looked up by
 * reflection once, in the constructor.
 */
package com.tencent.tws.packagemanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import qrom.component.log.QRomLog;

/**
 * Installs and uninstalls packages on this device as a system app does: an install writes the APK
 * into a PackageInstaller session and waits for the session to finish; an uninstall calls the
 * platform's hidden PackageManager.deletePackage and waits for its observer. Both calls block.
 */
public class ApplicationManagerExecutor {
	private static final String TAG = "ApplicationManagerExecutor";
	private static final String ACTION_INSTALL_COMMITTED = "com.tencent.tws.packagemanager.INSTALL_COMMITTED";

	private final Context mContext;
	private final PackageManager mPackageManager;
	private final Method mDeletePackage;
	private final Handler mHandler;

	public ApplicationManagerExecutor(Context context) throws SecurityException, NoSuchMethodException {
		mContext = context;
		mPackageManager = context.getPackageManager();
		// Construction fails with NoSuchMethodException when the platform has no method with this
		// signature, instead of failing at the first uninstall.
		mDeletePackage = PackageManager.class.getMethod("deletePackage", String.class, IPackageDeleteObserver.class, int.class);
		// Callbacks need a looper other than the caller's, since the caller blocks on the latch
		// until they arrive.
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		mHandler = new Handler(thread.getLooper());
	}

	/**
	 * @return PackageManager.INSTALL_SUCCEEDED (1), or a negative INSTALL_FAILED_* code
	 */
	public int install(String path) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		PackageInstaller installer = mPackageManager.getPackageInstaller();
		// Stays INSTALL_FAILED_INTERNAL_ERROR unless onFinished reports, so an I/O failure or an
		// interrupt returns that code.
		final int[] result = {PackageManager.INSTALL_FAILED_INTERNAL_ERROR};
		final CountDownLatch finished = new CountDownLatch(1);
		PackageInstaller.Session session = null;
		try {
			// A full install: the written APK stands alone rather than adding to an installed
			// package.
			final int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
				@Override
				public void onCreated(int id) {
				}

				@Override
				public void onBadgingChanged(int id) {
				}

				@Override
				public void onActiveChanged(int id, boolean active) {
				}

				@Override
				public void onProgressChanged(int id, float progress) {
				}

				@Override
				public void onFinished(int id, boolean success) {
					// The callback is registered on the whole installer and also hears other
					// sessions; only this session's id counts.
					if (id == sessionId) {
						// A failed session maps to the internal-error code; the platform's finer
						// failure reason is not kept.
						result[0] = success ? PackageManager.INSTALL_SUCCEEDED : PackageManager.INSTALL_FAILED_INTERNAL_ERROR;
						finished.countDown();
					}
				}
			}, mHandler);
			session = installer.openSession(sessionId);
			InputStream in = new FileInputStream(path);
			// The whole APK is written under one name at offset 0; a length of -1 means its size
			// is not declared up front.
			OutputStream out = session.openWrite("base.apk", 0, -1);
			byte[] buffer = new byte[64 * 1024];
			// Copies in 64 KiB chunks until read reports end of file.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// fsync before close, so the bytes are on disk before the session is committed.
			session.fsync(out);
			out.close();
			Intent intent = new Intent(ACTION_INSTALL_COMMITTED).setPackage(mContext.getPackageName());
			// Using sessionId as the request code keeps the PendingIntents of different sessions
			// apart. The broadcast is limited to this package, while the value returned comes from
			// the session callback.
			session.commit(PendingIntent.getBroadcast(mContext, sessionId, intent, PendingIntent.FLAG_MUTABLE).getIntentSender());
			// Blocks, with no timeout, until onFinished for this session counts down.
			finished.await();
		} catch (IOException e) {
			QRomLog.e(TAG, "install " + path + " failed: " + e);
			if (session != null) {
				// Discards the partly written session; if createSession itself failed, there is
				// none to abandon.
				session.abandon();
			}
		} catch (InterruptedException e) {
			QRomLog.e(TAG, "install " + path + " interrupted");
		}
		return result[0];
	}

	/**
	 * @return PackageManager.DELETE_SUCCEEDED (1), or a DELETE_FAILED_* code
	 */
	public int uninstall(String packageName) {
		// Returned unchanged if the call throws or is interrupted before the observer reports.
		final int[] result = {PackageManager.DELETE_FAILED_INTERNAL_ERROR};
		final CountDownLatch deleted = new CountDownLatch(1);
		IPackageDeleteObserver observer = new IPackageDeleteObserver.Stub() {
			@Override
			public void packageDeleted(String name, int returnCode) {
				result[0] = returnCode;
				deleted.countDown();
			}
		};
		try {
			// Flags are 0. The observer stores the platform's return code and releases the latch.
			mDeletePackage.invoke(mPackageManager, packageName, observer, 0);
			// Waits with no timeout for packageDeleted.
			deleted.await();
		} catch (IllegalAccessException e) {
			QRomLog.e(TAG, "uninstall " + packageName + " failed: " + e);
		} catch (InvocationTargetException e) {
			// The cause is logged because InvocationTargetException wraps whatever deletePackage
			// threw.
			QRomLog.e(TAG, "uninstall " + packageName + " failed: " + e.getCause());
		} catch (InterruptedException e) {
			QRomLog.e(TAG, "uninstall " + packageName + " interrupted");
		}
		return result[0];
	}
}
