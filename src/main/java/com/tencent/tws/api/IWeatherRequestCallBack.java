/*
 * Delivers a weather result from the LBS service back to the app through Binder. The service holds
 * a Proxy and calls showResult, and the app's Stub subclass receives the error code and the
 * decoded LBSWeatherResult. The call is synchronous, so the Proxy waits until the app's method
 * returns.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that LbsRequest.registerWeatherCallBack hands to the LBS service. It answers a weather
 * request of sendWeatherRequest; result.mRequestId is the request's session id.
 */
public interface IWeatherRequestCallBack extends IInterface {

	void showResult(int errCode, LBSWeatherResult result) throws RemoteException;

	public abstract static class Stub extends Binder implements IWeatherRequestCallBack {

		private static final String DESCRIPTOR = "com.tencent.tws.api.IWeatherRequestCallBack";
		static final int TRANSACTION_showResult = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IWeatherRequestCallBack asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IWeatherRequestCallBack)) {
				return (IWeatherRequestCallBack) iin;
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
			case TRANSACTION_showResult:
				data.enforceInterface(DESCRIPTOR);
				int errCode = data.readInt();
				// Read order follows the Proxy's write order: errCode, then the presence flag,
				// then the result's fields only when the flag is non-zero. A 0 flag passes null to
				// the callback.
				this.showResult(errCode, 0 != data.readInt() ? LBSWeatherResult.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWeatherRequestCallBack {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void showResult(int errCode, LBSWeatherResult result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(errCode);
					// The 1 or 0 flag ahead of the object lets a null result cross, and the Stub
					// checks it before parsing.
					if (result != null) {
						data.writeInt(1);
						result.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_showResult, data, reply, 0);
					// Even though showResult returns nothing, the reply is read so that an
					// exception thrown in the app's callback is rethrown to the service.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
