package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import standin.PestDiseaseServer;

public class SampleReportTest extends AppTestCase {

    /** The viewer with a photo of black Sigatoka, at a lowland place when located. */
    private static ImageViewerFragment sigatokaInViewer(boolean located) throws Exception {
        // Permissions and an enabled GPS provider are set before the viewer opens, so the viewer
        // can register its listener. The fix is simulated only afterwards, so that it reaches that
        // listener.
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        ImageViewerFragment viewer = photoInViewer(startApp(), "camera", "leaves", rectanglePhoto(70), ExifInterface.ORIENTATION_NORMAL);
        if (located) {
            Location place = new Location(LocationManager.GPS_PROVIDER);
            place.setLatitude(-1.5);
            place.setLongitude(29.25);
            place.setAltitude(900);
            shadowOf(locations).simulateLocation(place);
        }
        return viewer;
    }

    @Test
    public void aLocatedScanReportsItsSample() throws Exception {
        // SAMPLES is shared with earlier tests, so the new sample is found at the old size as its
        // index.
        int before = PestDiseaseServer.SAMPLES.size();
        scan(sigatokaInViewer(true));
        waitFor("the service's answer", () -> ShadowToast.shownToastCount() == 1);

        // The coordinates go longitude first: longitude 29.25 and latitude -1.5 appear as
        // [29.25,-1.5], both in the toast and in the posted JSON.
        assertEquals("Registered for PDP_PROJECT_ID: BS at [29.25,-1.5]", ShadowToast.getTextOfLatestToast());
        String sample = PestDiseaseServer.SAMPLES.get(before);
        assertTrue(sample, sample.contains("\"disease\":\"BS\"") && sample.contains("\"coordinates\":[29.25,-1.5]"));
    }

    @Test
    public void aSampleTheServiceRefusesShowsItsError() throws Exception {
        ImageViewerFragment viewer = sigatokaInViewer(true);
        settle();
        // This item has null first and second arguments. The service refuses it, and its message
        // starts with "Bad sample".
        PredictionItem withoutDisease = new PredictionItem(null, null, 0.9, new Rect(0, 0, 1, 1), null);
        // The report is triggered directly, skipping the scan, to test only the error path.
        viewer.callPestDiseasesApi(new ArrayList<>(Collections.singletonList(withoutDisease)));
        waitFor("the service's error", () -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Bad sample"));
    }

    @Test
    public void theViewerListensToTheGpsOnlyWhileItShows() throws Exception {
        ImageViewerFragment viewer = sigatokaInViewer(true);
        ShadowLocationManager gps = shadowOf((LocationManager) viewer.requireContext().getSystemService(Context.LOCATION_SERVICE));
        // Exactly one listener is registered while the viewer shows. Opening the recommendations
        // removes it, and popping back registers it again.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        viewer.requireView().findViewById(R.id.btnRecomenations).performClick();
        settle();
        assertEquals(0, gps.getLocationUpdateListeners().size());
        viewer.getParentFragmentManager().popBackStack();
        settle();
        assertEquals(1, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void withoutALocationNothingIsSent() throws Exception {
        int before = PestDiseaseServer.SAMPLES.size();
        scan(sigatokaInViewer(false));
        // Settling runs any pending work, so a late request or toast would already be counted by
        // the checks below.
        settle();
        assertEquals(before, PestDiseaseServer.SAMPLES.size());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
