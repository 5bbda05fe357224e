/*
 * Downloads map events for the fragment, keeps a local ActiveAndroid copy in step with them, and
 * wires two buttons that start turn-by-turn navigation to an event in Google Maps or Waze. When
 * the view is ready, webserviceParse sends the timestamp of the newest stored EventMapServer row
 * and applies the returned list inside one transaction: it deletes flagged events, inserts new
 * ones and updates known ones by EventMapId. Whether the request succeeds or fails, setupPins then
 * reads every stored EventMap and points the buttons at it. The Waze button is shown only when
 * getAvailableGPS finds Waze installed.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.EventMap.EventMap;
import br.com.lorvenor.hypermarcas.entities.EventMap.EventMapServer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;

public class NavigationEventFragment extends RoboFragment implements LocationListener {
    private LocationManager locationManager;
    private String provider;
    private Button buttonGMaps;
    private Button buttonWaze;
    @Inject
    private WebserviceConsumer webserviceConsumer;
    private long balloonClickedAt = 0;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public NavigationEventFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two buttons are kept here because setupPins sets their listeners and visibility
        // later, from the web service callback.
        View v = inflater.inflate(R.layout.fragment_navigation_event, container, false);
        this.buttonGMaps = (Button)v.findViewById(R.id.navigationevent_popup_btn_googlemaps);
        this.buttonWaze = (Button)v.findViewById(R.id.navigationevent_popup_btn_waze);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sync runs each time the view is created. Coming back to the fragment sends the
        // request again with the timestamp stored by the last successful sync.
        webserviceParse();
    }

    private void webserviceParse() {
        // Stays 0 when no EventMapServer row has been stored yet. Otherwise it takes the timestamp
        // of the row with the highest local Id.
        long timeStamp = 0;
        EventMapServer eventMapServer = new Select().from(EventMapServer.class).orderBy("Id DESC").executeSingle();
        if (eventMapServer != null){
            timeStamp = eventMapServer.getTimestamp();
        }

        // The request is asynchronous. Retrofit on Android runs the callback on the main thread,
        // so it can touch the buttons directly.
        webserviceConsumer.setupInterface.getEventMap(timeStamp, new Callback<EventMapServer>() {
            @Override
            public void success(EventMapServer eventMapServer, Response response) {
                // All deletes, inserts and updates below go into one transaction. If anything
                // throws before setTransactionSuccessful, endTransaction rolls every one of them
                // back.
                ActiveAndroid.beginTransaction();
                try {
                    for (EventMap eventMap : eventMapServer.getEventMapList()) {
                        // A flag of 1 removes the stored row with the same EventMapId. If no such
                        // row exists, the entry is skipped.
                        if (eventMap.getFlagDeleted() == 1) {
                            EventMap eventMapSelected = new Select().from(EventMap.class).
                                    where("EventMapId = ?", eventMap.getEventMapId()).
                                    executeSingle();
                            if (eventMapSelected != null) {
                                eventMapSelected.delete();
                            }
                        } else {
                            EventMap eventMapSelected = new Select().from(EventMap.class).
                                    where("EventMapId = ?", eventMap.getEventMapId()).
                                    executeSingle();

                            // An unknown EventMapId is saved as a new row. A known one has the
                            // server's fields copied onto the stored row, so that row keeps its
                            // local Id.
                            if (eventMapSelected == null) {
                                eventMap.save();
                            } else {
                                eventMapSelected.setEventMapId(eventMap.getEventMapId());
                                eventMapSelected.setDescription(eventMap.getDescription());
                                eventMapSelected.setTitle(eventMap.getTitle());
                                eventMapSelected.setLatitude(eventMap.getLatitude());
                                eventMapSelected.setLongitude(eventMap.getLongitude());
                                eventMapSelected.setFlagDeleted(eventMap.getFlagDeleted());
                                eventMapSelected.save();
                            }
                        }
                    }
                    // Saving the server record gives the next call its timestamp.
                    eventMapServer.save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    // This runs in finally, so the pins are set up even if the loop threw. The
                    // data shown is whatever remains after a commit or a rollback.
                    List<EventMap> eventMapList = new Select().all().from(EventMap.class).execute();
                    setupPins(eventMapList);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // When the request fails, the events saved by earlier syncs are used instead.
                Log.e("", "--- error = " + error.getMessage());

                List<EventMap> eventMapList = new Select().all().from(EventMap.class).execute();

                if (eventMapList != null){
                    setupPins(eventMapList);
                }
            }
        });
    }

    private void setupPins(List<EventMap> eventMapList){
        // setOnClickListener replaces any earlier listener. After the loop both buttons target the
        // last EventMap in the list, and an empty list leaves them with no listener.
        for (int i = 0; i < eventMapList.size(); i++) {
            final EventMap eventMap = eventMapList.get(i);
            // The installed-app check is repeated for every event.
            List<String> availableGPS = getAvailableGPS();
            this.buttonGMaps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateWithGoogleMaps(eventMap.getLatitude(), eventMap.getLongitude());
                }
            });
            // Waze is wired and shown only when its launch intent was found. Otherwise the button
            // is removed from the layout with GONE.
            if (availableGPS.contains("Waze")) {
                this.buttonWaze.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateWithWaze(eventMap.getLatitude(), eventMap.getLongitude());
                    }
                });
                this.buttonWaze.setVisibility(View.VISIBLE);
            } else {
                this.buttonWaze.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Detects the apps by asking the PackageManager for a launch intent for each package name. Any
     * exception, such as a missing activity, is swallowed, and the list keeps whatever was found
     * before it.
     */
    private List<String> getAvailableGPS() { // check for installed GPS navigation apps
        List<String> gps = new ArrayList<String>();
        try {
            PackageManager pm = getActivity().getPackageManager();

            Intent intent = pm.getLaunchIntentForPackage("com.google.android.apps.maps");
            if (intent != null) {
                gps.add("Google Maps");
            }
            intent = pm.getLaunchIntentForPackage("com.waze");
            if (intent != null) {
                gps.add("Waze");
            }
        } catch(Exception e){}
        return gps;
    }

    private void navigateWithWaze(double latitude, double longitude) {
        // The Waze button is only given this listener when getAvailableGPS found Waze. This launch
        // intent is then reused, with its data replaced by a waze: URI.
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.waze");
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String parseValue = "waze://?ll=";
        String parseValueWaze = "&navigate=yes";
        i.setData(Uri.parse(parseValue + String.valueOf(latitude) + "," + String.valueOf(longitude + parseValueWaze)));
        getActivity().startActivity(i);
    }

    private void navigateWithGoogleMaps(double latitude, double longitude){
        // No package is set, so Android picks whichever installed app handles the
        // google.navigation scheme. For example, 1.0 and 2.0 give "google.navigation:q=1.0,2.0".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+latitude+","+longitude));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
}
