/*
 * Bridges scanner broadcast intents to Dart over a string message channel. Dart first sends a JSON
 * string with "action" and "extra" keys. The handler stores both and registers a broadcast
 * receiver for that action on the current activity. Each matching broadcast's string extra is then
 * sent back to Dart over the same channel. The activity reference comes from the attach callback,
 * and detaching from the activity unregisters the receiver.
 */
package com.galtaren.ehsurepdaplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GaltarenPdaPlugin
 */
public class GaltarenPdaPlugin implements FlutterPlugin, ActivityAware {

    private BasicMessageChannel<String> mScannerChannel;
    private Activity activity;

    private String action;
    private String extra;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The Dart side must use the same channel name, and StringCodec makes every message a
        // plain string in both directions.
        mScannerChannel = new BasicMessageChannel<>(binding.getBinaryMessenger(), "galtaren_pda_plugin", StringCodec.INSTANCE);
        mScannerChannel.setMessageHandler((s, reply) -> {
            // An empty or null config gets an error text reply instead of reaching the JSON
            // parser.
            if (TextUtils.isEmpty(s)) {
                reply.reply("pda config json is empty");
            } else {
                try {
                    JSONObject json = new JSONObject(Objects.requireNonNull(s));
                    // getString throws JSONException when a key is missing, so a message like
                    // {"action":"x"} gets the error reply and registers nothing.
                    action = json.getString("action");
                    extra = json.getString("extra");
                    IntentFilter filter = new IntentFilter(action);
                    // The receiver reads the action and extra fields on each broadcast, so they
                    // are set before registering. A later config message overwrites them.
                    activity.registerReceiver(scannerReceiver, filter);
                    reply.reply("PDA connection successful");
                } catch (JSONException e) {
                    reply.reply("ACTION and EXTRA mast be required");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        mScannerChannel.setMessageHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {
        try {
            activity.unregisterReceiver(scannerReceiver);
        } catch (IllegalArgumentException e) {
            // Only the "Receiver not registered" failure is swallowed, which occurs when no config
            // message was handled; any other IllegalArgumentException is rethrown.
            if (!Objects.requireNonNull(e.getMessage()).contains("Receiver not registered")) {
                // It is some other exception
                throw e;
            }
        }
    }

    private final BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(action, intent.getAction())) {
                if (intent.hasExtra(extra)) {
                    String scanValue = intent.getStringExtra(extra);
                    // Dart's reply is logged, and requireNonNull throws if Dart replies with null.
                    mScannerChannel.send(scanValue, reply -> {
                        Objects.requireNonNull(reply);
                        Log.d("scanValue", reply);
                    });
                }
            }
        }
    };

}
