/*
 * Shared string and number constants for health-kit storage and messaging. They cover a database
 * name, three table names, column keys, period lengths in days, and broadcast actions with their
 * extra keys for heart-rate control, responses and the latest heart-rate reading.
 */
package com.tencent.tws.healthkit;

public class HealthKitConstants {
	public static final String HEALTHKIT_DATABASE_NAME = "tws_healthkit";
	public static final String STEP_COUNT_TABLE = "step_counter";
	public static final String HEART_RATE_TABLE = "heart_rate";
	public static final String STEP_INFO_TABLE = "step_info";

	/**
	 * These are column keys. Only the string values reach the database, so changing a value
	 * changes the column name for every user of that constant, whatever the constant itself is
	 * called.
	 */
	public static final String ID = "id";
	public static final String DEIVICE_ID = "deviceid";
	public static final String HEALTH_TYPE = "type";
	public static final String MOTION_TYPE = "motionType";
	public static final String LOCATION = "location";
	public static final String HEALTH_VALUE = "value";
	public static final String TIME_STAMP = "timestamp";
	public static final String DELIVERY_STATUS = "deliverystatus";
	public static final String STEP_GOAL = "goal";
	public static final String STEP_KM = "km";
	public static final String STEP_CALORIE = "calorie";
	public static final String STEP_GOLDFOOTPRINITS = "goldfootprints";

	/**
	 * Period lengths are counted in days, from 1 up to 7 for PERIOD_ONE_WEEK, with each constant
	 * equal to its day count.
	 */
	public static final int PERIOD_ONE_DAY = 1;// 1 day period
	public static final int PERIOD_TWO_DAY = 2;// 2 day period
	public static final int PERIOD_THERE_DAY = 3;// 3 day period
	public static final int PERIOD_FOUR_DAY = 4;// 4 day period
	public static final int PERIOD_FIVE_DAY = 5;// 5 day period
	public static final int PERIOD_SIX_DAY = 6;// 6 day period
	public static final int PERIOD_ONE_WEEK = 7;// one week

	/**
	 * The broadcast action and its extra key for returning health-kit responses.
	 */
	public static final  String HEALTHKIT_RESPONSE_ACTION = "Action.response.healthkit";
	public static final  String HEALTHKIT_RESPONSE = "healthKitResponse";
	
	/**
	 * The heart-rate control action, with the extra keys for the control type and the control
	 * value.
	 */
	public static final String ACTION_TRIGGER_HEARTRATE_CONTROL = "action.heartrate.control";
	public static final String EXTRA_HEARTRATE_CONTROL_TYPE = "controlType";
	public static final String EXTRA_HEARTRATE_CONTROL_VALUE = "controlValue";

	/**
	 * Keys pairing the latest heart-rate reading with its time.
	 */
	public static final String LATEST_HEARTRATE_VALUE = "latest_heartrate_value";
	public static final String LATEST_HEARTRATE_TIME = "latest_heartrate_time";
	
	public static final String ACTION_HEARTRATE_WATCHFACE_ACTIVE="tencent.action.tws.HEART_RATE_ACTIVE";
}
