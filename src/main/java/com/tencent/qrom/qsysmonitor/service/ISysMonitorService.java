/*
 * Lets a client start, stop, check and re-target work identified by an int id, with each result
 * reported as a boolean. A client gets a Proxy through Stub.asInterface. Each Proxy method writes
 * its arguments to a Parcel, makes a blocking transaction with a fixed code and reads the reply.
 * The service subclasses Stub, and its onTransact reads the same fields in the same order, calls
 * the matching abstract method and writes the result. startMonitor and replaceCallback carry an
 * ISysMonitorCallback binder the service can call later. checkMonitor also sends its Bundle back,
 * so the service's changes reach the caller's object.
 */
package com.tencent.qrom.qsysmonitor.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISysMonitorService
  extends IInterface
{
  public abstract boolean checkMonitor(int id, Bundle bundle)
    throws RemoteException;

  public abstract boolean replaceCallback(int id, ISysMonitorCallback callback)
    throws RemoteException;

  public abstract boolean startMonitor(int id, Bundle bundle, ISysMonitorCallback callback)
    throws RemoteException;

  public abstract boolean stopMonitor(int id)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ISysMonitorService
  {
    private static final String DESCRIPTOR = "com.tencent.qrom.qsysmonitor.service.ISysMonitorService";
    /**
     * onTransact and Proxy both use these numbers as literals, so changing a constant alone
     * changes nothing on the wire. Each code must stay equal in the switch and in the matching
     * Proxy method.
     */
    static final int TRANSACTION_checkMonitor = 4;
    static final int TRANSACTION_replaceCallback = 2;
    static final int TRANSACTION_startMonitor = 1;
    static final int TRANSACTION_stopMonitor = 3;

    public Stub()
    {
      attachInterface(this, "com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
    }

    /**
     * In-process callers get the service object itself and call it directly without a transaction.
     * Remote callers get a Proxy, and a null binder gives null.
     */
    public static ISysMonitorService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
      if ((iin != null) && ((iin instanceof ISysMonitorService)))
        return (ISysMonitorService)iin;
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
        reply.writeString("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
        return true;
      case 1:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
        // The reads follow Proxy.startMonitor's write order: id, bundle flag and Bundle, then the
        // callback binder. A null binder yields a null callback because asInterface returns null
        // for it.
        int startId = data.readInt();
        Bundle startBundle;
        if (data.readInt() != 0)
          startBundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
        else
          startBundle = null;
        boolean started = startMonitor(startId, startBundle, ISysMonitorCallback.Stub.asInterface(data.readStrongBinder()));
        // writeNoException goes before the result because each Proxy method calls readException
        // before reading the boolean.
        reply.writeNoException();
        // Booleans travel as ints, 1 for true and 0 for false, and Proxy treats any nonzero value
        // as true.
        reply.writeInt(started ? 1 : 0);
        return true;
      case 2:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
        boolean replaced = replaceCallback(data.readInt(), ISysMonitorCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(replaced ? 1 : 0);
        return true;
      case 3:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
        boolean stopped = stopMonitor(data.readInt());
        reply.writeNoException();
        reply.writeInt(stopped ? 1 : 0);
        return true;
      // Code 4 leaves the switch, and the checkMonitor handling after it runs for that code.
      case 4:
      }
      data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
      int checkId = data.readInt();
      Bundle checkBundle;
      if (data.readInt() != 0)
        checkBundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
      else
        checkBundle = null;
      boolean checked = checkMonitor(checkId, checkBundle);
      reply.writeNoException();
      int checkedFlag;
      if (checked)
        checkedFlag = 1;
      else
        checkedFlag = 0;
      reply.writeInt(checkedFlag);
      // the bundle is in/out: send it back to the caller
      if (checkBundle != null)
      {
        reply.writeInt(1);
        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this write as a value
        // returned to the caller.
        checkBundle.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    }

    private static class Proxy
      implements ISysMonitorService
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

      /**
       * The reply holds the boolean, then a presence flag. When the flag is set, the returned
       * contents are read back into the caller's own Bundle, so the argument works as in/out. With
       * the Stub above as receiver, a null argument reaches the service as null and comes back as
       * flag 0, so readFromParcel is not reached with a null bundle.
       */
      public boolean checkMonitor(int id, Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
          data.writeInt(id);
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 0 makes the call synchronous, so reply is filled before transact returns.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          result = reply.readInt() != 0;
          if (reply.readInt() != 0)
            bundle.readFromParcel(reply);
        }
        finally
        {
          // Both parcels come from Parcel.obtain's pool. They are recycled in finally even when
          // transact or readException throws.
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public String getInterfaceDescriptor()
      {
        return "com.tencent.qrom.qsysmonitor.service.ISysMonitorService";
      }

      public boolean replaceCallback(int id, ISysMonitorCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
          data.writeInt(id);
          // A null callback is sent as a null binder, and the service's asInterface turns it back
          // into null.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean startMonitor(int id, Bundle bundle, ISysMonitorCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
          data.writeInt(id);
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // The callback binder goes last, after the bundle flag and Bundle, matching the read
          // order in onTransact case 1.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean stopMonitor(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorService");
          data.writeInt(id);
          // stopMonitor sends only the id, and the reply carries just the status header and the
          // boolean int.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
