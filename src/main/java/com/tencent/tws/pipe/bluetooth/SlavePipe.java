package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Message;

import com.tencent.tws.pipe.AcceptCallback;
import com.tencent.tws.pipe.utils.ByteConverter;
import com.tencent.tws.pipe.utils.PipeConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

import qrom.component.log.QRomLog;

/**
 * The accepting side of a pipe. It answers ConnectPipe's MASTER_SEND_REQ_TO_SLAVE with SLAVE_SEND_ANS_TO_MASTER and refuses other phones
 * with CONNECTED_TO_ANOTHER_PHONE.
 */
public class SlavePipe extends BasePipe {
	
	private BluetoothAdapter bluetoothAdapter = null;
	private String serviceName = null;
	private BluetoothServerSocket serverSocket;

	private int createRetryCount = 0;
	/**
	 * Accept retries wait 1000 ms; server socket recreation waits 5000 ms.
	 */
	private final int RETRY_DELAY_MS = 1 * 1000;

	private AcceptCallback serverAcceptCallback;
	
	/**
	 * Set by terminate(), so an accept failure caused by closing the server socket is not retried.
	 */
	private boolean terminated = false;

	public SlavePipe() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public synchronized void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServerAcceptCallback(AcceptCallback callback) {
		this.serverAcceptCallback = callback;
	}
	
	@Override
	public void handleConnect(Message msg) {
		// Cleared at the start of each handled connect, together with the handlers from the last
		// connection.
		aborted = false;
		terminated = false;
		callbackHandlers.clear();
		if (!createServerSocket()) {
			return;
		}

		prepareAccept();
	}

	/**
	 * An existing server socket is reused across retries.
	 */
	private boolean createServerSocket() {
		if (serverSocket != null) { 
			QRomLog.d(logTag, "createServerSocket(), mServerSocket != null");
			return true;
		}

		try {
			QRomLog.d(logTag, "createServerSocket(), create the listenUsingRfcommWithServiceRecord Socket");
			serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(serviceName, serviceUuid);
			return true;
		} catch (Exception e) {
			QRomLog.e(logTag, "create listenUsingRfcommWithServiceRecord Socket Failure:" + e.getMessage());
			handleServerSocketCreateFailure();
			return false;
		} 
		
	}

	/**
	 * Failures 1 to 3 retry after 5000 ms each. Failure 4 resets state to 0 and notifies 6.
	 */
	private void handleServerSocketCreateFailure() {
		createRetryCount++;
		QRomLog.d(logTag, "handleServerSocketCreateException, recreateServerSocketCount = " + createRetryCount);
		if (createRetryCount > 3) {
			QRomLog.d(logTag, "handleServerSocketCreateException, recreateServerSocketCount exceed max count : 3");
			synchronized (stateLock) {
				state = 0;

				notifyState(6, SlavePipe.this);
			}
			return;
		}

		scheduleRecreateServerSocket();
	}
	
	private void scheduleRecreateServerSocket() {
		workHandler.sendEmptyMessageDelayed(1, 5000);
	}

	private void prepareAccept() {
		if (state == 3) {
			QRomLog.d(logTag, "prepareServerSocketAccept(), state connected, ignore");
			return;
		}
		
		startAccept();
	}

	private void startAccept() {
	
		QRomLog.d(logTag, "startServerSocketAccept, bluetoothServerSocket accept");
		try {
			// Blocks the work thread until a phone connects or the server socket is closed.
			socket = serverSocket.accept();
			QRomLog.d(logTag, "startServerSocketAccept, bluetoothServerSocket accept success!");

			// The accept callback fires before onConnectSuccess().
			if (serverAcceptCallback != null) {
				QRomLog.d(logTag, "startServerSocketAccept, bluetoothServerSocket accept success, but mServerAcceptSucCallback != null, onServerAcceptSucCallback");
				serverAcceptCallback.onAccepted();
			}

			QRomLog.d(logTag, "startServerSocketAccept, bluetoothServerSocket accept success, continueConnectStepsBaseOnServerAccept!");
			continueConnectStepsBaseOnServerAccept();
			return;
		} catch (IOException e) {
			QRomLog.e(logTag, "build accept Socket failed:" + e.getMessage());
			handleServerSocketAcceptException();
			return;
		}
	}

	/**
	 * 在服务器accept成功后继续执行连接的步骤
	 */
	private void continueConnectStepsBaseOnServerAccept() {
		QRomLog.d(logTag, "continueConnectStepsBaseOnServerAccept, then init read and write loop, and to accept another phone");
		// The device comes from the accepted socket. isAnotherPhone() compares later callers
		// against its address.
		setDevice(socket.getRemoteDevice());
		onConnectSuccess();
	}

	/**
	 * terminated must be set before close. Closing makes a pending accept() throw, and the flag
	 * stops that failure from being retried.
	 */
	public void terminate(){
        terminated = true;
        if(serverSocket!=null){
            try{
                serverSocket.close();
            }catch (IOException e){
                QRomLog.e(logTag, "terminateConnectStepsBaseOnServerAccept, close server socket failed : " + e.getMessage());
            }
        }
    }

