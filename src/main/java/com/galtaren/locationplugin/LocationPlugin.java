/*
 * Bridges a Flutter method channel named "location_plugin" to a single native location lookup. A
 * "getMyLocation" call first asks for location permissions on Android M and later, then starts
 * location updates. The first successful fix goes back to Flutter as a map of latitude, longitude,
 * name and address, and updates then stop. The pending Flutter reply is kept in a field shared by
 * the call handler and the listener, and the Activity captured on attach is needed for both the
 * permission request and the location manager.
 */
package com.galtaren.locationplugin;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LocationPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    private Activity activity;
    private TencentLocationManager locationManager;
    /**
     * Pending reply for the latest "getMyLocation" call. A later call replaces it, and the
     * listener answers whichever Result is stored when a fix arrives.
     */
    private Result result;
    private TencentLocationListener tencentLocationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // Fixes with any other error code are ignored, so updates keep running until one
            // succeeds or the Activity detaches.
            if (error == TencentLocation.ERROR_OK) {
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", tencentLocation.getLatitude());
                map.put("longitude", tencentLocation.getLongitude());
                map.put("name", tencentLocation.getName());
                map.put("address", tencentLocation.getAddress());
                result.success(map);
                // Unregistering after the first success limits each request to one reply, since a
                // Flutter Result may be answered only once.
                locationManager.removeUpdates(tencentLocationListener);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel =
                new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "location_plugin");
        channel.setMethodCallHandler(this);
    }

    /**
     * EasyPermissions calls this method again when request code 0x1 ends with every requested
     * permission granted.
     */
    @AfterPermissionGranted(0x1)
    private void requirePermission() {
        String[] basicPermission = new String[]
                {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                };
        String[] extendPermission = basicPermission;
        // On Q background location is a separate permission, so the extended set adds it to the
        // basic one; from R on the system refuses it in the same request, so R asks for the basic set.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            extendPermission = new String[]
                    {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    };
        }
        // A request is made only when some permission in the chosen set is missing. Before Q, the
        // background permission is never part of that set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                !EasyPermissions.hasPermissions(activity, extendPermission) :
                !EasyPermissions.hasPermissions(activity, basicPermission)) {
            EasyPermissions.requestPermissions(activity,
                    "需要权限", 0x1,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                            extendPermission : basicPermission
            );
        }

    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (call.method.equals("getMyLocation")) {
            requestLocation();
            // The listener reads this field when a fix arrives, so the success map goes to this
            // caller.
            this.result = result;
        } else {
            result.notImplemented();
        }

    }

    private void requestLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from M on, because earlier versions grant them at
            // install time.
            requirePermission();
        }
        // The manager is kept in a field so that onDetachedFromActivity can remove the listener.
        locationManager = TencentLocationManager.getInstance(activity);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(1);//指定定位结果中携带地址信息,获取当前位置名称
        locationManager.requestLocationUpdates(request, tencentLocationListener);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops channel calls from reaching this instance once the engine is
        // gone.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        // Both the permission check and the location manager need this Activity, and it stays null
        // until this runs.
        activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {

    }

    @Override
    public void onDetachedFromActivity() {
        // The manager is null if getMyLocation was never called, in which case there is nothing to
        // unregister.
        if (locationManager != null) {
            locationManager.removeUpdates(tencentLocationListener);
        }
    }
}
