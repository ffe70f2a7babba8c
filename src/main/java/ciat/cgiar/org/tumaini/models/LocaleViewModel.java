/*
 * Looks up locale entries for an iso code, by a single key or an array of keys, by delegating to a
 * LocaleRepository. Nothing is cached here, so each call returns the LiveData the repository
 * produces for that request.
 */
package ciat.cgiar.org.tumaini.models;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ciat.cgiar.org.tumaini.dao.LocaleRepository;
import ciat.cgiar.org.tumaini.dao.LocaleVO;

import java.util.List;

public class LocaleViewModel extends AndroidViewModel {

    private LocaleRepository repository;

    public LocaleViewModel(Application application) {
        super(application);
        this.repository = new LocaleRepository(application);
    }

    public LiveData<LocaleVO> findByKey(String iso, String key){
        return this.repository.findByKey(iso, key);
    }

    public LiveData<List<LocaleVO>> findByKeys(String iso, String[] keys){
        return this.repository.findByKeys(iso, keys);
    }

}
