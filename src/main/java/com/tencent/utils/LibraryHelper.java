/*
 * Copies native .so libraries bundled in the app's assets under "libs/<abi>" into a "libs" folder
 * in the app's private files directory, then loads them with System.load. loadLibrary extracts a
 * missing library through a short-lived helper instance and then loads the file. The named load
 * methods keep static flags so each library is loaded at most once per process. checkUpdate
 * compares the version saved in SharedPreferences with the LibraryVersion in the asset
 * manifest.ini, and empties the extracted folder when the manifest is newer so that later loads
 * extract fresh copies.
 */
package com.tencent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.tws.framework.global.GlobalObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import qrom.component.log.QRomLog;

public class LibraryHelper {
    /**
     * Used both as the asset folder prefix and as the name of the folder under getFilesDir() that
     * receives extracted libraries.
     */
    private static final String LIBRARY_ASSET_PATH = "libs";
    private static final String CPU_ARMEABI = "armeabi";
    private static final String CPU_ARMEABI_V7A = "armeabi-v7a";
    private static final String CPU_MIPS = "mips";

    /**
     * SharedPreferences file and key holding the last library version applied by checkUpdate; a
     * missing key reads as 0.
     */
    private static final String SHARED_PREFERENCES = "LIBRARY_VERSION";
    private static final String KEY = "VERSION";

    private static final int VERSION = 24;

    private final Context mContext;
    private final File mRootPath;
    /**
     * Copy buffer reused by copyStream, so copies move in chunks of at most 1024 bytes.
     */
    private final byte[] mBuffer = new byte[1024];

    private LibraryHelper(final Context context) {
        mContext = context;
        mRootPath = new File(context.getFilesDir(), LIBRARY_ASSET_PATH);
    }

	/**
	 * Returns true or throws and never returns false. A null or empty name gives
	 * IllegalArgumentException, and a file still missing after extraction gives
	 * IllegalStateException. A file that already exists is loaded as it is, so an older copy stays
	 * in use until checkUpdate clears the folder.
	 */
	public static boolean loadLibrary(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			throw new IllegalArgumentException("加载库名称为空");
		}

		// Same folder as mRootPath, built here so that no helper is created when the library is
		// already extracted.
		File monkey = new File(context.getFilesDir(), LIBRARY_ASSET_PATH);
        File library = new File(monkey, name);

		LibraryHelper helper = null;
		if (!library.exists()) {
			if (helper == null) {
				helper = new LibraryHelper(context);
			}
			helper.extract(name);
		}

