/*
 * Maps one row of tbl_locale, which holds a value for a key in one language. The primary key is
 * the pair of lang_id and key, so each key has at most one value per language.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "tbl_locale", primaryKeys = {"lang_id", "key"})
public class LocaleVO {

    @ColumnInfo(name = "lang_id")
    @NonNull
    private final String langId;
    @NonNull
    private final String key;
    private final String value;

    public LocaleVO(@NonNull String langId, @NonNull String key, String value) {
        this.langId = langId;
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getLangId() {
        return langId;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
