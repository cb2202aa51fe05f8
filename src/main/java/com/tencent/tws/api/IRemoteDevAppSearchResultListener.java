/*
 * Carries the outcome of searching for an app on the remote device back to a listener over Binder.
 * The Proxy writes resultCode and then isInstalled as 1 or 0. Stub.onTransact reads them back in
 * that order and calls the abstract method on the listener's side.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback in AIDL style that answers a search for an app on the remote device: the
 * result code (0 is normal) and whether the app is installed there.
 */
public interface IRemoteDevAppSearchResultListener extends IInterface {

	void onRemoteDevAppSearchResult(int resultCode, boolean isInstalled) throws RemoteException;

	public abstract static class Stub extends Binder implements IRemoteDevAppSearchResultListener {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IRemoteDevAppSearchResultListener";
		static final int TRANSACTION_onRemoteDevAppSearchResult = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteDevAppSearchResultListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IRemoteDevAppSearchResultListener)) {
				return (IRemoteDevAppSearchResultListener) iin;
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
			case TRANSACTION_onRemoteDevAppSearchResult:
				data.enforceInterface(DESCRIPTOR);
				// Left-to-right evaluation makes the first readInt the result code and the second
				// the installed flag. This is the reverse of the open-result listener's order, and
				// because both values cross as ints, a mismatch would go unnoticed.
				this.onRemoteDevAppSearchResult(data.readInt(), data.readInt() != 0);
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteDevAppSearchResultListener {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onRemoteDevAppSearchResult(int resultCode, boolean isInstalled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(resultCode);
					// Any non-zero int is read back as true, so only 1 and 0 are written.
					data.writeInt(isInstalled ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_onRemoteDevAppSearchResult, data, reply, 0);
					// The call waits for the listener and rethrows an exception written in its
					// reply.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
