/*
 * Wraps one shared binding to the pass-through service so that an app can make direct calls on it.
 * setContext lazily creates the single instance and initialises it with a context, and connect
 * hands a callback to the base connector's connectApi. getBindIntent and getApiName supply the
 * action and API name the connector asks for. Each data method fetches the current binder, turns
 * it into an IPassThroughService and calls the matching remote method with this app's own package
 * name. A missing binder becomes TwsServiceUnbindedException, and every failure, checked or not,
 * is rethrown unchanged through sneakyRethrow.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets third-party apps exchange messages with each other directly through the
 * pass-through service. Call {@link #setContext(Context)} and
 * {@link #connect(ITwsApiConnectCallBack)} before sending or receiving data.
 *
 *  The file PassThroughDataResultInfo.java in the SDK's directory will be helpful for you.
 *
 */
public class PassThroughApi extends TwsApiConnector {

    /**
     * Process-wide instance; setContext creates it, and connect dereferences it, so setContext
     * must run first.
     */
    private static PassThroughApi g_instance = null;
    /**
     * Guards only the creation of g_instance, not the later init call.
     */
    private static Object g_oLock = new Object();

    /**
     * Send data to special package.
     *
     * @param oData data to send
     * @param strTargetPkgName special package name
     */
    public long sendData(byte[] oData, String strTargetPkgName) {
        try {
            IBinder iService = getService();
            if (iService != null) {
                IPassThroughService mService = IPassThroughService.Stub.asInterface(iService);
                // The sender is always this app's own package taken from m_oContext, so a context
                // must already be set. The service's long result is returned unchanged.
                return mService.sendData(m_oContext.getPackageName(), oData, strTargetPkgName);
            } else {
                throw new TwsServiceUnbindedException("IPassThroughService is null");
            }
        } catch (Throwable e) {
            // sneakyRethrow always throws, so this throw is never actually reached. It lets the
            // original Throwable escape undeclared and unwrapped, whether it is the
            // TwsServiceUnbindedException above or a checked RemoteException.
            throw sneakyRethrow(e);
        }

    }

    /**
     * Register to receive the data sent to me from other apps.
     *
     * @return result, for details please refer PassThroughDataResultInfo.java
     */
    public boolean regDataRecver() {
        try {
            IBinder iService = getService();
            if (iService != null) {
                IPassThroughService mService = IPassThroughService.Stub.asInterface(iService);
                // Registration is keyed by this app's package name, so it covers the whole app
                // rather than a listener object.
                return mService.regDataRecver(m_oContext.getPackageName());
            } else {
                throw new TwsServiceUnbindedException("IPassThroughService is null");
            }
        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }

    }

    /**
     * Cancel to receive the data from other apps.
     *
     * @return result.
     */
    public boolean unRegDataRecver() {
        try {
            IBinder iService = getService();
            if (iService != null) {
                IPassThroughService mService = IPassThroughService.Stub.asInterface(iService);
                // Uses the same package key as regDataRecver; the service's boolean is returned as
                // is.
                return mService.unRegDataRecver(m_oContext.getPackageName());
            } else {
                throw new TwsServiceUnbindedException("IPassThroughService is null");
            }
        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }

    }

    public static void setContext(Context context) {
        if (g_instance == null) {
            synchronized (g_oLock) {
                if (g_instance == null) {
                    g_instance = new PassThroughApi();

                }
            }
        }
        // Runs on every call, not only the first, so a later setContext re-initialises the
        // existing instance with the newer context.
        g_instance.init(context);
    }

    public static boolean connect(ITwsApiConnectCallBack callBack) {
        // Relies on setContext having created the instance. Without it, g_instance is null and the
        // next line throws NullPointerException.
        assert (g_instance != null);
        return g_instance.connectApi(callBack);
    }

    @Override
    protected Intent getBindIntent() {
        // Implicit intent built from the action constant declared at the bottom of the class.
        return new Intent(PASS_THROUGH_SERVICE_ACTION);
    }

    @Override
    protected String getApiName() {
        return "tws_passthrough_api";
    }

    // Rethrows the given throwable unchanged, checked exceptions included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Generic type erasure makes this cast unchecked, so any Throwable passes through it. The
        // RuntimeException return type lets callers write "throw sneakyRethrow(e)" to satisfy the
        // compiler.
        throw (T) thrown;
    }

    private static final String PASS_THROUGH_SERVICE_ACTION = "com.tencent.tws.commonbusiness.PassThroughService";


}
