/*
 * Checks the database the app seeds on its first start, through the activity's view models: the
 * row count of each table, lookups by id and key, how name and list queries match, and that a bulk
 * insert with one conflicting row is undone as a whole.
 */
package ciat.cgiar.org.tumaini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.dao.DiseaseVO;
import ciat.cgiar.org.tumaini.dao.TumainiDb;
import ciat.cgiar.org.tumaini.models.DiseaseTranslationViewModel;
import ciat.cgiar.org.tumaini.models.DiseaseViewModel;
import ciat.cgiar.org.tumaini.models.LanguageViewModel;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;

public class DatabaseTest extends AppTestCase {

    private MenuActivity activity;
    private DiseaseTranslationViewModel diseases;

    /**
     * startApp returns only once the help dialog is translated, so the tables are seeded before
     * any query here.
     */
    @Before
    public void startOnANewInstall() throws Exception {
        activity = startApp();
        diseases = new ViewModelProvider(activity).get(DiseaseTranslationViewModel.class);
    }

    @Test
    public void theStartSeedsEveryTable() throws Exception {
        ViewModelProvider models = new ViewModelProvider(activity);
        assertEquals(5, valueOf(models.get(LanguageViewModel.class).getAllEntries()).size());
        assertEquals(7, valueOf(models.get(DiseaseViewModel.class).getAllDiseases()).size());
        assertEquals(7, valueOf(diseases.getDiseases("en")).size());
        assertEquals("Black Sigatoka", valueOf(diseases.findDiseaseById("en", "bs")).getName());
        assertEquals("Scan", valueOf(models.get(LocaleViewModel.class).findByKey("en", "SCAN_TEXT")).getValue());
    }

    @Test
    public void queriesMatchByTheirRules() throws Exception {
        // The name match ignores case, but the language code must match exactly: "EN" finds
        // nothing.
        assertEquals("BS", valueOf(diseases.findDisease("en", "BLACK sigatoka")).getDisId());
        assertNull(valueOf(diseases.findDisease("EN", "Black Sigatoka")));
        // A code with no row, like "healthy", is left out, and an empty array of codes gives an
        // empty list rather than an error.
        assertEquals(2, valueOf(diseases.findDiseases("en", new String[]{"BS", "YS", "healthy"})).size());
        assertTrue(valueOf(diseases.findDiseases("en", new String[0])).isEmpty());
        LocaleViewModel locales = new ViewModelProvider(activity).get(LocaleViewModel.class);
        assertEquals(2, valueOf(locales.findByKeys("en", new String[]{"OK_TEXT", "SCAN_TEXT", "NO_SUCH_KEY"})).size());
    }

    @Test
    public void anInsertWithAConflictingRowLeavesTheTableAsItWas() throws Exception {
        List<DiseaseVO> rows = Arrays.asList(new DiseaseVO("NEW", "NEW"), new DiseaseVO("BS", "BS"));
        // Room refuses queries on the main thread by default, so the insert runs on its own
        // thread, joined before the check.
        Thread insert = new Thread(() -> {
            try {
                TumainiDb.getInstance(activity).diseaseDao().insertAll(rows);
            } catch (RuntimeException expected) {
                // the conflict aborts the whole insert
            }
        });
        insert.start();
        insert.join();
        // Still seven rows: "NEW" comes first in the list, yet the clash on "BS" aborted the whole
        // insert, so "NEW" was not kept either.
        assertEquals(7, valueOf(new ViewModelProvider(activity).get(DiseaseViewModel.class).getAllDiseases()).size());
    }
}
