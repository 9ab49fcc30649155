// Stand-in for the Flutter engine.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter's passes ByteBuffers, not objects.
     */
    void send(String channel, Object message, BasicMessageChannel.Reply<Object> callback);

    void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler);
}
