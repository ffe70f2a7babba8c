/*
 * Robolectric tests of scanning a photo through the prediction service, whose address the app
 * reads from the system property tumaini.predict.url. Each test starts the app, places a photo in
 * the viewer and presses scan, then checks the detections the viewer keeps, or the toast and
 * button states after a failure. Two tests point the property at a broken path or at their own
 * local HttpServer, and a finally block restores it even when an assertion fails. That restore
 * matters because the property is process-wide and later tests expect the normal service address.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import ciat.cgiar.org.tumaini.widgets.OfflineModeHelpDialog;

public class OnlineScanTest extends AppTestCase {

    @Test
    public void scanThroughTheServiceShowsItsResults() throws Exception {
        MenuActivity activity = startApp();
        ImageViewerFragment viewer = photoInViewer(activity, "gallery", "leaves", rectanglePhoto(20), ExifInterface.ORIENTATION_NORMAL);
        scan(viewer);

        // No OfflineModeHelpDialog may be among the dialogs shown, so the detections below must
        // come from the online request.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof OfflineModeHelpDialog));
        PredictionItem detection = viewer.getDetections().get(0);
        assertEquals("Banana Xanthomonas Wilt", detection.getLabel());
        assertEquals(new Rect(208, 208, 400, 368), detection.getLocation());
        // The thumbnail is cut from the detection box, so its width equals the box width: 400 -
        // 208 = 192.
        assertEquals(192, detection.getThumbnail().getWidth());
    }

    @Test
    public void aFailedRequestShowsAToastAndHidesTheLoadingImage() throws Exception {
        MenuActivity activity = startApp();
        ImageViewerFragment viewer = photoInViewer(activity, "camera", "leaves", rectanglePhoto(20), ExifInterface.ORIENTATION_NORMAL);
        String service = System.getProperty("tumaini.predict.url");
        // Only the path changes, so the request reaches the same server at an unknown path. The
        // 4xx answer surfaces as Volley's ClientError, whose class name is the toast text checked
        // below.
        System.setProperty("tumaini.predict.url", service.replace("/predict", "/missing"));
        try {
            viewer.requireView().findViewById(R.id.btnScan).performClick();
            // The test waits for exactly one toast before the finally block restores the property;
            // the assertions run after that.
            waitFor("the error's toast", () -> ShadowToast.shownToastCount() == 1);
        } finally {
            System.setProperty("tumaini.predict.url", service);
        }
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
        // After a failure the loading animation must be cleared, the recommendations button hidden
        // and scan enabled again, so the user can retry.
        assertNull(((ImageView) viewer.requireView().findViewById(R.id.imageViewLoadingGif)).getDrawable());
        assertEquals(View.GONE, viewer.requireView().findViewById(R.id.btnRecomenations).getVisibility());
        assertTrue(viewer.requireView().findViewById(R.id.btnScan).isEnabled());
    }

    @Test
    public void aBoxPastThePhotosEdgesIsCutToThem() throws Exception {
        MenuActivity activity = startApp();
        ImageViewerFragment viewer = photoInViewer(activity, "gallery", "leaves", rectanglePhoto(20), ExifInterface.ORIENTATION_NORMAL);
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress()
        // for the URL below.
        HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/", exchange -> {
            // The box runs past the left edge (x1 -20), the right edge (x2 650) and the bottom
            // edge (y2 700) of the viewer's 600x600 picture; y1 500 lies inside it.
            byte[] answer = "[{\"label\":\"BXW\",\"score\":0.9,\"x1\":-20,\"y1\":500,\"x2\":650,\"y2\":700}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        service.start();
        String predict = System.getProperty("tumaini.predict.url");
        System.setProperty("tumaini.predict.url", "http://127.0.0.1:" + service.getAddress().getPort() + "/");
        try {
            scan(viewer);
        } finally {
            System.setProperty("tumaini.predict.url", predict);
            // Stopping with a delay of 0 closes the server at once, so no port stays bound after
            // the test.
            service.stop(0);
        }
        PredictionItem detection = viewer.getDetections().get(0);
        // Tracing the clamp: x1 -20 becomes 0, x2 650 becomes 600, y2 700 becomes 600 and y1 stays
        // 500. The cut thumbnail is then 600 - 500 = 100 pixels high.
        assertEquals(new Rect(0, 500, 600, 600), detection.getLocation());
        assertEquals(100, detection.getThumbnail().getHeight());
    }
}
