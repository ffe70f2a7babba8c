/*
 * Draws a detection's red outline and its percentage label onto a bitmap in place.
 */
package ciat.cgiar.org.tumaini.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GuiUtilities {

    /**
     * Draws the box and "label NN%" above it on the (mutable) bitmap.
     */
    public static void drawBoundingBox(Bitmap image, Rect box, String label, double score) {
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(box, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24);
        // A score of 0.876 prints as 88%; the baseline sits 6 px above the box but no higher than
        // 24, the text size, so a box at the top edge keeps its label on the image.
        canvas.drawText(String.format("%s %d%%", label, Math.round(score * 100)), box.left, Math.max(box.top - 6, 24), paint);
    }
}
