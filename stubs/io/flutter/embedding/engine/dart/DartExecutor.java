// Stand-in for the Flutter engine: the platform's end of the channels; `dart` is the Dart app's end.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    public final DartExecutor dart;
    private final Map<String, MessageHandler<Object>> handlers = new HashMap<>();

    public DartExecutor() {
        dart = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor platform) {
        dart = platform;
    }

    @Override
    public void send(String channel, Object message, Reply<Object> callback) {
        // Runs the other end's handler at once on the calling thread; Flutter hands the message
        // across asynchronously.
        MessageHandler<Object> handler = dart.handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            handler.onMessage(message, callback);
        }
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler<Object> handler) {
        handlers.put(channel, handler);
    }
}
