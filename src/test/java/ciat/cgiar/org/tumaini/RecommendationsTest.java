/*
 * Robolectric tests of reaching a disease's recommendations screen in two ways. One is the
 * detection list that follows a scan; the other is the library search box. The helpers read the
 * fragment currently in fragmentContainer and poll with waitFor, because fragment transactions and
 * list rows only appear after the main looper runs. The last test also checks that the screen is
 * filled from the disease's data: its description, symptoms, control, one carousel image and
 * headings that appear in translation.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import ciat.cgiar.org.tumaini.fragments.LibraryFragment;
import ciat.cgiar.org.tumaini.fragments.RecommendationsFragment;

public class RecommendationsTest extends AppTestCase {

    private static String text(MenuActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Before the first transaction nothing has been added to the container, so this returns null.
     */
    private static Fragment shown(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void openRecommendations(MenuActivity activity, String disease) throws InterruptedException {
        // txtDiseaseName is checked for null first because it is missing until the fragment's view
        // exists, and text() would otherwise throw.
        waitFor("the recommendations of " + disease, () -> shown(activity) instanceof RecommendationsFragment
                && activity.findViewById(R.id.txtDiseaseName) != null && disease.equals(text(activity, R.id.txtDiseaseName)));
    }

    /** Types the name into the library's search box (opening the library first) and searches. */
    private static void search(MenuActivity activity, String name) throws InterruptedException {
        // The library is opened only when the search box is absent. This lets a test search twice
        // in a row without leaving the library.
        if (activity.findViewById(R.id.searchBox) == null) {
            activity.findViewById(R.id.btnLibrary).performClick();
            waitFor("the library", () -> activity.findViewById(R.id.searchBox) != null);
        }
        ((TextView) activity.findViewById(R.id.searchBox)).setText(name);
        activity.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void aScansDetectionOpensItsRecommendations() throws Exception {
        MenuActivity activity = startApp();
        // With this photo argument the service's answer is a Banana Corm Weevil detection at full
        // score.
        ImageViewerFragment viewer = photoInViewer(activity, "camera", "leaves", rectanglePhoto(160), ExifInterface.ORIENTATION_NORMAL);
        scan(viewer);
        activity.findViewById(R.id.btnRecomenations).performClick();
        waitFor("the detections list", () -> activity.findViewById(R.id.listViewDetections) != null);

        ListView list = activity.findViewById(R.id.listViewDetections);
        // ListView rows are laid out only after the adapter is set and the layout runs, so the
        // test waits for the single row.
        waitFor("its row", () -> list.getChildCount() == 1);
        assertEquals("Banana Corm Weevil", ((TextView) list.getChildAt(0).findViewById(R.id.textViewLabel)).getText().toString());
        assertEquals("100 %", ((TextView) list.getChildAt(0).findViewById(R.id.textViewScore)).getText().toString());
        // Clicking row 0 must open the recommendations of that row's label.
        list.performItemClick(list.getChildAt(0), 0, 0);
        openRecommendations(activity, "Banana Corm Weevil");
    }

    @Test
    public void librarySearchOpensTheNamedDiseaseInAnyCase() throws Exception {
        MenuActivity activity = startApp();
        search(activity, "Panama disease");
        // An unknown name marks the box with an error instead of navigating away.
        assertEquals("no suggestions available", String.valueOf(((TextView) activity.findViewById(R.id.searchBox)).getError()));
        // Pending transactions are run first, so a navigation caused by the failed search would be
        // seen below.
        settle();
        assertTrue(shown(activity) instanceof LibraryFragment);

        // The mixed-case query must still open the disease stored as "Black Sigatoka".
        search(activity, "black SIGATOKA");
        openRecommendations(activity, "Black Sigatoka");
    }

    @Test
    public void recommendationsShowTheBoundDiseaseImagesAndHeadings() throws Exception {
        MenuActivity activity = startApp();
        search(activity, "Banana Bunchy Top");
        openRecommendations(activity, "Banana Bunchy Top");

        assertEquals("A virus disease spread by the banana aphid and by infected suckers.", text(activity, R.id.txtDiseaseDescription));
        assertTrue(text(activity, R.id.txtDiseaseSymptoms).startsWith("Dark green streaks"));
        assertTrue(text(activity, R.id.txtDiseaseControl).startsWith("Uproot and destroy"));
        // This disease is bound to exactly one image in the carousel.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.carouselLayout)).getChildCount());
        // The headings are replaced after the screen opens, so the first one is awaited and the
        // other two then read directly.
        waitFor("the headings", () -> "Description".equals(text(activity, R.id.txtDescription)));
        assertEquals("Symptoms", text(activity, R.id.txtSymp));
        assertEquals("Control", text(activity, R.id.txtHow2Control));
    }
}
