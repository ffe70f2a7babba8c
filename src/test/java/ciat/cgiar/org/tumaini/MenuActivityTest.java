/*
 * Checks that the first screen opens with the select-action help dialog, titled in English once
 * the text is loaded from the database.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ciat.cgiar.org.tumaini.widgets.SelectActionHelpDialog;

public class MenuActivityTest extends AppTestCase {

    @Test
    public void startShowsTheSelectActionHelpInEnglish() throws Exception {
        startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectActionHelpDialog);
        // startApp already waited for a non-empty title, so the text can be compared at once.
        assertEquals("What would you like to do?", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
    }
}
