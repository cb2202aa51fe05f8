/*
 * Marshals eleven calls between a client and a helper service over Binder. The calls pass strings,
 * ints, a long and a callback binder, and return strings, ints, booleans or ProcessInfo values. A
 * client's Proxy turns each call into a blocking transaction with its own code. On the service
 * side, Stub.onTransact reads the arguments back in the same order, calls the abstract method and
 * writes the reply. Lists of ProcessInfo travel as typed lists rebuilt with ProcessInfo.CREATOR,
 * while a single ProcessInfo travels behind a 0/1 presence flag. getFile hands the service an
 * ISysMonitorCallback binder, and getRunningProcessInfos fills a list the caller supplies instead
 * of returning one.
 */
package com.tencent.qrom.qsysmonitor.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qrom.qsysmonitor.common.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public interface ISysMonitorWatchHelperService
  extends IInterface
{
  public abstract int execCommand(String command, String args)
    throws RemoteException;

  public abstract List<ProcessInfo> getAllPackagesInfos()
    throws RemoteException;

  public abstract void getFile(int type, String source, String target, ISysMonitorCallback callback)
    throws RemoteException;

  public abstract String getFirstLaunchActivity(String packageName)
    throws RemoteException;

  public abstract String getMeminfo(String name)
    throws RemoteException;

  public abstract ProcessInfo getPackageApplicationInfo(String packageName)
    throws RemoteException;

  public abstract List<ProcessInfo> getPackageHoldProcesses(String packageName)
    throws RemoteException;

  public abstract void getRunningProcessInfos(List<ProcessInfo> processes)
    throws RemoteException;

  public abstract boolean isDeviceConnected()
    throws RemoteException;

  public abstract boolean isNeedSyncDb(long time)
    throws RemoteException;

  public abstract void launchActivity(String packageName, String activityName)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ISysMonitorWatchHelperService
  {
    private static final String DESCRIPTOR = "com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService";
    /**
     * The codes run from 1 to 11 without gaps. onTransact and Proxy repeat them as literal
     * numbers, so each value here must stay equal to the number used in both places.
     */
    static final int TRANSACTION_execCommand = 4;
    static final int TRANSACTION_getAllPackagesInfos = 8;
    static final int TRANSACTION_getFile = 2;
    static final int TRANSACTION_getFirstLaunchActivity = 9;
    static final int TRANSACTION_getMeminfo = 3;
    static final int TRANSACTION_getPackageApplicationInfo = 7;
    static final int TRANSACTION_getPackageHoldProcesses = 6;
    static final int TRANSACTION_getRunningProcessInfos = 5;
    static final int TRANSACTION_isDeviceConnected = 11;
    static final int TRANSACTION_isNeedSyncDb = 1;
    static final int TRANSACTION_launchActivity = 10;

    public Stub()
    {
      attachInterface(this, "com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
    }

    /**
     * Returns null for a null binder, the service object itself when it lives in this process, and
     * otherwise a Proxy that marshals each call.
     */
    public static ISysMonitorWatchHelperService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
      if ((iin != null) && ((iin instanceof ISysMonitorWatchHelperService)))
        return (ISysMonitorWatchHelperService)iin;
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
        reply.writeString("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        return true;
      case 1:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        // The only argument is a long, so it is read with readLong to match writeLong in
        // Proxy.isNeedSyncDb.
        boolean needSyncDb = isNeedSyncDb(data.readLong());
        reply.writeNoException();
        reply.writeInt(needSyncDb ? 1 : 0);
        return true;
      case 2:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        // Java evaluates arguments left to right, which is the order Proxy.getFile writes them:
        // type, source, target, then the callback binder. Moving these reads into locals must keep
        // that order.
        getFile(data.readInt(), data.readString(), data.readString(), ISysMonitorCallback.Stub.asInterface(data.readStrongBinder()));
        // A void method writes only the status header. The call is not one-way, so the client
        // blocks until the service's getFile returns.
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        String meminfo = getMeminfo(data.readString());
        reply.writeNoException();
        reply.writeString(meminfo);
        return true;
      case 4:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        // command is read before args, matching Proxy.execCommand. The int the service returns is
        // passed back to the caller unchanged.
        int result = execCommand(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 5:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        // The service gets a fresh empty list to fill. Proxy sends only the interface token for
        // this code, so the caller's list contents never reach the service.
        ArrayList runningProcesses = new ArrayList();
        getRunningProcessInfos(runningProcesses);
        reply.writeNoException();
        // writeTypedList writes the element count and then each element, and createTypedArrayList
        // or readTypedList on the client read that back.
        reply.writeTypedList(runningProcesses);
        return true;
      case 6:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        List holdProcesses = getPackageHoldProcesses(data.readString());
        reply.writeNoException();
        // The list from getPackageHoldProcesses is sent as is. A null list is written so that
        // createTypedArrayList on the client returns null.
        reply.writeTypedList(holdProcesses);
        return true;
      case 7:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        ProcessInfo applicationInfo = getPackageApplicationInfo(data.readString());
        reply.writeNoException();
        // A null result is sent as flag 0, so Proxy.getPackageApplicationInfo returns null without
        // reading a ProcessInfo.
        if (applicationInfo != null)
        {
          reply.writeInt(1);
          // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the ProcessInfo as a value
          // returned to the caller.
          applicationInfo.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      case 8:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        List allPackagesInfos = getAllPackagesInfos();
        reply.writeNoException();
        reply.writeTypedList(allPackagesInfos);
        return true;
      case 9:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        String firstLaunchActivity = getFirstLaunchActivity(data.readString());
        reply.writeNoException();
        reply.writeString(firstLaunchActivity);
        return true;
      case 10:
        data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
        launchActivity(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      // Code 11 leaves the switch, and isDeviceConnected below handles it. Unknown codes have
      // already gone to super.onTransact by this point.
      case 11:
      }
      data.enforceInterface("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
      boolean deviceConnected = isDeviceConnected();
      reply.writeNoException();
      reply.writeInt(deviceConnected ? 1 : 0);
      return true;
    }

    private static class Proxy
      implements ISysMonitorWatchHelperService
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
       * Sends command then args, matching the two left-to-right reads in onTransact case 4, and
       * returns the int the service wrote.
       */
      public int execCommand(String command, String args)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeString(command);
          data.writeString(args);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public List<ProcessInfo> getAllPackagesInfos()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          // createTypedArrayList builds a new list from the count and elements the service wrote,
          // using ProcessInfo.CREATOR for each entry.
          List<ProcessInfo> infos = reply.createTypedArrayList(ProcessInfo.CREATOR);
          return infos;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * A null string written by the service comes back as null through readString, so callers
       * must handle a missing activity name.
       */
      public String getFirstLaunchActivity(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeString(packageName);
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          String activity = reply.readString();
          return activity;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The call waits for the reply even though it returns nothing. The callback binder is passed
       * so the service can call ISysMonitorCallback.callback on it, and a null callback arrives
       * there as null.
       */
      public void getFile(int type, String source, String target, ISysMonitorCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeInt(type);
          data.writeString(source);
          data.writeString(target);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService";
      }

      public String getMeminfo(String name)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeString(name);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          // The string is returned as the service wrote it, including null.
          String meminfo = reply.readString();
          return meminfo;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Reads the presence flag first. A flag of 1 lets ProcessInfo.CREATOR rebuild the object
       * from the rest of the reply, and 0 makes the result null. The value is kept in info so the
       * parcels are recycled before returning.
       */
      public ProcessInfo getPackageApplicationInfo(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ProcessInfo info;
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeString(packageName);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0)
            info = (ProcessInfo)ProcessInfo.CREATOR.createFromParcel(reply);
          else
            info = null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return info;
      }

      public List<ProcessInfo> getPackageHoldProcesses(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeString(packageName);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          List<ProcessInfo> processes = reply.createTypedArrayList(ProcessInfo.CREATOR);
          return processes;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * The argument is only a destination: nothing from it is sent, and readTypedList fills it
       * from the reply. The caller must supply a list object for it to write into.
       */
      public void getRunningProcessInfos(List<ProcessInfo> processes)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          reply.readTypedList(processes, ProcessInfo.CREATOR);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isDeviceConnected()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          // The only payload is the interface token, which enforceInterface checks on the service
          // side before isDeviceConnected runs.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isNeedSyncDb(long time)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeLong(time);
          // Code 1 selects isNeedSyncDb in onTransact, and any nonzero reply int is read as true.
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

      /**
       * packageName goes before activityName in the parcel, matching the two reads in onTransact
       * case 10. The method returns once the service's launchActivity has returned.
       */
      public void launchActivity(String packageName, String activityName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qrom.qsysmonitor.service.ISysMonitorWatchHelperService");
          data.writeString(packageName);
          data.writeString(activityName);
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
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
