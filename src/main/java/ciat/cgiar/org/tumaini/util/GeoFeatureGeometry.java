/*
 * The type stays "Point"; only the coordinates array is settable, longitude first.
 */
package ciat.cgiar.org.tumaini.util;

/**
 * A GeoJSON point: [longitude, latitude].
 */
public class GeoFeatureGeometry {

    private final String type = "Point";
    private double[] coordinates;

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }
}
