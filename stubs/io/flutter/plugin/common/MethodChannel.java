package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Flutter's MethodChannel, without a codec or a Dart side: the handlers are kept per
 * messenger and channel name, and dispatch (not in the real API) delivers a call to one as the
 * Dart side would.
 */
public class MethodChannel {
    private static final Map<BinaryMessenger, Map<String, MethodCallHandler>> HANDLERS = new ConcurrentHashMap<>();
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        Map<String, MethodCallHandler> handlers = HANDLERS.computeIfAbsent(messenger, key -> new ConcurrentHashMap<>());
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    /** The host side's call: false when the channel has no handler. */
    public static boolean dispatch(BinaryMessenger messenger, String channel, MethodCall call, Result result) {
        Map<String, MethodCallHandler> handlers = HANDLERS.get(messenger);
        MethodCallHandler handler = handlers == null ? null : handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
