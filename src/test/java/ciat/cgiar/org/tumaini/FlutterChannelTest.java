/*
 * Exercises the helper.native method channel the way the Dart side calls it: a MethodCall carrying
 * a model path and an image path goes to a newly built MainActivity's engine, and the answers
 * given to the Result are collected. Tests cover a detection on a drawn image, an unknown method,
 * and an image file passed as the model.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterChannelTest extends AppTestCase {

    private static final String DETECTOR = "src/main/assets/mobilenet-leaves/detector.tflite";

    /** Launches MainActivity and sends the call over helper.native as the Dart side does; the answers. */
    static List<Object> call(String method, String modelPath, String imagePath) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("modelPath", modelPath);
        arguments.put("imagePath", imagePath);
        // The tests read this list right after call returns, so they see only answers given during
        // dispatch.
        List<Object> answers = new ArrayList<>();
        MethodChannel.dispatch(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "helper.native",
                new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override public void success(Object result) { answers.add(result); }
                    @Override public void notImplemented() { answers.add("not implemented"); }
                });
        return answers;
    }

    /**
     * Writes a 400x300 white PNG with one dark grey rectangle from (100, 60) to (300, 240),
     * 200x180 px, and returns its path.
     */
    private static String imageWithOneObject() throws Exception {
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        Paint dark = new Paint();
        dark.setColor(Color.DKGRAY);
        new Canvas(image).drawRect(100, 60, 300, 240, dark);
        File file = File.createTempFile("object", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void detectObjectOnImageAnswersTheObjectsEdgesAsFractions() throws Exception {
        List<?> objects = (List<?>) call("detectObjectOnImage", DETECTOR, imageWithOneObject()).get(0);
        assertEquals(1, objects.size());
        Map<?, ?> object = (Map<?, ?>) objects.get(0);
        // Label and confidence arrive as strings, the confidence as a whole percentage.
        assertEquals("0", object.get("label"));
        assertEquals("100%", object.get("confidence"));
        // Edges are divided by the image size: 100/400 = 0.25, 60/300 = 0.2, 300/400 = 0.75,
        // 240/300 = 0.8, while width and height stay in pixels.
        assertEquals(0.25f, object.get("left"));
        assertEquals(0.2f, object.get("top"));
        assertEquals(0.75f, object.get("right"));
        assertEquals(0.8f, object.get("bottom"));
        assertEquals(200f, object.get("width"));
        assertEquals(180f, object.get("height"));
    }

    @Test
    public void anUnknownMethodIsNotImplemented() {
        // A method name the handler does not know reaches notImplemented, which call records as
        // that string.
        assertEquals("not implemented", call("detectFaces", DETECTOR, "").get(0));
    }

    @Test
    public void aFileThatIsNotAModelAnswersNoObjects() throws Exception {
        // The image is passed as the model too; a file that cannot load as a model gives an empty
        // list, not an error.
        String image = imageWithOneObject();
        assertTrue(((List<?>) call("detectObjectOnImage", image, image).get(0)).isEmpty());
    }
}
