/*
 * Wraps a list of NotifyItem entries and a sync type under Jce tags 0 and 1, decoding the list
 * through a one-element prototype list.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class NotifyItemRsp extends JceStruct {

    public static final int SYNC_TYPE_FULL = 1;
    public static final int SYNC_TYPE_INCREMENTAL = 2;
    public static final int SYNC_TYPE_CHANGE_SWITCH = 3;

    private static final long serialVersionUID = 7642078252156692206L;

    @Override
    public void readFrom(JceInputStream _is) {
        // Built on first read and reused afterwards; its single empty NotifyItem tells the stream
        // which element type to decode.
        if (null == cache_items) {
            cache_items = new ArrayList<NotifyItem>();
            NotifyItem v = new NotifyItem();
            cache_items.add(v);
        }
        items = (ArrayList<NotifyItem>) _is.read(cache_items, 0, true);
        mSyncType = _is.read(mSyncType, 1, false);

    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // items is skipped when null, but readFrom requires tag 0, so items must be set for a
        // written message to be read back.
        if (null != items) {
            _os.write(items, 0);
        }
        _os.write(mSyncType, 1);

    }
    // cache wrappers
    ArrayList<NotifyItem> cache_items;
    public ArrayList<NotifyItem> items = null;
    public int mSyncType = SYNC_TYPE_FULL;

}
