/*
 * Checks that calls made through each Binder interface's Proxy reach a Stub with their arguments
 * and return values intact, and that the plain data classes serialize and read back. The remote
 * helper wraps a Stub in a separate Binder with no attached interface, so Stub.asInterface returns
 * the Proxy. Every call is therefore written into a Parcel, passed through transact and read back
 * by Stub.onTransact. Each test's Stub records what it received into a list or array shared with
 * the test body, which then compares it with what was sent. The last two tests cover a
 * Settings-backed flag and JCE round trips through toByteArray and readFrom.
 */
package com.tencent.tws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qrom.qsysmonitor.common.ProcessInfo;
import com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback;
import com.tencent.qrom.qsysmonitor.service.ISysMonitorService;
import com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService;
import com.tencent.tws.bluephone.BluePhoneCallResp;
import com.tencent.tws.bluephone.BluePhoneConstants;
import com.tencent.tws.music.SongInfo;
import com.tencent.tws.music.SongInfoList;
import com.tencent.tws.proto.wallet.WatchNFCManager.MSG_RPC;
import com.tencent.tws.proto.wallet.WatchNFCManager.MSG_RPC_PARAMS;
import com.tencent.tws.watchfaceapi.IWatchfaceService;
import com.tencent.tws.watchfaceapi.WatchfaceApiResult;
import com.tencent.tws.watchfaceapi.WatchfaceData;
import com.tencent.tws.watchfaceapi.WatchfaceInstallResult;
import com.tencent.tws.watchfaceapi.WatchfaceReplaceResult;
import com.tencent.tws.wear.record.aidl.RecordResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binder glue (Proxy, transact, Stub.onTransact) and the data-only packages. */
@RunWith(RobolectricTestRunner.class)
public class DataPackagesTest {

