/*
 * Read-only view of a phone location stored in a Bundle under fixed string keys. generateBundle
 * builds such a Bundle from an SGLocationInfo, and fromBundle wraps one without copying it. Each
 * getter reads one key and falls back to 0, an empty string or null when the key is absent.
 * generateBundle does not write the degree, GCJ02 or ori_location keys, so for its Bundles those
 * getters return their defaults.
 */
package com.tencent.tws.api;

import android.os.Bundle;

/**
 * 电话的位置信息
 *
 */
public class LocationInfo {

    /**
     * These keys are shared by generateBundle and the getters; renaming one stops previously
     * written Bundles from being read under that key.
     */
    private static final String LATITUDE_KEY ="latitude";
    private static final String LONGITUDE_KEY ="longitude";
    private static final String LAT_DEG ="lat_deg";// 度为单位的纬度
    private static final String LNG_DEG ="lng_deg";// 度为单位的经度
    private static final String LAT_GCJ02 ="lat_gcj02";// GCJ02坐标系统的纬度
    private static final String LNG_GCJ02 ="lng_gcj02";// GCJ02坐标系统的经度
    private static final String CONFIDENCE_KEY ="confidence";
    private static final String TYPE_KEY ="type";
    private static final String CREATE_TIME_KEY ="create_time";
    private static final String CREATE_CLOCK_KEY = "create_clock";
    private static final String ACCURACY_KEY ="accuracy";
    private static final String ALTITUDE_KEY ="altitude";
    private static final String BEARING_KEY ="bearing";
    private static final String SPEED_KEY ="speed";
    private static final String CODE_KEY = "code";
    private static final String MESSAGE_KEY = "message";
    private static final String COUNTRY_KEY = "country";
    private static final String PROVINCE_KEY = "province";
    private static final String ADDRESS_KEY = "address";
    private static final String CITY_KEY = "city";
    private static final String ORI_LOCATION_KEY="ori_location";


    /**
     * 生成位置信息Bundle
     *
     * @param info 位置信息 {@link SGLocationInfo}
     * @return 位置信息的bundle
     */
    public static Bundle generateBundle(SGLocationInfo info) {
        Bundle bundle = new Bundle();
        bundle.putFloat(ACCURACY_KEY, info.getAccuracy());
        bundle.putString(ADDRESS_KEY, info.getAddress());
        bundle.putDouble(ALTITUDE_KEY, info.altitude);
        bundle.putFloat(BEARING_KEY, info.bearing);
        bundle.putString(CITY_KEY, info.getCity());
        bundle.putInt(CODE_KEY, info.code);
        bundle.putByte(CONFIDENCE_KEY, info.confidence);
        bundle.putString(COUNTRY_KEY, info.getCounty());
        bundle.putLong(CREATE_CLOCK_KEY, info.createClock);
        bundle.putLong(CREATE_TIME_KEY, info.createTime);
        bundle.putDouble(LATITUDE_KEY, info.getLatitude());
        bundle.putDouble(LONGITUDE_KEY, info.getLongitude());
        bundle.putString(MESSAGE_KEY, info.getMessage());
        bundle.putString(PROVINCE_KEY, info.getProvince());
        bundle.putFloat(SPEED_KEY, info.getSpeed());
        bundle.putByte(TYPE_KEY, info.getType());
        return bundle;
    }

    /**
     * Keeps the caller's Bundle itself, so later changes to that Bundle show through the getters.
     */
    static LocationInfo fromBundle(Bundle bundle){
        return new LocationInfo(bundle);
    }

    private final Bundle mBundle;

