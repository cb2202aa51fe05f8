/*
 * Sends a package-added intent for com.example.app straight to the receiver that the manifest
 * resolves, then checks the text and background of the latest toast's view.
 */
package com.tencent.tws.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A package broadcast goes to the receiver that the manifest names for it, which shows the package
 * and the event in a QToast: its text on the toast background, though the platform gives text
 * toasts no view of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageToastTest {

    @Test
    public void addedPackageIsToasted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"));
        // Robolectric's own delivery drops the manifest filter's data scheme, so the test does the
        // system's part: it builds the receiver that the manifest resolves and hands it the intent.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must match the package-added action with its package data
        // scheme.
        assertEquals(1, receivers.size());
        // The receiver is built from its class name through its no-argument constructor, as the
        // system would build it.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // Expected text: the package from the intent's data, a space, then PACKAGE_ADDED, the end
        // of the action string.
        assertEquals("com.example.app PACKAGE_ADDED", ((TextView) toast.getView()).getText().toString());
        // A background must be set on the view that the toast shows.
        assertNotNull(toast.getView().getBackground());
    }
}
