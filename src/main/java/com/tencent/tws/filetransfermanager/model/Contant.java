package com.tencent.tws.filetransfermanager.model;

import android.os.Environment;

/**
 * Folders that file transfer uses on external storage. Both end in "/".
 */
public class Contant {

	/**
	 * Root of external storage: a relative destination is taken from here.
	 */
	public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath() + "/";

	/**
	 * Where a received file goes when the sender names no destination folder.
	 */
	public static final String SAVE_PATH = SDCARD_DIR + "tws/filetransfer/";
}
