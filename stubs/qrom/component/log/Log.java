/*
 * Stand-in for the maker's logging library (qrom.component.log.Log), which no registry serves.
 * It is the same logger as QRomLog under the other name that the code calls; each call hands on
 * to android.util.Log.
 */
package qrom.component.log;

public final class Log extends QRomLog {

    private Log() {
    }
}
