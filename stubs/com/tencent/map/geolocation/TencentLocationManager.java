// Stand-in for the Tencent location SDK (a device and its server): Android's GPS fixes, on the main looper.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = context.getSystemService(LocationManager.class);
    }

    public static TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener gps = fix -> listener.onLocationChanged(
                new TencentLocation(fix, request.requestLevel), TencentLocation.ERROR_OK, "OK");
        listeners.put(listener, gps);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps, Looper.getMainLooper());
        // Always 0 in this stub; the Tencent SDK returns a nonzero code when it cannot start, such
        // as for a bad key.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener gps = listeners.remove(listener);
        if (gps != null) {
            locationManager.removeUpdates(gps);
        }
    }
}
