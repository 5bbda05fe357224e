/*
 * Fetches event map points from the web service, merges them into the local EventMap table and
 * points two navigation buttons at their coordinates. onViewCreated calls webserviceParse, which
 * sends the timestamp of the newest stored EventMapServer row. Both the success and the failure
 * callback end in setupPins with every stored EventMap row. setupPins asks getAvailableGPS which
 * apps can launch, always wires Google Maps and wires Waze only when it is installed. Each click
 * builds a navigation intent from an event's latitude and longitude.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.EventMap.EventMap;
import br.com.lorvenor.anpocs.entities.EventMap.EventMapServer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;

public class NavigationEventFragment extends RoboFragment implements LocationListener
{
    @Inject
    private WebserviceConsumer webserviceConsumer;

    private LocationManager locationManager;
    private String provider;

    private Button buttonGMaps;
    private Button buttonWaze;

    private long balloonClickedAt = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
        }
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_navigation_event, container, false);

        buttonGMaps = (Button) v.findViewById(R.id.navigationevent_popup_btn_googlemaps);
        buttonWaze = (Button) v.findViewById(R.id.navigationevent_popup_btn_waze);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        webserviceParse();
    }



    private void webserviceParse()
    {
        // Stays 0 when no EventMapServer row has been stored yet, and 0 is then what the request
        // sends.
        long timeStamp = 0;
        // Id DESC with executeSingle takes the most recently inserted server record, whose
        // timestamp marks the last successful sync.
        final EventMapServer eventMapServer = new Select().from(EventMapServer.class).orderBy("Id DESC").executeSingle();
        if (eventMapServer != null)
        {
            timeStamp = eventMapServer.getTimestamp();
        }
        webserviceConsumer.setupInterface.getEventMap(timeStamp, new Callback<EventMapServer>()
        {
            @Override
            public void success(final EventMapServer eventMapServer, Response response)
            {
                // All deletes, inserts and updates run in one transaction; unless
                // setTransactionSuccessful is reached before endTransaction, the whole batch is
                // rolled back.
                ActiveAndroid.beginTransaction();
                try
                {

                    // Rows are matched by EventMapId, not by the local Id. Flag 1 deletes the
                    // stored match if there is one; any other flag inserts a new row or overwrites
                    // the stored one field by field.
                    for (final EventMap eventMap : eventMapServer.getEventMapList())
                    {
                        if (eventMap.getFlagDeleted() == 1)
                        {
                            EventMap eventMapSelect = new Select().from(EventMap.class).where("EventMapId = ?", eventMap.getEventMapId()).executeSingle();
                            if (eventMapSelect != null)
                            {
                                eventMapSelect.delete();
                            }
                        }
                        else
                        {
                            EventMap eventMapSelect = new Select().from(EventMap.class).where("EventMapId = ?", eventMap.getEventMapId()).executeSingle();
                            if (eventMapSelect == null)
                            {
                                eventMap.save();
                            }
                            else
                            {
                                // Updating the stored row instead of saving the incoming object
                                // keeps one local row per EventMapId.
                                eventMapSelect.setEventMapId(eventMap.getEventMapId());
                                eventMapSelect.setDescription(eventMap.getDescription());
                                eventMapSelect.setTitle(eventMap.getTitle());
                                eventMapSelect.setLatitude(eventMap.getLatitude());
                                eventMapSelect.setLongitude(eventMap.getLongitude());
                                eventMapSelect.setFlagDeleted(eventMap.getFlagDeleted());
                                eventMapSelect.save();
                            }
                        }

                    }
                    // Saving the server record stores the timestamp that the next webserviceParse
                    // call will send; it is rolled back with the rest if the loop throws.
                    eventMapServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                }
                finally
                {
                    // Pins are set up in finally, so they come from what the table holds after the
                    // commit or the rollback, even when the merge threw; the exception still
                    // propagates after setupPins runs.
                    ActiveAndroid.endTransaction();

                    List<EventMap> eventMapListSelect = new Select().all().from(EventMap.class).execute();
                    setupPins(eventMapListSelect);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                Log.e("", "--- error = " + error.getMessage());
                // On a network error the rows from an earlier sync are used, so the buttons still
                // get coordinates offline.
                List<EventMap> eventMapListSelect = new Select().all().from(EventMap.class).execute();
                if (eventMapListSelect != null)
                {
                    setupPins(eventMapListSelect);
                }

            }
        });
    }

    private void setupPins( final List<EventMap> eventMapList)
    {

        // Each pass replaces the listeners set by the previous one, so the buttons end up pointing
        // at the last row in the list. An empty list leaves both buttons without listeners and
        // leaves the Waze visibility unchanged.
        for (int i = 0; i < eventMapList.size(); i++)
        {

            final EventMap eventMap = eventMapList.get(i);

            List<String> availableGPSsystems = getAvailableGPS();

            buttonGMaps.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    navigateWithGoogleMaps(eventMap.getLatitude(), eventMap.getLongitude());

                }
            });

            // Waze is offered only when its launch intent exists, and navigateWithWaze calls
            // methods on that intent.
            if (availableGPSsystems.contains("Waze"))
            {

                buttonWaze.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        navigateWithWaze(eventMap.getLatitude(), eventMap.getLongitude());
                    }
                });
                buttonWaze.setVisibility(View.VISIBLE);
            }
            else
            {
                buttonWaze.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The LocationListener callbacks are empty, so location events have no effect here.
     */
    @Override public void onLocationChanged(Location location) { }
    @Override public void onStatusChanged(String s, int i, Bundle bundle) { }
    @Override public void onProviderEnabled(String s) { }
    @Override public void onProviderDisabled(String s) { }

    /**
     * Any exception, such as from getActivity() returning null once the fragment is detached, is
     * swallowed. The method then returns the names found so far, possibly none, and an empty list
     * hides the Waze button.
     */
    private List<String> getAvailableGPS()
    {
        List<String> availableGPS = new ArrayList<String>();
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent intentGoogle = packageManager.getLaunchIntentForPackage("com.google.android.apps.maps");
            if(null != intentGoogle)
            {
                availableGPS.add("Google Maps");
            }
            Intent intentWaze = packageManager.getLaunchIntentForPackage("com.waze");
            if( null != intentWaze)
            {
                availableGPS.add("Waze");
            }
        } catch (Exception e) {

        }
        return availableGPS;
    }

    private void navigateWithWaze(double latitude, double longitude)
    {
        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.waze");
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String parseValue = "waze://?ll=";
        String parseValueWaze = "&navigate=yes";
        i.setData(Uri.parse(parseValue+String.valueOf(latitude)+","+String.valueOf(longitude + parseValueWaze)));
        getActivity().startActivity(i);
    }

    private void navigateWithGoogleMaps(double latitude, double longitude)
    {
        // For -23.5 and -46.6 the URI is google.navigation:q=-23.5,-46.6. No package is set, so
        // any app handling that scheme can open it.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q="+ latitude + "," + longitude));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);

    }
}
