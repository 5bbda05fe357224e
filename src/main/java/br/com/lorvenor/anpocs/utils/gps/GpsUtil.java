/*
 * Reads the device's last known location and measures the straight-line distance from it to a
 * given coordinate, either as formatted text or as metres.
 */
package br.com.lorvenor.anpocs.utils.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsUtil {

    public static boolean gpsIsEnabled(Context ctx) {
        LocationManager mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Prefers the last GPS fix over the network one whatever their age, and returns null when
     * neither provider has a fix.
     */
    public static Location getLocation(Context ctx) {
        LocationManager mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location locationGPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (locationGPS != null)
            return locationGPS;

        return locationNet;
    }

    public static String distance(Context mContext, double lat1, double lon1) {
        Location mLoc = new Location("");
        mLoc.setLatitude(lat1);
        mLoc.setLongitude(lon1);

        // Stays empty when no location is known.
        String strDistance = "";

        Location loc = getLocation(mContext);
        if (loc != null) {
            float distanceMeters = mLoc.distanceTo(loc);
            float distanceKM = distanceMeters / 1000;

            // Under 1 km the text is whole metres, e.g. 850.4 m gives "850 m"; otherwise
            // kilometres with two decimals, e.g. 2500 m gives "2.50 Km". The default locale sets
            // the decimal mark.
            strDistance = (distanceKM < 1)
                ? String.format("%.0f m", distanceMeters)
                : String.format("%.2f Km", distanceKM);
        }

        return strDistance;
    }

    public static float distanceFloat(Context mContext, double lat1, double lon1) {
        Location mLoc = new Location("");
        mLoc.setLatitude(lat1);
        mLoc.setLongitude(lon1);

        // -1 signals that no location is known, since a real distance is never negative.
        float distance = -1f;

        Location loc = getLocation(mContext);
        if (loc != null) {
            distance = mLoc.distanceTo(loc);
        }

        return distance;
    }
}
