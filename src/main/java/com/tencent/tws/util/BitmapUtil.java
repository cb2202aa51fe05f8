/*
 * Converts bitmaps to and from byte arrays, decodes resources, and writes a bitmap as a JPEG file
 * under a directory on external storage. All methods are stateless static helpers, and null or
 * empty input returns null instead of throwing.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import qrom.component.log.QRomLog;

/**
 * Encoding to bytes produces PNG, while saveBitmapToSDcard produces JPEG.
 */
public class BitmapUtil {
    
    
    /** 
     * bitmap转字节流 
     */  
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // A null bitmap returns null instead of an empty array.
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }  

    /** 
     * 字节流转bitmap 
     */  
    public static Bitmap Bytes2Bitmap(byte[] b) {
        // Null or empty input returns null without decoding; otherwise decodeByteArray returns
        // null for data it cannot decode.
        if ((b != null) && (b.length > 0)) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }  

    /** 
     * 字符串转bitmap 
     */  
    public static Bitmap String2Bitmap(String s) {
        if ((s != null) && (s.length() > 0)) {
            // getBytes uses the platform default charset, so this only gives back an image when
            // the string's bytes are the encoded image data.
            return Bytes2Bitmap(s.getBytes());
        } else {
            return null;
        }
    }  
    
    private static final String TAG = "BitmapUtil";

    /**
     * 保存bitmap到SDcard上指定位置
     * 
     * @param b
     *            Bitmap bmp
     * @param strDirName
     *            include the SDcard Path
     * @param name
     *            file name appended to strDirName
     * @return true if the bitmap was written
     */
    public static boolean saveBitmapToSDcard(Bitmap b, String strDirName, String name) {
        FileOutputStream outPutStream = null;
        boolean bouttag = false;
        try {
            // When external storage is not mounted nothing is written and the method returns
            // false.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                java.io.File file = new java.io.File(strDirName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The name is appended directly, so strDirName must end with a separator, for
                // example "/sdcard/pics/" plus "a.jpg".
                java.io.File wallpaperFile = new java.io.File(strDirName + name);
                if (wallpaperFile.exists()) {
                    wallpaperFile.delete();
                }
                outPutStream = new FileOutputStream(wallpaperFile);
                // bouttag becomes true once compress returns, and the boolean that compress
                // returns is not checked.
                b.compress(Bitmap.CompressFormat.JPEG, 100, outPutStream);
                bouttag = true;
            }

        } catch (Exception exception) {
        	QRomLog.e(TAG, "saveBitmapToSDcard err");
        } finally {
            if (outPutStream != null) {
                try {
                    outPutStream.close();
                    outPutStream = null;
                } catch (IOException iOException) {
                	QRomLog.e(TAG, "FileoutputStream close occur an error !");
                }
            }
        }
        return bouttag;
    }

    public static Bitmap getBitmapFromResources(Context ctx, int imgResID) {
        return BitmapFactory.decodeResource(ctx.getResources(), imgResID);
    }

    public static boolean isBitmapReady(Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so it counts as not ready just as null does.
        return (bitmap != null && !bitmap.isRecycled()) ? true : false;
    }

}
