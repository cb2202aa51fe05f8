package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.tws.watchside.LbsService;
import com.tencent.tws.watchside.WeatherProvider;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LbsManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    /** The watch side knows where it is and has Shenzhen's weather. */
    @Before
    public void watchSide() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Robolectric.setupContentProvider(WeatherProvider.class, "com.tencent.tws.provider.weather");
        storeWeather("shenzhen", "31");
    }

    /** Stores a day's weather for city in the stand-in weather provider, as the watch side keeps it. */
    private static void storeWeather(String city, String maxT) {
        String[] f = new String[24];
        java.util.Arrays.fill(f, "");
        WeatherInfo day = WeatherInfo.createWeatherInfo(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], city,
                maxT, f[12], f[13], f[14], f[15], f[16], f[17], f[18], f[19], f[20], 0L, f[21], f[22], f[23]);
        LbsManager.WeatherInfoCacher row = LbsManager.WeatherInfoCacher.WeatherResultToCacheWeatherInfo(
                new LBSWeatherResult(new WeatherInfo[] {day}, -1, 0));
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("city", row.mPosition);
        values.put("storeTime", row.mStoreTime);
        values.put("weatherinfo", row.mWeatherResult);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LbsManager.WEATHER_PROVIDER_URI, values);
    }

    @Test
    public void lbsManagerGivesLocationAndCityWeather() {
        WatchSide.resolve(LbsService.class, LbsManager.LBS_SERVICE_ACTION);
        LbsManager lbs = LbsManager.getInstance(app);

        lbs.getLoactionInfo((code, result) -> results.add(code + " " + result.m_dLatitude));
        lbs.getWeatherInfoWithCity("shenzhen", (code, result) -> results.add(code + " " + result.getWeatherInfos()[0].mMaxT));
        WatchSide.settle();

        assertEquals(List.of("0 22.54", "0 31"), results);
    }

    @Test
    public void locationAndWeatherManagerGivesLocationAndCityWeather() {
        WatchSide.bind(LbsService.class, new Intent("com.tws.commonservice.LBSGloableManagerService").setPackage(WatchSide.PKG));
        LocationAndWeatherManager manager = LocationAndWeatherManager.getInstance(app);

        manager.getWeatherInfo((code, result) -> results.add(code + " " + result.getWeatherInfos()[0].mMaxT));
        manager.getLoactionInfo((code, result) -> results.add(code + " " + result.m_dLatitude));
        manager.getWeatherInfoWithCity("shenzhen", (code, result) -> results.add(code + " " + result.getWeatherInfos()[0].mCityName));
        WatchSide.settle();

        results.sort(null);
        assertEquals(List.of("0 22.54", "0 31", "0 shenzhen"), results);
    }
}
