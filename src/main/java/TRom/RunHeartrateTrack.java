/*
 * Describes one heart-rate training track as a Jce struct. It carries scalar summary fields,
 * profile fields such as birthday, height, gender and weight, and a list of RunHeartratePoint
 * samples. writeTo puts the sixteen fields on tags 0 to 15 in declaration order and skips any
 * string or list that is null. readFrom reads the same tags back as optional fields. The list at
 * tag 15 is read against the static template list built in the static block at class load, before
 * any readFrom call can run. equals compares all sixteen fields, and the display methods render
 * them in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RunHeartrateTrack extends JceStruct implements Cloneable{
	public String className()
	{
		return "TRom.RunHeartrateTrack";
	}
	public String fullClassName()
	{
		return "TRom.RunHeartrateTrack";
	}

	public long trackId = 0L;
	public String userId = "";
	public int trainType = 0;
	public long startTime = 0L;
	public long endTime = 0L;
	/**
	 * Stored as given, because no method here derives it from startTime and endTime. A start of
	 * 1000 and an end of 5000 do not set 4000 here.
	 */
	public long duration = 0L;
	/**
	 * maxHeartrate, minHeartrate and avgHeartrate are stored as given. None of them is recomputed
	 * from the point list.
	 */
	public int maxHeartrate = 0;
	public int minHeartrate = 0;
	public int avgHeartrate = 0;
	public int trainLevel = 0;
	public String sectionDuration = "";
	public String birthday = "";
	public int height = 0;
	public int gender = 0;
	public int weight = 0;

	public long getTrackId() {
		return trackId;
	}

	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getTrainType() {
		return trainType;
	}

	public void setTrainType(int trainType) {
		this.trainType = trainType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getMaxHeartrate() {
		return maxHeartrate;
	}

	public void setMaxHeartrate(int maxHeartrate) {
		this.maxHeartrate = maxHeartrate;
	}

	public int getMinHeartrate() {
		return minHeartrate;
	}

	public void setMinHeartrate(int minHeartrate) {
		this.minHeartrate = minHeartrate;
	}

	public int getAvgHeartrate() {
		return avgHeartrate;
	}

	public void setAvgHeartrate(int avgHeartrate) {
		this.avgHeartrate = avgHeartrate;
	}

	public int getTrainLevel() {
		return trainLevel;
	}

	public void setTrainLevel(int trainLevel) {
		this.trainLevel = trainLevel;
	}

	public String getSectionDuration() {
		return sectionDuration;
	}

	public void setSectionDuration(String sectionDuration) {
		this.sectionDuration = sectionDuration;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Returns the field's own list reference, so changes made through it show up in this track and
	 * in its next writeTo.
	 */
	public ArrayList<RunHeartratePoint> getVtRunHeartratePoint() {
		return vtRunHeartratePoint;
	}

	public void setVtRunHeartratePoint(ArrayList<RunHeartratePoint> vtRunHeartratePoint) {
		this.vtRunHeartratePoint = vtRunHeartratePoint;
	}

	/**
	 * Starts as null, unlike the string fields, which start as "". While it stays null, writeTo
	 * omits tag 15.
	 */
	public ArrayList<RunHeartratePoint> vtRunHeartratePoint = null;

	public RunHeartrateTrack()
	{
	}
	/**
	 * Stores every argument as passed, including the point list reference, which is not copied.
	 */
	public RunHeartrateTrack(long trackId, String userId, int trainType, long startTime, long endTime, long duration, int maxHeartrate, int minHeartrate, int avgHeartrate, int trainLevel, String sectionDuration, String birthday, int height, int gender, int weight, ArrayList<RunHeartratePoint> vtRunHeartratePoint)
	{
		this.trackId = trackId;
		this.userId = userId;
		this.trainType = trainType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.maxHeartrate = maxHeartrate;
		this.minHeartrate = minHeartrate;
		this.avgHeartrate = avgHeartrate;
		this.trainLevel = trainLevel;
		this.sectionDuration = sectionDuration;
		this.birthday = birthday;
		this.height = height;
		this.gender = gender;
		this.weight = weight;
		this.vtRunHeartratePoint = vtRunHeartratePoint;
	}
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		RunHeartrateTrack p = (RunHeartrateTrack) o;
		// All sixteen fields must match, the point list included.
		return (JceUtil.equals(trackId, p.trackId)) && (JceUtil.equals(userId, p.userId)) && (JceUtil.equals(trainType, p.trainType)) && (JceUtil.equals(startTime, p.startTime)) && (JceUtil.equals(endTime, p.endTime)) && (JceUtil.equals(duration, p.duration)) && (JceUtil.equals(maxHeartrate, p.maxHeartrate)) && (JceUtil.equals(minHeartrate, p.minHeartrate)) && (JceUtil.equals(avgHeartrate, p.avgHeartrate)) && (JceUtil.equals(trainLevel, p.trainLevel)) && (JceUtil.equals(sectionDuration, p.sectionDuration)) && (JceUtil.equals(birthday, p.birthday)) && (JceUtil.equals(height, p.height)) && (JceUtil.equals(gender, p.gender)) && (JceUtil.equals(weight, p.weight)) && (JceUtil.equals(vtRunHeartratePoint, p.vtRunHeartratePoint));
	}
	public int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		}catch(CloneNotSupportedException e){
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		// The tags follow declaration order, 0 for trackId through 15 for the point list. readFrom
		// must read each field from the same tag.
		_os.write(trackId, 0);
		// A null userId leaves tag 1 out of the output, and the same rule applies to
		// sectionDuration at tag 10 and birthday at tag 11.
		if (null != userId) {
			_os.write(userId, 1);
		}
		_os.write(trainType, 2);
		_os.write(startTime, 3);
		_os.write(endTime, 4);
		_os.write(duration, 5);
		_os.write(maxHeartrate, 6);
		_os.write(minHeartrate, 7);
		_os.write(avgHeartrate, 8);
		_os.write(trainLevel, 9);
		if (null != sectionDuration) {
			_os.write(sectionDuration, 10);
		}
		if (null != birthday) {
			_os.write(birthday, 11);
		}
		// height, gender and weight are primitives, so tags 12 to 14 are always written.
		_os.write(height, 12);
		_os.write(gender, 13);
		_os.write(weight, 14);
		// Only null suppresses tag 15. An empty list is still passed to the stream.
		if (null != vtRunHeartratePoint) {
			_os.write(vtRunHeartratePoint, 15);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		this.trackId = _is.read(trackId, 0, false);
		// userId, sectionDuration and birthday are read with readString and only their tag. The
		// numeric fields pass their current value instead.
		this.userId = _is.readString(1, false);
		this.trainType = _is.read(trainType, 2, false);
		this.startTime = _is.read(startTime, 3, false);
		this.endTime = _is.read(endTime, 4, false);
		this.duration = _is.read(duration, 5, false);
		this.maxHeartrate = _is.read(maxHeartrate, 6, false);
		this.minHeartrate = _is.read(minHeartrate, 7, false);
		this.avgHeartrate = _is.read(avgHeartrate, 8, false);
		this.trainLevel = _is.read(trainLevel, 9, false);
		this.sectionDuration = _is.readString(10, false);
		this.birthday = _is.readString(11, false);
		this.height = _is.read(height, 12, false);
		this.gender = _is.read(gender, 13, false);
		this.weight = _is.read(weight, 14, false);
		// The argument is the shared static template, not this field's current value as in the
		// other reads. The result is cast back to ArrayList<RunHeartratePoint>.
		this.vtRunHeartratePoint = (ArrayList<RunHeartratePoint>) _is.read(cache_vtRunHeartratePoint, 15, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(trackId, "trackId");
		_ds.display(userId, "userId");
		_ds.display(trainType, "trainType");
		_ds.display(startTime, "startTime");
		_ds.display(endTime, "endTime");
		_ds.display(duration, "duration");
		_ds.display(maxHeartrate, "maxHeartrate");
		_ds.display(minHeartrate, "minHeartrate");
		_ds.display(avgHeartrate, "avgHeartrate");
		_ds.display(trainLevel, "trainLevel");
		_ds.display(sectionDuration, "sectionDuration");
		_ds.display(birthday, "birthday");
		_ds.display(height, "height");
		_ds.display(gender, "gender");
		_ds.display(weight, "weight");
		_ds.display(vtRunHeartratePoint, "vtRunHeartratePoint");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(trackId, true);
		_ds.displaySimple(userId, true);
		_ds.displaySimple(trainType, true);
		_ds.displaySimple(startTime, true);
		_ds.displaySimple(endTime, true);
		_ds.displaySimple(duration, true);
		_ds.displaySimple(maxHeartrate, true);
		_ds.displaySimple(minHeartrate, true);
		_ds.displaySimple(avgHeartrate, true);
		_ds.displaySimple(trainLevel, true);
		_ds.displaySimple(sectionDuration, true);
		_ds.displaySimple(birthday, true);
		_ds.displaySimple(height, true);
		_ds.displaySimple(gender, true);
		_ds.displaySimple(weight, true);
		// The list is the last field, so it alone passes false.
		_ds.displaySimple(vtRunHeartratePoint, false);
	}
	// Template list telling the Jce reader the element type of tag 15
	static ArrayList<RunHeartratePoint> cache_vtRunHeartratePoint;
	static {
		// The template is shared by every readFrom call on every instance. Code elsewhere should
		// leave it unmodified so each read sees the same single element.
		cache_vtRunHeartratePoint = new ArrayList<RunHeartratePoint>();
		// A default point has all four fields at 0. Its field types are what matter to the reader,
		// not its values.
		RunHeartratePoint point = new RunHeartratePoint();
		cache_vtRunHeartratePoint.add(point);
	}
}
