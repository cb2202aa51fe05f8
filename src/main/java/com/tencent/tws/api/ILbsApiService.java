/*
 * Lets an app start location and weather lookups in the LBS service through Binder. A Proxy call
 * writes the interface token and its string arguments, in order, through one shared helper.
 * Stub.onTransact reads them back in the same order, dispatches to the matching abstract method
 * and falls through to a common tail that writes the LBSApiResult. The result is preceded by a
 * presence flag so that null can cross the call. The four calls differ only in how many strings
 * follow the package name.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the watch side's LBS service, in the style of LbsRequest. Each call returns
 * at once with the request id; the result follows as an Action.Tws.LbsGetLocationResult or
 * Action.Tws.LbsGetWeatherResult broadcast that carries the same id.
 */
public interface ILbsApiService extends IInterface {

	LBSApiResult asyncGetLocationInfo(String packageName) throws RemoteException;

	LBSApiResult asyncGetWeatherInfo(String packageName) throws RemoteException;

	LBSApiResult asyncGetWeatherInfoWithCity(String packageName, String cityName) throws RemoteException;

	LBSApiResult asyncGetWeatherInfoWithCityAndLanguageCode(String packageName, String cityName, String lowerCaseLanguageCode) throws RemoteException;

	public abstract static class Stub extends Binder implements ILbsApiService {

		private static final String DESCRIPTOR = "com.tencent.tws.api.ILbsApiService";
		static final int TRANSACTION_asyncGetLocationInfo = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_asyncGetWeatherInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_asyncGetWeatherInfoWithCity = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_asyncGetWeatherInfoWithCityAndLanguageCode = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ILbsApiService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof ILbsApiService)) {
				return (ILbsApiService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Each dispatching case sets this. The INTERFACE_TRANSACTION and default cases return
			// before the shared tail, so the tail only runs after result has been assigned.
			LBSApiResult result;
			switch (code) {
			case TRANSACTION_asyncGetLocationInfo:
				data.enforceInterface(DESCRIPTOR);
				result = this.asyncGetLocationInfo(data.readString());
				break;
			case TRANSACTION_asyncGetWeatherInfo:
				data.enforceInterface(DESCRIPTOR);
				result = this.asyncGetWeatherInfo(data.readString());
				break;
			case TRANSACTION_asyncGetWeatherInfoWithCity:
				data.enforceInterface(DESCRIPTOR);
				result = this.asyncGetWeatherInfoWithCity(data.readString(), data.readString());
				break;
			case TRANSACTION_asyncGetWeatherInfoWithCityAndLanguageCode:
				data.enforceInterface(DESCRIPTOR);
				result = this.asyncGetWeatherInfoWithCityAndLanguageCode(data.readString(), data.readString(), data.readString());
				break;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			// The same presence flag as LbsRequest: 1 before a result, 0 for null.
			if (result != null) {
				reply.writeInt(1);
				// PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which lets a
				// Parcelable that holds resources release them once it has been written.
				result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		private static class Proxy implements ILbsApiService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			private LBSApiResult call(int code, String... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (String arg : args) {
						data.writeString(arg);
					}
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					// Reads the presence flag first, and CREATOR.createFromParcel then continues
					// from the same position, so the reply must be read in exactly the order the
					// Stub wrote it. For example, flag 0 yields null without reading anything
					// after it.
					return 0 != reply.readInt() ? LBSApiResult.CREATOR.createFromParcel(reply) : null;
				} finally {
					// Both parcels go back to the pool whether the call returns, the remote
					// throws, or parsing the result fails.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public LBSApiResult asyncGetLocationInfo(String packageName) throws RemoteException {
				return call(Stub.TRANSACTION_asyncGetLocationInfo, packageName);
			}

			@Override
			public LBSApiResult asyncGetWeatherInfo(String packageName) throws RemoteException {
				return call(Stub.TRANSACTION_asyncGetWeatherInfo, packageName);
			}

			@Override
			public LBSApiResult asyncGetWeatherInfoWithCity(String packageName, String cityName) throws RemoteException {
				return call(Stub.TRANSACTION_asyncGetWeatherInfoWithCity, packageName, cityName);
			}

			@Override
			public LBSApiResult asyncGetWeatherInfoWithCityAndLanguageCode(String packageName, String cityName,
					String lowerCaseLanguageCode) throws RemoteException {
				// Strings are written in parameter order, which matches the three readString calls
				// in onTransact.
				return call(Stub.TRANSACTION_asyncGetWeatherInfoWithCityAndLanguageCode, packageName, cityName, lowerCaseLanguageCode);
			}
		}
	}
}
