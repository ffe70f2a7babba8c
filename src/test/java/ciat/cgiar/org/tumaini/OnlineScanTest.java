package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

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

        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof OfflineModeHelpDialog));
        PredictionItem detection = viewer.getDetections().get(0);
        assertEquals("Banana Xanthomonas Wilt", detection.getLabel());
        assertEquals(new Rect(208, 208, 400, 368), detection.getLocation());
        assertEquals(192, detection.getThumbnail().getWidth());
    }

    @Test
    public void aFailedRequestShowsAToastAndHidesTheLoadingImage() throws Exception {
        MenuActivity activity = startApp();
        ImageViewerFragment viewer = photoInViewer(activity, "camera", "leaves", rectanglePhoto(20), ExifInterface.ORIENTATION_NORMAL);
        String service = System.getProperty("tumaini.predict.url");
        System.setProperty("tumaini.predict.url", service.replace("/predict", "/missing"));
        try {
            viewer.requireView().findViewById(R.id.btnScan).performClick();
            waitFor("the error's toast", () -> ShadowToast.shownToastCount() == 1);
        } finally {
            System.setProperty("tumaini.predict.url", service);
        }
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) viewer.requireView().findViewById(R.id.imageViewLoadingGif)).getDrawable());
        assertEquals(View.GONE, viewer.requireView().findViewById(R.id.btnRecomenations).getVisibility());
    }
}
