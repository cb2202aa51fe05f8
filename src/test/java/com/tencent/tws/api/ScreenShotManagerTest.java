/*
 * Checks that a full-screen capture requested through ScreenShotManager succeeds and writes an
 * image whose size equals the display. The screenshot service is bound in the watch-side package
 * first. The capture is then requested with a file path and a result listener. settle runs the
 * worker and main threads so that the result arrives and the file is written.
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.tencent.tws.watchside.ScreenShotService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotManagerTest {

    @Test
    public void screenshotOfTheWatchScreenSizeReachesTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        WatchSide.bind(ScreenShotService.class, new Intent("com.tws.commonbusiness.ScreenShotServiceRunEnv").setPackage(WatchSide.PKG));
        File file = new File(context.getCacheDir(), "shot.png");
        List<Integer> results = new ArrayList<>();

        ScreenShotManager.getInstance(context).captureWatchFullScreenToPhone(file.getPath(), results::add);
        WatchSide.settle();

        // Exactly one result, the success code, is expected.
        assertEquals(List.of(ScreenShotResult.SUCCESS_RESPONSE), results);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without building a
        // bitmap, which is enough to compare the dimensions.
        BitmapFactory.decodeFile(file.getPath(), size);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, size.outWidth);
        assertEquals(screen.heightPixels, size.outHeight);
    }
}
