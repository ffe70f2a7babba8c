package ciat.cgiar.org.tumaini;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ciat.cgiar.org.tumaini.dao.TumainiDb;
import standin.PestDiseaseServer;
import standin.PredictionServer;

/**
 * The app against the stand-in servers, which the settings point at; runs the main looper while
 * the database's and the network's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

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

    /** Each test starts on a new install: TumainiDb keeps its instance in a static field. */
    @After
    public void forgetDatabase() throws Exception {
        Field instance = TumainiDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        TumainiDb db = (TumainiDb) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }
}
