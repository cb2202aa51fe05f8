/*
 * Carries one request, its type code, the requesting package name and an area address, and
 * converts it to and from flat JSON with the keys mPackageName, mType and mAreaAddress. The same
 * parser is applied to text arriving from the other side.
 */
package com.tencent.tws.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 */
public class WeatherPullTransferCommand {

    /**
     * Type codes stored in mType: 1 to subscribe, 2 to cancel.
     */
    public static final int subscribeToTopic = 1;
    public static final int unSubscribeToTopic = 2;
    private static final int mExtraRequest = 3;

    public int mType;
    public String mAreaAddress;
    public String mPackageName;

    public WeatherPullTransferCommand(String packageName,int mData, String address){
        mPackageName= packageName;
        mType=mData;
        mAreaAddress =address;
    }


    public static String WeatherPullTransferCommand2String(WeatherPullTransferCommand mData){
        JSONObject jobo = null;
        jobo = new JSONObject();
        try {
            jobo.put("mPackageName", mData.mPackageName);
            jobo.put("mType", mData.mType);
            jobo.put("mAreaAddress", mData.mAreaAddress);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jobo.toString();
    }


    public static WeatherPullTransferCommand String2WeatherPullTransferCommand(String data){
        JSONObject jobo = null;
        String pN;
        int tp;
        String addr;
        try {
            jobo  = new JSONObject(data);
            // A missing key or malformed text returns null rather than a partially filled command.
            pN = jobo.getString("mPackageName");
            tp = jobo.getInt("mType");
            addr = jobo.getString("mAreaAddress");
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return new WeatherPullTransferCommand(pN,tp,addr);
    }
}
