/*
 * Holds four int volume fields, level, maxLevel, isIncrease and volume, as a Jce struct. writeTo
 * emits them under tags 0 to 3, and readFrom reads them back in the same order, each as optional,
 * so a stream that lacks a tag leaves that field at its current value. equals, clone and the
 * display methods cover all four fields.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class VolumeInfo extends JceStruct implements Cloneable
{
	public VolumeInfo() {
    }

    public String className() {
        return "music.VolumeInfo";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.VolumeInfo";
	}

    public int level = 0;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int maxLevel = 0;

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * Stored as an int, not a boolean; the code puts no limit on its values.
     */
    public int isIncrease = 0;

    public int getIsIncrease() {
        return this.isIncrease;
    }

    public void setIsIncrease(int isIncrease) {
        this.isIncrease = isIncrease;
    }

    public int volume = 0;

    public int getVolume() {
        return this.volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Nothing ties level to maxLevel or volume; any ints are stored as given.
     */
    public VolumeInfo(int level, int maxLevel, int isIncrease, int volume) {
        this.level = level;
        this.maxLevel = maxLevel;
        this.isIncrease = isIncrease;
        this.volume = volume;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast, so an object of another type throws ClassCastException.
        VolumeInfo t = (VolumeInfo) o;
        return (
                JceUtil.equals(this.level, t.level)
                &&  JceUtil.equals(this.maxLevel, t.maxLevel)
                &&  JceUtil.equals(this.isIncrease, t.isIncrease)
                &&  JceUtil.equals(this.volume, t.volume)
        );
    }

    public int hashCode() {
        // Prints a stack trace on every call and then returns 0 for every instance.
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
            // All fields are ints, so this shallow copy is fully independent of the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.level, 0);
        _os.write(this.maxLevel, 1);
        _os.write(this.isIncrease, 2);
        _os.write(this.volume, 3);
    }

    public void readFrom(JceInputStream _is) {
        // Because required is false, the current level is the value kept when tag 0 is absent; for
        // example, a new instance reading a stream with only tags 1 to 3 keeps level at 0.
        this.level = _is.read(this.level, 0, false);
        this.maxLevel = _is.read(this.maxLevel, 1, false);
        this.isIncrease = _is.read(this.isIncrease, 2, false);
        this.volume = _is.read(this.volume, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.level, "level");
        _ds.display(this.maxLevel, "maxLevel");
        _ds.display(this.isIncrease, "isIncrease");
        _ds.display(this.volume, "volume");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.level, true);
        _ds.displaySimple(this.maxLevel, true);
        _ds.displaySimple(this.isIncrease, true);
        // Every field but volume passes true so a separator follows it; the last passes false.
        _ds.displaySimple(this.volume, false);
    }
}
