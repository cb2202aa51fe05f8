/*
 * Moves byte payloads between packages through the host's pass-through service, and registers or
 * unregisters a package as a data receiver. Stub.onTransact decodes each call and writes the
 * result, and the Proxy encodes the same fields in the same order. sendData marshals a package
 * name, the bytes and a target package name, and gets back a long. The two registration calls
 * share one helper that sends a single package name and reads back a boolean.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface in AIDL style of the host's pass-through service. sendData returns the msg id
 * that the send result later answers, or a value below 1 when nothing was sent.
 */
public interface IPassThroughService extends IInterface {

	long sendData(String pkgName, byte[] data, String targetPkgName) throws RemoteException;

	boolean regDataRecver(String pkgName) throws RemoteException;

	boolean unRegDataRecver(String pkgName) throws RemoteException;

	public abstract static class Stub extends Binder implements IPassThroughService {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IPassThroughService";
		static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_regDataRecver = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unRegDataRecver = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPassThroughService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IPassThroughService)) {
				return (IPassThroughService) iin;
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
			case TRANSACTION_sendData: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are evaluated left to right, which matches the Proxy's write order:
				// package name, byte array, target package name. A null array written by the Proxy
				// comes back as null from createByteArray.
				long msgId = this.sendData(data.readString(), data.createByteArray(), data.readString());
				reply.writeNoException();
				// The id goes back as a full 64-bit long and the Proxy reads it with readLong, so
				// the two widths must stay in step.
				reply.writeLong(msgId);
				return true;
			}
			case TRANSACTION_regDataRecver: {
				data.enforceInterface(DESCRIPTOR);
				boolean ret = this.regDataRecver(data.readString());
				reply.writeNoException();
				// Booleans cross as 1 or 0, and callWithName on the Proxy side treats any non-zero
				// value as true.
				reply.writeInt(ret ? 1 : 0);
				return true;
			}
			case TRANSACTION_unRegDataRecver: {
				data.enforceInterface(DESCRIPTOR);
				boolean ret = this.unRegDataRecver(data.readString());
				reply.writeNoException();
				reply.writeInt(ret ? 1 : 0);
				return true;
			}
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPassThroughService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public long sendData(String pkgName, byte[] oData, String targetPkgName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(pkgName);
					// writeByteArray records the length before the bytes, so the Stub's
					// createByteArray can rebuild an array of exactly that size.
					data.writeByteArray(oData);
					data.writeString(targetPkgName);
					mRemote.transact(Stub.TRANSACTION_sendData, data, reply, 0);
					reply.readException();
					return reply.readLong();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean regDataRecver(String pkgName) throws RemoteException {
				return callWithName(Stub.TRANSACTION_regDataRecver, pkgName);
			}

			@Override
			public boolean unRegDataRecver(String pkgName) throws RemoteException {
				return callWithName(Stub.TRANSACTION_unRegDataRecver, pkgName);
			}

			/**
			 * Shared by regDataRecver and unRegDataRecver, whose parcels differ only in the
			 * transaction code. The reply's int is read as true for any non-zero value, and both
			 * parcels are recycled whether the call returns or throws.
			 */
			private boolean callWithName(int code, String pkgName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(pkgName);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return 0 != reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