    private LocationInfo(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * 获得定位的精确度
     *
     * @return 精确度值
     */
    public float getAccuracy() {
        return mBundle.getFloat(ACCURACY_KEY, 0);
    }

    /**
     * 获得定位信息的地址描述
     *
     * @return 地址信息的描述，如：某省某市某区某街
     */
    public String getAddress() {
        // The default empty string is returned when the address key is absent.
        return mBundle.getString(ADDRESS_KEY, "");
    }

    /**
     * 获得定位的海拔
     *
     * @return 海拔值
     */
    public double getAltitude() {
        return mBundle.getDouble(ALTITUDE_KEY, 0);
    }

    /**
     * 获得方位角
     *
     * @return 方向角
     */
    public float getBearing() {
        return mBundle.getFloat(BEARING_KEY, 0);
    }

    /**
     * 获得城市名称
     *
     * @return 城市名称
     */
    public String getCity() {
        return mBundle.getString(CITY_KEY, "");
    }

    /**
     * 获得定位信息检索返回值
     *
     * @return 定位信息检索返回值
     */
    public int getCode() {
        return mBundle.getInt(CODE_KEY, 0);
    }

    /**
     * 获得定位的可信程度
     *
     * @return 0x00，0x01，0x02，0x03中的其中一个
     */
    public byte getConfidence() {
        // Read as a byte with default 0, the same type that generateBundle stores.
        return mBundle.getByte(CONFIDENCE_KEY, (byte) 0);
    }

    /**
     * 获得国家名称
     *
     * @return 国家名称
     */
    public String getCounty() {
        return mBundle.getString(COUNTRY_KEY, "");
    }

    /**
     * 获得时间的钟表时间
     *
     * @return 时间的钟表时间，单位为毫秒
     */
    public long getCreateClock() {
        return mBundle.getLong(CREATE_CLOCK_KEY, 0);
    }

    /**
     * 获得时间的创建时间
     *
     * @return 时间的创建时间，单位为毫秒
     */
    public long getCreateTime() {
        return mBundle.getLong(CREATE_TIME_KEY, 0);
    }

    /**
     * 获得定位的纬度
     *
     * @return 定位的纬度
     */
    public double getLatitude() {
        return mBundle.getDouble(LATITUDE_KEY, 0);
    }


    /**
     * 获得球面角度单位定位的纬度
     *
     * @return 定位的纬度
     */
    public double getLatitudeDegrees() {
        // generateBundle never writes LAT_DEG, so this returns 0 for Bundles built by it.
        return mBundle.getDouble(LAT_DEG, 0);
    }


    /**
     * 获得GCJ02 球面角度单位定位的纬度
     *
     * @return 定位的纬度
     */
    public double getLatitudeGcj02() {
        // LAT_GCJ02 is only present if the Bundle was filled elsewhere; otherwise 0.
        return mBundle.getDouble(LAT_GCJ02, 0);
    }

    /**
     * 获得定位的经度
     *
     * @return 定位的经度
     */
    public double getLongitude() {
        return mBundle.getDouble(LONGITUDE_KEY, 0);
    }

    /**
     * 获得球面角度单位的 定位的经度
     * @return 定位的经度
     */
    public double getLongitudeDegrees() {
        return mBundle.getDouble(LNG_DEG, 0);
    }


    /**
     * 获得GCJ02 球面角度单位的 定位的经度
     * @return 定位的经度
     */
    public double getLongitudeGcj02() {
        // LNG_GCJ02 is likewise not written by generateBundle.
        return mBundle.getDouble(LNG_GCJ02, 0);
    }


    /**
     * 获得名称描述
     *
     * @return 定位的名称描述，如：某省某市某区某街
     */
    public String getMessage() {
        return mBundle.getString(MESSAGE_KEY, "");
    }

    /**
     * The original location is stored as a nested Bundle and wrapped in a new LocationInfo.
     * Without the key the result is null, which generateBundle's output always gives.
     */
    public LocationInfo getOriLocation(){
        if(!mBundle.containsKey(ORI_LOCATION_KEY)){
            return null;
        }
        return new LocationInfo(mBundle.getBundle(ORI_LOCATION_KEY));
    }

    /**
     * 获得省份名称
     *
     * @return 省份名称
     */
    public String getProvince() {
        return mBundle.getString(PROVINCE_KEY, "");
    }

    /**
     * 获得当前装置的移动速度
     *
     * @return 当前装置的移动速度
     */
    public float getSpeed() {
        return mBundle.getFloat(SPEED_KEY, 0);
    }

    /**
     * 获得定位的类型
     *
     * @return 0x00 GPS定位，0x01 网络定位
     */
    public byte getType() {
        // Same byte type and default as the confidence field.
        return mBundle.getByte(TYPE_KEY, (byte) 0);
    }

    @Override
    public String toString() {
        // Shows the Bundle's own text form, so the output follows Bundle.toString.
        return mBundle.toString();
    }
}
