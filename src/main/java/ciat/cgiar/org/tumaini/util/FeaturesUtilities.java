/*
 * Reports whether the device has a connected active network, read from the ConnectivityManager
 * system service.
 */
package ciat.cgiar.org.tumaini.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FeaturesUtilities {

    /**
     * True when the active network is connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as the offline tests set up, counts as no internet.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