    /** A binder of "another process": no local interface, so asInterface hands back the Proxy. */
    private static IBinder remote(final Binder stub) {
        // The wrapper keeps no state and forwards every transaction code unchanged, so all
        // unmarshalling happens in the stub's own onTransact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The stub's boolean becomes the wrapper's, so a transaction code the stub does
                // not know reports failure back to the caller.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * Fixes version 3 and in-use true so the receiving side can check that these fields survive;
     * passing a null preview exercises the empty-preview case.
     */
    private static WatchfaceData face(String pkg, byte[] preview) {
        WatchfaceData d = new WatchfaceData();
        d.setPkgName(pkg);
        d.setVerCode(3);
        d.setInUse(true);
        d.setWatchfacePreviewBytes(preview);
        return d;
    }

    @Test
    public void watchfaceServiceCallsArriveIntact() throws Exception {
        // The stub appends each received argument here in call order; the test reads positions 0
        // to 3 after the first call and clears the list between later calls.
        final List<Object> got = new ArrayList<Object>();
        // Only the methods the test calls record anything; the rest return null just to satisfy
        // the interface.
        IWatchfaceService service = IWatchfaceService.Stub.asInterface(remote(new IWatchfaceService.Stub() {
            public WatchfaceApiResult asyncRespAllWatchfaces(String appKey, List<WatchfaceData> data, long rspId, int errCode) {
                got.addAll(Arrays.asList(appKey, data, rspId, errCode));
                // Echoing rspId in the result lets the caller check that the reply Parcel carried
                // the result object back.
                return new WatchfaceApiResult(WatchfaceApiResult.SUC, rspId);
            }
            public WatchfaceApiResult asyncRespReplaceWatchface(String appKey, WatchfaceReplaceResult r) {
                got.add(r);
                return null;
            }
            public WatchfaceApiResult asyncRespDeleteWatchfaces(String appKey, List<String> pkgs, int errCode, long rspId) {
                got.addAll(Arrays.asList(pkgs, errCode, rspId));
                return new WatchfaceApiResult(errCode, rspId);
            }
            public WatchfaceApiResult asyncRespGetSpecifiedPkgWatchfaces(String appKey, List<WatchfaceData> data, long rspId, int errCode) {
                return null;
            }
            public WatchfaceApiResult asyncRespInstallWatchface(String appKey, WatchfaceInstallResult r) {
                // Recording the package name proves that the WatchfaceData nested inside the
                // install result crossed the binder.
                got.add(r.getWatchfaceData().getPkgName());
                return null;
            }
            public WatchfaceApiResult asyncReqPhoneToGetWatchfaces(String appKey) {
                return null;
            }
        }));

        // The second face has no preview (the no-arg default): it travels as an empty one.
        WatchfaceApiResult result = service.asyncRespAllWatchfaces("key",
                Arrays.asList(face("a.face", new byte[] {7, 8}), face("b.face", null)), 42L, 5);
        // 42 went out as rspId and comes back as the result's request id, so this checks the reply
        // direction.
        assertEquals(42L, result.getM_lReqId());
        assertEquals("key", got.get(0));
        // Index 1 holds the list as rebuilt from the Parcel on the receiving side.
        List<?> faces = (List<?>) got.get(1);
        WatchfaceData first = (WatchfaceData) faces.get(0);
        assertEquals("a.face", first.getPkgName());
        assertEquals(3, first.getVerCode());
        assertTrue(first.isInUse());
        // face never sets the asset-default flag, so false checks that the default value survives
        // the trip.
        assertFalse(first.isAssetDefault());
        assertArrayEquals(new byte[] {7, 8}, first.getWatchfacePreviewBytes());
        assertEquals(0, ((WatchfaceData) faces.get(1)).getWatchfacePreviewBytes().length);
        // Positions 2 and 3 hold rspId as a Long and errCode as an Integer; the 42L literal keeps
        // the boxed types equal.
        assertEquals(Arrays.asList(42L, 5), got.subList(2, 4));

        got.clear();
        // The argument order differs from asyncRespAllWatchfaces, with errCode before rspId; the
        // stub builds its result from errCode, so getting 9 back checks both directions.
        assertEquals(9, service.asyncRespDeleteWatchfaces("key", Arrays.asList("x"), 9, 77L).getM_nErrCode());
        // The delete stub records pkgs, errCode and rspId, giving a nested list followed by 9 and
        // 77L.
        assertEquals(Arrays.asList(Arrays.asList("x"), 9, 77L), got);

        got.clear();
        // A null result object is sent and recorded by the stub, and the stub's null return must
        // also arrive as null.
        assertNull(service.asyncRespReplaceWatchface("key", null));
        service.asyncRespInstallWatchface("key", new WatchfaceInstallResult(0, 1L, face("c.face", new byte[1])));
        // The leading null is the replace argument recorded above, followed by the package name
        // from the install result.
        assertEquals(Arrays.asList(null, "c.face"), got);
    }

    @Test
    public void sysMonitorCheckMonitorSendsTheBundleBackAndCallbacksTravel() throws Exception {
        // Keeps the callback the service side received, so its identity can be compared with the
        // one the caller passed.
        final ISysMonitorCallback[] passed = new ISysMonitorCallback[1];
        ISysMonitorService service = ISysMonitorService.Stub.asInterface(remote(new ISysMonitorService.Stub() {
            public boolean checkMonitor(int id, Bundle bundle) {
                // A null bundle arrives as null, so the stub must check before writing into it.
                if (bundle != null) {
                    // The caller only sees this entry if the Proxy reads the bundle back out of
                    // the reply, which the result assertion below depends on.
                    bundle.putString("result", bundle.getString("packagename") + "#" + id);
                }
                return id == 1;
            }
            public boolean replaceCallback(int id, ISysMonitorCallback callback) {
                return false;
            }
            public boolean startMonitor(int id, Bundle bundle, ISysMonitorCallback callback) throws RemoteException {
                passed[0] = callback;
                // Calling back inside startMonitor makes a nested binder call into the caller's
                // callback before startMonitor returns.
                callback.callback(id, bundle);
                return true;
            }
            public boolean stopMonitor(int id) {
                return id == 3;
            }
        }));

        Bundle bundle = new Bundle();
        bundle.putString("packagename", "com.app");
        assertTrue(service.checkMonitor(1, bundle));
        // "com.app" plus "#" plus id 1 gives "com.app#1", showing that the bundle went in and came
        // back.
        assertEquals("com.app#1", bundle.getString("result"));
        // Id 2 makes the answer false, and the null bundle must pass through both the Proxy and
        // the Stub without failing.
        assertFalse(service.checkMonitor(2, null));
        assertTrue(service.stopMonitor(3));

        final Bundle[] called = new Bundle[1];
        ISysMonitorCallback callback = new ISysMonitorCallback.Stub() {
            public void callback(int what, Bundle b) {
                called[0] = b;
            }
        };
        Bundle start = new Bundle();
        start.putLong("interval", 5L);
        assertTrue(service.startMonitor(6, start, callback));
        assertEquals(5L, called[0].getLong("interval"));
        // Same-object identity shows that the callback's binder reached the service side and was
        // resolved there to the local Stub, not to a new Proxy.
        assertTrue(passed[0] == callback);
    }

    @Test
    public void watchHelperServiceShipsProcessLists() throws Exception {
        ISysMonitorWatchHelperService service = ISysMonitorWatchHelperService.Stub.asInterface(remote(new ISysMonitorWatchHelperService.Stub() {
            // processName is the package plus ":remote" and uid is 10000 plus pid, so pid 3 gives
            // uid 10003.
            private ProcessInfo info(String pkg, int pid) {
                ProcessInfo p = new ProcessInfo();
                p.packageName = pkg;
                p.processName = pkg + ":remote";
                p.pid = pid;
                p.uid = 10000 + pid;
                return p;
            }
            public int execCommand(String command, String args) {
                // Returns the combined length, so "ls" and "-al" give 5.
                return (command + args).length();
            }
            public List<ProcessInfo> getAllPackagesInfos() {
                return null;
            }
            public void getFile(int type, String source, String target, ISysMonitorCallback callback) {
            }
            public String getFirstLaunchActivity(String packageName) {
                return null;
            }
            public String getMeminfo(String name) {
                return null;
            }
            public ProcessInfo getPackageApplicationInfo(String packageName) {
                // Only "known" yields a record; any other name returns null, which must also
                // arrive as null.
                return "known".equals(packageName) ? info(packageName, 1) : null;
            }
            public List<ProcessInfo> getPackageHoldProcesses(String packageName) {
                return Arrays.asList(info(packageName, 2), info(packageName, 3));
            }
            public void getRunningProcessInfos(List<ProcessInfo> processes) {
                // Appends to the received list; the caller sees the entry only if the Proxy copies
                // the reply back into the list it passed.
                processes.add(info("run", 4));
            }
            public boolean isDeviceConnected() {
                return true;
            }
            public boolean isNeedSyncDb(long time) {
                // True only for times beyond the int range, so 1L << 40 shows the long was not cut
                // down to an int.
                return time > Integer.MAX_VALUE;
            }
            public void launchActivity(String packageName, String activityName) {
            }
        }));

        List<ProcessInfo> held = service.getPackageHoldProcesses("com.a");
        assertEquals(2, held.size());
        assertEquals("com.a:remote", held.get(1).processName);
        // The second held process has pid 3, hence uid 10003.
        assertEquals(10003, held.get(1).uid);
        List<ProcessInfo> running = new ArrayList<ProcessInfo>();
        service.getRunningProcessInfos(running);
        assertEquals(4, running.get(0).pid);
        assertEquals("run", running.get(0).packageName);
        assertEquals(1, service.getPackageApplicationInfo("known").pid);
        assertNull(service.getPackageApplicationInfo("unknown"));
        assertNull(service.getAllPackagesInfos());
        assertEquals(5, service.execCommand("ls", "-al"));
        assertTrue(service.isDeviceConnected());
        assertTrue(service.isNeedSyncDb(1L << 40));
    }

    @Test
    public void recordResultCallbacksArriveIntact() throws Exception {
        final List<Object> got = new ArrayList<Object>();
        RecordResult result = RecordResult.Stub.asInterface(remote(new RecordResult.Stub() {
            public void onGetError(int errorCode) {
                got.add(errorCode);
            }
            public void onVolumeChanged(int offset) {
            }
            public void onGetVoiceRecordState(int state) {
            }
            public void onGetDmStatus(int status) {
            }
            public void onGetResult(byte[] data, String postfix, boolean success) {
                // data may be null and is recorded as it arrives.
                got.addAll(Arrays.asList(data, postfix, success));
            }
            public void onGetRecordData(byte[] datas, int start, int length, boolean cancel) {
                // Records the array's length rather than the array itself, so the list can be
                // compared with equals.
                got.addAll(Arrays.asList(datas.length, start, length, cancel));
            }
        }));
        // The whole four-byte array is sent with start 1 and length 2, so the receiver must see
        // length 4 and both numbers unchanged.
        result.onGetRecordData(new byte[] {1, 2, 3, 4}, 1, 2, true);
        result.onGetResult(null, ".amr", false);
        result.onGetError(-7);
        // The entries follow the order of the three calls, and the null data and the negative
        // error code come through unchanged.
        assertEquals(Arrays.asList(4, 1, 2, true, null, ".amr", false, -7), got);
    }

    @Test
    public void bluePhoneBusyFollowsTheSetting() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag follows the system setting: unset gives false, 1 gives true and 2 gives false,
        // so of the values tried only 1 counts as busy.
        assertFalse(BluePhoneConstants.isBluePhoneBusy(context));
        Settings.System.putInt(context.getContentResolver(), "config_tencent_tws_phone_busy", 1);
        assertTrue(BluePhoneConstants.isBluePhoneBusy(context));
        Settings.System.putInt(context.getContentResolver(), "config_tencent_tws_phone_busy", 2);
        assertFalse(BluePhoneConstants.isBluePhoneBusy(context));
    }

