// Stand-in for the Flutter engine.
package io.flutter.plugin.common;

@SuppressWarnings("unchecked")
public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * The codec is ignored and messages pass as objects; Flutter encodes each one with it.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, Object codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, message, reply -> callback.reply((T) reply));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage((T) message, reply::reply));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
