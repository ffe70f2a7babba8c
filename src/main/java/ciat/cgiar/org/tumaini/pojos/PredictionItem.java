package ciat.cgiar.org.tumaini.pojos;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One detection: its label (a disease code, later its translated name), score, box on the photo
 * and the thumbnail cut from that box.
 */
public class PredictionItem {

    private String label;
    private final String title;
    private final double score;
    private final Rect location;
    private final Bitmap thumbnail;

    public PredictionItem(String label, String title, double score, Rect location, Bitmap thumbnail) {
        this.label = label;
        this.title = title;
        this.score = score;
        this.location = location;
        this.thumbnail = thumbnail;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getScore() {
        return score;
    }

    public Rect getLocation() {
        return location;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }
}
