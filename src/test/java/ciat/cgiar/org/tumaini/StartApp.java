/*
 * A test run used as a start command. It prints both service addresses, starts the app and draws
 * the window's root view into a PNG at target/screenshots/start.png. It then walks the screen's
 * view tree and the latest dialog's view tree, printing the text of each shown TextView.
 */
package ciat.cgiar.org.tumaini;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.activities.MenuActivity;

/**
 * The start command (README): the app from its launcher, against the stand-in servers; writes
 * the first screen to target/screenshots/start.png and prints its texts and its help dialog's.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("prediction service: " + System.getProperty("tumaini.predict.url"));
        System.out.println("pest & disease service: " + System.getProperty("tumaini.pdp.url"));
        MenuActivity activity = startApp();

        View screen = activity.getWindow().getDecorView();
        // At xhdpi, density 2, the 360x640 dp qualifiers make the window about 720x1280 pixels.
        // The bitmap takes the root view's measured size, so the PNG matches the screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // The folder is created when missing; its result is not checked, and a failure would show
        // when the stream opens.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen (" + png + "):");
        printTexts(screen);
        // The dialog shown last when the app starts is printed as the help dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("help dialog:");
        printTexts(dialog.getWindow().getDecorView());
    }

    /**
     * Depth first, in child order. isShown skips a TextView that is hidden itself or inside a
     * hidden parent; groups are still walked.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
