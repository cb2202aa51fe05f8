/*
 * Defines a Binder callback interface for recording results, with an AIDL-style Stub and Proxy. A
 * caller holding a remote IBinder gets a Proxy from asInterface. Each Proxy method writes an
 * interface token and its arguments into a Parcel and makes a blocking transact call with a
 * numbered code. On the receiving side, Stub.onTransact checks the token, reads the arguments back
 * in the same order and calls the matching method, which a subclass implements. Both ends must
 * share the descriptor string, the six transaction codes and each method's argument order.
 */
package com.tencent.tws.wear.record.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecordResult extends IInterface {
    abstract class Stub extends Binder implements RecordResult {
        /**
         * Every Proxy call writes this as the interface token, and enforceInterface in onTransact
         * checks it. It differs from this interface's Java name; only equality between the two
         * ends matters.
         */
        private static final String DESCRIPTOR = "com.tencent.tws.wear.record.aidl.IRecordResult";

        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and must match on both
         * ends; renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_onGetError = 1;

        static final int TRANSACTION_onVolumeChanged = 2;

        static final int TRANSACTION_onGetVoiceRecordState = 3;

        static final int TRANSACTION_onGetDmStatus = 4;

        static final int TRANSACTION_onGetResult = 5;

        static final int TRANSACTION_onGetRecordData = 6;

        private static class Proxy implements RecordResult {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onGetError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RecordResult.Stub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    // Flags 0 makes the call synchronous: transact blocks until the remote
                    // onTransact has written its reply.
                    this.remote.transact(TRANSACTION_onGetError, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onVolumeChanged(int offsetAudffersize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RecordResult.Stub.DESCRIPTOR);
                    _data.writeInt(offsetAudffersize);
                    this.remote.transact(TRANSACTION_onVolumeChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGetVoiceRecordState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RecordResult.Stub.DESCRIPTOR);
                    _data.writeInt(state);
                    this.remote.transact(TRANSACTION_onGetVoiceRecordState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGetDmStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RecordResult.Stub.DESCRIPTOR);
                    _data.writeInt(status);
                    this.remote.transact(TRANSACTION_onGetDmStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onGetResult(byte[] result, String postfix, boolean bRecordSuccess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RecordResult.Stub.DESCRIPTOR);
                    // Write order is array, string, boolean, and the TRANSACTION_onGetResult
                    // branch of onTransact reads them in that order; a null array or string
                    // arrives as null.
                    _data.writeByteArray(result);
                    _data.writeString(postfix);
                    // The boolean is sent as 1 or 0; the reader treats any nonzero int as true.
                    _data.writeInt(bRecordSuccess ? 1 : 0);
                    this.remote.transact(TRANSACTION_onGetResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * datas 数据
             * start 起始地址
             * lenght 长度
             * cancel 是否被打断
             */
            public void onGetRecordData(byte[] datas, int start, int lenght, boolean cancel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(RecordResult.Stub.DESCRIPTOR);
                    // The whole array is sent, not only the range from start; start and lenght
                    // travel as separate ints and do not trim what is written.
                    _data.writeByteArray(datas);
                    _data.writeInt(start);
                    _data.writeInt(lenght);
                    _data.writeInt(cancel ? 1 : 0);
                    this.remote.transact(TRANSACTION_onGetRecordData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static RecordResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub itself is returned and calls are direct, with no
            // marshalling; otherwise a Proxy wraps the binder. A null binder gives null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof RecordResult)) {
                return new Proxy(obj);
            }
            return (RecordResult) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                // Answers the framework's interface-descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onGetError:
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR, so the method is never invoked.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onGetError(_arg0);
                    // Marks the reply as exception-free, which the Proxy's readException expects
                    // to find.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onVolumeChanged:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_ = data.readInt();
                    onVolumeChanged(_arg0_);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetVoiceRecordState:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0__ = data.readInt();
                    onGetVoiceRecordState(_arg0__);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetDmStatus:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0___ = data.readInt();
                    onGetDmStatus(_arg0___);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetResult:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0____ = data.createByteArray();
                    String _arg1 = data.readString();
                    boolean _arg2 = 0 != data.readInt();
                    onGetResult(_arg0____, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGetRecordData:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0_____ = data.createByteArray();
                    int _arg1_ = data.readInt();
                    int _arg2_ = data.readInt();
                    boolean _arg3_ = 0 != data.readInt();
                    onGetRecordData(_arg0_____, _arg1_, _arg2_, _arg3_);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Stub subclasses implement these on the receiving side and Proxy on the calling side; every
     * method can throw RemoteException when the binder call fails.
     */
    void onGetError(int errorCode) throws RemoteException;

    void onVolumeChanged(int offsetAudffersize) throws RemoteException;

    void onGetVoiceRecordState(int state) throws RemoteException;

    void onGetDmStatus(int status) throws RemoteException;

    void onGetResult(byte[] result, String postfix, boolean bRecordSuccess) throws RemoteException;

    /**
     * datas 数据
     * start 起始地址
     * lenght 长度
     * cancel 是否被打断
     */
    void onGetRecordData(byte[] datas, int start, int lenght, boolean cancel) throws RemoteException;
}
