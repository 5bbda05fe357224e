/*
 * Syncs the list of maps with the web service and then either shows them or opens the only one.
 * webserviceParse sends the timestamp of the newest stored MapServer row and applies the returned
 * deletions, inserts and updates to the local Map table in one transaction. After the sync, or
 * from local data if the request fails, populateList reads all maps ordered by MapOrder. With
 * exactly one map it replaces this screen with that map, with several it shows a clickable list,
 * and with none it shows a toast.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.MapListAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Map.Map;
import br.com.lorvenor.hypermarcas.entities.Map.MapServer;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MapListFragment extends RoboFragment {

    @InjectView(R.id.maplist_list)                  private ListView        listView;
    @InjectView(R.id.maplist_txt_title)             private TextView        txtTitle;

    @Inject                                         private WebserviceConsumer     webserviceConsumer;

    /**
     * Shown by webserviceParse and dismissed by the callbacks once the list is filled.
     */
    private ProgressDialog      progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_maplist, container, false);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webserviceParse();
        MWGTypeface.setTypeface(getActivity(), txtTitle);

    }

    //==============================================================================================
    //      REST
    //----------------------------------------------------------------------------------------------

    private void webserviceParse() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // Stays 0 when no MapServer row is stored yet. Otherwise the timestamp of the newest stored
        // row is sent.
        long timeStamp = 0;
        // Ordering by Id descending and taking a single row gives the MapServer saved last.
        MapServer mapServerSelect = new Select().from(MapServer.class).orderBy("Id DESC").executeSingle();
        if (mapServerSelect != null) {
            timeStamp = mapServerSelect.getTimestamp();
        }

        // The response carries map records with a deletion flag; the loop below turns them into
        // local changes.
        webserviceConsumer.setupInterface.getMap(timeStamp, new Callback<MapServer>() {
            @Override
            public void success(MapServer mapServer, Response response) {

                Log.d("", "------ webserviceParse MapFragment = " + mapServer);
                // Every delete, insert, update and the MapServer save commit together. If anything
                // throws before setTransactionSuccessful, endTransaction in the finally block
                // rolls all of them back.
                ActiveAndroid.beginTransaction();
                try {

                    for (Map map : mapServer.getMap()) {

                        // A flag of 1 deletes the local row with the same MapId; if no such row
                        // exists nothing happens.
                        if (map.getFlagDeleted() == 1) {

                            Map selectMap = new Select().from(Map.class).where("MapId = ?", map.getMapId()).executeSingle();
                            if (selectMap != null) {
                                selectMap.delete();
                            }

                        } else {

                            Map selectMap = new Select().from(Map.class).where("MapId = ?", map.getMapId()).executeSingle();

                            // A MapId not yet stored is inserted as received. A known one has its
                            // fields copied onto the existing row, so that row keeps its local Id
                            // and no duplicate is created.
                            if (selectMap == null) {
                                map.save();
                            } else {

                                selectMap.setMapId(map.getMapId());
                                selectMap.setUrl(map.getUrl());
                                selectMap.setFlagDeleted(map.getFlagDeleted());
                                selectMap.setTitle(map.getTitle());
                                selectMap.setOrder(map.getOrder());

                                selectMap.save();

                            }

                        }

                    }

                    // Saving the MapServer stores its timestamp, which the next call picks up
                    // through the Id DESC query above.
                    mapServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {

                    ActiveAndroid.endTransaction();

                    // Once the screen has been left, its dialog and list went with it.
                    if (getActivity() != null) {
                        // The list is read back from the database rather than taken from the
                        // response, so it holds every stored map in MapOrder order.
                        List<Map> maps = new Select().all().from(Map.class).orderBy("MapOrder").execute();
                        populateList(maps);

                        progressDialog.dismiss();
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // After the fragment is detached nothing is shown or dismissed.
                if (getActivity() == null) return;

                progressDialog.dismiss();

                // With no network result the maps already stored are shown instead.
                List<Map> maps = new Select().all().from(Map.class).orderBy("MapOrder").execute();

                if (maps != null) {
                    populateList(maps);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_map_toast_get_error), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    //==============================================================================================
    //      LIST
    //----------------------------------------------------------------------------------------------

    private void populateList(final List<Map> maps) {

        // One map skips the list: this fragment is taken off the back stack and the map opens
        // directly, so going back does not return to a one-item list.
        if (maps.size() == 1) {

            ((NavigationActivity)getActivity()).removeFragmentFromBackStack(this);
            changeToMap(maps.get(0));

        } else if (maps.size() > 1) {

            MapListAdapter mapListAdapter = new MapListAdapter(getActivity(), maps);
            listView.setAdapter(mapListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the same list that the adapter was built from, so the
                    // tapped row maps to the same Map.
                    changeToMap(maps.get(i));
                }
            });

        } else {
            Toast.makeText(getActivity(), "Nenhum mapa cadastrado!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens a MapFragment with the chosen Map passed as a Serializable under the "Map" key.
     */
    private void changeToMap(Map map) {

        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Map", map);
        fragment.setArguments(bundle);

        ((NavigationActivity)getActivity()).changeFragment(fragment);

    }

}
