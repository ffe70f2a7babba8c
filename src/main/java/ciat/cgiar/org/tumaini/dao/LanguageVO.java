/*
 * Maps one row of tbl_language: a non-null id as the primary key and an optional display name,
 * built by Room through the constructor and read through the getters.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tbl_language")
public class LanguageVO {

    @PrimaryKey
    @NonNull
    private final String id;
    private final String name;

    public LanguageVO(@NonNull String id, String name) {
        this.id = id;
        this.name = name;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
