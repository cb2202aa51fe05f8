/*
 * Drives the app management requests of ApplicationManagerCore and ObtainWatchAppInfoManager end
 * to end inside the started program. setUp completes the handshake with LocalDevice, so requests
 * go to the program itself as the connected device. Each answer reaches RecordingListener or an
 * observer, which puts it on the shared events queue as an Object[]. next() takes events from that
 * queue with a timeout. Packages are staged in the shadow package manager: some as installed
 * packages, some as archive info keyed by an APK file's path, so a request's result depends only
 * on what the test placed there.
 */
package com.tencent.tws.packagemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.tws.base.info.ObtainWatchAppInfoManager;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.LocalDevice;
import com.tencent.tws.packagemanager.module.AppItemInfo;
import com.tencent.tws.packagemanager.reflection.PackageParserUtils;
import com.tencent.tws.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app management commands run from the started program: each request goes out through
 * MsgSender to the connected device, reaches the handler that the start registered for its cmd, and
 * the answer comes back the same way to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagementTest {
    /**
     * SIGN_A and SIGN_B differ, so a package installed with one and an APK signed with the other
     * gives a certificate mismatch.
     */
    private static final String PKG = "com.demo.app";
    private static final Signature SIGN_A = new Signature("0a0b0c0d");
    private static final Signature SIGN_B = new Signature("01020304");

    /**
     * Filled by the listener and the observer on their own threads and drained by next(); a
     * blocking queue lets the test wait for answers that arrive later.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
    private Context context;
    private ShadowPackageManager packages;
    private ApplicationManagerCore core;

    @Before
    public void setUp() {
        // Robolectric has started the program from the manifest; its peer is itself, on the local
        // loop-back, once the handshake with LocalDevice has succeeded.
        context = RuntimeEnvironment.getApplication();
        packages = shadowOf(context.getPackageManager());
        // Marks LocalDevice as the connected device; without it the requests would have no device
        // to go to.
        DevMgr.getInstance().onShakeHandSuc(LocalDevice.getInstance());
        core = ApplicationManagerCore.getInstance();
        // Replaces any earlier listener on the singleton core, so answers of this test reach this
        // test's queue.
        core.setAppEventListener(new RecordingListener());
    }

    @Test
    public void installQueryAnswersInstalledVersionAndCertificate() throws Exception {
        // The installed version is 3 with SIGN_A; the three APKs below are compared against it.
        packages.installPackage(packageInfo(PKG, 3, SIGN_A));
        String newer = writeApk("newer.apk", packageInfo(PKG, 5, SIGN_A));
        String olderOtherCert = writeApk("older.apk", packageInfo(PKG, 2, SIGN_B));
        String notInstalled = writeApk("other.apk", packageInfo("com.demo.other", 1, SIGN_A));

        // A query request returns a positive id at once; the answer arrives later as a "query"
        // event.
        assertTrue(core.installPackage(newer, true) > 0);
        // Version 5 against installed 3 gives match info 2, and the same certificate gives true.
        assertArrayEquals(new Object[] {"query", newer, true, 2, true}, next());
        core.installPackage(olderOtherCert, true);
        // Version 2 against installed 3 gives 1, and SIGN_B against SIGN_A gives false.
        assertArrayEquals(new Object[] {"query", olderOtherCert, true, 1, false}, next());
        core.installPackage(notInstalled, true);
        // A package that is not installed gives false and 0, and its certificate counts as
        // matched.
        assertArrayEquals(new Object[] {"query", notInstalled, false, 0, true}, next());
    }

    @Test
    public void realApksGiveTheirOwnNameAndVersionAndTheDefaultCertificate() throws Exception {
        // These APKs are really built and parsed, not staged, so name and version come from the
        // manifest that buildApk writes.
        String alpha = buildApk("com.fv.alpha", 3);
        String beta = buildApk("com.fv.beta", 17);
        assertEquals("packageName = com.fv.alpha ,versionCode = 3 ,certification = " + PackageParserUtils.DEFAULT_CERTIFICATION,
                PackageParserUtils.getPackageInfoLite(context, alpha).toString());
        // The parse also works with a null context and still gives the default certificate,
        // because the built APK is unsigned.
        assertEquals("packageName = com.fv.beta ,versionCode = 17 ,certification = " + PackageParserUtils.DEFAULT_CERTIFICATION,
                PackageParserUtils.getPackageInfoLite(null, beta).toString());

        packages.installPackage(packageInfo("com.fv.alpha", 2, SIGN_A));
        packages.installPackage(packageInfo("com.fv.beta", 17, SIGN_A));
        core.installPackage(alpha, true);
        // APK version 3 against installed 2 gives 2; the default certificate against SIGN_A gives
        // false.
        assertArrayEquals(new Object[] {"query", alpha, true, 2, false}, next());
        core.installPackage(beta, true);
        // Equal versions, 17 and 17, give 0.
        assertArrayEquals(new Object[] {"query", beta, true, 0, false}, next());
    }

    @Test
    public void installQueryOnAFileThatIsNotAnApkReturns701() throws Exception {
        File file = new File(context.getCacheDir(), "notes.apk");
        write(file, "not an apk");
        // The text file has no archive info staged, so parsing fails and -701 comes back directly
        // as the return value, with no event.
        assertEquals(-701L, core.installPackage(file.getPath(), true));
    }

    @Test
    public void installAndDeleteAnswerWith3003() throws Exception {
        String apk = writeApk("demo.apk", packageInfo(PKG, 5, SIGN_A));
        core.installPackage(apk, false);
        // A real install (false) answers with an "installed" event, and retCode 1 here.
        assertArrayEquals(new Object[] {"installed", apk, 1}, next());

        String missing = new File(context.getCacheDir(), "missing.apk").getPath();
        core.installPackage(missing, false);
        // A path with no file behind it gives -110.
        assertArrayEquals(new Object[] {"installed", missing, -110}, next());

        packages.installPackage(packageInfo(PKG, 5, SIGN_A));
        core.deletePackage(PKG);
        Object[] event = null;
        // The uninstall callback only runs when the shadow flushes pending callbacks, and the
        // delete request may not have reached the package manager yet, so the loop flushes and
        // polls for up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && event == null; i++) {
            packages.doPendingUninstallCallbacks();
            event = events.poll(50, TimeUnit.MILLISECONDS);
        }
        assertArrayEquals(new Object[] {"deleted", PKG, 1}, event);
        // Checks that the package is really gone from the shadow manager, not only that the answer
        // arrived.
        assertFalse(ApplicationUtil.isPackageAlreadyInstalled(context, PKG));
    }

    @Test
    public void appListWithIconsComesBackAs3005InGroupsOfTen() throws Exception {
        for (int i = 0; i < 12; i++) {
            packages.installPackage(packageInfo(PKG + i, 1, SIGN_A));
        }
        // With FLAG_WITH_ICON every listed app must carry an icon; the id returned here must match
        // the id of each answer.
        long reqId = core.fetchAppInfo(ApplicationManagerCore.FLAG_WITH_ICON);
        assertTrue(reqId > 0);

        List<Integer> sizes = new ArrayList<Integer>();
        for (int i = 0; i < 2; i++) {
            Object[] event = next();
            assertEquals("appList", event[0]);
            assertEquals(reqId, event[1]);
            @SuppressWarnings("unchecked")
            List<AppItemInfo> apps = (List<AppItemInfo>) event[2];
            assertNotNull(apps.get(0).getAppIcon());
            sizes.add(apps.size());
        }
        // The 12 apps come back split into groups of at most ten, 10 and 2; the order of the two
        // answers is not asserted, so the sizes are sorted first.
        Collections.sort(sizes);
        assertEquals("[2, 10]", sizes.toString());
    }

    @Test
    public void watchAppListRequestComesBackToObserversAs9002() throws Exception {
        packages.installPackage(packageInfo(PKG, 4, SIGN_A));
        ObtainWatchAppInfoManager manager = ObtainWatchAppInfoManager.getInstance();
        ObtainWatchAppInfoManager.AppInfoObserver observer = new ObtainWatchAppInfoManager.AppInfoObserver() {
            @Override
            public void onAppInfoReceived(int requestType, int iconFlag, List<AppItemInfo> result) {
                events.add(new Object[] {requestType, iconFlag, result});
            }
        };
        // The observer is removed in finally so that it does not outlive the test on the singleton
        // manager.
        manager.addObserver(observer);
        try {
            assertTrue(manager.requestAllAppInfo(ObtainWatchAppInfoManager.FLAG_WITHOUT_ICON, observer) > 0);
            Object[] event = next();
            assertEquals(ObtainWatchAppInfoManager.REQUEST_TYPE_ALL_APPS, event[0]);
            assertEquals(ObtainWatchAppInfoManager.FLAG_WITHOUT_ICON, event[1]);
            @SuppressWarnings("unchecked")
            List<AppItemInfo> apps = (List<AppItemInfo>) event[2];
            List<String> names = new ArrayList<String>();
            for (AppItemInfo app : apps) {
                names.add(app.getAppPackageName());
            }
            // Only checks that the list contains PKG, because other installed packages may be
            // listed too; the message shows the full list on failure.
            assertTrue(names.toString(), names.contains(PKG));
        } finally {
            manager.removeObserver(observer);
        }
    }

    private Object[] next() throws InterruptedException {
        // Waits up to 10 s and fails with a message instead of returning null when no answer
        // arrives.
        Object[] event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer came back", event);
        return event;
    }

    /**
     * Builds the PackageInfo that is either installed in the shadow manager or staged as archive
     * info; applicationInfo carries the same name as packageName.
     */
    private static PackageInfo packageInfo(String name, int versionCode, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /** Writes an APK file and tells the shadow package manager what parsing it gives. */
    private String writeApk(String name, PackageInfo parsed) throws IOException {
        File file = new File(context.getCacheDir(), name);
        // The content is not a real archive; what parsing gives comes only from the archive info
        // staged below under the same path.
        write(file, "PK apk " + parsed.packageName);
        packages.setPackageArchiveInfo(file.getPath(), parsed);
        return file.getPath();
    }

    /** Builds an unsigned APK with aapt from a manifest that names only the package and version. */
    private String buildApk(String name, int versionCode) throws Exception {
        File manifest = new File(context.getCacheDir(), name + "/AndroidManifest.xml");
        manifest.getParentFile().mkdirs();
        write(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + name + "\" android:versionCode=\"" + versionCode + "\"/>");
        File apk = new File(context.getCacheDir(), name + ".apk");
        // Needs aapt on the PATH and framework-res at that path; a non-zero exit code fails the
        // test through the assert below.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk.getPath();
    }

    private static void write(File file, String text) throws IOException {
        // FileOutputStream truncates an existing file, so a rewrite replaces the old text.
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Each callback becomes an Object[] tagged with a kind string in element 0 and followed by its
     * arguments; the app list drops flag and iconFlag. The transfer and error callbacks record
     * nothing, so a test waiting on one of them would time out in next().
     */
    private class RecordingListener implements AppEventListener {
        @Override
        public void onPackageInfoQuery(String filePath, boolean isInstalled, int versionCodeMatchInfo, boolean isCertificationMatched) {
            events.add(new Object[] {"query", filePath, isInstalled, versionCodeMatchInfo, isCertificationMatched});
        }

        @Override
        public void onPackageInstalled(String fileName, int retCode) {
            events.add(new Object[] {"installed", fileName, retCode});
        }

        @Override
        public void onPackageDeleted(String fileName, int retCode) {
            events.add(new Object[] {"deleted", fileName, retCode});
        }

        @Override
        public void onFetchAppInfoReceived(long reqId, int flag, int iconFlag, List<AppItemInfo> appList) {
            events.add(new Object[] {"appList", reqId, appList});
        }

        @Override
        public void onTransferComplete(String path) {
        }

        @Override
        public void onTransferProgress(String path, long progress) {
        }

        @Override
        public void onTransferCancel(int reason) {
        }

        @Override
        public void onError(long hashCode, String path, int errcode) {
        }
    }
}
