/*
 * Robolectric tests of how a camera or gallery photo reaches the viewer: it is scaled to fit a
 * 600x600 square, centred on transparent padding and turned by its EXIF orientation. The title and
 * button texts only appear in translation after a wait. Further tests deliver a gallery result
 * that has no file, and a camera result that arrives after the activity was saved and destroyed.
 * The last test calls ImageUtilities' padding and rotation directly, with pixel checks whose
 * numbers are traced in its comments.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import ciat.cgiar.org.tumaini.util.ImageUtilities;

public class PhotoTest extends AppTestCase {

    @Test
    public void cameraPhotoOpensRotatedAndPaddedInTheViewer() throws Exception {
        MenuActivity activity = startApp();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The zero-filled array covers columns 0 to 149 across all 200 rows, exactly the left half
        // of the 300-pixel width.
        photo.setPixels(new int[150 * 200], 0, 150, 0, 0, 150, 200); // left half black
        ImageViewerFragment viewer = photoInViewer(activity, "camera", "leaves", photo, ExifInterface.ORIENTATION_ROTATE_90);

        TextView title = viewer.requireView().findViewById(R.id.txtTitle);
        waitFor("the translated title", () -> "Leaves".equals(title.getText().toString()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.requireView().findViewById(R.id.photoImageView)).getDrawable()).getBitmap();
        // With a factor of 2, the 300x200 photo becomes 600x400 with 100-pixel bands above and
        // below. Turned clockwise, it is 400 wide and centred, leaving transparent columns 0 to 99
        // and 500 to 599.
        assertEquals(600, shown.getWidth());
        assertEquals(600, shown.getHeight());
        // scaled to 600x400 and centred, then turned clockwise: the left half lands on top
        assertEquals(0, Color.alpha(shown.getPixel(50, 300)));
        // Point (50, 300) lies in the left transparent band. In the picture's rows, y = 150 is in
        // the top half and y = 450 in the bottom half. Colours are compared only under the ROUGHLY
        // mask.
        assertEquals(Color.BLACK & ROUGHLY, shown.getPixel(300, 150) & ROUGHLY);
        assertEquals(Color.BLUE & ROUGHLY, shown.getPixel(300, 450) & ROUGHLY);
    }

    @Test
    public void galleryPhotoOpensInTheViewerWithTranslatedTexts() throws Exception {
        MenuActivity activity = startApp();
        // A 200x300 portrait photo needs no turn. A factor of 2 makes it 400x600, centred between
        // transparent columns 0 to 99 and 500 to 599.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ImageViewerFragment viewer = photoInViewer(activity, "gallery", "bunch", photo, ExifInterface.ORIENTATION_NORMAL);

        // The dialog with this title is the one opened to choose the plant part.
        assertEquals("Which part of the plant?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        View view = viewer.requireView();
        // The texts are replaced asynchronously, so the title is awaited before the button labels
        // are read.
        waitFor("the translated texts", () -> "Fruit bunch".equals(((TextView) view.findViewById(R.id.txtTitle)).getText().toString()));
        assertEquals("Scan", ((Button) view.findViewById(R.id.btnScan)).getText().toString());
        assertEquals("Recommendations", ((Button) view.findViewById(R.id.btnRecomenations)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.photoImageView)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(50, 300)));
        assertEquals(Color.RED & ROUGHLY, shown.getPixel(300, 300) & ROUGHLY);
    }

    @Test
    public void aGalleryPhotoWithoutAFilePathLeavesThePartsScreen() throws Exception {
        MenuActivity activity = startApp();
        Intent request = pickPart(activity, "gallery", "bunch").intent;
        // The Gallery content provider is registered under the authority "gallery", and file(null)
        // gives the URI returned as the picked photo.
        Uri noPath = Robolectric.setupContentProvider(Gallery.class, "gallery").file(null);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(noPath));
        settle();
        // A content layout that still exists shows the app stayed on the parts screen instead of
        // opening the viewer.
        assertNotNull(activity.findViewById(R.id.contentLayout));
    }

    @Test
    public void aCameraPhotoOpensInTheViewerEvenIfTheAppWasKilledMeanwhile() throws Exception {
        ActivityController<MenuActivity> app = Robolectric.buildActivity(MenuActivity.class).setup();
        IntentForResult request = pickPart(app.get(), "camera", "corm");
        // The photo is written to the URI that the capture intent passed as EXTRA_OUTPUT, as a
        // camera app would do.
        try (OutputStream out = app.get().getContentResolver().openOutputStream(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            rectanglePhoto(20).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle saved = new Bundle();
        // The activity goes through pause, stop, saving its state and destroy before the result
        // arrives, as when the system kills the app.
        app.pause().stop().saveInstanceState(saved).destroy();

        MenuActivity restored = Robolectric.buildActivity(MenuActivity.class).setup(saved).get();
        // The result is dispatched with no data Intent, as a camera result comes. The chosen part,
        // corm, therefore has to come back through the saved Bundle.
        restored.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        View view = viewerOf(restored).requireView();
        waitFor("the part's title", () -> "Corm".equals(((TextView) view.findViewById(R.id.txtTitle)).getText().toString()));
    }

    @Test
    public void padCentresTheScaledPictureAndRotationTurnsItClockwise() {
        Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        photo.setPixel(0, 0, Color.RED);

        // Scaled by 2, the 300x100 photo becomes 600x200, centred vertically in rows 200 to 399.
        // Rows 199 and 400 are therefore still transparent. first is the padded bitmap of the
        // returned pair.
        Bitmap padded = ImageUtilities.resizeImageWithPad(photo, 600, 600).first;
        assertEquals(600, padded.getWidth());
        assertEquals(600, padded.getHeight());
        assertEquals(0, Color.alpha(padded.getPixel(300, 199)));
        assertEquals(Color.GREEN, padded.getPixel(300, 200));
        assertEquals(Color.GREEN, padded.getPixel(300, 399));
        assertEquals(0, Color.alpha(padded.getPixel(300, 400)));

        Bitmap turned = ImageUtilities.rotateImage(photo, 90);
        // Turning swaps the sides, so 300x100 becomes 100x300, and the red top-left pixel ends at
        // (99, 0).
        assertEquals(100, turned.getWidth());
        assertEquals(300, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(99, 0));
    }
}
