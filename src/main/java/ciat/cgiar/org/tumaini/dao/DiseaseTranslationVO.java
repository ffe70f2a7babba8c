/*
 * Maps one row of tbl_disease_translation to an immutable object that Room builds through the
 * constructor and reads through the getters. The key is the pair of language and disease code, so
 * one code can have a row in each language.
 */
package ciat.cgiar.org.tumaini.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * One disease in one language. Serializable, as RecommendationsFragment passes it in its arguments.
 */
@Entity(tableName = "tbl_disease_translation", primaryKeys = {"lang", "diseaseCode"})
public class DiseaseTranslationVO implements Serializable {

    @NonNull
    private final String lang;
    // Stored in the diseaseCode column, the name that the DAO's queries and its cursor converter
    // use.
    @ColumnInfo(name = "diseaseCode")
    @NonNull
    private final String disId;
    // Stored in the diseaseName column, which findByName compares without regard to case.
    @ColumnInfo(name = "diseaseName")
    private final String name;
    private final String description;
    private final String symptoms;
    private final String control;

    public DiseaseTranslationVO(@NonNull String lang, @NonNull String disId, String name, String description, String symptoms, String control) {
        this.lang = lang;
        this.disId = disId;
        this.name = name;
        this.description = description;
        this.symptoms = symptoms;
        this.control = control;
    }

    @NonNull
    public String getLang() {
        return lang;
    }

    @NonNull
    public String getDisId() {
        return disId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getControl() {
        return control;
    }
}
