/*
 * Object detector built on TfliteModel. The transformed image is fed as one input, and four
 * preallocated arrays receive box locations, class indices, scores and a detection count. The
 * count is capped at MAX_RESULTS, and each kept slot becomes a Recognition with a pixel box that
 * is logged before return.
 */
package ciat.cgiar.org.tumaini.tflite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.support.image.TensorImage;

public class Detector extends TfliteModel {

    private static final float IMAGE_MEAN = 128.0f;
    /**
     * A pixel value p becomes (p - 128) / 128, mapping 0..255 to roughly -1..1; for example 192
     * becomes 0.5.
     */
    private static final float IMAGE_STD = 128.0f;

    protected static final int MAX_RESULTS = 10;

    public Detector(Activity activity, String modelPath, String labelPath, Device device, int numThreads) {
        super(activity, modelPath, labelPath, device, numThreads);
    }

    @Override
    public List<Recognition> runInference(Bitmap bitmap) {
        TensorImage inputImageBuffer = loadAndTransformImage(bitmap, IMAGE_MEAN, IMAGE_STD);

        // Output arrays use batch size 1 and room for MAX_RESULTS detections, with four box values
        // per location.
        float[][][] outputLocations = new float[1][MAX_RESULTS][4];
        float[][] outputClasses = new float[1][MAX_RESULTS];
        float[][] outputScores = new float[1][MAX_RESULTS];
        float[] numDetections = new float[1];

        Object[] inputArray = {inputImageBuffer.getBuffer()};
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, outputLocations);
        outputMap.put(1, outputClasses);
        outputMap.put(2, outputScores);
        outputMap.put(3, numDetections);

        tflite.runForMultipleInputsOutputs(inputArray, outputMap);

        // A reported count of 25.0 yields 10 and 3.0 yields 3, and only these leading slots are
        // read.
        int numDetectionsOutput = Math.min(MAX_RESULTS, (int) numDetections[0]); // cast from float to integer, use min for safety

        final ArrayList<Recognition> recognitions = new ArrayList<>(numDetectionsOutput);
        for (int i = 0; i < numDetectionsOutput; ++i) {
            // Box values are read in order 1, 0, 3, 2 as left, top, right and bottom. Each is
            // capped at 1, scaled by imageSizeX and floored at 0, so with imageSizeX 300, 0.5
            // gives 150, 1.2 gives 300 and -0.1 gives 0.
            final RectF detection =
                    new RectF(
                            Math.max(0, Math.min(outputLocations[0][i][1], 1) * imageSizeX),
                            Math.max(0, Math.min(outputLocations[0][i][0], 1) * imageSizeX),
                            Math.max(0, Math.min(outputLocations[0][i][3], 1) * imageSizeX),
                            Math.max(0, Math.min(outputLocations[0][i][2], 1) * imageSizeX));

            // The class value is truncated to an int to index labels, and the id is the slot
            // number as text.
            recognitions.add(new Recognition(""+i, labels.get((int) outputClasses[0][i]), outputScores[0][i], detection));
        }

        for (Recognition recognition : recognitions) {
            Log.d(TAG, recognition.toString());
        }

        return recognitions;
    }

}
