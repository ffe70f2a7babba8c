/*
 * Covers detection without a network, which each test removes first. A full scan in the viewer is
 * checked for the offline help, the Sigatoka help, the label and the box. The altitude rule
 * between black and yellow Sigatoka is checked at its 1,500 m edge. The offline detector, called
 * directly, is checked on a box that runs past a smaller photo.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.core.PredictionTaskDelegate;
import ciat.cgiar.org.tumaini.core.TumainiOfflineDetector;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import ciat.cgiar.org.tumaini.util.LabelingUtilities;
import ciat.cgiar.org.tumaini.widgets.BlackOrYellowHelpDialog;
import ciat.cgiar.org.tumaini.widgets.OfflineModeHelpDialog;

public class OfflineScanTest extends AppTestCase {

    @Before
    public void withoutNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void scanFindsTheRectangleLabelsItAndWarnsOfSigatoka() throws Exception {
        MenuActivity activity = startApp();
        // A light 600x600 photo with a grey-70 rectangle, taken by the camera for the leaves part,
        // in normal orientation, so no rotation applies.
        ImageViewerFragment viewer = photoInViewer(activity, "camera", "leaves", rectanglePhoto(70), ExifInterface.ORIENTATION_NORMAL);
        scan(viewer);

        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof OfflineModeHelpDialog));
        // The offline help was shown at some point, and the Sigatoka help is the latest, on top
        // after the results.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlackOrYellowHelpDialog);
        PredictionItem detection = viewer.getDetections().get(0);
        // The label is already the English name, and the box equals the drawn rectangle, so no
        // scaling is left on it.
        assertEquals("Black Sigatoka", detection.getLabel());
        assertEquals(new Rect(208, 208, 400, 368), detection.getLocation());
        assertEquals(View.GONE, viewer.requireView().findViewById(R.id.btnScan).getVisibility());
    }

    @Test
    public void sigatokaIsToldByAltitudeAndOtherLabelsStay() {
        Context context = RuntimeEnvironment.getApplication();
        // 1500 is the threshold itself and counts as highland (>=); 1499 is just below it.
        Location highland = new Location("gps");
        highland.setAltitude(1500);
        Location lowland = new Location("gps");
        lowland.setAltitude(1499);
        // A Location never given setAltitude has no altitude, so its label stays as given.
        Location noAltitude = new Location("gps");

        assertEquals("YS", LabelingUtilities.getNewLabelBasedOnLoc("BS", context, highland));
        assertEquals("BS", LabelingUtilities.getNewLabelBasedOnLoc("YS", context, lowland));
        assertEquals("BXW", LabelingUtilities.getNewLabelBasedOnLoc("BXW", context, highland));
        assertEquals("YS", LabelingUtilities.getNewLabelBasedOnLoc("YS", context, noAltitude));
        assertEquals("BS", LabelingUtilities.getNewLabelBasedOnLoc("BS", context, null));
    }

    @Test
    public void aBoxRunningOffThePhotoIsClippedToIt() throws Exception {
        MenuActivity activity = startApp();
        // the detector sees the photo at 600x600, so on a 300x300 photo its box runs off it
        Bitmap photo = Bitmap.createScaledBitmap(rectanglePhoto(70), 300, 300, false);
        // The delegate stores each result list, and waitFor polls until the first arrives.
        ArrayList<ArrayList<PredictionItem>> results = new ArrayList<>();
        TumainiOfflineDetector detector = new TumainiOfflineDetector(activity);
        detector.setDelegate(new PredictionTaskDelegate() {
            @Override public void onTaskPostExecute(ArrayList<PredictionItem> result) { results.add(result); }
            @Override public void onTaskPreExecute() { }
            @Override public void onTaskError(Exception e) { }
        });
        detector.execute(new Pair<>(photo, "leaves"));
        waitFor("the detection", () -> !results.isEmpty());

        PredictionItem detection = results.get(0).get(0);
        // The box keeps the coordinates the detector found, past the 300x300 photo; only the
        // thumbnail is limited: 300 - 208 = 92 px across and down.
        assertEquals(new Rect(208, 208, 400, 368), detection.getLocation());
        // cut from (208, 208) to the photo's edges
        assertEquals(92, detection.getThumbnail().getWidth());
        assertEquals(92, detection.getThumbnail().getHeight());
    }
}
