package io.flutter.plugin.common;

/** Stand-in for Flutter's BinaryMessenger: it identifies one engine's channels (no messages are encoded here). */
public interface BinaryMessenger {
}
