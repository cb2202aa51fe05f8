/*
 * Holds one weather report as public String fields plus a long query time, and moves it between
 * processes in two ways: as a Parcel through CREATOR and writeToParcel, and as JSON text through
 * WeatherInfoToString and StringToWeatherInfo. The JSON form also carries an integer index that is
 * not a field of the report, so parsing hands it back beside the report in InternalWeatherInfo.
 * Both formats depend on a fixed field set: the Parcel reader and writer must keep the same order,
 * and the JSON keys written must match the keys read. The Parcel path has no index at all.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示天气实体
 *
 * @hide
 */
public class WeatherInfo implements Parcelable {
    /**
     * Condition codes form one contiguous range from 0 to 16; the two weather index fields below
     * are declared as String, not int.
     */
    public static final int INDEX_SUNNY = 0;
    public static final int INDEX_CLOUDY = 1;
    public static final int INDEX_OVERCAST = 2;
    public static final int INDEX_LIGHT_RAIN = 3;
    public static final int INDEX_MODERATE_RAIN = 4;
    public static final int INDEX_HEAVY_RAIN = 5;
    public static final int INDEX_RAIN_STORM = 6;
    public static final int INDEX_THUNDER_SHOWER = 7;
    public static final int INDEX_SHOWER = 8;
    public static final int INDEX_SLIGHT_SNOW = 9;
    public static final int INDEX_SNOW = 10;
    public static final int INDEX_HEAVY_SNOW = 11;
    public static final int INDEX_BLIZZARD = 12;
    public static final int INDEX_FOG = 13;
    public static final int INDEX_DUST = 14;
    public static final int INDEX_RAIN_AND_SNOW = 15;
    public static final int INDEX_TYPHOON = 16;
    /**
     * Leaves every String field null and mQueryTime at 0; StringToWeatherInfo starts from this and
     * fills fields one at a time, so a parse that stops midway leaves the remaining fields null.
     */
    public WeatherInfo() {
    }
    /**
     * @hide
     *
     */
    public static WeatherInfo createWeatherInfo(
    String mNightWindPower,
    String mNightWind,
    String mNightWeatherDesc,
    String mNightWeatherIndex,
    String mPm25,
    String mSunDown,
    String mSunUp,
    String mClothing,
    String mNewCurT,
    String mHoliday,
    String mCityName,
    String mMaxT,
    String mMinT,
    String mDayWeatherIndex,
    String mDayWeatherDesc,
    String mDayWind,
    String mDayWindPower,
    String mWeatherDescription,
    String mDay,
    String mWeek,
    String mLunarYear,
    long mQueryTime,
    String mAQIDes,
    String mAQI,
    String mFullAddress
    ){
        // Passes its 25 arguments straight to the public constructor in the same order, so the two
        // parameter lists must stay aligned; swapping two String parameters still compiles and
        // silently stores values in the wrong fields.
        return new WeatherInfo(mNightWindPower, mNightWind, mNightWeatherDesc,
                 mNightWeatherIndex, mPm25, mSunDown, mSunUp, mClothing, mNewCurT,
                 mHoliday, mCityName, mMaxT, mMinT, mDayWeatherIndex, mDayWeatherDesc,
                 mDayWind, mDayWindPower, mWeatherDescription, mDay, mWeek, mLunarYear,
                 mQueryTime, mAQIDes, mAQI, mFullAddress);
    }
    /**
     * @hide
     *
     */
    public WeatherInfo(String mNightWindPower, String mNightWind,
            String mNightWeatherDesc, String mNightWeatherIndex, String mPm25,
            String mSunDown, String mSunUp, String mClothing, String mNewCurT,
            String mHoliday, String mCityName, String mMaxT, String mMinT,
            String mDayWeatherIndex, String mDayWeatherDesc, String mDayWind,
            String mDayWindPower, String mWeatherDescription, String mDay,
            String mWeek, String mLunarYear, long mQueryTime, String mAQIDes,
            String mAQI,String mFullAddress) {
        super();
        // Each argument is stored as given, including null; nothing is checked here, and a null
        // field later makes equals throw NullPointerException when the comparison reaches it.
        this.mNightWindPower = mNightWindPower;
        this.mNightWind = mNightWind;
        this.mNightWeatherDesc = mNightWeatherDesc;
        this.mNightWeatherIndex = mNightWeatherIndex;
        this.mPm25 = mPm25;
        this.mSunDown = mSunDown;
        this.mSunUp = mSunUp;
        this.mClothing = mClothing;
        this.mNewCurT = mNewCurT;
        this.mHoliday = mHoliday;
        this.mCityName = mCityName;
        this.mMaxT = mMaxT;
        this.mMinT = mMinT;
        this.mDayWeatherIndex = mDayWeatherIndex;
        this.mDayWeatherDesc = mDayWeatherDesc;
        this.mDayWind = mDayWind;
        this.mDayWindPower = mDayWindPower;
        this.mWeatherDescription = mWeatherDescription;
        this.mDay = mDay;
        this.mWeek = mWeek;
        this.mLunarYear = mLunarYear;
        this.mQueryTime = mQueryTime;
        this.mAQIDes = mAQIDes;
        this.mAQI = mAQI;
        this.mFullAddress = mFullAddress;
    }

