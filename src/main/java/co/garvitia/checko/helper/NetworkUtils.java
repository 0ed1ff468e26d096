/*
 * Reports whether the active network runs over cellular or Wi-Fi, returning false at every step
 * where system data is missing.
 */
package co.garvitia.checko.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkUtils {

    /**
     * Result starts false and is set true only when a transport check passes, so a null manager or
     * a null active network falls through to false.
     */
    public static boolean isNetworkConnected(Context context){
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if(activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                // Capabilities are null when the network went away after getActiveNetwork.
                if (networkCapabilities == null) return result;
                // Any other transport on its own, such as Ethernet, yields false.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
