/*
 * Room queries on tbl_disease_translation, each limited to one language. The reads return LiveData
 * that Room refreshes when the table changes, and the batch insert aborts when a row conflicts
 * with an existing one.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DiseaseTranslationDao {

    @Query("SELECT * FROM tbl_disease_translation where lang= :lang")
    LiveData<List<DiseaseTranslationVO>> getAll(String lang);

    /**
     * Runs the same SQL as getAll.
     */
    @Query("SELECT * FROM tbl_disease_translation where lang= :lang")
    LiveData<List<DiseaseTranslationVO>> findByLang(String lang);

    /**
     * COLLATE NOCASE covers only the code comparison, so code matches ignore case while lang must
     * match exactly. LIMIT 1 gives the first match, or null if none matches.
     */
    @Query("SELECT * FROM tbl_disease_translation where lang= :lang and diseaseCode = :id   COLLATE NOCASE LIMIT 1")
    LiveData<DiseaseTranslationVO> findById(String lang, String id);

    @Query("SELECT * FROM tbl_disease_translation where lang= :lang and diseaseName = :name  COLLATE NOCASE LIMIT 1")
    LiveData<DiseaseTranslationVO> findByName(String lang, String name);

    /**
     * Room expands the array into one placeholder per code, and an empty array matches no rows.
     */
    @Query("SELECT * FROM tbl_disease_translation where lang= :lang and diseaseCode in (:codes)")
    LiveData<List<DiseaseTranslationVO>> findByCodes(String lang, String [] codes);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<DiseaseTranslationVO> dataList);

}