    /**
     * @hide
     *
     */
    public static String WeatherInfoToString(WeatherInfo wI,int index){
        // Builds a flat JSON object with one key per field, each named exactly as the field, plus
        // an "index" key. StringToWeatherInfo reads these same names back. Example: index 3 and
        // city "X" give text containing "mCityName":"X" and "index":3.
        JSONObject jobo = null;
        jobo = new JSONObject();
        try {

            // With org.json, putting a null value removes the key, so a field that is null here is
            // absent from the text and StringToWeatherInfo then fails when it asks for that key.
            jobo.put("mNightWindPower", wI.mNightWindPower);
            jobo.put("mNightWind", wI.mNightWind);
            jobo.put("mNightWeatherDesc", wI.mNightWeatherDesc);
            jobo.put("mNightWeatherIndex", wI.mNightWeatherIndex);
            jobo.put("mPm25", wI.mPm25);
            jobo.put("mSunDown", wI.mSunDown);
            jobo.put("mSunUp", wI.mSunUp);
            jobo.put("mClothing", wI.mClothing);
            jobo.put("mNewCurT", wI.mNewCurT);
            jobo.put("mHoliday", wI.mHoliday);
            jobo.put("mCityName", wI.mCityName);
            jobo.put("mMaxT", wI.mMaxT);
            jobo.put("mMinT", wI.mMinT);
            jobo.put("mDayWeatherIndex", wI.mDayWeatherIndex);
            jobo.put("mDayWeatherDesc", wI.mDayWeatherDesc);
            jobo.put("mDayWind", wI.mDayWind);
            jobo.put("mDayWindPower", wI.mDayWindPower);
            jobo.put("mWeatherDescription", wI.mWeatherDescription);
            jobo.put("mDay", wI.mDay);
            jobo.put("mWeek", wI.mWeek);
            jobo.put("mLunarYear", wI.mLunarYear);
            // The query time goes in as a JSON number, not a string, and is read back with
            // getLong.
            jobo.put("mQueryTime", wI.mQueryTime);
            jobo.put("mAQIDes", wI.mAQIDes);
            jobo.put("mAQI", wI.mAQI);
            jobo.put("mFullAddress",wI.mFullAddress);
            // The index is written last but read back before mFullAddress; that read order lets
            // text lacking mFullAddress still produce a result.
            jobo.put("index",index);
            Log.d("testNow", "weatherinfo to string is ok + " + wI.mFullAddress);
        } catch (JSONException e) {
            // Any JSONException gives the caller null rather than partial text.
            e.printStackTrace();
            return null;
        }
        return jobo.toString();
    }

    /**
     * @hide
     *
     */
    public static class InternalWeatherInfo {
        /**
         * Pairs a parsed report with the index read from the same JSON; because the index lives
         * outside WeatherInfo, it is lost if the report alone is sent through the Parcel path.
         */
        public WeatherInfo info;
        public int index;
        public InternalWeatherInfo(WeatherInfo wI,int id){
            info = wI;
            index=id;
        }
    }

