/*
 * Classifies the current connection as 2 for Wi-Fi, 1 for mobile data or 0 for none, both on each
 * connectivity broadcast and on demand through isOnline. Both paths store the code in
 * Constants.INTERNET_TYPE and pass it to the one registered callback.
 */
package br.com.lorvenor.anpocs.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.lorvenor.anpocs.utils.Constants;

public class InternetControllerReceiver extends BroadcastReceiver {

    /**
     * Because it is static, one listener serves every receiver instance and isOnline; setCallback
     * replaces any earlier listener, and passing null stops notifications.
     */
    public static InternetControllerCallback internetControllerCallback;

    public static void setCallback(final InternetControllerCallback internetControllerCallback){
        InternetControllerReceiver.internetControllerCallback = internetControllerCallback;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        int connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is tested first, so when Wi-Fi and mobile are both connected the result is 2. A
        // network counts only if it is both available and in the CONNECTED state.
        if(wifiNetwork != null && wifiNetwork.isAvailable() && wifiNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            connected = 2;

        }else if(mobileNetwork != null && mobileNetwork.isAvailable() && mobileNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED){
            connected = 1;

        }else{
            connected = 0;
        }

        // Written before the callback runs, so a listener that reads INTERNET_TYPE sees the new
        // value.
        Constants.INTERNET_TYPE = connected;

        if(internetControllerCallback != null)
            internetControllerCallback.onInternetChanged(connected);

    }

    public interface InternetControllerCallback{
        public void onInternetChanged(int type);
    }

    /**
     * Uses the same classification as onReceive, but it also returns true for codes 1 and 2. It
     * notifies the callback even when the connection has not changed.
     */
    public static boolean isOnline(final Context context){
        //Initiate Connection classes
        int connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Check the WiFi, Mobile Data or Offline
        if(wifiNetwork != null && wifiNetwork.isAvailable() && wifiNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            connected = 2;

        }else if(mobileNetwork != null && mobileNetwork.isAvailable() && mobileNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED){
            connected = 1;

        }else{
            connected = 0;
        }

        //Set the Internet Type
        Constants.INTERNET_TYPE = connected;

        //Update the status of internet in real-time
        if(internetControllerCallback != null)
            internetControllerCallback.onInternetChanged(connected);

        // Return true if the connected is not equal to 0
        return connected != 0;
    }
}
