/*
 * Gives callers the language rows from TumainiDb's language DAO. The full list is observable data
 * fetched once at construction, single-language lookups pass straight through, and list inserts
 * run off the calling thread in a background task.
 */
package ciat.cgiar.org.tumaini.dao;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

public class LanguageRepository {

    private final LanguageDao dao;
    private final LiveData<List<LanguageVO>> entries;

    public LanguageRepository(Application application) {
        final TumainiDb db = TumainiDb.getInstance(application);
        dao = db.languageDao();
        // Fetched only once here, so every getEntries call hands back this same observable object.
        entries = dao.getAll();
    }

    public LiveData<List<LanguageVO>> getEntries() {
        return entries;
    }

    public LiveData<LanguageVO> findByName(String name) throws NotImplementedException {
        return dao.findByName(name);
    }

    public LiveData<LanguageVO> findById(String id) throws NotImplementedException {
        return dao.findById(id);
    }

    public void insertAll(List<LanguageVO> languageVOList){
        new InsertAllAsyncTask(dao).execute(languageVOList);
    }


    private static class InsertAllAsyncTask extends AsyncTask<List<LanguageVO>, Void, Void> {
        private final LanguageDao dao;
        private InsertAllAsyncTask(LanguageDao dao) {
            this.dao = dao;
        }

        /**
         * Only the first list passed to execute is written; insertAll always passes exactly one.
         */
        @SafeVarargs
        @Override
        protected final Void doInBackground(final List<LanguageVO>... params) {
            dao.insertAll(params[0]);
            return null;
        }
    }
}
