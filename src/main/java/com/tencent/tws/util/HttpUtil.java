/*
 * Builds and runs one-shot HttpURLConnection requests. createUrlCon opens and configures a
 * connection; writeOnCon, or getOutStream with writeOnOutStream, sends the request body;
 * readFromCon drains the response into a ByteArrayBuffer. Every helper logs a failure and reports
 * it as a null or false result instead of throwing, so callers must check each return value.
 * writeOnCon and readFromCon close their own streams, but a stream taken from getOutStream stays
 * with the caller until closeOutputStream. The body must be written before the response is read,
 * and sending one needs NEED_OUTPUT at creation.
 */
package com.tencent.tws.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpUtil {
	private static final String TAG = HttpUtil.class.getName();
	
	//指明需要给con注入input
	public static final int NEED_INPUT = 0x0001;

	//指明需要给con注入output
	public static final int NEED_OUTPUT = 0x0002;	
	
	/*
	 * create url connection
	 * Params:
	 *    strUrl: url in string format
	 *    strMethod: method of http request
	 *    nTimeout: connection timeout
	 *    nTimeoutForRead: read timeout
	 *    nFlag: op flag used to indicate whether set connection's input and output
	 * Return Values:
	 *    return a valid HttpURLConnection pointer if all ok, else NULL is returned
	 * */	
	public static HttpURLConnection createUrlCon(String strUrl, String strMethod, int nTimeout, int nTimeoutForRead, int nFlag) {
		HttpURLConnection con = null;
		URL url = null;

		// 创建URL
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			Log.e(TAG, "fail to create URL, the strUrl is " + strUrl);
			// Each setup step returns null on its own failure, so a null result stands for a bad
			// URL, a connection that could not be opened or an unsupported method alike.
			return null;
		}

		// 打开connection
		try {
			// strUrl must use an http or https scheme for this cast to succeed. openConnection
			// only creates the connection object and does not contact the server yet.
			con = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			Log.e(TAG, "fail to open connection, url is " + strUrl);
			return null;
		}

		// 设置method
		try {
			con.setRequestMethod(strMethod);
		} catch (ProtocolException e) {
			Log.e(TAG, "fail, cant set method " + strMethod);
			return null;
		}

		// 设置超时属性
		con.setConnectTimeout(nTimeout);
		con.setReadTimeout(nTimeoutForRead);

		// 设置input
		if ((nFlag & NEED_INPUT) != 0) {
			con.setDoInput(true);
		}

		// 设置output
		if ((nFlag & NEED_OUTPUT) != 0) {
			con.setDoOutput(true);
		}

		return con;
	}
	
	/*
	 * write str on connection's outputstream, this is not persistent connection
	 * Params:
     *    con: url connection
     *    str: string to write
     * Return Values:
     *    true if success, remember, true doesnt means have received a response
	 * */
	public static boolean writeOnCon(HttpURLConnection con, String str) {
		boolean bSucc = false;
		OutputStream outstream = null;
		
		try {
			// getOutputStream needs doOutput set, so con should come from createUrlCon with
			// NEED_OUTPUT. The stream is closed right after this single write, so this method can
			// send a body only once per connection.
			outstream = con.getOutputStream();
			// getBytes encodes the string with the platform default charset.
			outstream.write(str.getBytes());
			outstream.flush();
			bSucc = true;
		} catch (IOException e) {
			Log.e(TAG, "Write Excepton," + e.getMessage());
			bSucc = false;
		}
		
		// Runs on both the success and the failure path; closeOutputStream skips the null left
		// when getOutputStream threw.
		closeOutputStream(outstream);
		return bSucc;
	}
	
	/*
	 * write data on output stream
	 * Params:
	 *    outstream: output stream
	 *    buffer: buffer storing wanted data
	 * Return Values:
	 *    return true if all buffer's data are written to output stream
	 * Comments:
	 *	  data is written on outstream's last pos */
	public static boolean writeOnOutStream(OutputStream outstream, final byte[] buffer) {
	    return writeOnOutStream(outstream, buffer, 0, buffer.length);
	}
	
	/**
	 * Writes nLength bytes starting at nStart without flushing or closing. Several calls can
	 * therefore stream a body in pieces to a stream obtained from getOutStream.
	 */
	public static boolean writeOnOutStream(OutputStream outstream, final byte[] buffer,
			int nStart, int nLength) {
		boolean bSucc = false;

		try {
			outstream.write(buffer, nStart, nLength);
			bSucc = true;
		} catch (IOException e) {
			Log.e(TAG, "WriteOnOutStream, fail");
			bSucc = false;
		}

		return bSucc;
	}
	
	/*
	 * create a outputstream later use
	 * Params:
	 *    con: connection used to create outputstream
	 * Return Values:
	 *    return valid outsteam if success, this caller should free outstream space when outstream is not
	 * used anymore using close method: outstream.close()
	 * */
	public static OutputStream getOutStream(HttpURLConnection con) {
		OutputStream outstream = null;
		
		try {
			outstream = con.getOutputStream();
		} catch (IOException e) {
			Log.e(TAG, "GetOutStream, fail");
			outstream = null;
		}
		
		return outstream;
	}
	
	public static void closeOutputStream(OutputStream stream) {
		if (stream == null) {
			return;
		}
		
		try {
			stream.close();
		} catch (IOException e) {
			Log.e(TAG, "fail to close output stream, " + e.getMessage());
		}
	}
	
	public static void closeInputStream(InputStream stream) {
		if (stream == null) {
			return;
		}
		
		try {
			stream.close();
		} catch (IOException e) {
			Log.e(TAG, "fail to close input stream, " + e.getMessage());
		}
	}

	/*
	 * read data from connection's inputstream, is this is not persistent connectio
	 * Params:
	 *     con: url connection
	 *     bufReader: bytebuffer wrapper 
	 * Return Values:
	 *     return true if all bytes are read to the end
	 * */
	public static boolean readFromCon(HttpURLConnection con, ByteArrayBuffer bufReader) {
		boolean bResult = false;
		InputStream inputstream = null;
		
		try {
			inputstream = con.getInputStream();
			int nReadLen = 0;
			// Reads in 1024-byte chunks until read returns -1 at end of stream. Only the nReadLen
			// bytes actually filled are appended, so a short final read of 300 bytes adds 300
			// bytes, not 1024.
			byte[] bytes = new byte[1024];
			
			while (true) {
				nReadLen = inputstream.read(bytes);
				
				if (nReadLen == -1) {
					break;
				}
				
				bufReader.append(bytes, 0, nReadLen);
			}
			
			bResult = true;
		} catch (IOException e) {
			// Chunks appended before the exception stay in bufReader, so its content is partial
			// when false is returned.
			bResult = false;
			Log.e(TAG, "fail to get inputstream, exception is " + e.getMessage());
		}
		
		closeInputStream(inputstream);
		return bResult;
	}
	
}
