package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for the Flutter engine's DartExecutor: the messenger of one engine. */
public class DartExecutor implements BinaryMessenger {
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }
}
