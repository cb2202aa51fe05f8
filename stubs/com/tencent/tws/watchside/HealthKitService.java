/*
 * Step-counter readings pile up in mSteps for the service's life, each stamped with the wall-clock
 * time it arrived and holding the counter's total since boot, not a delta. A pedometer call keeps
 * those stamped within its inclusive range (getPedometerPeriod with days 1 spans now minus
 * 86,400,000 ms to now) and returns the id that its broadcast, sent 100 ms later, carries; an
 * empty match answers FAIL_WITH_NO_CONTENT. Heart-rate readings are not kept.
 */
package com.tencent.tws.watchside;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.tws.api.healthkit.Health;
import com.tencent.tws.api.healthkit.HealthKitResponse;
import com.tencent.tws.api.healthkit.IHealthKitService;
import com.tencent.tws.api.healthkit.RequestHealthResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the health-kit service of the watch-side app (HealthKitManager.HEALTHKIT_SERVICE_ACTION,
 * another program). It keeps the step counter's readings and answers each request with those of
 * its time range; between startHeartRateBPM and stopHeartRateBPM it passes on the heart-rate
 * sensor's readings. Answers go out as Action.response.healthkit broadcasts.
 */
public class HealthKitService extends Service implements SensorEventListener {
    private final List<Health> mSteps = new ArrayList<Health>();
    private final AtomicLong mReqId = new AtomicLong(1);
    private SensorManager mSensorManager;

    @Override
    public void onCreate() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor steps = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (steps != null) {
            mSensorManager.registerListener(this, steps, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Health health = new Health(System.currentTimeMillis(), (int) event.values[0]);
        if (event.sensor.getType() == Sensor.TYPE_HEART_RATE) {
            List<Health> datas = new ArrayList<Health>();
            datas.add(health);
            reply(HealthKitResponse.REQID_HEART_RATE_BROADCAST, datas);
        } else {
            synchronized (mSteps) {
                mSteps.add(health);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private RequestHealthResult answer(long startTime, long endTime) {
        long id = mReqId.getAndIncrement();
        List<Health> datas = new ArrayList<Health>();
        synchronized (mSteps) {
            for (Health health : mSteps) {
                if (health.time >= startTime && health.time <= endTime) {
                    datas.add(health);
                }
            }
        }
        reply(id, datas);
        return new RequestHealthResult(id, HealthKitResponse.SUC);
    }

    private void reply(long reqId, List<Health> datas) {
        Intent intent = new Intent("Action.response.healthkit");
        intent.putExtra("healthKitResponse", new HealthKitResponse(reqId,
                datas.isEmpty() ? HealthKitResponse.FAIL_WITH_NO_CONTENT : HealthKitResponse.SUC, datas));
        // The answer goes out a moment after the call has returned, as the watch's would.
        new Handler(Looper.getMainLooper()).postDelayed(() -> sendBroadcast(intent), 100);
    }

    private final IHealthKitService.Stub mBinder = new IHealthKitService.Stub() {
        @Override
        public RequestHealthResult getPedometerHistory(String packageName, long startTime, long endTime) {
            return answer(startTime, endTime);
        }

        @Override
        public RequestHealthResult getPedometerPeriod(String packageName, int days) {
            long now = System.currentTimeMillis();
            return answer(now - days * 24L * 3600 * 1000, now);
        }

        @Override
        public RequestHealthResult startHeartRateBPM(String packageName) {
            Sensor heartRate = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
            if (heartRate == null) {
                return new RequestHealthResult(-1, HealthKitResponse.FAIL_WITH_NO_CONTENT);
            }
            mSensorManager.registerListener(HealthKitService.this, heartRate, SensorManager.SENSOR_DELAY_NORMAL);
            return new RequestHealthResult(mReqId.getAndIncrement(), HealthKitResponse.SUC);
        }

        @Override
        public void stopHeartRateBPM(String packageName) {
            Sensor heartRate = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
            if (heartRate != null) {
                mSensorManager.unregisterListener(HealthKitService.this, heartRate);
            }
        }
    };
}
