/*
 * Only subgraph 0 of the flatbuffer is read. A run reads the first input alone and writes outputs
 * 0 to 3 of the map in place.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;

import org.tensorflow.lite.schema.Model;
import org.tensorflow.lite.schema.SubGraph;
import org.tensorflow.lite.schema.TensorType;

import standin.ImageRules;

/**
 * Stand-in for TFLite's native Interpreter, which runs on Android only. It reads the tensors'
 * shapes and types from the .tflite flatbuffer and, instead of running the graph, fills the
 * outputs from the float32 image input by the rules of standin.ImageRules: a model with one
 * output is a classifier (one-hot), one with four is a detector (boxes as top, left, bottom,
 * right fractions; classes; scores; count), giving one detection of class 0.
 */
public final class Interpreter implements AutoCloseable {

    public static class Options extends InterpreterApi.Options {
        @Override
        public Options setNumThreads(int numThreads) {
            super.setNumThreads(numThreads);
            return this;
        }

        @Override
        public Options setUseNNAPI(boolean useNNAPI) {
            super.setUseNNAPI(useNNAPI);
            return this;
        }

        @Override
        public Options addDelegate(Delegate delegate) {
            super.addDelegate(delegate);
            return this;
        }
    }

    private final Tensor[] inputs;
    private final Tensor[] outputs;
    private boolean closed;

    public Interpreter(ByteBuffer model, Options options) {
        // Any ByteBuffer is accepted here. TFLite's own Interpreter accepts only a
        // MappedByteBuffer or a direct buffer and throws for others.
        ByteBuffer buffer = model.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        if (!Model.ModelBufferHasIdentifier(buffer)) {
            throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer");
        }
        SubGraph graph = Model.getRootAsModel(buffer).subgraphs(0);
        inputs = new Tensor[graph.inputsLength()];
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = new ModelTensor(graph.tensors(graph.inputs(i)), i);
        }
        outputs = new Tensor[graph.outputsLength()];
        for (int i = 0; i < outputs.length; i++) {
            outputs[i] = new ModelTensor(graph.tensors(graph.outputs(i)), i);
        }
    }

    public Tensor getInputTensor(int index) {
        checkNotClosed();
        return inputs[index];
    }

    public Tensor getOutputTensor(int index) {
        checkNotClosed();
        return outputs[index];
    }

    public void run(Object input, Object output) {
        runForMultipleInputsOutputs(new Object[]{input}, Collections.singletonMap(0, output));
    }

    public void runForMultipleInputsOutputs(Object[] inputValues, Map<Integer, Object> outputValues) {
        checkNotClosed();
        int[] shape = inputs[0].shape(); // [1, height, width, channels]
        ByteBuffer input = ((ByteBuffer) inputValues[0]).duplicate().order(((ByteBuffer) inputValues[0]).order());
        input.rewind();
        float[] pixels = new float[inputs[0].numElements()];
        input.asFloatBuffer().get(pixels);

        if (outputs.length == 1) {
            float[] scores = new float[outputs[0].numElements()];
            scores[ImageRules.classify(pixels, scores.length)] = 1f;
            fill(outputValues.get(0), scores, 0);
            return;
        }
        float[] found = ImageRules.detect(pixels, shape[2], shape[1], shape[3]);
        float[] boxes = new float[outputs[0].numElements()];
        boxes[0] = found[1] / shape[1];
        boxes[1] = found[0] / shape[2];
        boxes[2] = found[3] / shape[1];
        boxes[3] = found[2] / shape[2];
        float[] scores = new float[outputs[2].numElements()];
        scores[0] = found[4];
        fill(outputValues.get(0), boxes, 0);
        fill(outputValues.get(1), new float[outputs[1].numElements()], 0);
        fill(outputValues.get(2), scores, 0);
        fill(outputValues.get(3), new float[]{1f}, 0);
    }

    /** Copies values into a float array, nested arrays or a float buffer, in order. */
    private static int fill(Object destination, float[] values, int at) {
        if (destination instanceof ByteBuffer) {
            ((ByteBuffer) destination).asFloatBuffer().put(values, at, values.length - at);
            return values.length;
        }
        if (destination instanceof float[]) {
            float[] array = (float[]) destination;
            System.arraycopy(values, at, array, 0, array.length);
            return at + array.length;
        }
        for (Object element : (Object[]) destination) {
            at = fill(element, values, at);
        }
        return at;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }

    @Override
    public void close() {
        // This only marks the interpreter closed, while TFLite's close also frees the native
        // model.
        closed = true;
    }

    private static final class ModelTensor implements Tensor {
        private final int[] shape;
        private final DataType type;
        private final String name;
        private final int index;

        ModelTensor(org.tensorflow.lite.schema.Tensor tensor, int index) {
            shape = new int[tensor.shapeLength()];
            for (int i = 0; i < shape.length; i++) {
                shape[i] = tensor.shape(i);
            }
            switch (tensor.type()) {
                case TensorType.FLOAT32: type = DataType.FLOAT32; break;
                case TensorType.INT32: type = DataType.INT32; break;
                case TensorType.UINT8: type = DataType.UINT8; break;
                case TensorType.INT64: type = DataType.INT64; break;
                default: throw new IllegalArgumentException("Tensor type " + tensor.type() + " is not supported here");
            }
            name = tensor.name();
            this.index = index;
        }

        @Override public DataType dataType() { return type; }
        @Override public int numDimensions() { return shape.length; }
        @Override public int numElements() { int n = 1; for (int d : shape) n *= d; return n; }
        @Override public int numBytes() { return numElements() * type.byteSize(); }
        @Override public int[] shape() { return shape.clone(); }
        /**
         * This gives the same as shape(), while TFLite reports -1 for dynamic dimensions.
         */
        @Override public int[] shapeSignature() { return shape.clone(); }
        @Override public int index() { return index; }
        @Override public String name() { return name; }
        /**
         * This is always a scale of 0 and a zero point of 0, unlike TFLite, which gives the
         * tensor's own quantization.
         */
        @Override public QuantizationParams quantizationParams() { return new QuantizationParams(0f, 0); }
        /**
         * This gives zeros, not the tensor's current contents as in TFLite.
         */
        @Override public ByteBuffer asReadOnlyBuffer() { return ByteBuffer.allocate(numBytes()).asReadOnlyBuffer(); }
    }
}
