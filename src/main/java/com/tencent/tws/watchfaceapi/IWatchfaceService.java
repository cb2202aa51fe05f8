/*
 * Defines a Binder interface that a client uses to hand a service the results of watchface
 * operations: full list, replace, delete, per-package list and install. A sixth call sends only an
 * appKey. Every call carries an appKey string and returns a WatchfaceApiResult. Proxy turns a call
 * into a Parcel tagged with DESCRIPTOR and a transaction code, then sends it over an IBinder. On
 * the receiving side, Stub.onTransact reads the same fields in the same order, calls the
 * implementation and writes the result back. asInterface decides whether a caller talks to the
 * local Stub or to a Proxy.
 */
package com.tencent.tws.watchfaceapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * When reached through Proxy, every method is a blocking round trip through the Binder, whatever
 * its async prefix. It can throw RemoteException if the transaction fails or the remote process is
 * gone.
 */
public interface IWatchfaceService extends IInterface {
    /**
     * This call and asyncRespGetSpecifiedPkgWatchfaces share one parcel layout: appKey, a typed
     * WatchfaceData list, rspId as a long, then errCode as an int.
     */
    WatchfaceApiResult asyncRespAllWatchfaces(String appKey, List<WatchfaceData> asyncRespWatchfaceData, long rspId, int errCode) throws RemoteException;
    WatchfaceApiResult asyncRespReplaceWatchface(String appKey, WatchfaceReplaceResult resultData) throws RemoteException;
    WatchfaceApiResult asyncRespDeleteWatchfaces(String appKey, List<String> pkgNames, int errCode, long rspId) throws RemoteException;
    WatchfaceApiResult asyncRespGetSpecifiedPkgWatchfaces(String appKey, List<WatchfaceData> asyncRespWatchfaceData, long rspId, int errCode) throws RemoteException;
    WatchfaceApiResult asyncRespInstallWatchface(String appKey, WatchfaceInstallResult installResult) throws RemoteException;

    /**
     * This is the only call with nothing beyond appKey, so its parcel holds just the interface
     * token and that string.
     */
    WatchfaceApiResult asyncReqPhoneToGetWatchfaces(String appKey) throws RemoteException;

