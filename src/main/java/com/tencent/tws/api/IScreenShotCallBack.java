/*
 * Returns a screenshot outcome to the requester over Binder. The screenshot service calls the
 * Proxy with the request's id and a result code. The requester's Stub subclass reads the long and
 * the int back in the same order and receives them in dispatchScreenShotResult.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that IScreenShotService.screenshot answers: the request's id and a ScreenShotResult
 * code.
 */
public interface IScreenShotCallBack extends IInterface {

	void dispatchScreenShotResult(long id, int retCode) throws RemoteException;

	public abstract static class Stub extends Binder implements IScreenShotCallBack {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IScreenShotCallBack";
		static final int TRANSACTION_dispatchScreenShotResult = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IScreenShotCallBack asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IScreenShotCallBack)) {
				return (IScreenShotCallBack) iin;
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
			case TRANSACTION_dispatchScreenShotResult:
				data.enforceInterface(DESCRIPTOR);
				// The id is read into a local before the code, so the long that the Proxy wrote
				// first is consumed first.
				long id = data.readLong();
				this.dispatchScreenShotResult(id, data.readInt());
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IScreenShotCallBack {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void dispatchScreenShotResult(long id, int retCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLong(id);
					data.writeInt(retCode);
					mRemote.transact(Stub.TRANSACTION_dispatchScreenShotResult, data, reply, 0);
					// The Proxy waits for the requester's method to finish and rethrows any
					// exception it reported.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
