package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.tws.pipe.utils.CompletionCallback;
import com.tencent.tws.pipe.utils.PipeConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import qrom.component.log.QRomLog;

/**
 * rfcomm listener
 */

public class RfcommListener {

	private final String logTag = getClass().getName();

	/**
	 * A zero-length array serves only as the monitor for state changes.
	 */
	private byte[] stateLock = new byte[0];
	
	/**
	 * All listening runs on this handler thread. Message 1 starts or retries listening.
	 */
	public RfcommListener() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		state = 0;

		handlerThread = new HandlerThread(logTag);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper(), new ServerMessageCallback());
	}
	
	public synchronized void setServiceUuid(UUID uuid) {
		serviceUuid = uuid;
	}

	public void setListener(final CompletionCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Only message 1 does anything. Every other message is consumed and ignored.
	 */
	private class ServerMessageCallback implements Handler.Callback{

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startListening();
				break;
			
			default:
				break;
			}
			return true;
		}
		
	}

	private int state;	
	
	private BluetoothAdapter mBluetoothAdapter = null;
	private String serviceName;
	private UUID serviceUuid;
	private BluetoothServerSocket serverSocket;
	private HandlerThread handlerThread;
	private Handler handler;
	private BluetoothSocket socket;
	private InputStream inputStream = null;
	private Set<Handler> callbackHandlers = new HashSet<Handler>();
	private int reconnectCount = 0;
	private int recreateServerSocketCount = 0;
	private CompletionCallback listener;
	
	/**
	 * Ignored in states 1 and 3. Both counters are reset, so each start() gets a fresh retry
	 * budget.
	 */
	public void start(){
		synchronized (stateLock) {
			if (state == 1|| state == 3) {
				QRomLog.d(logTag, "start, mState is : " + state + ", ignore");
				return;
			}
			state = 1;
		}
		
        QRomLog.d (logTag,"start to accept");
	
		reconnectCount = 0;
		recreateServerSocketCount = 0;
		handler.sendEmptyMessage(1);
	}

	private void startListening() {
		if (!createServerSocket()) {
			return;
		}
		
		acceptConnection();
	}
	
	/**
	 * An existing server socket is reused on retries.
	 */
	private boolean createServerSocket() {
		if (serverSocket != null) { 
			QRomLog.d(logTag, "createServerSocket(), mServerSocket != null");
			return true;
		}

		try {
			QRomLog.d(logTag, "createServerSocket(), create the listenUsingRfcommWithServiceRecord Socket");
			serverSocket = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(serviceName, serviceUuid);
			return true;
		} catch (Exception e) {
			QRomLog.e(logTag, "create listenUsingRfcommWithServiceRecord Socket Failure : " + e.getMessage());
			handleServerSocketCreateFailure();
			return false;
		} 
		
	}
	
	/**
	 * Failures 1 to 3 retry after 5000 ms each. Failure 4 (4 > 3) resets state to 0, so start()
	 * can be called again.
	 */
	private void handleServerSocketCreateFailure() {
		recreateServerSocketCount++;
		
		if (recreateServerSocketCount > 3) {
			QRomLog.d(logTag, "handleServerSocketCreateException, recreateServerSocketCount exceed max count : 3");
			synchronized (stateLock) {
				state = 0;
				closeServerSocket();
			}
			return;
		}
		
		scheduleRecreateServerSocket();
	}
	
	private void scheduleRecreateServerSocket() {
		QRomLog.d(logTag, "recreateServerSocket");

		handler.sendEmptyMessageDelayed(1, 5000);

	}
	
	/**
	 * accept() blocks the handler thread; no other message is handled until it returns.
	 */
	private void acceptConnection() {
		QRomLog.d(logTag, "startServerSocketAccept, bluetoothServerSocket accept");
		try {
			socket = serverSocket.accept();
			QRomLog.d(logTag, "startServerSocketAccept, bluetoothServerSocket accept success!");
		
		} catch (IOException e) {
			QRomLog.e(logTag, "build accept Socket failed:" + e.getMessage());
			handleAcceptFailure();
			return;
		}
		
		setState(3);
		// The server socket is closed after one accepted client, so only one client is listened
		// to.
		closeServerSocket();
        receiveData();
	}
	
	private synchronized void setState(int newState) {
		QRomLog.d(logTag, "set the state:" + newState);
		this.state = newState;
	}
	
	/**
	 * Failures 1 to 5 retry after 1000 ms each. Failure 6 closes the server socket and resets
	 * state to 0.
	 */
	private void handleAcceptFailure() {
		reconnectCount++;
		if (reconnectCount > 5) {
			QRomLog.d(logTag, "handleServerSocketAcceptException, reconnectCount exceed max count : 5");
			closeServerSocket();
			synchronized (stateLock) {
				state = 0;
			}
			return;
		}
		
		scheduleRetryAccept();
	}

	private void scheduleRetryAccept() {
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * On a read error, message 1 is posted again. The server socket was closed after accept, so a
	 * new one is created.
	 */
	private void receiveData() {
		try {
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			QRomLog.e(logTag, "receiveData, getInputStream fail : " + e.getMessage());
			scheduleRetryAccept();
			return;
		}
		
		// One byte per read, so only a one-byte RECONNECT_FLAG can ever match. Every other byte is
		// discarded.
		byte[] buffer = new byte[1];

		// 读到重连请求为止
		while (true) {
			try {
				QRomLog.d(logTag, "mInStream.read(buffer)");
				inputStream.read(buffer);

				if (Arrays.equals(buffer, PipeConstants.RECONNECT_FLAG)) {
					QRomLog.d(logTag, "receiveData, this is reconnect req, to connect remote device!");
					break;
				}
			} catch (Exception e) {
				QRomLog.e(logTag, "mInStream.read(buffer) exception : " + e.getMessage());
				closeSocket();
				setState(1);
				scheduleRetryAccept();
				return;
			}
		}
		// After RECONNECT_FLAG the socket is closed, state becomes 0 and the listener completes once.
		closeSocket();
		setState(0);
		if (listener != null) {
			listener.onComplete();
		}
	}
	

	/**
	 * close server socket
	 */
	private void closeServerSocket() {
		if (serverSocket == null) {
			return;
		}

		// serverSocket becomes null even if close fails, so the next start creates a fresh one.
		try {
			serverSocket.close();
		} catch (IOException e) {
			QRomLog.e(logTag, "closeServerSocket(), server socket close fail : " + e.getMessage());
		} finally {
			serverSocket = null;
		}
	}
	
	private void closeSocket() {

		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				inputStream = null;
			}
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				QRomLog.d(logTag, "mBluetoothSocket.close() exception : " + e.getMessage());
			} finally {
				socket = null;
			}
		}
	}

}
