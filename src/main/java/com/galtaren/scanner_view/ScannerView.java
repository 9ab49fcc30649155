/*
 * Embeds a live camera barcode scanner as a Flutter platform view, with a flashlight toggle and QR
 * decoding from an image file. The constructor builds the method channel, camera view and inflated
 * layout, then starts the camera. Each decoded code reaches handleResult, which sends its text to
 * Dart as "scanResult". Dart can also call "scanResume" to restart the camera, or "qrImage" with a
 * file path that is decoded off the main thread. dispose detaches the handler and stops the
 * camera.
 */
package com.galtaren.scanner_view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.Result;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerView implements PlatformView, ZXingScannerView.ResultHandler {

    private final ZXingScannerView mScannerView;
    private final View scannerLayout;
    private final MethodChannel methodChannel;

    ScannerView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        methodChannel = new MethodChannel(messenger, "galtaren_scanner_channel");
        // Flash support is checked once, so taps on the flashlight icon do nothing on devices
        // without a flash.
        boolean hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        mScannerView = new ZXingScannerView(context);
        methodChannel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("scanResume")) {
                mScannerView.startCamera();
                result.success(null);
            } else if (call.method.equals("qrImage")) {
                handleQRImage(call, result);
            } else {
                result.notImplemented();
            }
        });
        scannerLayout = LayoutInflater.from(context).inflate(R.layout.scanner_layout, null);
        FrameLayout contentFrame = scannerLayout.findViewById(R.id.content_frame);
        contentFrame.addView(mScannerView);
        ImageView ivFlashlight = scannerLayout.findViewById(R.id.iv_flashlight);
        ivFlashlight.setOnClickListener(view -> {
            if (hasFlash) {
                // The icon shows the state after the toggle: if flash is on, the off icon is set
                // and then flash is turned off.
                boolean flash = mScannerView.getFlash();
                if (flash) {
                    ivFlashlight.setImageResource(R.mipmap.ic_flashlight_off);
                } else {
                    ivFlashlight.setImageResource(R.mipmap.ic_flashlight_on);
                }
                mScannerView.setFlash(!flash);
            }
        });
        mScannerView.setSquareViewFinder(true);
        mScannerView.startCamera();
        // From here on, handleResult receives each decoded code.
        mScannerView.setResultHandler(this);
    }

    @NonNull
    @Override
    public View getView() {
        return scannerLayout;
    }

    @Override
    public void dispose() {
        methodChannel.setMethodCallHandler(null);
        mScannerView.stopCameraPreview();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        methodChannel.invokeMethod("scanResult", result.getText(), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A null success reply leaves the preview paused, so Dart must return a non-null
                // value (or call scanResume) to keep scanning.
                if (result != null) {
                    mScannerView.resumeCameraPreview(ScannerView.this);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.e(errorCode + errorMessage, String.valueOf(errorDetails));
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    private void handleQRImage(MethodCall call, MethodChannel.Result result) {
        // The argument must be a String file path, otherwise the cast throws.
        String path = (String) call.arguments;
        new MyTask(path, result).execute();
    }

    static class MyTask extends AsyncTask<Void, Void, String> {

        private final String path;
        private final MethodChannel.Result result;

        public MyTask(String path, MethodChannel.Result result) {
            this.path = path;
            this.result = result;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This runs on a background thread so file decoding does not block the UI, and
            // onPostExecute delivers the reply back on the main thread.
            return QRCodeDecoder.syncDecodeQRCode(path);
        }

        @Override
        protected void onPostExecute(String str) {
            // 设置返回的结果集
            result.success(str);
        }
    }

}
