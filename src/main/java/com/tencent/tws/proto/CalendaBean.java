/*
 * Holds one calendar event as a JCE struct, so the event can be encoded to and decoded from a JCE
 * stream and printed for debugging. writeTo and readFrom walk the 18 fields in declaration order,
 * using tags 0 through 17, and the two methods must keep the same tag for each field. The
 * no-argument constructor fills every string with "" and most ids with -1. The all-argument
 * constructor and the setters store values exactly as given. display and displaySimple render the
 * same fields in the same order, with and without field names.
 */
package com.tencent.tws.proto;

public final class CalendaBean extends com.qq.taf.jce.JceStruct implements java.lang.Cloneable {

	/**
	 * Tag 0, and the only tag readFrom marks as required. A stream without it cannot be decoded
	 * into this bean. The default is -1.
	 */
	public int eventID;

	public java.lang.String title;

	public java.lang.String location;

	public java.lang.String description;

	/**
	 * Tags 4 and 5. Both are stored and transmitted as given, with no unit conversion or ordering
	 * check in this class.
	 */
	public long startTime;

	public long endTime;

	public java.lang.String timeZone;

	/**
	 * allDay and hasAlarm are ints, not booleans, and default to 0. writeTo and readFrom pass any
	 * int value through unchanged.
	 */
	public int allDay;

	public int hasAlarm;

	/**
	 * Tag 9, default 0.
	 */
	public int reminderMethod;

	/**
	 * Tag 10, a long with default 0.
	 */
	public long minute;

	/**
	 * repeatType and duration are free-form strings at tags 11 and 12. writeTo omits them when
	 * they are null.
	 */
	public java.lang.String repeatType;

	public java.lang.String duration;

	// 日历id
	public int calendarId;

	/**
	 * Tag 14, default 0. It is written and read like the other ints.
	 */
	public int beanType;

	// 日历状态，-1 初始状态
	public int state;

	/**
	 * operateId and other default to -1 and use tags 16 and 17.
	 */
	public int operateId;

	public int other;

	/**
	 * Strings start as "" rather than null, so a default bean makes writeTo emit every tag from 0
	 * to 17. eventID, calendarId, state, operateId and other start at -1, while the numeric and
	 * flag fields start at 0.
	 */
	public CalendaBean() {
		this.eventID = -1;

		this.title = "";

		this.location = "";

		this.description = "";

		this.startTime = 0L;

		this.endTime = 0L;

		this.timeZone = "";

		this.allDay = 0;

		this.hasAlarm = 0;

		this.reminderMethod = 0;

		this.minute = 0;

		this.repeatType = "";

		this.duration = "";

		this.calendarId = -1;

		this.beanType = 0;

		this.state = -1;

		this.operateId = -1;

		this.other = -1;

	}

	/**
	 * Stores every argument as given. A null string passed here makes writeTo skip that string's
	 * tag, where the no-argument constructor would have stored "".
	 */
	public CalendaBean(int eventID, java.lang.String title, java.lang.String location, java.lang.String description, long startTime, long endTime, java.lang.String timeZone, int allDay, int hasAlarm,
			int reminderMethod, long minute, java.lang.String repeatType, java.lang.String duration, int calendarId, int beanType, int state, int operateId, int other) {
		this.eventID = eventID;
		this.title = title;
		this.location = location;
		this.description = description;
		this.startTime = startTime;
		this.endTime = endTime;
		this.timeZone = timeZone;
		this.allDay = allDay;
		this.hasAlarm = hasAlarm;
		this.reminderMethod = reminderMethod;
		this.minute = minute;
		this.repeatType = repeatType;
		this.duration = duration;
		this.calendarId = calendarId;
		this.beanType = beanType;
		this.state = state;
		this.operateId = operateId;
		this.other = other;
	}

