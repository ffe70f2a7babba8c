/*
 * Room access to tbl_Disease: observable reads of every row or of one row by id, and a batch
 * insert that aborts when a row conflicts with an existing one.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DiseaseDao {

    @Query("SELECT * FROM tbl_Disease")
    LiveData<List<DiseaseVO>> getAll();
    @Query("SELECT * FROM tbl_Disease where id= :ID LIMIT 1")
    LiveData<DiseaseVO> findById(int ID);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<DiseaseVO> dataList);

}
