package com.tencent.tws.wifi.pipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tws.filetransfermanager.listener.FileTransferListener;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeMasterHelper;
import com.tencent.tws.wifi.filetransfer.WifiFileTransManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone's and the watch's Wi-Fi pipe helpers of one process, linked over 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WifiPipeTest.Hotspot.class, WifiPipeTest.BluetoothOverWifi.class},
        instrumentedPackages = "com.tencent.tws.pipe.bluetooth")
public class WifiPipeTest {

    /** The watch's tethering, a host facility: its hotspot is up. */
    @Implements(WifiManager.class)
    public static class Hotspot extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            return true;
        }
    }

    /**
     * The Bluetooth file-transfer core of this process plays the watch's receiving side: what it
     * sends leaves through the watch's Wi-Fi helper, and its data handlers hear that helper.
     */
    @Implements(BluetoothPipeMasterHelper.class)
    public static class BluetoothOverWifi {
        @Implementation
        protected boolean addEventHandler(Handler handler) {
            return WifiPipeSlaveHelper.getInstance().registerMsgBigDataObserver(handler);
        }

        @Implementation
        protected void sendData(byte[] data, Handler handler, long tag) {
            WifiPipeSlaveHelper.getInstance().sendData(data, handler, tag);
        }
    }

    static class Inbox extends Handler {
        final BlockingQueue<Integer> whats = new LinkedBlockingQueue<Integer>();

        Inbox() {
            super(thread());
        }

        static Looper thread() {
            HandlerThread thread = new HandlerThread("inbox");
            thread.start();
            return thread.getLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            whats.add(msg.what);
        }

        /** Waits for what, letting the main looper run the slave pipe's send results. */
        void await(int what) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Integer got = whats.poll(20, TimeUnit.MILLISECONDS);
                if (got != null && got == what) {
                    return;
                }
            }
            throw new AssertionError("no what " + what);
        }
    }

    private final WifiPipeMasterHelper master = WifiPipeMasterHelper.getInstance();
    private final WifiPipeSlaveHelper slave = WifiPipeSlaveHelper.getInstance();
    private final Inbox masterState = new Inbox();
    private final Inbox slaveState = new Inbox();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        master.registerConnectionObserver(masterState);
        slave.registerConnectionObserver(slaveState);

        final BlockingQueue<Integer> port = new LinkedBlockingQueue<Integer>();
        slave.initPipe(new com.tencent.tws.wifi.pipe.factory.OnPipeInitCallback() {
            public void onPipeInit(boolean success, int p) {
                port.add(success ? p : -1);
            }
        });
        Integer p = port.poll(5, TimeUnit.SECONDS);
        assertNotNull(p);
        assertTrue(p > 0);
        master.connectPipe(p);
        // The phone's 0x05 is answered by the watch's 0x06: both sides then report what 2.
        slaveState.await(2);
        masterState.await(2);
        assertEquals(2, master.getPipeState());
        assertEquals(2, slave.getPipeState());
    }

    @After
    public void tearDown() throws Exception {
        master.unregisterConnectionObserver(masterState);
        slave.unregisterConnectionObserver(slaveState);
        master.closeConnection();
        slave.closeConnection();
        for (int i = 0; i < 250 && (master.getPipeState() != 0 || slave.getPipeState() != 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void helpersConnectOverLoopbackAndExchangeFlags() {
        // setUp has linked them; a second connect finds the pipe in use.
        assertEquals(2, master.connectPipe(1));
    }

    @Test
    public void closingOneSideReportsWhat4OnTheOther() throws Exception {
        slave.closeConnection();
        masterState.await(4);
        for (int i = 0; i < 100 && readerAlive(); i++) {
            Thread.sleep(20);
        }
        assertFalse("the phone's reader still runs", readerAlive());
        assertEquals(0, master.getPipeState());
    }

    private static boolean readerAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("MasterWifiPipe%ReadThread") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wifiFileTransferOfSeveralChunksArrivesWhole() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        File dir = Files.createTempDirectory(storage.toPath(), "wifi").toFile();
        byte[] data = new byte[0x18000 * 2 + 7];
        new Random(1).nextBytes(data);
        File src = new File(dir, "wifi.bin");
        Files.write(src.toPath(), data);

        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        WifiFileTransManager.getInstance().setFileTransferListener(new FileTransferListener() {
            public void onTransferError(long id, String fileName, int err) {
                results.add("error " + err);
            }

            public void onTransferComplete(long id, String path) {
                results.add(path);
            }

            public void onTransferCancel(long id, int reason) {
                results.add("cancel " + reason);
            }

            public void onTransferProgress(long id, String fileName, long progress) {
            }
        });
        File dst = new File(dir, "in/wifi.bin");
        assertEquals(0, WifiFileTransManager.getInstance().sendFile(21, src.getPath(), dst.getParent() + "/"));

        assertEquals(dst.getPath(), results.poll(20, TimeUnit.SECONDS));
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
    }
}