	/**
	 * Returns false for null. Otherwise it compares all 18 fields with JceUtil.equals in tag
	 * order, and the && chain stops at the first field that differs.
	 */
	public final boolean equals(final java.lang.Object o) {
		if (o == null) {
			return false;
		}
		CalendaBean t = (CalendaBean) o;
		return (com.qq.taf.jce.JceUtil.equals(this.eventID, t.eventID) && com.qq.taf.jce.JceUtil.equals(this.title, t.title) && com.qq.taf.jce.JceUtil.equals(this.location, t.location)
				&& com.qq.taf.jce.JceUtil.equals(this.description, t.description) && com.qq.taf.jce.JceUtil.equals(this.startTime, t.startTime)
				&& com.qq.taf.jce.JceUtil.equals(this.endTime, t.endTime) && com.qq.taf.jce.JceUtil.equals(this.timeZone, t.timeZone) && com.qq.taf.jce.JceUtil.equals(this.allDay, t.allDay)
				&& com.qq.taf.jce.JceUtil.equals(this.hasAlarm, t.hasAlarm) && com.qq.taf.jce.JceUtil.equals(this.reminderMethod, t.reminderMethod)
				&& com.qq.taf.jce.JceUtil.equals(this.minute, t.minute) && com.qq.taf.jce.JceUtil.equals(this.repeatType, t.repeatType)
				&& com.qq.taf.jce.JceUtil.equals(this.duration, t.duration) && com.qq.taf.jce.JceUtil.equals(this.calendarId, t.calendarId)
				&& com.qq.taf.jce.JceUtil.equals(this.beanType, t.beanType) && com.qq.taf.jce.JceUtil.equals(this.state, t.state)
				&& com.qq.taf.jce.JceUtil.equals(this.operateId, t.operateId) && com.qq.taf.jce.JceUtil.equals(this.other, t.other));
	}

