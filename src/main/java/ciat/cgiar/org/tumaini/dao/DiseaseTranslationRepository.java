/*
 * Wraps the DAO of the shared TumainiDb so callers get disease translations as LiveData by
 * language, name, code or a list of codes; each method passes its arguments straight through.
 */
package ciat.cgiar.org.tumaini.dao;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Read access to tbl_disease_translation through the shared TumainiDb instance.
 */
public class DiseaseTranslationRepository {

    private final DiseaseTranslationDao dao;

    public DiseaseTranslationRepository(Application application) {
        final TumainiDb db = TumainiDb.getInstance(application);
        // The DAO is fetched once here and reused by every lookup.
        dao = db.diseaseTranslationDao();
    }

    public LiveData<List<DiseaseTranslationVO>> getDiseases(String lang) {
        return dao.findByLang(lang);
    }

    public LiveData<DiseaseTranslationVO> findByName(String lang, String name) {
        return dao.findByName(lang, name);
    }

    public LiveData<DiseaseTranslationVO> findById(String lang, String id) {
        return dao.findById(lang, id);
    }

    public LiveData<List<DiseaseTranslationVO>> findByCodes(String lang, String[] codes) {
        return dao.findByCodes(lang, codes);
    }
}
