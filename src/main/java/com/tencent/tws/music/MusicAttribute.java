/*
 * Holds one track's state (artist, track, album path, duration, position, play and album flags,
 * and a command byte array) and converts it to and from the JCE tagged binary format. writeTo and
 * readFrom use tags 0 to 7 in field order, so the encoding side and the decoding side must use the
 * same tag numbers. display and displaySimple write the same fields as text into a StringBuilder.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MusicAttribute extends JceStruct implements Cloneable {

	public String className() {
		return ".music.MusicAttribute";
	}

	public String fullClassName() {
		return "com.tencent.tws.music.MusicAttribute";
	}

	private static final long serialVersionUID = 4421053153278778575L;

	/**
	 * attribute
	 */
	public String artistName = "";

	public String trackName = "";

	public String albumPath = "";

	public int during = 0;

	public int currentTime = 0;

	/**
	 * Both flags start as true on a new instance. readFrom reads tags 5 and 6 as required, so
	 * every successful decode overwrites them.
	 */
	public boolean isPlaying = true;

	public boolean isAlbum = true;

	/**
	 * phone command
	 */
	public byte command[] = null;

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public String getAlbumPath() {
		return albumPath;
	}

	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}

	public int getDuring() {
		return during;
	}

	public void setDuring(int during) {
		this.during = during;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public boolean getIsPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public boolean getIsAlbum() {
		return isAlbum;
	}

	public void setIsAlbum(boolean isAlbum) {
		this.isAlbum = isAlbum;
	}

	public byte[] getCommand() {
		return command;
	}

	public void setCommand(byte[] command) {
		this.command = command;
	}

	public MusicAttribute() {

	}

	public MusicAttribute(String artistName, String trackName, String albumPath,
			int during, int currentTime, boolean isPlaying, boolean isAlbum,
			byte[] command) {
		this.artistName = artistName;
		this.trackName = trackName;
		this.albumPath = albumPath;
		this.during = during;
		this.currentTime = currentTime;
		this.isPlaying = isPlaying;
		this.isAlbum = isAlbum;
		this.command = command;
	}

	/**
	 * Only null is rejected before the cast. Every field, including the command array, is then
	 * compared through JceUtil.equals, in the same order as the tags.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		MusicAttribute t = (MusicAttribute) o;
		return (JceUtil.equals(this.artistName, t.artistName))
				&& (JceUtil.equals(this.trackName, t.trackName))
				&& (JceUtil.equals(this.albumPath, t.albumPath))
				&& (JceUtil.equals(this.during, t.during))
				&& (JceUtil.equals(this.currentTime, t.currentTime))
				&& (JceUtil.equals(this.isPlaying, t.isPlaying))
				&& (JceUtil.equals(this.isAlbum, t.isAlbum))
				&& (JceUtil.equals(this.command, t.command));
	}

	/**
	 * Prints a stack trace on every call and always returns 0.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * The class implements Cloneable, so the catch is not expected to run; if it did, the method
	 * would return null.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// Null strings are left out of the stream. readFrom passes false for tags 0 to 2, marking
		// them optional, so their absence is accepted when decoding.
		if (null != this.artistName) {
			_os.write(this.artistName, 0);
		}
		if (null != this.trackName) {
			_os.write(this.trackName, 1);
		}
		if (null != this.albumPath) {
			_os.write(this.albumPath, 2);
		}
		_os.write(this.during, 3);
		_os.write(this.currentTime, 4);
		_os.write(this.isPlaying, 5);
		_os.write(this.isAlbum, 6);
		_os.write(this.command, 7);
	}

	/**
	 * A template array that tells the stream to decode tag 7 as bytes. It is built once, on the
	 * first readFrom, and then shared by every instance.
	 */
	static byte[] cache_command;

	public void readFrom(JceInputStream _is) {
		this.artistName = _is.readString(0, false);
		this.trackName = _is.readString(1, false);
		this.albumPath = _is.readString(2, false);
		// For tags 3 and 4 the current field value is passed as the default, so a freshly built
		// instance keeps 0 when either tag is absent.
		this.during = _is.read(this.during, 3, false);
		this.currentTime = _is.read(this.currentTime, 4, false);
		this.isPlaying = _is.read(this.isPlaying, 5, true);
		this.isAlbum = _is.read(this.isAlbum, 6, true);
		if (null == cache_command) {
			cache_command = new byte[] { 0 };
		}
		// Tag 7 is required, so each decoded message must carry a command array.
		this.command = (byte[]) _is.read(cache_command, 7, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.artistName, "artistName");
		_ds.display(this.trackName, "trackName");
		_ds.display(this.albumPath, "albumPath");
		_ds.display(this.during, "during");
		_ds.display(this.currentTime, "currentTime");
		_ds.display(this.isPlaying, "isPlaying");
		_ds.display(this.isAlbum, "isAlbum");
		_ds.display(this.command, "command");
	}

	/**
	 * Writes the same fields in the same order as display, but without names. Only the final
	 * field, command, passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.artistName, true);
		_ds.displaySimple(this.trackName, true);
		_ds.displaySimple(this.albumPath, true);
		_ds.displaySimple(this.during, true);
		_ds.displaySimple(this.currentTime, true);
		_ds.displaySimple(this.isPlaying, true);
		_ds.displaySimple(this.isAlbum, true);
		_ds.displaySimple(this.command, false);
	}
}
