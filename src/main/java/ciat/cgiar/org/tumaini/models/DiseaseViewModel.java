/*
 * Gives UI code the full disease list and a bulk insert, both delegated to a DiseaseRepository
 * created from the Application.
 */
package ciat.cgiar.org.tumaini.models;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ciat.cgiar.org.tumaini.dao.DiseaseRepository;
import ciat.cgiar.org.tumaini.dao.DiseaseVO;

import java.util.List;

public class DiseaseViewModel  extends AndroidViewModel {

    private DiseaseRepository repository;

    /**
     * Fetched once in the constructor, so getAllDiseases returns the same LiveData instance on
     * every call.
     */
    private LiveData<List<DiseaseVO>> allDiseases;

    public DiseaseViewModel(Application application) {
        super(application);
        this.repository = new DiseaseRepository(application);
        this.allDiseases = repository.getAllDiseases();
    }

    public void insertAll(List<DiseaseVO> diseases) {
        this.repository.insertAll(diseases);
    }

    public LiveData<List<DiseaseVO>> getAllDiseases() {
        return allDiseases;
    }


}
