package ciat.cgiar.org.tumaini.tflite;

import android.graphics.RectF;

/**
 * One result of a model: an id, a label, a confidence and, for detections, a box in pixels.
 */
public class Recognition {

    private final String id;
    private final String title;
    private final Float confidence;
    private final RectF location;

    public Recognition(String id, String title, Float confidence, RectF location) {
        this.id = id;
        this.title = title;
        this.confidence = confidence;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Float getConfidence() {
        return confidence;
    }

    public RectF getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return String.format("[%s] %s (%.1f%%) %s", id, title, confidence * 100.0f, location == null ? "" : location);
    }
}
