/*
 * Carries the same command, duration and currentTime fields as MusicPhoneCmd, with an artist name
 * and a track name in front, as one Jce struct. writeTo emits the five fields under tags 0 to 4 in
 * declaration order, and readFrom reads the same five tags back, all as required, so both lists
 * must stay aligned. cache_command is a class-wide template, built on the first read, that only
 * tells the reader to decode a byte array.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MusicTrackInfo extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = 1505406115710497197L;

	public MusicTrackInfo() {
    }

    public String className() {
        return ".MusicTrackInfo";
    }

	public String fullClassName() {
		return "com.tencent.tws.music.MusicTrackInfo";
	}

    public String artistName = "";

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String trackName = "";

    public String getTrackName() {
        return this.trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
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

    public MusicTrackInfo(String artistName, String trackName, byte[] command, int duration, int currentTime) {
        this.artistName = artistName;
        this.trackName = trackName;
        this.command = command;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Any non-null argument is cast, so an object of another type throws ClassCastException.
        MusicTrackInfo t = (MusicTrackInfo) o;
        // Fields are compared in tag order, and the && chain stops at the first field that
        // differs.
        return (
                JceUtil.equals(this.artistName, t.artistName)
                &&  JceUtil.equals(this.trackName, t.trackName)
                &&  JceUtil.equals(this.command, t.command)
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
            // The copy is shallow: the strings and the command array are shared with the original,
            // so changing a byte in one object's command shows in the other.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.artistName, 0);
        _os.write(this.trackName, 1);
        _os.write(this.command, 2);
        _os.write(this.duration, 3);
        _os.write(this.currentTime, 4);
    }

    /**
     * Shared by all instances of this class and kept apart from MusicPhoneCmd's own cache_command,
     * though built the same way.
     */
    static byte cache_command[];

    public void readFrom(JceInputStream _is) {
        // The reads follow the same ascending tag order that writeTo used: both strings at tags 0
        // and 1, then the command at tag 2, then the two ints.
        this.artistName = _is.readString(0, true);
        this.trackName = _is.readString(1, true);
        if (null == cache_command) {
            cache_command = (byte[]) new byte[1];
            ((byte[]) cache_command)[0] = 0;
        }
        // The one-element array only sets the decoded type; the array read from the stream becomes
        // command.
        this.command = (byte[]) _is.read(cache_command, 2, true);
        // With required set, the current duration value matters only for choosing the int type.
        this.duration = _is.read(this.duration, 3, true);
        this.currentTime = _is.read(this.currentTime, 4, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.artistName, "artistName");
        _ds.display(this.trackName, "trackName");
        _ds.display(this.command, "command");
        _ds.display(this.duration, "duration");
        _ds.display(this.currentTime, "currentTime");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.artistName, true);
        _ds.displaySimple(this.trackName, true);
        // Each field passes true so a separator follows it, except currentTime, which passes false
        // as the last one.
        _ds.displaySimple(this.command, true);
        _ds.displaySimple(this.duration, true);
        _ds.displaySimple(this.currentTime, false);
    }

}
