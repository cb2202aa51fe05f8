/*
 * Decides whether a voice file can be sent by checking the type code and then the file's leading
 * bytes. fileIsTheSupportType accepts only WECHATVOICE_AMR_NB and then delegates to isAmr. isAmr
 * opens the file read-only and compares its first six bytes with the AMR header text. Failures to
 * open or read the file are logged and reported as false rather than thrown.
 */
package com.tencent.tws.api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import qrom.component.log.QRomLog;

/**
 * 支持的语音类型：amr格式为 0
 */
public class WeChatVoiceSupport {


	public static final int WECHATVOICE_AMR_NB = 0;

	public static final int MAX_SIZE_OF_VOICE_FILE = 256000;
	
	private static final byte[] AMR_NB_FILE_HEAD_BYTE = new byte[] {
		  (byte) '#', (byte) '!', (byte) 'A', (byte) 'M', (byte) 'R', (byte) '\n'
	  };

	private static final int	AMR_NB_FILE_HEAD_SIZE = 6;
	
	private static final String TAG = WeChatVoiceSupport.class.getName();

	/**用以验证类型是否有效*/
	public static boolean isValidSuppotType(int Type) {
		// Only 0 (WECHATVOICE_AMR_NB) is accepted; any other value, such as 1, returns false.
		if (Type != WECHATVOICE_AMR_NB) {
			return false;
		}
		return true;
	}
	
	public static boolean fileIsTheSupportType(String file_path, int type) {
		if (!WeChatVoiceSupport.isValidSuppotType(type)) {
			Log.e(TAG, "FileIsTheSupportType, return false, because the type is not support");
			return false;
		}
		// Each supported type maps to its own content check, and AMR-NB uses the header test in
		// isAmr.
		switch (type) {
			case WeChatVoiceSupport.WECHATVOICE_AMR_NB:
				return isAmr(file_path);

			default:
				return false;
		}
	}

	// 判断录音文件是否是 AMR 格式
	final static String AMR_NB_HEAD = "#!AMR\n";
	private static boolean isAmr(String pathname)
	{
		RandomAccessFile file = null;
		try
		{
			file = new RandomAccessFile(pathname, "r");

			int result = -1;
			// Reads at most six bytes, the length of AMR_NB_HEAD. read may return fewer, and any
			// unfilled slots stay zero, which then fails the comparison.
			byte[] buffer = new byte[AMR_NB_HEAD.length()];
			result = file.read(buffer, 0, AMR_NB_HEAD.length());
			// A result of -1 means end of file before any byte was read, which happens when the
			// file is empty.
			if (result == -1)
			{
				QRomLog.w(TAG + ".isAmr()","ret is -1 , terrible issue . ");
				return false;
			}
			// Decodes the bytes with the platform default charset. Six bytes decode to at most six
			// characters, so endsWith against the six-character header acts as an equality test.
			// For example, a file starting with "#!AMR\n" gives true, while a three-byte file
			// "#!A" becomes "#!A" plus three zero characters and fails.
			String sRet = new String (buffer);
			if(sRet.endsWith(AMR_NB_HEAD)) {
				return true;			
			}
		}
		catch (Exception e)
		{
			// A missing or unreadable file lands here, for example with FileNotFoundException from
			// the RandomAccessFile constructor, and the method then falls through to return false.
			e.printStackTrace();
			Log.w(TAG,"exception in isAmr " + e.getMessage());
		}
		finally
		{
			// Closes the file on every path, including the early returns inside the try block.
			if (null != file)
			{
				try
				{
					file.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Reached both for a readable file that lacks the AMR header and after an exception, so
		// this warning also appears for ordinary non-AMR input.
		QRomLog.w(TAG + ".isAmr()","return false , terrible issue . ");
		return false;
	}
	
	/**判定所给文件是否是微信支持的AMRNB格式文件*/
	private static boolean FileIsAMRNB(String file_path) {
		
		File f = new File(file_path);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(f);
		}catch(FileNotFoundException e) {
			Log.e(TAG, "FileIsAMRNB, file path is invalid");
			return false;
		}
		byte[] fileHeadByte = new byte[AMR_NB_FILE_HEAD_SIZE];
		int iReadNum = 0;
		try {
			iReadNum = inputStream.read(fileHeadByte, 0, AMR_NB_FILE_HEAD_SIZE);
		}catch (IOException e) {
			Log.e(TAG, "FileIsAMRNB, cant read amr head bytes");
			closeInputStream(inputStream);
			return false;
		}
		if (iReadNum != AMR_NB_FILE_HEAD_SIZE) {
			Log.i(TAG, "FileIsAMRNB, file is to short, invalid");
			closeInputStream(inputStream);
			return false;
		}
		
		boolean retValue = true;
		for (int i=0;i<AMR_NB_FILE_HEAD_SIZE;i++) {
			if (fileHeadByte[i] != AMR_NB_FILE_HEAD_BYTE[i]) {//文件头部印证
				Log.i(TAG, "FileIsAMRNB, is not amr nb");
				closeInputStream(inputStream);
				retValue = false;
				break;
			}
		}
		closeInputStream(inputStream);
		return retValue;
	}
	
	private static void closeInputStream(InputStream is) {
		try {
			is.close();
		}catch (Exception e) {
			return;
		}
	}
}
