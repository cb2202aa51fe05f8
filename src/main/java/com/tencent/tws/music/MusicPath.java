/*
 * Carries a track name, artist name, album path and existence flag, encoded under JCE tags 0 to 3
 * in that order. The tag order differs from MusicAttribute, where artistName uses tag 0 and
 * trackName uses tag 1. Because writeTo writes every string with no null check and readFrom marks
 * every tag required, all four fields are expected in every encoded message.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MusicPath extends JceStruct implements Cloneable {

	public String className() {
		return ".music.MusicPath";
	}

	public String fullClassName() {
		return "com.tencent.tws.music.MusicPath";
	}

	private static final long serialVersionUID = -8907373581756966967L;

	/**
	 * MusicPath
	 */
	public String trackName = "";

	public String artistName = "";

	public String albumPath = "";

	/**
	 * Starts as true on a new instance, and every successful decode overwrites it because tag 3 is
	 * required.
	 */
	public boolean isExist = true;

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getAlbumPath() {
		return albumPath;
	}

	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}

	public boolean getIsExist() {
		return isExist;
	}

	public void setIsExist(boolean isExist) {
		this.isExist = isExist;
	}

	public MusicPath() {

	}

	public MusicPath(String trackName, String artistName, String albumPath,
			boolean isExist) {
		this.trackName = trackName;
		this.artistName = artistName;
		this.albumPath = albumPath;
		this.isExist = isExist;
	}

	/**
	 * Only null is rejected before the cast, and all four fields are compared through
	 * JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		MusicPath t = (MusicPath) o;
		return (JceUtil.equals(this.trackName, t.trackName))
				&& (JceUtil.equals(this.artistName, t.artistName))
				&& (JceUtil.equals(this.albumPath, t.albumPath))
				&& (JceUtil.equals(this.isExist, t.isExist));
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

	/**
	 * Unlike MusicAttribute.writeTo, each string is written with no null check.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.trackName, 0);
		_os.write(this.artistName, 1);
		_os.write(this.albumPath, 2);
		_os.write(this.isExist, 3);
	}

	public void readFrom(JceInputStream _is) {
		// Every tag is read as required, so a stream that lacks any of the four tags is not
		// accepted.
		this.trackName = _is.readString(0, true);
		this.artistName = _is.readString(1, true);
		this.albumPath = _is.readString(2, true);
		this.isExist = _is.read(this.isExist, 3, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.trackName, "trackName");
		_ds.display(this.artistName, "artistName");
		_ds.display(this.albumPath, "albumPath");
		_ds.display(this.isExist, "isExist");
	}

	/**
	 * Writes the same four fields without names; only the last one, isExist, passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.trackName, true);
		_ds.displaySimple(this.artistName, true);
		_ds.displaySimple(this.albumPath, true);
		_ds.displaySimple(this.isExist, false);
	}
}
