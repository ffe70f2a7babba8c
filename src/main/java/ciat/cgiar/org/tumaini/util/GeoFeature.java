/*
 * Holds one GeoJSON feature's type, point geometry and disease property; it has only setters, so
 * every field is filled before serialization.
 */
package ciat.cgiar.org.tumaini.util;

/**
 * A GeoJSON feature, serialized by Gson.
 */
public class GeoFeature {

    private String type;
    private GeoFeatureGeometry geometry;
    private GeoFeatureProperties properties;

    public void setType(String type) {
        this.type = type;
    }

    public void setGeometry(GeoFeatureGeometry geometry) {
        this.geometry = geometry;
    }

    public void setProperties(GeoFeatureProperties properties) {
        this.properties = properties;
    }
}
