/*
 * Fetches the version of a named API from the host through Binder. The Proxy sends the API name
 * and reads back an optional ApiVersionResult. Stub.onTransact, on the host's side, asks the
 * abstract getTwsApiVersion and writes the result behind a presence flag.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface in AIDL style of the host's API version service, which TwsApiConnector binds
 * before an API service to check that the host serves the API at a compatible version.
 */
public interface ITwsVersionService extends IInterface {

	ApiVersionResult getTwsApiVersion(String apiName) throws RemoteException;

	public abstract static class Stub extends Binder implements ITwsVersionService {

		private static final String DESCRIPTOR = "com.tencent.tws.api.ITwsVersionService";
		static final int TRANSACTION_getTwsApiVersion = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITwsVersionService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof ITwsVersionService)) {
				return (ITwsVersionService) iin;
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
			case TRANSACTION_getTwsApiVersion: {
				data.enforceInterface(DESCRIPTOR);
				ApiVersionResult result = this.getTwsApiVersion(data.readString());
				reply.writeNoException();
				// The leading int is a presence flag, 1 before a result and 0 for null.
				if (result != null) {
					reply.writeInt(1);
					// The result's fields follow the flag directly, and the Proxy parses them with
					// ApiVersionResult.CREATOR from that position.
					result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITwsVersionService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public ApiVersionResult getTwsApiVersion(String apiName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(apiName);
					mRemote.transact(Stub.TRANSACTION_getTwsApiVersion, data, reply, 0);
					reply.readException();
					// A null result from the host arrives here as null, so a caller has to handle
					// both null and a thrown RemoteException.
					return 0 != reply.readInt() ? ApiVersionResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
