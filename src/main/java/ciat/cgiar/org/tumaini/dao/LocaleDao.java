/*
 * Room query interface for tbl_locale rows, each holding a language id, key and value; reads
 * return LiveData that refreshes when the table changes.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocaleDao {

    @Insert
    void insertAll(List<LocaleVO> localeVOList);

    @Query("SELECT * FROM tbl_locale")
    LiveData<List<LocaleVO>> getAll();


    /**
     * At most one row comes back even if several share a language and key.
     */
    @Query("SELECT * FROM tbl_locale where lang_id= :langId and `key`=:key LIMIT 1")
    LiveData<LocaleVO> findByKey(String langId, String key);


    @Query("SELECT * FROM tbl_locale where lang_id= :langId and `key`in(:key)")
    LiveData<List<LocaleVO>> findByKeys(String langId, String[] key);

}
