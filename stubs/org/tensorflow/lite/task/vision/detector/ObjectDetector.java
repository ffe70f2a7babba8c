package org.tensorflow.lite.task.vision.detector;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tensorflow.lite.schema.Model;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.task.core.BaseOptions;

import standin.ImageRules;

/**
 * Stand-in for tensorflow-lite-task-vision's ObjectDetector, whose code is native Android only.
 * It checks that the file is a TFLite model and finds objects by the detector rule of
 * standin.ImageRules: at most one detection, so any maxResults keeps it; the score threshold
 * applies; its category is labelled by its class index, 0.
 */
public final class ObjectDetector {
    private final ObjectDetectorOptions options;

    private ObjectDetector(ObjectDetectorOptions options) {
        this.options = options;
    }

    public static ObjectDetector createFromFileAndOptions(File modelFile, ObjectDetectorOptions options) throws IOException {
        ByteBuffer model = ByteBuffer.wrap(Files.readAllBytes(modelFile.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (!Model.ModelBufferHasIdentifier(model)) {
            throw new IllegalStateException("Error occurred when initializing ObjectDetector: " + modelFile + " is not a TFLite model");
        }
        return new ObjectDetector(options);
    }

    public List<Detection> detect(TensorImage image) {
        Bitmap bitmap = image.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        float[] pixels = new float[colors.length * 3];
        for (int i = 0; i < colors.length; i++) {
            pixels[3 * i] = (colors[i] >> 16) & 0xff;
            pixels[3 * i + 1] = (colors[i] >> 8) & 0xff;
            pixels[3 * i + 2] = colors[i] & 0xff;
        }
        float[] found = ImageRules.detect(pixels, width, height, 3);
        List<Detection> detections = new ArrayList<>();
        if (found[4] >= options.scoreThreshold) {
            detections.add(new Detection(new RectF(found[0], found[1], found[2], found[3]),
                    Collections.singletonList(new org.tensorflow.lite.support.label.Category("0", found[4]))));
        }
        return detections;
    }

    /** Releases the detector; the stand-in holds nothing native. */
    public void close() {
    }

    public static class ObjectDetectorOptions {
        private final float scoreThreshold;

        private ObjectDetectorOptions(Builder builder) {
            scoreThreshold = builder.scoreThreshold;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private float scoreThreshold;

            public Builder setScoreThreshold(float scoreThreshold) {
                this.scoreThreshold = scoreThreshold;
                return this;
            }

            /**
             * The maximum is ignored here, unlike the library, which caps how many detections are
             * returned.
             */
            public Builder setMaxResults(int maxResults) {
                return this;
            }

            /**
             * The base options are ignored here, unlike the library, which applies them when it
             * creates the detector.
             */
            public Builder setBaseOptions(BaseOptions baseOptions) {
                return this;
            }

            public ObjectDetectorOptions build() {
                return new ObjectDetectorOptions(this);
            }
        }
    }
}
