package ciat.cgiar.org.tumaini.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;

public class ImageUtilities {

    /**
     * The bitmap as a JPEG, Base64 encoded with line breaks (Base64.DEFAULT).
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Scales the image to fit width x height, keeping its proportions, and centres it on a
     * transparent width x height bitmap. The pair's second is the scale applied.
     */
    public static Pair<Bitmap, Float> resizeImageWithPad(Bitmap image, int width, int height) {
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        int scaledWidth = Math.round(image.getWidth() * scale);
        int scaledHeight = Math.round(image.getHeight() * scale);
        int left = (width - scaledWidth) / 2;
        int top = (height - scaledHeight) / 2;

        Bitmap padded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(padded).drawBitmap(image, null, new Rect(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return new Pair<>(padded, scale);
    }

    /**
     * The image turned clockwise by the given degrees.
     */
    public static Bitmap rotateImage(Bitmap image, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
