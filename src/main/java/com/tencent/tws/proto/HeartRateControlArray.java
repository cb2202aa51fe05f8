/*
 * Holds a list of HeartRateControl entries as a JCE struct with one field at tag 0. writeTo and
 * readFrom carry the list to and from JCE streams. The static cache list is passed to the stream
 * reader as a template for the element type. The two display methods render the list into a
 * caller's StringBuilder at the given indent level.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HeartRateControlArray extends JceStruct implements Cloneable {

    public String className() {
        return "proto.HeartRateControlArray";
    }

    public String fullClassName() {
        return "com.tencent.tws.proto.HeartRateControlArray";
    }

    /**
     * Null until it is set or read; readFrom replaces the reference with the decoded list.
     */
    public ArrayList<HeartRateControl> hrControls = null;
    public ArrayList<HeartRateControl> getHrControls() {
        return hrControls;
    }
    public void setHrControls(ArrayList<HeartRateControl> hrControls) {
        this.hrControls = hrControls;
    }

    public HeartRateControlArray() {}
    public HeartRateControlArray(
            ArrayList<HeartRateControl> hrControls) {
        this.hrControls = hrControls;
    }

    /**
     * Equality rests only on hrControls, compared through JceUtil; any non-null argument is cast
     * to this type.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        HeartRateControlArray t = (HeartRateControlArray) o;
        return (JceUtil.equals(this.hrControls, t.hrControls));
    }
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * super.clone copies field references, so a clone shares the same hrControls list object with
     * the original.
     */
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
        _os.write(this.hrControls, 0);
    }
    
    /**
     * Static and shared by every instance: its single default HeartRateControl element only tells
     * the reader what type the list items are.
     */
    static ArrayList<HeartRateControl> cache_hrControls = new ArrayList<HeartRateControl>();
    static {
        HeartRateControl item = new HeartRateControl();
      cache_hrControls.add(item);
    }
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as required (true), and the result is cast back to the typed list.
        this.hrControls = (ArrayList<HeartRateControl>) _is.read(cache_hrControls, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.hrControls, "hrControls");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.hrControls, false);
    }
}
