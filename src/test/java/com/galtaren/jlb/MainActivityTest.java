/*
 * Runs MainActivity under Robolectric on the stubbed Flutter engine and plays the Dart app from
 * the Dart end of its DartExecutor. Calls made through call() and messages sent on pda reach the
 * plugins' platform handlers. Answers, and whatever the plugins send to the Dart-side handlers a
 * test sets, collect in replies, which each test compares as a whole and in order. Queued
 * main-looper work is run with idle() or await() before checking.
 */
package com.galtaren.jlb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Create arguments for flutter/platform_views: id 7 becomes the view id and the create answer,
     * and the empty params map is passed to the factory as args.
     */
    private static final Map<String, Object> SCANNER = Map.of("id", 7, "viewType", "galtaren_scanner_view", "params", Map.of());
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    /**
     * Channels built on this end send to the handlers the plugins set, and handlers set on it
     * receive what the plugins send to Dart.
     */
    private final BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().dart;
    private final BasicMessageChannel<String> pda = new BasicMessageChannel<>(dart, "galtaren_pda_plugin", StringCodec.INSTANCE);
    private final List<Object> replies = new ArrayList<>();

    /**
     * Records success results as they are and notImplemented as that string; errors are not
     * recorded, so an error shows only as a missing entry.
     */
    private void call(String channel, String method, Object arguments) {
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { replies.add("notImplemented"); }
        });
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 10 ms, idling the main looper between checks, with no time limit, until the
     * condition holds.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        while (!done.getAsBoolean()) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void startRegistersThePlugins() {
        pda.send("", replies::add);
        call("location_plugin", "other", null);
        assertEquals(List.of("pda config json is empty", "notImplemented"), replies);
    }

    @Test
    public void pdaSendsTheConfiguredExtraOfEachScanToDart() {
        // Records each scan the plugin sends to Dart; the ok reply goes back to the plugin, not
        // into replies.
        pda.setMessageHandler((scan, reply) -> {
            replies.add(scan);
            reply.reply("ok");
        });
        // Without an extra the config is refused; naming action SCAN and extra barcode connects.
        pda.send("{\"action\":\"SCAN\"}", replies::add);
        pda.send("{\"action\":\"SCAN\",\"extra\":\"barcode\"}", replies::add);
        activity.sendBroadcast(new Intent("SCAN").putExtra("barcode", "6901234567892"));
        activity.sendBroadcast(new Intent("SCAN").putExtra("other", "1"));
        idle();
        // Destroy detaches the plugins, so the later scan of 2 must not reach Dart.
        controller.destroy();
        activity.sendBroadcast(new Intent("SCAN").putExtra("barcode", "2"));
        idle();
        assertEquals(List.of("ACTION and EXTRA mast be required", "PDA connection successful", "6901234567892"), replies);
    }

    @Test
    public void getMyLocationAnswersWithTheFirstFixOnly() {
        call("location_plugin", "getMyLocation", null);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length); // no background
        for (String name : List.of("Tiananmen Square", "Qianmen")) {
            // Provider gps is the one the stubbed Tencent manager listens on, and that stub copies
            // name and address from the extras only from request level 1 on.
            Location fix = new Location("gps");
            fix.setLatitude(39.9087);
            fix.setExtras(new Bundle());
            fix.getExtras().putString("name", name);
            fix.getExtras().putString("address", "Beijing");
            shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
            idle();
        }
        // Longitude was never set, so it reads 0.0.
        assertEquals(List.of(Map.of("latitude", 39.9087, "longitude", 0.0, "name", "Tiananmen Square", "address", "Beijing")), replies);
    }

    @Test
    public void scannerSendsEachCodeToDartUntilDisposed() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        new MethodChannel(dart, "galtaren_scanner_channel").setMethodCallHandler((call, result) -> {
            replies.add(call.arguments);
            result.success(true);
        });
        call("flutter/platform_views", "create", SCANNER);
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
        await(() -> getField(scanner, "mPreview") != null);
        ((CameraPreview) getField(scanner, "mPreview")).showCameraPreview(); // the surface is ready
        Camera camera = ((CameraWrapper) getField(scanner, "mCameraWrapper")).mCamera;
        for (String text : List.of("PART-0042", "PART-0043")) {
            // Drawing inside the framing rect in preview coordinates puts the code where the
            // scanner crops the frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            Rect rect = scanner.getFramingRectInPreview(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, rect.width(), rect.height());
            // An NV21 frame holds width*height luminance bytes plus half as many for chroma, so
            // 640x480 takes 460800 bytes; only luminance is written and the rest stays 0.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    // Dark modules become 0 and light ones 255; with rect.top 120, rect.left 160
                    // and width 640, module (0,0) is byte 120*640+160 = 76960.
                    frame[(rect.top + y) * size.width + rect.left + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
            idle();
        }
        ImageView flashlight = activity.findViewById(R.id.iv_flashlight);
        flashlight.performClick();
        assertEquals(R.mipmap.ic_flashlight_on, shadowOf(flashlight.getDrawable()).getCreatedFromResId());
        call("galtaren_scanner_channel", "scanResume", null);
        // The stub registry answers dispose with null, the last expected entry, and the camera
        // must be released by then.
        call("flutter/platform_views", "dispose", Map.of("id", 7));
        assertEquals(true, shadowOf(camera).isReleased());
        assertEquals(Arrays.asList(7, "PART-0042", "PART-0043", null, null), replies);
    }

    @Test
    public void qrImageAnswersTheTextOfTheCodeInAPicture() throws InterruptedException {
        call("flutter/platform_views", "create", SCANNER);
        call("galtaren_scanner_channel", "qrImage", "src/test/resources/item-42.png");
        // The decoded text follows the create answer 7, so the test waits for a second entry.
        await(() -> replies.size() > 1);
        assertEquals(List.of(7, "https://example.org/item/42"), replies);
    }
}
