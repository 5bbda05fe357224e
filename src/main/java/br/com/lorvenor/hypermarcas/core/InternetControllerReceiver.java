/*
 * Reads the current connection type, stores its code in the shared Constants.INTERNET_TYPE and
 * passes it to a single static listener. The broadcast entry point and the static isOnline check
 * run the same detection, so either one refreshes the shared value and notifies the listener.
 */
package br.com.lorvenor.hypermarcas.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.lorvenor.hypermarcas.utils.Constants;

public class InternetControllerReceiver extends BroadcastReceiver {

    /**
     * There is one static listener for the whole process; setting a new one replaces the old, and
     * it stays referenced until it is set to null.
     */
    public static InternetControllerCallback internetControllerCallback;
    @Override
    public void onReceive(Context context, Intent intent) {

        // 0 = no connection, 1 = mobile, 2 = wifi
        int internetType = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is tested first, so when both networks are connected the result is Wi-Fi. A
        // network that is available but still connecting counts as no connection.
        if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            internetType = 2;

        } else if (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            internetType = 1;
        }

        Constants.INTERNET_TYPE = internetType;

        // The listener is told on every broadcast, even when the connection type has not changed.
        if (internetControllerCallback != null)
            internetControllerCallback.onInternetChanged(internetType);

    }

    // Returns true when there is a connection
    public static boolean isOnline(Context context) {

        // 0 = no connection, 1 = mobile, 2 = wifi
        int internetType = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            internetType = 2;
        } else if (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            internetType = 1;
        }

        // Checking connectivity here also overwrites the shared type and fires the listener, just
        // as a broadcast does.
        Constants.INTERNET_TYPE = internetType;

        if (internetControllerCallback != null)
            internetControllerCallback.onInternetChanged(internetType);

        return internetType != 0;
    }

    /**
     * Passing null removes the listener.
     */
    public static void setCallback(InternetControllerCallback callback) {
        internetControllerCallback = callback;
    }

    public interface InternetControllerCallback {
        public void onInternetChanged(int connectionType);
    }
}
