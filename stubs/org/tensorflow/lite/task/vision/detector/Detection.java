package org.tensorflow.lite.task.vision.detector;

import android.graphics.RectF;

import java.util.List;

import org.tensorflow.lite.support.label.Category;

/** Stand-in for tensorflow-lite-task-vision's Detection: a box in pixels and its categories. */
public final class Detection {
    private final RectF boundingBox;
    private final List<Category> categories;

    /**
     * Package-private; the library's Detection is made by public static create.
     */
    Detection(RectF boundingBox, List<Category> categories) {
        this.boundingBox = boundingBox;
        this.categories = categories;
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