		if (library.exists()) {
			// System.load needs the absolute file path, unlike System.loadLibrary, which searches
			// the system library paths.
			System.load(library.getAbsolutePath());
			return true;
		} else {
			throw new IllegalStateException("加载" + name + "失败, 文件不存在");
		}
	}

    /**
     * Returns 0 when nothing has been saved yet, so the first checkUpdate against a manifest
     * version above 0 clears the folder.
     */
    private static int getVersion(final Context context) {
        final SharedPreferences preferences
        		= context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(KEY, 0);
    }

    private static void setVersion(final Context context, int version) {
        final SharedPreferences preferences
        		= context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new version is on disk when checkUpdate returns.
        preferences.edit().putInt(KEY, version).commit();
    }

	/**
	 * A flag is set only after a successful load, and a failed load throws, so the next call tries
	 * again.
	 */
	public static boolean sPinyinSoLoaded = false;
    private static boolean sBspatchLoaded = false;
    private static boolean mVadLoaded = false;
	private static boolean mSpeexLoaded = false;
	private static boolean mAisoundLoaded = false;

	public static void loadPinYinLibrary() {

		if (!sPinyinSoLoaded) {
			if (loadLibrary(GlobalObj.g_appContext, "libmatch.so")) {
				sPinyinSoLoaded = true;
			}
		}
	}

    public static void loadBspatchLibrary() {

        if (!sBspatchLoaded) {
            if (loadLibrary(GlobalObj.g_appContext, "libbspatch.so")) {
                sBspatchLoaded = true;
            }
        }
    }

	/**
	 * Loads pinyin first, then the other three in a fixed order. An exception from one stops the
	 * remaining loads, while the libraries already loaded keep their flags.
	 */
	public static void loadYiyaLibrary(){
		loadPinYinLibrary();
		if (!mAisoundLoaded) {
			mAisoundLoaded = loadLibrary(GlobalObj.g_appContext, "libAisound.so");
		}

		if (!mSpeexLoaded) {
			mSpeexLoaded = loadLibrary(GlobalObj.g_appContext, "libspeex.so");
		}

		if (!mVadLoaded) {
			mVadLoaded = loadLibrary(GlobalObj.g_appContext, "libvadLib.so");
		}

	}

	private static boolean sPinyinInited = false;
	/**
	 * Public so that callers can hold the same lock around pinyin work that must stay consistent
	 * with the initialized flag.
	 */
	public static final Object sPinyinOperationLock = new Object();

	public static void setPinyinInited(boolean inited)
	{
		synchronized (sPinyinOperationLock)
		{
			sPinyinInited = inited;
		}
	}

	public static boolean isPinyinInited() {
		synchronized (sPinyinOperationLock)
		{
			return sPinyinInited;
		}
	}

    /**
     * Extracts every .so in the ABI folder. An IOException from listing the assets ends the whole
     * pass silently, while errors copying one file are printed and that file is retried.
     */
    public void extract() {
        AssetManager assets = mContext.getAssets();
        InputStream input = null;
        FileOutputStream output = null;

        try {
        	// For example, this gives "libs/armeabi".
        	String currentAbi = LIBRARY_ASSET_PATH + File.separator + getCPUArchitecture();

            if (!mRootPath.exists()) {
                mRootPath.mkdirs();
            }

            QubeIniEditor editor = loadIniParams(assets,
                    currentAbi + File.separator + "manifest.ini");

            final String[] libraries = assets.list(currentAbi);
            if (libraries != null && libraries.length > 0) {
                for(String name : libraries) {
                    // Skips manifest.ini and any other entry that is not a library.
                    if (name == null || !name.endsWith(".so")) {
                        continue;
                    }
                    final File library = new File(mRootPath, name);
                    // At most two copy attempts per file. The loop ends after the first attempt
                    // whenever verifyMD5 accepts the file.
                    for (int i = 0; i < 2; ++i) {
                        try {
                            input = assets.open(currentAbi + File.separator + name);
                            output = new FileOutputStream(library);
                            copyStream(input, output);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (verifyMD5(library, editor)) {
                            break;
                        }

                        // Removes the rejected copy before the next attempt overwrites it.
                        library.delete();
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns 0 when the manifest cannot be opened or its value does not parse. For example,
     * "LibraryVersion=3" gives 3.
     */
    public static int getLibraryVersion(Context context) {
        final int defaultLibraryVersion = 0;
        AssetManager assets = context.getAssets();
        String currentAbi = LIBRARY_ASSET_PATH + File.separator + getCPUArchitecture();
        QubeIniEditor editor = loadIniParams(assets,
                currentAbi + File.separator + "manifest.ini");
        if (editor == null) {
            return defaultLibraryVersion;
        }
        int libraryVersion = defaultLibraryVersion;
        try {
            libraryVersion = Integer.valueOf(editor.get("LibraryVersion", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return libraryVersion;
    }

    public static void checkUpdate(Context context){
        int newVesion = getLibraryVersion(context);
        // An equal or higher saved version leaves everything in place. For example, saved 2 and
        // manifest 3 clears the folder and saves 3.
        if (getVersion(context) >= newVesion) {
            return;
        }

        File libPath = new File(context.getFilesDir(), LIBRARY_ASSET_PATH);
        if (libPath != null) {
            // A directory can only be deleted once it is empty
            File[] oldLibraries = libPath.listFiles();
            if (oldLibraries != null) {
                for (File oldLibrary : oldLibraries) {
                    // Deletes only direct children; a nested folder that is not empty stays, and
                    // then so does libPath.
                    oldLibrary.delete();
                }
            }
            libPath.delete();
        }
        // The new version is saved even if some deletions failed.
        setVersion(context, newVesion);
    }

    /**
     * Same copy and retry steps as extract(), for one named library. If the asset cannot be
     * opened, no file is created, so loadLibrary then throws.
     */
    public void extract(final String library) {
        AssetManager assets = mContext.getAssets();
        InputStream input = null;
        FileOutputStream output = null;

        String currentAbi = LIBRARY_ASSET_PATH + File.separator + getCPUArchitecture();
        QubeIniEditor editor = loadIniParams(assets, currentAbi + File.separator + "manifest.ini");

        if (!mRootPath.exists()) {
            mRootPath.mkdirs();
        }

        final File file = new File(mRootPath, library);
        for (int i = 0; i < 2; ++i) {
            try {
                input = assets.open(currentAbi + File.separator + library);
                output = new FileOutputStream(file);
                copyStream(input, output);
            } catch (IOException e) {
                QRomLog.w(LibraryHelper.class.getName(), e.getMessage());
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        QRomLog.w(LibraryHelper.class.getName(), e.getMessage());
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        QRomLog.w(LibraryHelper.class.getName(), e.getMessage());
                    }
                }
            }

            if (verifyMD5(file, editor)) {
                break;
            }

            file.delete();
        }
    }

    /**
     * Empties the folder but keeps the folder itself.
     */
    public void clean() {
        if (mRootPath.exists()) {
            File[] files = mRootPath.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns armeabi whatever the device's actual ABI is, so only that asset folder is ever read.
     */
    private static String getCPUArchitecture() {
        return CPU_ARMEABI;
    }

    /**
     * Closes both streams itself, and the callers close them again in their finally blocks.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        for(int len = -1; (len = input.read(mBuffer)) != -1; ) {
            output.write(mBuffer, 0, len);
        }
        input.close();
        output.flush();
        output.close();
    }

    // Checksum verification is disabled; every extracted file is accepted.
    private boolean verifyMD5(File library, QubeIniEditor editor) {
    	return true;
    }

    /**
     * Returns null when the manifest cannot be opened; getLibraryVersion checks for null, and the
     * extract methods pass it on to verifyMD5.
     */
    private static QubeIniEditor loadIniParams(final AssetManager assets, final String file) {
        InputStream input = null;

        try {
            input = assets.open(file);
            QubeIniEditor editor = new QubeIniEditor();
            editor.load(input);
            return editor;
        } catch (IOException e) {
            QRomLog.w(LibraryHelper.class.getName(), e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    QRomLog.w(LibraryHelper.class.getName(), e.getMessage());
                }
            }
        }

        return null;
    }
}
