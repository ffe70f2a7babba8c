/*
 * Image classifier built on TfliteModel. The bitmap is center-cropped, resized and scaled, then
 * run through the interpreter into an output buffer sized from the model's first output tensor,
 * and the scores are paired with the loaded labels. That label-to-score map is ranked by
 * confidence and cut to at most MAX_RESULTS entries.
 */
package ciat.cgiar.org.tumaini.tflite;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.tensorflow.lite.support.common.TensorProcessor;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.TensorLabel;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class Classifier extends TfliteModel {

    private static final float IMAGE_MEAN = 0.0f;
    /**
     * With mean 0 and std 255, a pixel value p becomes p/255, so 0..255 maps to 0..1; for example
     * 51 becomes 0.2.
     */
    private static final float IMAGE_STD = 255.0f;

    private static final float PROBABILITY_MEAN = 0.0f;
    /**
     * Mean 0 and std 1 make the probability normalization an identity, leaving scores as the model
     * emitted them.
     */
    private static final float PROBABILITY_STD = 1.0f;

    protected static final int MAX_RESULTS = 3;

    public Classifier(Activity activity, String modelPath, String labelPath, Device device, int numThreads)  {
        super(activity, modelPath, labelPath, device, numThreads);
    }

    @Override
    public List<Recognition> runInference(Bitmap bitmap) {
        TensorImage inputImageBuffer = loadAndTransformImage(bitmap, IMAGE_MEAN, IMAGE_STD);

        // Creates the output tensor and its processor.
        TensorBuffer outputBuffer = TensorBuffer.createFixedSize(tflite.getOutputTensor(0).shape(), tflite.getOutputTensor(0).dataType());
        // Rewinding sets the output buffer's position to zero so the interpreter writes results
        // from the start.
        tflite.run(inputImageBuffer.getBuffer(), outputBuffer.getBuffer().rewind());
        NormalizeOp probabilityProcessorOp = new NormalizeOp(PROBABILITY_MEAN, PROBABILITY_STD);

        TensorProcessor probabilityProcessor = new TensorProcessor.Builder().add(probabilityProcessorOp).build();

        // Gets the map of label and probability.
        Map<String, Float> labelledProbability = new TensorLabel(labels, probabilityProcessor.process(outputBuffer)).getMapWithFloatValue();

        return getTopKPredictions(labelledProbability);
    }

    /**
     * Every label enters a queue that keeps the highest confidence first, and the first min(size,
     * MAX_RESULTS) polls are kept. With labels scoring 0.1, 0.5, 0.2, 0.9 and 0.3 the result is
     * 0.9, 0.5, 0.3, and with two labels both come back. Id and title are both the label, and
     * location is null.
     */
    private static List<Recognition> getTopKPredictions(Map<String, Float> labelProb) {

        // Find the best classifications.
        PriorityQueue<Recognition> pq = new PriorityQueue<Recognition>(MAX_RESULTS, new Comparator<Recognition>() {
            @Override
            public int compare(Recognition lhs, Recognition rhs) {
                // Intentionally reversed to put high confidence at the head of the queue.
                return Float.compare(rhs.getConfidence(), lhs.getConfidence());
            }
        });

        for (Map.Entry<String, Float> entry : labelProb.entrySet()) {
            pq.add(new Recognition(entry.getKey(), entry.getKey(), entry.getValue(), null));
        }

        final ArrayList<Recognition> recognitions = new ArrayList<>();
        int recognitionsSize = Math.min(pq.size(), MAX_RESULTS);
        for (int i = 0; i < recognitionsSize; ++i) {
            recognitions.add(pq.poll());
        }

        return recognitions;
    }
}
