/*
 * Carries an int code and an optional Bundle from a service back to a client over Binder. Stub is
 * the receiving side: onTransact unpacks a transaction and calls the local callback. Proxy packs
 * the same values into a Parcel and sends them as a one-way call, so the sender does not wait for
 * the receiver. Both sides must keep one field order: interface token, the int, a 0/1 presence
 * flag, then the Bundle only when the flag is 1.
 */
package com.tencent.qrom.qsysmonitor.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISysMonitorCallback
  extends IInterface
{
  public abstract void callback(int what, Bundle bundle)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ISysMonitorCallback
  {
    private static final String DESCRIPTOR = "com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback";
    static final int TRANSACTION_callback = 1;

    /**
     * Registering the descriptor lets queryLocalInterface in asInterface find this object when the
     * caller is in the same process.
     */
    public Stub()
    {
      attachInterface(this, "com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback");
    }

    /**
     * Returns null for a null binder. When the binder lives in this process, it returns the local
     * Stub itself, so calls skip marshalling. Otherwise it returns a Proxy that sends each call as
     * a transaction.
     */
    public static ISysMonitorCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback");
      if ((iin != null) && ((iin instanceof ISysMonitorCallback)))
        return (ISysMonitorCallback)iin;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // interface descriptor query
      case 1598968902:
        reply.writeString("com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback");
        return true;
      // Code 1 leaves the switch, and the callback unmarshalling below the switch runs for it.
      case 1:
      }
      data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback");
      int what = data.readInt();
      Bundle bundle;
      // This is the presence flag written by Proxy.callback: 0 means the sender passed a null
      // Bundle, so nothing more is read.
      if (data.readInt() != 0)
        bundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
      else
        bundle = null;
      callback(what, bundle);
      return true;
    }

    private static class Proxy
      implements ISysMonitorCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void callback(int what, Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback");
          data.writeInt(what);
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // one-way call, no reply parcel
          this.mRemote.transact(1, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.tencent.qrom.qsysmonitor.service.ISysMonitorCallback";
      }
    }
  }
}
