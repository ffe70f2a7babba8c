package ciat.cgiar.org.tumaini.util;

import android.content.Context;
import android.location.Location;

public class LabelingUtilities {

    private static final double YELLOW_SIGATOKA_MIN_ALTITUDE = 1500;

    /**
     * Black (BS) and yellow (YS) Sigatoka look alike; altitude tells them apart: with a location
     * that has an altitude, either becomes YS at 1,500 m and above and BS below. Any other label,
     * or no altitude, stays as it is.
     */
    public static String getNewLabelBasedOnLoc(String label, Context context, Location location) {
        if (("BS".equals(label) || "YS".equals(label)) && location != null && location.hasAltitude()) {
            return location.getAltitude() >= YELLOW_SIGATOKA_MIN_ALTITUDE ? "YS" : "BS";
        }
        return label;
    }
}
