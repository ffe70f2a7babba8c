/*
 * Maps one row of tbl_Disease: a disease id as the primary key and a nullable image folder, built
 * through the constructor and read through the getters.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tbl_Disease")
public class DiseaseVO {

    @PrimaryKey
    @NonNull
    private final String id;
    private final String imageFolder;

    public DiseaseVO(@NonNull String id, String imageFolder) {
        this.id = id;
        this.imageFolder = imageFolder;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getImageFolder() {
        return imageFolder;
    }
}
