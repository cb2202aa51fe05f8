/*
 * Wraps a list of SongInfo records as a Jce struct under tag 0. Both writeTo and readFrom switch
 * the stream to UTF-8 first, so the strings inside each SongInfo are encoded and decoded the same
 * way. The static cache_list is filled once in a static initializer with one empty SongInfo and
 * gives the reader the element type it needs to rebuild the list.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SongInfoList extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = -127159142193818152L;

	public SongInfoList() {
    }

    public String className() {
        return "music.SongInfoList";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.SongInfoList";
	}

    public ArrayList<SongInfo> list = null;

    public ArrayList<SongInfo> getList() {
        return this.list;
    }

    public void setList(ArrayList<SongInfo> list) {
        this.list = list;
    }

    public SongInfoList(ArrayList<SongInfo> list) {
        this.list = list;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast, so an object of another type throws ClassCastException.
        SongInfoList t = (SongInfoList) o;
        return (
                JceUtil.equals(this.list, t.list)
        );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing at all; readFrom treats tag 0 as optional, so that absent tag
        // is accepted when reading.
        if (null != this.list) {
            // Set before the write so the string fields of every element go out as UTF-8.
            _os.setServerEncoding("UTF-8");
            _os.write(this.list, 0);
        }
    }

    static ArrayList<SongInfo> cache_list;

    static {
        // The single element only models the list's element type for decoding; the list itself is
        // a template, not data.
        cache_list = new ArrayList<SongInfo>();
        SongInfo var_element = new SongInfo();
        cache_list.add(var_element);
    }

    public void readFrom(JceInputStream _is) {
        // This must match the encoding chosen in writeTo, or the element strings would be decoded
        // with a different charset.
        _is.setServerEncoding("UTF-8");
        this.list = (ArrayList<SongInfo>) _is.read(cache_list, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.list, "list");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.list, false);
    }
}
