/*
 * Checks the "don't show again" boxes on help dialogs: a ticked dialog does not reappear when its
 * screen resumes while other dialogs still show, and ticking the offline-mode box also keeps the
 * black-or-yellow Sigatoka dialog from showing after an offline scan.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import ciat.cgiar.org.tumaini.widgets.BlackOrYellowHelpDialog;
import ciat.cgiar.org.tumaini.widgets.OfflineModeHelpDialog;
import ciat.cgiar.org.tumaini.widgets.SelectActionHelpDialog;
import ciat.cgiar.org.tumaini.widgets.SelectPlantPartHelpDialog;

public class HelpDialogsTest extends AppTestCase {

    /**
     * Counts the dialogs of a kind shown so far in the test, from Robolectric's record of every
     * shown dialog.
     */
    private static long shown(Class<? extends Dialog> kind) {
        return ShadowDialog.getShownDialogs().stream().filter(kind::isInstance).count();
    }

    @Test
    public void aTickedDialogStaysHiddenOnTheNextResumeAndOnlyItself() throws Exception {
        MenuActivity activity = startApp();
        Dialog selectAction = ShadowDialog.getLatestDialog();
        selectAction.findViewById(R.id.cbxDontShowAgain).performClick();
        selectAction.findViewById(R.id.btnOk).performClick();

        // Going to the part-of-plant screen and back resumes the select-action screen; the
        // part-of-plant help appearing shows other dialogs are unaffected.
        activity.findViewById(R.id.btnCamera).performClick();
        waitFor("the part of plant help", () -> ShadowDialog.getLatestDialog() instanceof SelectPlantPartHelpDialog);
        ShadowDialog.getLatestDialog().dismiss();
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor("the select-action screen", () -> activity.findViewById(R.id.btnCamera) != null);
        // Only the one shown at start: returning did not show it again.
        assertEquals(1, shown(SelectActionHelpDialog.class));
    }

    @Test
    public void tickingTheOfflineDialogAlsoHidesTheSigatokaDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, Scan takes the offline path and shows its help first.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ImageViewerFragment viewer = photoInViewer(startApp(), "camera", "leaves", rectanglePhoto(70), ExifInterface.ORIENTATION_NORMAL);

        viewer.requireView().findViewById(R.id.btnScan).performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline instanceof OfflineModeHelpDialog);
        offline.findViewById(R.id.cbxDontShowAgain).performClick();
        waitFor("the translated offline help", () -> "Offline mode".equals(((TextView) offline.findViewById(R.id.txtTitle)).getText().toString()));
        // The scan goes on behind the dialog; its first detection is Black Sigatoka, which
        // otherwise brings up the Sigatoka help, as OfflineScanTest shows.
        waitFor("the scan's results", () -> !viewer.getDetections().isEmpty());
        assertEquals("Black Sigatoka", viewer.getDetections().get(0).getLabel());
        assertEquals(0, shown(BlackOrYellowHelpDialog.class));
    }
}
