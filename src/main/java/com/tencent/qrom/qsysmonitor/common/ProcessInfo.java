/*
 * Carries a package name, a process name, a pid and a uid across a Binder call as a Parcelable.
 * writeToParcel flattens the four fields in a fixed order, and CREATOR rebuilds an object by
 * reading them back in that same order. A field added to one side must therefore be added at the
 * same position on the other.
 */
package com.tencent.qrom.qsysmonitor.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One process (or a package's application) as ISysMonitorWatchHelperService lists it. The writer
 * and the reader keep the same field order.
 */
public class ProcessInfo implements Parcelable {
    public String packageName;
    public String processName;
    public int pid;
    public int uid;

    public ProcessInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(processName);
        dest.writeInt(pid);
        dest.writeInt(uid);
    }

    public static final Parcelable.Creator<ProcessInfo> CREATOR = new Parcelable.Creator<ProcessInfo>() {
        public ProcessInfo createFromParcel(Parcel in) {
            // Fields are filled straight from the stream, and a string that was written as null
            // reads back as null.
            ProcessInfo info = new ProcessInfo();
            info.packageName = in.readString();
            info.processName = in.readString();
            info.pid = in.readInt();
            info.uid = in.readInt();
            return info;
        }

        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
}
