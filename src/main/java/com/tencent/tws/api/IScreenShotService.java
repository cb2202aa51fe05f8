/*
 * Asks the screenshot service for a capture through Binder. The Proxy writes the id, width, height
 * and file path, then the callback's binder. Stub.onTransact reads them in that order and calls
 * screenshot with the callback rebuilt by IScreenShotCallBack.Stub.asInterface. The result comes
 * later through that callback, keyed by the same id.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the watch side's screenshot service: takes a width x height picture of the
 * watch screen into filePath and answers callBack with the request's id.
 */
public interface IScreenShotService extends IInterface {

	void screenshot(long id, int width, int height, String filePath, IScreenShotCallBack callBack) throws RemoteException;

	public abstract static class Stub extends Binder implements IScreenShotService {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IScreenShotService";
		static final int TRANSACTION_screenshot = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IScreenShotService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IScreenShotService)) {
				return (IScreenShotService) iin;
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
			case TRANSACTION_screenshot:
				data.enforceInterface(DESCRIPTOR);
				long id = data.readLong();
				int width = data.readInt();
				int height = data.readInt();
				String filePath = data.readString();
				// The callback arrives as a raw binder. asInterface gives a Proxy for a callback
				// in another process, the object itself for one in this process, and null when no
				// callback was sent.
				this.screenshot(id, width, height, filePath, IScreenShotCallBack.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IScreenShotService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void screenshot(long id, int width, int height, String filePath, IScreenShotCallBack callBack)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLong(id);
					data.writeInt(width);
					data.writeInt(height);
					data.writeString(filePath);
					// A null callback is sent as a null binder, which the Stub turns back into
					// null.
					data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_screenshot, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