    /**
     * @hide
     *
     */
    public static InternalWeatherInfo StringToWeatherInfo(String s){
        JSONObject jobo = null;
        // -1 marks that "index" has not been read yet; the catch block uses it to tell a failure
        // before the index from a failure after it.
        int indexInj = -1;
        WeatherInfo w = new WeatherInfo();
        Log.d("testNow","StringToWeatherInfo enter now");
        try {
            // Malformed text or any missing key throws JSONException and jumps to the catch,
            // keeping whatever fields were set up to that point.
            jobo = new JSONObject(s);
            w.mNightWindPower = jobo.getString("mNightWindPower");
            w.mNightWind = jobo.getString("mNightWind");
            w.mNightWeatherDesc = jobo.getString("mNightWeatherDesc");
            w.mNightWeatherIndex = jobo.getString("mNightWeatherIndex");
            w.mPm25 = jobo.getString("mPm25");
            w.mSunDown = jobo.getString("mSunDown");
            w.mSunUp = jobo.getString("mSunUp");
            w.mClothing = jobo.getString("mClothing");
            w.mNewCurT = jobo.getString("mNewCurT");
            w.mHoliday = jobo.getString("mHoliday");
            w.mCityName = jobo.getString("mCityName");
            w.mMaxT = jobo.getString("mMaxT");
            w.mMinT = jobo.getString("mMinT");
            w.mDayWeatherIndex = jobo.getString("mDayWeatherIndex");
            w.mDayWeatherDesc = jobo.getString("mDayWeatherDesc");
            w.mDayWind = jobo.getString("mDayWind");
            w.mDayWindPower = jobo.getString("mDayWindPower");
            w.mWeatherDescription = jobo.getString("mWeatherDescription");
            w.mDay = jobo.getString("mDay");
            w.mWeek = jobo.getString("mWeek");
            w.mLunarYear = jobo.getString("mLunarYear");
            w.mQueryTime = jobo.getLong("mQueryTime");
            w.mAQIDes = jobo.getString("mAQIDes");
            w.mAQI = jobo.getString("mAQI");
            // The index is read before mFullAddress so that when only mFullAddress is missing,
            // indexInj already holds the real value and the catch can still return a result.
            indexInj = jobo.getInt("index");
            w.mFullAddress = jobo.getString("mFullAddress");

            Log.d("testNow","string to weatherinfo is ok");
        } catch (JSONException e) {
            e.printStackTrace();
            // Example: text with every key except mFullAddress and "index":2 fails at
            // mFullAddress, so indexInj is 2, mFullAddress becomes "NONE" and a result is
            // returned. If any earlier key is missing, indexInj is still -1 and the method returns
            // null. A stored index of -1 also ends in null.
            if(indexInj!=-1){
                w.mFullAddress = "NONE";
                Log.d("testNow","we have to do version compatiable");
                return new InternalWeatherInfo(w,indexInj);
            }
            Log.d("testNow","error info get now");
            return null;
        }
        return new InternalWeatherInfo(w,indexInj);
    }
    /**
     * @hide
     * 判断两个天气是否相同不包含index
     */
    public boolean equals(WeatherInfo w2){
        // Compares with String.equals starting from this object's fields, so w2 and every compared
        // field of this object must be non-null or NullPointerException is thrown. mHoliday and
        // mQueryTime are not compared. This overloads rather than overrides Object.equals, so code
        // calling equals(Object), such as collections, does not reach it.
        if(mNightWindPower.equals(w2.mNightWindPower)
                &&mNightWind.equals(w2.mNightWind)
                &&mNightWeatherDesc.equals(w2.mNightWeatherDesc)
                &&mNightWeatherIndex.equals(w2.mNightWeatherIndex)
                &&mPm25.equals(w2.mPm25)
                &&mSunDown.equals(w2.mSunDown)
                &&mSunUp.equals(w2.mSunUp)
                &&mClothing.equals(w2.mClothing)
                &&mNewCurT.equals(w2.mNewCurT)
                &&mCityName.equals(w2.mCityName)
                &&mMaxT.equals(w2.mMaxT)
                &&mMinT.equals(w2.mMinT)
                &&mDayWeatherIndex.equals(w2.mDayWeatherIndex)
                &&mDayWeatherDesc.equals(w2.mDayWeatherDesc)
                &&mDayWind.equals(w2.mDayWind)
                &&mDayWindPower.equals(w2.mDayWindPower)
                &&mWeatherDescription.equals(w2.mWeatherDescription)
                &&mDay.equals(w2.mDay)
                &&mWeek.equals(w2.mWeek)
                &&mLunarYear.equals(w2.mLunarYear)
                &&mAQIDes.equals(w2.mAQIDes)
                &&mAQI.equals(w2.mAQI)
                &&mWeek.equals(w2.mWeek)
                &&mFullAddress.equals(w2.mFullAddress)
                ) {

            return true;
        }
        return false;
    }

    /**
     * @hide
     * 夜间风力
     */
    public String mNightWindPower;
    /**
     * 夜间风向
     */
    public String mNightWind;
    /**
     * 夜间天气描述
     */
    public String mNightWeatherDesc;
    /**
     * 夜间天气标志
     */
    public String mNightWeatherIndex;
    /**
     * PM2.5 Index
     */
    public String mPm25;
    /**
     * 日落时间
     */
    public String mSunDown;
    /**
     * 日出时间
     */
    public String mSunUp;
    /**
     * 穿衣
     */
    public String mClothing;
    /**
     * 实时温度
     */
    public String mNewCurT;
    /**
     * 节假日
     */
    public String mHoliday;
    /**
     * 城市名
     */
    public String mCityName;
    /**
     * 最高温度
     */
    public String mMaxT;
    /**
     * 最低温度
     */
    public String mMinT;
    /**
     * 白天天气标志
     */
    public String mDayWeatherIndex;
    /**
     * 白天天气描述
     */
    public String mDayWeatherDesc;
    /**
     * 白天风向
     */
    public String mDayWind;
    /**
     * 白天风力
     */
    public String mDayWindPower;
    /**
     * 天气描述
     */
    public String mWeatherDescription;
    /**
     * 日期
     */
    public String mDay;
    /**
     * 星期
     */
    public String mWeek;
    /**
     * 农历月日
     */
    public String mLunarYear;
    /**
     * 查询时间
     */
    public long mQueryTime;
    /**
     * 空气质量等级
     */
    public String mAQIDes;
    /**
     * 实时空气质量
     */
    public String mAQI;
    /**
     * 用户定位位置
     */
    public String mFullAddress;


