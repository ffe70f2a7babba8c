/*
 * Carries a feature's single property, the disease, for serialization.
 */
package ciat.cgiar.org.tumaini.util;

public class GeoFeatureProperties {

    private String disease;

    public void setDisease(String disease) {
        this.disease = disease;
    }
}
