// Stand-in for the Flutter engine: the caller's Result goes with the call, for the handler to answer.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new Object[]{new MethodCall(method, arguments), callback}, noHandler -> callback.notImplemented());
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // An exception from the handler reaches the caller here; Flutter's channel catches it and
        // answers with an error.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall((MethodCall) ((Object[]) message)[0], (Result) ((Object[]) message)[1]));
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
