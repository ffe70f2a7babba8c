/*
 * Exposes disease translation lookups to UI code. Each request, keyed by an iso code, goes
 * straight to a DiseaseTranslationRepository, and the repository's LiveData is returned unchanged;
 * nothing is cached here, so each call yields whatever LiveData the repository builds.
 */
package ciat.cgiar.org.tumaini.models;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ciat.cgiar.org.tumaini.dao.DiseaseTranslationRepository;
import ciat.cgiar.org.tumaini.dao.DiseaseTranslationVO;

import java.util.List;

public class DiseaseTranslationViewModel extends AndroidViewModel {

    /**
     * Built once per ViewModel from the Application, so it lives as long as this ViewModel.
     */
    private final DiseaseTranslationRepository repository;

    public DiseaseTranslationViewModel(Application application) {
        super(application);
        this.repository = new DiseaseTranslationRepository(application);
    }

    public LiveData<List<DiseaseTranslationVO>> getDiseases(String iso){
        return repository.getDiseases(iso);
    }

    public LiveData<DiseaseTranslationVO> findDisease(String iso, String name){
        return this.repository.findByName(iso, name);
    }

    public LiveData<DiseaseTranslationVO> findDiseaseById(String iso, String id){
        return this.repository.findById(iso, id);
    }

    public LiveData<List<DiseaseTranslationVO>> findDiseases(String iso, String[] codes){
        return this.repository.findByCodes(iso, codes);
    }

}
