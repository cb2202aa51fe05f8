/*
 * Binder contract for health requests in the usual Stub and Proxy form: Stub decodes incoming
 * transactions on the service side, and Proxy encodes calls on the client side. Each call's Parcel
 * starts with the interface token and the package name, followed by that call's own arguments. A
 * reply carries a no-exception marker and then, except for stop, a 1 followed by the
 * RequestHealthResult, or a 0 for null. Proxy and Stub must keep these layouts and the transaction
 * codes in step.
 */
package com.tencent.tws.api.healthkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the watch side's health-kit service, in the style of api/LbsRequest. A
 * request returns its id; the data follows in an Action.response.healthkit broadcast whose
 * HealthKitResponse carries that id (heart rate: REQID_HEART_RATE_BROADCAST).
 */
public interface IHealthKitService extends IInterface {

	RequestHealthResult getPedometerHistory(String packageName, long startTime, long endTime) throws RemoteException;

	RequestHealthResult getPedometerPeriod(String packageName, int days) throws RemoteException;

	RequestHealthResult startHeartRateBPM(String packageName) throws RemoteException;

	void stopHeartRateBPM(String packageName) throws RemoteException;

	public abstract static class Stub extends Binder implements IHealthKitService {

		/**
		 * Checked by enforceInterface on every call and returned for INTERFACE_TRANSACTION; both
		 * sides must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.tencent.tws.api.healthkit.IHealthKitService";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION; a peer numbering them differently
		 * would invoke the wrong method.
		 */
		static final int TRANSACTION_getPedometerHistory = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getPedometerPeriod = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_startHeartRateBPM = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_stopHeartRateBPM = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			// Registers this object under DESCRIPTOR so that asInterface in the same process finds
			// it through queryLocalInterface.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IHealthKitService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// In the same process the local object is returned and calls skip parceling; otherwise
			// a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IHealthKitService)) {
				return (IHealthKitService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			RequestHealthResult result;
			switch (code) {
			case TRANSACTION_getPedometerHistory: {
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				// Read into a local before the call, making the order explicit: start, then end,
				// matching what Proxy writes.
				long startTime = data.readLong();
				result = this.getPedometerHistory(packageName, startTime, data.readLong());
				break;
			}
			case TRANSACTION_getPedometerPeriod: {
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				result = this.getPedometerPeriod(packageName, data.readInt());
				break;
			}
			case TRANSACTION_startHeartRateBPM:
				data.enforceInterface(DESCRIPTOR);
				result = this.startHeartRateBPM(data.readString());
				break;
			case TRANSACTION_stopHeartRateBPM:
				data.enforceInterface(DESCRIPTOR);
				// stop returns nothing, so its reply holds only the no-exception marker and skips
				// the result block below.
				this.stopHeartRateBPM(data.readString());
				reply.writeNoException();
				return true;
			// Lets a peer ask which interface this binder implements.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
			// Reply layout for the three calls that return a result: the no-exception marker, then
			// 1 followed by the result, or 0 for null.
			reply.writeNoException();
			if (result != null) {
				reply.writeInt(1);
				result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		private static class Proxy implements IHealthKitService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Every call begins with this same header; the caller appends its own arguments before
			 * handing the Parcel to call.
			 */
			private Parcel start(String packageName) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(packageName);
				return data;
			}

			/**
			 * Owns both Parcels: it sends, rethrows any remote exception, decodes the optional
			 * result, and always recycles data and reply.
			 */
			private RequestHealthResult call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make this a blocking two-way call; the thread waits for the reply.
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					// stop's reply has no presence int, so none is read for it; for the other
					// calls a 0 means the service returned null.
					if (code == Stub.TRANSACTION_stopHeartRateBPM || 0 == reply.readInt()) {
						return null;
					}
					// Reads long reqId then int resultCode, as RequestHealthResult.writeToParcel
					// wrote them.
					return RequestHealthResult.CREATOR.createFromParcel(reply);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RequestHealthResult getPedometerHistory(String packageName, long startTime, long endTime) throws RemoteException {
				Parcel data = start(packageName);
				data.writeLong(startTime);
				data.writeLong(endTime);
				return call(Stub.TRANSACTION_getPedometerHistory, data);
			}

			@Override
			public RequestHealthResult getPedometerPeriod(String packageName, int days) throws RemoteException {
				Parcel data = start(packageName);
				data.writeInt(days);
				return call(Stub.TRANSACTION_getPedometerPeriod, data);
			}

			@Override
			public RequestHealthResult startHeartRateBPM(String packageName) throws RemoteException {
				return call(Stub.TRANSACTION_startHeartRateBPM, start(packageName));
			}

			@Override
			public void stopHeartRateBPM(String packageName) throws RemoteException {
				// The null that call returns is ignored; failures still surface as
				// RemoteException.
				call(Stub.TRANSACTION_stopHeartRateBPM, start(packageName));
			}
		}
	}
}
