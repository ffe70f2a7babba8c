package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

/** Stand-in for TFLite's native GPU delegate: there is no GPU here, and the stand-in Interpreter ignores delegates. */
public class GpuDelegate implements Delegate {
    @Override
    public long getNativeHandle() {
        return 0L;
    }
}
