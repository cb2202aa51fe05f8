/*
 * Checks the two location managers against watch-side services bound in the test itself. Each test
 * starts with a GPS fix and one stored weather row, and every callback must report code 0 with the
 * latitude or the stored city's weather. LbsManager finds its service through a resolved intent
 * action, while LocationAndWeatherManager binds an explicit intent in the watch-side package.
 */
package com.tencent.tws.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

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
        WatchSide.locate(22.54, 113.93);
        // The provider must be registered under this authority before storeWeather runs, since the
        // insert goes through the content resolver.
        Robolectric.setupContentProvider(WeatherProvider.class, "com.tencent.tws.provider.weather");
        WatchSide.storeWeather("shenzhen", "31");
    }

    @Test
    public void lbsManagerGivesLocationAndCityWeather() {
        WatchSide.resolve(LbsService.class, LbsManager.LBS_SERVICE_ACTION);
        LbsManager lbs = LbsManager.getInstance(app);

        lbs.getLoactionInfo((code, result) -> results.add(code + " " + result.m_dLatitude));
        lbs.getWeatherInfoWithCity("shenzhen", (code, result) -> results.add(code + " " + result.getWeatherInfos()[0].mMaxT));
        // Results are delivered on the managers' worker threads and the main thread, so nothing is
        // recorded until settle runs them.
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

        // The three requests may finish in any order, so the results are sorted first; as strings
        // "0 22.54" sorts before "0 31", which sorts before "0 shenzhen".
        results.sort(null);
        assertEquals(List.of("0 22.54", "0 31", "0 shenzhen"), results);
    }
}
