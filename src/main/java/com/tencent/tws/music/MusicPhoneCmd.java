/*
 * Bundles a command byte array with two int counters, duration and currentTime, as one Jce struct.
 * writeTo emits the fields under tags 0, 1 and 2 in that order, and readFrom reads the same tags
 * back, each as required, so a change to a tag number on one side must be made on the other too.
 * The static cache_command array is shared by all instances and serves only as the type template
 * the stream reader needs in order to decode a byte array.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MusicPhoneCmd extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = 7460916573602555501L;

	public MusicPhoneCmd() {
    }

    public String className() {
        return ".music.MusicPhoneCmd";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.MusicPhoneCmd";
	}

    public byte command[] = null;

    public byte[] getCommand() {
        return this.command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    public int duration = 0;

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int currentTime = 0;

    public int getCurrentTime() {
        return this.currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public MusicPhoneCmd(byte[] command, int duration, int currentTime) {
        this.command = command;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast, so an object of another type throws ClassCastException
        // here.
        MusicPhoneCmd t = (MusicPhoneCmd) o;
        return (
                JceUtil.equals(this.command, t.command)
                &&  JceUtil.equals(this.duration, t.duration)
                &&  JceUtil.equals(this.currentTime, t.currentTime)
        );
    }

    public int hashCode() {
        try {
            // Prints a stack trace on every call and then returns 0 for every instance.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, so the clone and the original share the same
            // command array.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.command, 0);
        _os.write(this.duration, 1);
        _os.write(this.currentTime, 2);
    }

    /**
     * Built on the first readFrom and then kept for every later read, across all instances.
     */
    static byte cache_command[];

    public void readFrom(JceInputStream _is) {
        if (null == cache_command) {
            cache_command = (byte[]) new byte[1];
            ((byte[]) cache_command)[0] = 0;
        }
        // The one-element template only tells read which type to decode; the decoded array is
        // returned and replaces command.
        this.command = (byte[]) _is.read(cache_command, 0, true);
        // Because the read is required, passing the current duration only selects the int type.
        this.duration = _is.read(this.duration, 1, true);
        this.currentTime = _is.read(this.currentTime, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.command, "command");
        _ds.display(this.duration, "duration");
        _ds.display(this.currentTime, "currentTime");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field but the last passes true so a separator follows it; currentTime passes false
        // so none follows the last value.
        _ds.displaySimple(this.command, true);
        _ds.displaySimple(this.duration, true);
        _ds.displaySimple(this.currentTime, false);
    }
}
