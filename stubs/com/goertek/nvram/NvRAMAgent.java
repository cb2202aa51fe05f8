package com.goertek.nvram;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the watch vendor's NvRAM agent, a system service of the device ("NvRAMAgent") that
 * is not part of this project. Only the caller side that IDSeriesUtils uses is here: asInterface
 * and readNvramContent over the binder that the service manager hands out. Where no such service
 * is registered (any machine but the device), the caller gets no binder and uses its default.
 */
public interface NvRAMAgent extends IInterface {

    byte[] readNvramContent(int lid, int offset, int length) throws RemoteException;

    public abstract static class Stub extends Binder implements NvRAMAgent {

        private static final String DESCRIPTOR = "NvRAMAgent";
        static final int TRANSACTION_readNvramContent = IBinder.FIRST_CALL_TRANSACTION;

        public static NvRAMAgent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NvRAMAgent) {
                return (NvRAMAgent) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements NvRAMAgent {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public byte[] readNvramContent(int lid, int offset, int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(lid);
                    data.writeInt(offset);
                    data.writeInt(length);
                    mRemote.transact(TRANSACTION_readNvramContent, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