	public final int hashCode() {
		try {
			throw new java.lang.Exception("Need define key first!");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the short name, while fullClassName returns the package-qualified name. Both
	 * literals must follow the class if it is renamed or moved.
	 */
	public final java.lang.String className() {
		return "proto.CalendaBean";
	}

	public final java.lang.String fullClassName() {
		return "com.tencent.tws.proto.CalendaBean";
	}

	/**
	 * Delegates to the superclass clone. The catch exists because the call declares a checked
	 * exception, and the class implements Cloneable so the copy is permitted.
	 */
	public final java.lang.Object clone() {
		java.lang.Object o = null;
		try {
			o = super.clone();
		} catch (java.lang.CloneNotSupportedException ex) {
			assert false; // never happen
		}
		return o;
	}

	public final int getEventID() {
		return eventID;
	}

	public final void setEventID(final int eventID) {
		this.eventID = eventID;
	}

	public final java.lang.String getTitle() {
		return title;
	}

	public final void setTitle(final java.lang.String title) {
		this.title = title;
	}

	public final java.lang.String getLocation() {
		return location;
	}

	public final void setLocation(final java.lang.String location) {
		this.location = location;
	}

	public final java.lang.String getDescription() {
		return description;
	}

	public final void setDescription(final java.lang.String description) {
		this.description = description;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(final long startTime) {
		this.startTime = startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(final long endTime) {
		this.endTime = endTime;
	}

	public final java.lang.String getTimeZone() {
		return timeZone;
	}

	public final void setTimeZone(final java.lang.String timeZone) {
		this.timeZone = timeZone;
	}

	public final int getAllDay() {
		return allDay;
	}

	public final void setAllDay(final int allDay) {
		this.allDay = allDay;
	}

	public final int getHasAlarm() {
		return hasAlarm;
	}

	public final void setHasAlarm(final int hasAlarm) {
		this.hasAlarm = hasAlarm;
	}

	public final int getReminderMethod() {
		return reminderMethod;
	}

	public final void setReminderMethod(final int reminderMethod) {
		this.reminderMethod = reminderMethod;
	}

	public final long getMinute() {
		return minute;
	}

	public final void setMinute(final long minute) {
		this.minute = minute;
	}

	public final java.lang.String getRepeatType() {
		return repeatType;
	}

	public final void setRepeatType(final java.lang.String repeatType) {
		this.repeatType = repeatType;
	}

	public final java.lang.String getDuration() {
		return duration;
	}

	public final void setDuration(final java.lang.String duration) {
		this.duration = duration;
	}

	public final int getCalendarId() {
		return calendarId;
	}

	public final void setCalendarId(final int calendarId) {
		this.calendarId = calendarId;
	}

	public final int getBeanType() {
		return beanType;
	}

	public final void setBeanType(final int beanType) {
		this.beanType = beanType;
	}

	public final int getState() {
		return state;
	}

	public final void setState(final int state) {
		this.state = state;
	}

	public final int getOperateId() {
		return operateId;
	}

	public final void setOperateId(final int operateId) {
		this.operateId = operateId;
	}

	public final int getOther() {
		return other;
	}

	public final void setOther(final int other) {
		this.other = other;
	}

	/**
	 * Primitive fields are always written. The six string fields (tags 1, 2, 3, 6, 11, 12) are
	 * written only when they are non-null, which is why readFrom treats them as optional.
	 */
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.eventID, 0);
		if (null != this.title) {
			_os.write(this.title, 1);
		}
		if (null != this.location) {
			_os.write(this.location, 2);
		}
		if (null != this.description) {
			_os.write(this.description, 3);
		}
		_os.write(this.startTime, 4);
		_os.write(this.endTime, 5);
		if (null != this.timeZone) {
			_os.write(this.timeZone, 6);
		}
		_os.write(this.allDay, 7);
		_os.write(this.hasAlarm, 8);
		_os.write(this.reminderMethod, 9);
		_os.write(this.minute, 10);
		if (null != this.repeatType) {
			_os.write(this.repeatType, 11);
		}
		if (null != this.duration) {
			_os.write(this.duration, 12);
		}
		_os.write(this.calendarId, 13);
		_os.write(this.beanType, 14);
		_os.write(this.state, 15);
		_os.write(this.operateId, 16);
		_os.write(this.other, 17);
	}

	static int cache_beanType = 0;
	/**
	 * Reads the same tags that writeTo writes. Numeric reads pass the field's current value as the
	 * fallback for an absent optional tag. Example: for a stream carrying only tags 0 and 4, a
	 * fresh bean gets eventID and startTime from the stream while endTime stays 0 and calendarId
	 * stays -1.
	 */
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.eventID = _is.read(eventID, 0, true);
		this.title = _is.readString(1, false);
		this.location = _is.readString(2, false);
		this.description = _is.readString(3, false);
		this.startTime = _is.read(startTime, 4, false);
		this.endTime = _is.read(endTime, 5, false);
		this.timeZone = _is.readString(6, false);
		this.allDay = _is.read(allDay, 7, false);
		this.hasAlarm = _is.read(hasAlarm, 8, false);
		this.reminderMethod = _is.read(reminderMethod, 9, false);
		this.minute = _is.read(minute, 10, false);
		this.repeatType = _is.readString(11, false);
		this.duration = _is.readString(12, false);
		this.calendarId = _is.read(calendarId, 13, false);
		this.beanType = _is.read(beanType, 14, false);
		this.state = _is.read(state, 15, false);
		this.operateId = _is.read(operateId, 16, false);
		this.other = _is.read(other, 17, false);
	}

	/**
	 * Writes one labelled entry per field, in tag order, at the indent _level given by the caller.
	 */
	public final void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(eventID, "eventID");
		_ds.display(title, "title");
		_ds.display(location, "location");
		_ds.display(description, "description");
		_ds.display(startTime, "startTime");
		_ds.display(endTime, "endTime");
		_ds.display(timeZone, "timeZone");
		_ds.display(allDay, "allDay");
		_ds.display(hasAlarm, "hasAlarm");
		_ds.display(reminderMethod, "reminderMethod");
		_ds.display(minute, "minute");
		_ds.display(repeatType, "repeatType");
		_ds.display(duration, "duration");
		_ds.display(calendarId, "calendarId");
		_ds.display(beanType, "beanType");
		_ds.display(state, "state");
		_ds.display(operateId, "operateId");
		_ds.display(other, "other");
	}

	/**
	 * Writes values without names. The separator flag is true for every field except the last, so
	 * no separator follows "other".
	 */
	public final void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(eventID, true);
		_ds.displaySimple(title, true);
		_ds.displaySimple(location, true);
		_ds.displaySimple(description, true);
		_ds.displaySimple(startTime, true);
		_ds.displaySimple(endTime, true);
		_ds.displaySimple(timeZone, true);
		_ds.displaySimple(allDay, true);
		_ds.displaySimple(hasAlarm, true);
		_ds.displaySimple(reminderMethod, true);
		_ds.displaySimple(minute, true);
		_ds.displaySimple(repeatType, true);
		_ds.displaySimple(duration, true);
		_ds.displaySimple(calendarId, true);
		_ds.displaySimple(beanType, true);
		_ds.displaySimple(state, true);
		_ds.displaySimple(operateId, true);
		_ds.displaySimple(other, false);
	}
}
