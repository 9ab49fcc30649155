// Stand-in for the Flutter engine: messages pass as they are.
package io.flutter.plugin.common;

public final class StringCodec {
    public static final StringCodec INSTANCE = new StringCodec();
}
