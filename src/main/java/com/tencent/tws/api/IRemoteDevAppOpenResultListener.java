/*
 * Carries the outcome of opening an app on the remote device back to a listener over Binder. The
 * side that knows the result calls the Proxy, which writes isOpened as an int and then resultCode.
 * Stub.onTransact on the listener's side reads the two ints back in that order and invokes the
 * abstract method.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback in AIDL style that answers a request to open an app on the remote device:
 * whether it was opened, and the result code (0 is normal).
 */
public interface IRemoteDevAppOpenResultListener extends IInterface {

	void onRemoteDevAppOpenResult(boolean isOpened, int resultCode) throws RemoteException;

	public abstract static class Stub extends Binder implements IRemoteDevAppOpenResultListener {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IRemoteDevAppOpenResultListener";
		static final int TRANSACTION_onRemoteDevAppOpenResult = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteDevAppOpenResultListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IRemoteDevAppOpenResultListener)) {
				return (IRemoteDevAppOpenResultListener) iin;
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
			case TRANSACTION_onRemoteDevAppOpenResult:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates the arguments left to right, so the first readInt is the opened
				// flag and the second is the result code. Swapping them would mix the two values
				// unnoticed, since both cross as plain ints.
				this.onRemoteDevAppOpenResult(data.readInt() != 0, data.readInt());
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteDevAppOpenResultListener {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onRemoteDevAppOpenResult(boolean isOpened, int resultCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The flag is written first, as 1 or 0, to match the Stub's first readInt.
					data.writeInt(isOpened ? 1 : 0);
					data.writeInt(resultCode);
					mRemote.transact(Stub.TRANSACTION_onRemoteDevAppOpenResult, data, reply, 0);
					// The transaction is not one-way, so the Proxy blocks until the listener's
					// method has run and rethrows any exception the listener reported.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
