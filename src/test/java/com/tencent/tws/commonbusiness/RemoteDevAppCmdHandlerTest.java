/*
 * Checks the answers that search and open give in three situations: with no device connected,
 * connected without the app, and connected with the app installed with a launcher activity. Both
 * listeners push into one blocking queue. With no connection the answers are queued at once, so a
 * plain poll is enough. Once connected, each answer comes back through the looped-back 1151 or
 * 1153, so next waits for it.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.tws.api.IRemoteDevAppOpenResultListener;
import com.tencent.tws.api.IRemoteDevAppSearchResultListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program is its own peer: its search (1150) and open (1152) requests are answered by its own
 * handler of those cmds (1151, 1153), as the peer's would be.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDevAppCmdHandlerTest {

    /**
     * Shared by both listeners, so the order of answers across search and open is checked as well.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

    private final IRemoteDevAppSearchResultListener search = new IRemoteDevAppSearchResultListener.Stub() {
        @Override
        public void onRemoteDevAppSearchResult(int resultCode, boolean isInstalled) {
            answers.add("search " + resultCode + " " + isInstalled);
        }
    };

    private final IRemoteDevAppOpenResultListener open = new IRemoteDevAppOpenResultListener.Stub() {
        @Override
        public void onRemoteDevAppOpenResult(boolean isOpened, int resultCode) {
            answers.add("open " + isOpened + " " + resultCode);
        }
    };

    /**
     * Returns null if no answer comes within five seconds, which then fails the equality check.
     */
    private String next() throws InterruptedException {
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void searchAndOpenAnswerTheListener() throws Exception {
        RemoteDevAppCmdHandler handler = RemoteDevAppCmdHandler.getInstance();
        handler.sendSearchRemoteDevAppIfInstalledCmd("com.demo.app", search);
        handler.sendOpenRemoteDevAppCmd("com.demo.app", open);
        // With no connected device, both calls fail before returning with code 1, so poll without
        // waiting already finds both answers.
        assertEquals("search 1 false", answers.poll());
        assertEquals("open false 1", answers.poll());

        Application app = LoopBack.connect();
        handler.sendSearchRemoteDevAppIfInstalledCmd("com.demo.app", search);
        // Connected but not installed: search reports code 0 and not installed, while open reports
        // not opened with code 3.
        assertEquals("search 0 false", next());
        handler.sendOpenRemoteDevAppCmd("com.demo.app", open);
        assertEquals("open false 3", next());

        PackageInfo demo = new PackageInfo();
        demo.packageName = "com.demo.app";
        // The package is installed and a MAIN/LAUNCHER activity is added, so the open request has
        // an activity to start; the started intent is checked against it below.
        shadowOf(app.getPackageManager()).installPackage(demo);
        ComponentName main = new ComponentName("com.demo.app", "com.demo.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        handler.sendSearchRemoteDevAppIfInstalledCmd("com.demo.app", search);
        assertEquals("search 0 true", next());
        handler.sendOpenRemoteDevAppCmd("com.demo.app", open);
        assertEquals("open true 0", next());
        // A successful open starts that launcher component through the application.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
