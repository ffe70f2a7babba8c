/*
 * Declares Room queries over tbl_language; LanguageDao_Impl runs them and returns LiveData that
 * refreshes when the table changes.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LanguageDao {

    @Query("SELECT * FROM tbl_language")
    LiveData<List<LanguageVO>> getAll();

    @Query("SELECT * FROM tbl_language where name = :name LIMIT 1")
    LiveData<LanguageVO> findByName(String name);

    @Query("SELECT * FROM tbl_language where id = :id LIMIT 1")
    LiveData<LanguageVO> findById(String id);

    /**
     * A repeated id aborts the insert, and the whole batch is rolled back.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<LanguageVO> languageVOList);

}
