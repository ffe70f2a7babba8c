package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.widgets.SelectActionHelpDialog;

public class MenuActivityTest extends AppTestCase {

    @Test
    public void startShowsTheSelectActionHelpInEnglish() throws Exception {
        Robolectric.buildActivity(MenuActivity.class).setup();
        waitFor("the help dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectActionHelpDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("its English title", () -> "What would you like to do?".equals(((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString()));
    }
}
