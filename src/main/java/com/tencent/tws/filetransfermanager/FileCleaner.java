/*
 * Deletes the files in one directory whose last-modified time is older than a retention period,
 * then tells a listener that it has finished. clean records the current time and starts an
 * AsyncTask that lists the directory on a background thread and deletes the stale entries.
 * onPostExecute then calls onFileCleanFinish on the listener. The task reads the timestamp from
 * the shared field curTime, so that field has to be set before execute runs, which is the order
 * clean uses.
 */
package com.tencent.tws.filetransfermanager;

import android.os.AsyncTask;

import com.tencent.tws.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import qrom.component.log.QRomLog;

public class FileCleaner {
    private static final String TAG = "FileCleaner";
    /**
     * 一天中毫秒数
     */
    private final long DAY = 24 * 60 * 60 * 1000;
    SimpleDateFormat mDateFormat;
    FileTransferCore.onFileCleanListener listener;
    Date mDate;
    long curTime;
    private final long exePeriod;
    GetToDeleteFileListTask mGetToDeleteFileListTask;


    public FileCleaner(FileTransferCore.onFileCleanListener listner, int keepDays) {
        super();
        this.listener = listner;
        // The retention period in milliseconds. DAY is a long, so the product is computed in long;
        // for example, keepDays 7 gives 7 * 86,400,000 = 604,800,000.
        this.exePeriod = keepDays * DAY;
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public void clean(String filePath) {
        QRomLog.d(TAG, "clean: " + filePath);
        curTime = System.currentTimeMillis();

        this.mGetToDeleteFileListTask = new GetToDeleteFileListTask();
        // 启动后台异步搜索线程
        mGetToDeleteFileListTask.execute(filePath);
    }

    public class GetToDeleteFileListTask extends AsyncTask<String, Void, Void> {

        protected Void doInBackground(String... dirs) {
            // 获取目录下所有文件
            File dirFile = new File(dirs[0]);
            File[] files = null;
            if (dirFile.exists() && dirFile.isDirectory()) {
                files = dirFile.listFiles();
            }
            //如果无文件则上报并返回
            if (files == null) {
                QRomLog.e(TAG, "directory is empty or not exist.");
                // AsyncTask still runs onPostExecute after this early return, so the listener is
                // notified even when nothing could be listed.
                return null;
            }
            //将文件的最后修改时间与当前时间做比较,如果超过指定天数则删除
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // An entry is never deleted when FileUtils.getFileName applied to its name returns
                // "twsSpeedText.txt".
                if (FileUtils.getFileName(file.getName()).equals("twsSpeedText.txt")) {
                    continue;
                }
                long last = files[i].lastModified();
                long deltaTime = curTime - last;
                mDate = new Date(last);
                if (deltaTime > exePeriod) {
                    QRomLog.d(TAG, String.format("File: %s, lastModify: %d or %s", files[i].getName(), last, mDateFormat.format(mDate)));
                    QRomLog.d(TAG, "adding to list.");
                    FileUtils.deleteFile(file.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 目录遍历完毕后回调
            listener.onFileCleanFinish();
            super.onPostExecute(result);
        }
    }

}
