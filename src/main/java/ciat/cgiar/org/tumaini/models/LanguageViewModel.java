/*
 * Holds the LiveData of all language entries, which is requested once from a LanguageRepository
 * when the ViewModel is built and handed out unchanged by getAllEntries on every call.
 */
package ciat.cgiar.org.tumaini.models;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ciat.cgiar.org.tumaini.dao.LanguageRepository;
import ciat.cgiar.org.tumaini.dao.LanguageVO;

import java.util.List;

public class LanguageViewModel extends AndroidViewModel {

    private LanguageRepository repository;

    private LiveData<List<LanguageVO>> allEntries;

    public LanguageViewModel(Application application) {
        super(application);
        repository = new LanguageRepository(application);
        allEntries = repository.getEntries();
    }

    public LiveData<List<LanguageVO>> getAllEntries() {
        return allEntries;
    }

}
