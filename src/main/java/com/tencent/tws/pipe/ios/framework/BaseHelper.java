/*
 * Base class for link helpers: it keeps a connection state behind synchronized accessors, a
 * listener for connect and loss events, a set of receiver handlers, and a table of pending request
 * ids mapped to weakly held handlers. Subclasses override start, close, sendBleCommand and
 * flushMediaSender; the defaults do nothing, and start and close just return the current state.
 * When a request finishes, dispatchResult or postResult looks up its id, sends that handler a
 * message with what 5 carrying a PipeStatus, and removes the id.
 */
package com.tencent.tws.pipe.ios.framework;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.pipe.bluetooth.PipeStatus;
import com.tencent.tws.pipe.utils.EnumCoseType;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import qrom.component.log.QRomLog;

public abstract class BaseHelper
{
    private final String TAG = "BaseHelper";

    protected HelperListener listener;
    /**
     * Written only under the instance lock in setState, and volatile so reads outside that lock
     * still see the latest value.
     */
    protected volatile int state;
    protected BluetoothDevice bluetoothDevice;
    protected boolean connected = false;
    protected int errorCode = 0;
    protected EnumCoseType coseType = EnumCoseType.INACTIVE;
    /**
     * Copy-on-write set, so handlers can be added or removed while another thread iterates it;
     * adding the same handler twice keeps one entry.
     */
    protected Set<Handler> handlers = new CopyOnWriteArraySet<Handler>();
    
    /**
     * Maps a request id to the handler waiting for its result; with weak references a handler can
     * be collected, and its result is then dropped.
     */
    protected ConcurrentHashMap<Long, WeakReference<Handler>> pendingHandlers = null;
    
    protected final byte[] lock = new byte[0];
    public BaseHelper()
    {
        state = 0;
        pendingHandlers = new ConcurrentHashMap<Long, WeakReference<Handler>>();
    }
    
    public synchronized void setCoseType(EnumCoseType coseType){
        this.coseType = coseType;
    }

    protected synchronized void setState(int state)
    {
        this.state = state;
        QRomLog.d(TAG, "setState, state = " + state);
    }

    public synchronized int getState()
    {
        return state;
    }
    
    public synchronized void setListener(HelperListener listener)
    {
        this.listener = listener;
    }

    public synchronized void addMsgReceiverHandler(Handler handler)
    {
        QRomLog.d(TAG, this + " addMsgReceiverHandler" + " : " + handler);
        handlers.add(handler);
    }

    public synchronized void removeMsgReceiverHandler(Handler handler)
    {
        QRomLog.d(TAG, "removeMsgReceiverHandler" + " : " + handler);
        handlers.remove(handler);
    }

    /**
     * The link operations of a helper that has them; by default there is no link to start or
     * close, and the current state is returned.
     */
    public int start(String targetName)
    {
        return getState();
    }

    public void sendBleCommand(long seq, int nCmd, JceStruct stCmdBody)
    {
    }

    public void flushMediaSender()
    {
    }

    public int close()
    {
        return getState();
    }

    /**
     * An unknown id does nothing; a known id is removed whether or not its handler is still alive,
     * so each id reports at most once.
     */
    protected void dispatchResult(long id, int status)
    {
        if (pendingHandlers.containsKey(id))
        {
            PipeStatus pipeStat = new PipeStatus();
            pipeStat.setId(id);
            pipeStat.setStatus(status);
            WeakReference<Handler> ref = pendingHandlers.get(id);
            if (ref != null)
            {
                Handler handler = ref.get();
                if (handler != null)
                {
                    Message msg = handler.obtainMessage(5);
                    msg.obj = pipeStat;
                    handler.sendMessage(msg);
                }
            }
            pendingHandlers.remove(id);
        }
    }
    
    /**
     * Public form of dispatchResult, with the same lookup, what 5 message and removal of the id.
     */
    public void postResult(long id, int status)
    {
        if (pendingHandlers.containsKey(id))
        {
            PipeStatus pipeStat = new PipeStatus();
            pipeStat.setId(id);
            pipeStat.setStatus(status);
            WeakReference<Handler> ref = pendingHandlers.get(id);
            if (ref != null)
            {
                Handler handler = ref.get();
                if (handler != null)
                {
                    Message msg = handler.obtainMessage(5);
                    msg.obj = pipeStat;
                    handler.sendMessage(msg);
                }
            }
            pendingHandlers.remove(id);
        }
    }
}
