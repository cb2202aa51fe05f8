/*
 * Defines a Binder interface with three calls: send a request package, and register or unregister
 * a weather and location callback pair under a package name. The client side, Proxy, writes the
 * interface token and the arguments into a Parcel and calls transact with a per-method code. The
 * service side, Stub, switches on that code in onTransact, reads the arguments in the same order
 * and calls the abstract methods that the subclass implements. asInterface picks between the two:
 * it returns the local Stub when the binder lives in this process and wraps any other binder in a
 * Proxy.
 */
package com.tencent.tws.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LbsRequest extends IInterface {

	void sendWeatherRequest(LBSRequestPackage pakcage) throws RemoteException;

	void registerWeatherCallBack(String packageName, IWeatherRequestCallBack callBack, ILocationRequestCallBack locationCallBack) throws RemoteException;

	void unnRegisterWeatherCallBack(String packageName, IWeatherRequestCallBack callBack, ILocationRequestCallBack locationCallBack) throws RemoteException;
	
	public abstract static class Stub extends Binder implements LbsRequest{
		
		/**
		 * Every Proxy call writes this string as the interface token, Stub checks it with
		 * enforceInterface, and Stub returns it for INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.tencent.tws.api.LbsRequest";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and both sides must agree on them;
		 * renumbering these breaks callers built against the old numbers.
		 */
		static final int TRANSACTION_sendWeatherRequest = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_registerWeatherCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unnRegisterWeatherCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;
		
		public Stub(){
			// Registering itself under DESCRIPTOR lets queryLocalInterface return this object, so
			// asInterface in the same process skips marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder gives null, and a local object of the right type is cast directly.
		 * Anything else, such as a binder from another process, is wrapped in a Proxy.
		 */
		public static LbsRequest asInterface(IBinder obj){
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof LbsRequest)){
				return (LbsRequest)iin;
			}
			return new Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code){
			case TRANSACTION_sendWeatherRequest:
			{
				data.enforceInterface(DESCRIPTOR);
				LBSRequestPackage pkg;
				// A leading int marks whether a package follows: 0 means null, and any other value
				// means the package's fields come next. This matches the 1/0 marker that
				// Proxy.sendWeatherRequest writes.
				if (0 != data.readInt()) {
					pkg = LBSRequestPackage.CREATOR
							.createFromParcel(data);
				} else {
					pkg = null;
				}
				this.sendWeatherRequest(pkg);
				// Writing "no exception" into the reply lets the Proxy's reply.readException()
				// return normally.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerWeatherCallBack:
			{
				data.enforceInterface(DESCRIPTOR);
				// Reads the package name and then two binders, in the order that
				// Proxy.registerWeatherCallBack wrote them.
				this.registerWeatherCallBack(data.readString(), 
						IWeatherRequestCallBack.Stub.asInterface(data.readStrongBinder()), 
						ILocationRequestCallBack.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unnRegisterWeatherCallBack:
			{
				data.enforceInterface(DESCRIPTOR);
				this.unnRegisterWeatherCallBack(data.readString(),
						IWeatherRequestCallBack.Stub.asInterface(data.readStrongBinder()),
						ILocationRequestCallBack.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			// Answers a descriptor query without enforceInterface, since such a query carries no
			// interface token.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			// Any other code goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements LbsRequest {
			
			private IBinder mRemote;
			
			Proxy(IBinder remote){
				mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}


			@Override
			public void sendWeatherRequest(LBSRequestPackage pkg)
					throws RemoteException {
				// Parcels come from a pool, so the finally block recycles both, even when transact
				// or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					if (pkg != null) {
						data.writeInt(1);
						pkg.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags 0 make this a two-way call that blocks until the service replies;
					// readException then rethrows any exception that the service wrote into the
					// reply.
					mRemote.transact(Stub.TRANSACTION_sendWeatherRequest, data, reply, 0);
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerWeatherCallBack(String pkgName,
					IWeatherRequestCallBack callBack, ILocationRequestCallBack locationCallBack)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(pkgName);
					// A null callback is sent as a null binder, so the service receives the slot
					// empty instead of the call failing here.
					data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					data.writeStrongBinder(locationCallBack != null ? locationCallBack.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_registerWeatherCallBack, data, reply, 0);
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unnRegisterWeatherCallBack(String ackageName,
					IWeatherRequestCallBack callBack, ILocationRequestCallBack locationCallBack)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same layout as registration (name, weather binder, location binder)
					// so that Stub can read both transactions the same way.
					data.writeString(ackageName);

					data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					data.writeStrongBinder(locationCallBack != null ? locationCallBack.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_unnRegisterWeatherCallBack, data, reply, 0);
					reply.readException();
				}finally {
					reply.recycle();
					data.recycle();
				}
			}
			
		}
	}
}
