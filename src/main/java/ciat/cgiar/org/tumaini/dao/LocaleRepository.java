/*
 * Passes locale lookups by language and key, single or several at once, straight through to the
 * shared database's locale DAO.
 */
package ciat.cgiar.org.tumaini.dao;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

public class LocaleRepository {


    private final LocaleDao dao;

    public LocaleRepository(Application application) {
        final TumainiDb db = TumainiDb.getInstance(application);
        dao = db.localeDao();
    }


    public LiveData<LocaleVO> findByKey(String langId, String key) {
        return dao.findByKey(langId, key);
    }

    public LiveData<List<LocaleVO>> findByKeys(String langId, String[] key) {
        return dao.findByKeys(langId, key);
    }
}
