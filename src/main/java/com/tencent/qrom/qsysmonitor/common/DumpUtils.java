/*
 * Writes a text dump of a named system service after a "DUMP OF SERVICE" header. The stream
 * overload looks the service up, has its binder dump into a TransferPipe, and copies the pipe
 * output into the caller's descriptor, writing any failure into the same output. The File overload
 * opens the file, delegates, then flushes and closes it.
 */
package com.tencent.qrom.qsysmonitor.common;

import android.os.IBinder;
import android.os.ServiceManager;

import com.android.internal.os.TransferPipe;
import com.android.internal.util.FastPrintWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public final class DumpUtils {
    private DumpUtils() {
    }

    /**
     * The writer is flushed but never closed here, so the caller keeps ownership of out.
     */
    public static void dumpService(FileOutputStream out, String name, String[] args, boolean isasynchronous) {
        PrintWriter pw = new FastPrintWriter(out);
        pw.print("DUMP OF SERVICE ");
        pw.print(name);
        pw.println(":");
        IBinder service = ServiceManager.checkService(name);
        if (service == null) {
            pw.println("  (Service not found)");
            pw.flush();
            return;
        }

        TransferPipe tp = null;
        try {
            // The pipe writes directly to out's descriptor, bypassing this writer's buffer, so
            // without this flush the header could land after the dump text.
            pw.flush();
            tp = new TransferPipe();
            // Indents each copied line by two spaces, matching the "  (Service not found)" line.
            tp.setBufferPrefix("  ");
            if (isasynchronous) {
                service.dumpAsync(tp.getWriteFd().getFileDescriptor(), args);
            } else {
                service.dump(tp.getWriteFd().getFileDescriptor(), args);
            }
            tp.go(out.getFD(), 10000);
        } catch (Throwable e) {
            // tp is still null if constructing the pipe failed, so kill only runs on a pipe that
            // was created.
            if (tp != null) {
                tp.kill();
            }
            pw.println("Failure dumping service:");
            e.printStackTrace(pw);
        } finally {
            pw.flush();
        }
    }

    /**
     * If the file cannot be opened, the error goes to standard error and nothing is written. Close
     * has its own try block, so it still runs after a failed flush.
     */
    public static void dumpService(File file, String name, String[] args, boolean isasynchronous) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        dumpService(out, name, args, isasynchronous);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
