package com.tencent.tws.watchside;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tws.api.IScreenShotCallBack;
import com.tencent.tws.api.IScreenShotService;
import com.tencent.tws.api.ScreenShotResult;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the screenshot service of the watch-side app (com.tws.commonbusiness.ScreenShotServiceRunEnv,
 * another program) and for the watch's screen, which is not rebuilt: each request writes a blank
 * width x height PNG to its file. A size that makes no picture answers WATCH_STORAGE_LANTANCY, a
 * file that cannot be written PHONE_STORAGE_LANTANCY.
 */
public class ScreenShotService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IScreenShotService.Stub mBinder = new IScreenShotService.Stub() {
        @Override
        public void screenshot(long id, int width, int height, String filePath, IScreenShotCallBack callBack)
                throws RemoteException {
            int retCode = ScreenShotResult.SUCCESS_RESPONSE;
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                Bitmap screen;
                try {
                    screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (IllegalArgumentException e) {
                    screen = null;
                    retCode = ScreenShotResult.WATCH_STORAGE_LANTANCY;
                }
                if (screen != null) {
                    screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException e) {
                retCode = ScreenShotResult.PHONE_STORAGE_LANTANCY;
            }
            callBack.dispatchScreenShotResult(id, retCode);
        }
    };
}