	/**
	 * 给远端写入拒绝帧
	 */
	private boolean writeRefuseAcceptMsg(BluetoothSocket doAcceptAnotherPhone) {
		BluetoothSocket anotherBluetoothSocket = null;
		OutputStream anotherOutputStream = null;

		try {
			anotherBluetoothSocket = doAcceptAnotherPhone;
			anotherOutputStream = anotherBluetoothSocket.getOutputStream();

			anotherOutputStream.write(PipeConstants.PRIVATECOMMAND_TYPE);
			anotherOutputStream.write(ByteConverter.intToBytes(PipeConstants.CONNECTED_TO_ANOTHER_PHONE.length));
			anotherOutputStream.write(PipeConstants.CONNECTED_TO_ANOTHER_PHONE);
			anotherOutputStream.flush();

		} catch (IOException e) {
			QRomLog.d (logTag,"writeRefuseAcceptMsgToRemote, exception : "+e);
			return false;
		}

		return true;
	}

	private void handleServerSocketAcceptException() {
		// A failure after terminate() is expected and is neither counted nor retried.
		if (terminated) {
			QRomLog.i(logTag, "handleServerSocketAcceptException, isTermitated is true, return");
			return;
		}

		reconnectCount++;
		QRomLog.d(logTag, "handleServerSocketAcceptException, reconnectCount = " + reconnectCount);
		// Failures 1 to 5 retry after RETRY_DELAY_MS. Failure 6 closes the server socket and
		// notifies 7.
		if (reconnectCount > 5) {
			QRomLog.d(logTag, "handleServerSocketAcceptException, reconnectCount exceed max count : 5, close server socket");

			synchronized (stateLock) {
				closeServerSocket();

				state = 0;

				notifyState(7, SlavePipe.this);
			}
			return;
		}

		scheduleRetryAccept();
	}
	
	private void scheduleRetryAccept() {
		workHandler.sendEmptyMessageDelayed(1, RETRY_DELAY_MS);
	}
	

	/**
	 * Unlike ConnectPipe, no request is sent from this side; it waits for MASTER_SEND_REQ_TO_SLAVE.
	 */
	@Override
	public void initWriteData() {

		if (socket == null) {
			QRomLog.e(logTag, "handleWriteDataInit, mBluetoothSocket is null");
			return;
		}

		try {
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			QRomLog.e(logTag, "handleWriteDataInit, mBluetoothSocket.getOutputStream() exception : " + e.getMessage());
			return;
		}
		
		onPipeReady(this);
	}
	
	private void closeServerSocket() {
		if (serverSocket != null) {

			try {
				serverSocket.close();
			} catch (IOException e) {
				QRomLog.e(logTag, "closeServerSocket(), server socket close fail : " + e.getMessage());
			} finally {				
				serverSocket = null;
			}
		}
	}
	
	/**
	 * connect api
	 */
	public void startConnect() {
		QRomLog.d(logTag, "start to create the connect.");
		synchronized (stateLock) {
			QRomLog.d(logTag, "start(), mState = " + state);
			if (state != 0) {
				return;
			}

			state = 1;
		}
		reconnectCount = 0;
		createRetryCount = 0;
		workHandler.sendEmptyMessage(1);
	}

	/**
	 * close pipe
	 */
	public int closeSlaveConnect() {
		synchronized (stateLock) {

			// State 1 is also ignored, so a pipe still waiting in accept is not closed by this
			// call.
			if (state == 4 || state == 0 || state == 1) {
				QRomLog.d(logTag, "closeConnect(), mState = " + state + ", ignore");
				return state;
			}

			state = 4;

			closePipe();

			return state;
		}
	}


	@Override
	public void onCommandReceived(ByteArrayBuffer tmp, BasePipe pingPipe_phone) {
	
		// ACTIVE_CLOSE_FLAG is the active close flag that ConnectPipe sends.
		if (Arrays.equals(PipeConstants.ACTIVE_CLOSE_FLAG, tmp.buffer())) {
			QRomLog.d(logTag, "parseInternalCommandType, receive active close flag, to abort connect");
			if (listener != null) {
				listener.onConnectFailed(pingPipe_phone);
			}
			return;
		}

		if (Arrays.equals(PipeConstants.MASTER_SEND_REQ_TO_SLAVE, tmp.buffer())) {
			QRomLog.d(logTag, "parseInternalCommandType, receive MASTER_SendReqTo_SLAVE req, write SLAVE_SendAnsTo_MASTER rsp to phone");
			// The answer is sent before the pipe is attached.
			sendCommand(PipeConstants.PRIVATECOMMAND_TYPE, PipeConstants.SLAVE_SEND_ANS_TO_MASTER, -1);
			attachPipe(pingPipe_phone);	
			prepareToAcceptAnotherPhone();
			return ;
		}
		
		// CHECK_BLOCKING_FLAG releases the block and clears blocking.
		if(Arrays.equals(PipeConstants.CHECK_BLOCKING_FLAG, tmp.buffer())){
			QRomLog.d(logTag,"recieve check blocking flag!");
			releaseBlock(); 
			blocking = false;
			return;
		}
	}

