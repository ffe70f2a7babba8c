package ciat.cgiar.org.tumaini;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.dao.TumainiDb;
import ciat.cgiar.org.tumaini.fragments.ImageViewerFragment;
import standin.PestDiseaseServer;
import standin.PredictionServer;

/**
 * The app against the stand-in servers, which the settings point at; runs the main looper while
 * the database's and the network's threads work. Bitmaps are real (native graphics), and so is
 * MediaStore's decoding of a photo, which Robolectric otherwise fakes with a blank bitmap. TLS is
 * the JVM's, which the sample service's stand-in sets to trust its certificate, rather than
 * Robolectric's Conscrypt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = AppTestCase.DecodingMediaStore.class)
public abstract class AppTestCase {

    /** A colour's alpha and the top two bits of each channel: JPEG keeps those. */
    protected static final int ROUGHLY = 0xFFC0C0C0;

    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @BeforeClass
    public static void startStandInServers() throws Exception {
        if (System.getProperty("tumaini.pdp.url") == null) {
            System.setProperty("tumaini.predict.url", PredictionServer.start(Paths.get("src/main/assets")));
            System.setProperty("tumaini.pdp.url", PestDiseaseServer.start());
        }
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for half a second, for what should not happen. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > end);
    }

    /** Starts the app and waits until the database is seeded (its help dialog is translated). */
    protected static MenuActivity startApp() throws InterruptedException {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor("the translated help dialog", () -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).length() > 0);
        return activity;
    }

    /** A light 600x600 photo with one rectangle of the grey, at (208, 208)-(400, 368). */
    protected static Bitmap rectanglePhoto(int grey) {
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 250, 250));
        new Canvas(photo).drawRect(208, 208, 400, 368, paint(Color.rgb(grey, grey, grey)));
        return photo;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** Scan in the viewer, then waits for its results on the photo. */
    protected static void scan(ImageViewerFragment viewer) throws InterruptedException {
        viewer.requireView().findViewById(R.id.btnScan).performClick();
        waitFor("the scan's results", () -> viewer.requireView().findViewById(R.id.btnRecomenations).getVisibility() == View.VISIBLE);
    }

    /**
     * Goes from the select-action screen to the viewer: the action (camera or gallery), the part's
     * card, then plays the camera or the gallery with the photo, saved as a JPEG with the EXIF
     * orientation.
     */
    protected static ImageViewerFragment photoInViewer(MenuActivity activity, String action, String part, Bitmap photo, int orientation) throws Exception {
        Intent request = pickPart(activity, action, part).intent;

        File jpeg = File.createTempFile("photo", ".jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        Intent answer = null;
        if ("camera".equals(action)) {
            try (OutputStream out = activity.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(Files.readAllBytes(jpeg.toPath()));
            }
        } else {
            answer = new Intent().setData(Robolectric.setupContentProvider(Gallery.class, "gallery").file(jpeg));
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        return viewerOf(activity);
    }

    /** From the select-action screen, the action (camera or gallery) and the part's card: the camera's or gallery's request. */
    protected static IntentForResult pickPart(MenuActivity activity, String action, String part) throws InterruptedException {
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById("camera".equals(action) ? R.id.btnCamera : R.id.btnGallery).performClick();
        waitFor("the part of plant screen", () -> activity.findViewById(R.id.contentLayout) != null);
        activity.findViewById(R.id.contentLayout).findViewWithTag(part).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits for the viewer to show its photo. */
    protected static ImageViewerFragment viewerOf(MenuActivity activity) throws InterruptedException {
        waitFor("the photo in the viewer", () -> activity.findViewById(R.id.photoImageView) != null
                && ((ImageView) activity.findViewById(R.id.photoImageView)).getDrawable() != null);
        return (ImageViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The gallery's content provider: one photo, with its path (if it has one) in the DATA column. */
    public static class Gallery extends ContentProvider {
        private File photo;

        Uri file(File photo) {
            this.photo = photo;
            return Uri.parse("content://gallery/images/1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{photo == null ? null : photo.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** The first value the LiveData gives. */
    @SuppressWarnings("unchecked")
    protected static <T> T valueOf(LiveData<T> data) throws InterruptedException {
        Object[] value = new Object[1];
        boolean[] given = new boolean[1];
        data.observeForever(v -> {
            value[0] = v;
            given[0] = true;
        });
        waitFor("a value", () -> given[0]);
        return (T) value[0];
    }

    /**
     * Each test starts on a new install, in new folders: TumainiDb keeps its instance, and
     * FileProvider the folders it serves, in static fields.
     */
    @After
    public void forgetInstall() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field instance = TumainiDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        TumainiDb db = (TumainiDb) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }
}
