/*
 * Shared base for TensorFlow Lite image models. The constructor sets interpreter options for the
 * chosen device, memory-maps the model, loads the labels, builds the Interpreter and reads the
 * input width and height from the model metadata. Subclasses call loadAndTransformImage to fit a
 * bitmap to that size and then run the interpreter in runInference. close releases the interpreter
 * and any GPU delegate.
 */
package ciat.cgiar.org.tumaini.tflite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.List;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;
import org.tensorflow.lite.gpu.GpuDelegate;
import org.tensorflow.lite.support.common.FileUtil;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.image.ops.ResizeWithCropOrPadOp;
import org.tensorflow.lite.support.metadata.MetadataExtractor;

public abstract class TfliteModel {

    public static final String TAG = "TfliteModelApi";

    public enum Device { CPU, NNAPI, GPU }

    /**
     * Input width and height in pixels, taken from the input tensor shape; both stay 0 if
     * construction fails before they are read.
     */
    public int imageSizeX = 0;
    public int imageSizeY = 0;

    private MappedByteBuffer tfliteModel;

    protected List<String> labels;
    protected Interpreter tflite;
    protected final Interpreter.Options tfliteOptions = new Interpreter.Options();
    /**
     * Kept so close can release the delegate; it is only set when the GPU device is chosen.
     */
    protected GpuDelegate gpuDelegate = null;

    public TfliteModel(Activity activity, String modelLocation, String labelLocation, Device device, int numThreads)  {
        try {
            // CPU has no case, so the options keep their defaults apart from the thread count.
            switch (device) {
                case NNAPI: tfliteOptions.setUseNNAPI(true); break;
                case GPU: gpuDelegate = new GpuDelegate(); tfliteOptions.addDelegate(gpuDelegate); break;
            }
            tfliteOptions.setNumThreads(numThreads);
            tfliteModel = FileUtil.loadMappedFile(activity, modelLocation);
            labels = FileUtil.loadLabels(activity, labelLocation);
            // The options must be fully set before this point, because the interpreter is built
            // from them.
            tflite = new Interpreter(tfliteModel, tfliteOptions);

            // Representation of the Tflite model metadata.
            MetadataExtractor metadataExtractor = new MetadataExtractor(tfliteModel);
            int[] inputImageShape = metadataExtractor.getInputTensorShape(0); // [batch size, new_height, new_weight, 3]

            // Shape order is batch, height, width, channels, so index 2 is the width and index 1
            // is the height.
            imageSizeX = inputImageShape[2];
            imageSizeY = inputImageShape[1];

            Log.d(TAG, "Created a Tensorflow Lite Image Classifier.");
            Log.d(TAG, String.format("%s, %s", imageSizeX, imageSizeY));
            Log.d(TAG, String.valueOf(labels));
        } catch (IOException e) {
            // On an IOException the error is only printed, and any field not yet assigned stays
            // null or 0.
            e.printStackTrace();
        }
    }

    protected abstract List<Recognition> runInference(Bitmap bitmap);

    /**
     * Each resource is closed only if still present and is then nulled, so a second call does
     * nothing.
     */
    public void close() {
        if (tflite != null) {
            tflite.close();
            tflite = null;
        }
        if (gpuDelegate != null) {
            gpuDelegate.close();
            gpuDelegate = null;
        }
        tfliteModel = null;
    }

    /**
     * Requires a built interpreter, since the tensor data type comes from its first input.
     */
    protected TensorImage loadAndTransformImage(Bitmap bitmap, float mean, float std) {
        Tensor inputTensor = tflite.getInputTensor(0);
        DataType imageDataType = inputTensor.dataType();

        // Loads bitmap into a TensorImage.
        TensorImage inputImageBuffer = new TensorImage(imageDataType);
        inputImageBuffer.load(bitmap);

        // Crops the central image.
        int cropSize = Math.min(bitmap.getWidth(), bitmap.getHeight());

        ImageProcessor imageProcessor =
                new ImageProcessor.Builder()
                        .add(new ResizeWithCropOrPadOp(cropSize, cropSize))
                        .add(new ResizeOp(imageSizeY, imageSizeX, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                        .add(new NormalizeOp(mean, std))
                        .build();

        return imageProcessor.process(inputImageBuffer);
    }

}