    /**
     * Receiving-side base class: an implementation extends Stub, supplies the six methods and
     * hands the Stub out as its IBinder. onTransact decodes incoming parcels into calls on those
     * methods.
     */
    public static abstract class  Stub extends Binder implements  IWatchfaceService {
        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, and Proxy and onTransact
         * must agree on them. Reordering or inserting a code shifts the rest and routes a peer's
         * calls to the wrong method.
         */
        static final int TRANSACTION_asyncRespAllWatchfaces = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_asyncRespReplaceWatchface = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_asyncRespDeleteWatchfaces = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_asyncRespGetSpecifiedPkgWatchfaces = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_asyncRespInstallWatchface = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_asyncReqPhoneToGetWatchfaces = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * This interface token is written at the head of every request and checked by
         * enforceInterface, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.tencent.tws.watchfaceapi.IWatchfaceService";
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // Stub itself; that is what lets asInterface skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }
        public static IWatchfaceService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the implementing process this finds the Stub registered by the constructor, and
            // calls go straight to it with no parcel step. Across processes it returns null, and a
            // Proxy wraps the binder instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWatchfaceService))) {
                return ((IWatchfaceService)iin);
            }
            return new Stub.Proxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case mirrors the matching Proxy method: check the token, read the arguments in
            // the order the Proxy wrote them, call the implementation, then write an empty
            // exception header followed by the result.
            switch(code){
                case TRANSACTION_asyncRespAllWatchfaces: {
                    // Throws SecurityException if the parcel does not begin with this interface's
                    // token, so a parcel built for another interface never reaches the
                    // implementation.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A list the caller passed as null was written as count -1 and comes back as
                    // null here, so implementations must handle a null list as well as an empty
                    // one.
                    List<WatchfaceData> _arg1 = data.createTypedArrayList(WatchfaceData.CREATOR);
                    long _arg2 = data.readLong();
                    int _arg3 = data.readInt();
                    WatchfaceApiResult _result = this.asyncRespAllWatchfaces(_arg0, _arg1, _arg2, _arg3);
                    // Writes the no-exception header that Proxy's readException consumes before
                    // reading the result. If the implementation throws, this line is never
                    // reached.
                    reply.writeNoException();
                    // Nullable result encoding: 1 followed by the fields, or 0 alone. The Proxy
                    // reads this int before deciding whether to call CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_asyncRespReplaceWatchface: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    WatchfaceReplaceResult _arg1;
                    // Nullable argument encoding mirrors the Proxy: a leading 0 means the caller
                    // passed null and no fields follow.
                    if ((0 != data.readInt())) {
                        _arg1 = WatchfaceReplaceResult.CREATOR.createFromParcel(data);
                    }else {
                        _arg1 = null;
                    }
                    WatchfaceApiResult _result = this.asyncRespReplaceWatchface(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_asyncRespDeleteWatchfaces: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Reads a list written by writeStringList; a null list sent by the caller
                    // comes back as null.
                    List<String> _arg1 = data.createStringArrayList();
                    // errCode is read before rspId here, the reverse of the two list calls,
                    // matching this method's own parameter order.
                    int _arg2 = data.readInt();
                    long _arg3 = data.readLong();
                    WatchfaceApiResult _result = this.asyncRespDeleteWatchfaces(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_asyncRespGetSpecifiedPkgWatchfaces: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<WatchfaceData> _arg1 = data.createTypedArrayList(WatchfaceData.CREATOR);
                    long _arg2 = data.readLong();
                    int _arg3 = data.readInt();
                    WatchfaceApiResult _result = this.asyncRespGetSpecifiedPkgWatchfaces(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_asyncRespInstallWatchface: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    WatchfaceInstallResult _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = WatchfaceInstallResult.CREATOR.createFromParcel(data);
                    }else {
                        _arg1 = null;
                    }
                    WatchfaceApiResult _result = this.asyncRespInstallWatchface(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_asyncReqPhoneToGetWatchfaces:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    WatchfaceApiResult _result = this.asyncReqPhoneToGetWatchfaces(_arg0);
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Framework query for the interface name. It is answered before any token check,
                // because the asker may not know the descriptor yet.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes outside the six calls go to Binder's default handling, which serves the
            // framework's own codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Caller-side implementation used when the binder belongs to another process. Each method
         * packs its arguments into a parcel, sends it with transact and unpacks the reply.
         */
        private static class Proxy implements IWatchfaceService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this object, so passing the
                // interface on forwards the original remote reference.
                return mRemote;
            }
            /**
             * Not part of IWatchfaceService; it exposes the same DESCRIPTOR that the requests are
             * tagged with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override
            public WatchfaceApiResult asyncRespAllWatchfaces(String appKey, List<WatchfaceData> asyncRespWatchfaceData, long rspId, int errCode) throws RemoteException {
                // Both parcels come from the framework's pool and must go back through recycle.
                // The finally block does that even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceApiResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    // Writes a count and then each element's fields via
                    // WatchfaceData.writeToParcel; a null list is written as count -1.
                    _data.writeTypedList(asyncRespWatchfaceData);
                    _data.writeLong(rspId);
                    _data.writeInt(errCode);
                    // Flags 0 make this a two-way transaction: the calling thread blocks until the
                    // remote onTransact returns and the reply is filled.
                    mRemote.transact(TRANSACTION_asyncRespAllWatchfaces, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply header. On
                    // success it consumes the header that writeNoException wrote, so the next read
                    // is the result marker.
                    _reply.readException();
                    // A 0 means the implementation returned null; any other value means the
                    // result's int and long follow.
                    if ((0 != _reply.readInt())) {
                        _result = WatchfaceApiResult.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public WatchfaceApiResult asyncRespReplaceWatchface(String appKey, WatchfaceReplaceResult resultData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceApiResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    // A null resultData is sent as a lone 0, so onTransact passes null to the
                    // implementation.
                    if ((resultData != null)) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    }else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_asyncRespReplaceWatchface, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = WatchfaceApiResult.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public WatchfaceApiResult asyncRespDeleteWatchfaces(String appKey, List<String> pkgNames, int errCode, long rspId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceApiResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    // writeStringList writes a count and then each string; a null list becomes
                    // count -1.
                    _data.writeStringList(pkgNames);
                    // errCode goes before rspId here, and onTransact reads them in that same
                    // order. Swapping either side alone would exchange the two values' bytes.
                    _data.writeInt(errCode);
                    _data.writeLong(rspId);
                    mRemote.transact(TRANSACTION_asyncRespDeleteWatchfaces, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = WatchfaceApiResult.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public WatchfaceApiResult asyncRespGetSpecifiedPkgWatchfaces(String appKey, List<WatchfaceData> asyncRespWatchfaceData, long rspId, int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceApiResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    _data.writeTypedList(asyncRespWatchfaceData);
                    _data.writeLong(rspId);
                    _data.writeInt(errCode);
                    mRemote.transact(TRANSACTION_asyncRespGetSpecifiedPkgWatchfaces, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = WatchfaceApiResult.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public WatchfaceApiResult asyncRespInstallWatchface(String appKey, WatchfaceInstallResult installResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceApiResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    // Uses the same 1/0 null marker as the replace call. The install result may
                    // itself carry a null WatchfaceData, which its own parcel format encodes.
                    if ((installResult != null)) {
                        _data.writeInt(1);
                        installResult.writeToParcel(_data, 0);
                    }else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_asyncRespInstallWatchface, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = WatchfaceApiResult.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public WatchfaceApiResult asyncReqPhoneToGetWatchfaces(String appKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WatchfaceApiResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appKey);
                    mRemote.transact(TRANSACTION_asyncReqPhoneToGetWatchfaces, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = WatchfaceApiResult.CREATOR.createFromParcel(_reply);
                    }else {
                        _result = null;
                    }
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