    /** @hide */
    public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
        // Delegates to the private Parcel constructor, which reads the fields back in the order
        // writeToParcel wrote them.
        public WeatherInfo createFromParcel(Parcel source) {
            return new WeatherInfo(source);
        }

        // Returns an array of nulls of the requested size, as the Parcelable contract expects.
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    /**
     * Reads the 25 values in exactly the order writeToParcel writes them, with mQueryTime as a
     * long in 22nd place. Adding, removing or reordering a field on one side only shifts every
     * later value into the wrong field or type.
     */
    private WeatherInfo(Parcel source) {
        super();
        this.mNightWindPower = source.readString();
        this.mNightWind = source.readString();
        this.mNightWeatherDesc = source.readString();
        this.mNightWeatherIndex = source.readString();
        this.mPm25 = source.readString();
        this.mSunDown = source.readString();
        this.mSunUp = source.readString();
        this.mClothing = source.readString();
        this.mNewCurT = source.readString();
        this.mHoliday = source.readString();
        this.mCityName = source.readString();
        this.mMaxT = source.readString();
        this.mMinT = source.readString();
        this.mDayWeatherIndex = source.readString();
        this.mDayWeatherDesc = source.readString();
        this.mDayWind = source.readString();
        this.mDayWindPower = source.readString();
        this.mWeatherDescription = source.readString();
        this.mDay = source.readString();
        this.mWeek = source.readString();
        this.mLunarYear = source.readString();
        this.mQueryTime = source.readLong();
        this.mAQIDes = source.readString();
        this.mAQI = source.readString();
        this.mFullAddress = source.readString();
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order; flags is not consulted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mNightWindPower);
        dest.writeString(this.mNightWind);
        dest.writeString(this.mNightWeatherDesc);
        dest.writeString(this.mNightWeatherIndex);
        dest.writeString(this.mPm25);
        dest.writeString(this.mSunDown);
        dest.writeString(this.mSunUp);
        dest.writeString(this.mClothing);
        dest.writeString(this.mNewCurT);
        dest.writeString(this.mHoliday);
        dest.writeString(this.mCityName);
        dest.writeString(this.mMaxT);
        dest.writeString(this.mMinT);
        dest.writeString(this.mDayWeatherIndex);
        dest.writeString(this.mDayWeatherDesc);
        dest.writeString(this.mDayWind);
        dest.writeString(this.mDayWindPower);
        dest.writeString(this.mWeatherDescription);
        dest.writeString(this.mDay);
        dest.writeString(this.mWeek);
        dest.writeString(this.mLunarYear);
        dest.writeLong(this.mQueryTime);
        dest.writeString(this.mAQIDes);
        dest.writeString(this.mAQI);
        dest.writeString(this.mFullAddress);

    }

    @Override
    public String toString() {
        // Lists the fields in a different order from the JSON and Parcel forms and appends
        // mFullAddress after the closing bracket.
        return "WeatherInfo [mCityName=" + mCityName + ", mMaxT=" + mMaxT
                + ", mMinT=" + mMinT + ", mDayWeatherIndex=" + mDayWeatherIndex
                + ", mDayWeatherDesc=" + mDayWeatherDesc + ", mDayWind="
                + mDayWind + ", mDayWindPower=" + mDayWindPower
                + ", mWeatherDescription=" + mWeatherDescription + ", mDay="
                + mDay + ", mWeek=" + mWeek + ", mLunarYear=" + mLunarYear
                + ", mQueryTime=" + mQueryTime + ", mAQIDes=" + mAQIDes
                + ", mAQI=" + mAQI + ", mHoliday=" + mHoliday + ", mNewCurT="
                + mNewCurT + ", mClothing=" + mClothing + ", mSunUp=" + mSunUp
                + ", mSunDown=" + mSunDown + ", mPm25=" + mPm25
                + ", mNightWeatherIndex=" + mNightWeatherIndex
                + ", mNightWeatherDesc=" + mNightWeatherDesc + ", mNightWind="
                + mNightWind + ", mNightWindPower=" + mNightWindPower + "]"
                + "mFullAddress:" + mFullAddress;
    }
}