    @Test
    public void jceStructsOfTheDataPackagesRoundTrip() {
        // Each struct is written with toByteArray and read into a fresh instance with readFrom; 1L
        // << 33 lies above the int range, so the contact id checks that a full long survives.
        BluePhoneCallResp resp = new BluePhoneCallResp("10086", "name", 1L << 33, 2L, "city", 4);
        BluePhoneCallResp back = new BluePhoneCallResp();
        back.readFrom(new JceInputStream(resp.toByteArray()));
        assertEquals(1L << 33, back.getContactId());
        assertEquals(4, back.getMsgType());

        SongInfo song = new SongInfo();
        // A non-ASCII track name checks that string encoding survives the round trip.
        song.trackName = "歌";
        SongInfoList list = new SongInfoList(new ArrayList<SongInfo>(Arrays.asList(song)));
        SongInfoList listBack = new SongInfoList();
        listBack.readFrom(new JceInputStream(list.toByteArray()));
        assertEquals(list, listBack);

        MSG_RPC_PARAMS in = new MSG_RPC_PARAMS();
        // The cast is needed because 0xA4 exceeds the signed byte range; the leading zero byte
        // checks that zeros are kept.
        in.vByteParams = new byte[] {0x00, (byte) 0xA4};
        MSG_RPC rpc = new MSG_RPC(3, in, null);
        MSG_RPC rpcBack = new MSG_RPC();
        rpcBack.readFrom(new JceInputStream(rpc.toByteArray()));
        assertEquals(rpc, rpcBack);
        // The null struct given at construction reads back as null rather than as an empty
        // instance.
        assertNull(rpcBack.stOutParams);
    }
}
