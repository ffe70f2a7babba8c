/*
 * Holds the app's single Room database and fills it with starting data the first time it is
 * created. getInstance builds the database lazily under a class lock and stores the given context
 * in a static field. populateDb later reads that field to get the database and open asset files.
 * On creation, a callback hands populateDb to a background thread. It writes languages, disease
 * codes, disease translations read from JSON files under the assets data folder, and app strings
 * from strings.json, in that order, through the DAOs declared at the end.
 */
package ciat.cgiar.org.tumaini.dao;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import ciat.cgiar.org.tumaini.util.JsonUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TumainiDb extends RoomDatabase {

    private static final String DATABASE_NAME = "tumainidb";
    /**
     * Set only on the first getInstance call; populateDb depends on it being set before it runs.
     */
    public static Context context;
    private static TumainiDb instance;

    /**
     * synchronized so two threads cannot both see instance as null and build two databases; later
     * calls ignore their context argument.
     */
    public static synchronized TumainiDb getInstance(Context context) {
        if (instance == null) {
            TumainiDb.context = context;
                // A schema version change with no migration drops and recreates the tables instead
                // of failing, and the stored rows are lost.
                instance =
                        Room.databaseBuilder(context.getApplicationContext(),
                                TumainiDb.class, DATABASE_NAME)
                                .fallbackToDestructiveMigration()
                                .addCallback(new Callback() {
                                    @Override
                                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                        // Population runs on its own thread, off the thread that
                                        // opened the database.
                                        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                                        executorService.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                TumainiDb.populateDb();
                                            }
                                        });
                                        Log.d("ONCREATE", "Database has been created.");
                                        super.onCreate(db);
                                    }


                                    @Override
                                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                                        super.onOpen(db);
                                        System.out.println("Database has been opened");
                                        Log.d("ONOPEN", "Database has been opened.");

                                    }

                                }).build();
        }
        return instance;
    }


    /**
     * Any exception, such as malformed JSON or a missing field, is logged and ends the method, so
     * the later steps are skipped; rows inserted by earlier steps are not removed here.
     */
    public static void populateDb() {
        try {
            final TumainiDb db = getInstance(context);

            final List<LanguageVO> languageVOList = new ArrayList<>();
            languageVOList.add(new LanguageVO("es", "Spanish"));
            languageVOList.add(new LanguageVO("en", "English"));
            languageVOList.add(new LanguageVO("fr", "French"));
            languageVOList.add(new LanguageVO("ta", "Tamil"));
            languageVOList.add(new LanguageVO("ss", "Swahili"));

            db.languageDao().insertAll(languageVOList);



            final List<DiseaseVO> diseases = new ArrayList<>();

            diseases.add(new DiseaseVO("BXW", "BXW"));
            diseases.add(new DiseaseVO("FWB", "FWB"));
            diseases.add(new DiseaseVO("BS", "BS"));
            diseases.add(new DiseaseVO("BBTV", "BBTV"));
            diseases.add(new DiseaseVO("YS", "YS"));
            diseases.add(new DiseaseVO("BCW", "BCW"));
            diseases.add(new DiseaseVO("BBD", "BBD"));
            db.diseaseDao().insertAll(diseases);


            //Disease translations
            String[] fileList = context.getAssets().list("data");
            if (fileList != null) {
                final List<DiseaseTranslationVO> diseaseTranslations = new ArrayList<>();
                for (String file : fileList) {
                    // The language id is the text between the first and second dot of the file
                    // name, so diseases.fr.json gives fr; a name with no dot throws and ends
                    // population.
                    String langId = file.split("\\.")[1];
                    String fileToLoad = new File("data", file).toString();
                    String jsonString = JsonUtilities.loadJSONFromAsset(context, fileToLoad);
                    JSONArray array = new JSONArray(jsonString);
                    // Each element must carry code, name, description, symptoms and control, or
                    // getString throws.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objectInArray = array.getJSONObject(i);
                        String code = objectInArray.getString("code");
                        String name = objectInArray.getString("name");
                        String description = objectInArray.getString("description");
                        String symptoms = objectInArray.getString("symptoms");
                        String control = objectInArray.getString("control");
                        DiseaseTranslationVO diseaseTranslation = new DiseaseTranslationVO(langId, code, name, description, symptoms, control);
                        diseaseTranslations.add(diseaseTranslation);
                    }
                }

                // Translations from every file go into one list and a single insert.
                db.diseaseTranslationDao().insertAll(diseaseTranslations);
            }

            //App Strings
            String jsonString = JsonUtilities.loadJSONFromAsset(context, "strings.json");
            final List<LocaleVO> localeVOList = new ArrayList<>();
            JSONArray array = new JSONArray(jsonString);
            // Each element of strings.json carries its own lang, so one file holds the strings for
            // all languages.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objectInArray = array.getJSONObject(i);
                String lang = objectInArray.getString("lang");
                String key = objectInArray.getString("key");
                String value = objectInArray.getString("value");
                LocaleVO localeVO = new LocaleVO(lang, key, value);
                localeVOList.add(localeVO);

            }
            db.localeDao().insertAll(localeVOList);

        } catch (Exception e) {
            // String.valueOf turns a null message into the text null.
            Log.e("TUMAINIAPP", String.valueOf(e.getMessage()), e);
        }
    }


    public abstract LanguageDao languageDao();

    public abstract DiseaseDao diseaseDao();

    public abstract DiseaseTranslationDao diseaseTranslationDao();

    public abstract LocaleDao localeDao();


}
