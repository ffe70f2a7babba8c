package ciat.cgiar.org.tumaini.util;

/**
 * A GeoJSON feature collection, serialized by Gson.
 */
public class GeoFeatureBody {

    private final String type = "FeatureCollection";
    private GeoFeature[] features;

    public void setFeatures(GeoFeature[] features) {
        this.features = features;
    }
}
