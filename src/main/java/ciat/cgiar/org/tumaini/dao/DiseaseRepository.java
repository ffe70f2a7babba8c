/*
 * Gives callers access to DiseaseDao. Reads pass straight through as LiveData, and inserts run on
 * a background AsyncTask so they stay off the calling thread. The all-diseases LiveData is built
 * once in the constructor, and that same instance is returned every time.
 */
package ciat.cgiar.org.tumaini.dao;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

public class DiseaseRepository {
    private final DiseaseDao diseaseDao;
    private final LiveData<List<DiseaseVO>> allDiseases;

    public DiseaseRepository(Application application) {
        TumainiDb db = TumainiDb.getInstance(application);
        diseaseDao = db.diseaseDao();
        allDiseases = diseaseDao.getAll();
    }


    public LiveData<List<DiseaseVO>> getAllDiseases() {
        return allDiseases;
    }

    public LiveData<DiseaseVO> findById(int ID) throws NotImplementedException {
        return diseaseDao.findById(ID);
    }


    public void insertAll(List<DiseaseVO> dataList) {
        // Returns at once. A failed insert, such as an id conflict, throws on the worker thread
        // and is not reported to the caller.
        new InsertAllAsyncTask(diseaseDao).execute(dataList);
    }

    private static class InsertAllAsyncTask extends AsyncTask<List<DiseaseVO>, Void, Void> {
        private final DiseaseDao dao;

        private InsertAllAsyncTask(DiseaseDao dao) {
            this.dao = dao;
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<DiseaseVO>... lists) {
            // Only the first list passed to execute is inserted.
            dao.insertAll(lists[0]);
            return null;
        }
    }
}