	private void prepareToAcceptAnotherPhone(){
		workHandler.sendEmptyMessage(3);
	}
	/**
	 * Accepts a second connection on the same server socket while connected, only to refuse it.
	 * accept() blocks the calling thread.
	 */
	@Override
	protected void acceptAnotherPhone(){
		QRomLog.i(logTag,"handleToAcceptAnotherPhone");

		if (!canAcceptAnotherPhone()) {
			return;
		}

		BluetoothSocket anotherBluetoothSocket = null;
		try {
			QRomLog.d(logTag, "handleToAcceptAnotherPhone, mServerSocket.accept()...");
			anotherBluetoothSocket = serverSocket.accept();
			QRomLog.d(logTag, "handleToAcceptAnotherPhone, mServerSocket.accept() success!");
		} catch (IOException e) {
			QRomLog.e(logTag, "handleToAcceptAnoterPhone, accept fail : " + e);
			return;
		}

		BluetoothDevice anotherBluetoothDevice = anotherBluetoothSocket.getRemoteDevice();
		// A second connection from the current device gets no refusal frame and is closed.
		if (!isAnotherPhone(anotherBluetoothDevice)) {
			workHandler.sendMessage(Message.obtain(workHandler, 2, anotherBluetoothSocket));
			return;
		}

		// 给远端写数据
		if (!writeRefuseAcceptMsg(anotherBluetoothSocket)) {
			workHandler.sendMessage(Message.obtain(workHandler, 2, anotherBluetoothSocket));
			return;
		}

		QRomLog.d(logTag, "handleToAcceptAnoterPhone, writeRefuseAcceptMsgToRemote success, delay to close slave temp socket");
		// Closing is delayed 1000 ms through message 2 carrying the socket, so the refusal frame
		// is written before the socket goes away.
		Message closeMsg = Message.obtain(workHandler, 2, anotherBluetoothSocket);
		workHandler.sendMessageDelayed(closeMsg, 1000);

	}  
	/**
	 * 确定是否可以接收其他连接,pipedata不允许
	 */
	private boolean canAcceptAnotherPhone() {
        // The data pipe (service name compared ignoring case) never accepts or refuses another
        // phone.
        if(serviceName.equalsIgnoreCase("BIGDataPipePhoneToWear")){
        	QRomLog.d(logTag, "dertermineCanAccept, this is pipe_data, return false");
            return false;
        }
        
        if (serverSocket == null) {  
			QRomLog.e(logTag, "dertermineCanAccept, doAcceptAnotherPhone is null, return false");  
			return false;
		}
		
		// State is read under stateLock; only state 3 allows a second accept.
		synchronized (stateLock) {
			if (state != 3) {
				QRomLog.e(logTag, "dertermineCanAccept, this pipe state is not connected, return false");
				return false;
			}
		
			return true;	
		}
	}
	
	/**
	 * 确定是否是其他手机连接
	 */
	private boolean isAnotherPhone(BluetoothDevice anotherBluetoothDevice) {
		if (anotherBluetoothDevice == null) {
			QRomLog.e(logTag, "dertermineAnotherPhone, anotherBluetoothDevice is null, return false");
			return false;
		}
		
		QRomLog.i(logTag, "dertermineAnotherPhone, anotherBluetoothDevice address = " + anotherBluetoothDevice.getAddress());

		if (device == null) {
			QRomLog.e(logTag, "dertermineAnotherPhone, mBluetoothDevice is null, maybe disconnect, return false");
			return false;
		}

		QRomLog.i(logTag, "dertermineAnotherPhone, mBluetoothDevice address = " + device.getAddress());
		// Bluetooth addresses are compared ignoring case.
		if (anotherBluetoothDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
			QRomLog.e(logTag, "dertermineAnotherPhone, this is the same phone, return false");
			return false;
		}
		
		return true;
	}

	/**
	 * When the data socket closes, the server socket is closed and set to null, so the next
	 * connect listens on a fresh one.
	 */
	@Override
	public void onSocketClosed() {
		synchronized (stateLock) {
			blocking = false;
		
			QRomLog.d(logTag, "onBluetoothSocketClosed, close serverSocket");
			closeServerSocket();
		}

	}

	/**
	 * 关闭slave另外一个手机的socket
	 */
	@Override
	public void closeSlaveAnotherPhoneSocket(Message msg) {
		// msg.obj must be a BluetoothSocket. A null is logged and ignored, and close errors are
		// only logged.
		BluetoothSocket anotherBluetoothSocket = (BluetoothSocket) msg.obj;
		if (anotherBluetoothSocket == null) {
			QRomLog.e(logTag, "handleCloseSlaveAnotherPhoneSocket, anotherBluetoothSocket is null");
			return;  
		}

		try {
			anotherBluetoothSocket.close();
			anotherBluetoothSocket = null;
		} catch (IOException e) {
			QRomLog.e(logTag, "handleCloseSlaveAnotherPhoneSocket, exception : " + e);
		}
		
		QRomLog.i(logTag, "handleCloseSlaveAnotherPhoneSocket, prepareToAcceptAnotherPhone");
		prepareToAcceptAnotherPhone();
	}

}
