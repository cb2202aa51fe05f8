/*
 * Carries Bluetooth connection queries and commands between processes. A caller gets an
 * IConnectService from Stub.asInterface, which hands back the object itself when it lives in the
 * same process and a Proxy otherwise. Each Proxy method sends its transaction code and string
 * arguments through the shared call helper. Stub.onTransact on the serving side unpacks them in
 * the same order, runs the abstract method and writes the result. Both sides must agree on the
 * transaction numbers and on the order of every written value.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface in AIDL style for DevConnectService: connection state and connect/disconnect
 * of a bonded Bluetooth device. Stub is the service side and Proxy is the caller side.
 */
public interface IConnectService extends IInterface {

	boolean isDevConnected(String strClassName) throws RemoteException;

	List<String> getConnectedBtDevs(String strClassName) throws RemoteException;

	String getLastConnectedBtDevs(String strClassName) throws RemoteException;

	int asyncStartConnectBtDev(String strAddress, String strClassName) throws RemoteException;

	int asyncDisConnecteBtDev(String strAddress, String strClassName) throws RemoteException;

	public abstract static class Stub extends Binder implements IConnectService {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IConnectService";
		/**
		 * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, and renumbering
		 * only one side would route calls to the wrong method.
		 */
		static final int TRANSACTION_isDevConnected = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getConnectedBtDevs = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getLastConnectedBtDevs = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_asyncStartConnectBtDev = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_asyncDisConnecteBtDev = IBinder.FIRST_CALL_TRANSACTION + 4;

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it and asInterface can skip the Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IConnectService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// A non-null local interface means the binder is this process's own Stub, so calls go
			// straight to it without marshalling. A binder from another process yields null here
			// and is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IConnectService)) {
				return (IConnectService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_isDevConnected:
				// Throws when the parcel's interface token isn't DESCRIPTOR, so a caller of a
				// different interface can't reach these methods with a matching code.
				data.enforceInterface(DESCRIPTOR);
				boolean bConnected = this.isDevConnected(data.readString());
				reply.writeNoException();
				// A boolean crosses as an int of 1 or 0, and the Proxy reads any non-zero value as
				// true.
				reply.writeInt(bConnected ? 1 : 0);
				return true;
			case TRANSACTION_getConnectedBtDevs:
				data.enforceInterface(DESCRIPTOR);
				List<String> oDevs = this.getConnectedBtDevs(data.readString());
				reply.writeNoException();
				// writeStringList writes a length before the entries and writes a null list as
				// length -1, which createStringArrayList on the Proxy side turns back into null.
				reply.writeStringList(oDevs);
				return true;
			case TRANSACTION_getLastConnectedBtDevs:
				data.enforceInterface(DESCRIPTOR);
				String strDev = this.getLastConnectedBtDevs(data.readString());
				reply.writeNoException();
				reply.writeString(strDev);
				return true;
			case TRANSACTION_asyncStartConnectBtDev:
				data.enforceInterface(DESCRIPTOR);
				int nStartRet = this.asyncStartConnectBtDev(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(nStartRet);
				return true;
			case TRANSACTION_asyncDisConnecteBtDev:
				data.enforceInterface(DESCRIPTOR);
				int nDisRet = this.asyncDisConnecteBtDev(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(nDisRet);
				return true;
			// Answers the framework's descriptor query without a token check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes not listed above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IConnectService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Writes the token and the strings, transacts synchronously and returns the reply
			 * for the caller to read; the caller recycles it.
			 */
			private Parcel call(int nCode, String... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (String arg : args) {
						data.writeString(arg);
					}
					mRemote.transact(nCode, data, reply, 0);
					// Rethrows an exception that the serving side wrote in place of
					// writeNoException, before any result is read.
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					// The reply is handed back only on success, so when an exception is thrown it
					// is recycled here before rethrowing. The data parcel is recycled in every
					// case.
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			@Override
			public boolean isDevConnected(String strClassName) throws RemoteException {
				Parcel reply = call(Stub.TRANSACTION_isDevConnected, strClassName);
				try {
					// The try/finally returns the reply to the pool even when reading from it
					// throws.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			@Override
			public List<String> getConnectedBtDevs(String strClassName) throws RemoteException {
				Parcel reply = call(Stub.TRANSACTION_getConnectedBtDevs, strClassName);
				try {
					return reply.createStringArrayList();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public String getLastConnectedBtDevs(String strClassName) throws RemoteException {
				Parcel reply = call(Stub.TRANSACTION_getLastConnectedBtDevs, strClassName);
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public int asyncStartConnectBtDev(String strAddress, String strClassName) throws RemoteException {
				Parcel reply = call(Stub.TRANSACTION_asyncStartConnectBtDev, strAddress, strClassName);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public int asyncDisConnecteBtDev(String strAddress, String strClassName) throws RemoteException {
				Parcel reply = call(Stub.TRANSACTION_asyncDisConnecteBtDev, strAddress, strClassName);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}
		}
	}
}
