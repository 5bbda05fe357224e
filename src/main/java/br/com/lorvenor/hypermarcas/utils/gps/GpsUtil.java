/*
 * Reads location state from the Android LocationManager: whether the GPS provider is on, the last
 * known fix, and the straight-line distance from that fix to a given latitude and longitude. Both
 * distance methods go through getLocation, so they measure from a stored last fix and never
 * request a new one.
 */
package br.com.lorvenor.hypermarcas.utils.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsUtil {
	
	// Metodo para verificar se o GPS está ativado ou não
	public static boolean gpsIsEnabled(Context ctx){
		
		final LocationManager locMan = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
		
		boolean gpsIsEnabled = locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		return gpsIsEnabled;
	}
	
	// Metodo que retorna a última localização do usuário pelo GPS ou, na falta dela, pela rede
    public static Location getLocation(Context ctx) {   
    	
        LocationManager mLocationManager = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);

           Location locationGPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

           Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ;

    		// A GPS fix is preferred. Otherwise the network fix is returned, which is null when
    		// neither provider has one.
    		if ( locationGPS != null) {
    			
    			return locationGPS;
    			
    		} else {
    			return locationNet;
    		}
    	
    }
    
    public static String distance(Context mContext, double latitude, double longitude){
    	
    	Location locationDestiny = new Location("");
        locationDestiny.setLatitude(latitude) ;
    	locationDestiny.setLongitude(longitude) ;
    	
    	Location mLoccation = getLocation(mContext);

        String mDistance = "";
    	
    	if(mLoccation != null){
    		float teste = (float) locationDestiny.distanceTo(mLoccation);
    		
    		float f = teste / 1000;
    		
    		// Under 1 km the result shows whole metres; otherwise it shows kilometres with two
    		// decimals in the default locale. For example, 850 m gives "850 m" and 2340 m gives
    		// "2.34 Km". With no fix, the empty string is returned.
    		if(f < 1){
    			
    			mDistance = String.format("%.0f m", teste);
    			
    		}else{
    			
    			mDistance = String.format("%.2f Km", f);
    		}
    		
    	}
    	
    	return mDistance;
    	
    }
    
    public static float distanceFloat(Context mContext, double latitude, double longitude){
    	
    	Location destinyLocation = new Location("");
    	destinyLocation.setLatitude(latitude) ;
    	destinyLocation.setLongitude(longitude);
    	
    	Location userLocation = getLocation(mContext);
    	// A result of -1 marks that no location was available; otherwise the result is in metres.
    	float result = -1;
    	
    	if(userLocation != null)
    		result = destinyLocation.distanceTo(userLocation);
    
    	return result;
    }
}
