/*
 * Shows the user's contacts, the locally stored NetworkingList rows with IsMyContact = 1, and
 * keeps them in step with the server. The list is first drawn from the local table when the view
 * is created. On each resume the newest stored sync timestamp is sent with the profile id, and the
 * returned entries are merged into the table in one transaction. The list is then rebuilt from the
 * table. Tapping a row passes that row as a parcelable to a detail fragment opened through
 * NavigationActivity.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.adapters.NetworkingSearchAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * A simple {@link Fragment} subclass.
 */
public class NetworkingFriendsListFragment extends RoboFragment {

    /**
     * Bound by RoboGuice to the layout's list view; initList replaces its adapter and click
     * listener on every call.
     */
    @InjectView(R.id.listview)
    private ListView listView;

    @Inject
    private WebserviceConsumer webserviceConsumer;


    public NetworkingFriendsListFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_networking_friends_list, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Draws the cached contacts right away so the screen is filled before the network sync in
        // onResume answers.
        List<NetworkingList> networkingLists = new Select().from(NetworkingList.class).where("IsMyContact = '1'").execute();
        initList(networkingLists);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so coming back from the detail screen also
        // triggers a sync.
        webserviceConsume();
    }

    private void initList(final List<NetworkingList> networkingLists) {
        final NetworkingSearchAdapter networkingSearchAdapter = new NetworkingSearchAdapter(getActivity(), networkingLists);
        listView.setAdapter(networkingSearchAdapter);

        // The listener captures the same list the adapter was built from, so a clicked position
        // indexes the row that is shown; each initList call replaces both together.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final NetworkingList networkingList = networkingLists.get(position);

                final Bundle bundle = new Bundle();
                // The detail fragment receives the row under the key "NetworkingList".
                bundle.putParcelable("NetworkingList", networkingList);

                final NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                networkPendingRequestsDetailFragment.setArguments(bundle);

                ((NavigationActivity) getActivity()).changeFragment(networkPendingRequestsDetailFragment);
            }
        });
    }


    private void webserviceConsume() {
        // Stays 0 when no sync record has been stored yet, and the request is then sent with 0.
        long timestamp = 0;

        // ROWID DESC picks the record inserted last, which is the one the success callback saves,
        // so each sync sends the timestamp of the previous response.
        NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();
        if (networkingListServer != null) {
            timestamp = networkingListServer.getTimestamp();
        }

        final ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(), timestamp, new Callback<NetworkingListServer>() {
            @Override
            public void success(NetworkingListServer networkingListServer, Response response) {
                // The deletes, upserts and the save of the response record share one SQLite
                // transaction; if anything throws before setTransactionSuccessful, endTransaction
                // rolls all of them back.
                ActiveAndroid.beginTransaction();
                try {
                    for (NetworkingList networkingList : networkingListServer.getNetworkingLists()) {
                        // Entries flagged 1 remove the local row with the same IdNetwork; if no
                        // such row exists the entry is ignored.
                        if (networkingList.getFlagDeleted() == 1) {
                            final NetworkingList networkingList1 = new Select().from(NetworkingList.class).where("IdNetwork = ?", networkingList.getIdNetwork()).executeSingle();
                            if (networkingList1 != null) {
                                networkingList1.delete();
                            }
                        } else {
                            // An upsert keyed by IdNetwork: unknown ids are inserted as new rows,
                            // and known ids get the server fields copied onto the existing row so
                            // its local row id is kept.
                            final NetworkingList networkingListSaved = new Select().from(NetworkingList.class).where("IdNetwork = ?", networkingList.getIdNetwork()).executeSingle();
                            if (networkingListSaved == null) {
                                networkingList.save();
                            } else {
                                networkingListSaved.setIdNetwork(networkingList.getIdNetwork());
                                networkingListSaved.setName(networkingList.getName());
                                networkingListSaved.setCompany(networkingList.getCompany());
                                networkingListSaved.setJobTitle(networkingList.getJobTitle());
                                networkingListSaved.setPhone(networkingList.getPhone());
                                networkingListSaved.setMobilePhone(networkingList.getMobilePhone());
                                networkingListSaved.setEmail(networkingList.getEmail());
                                networkingListSaved.setIsMyContact(networkingList.getIsMyContact());
                                networkingListSaved.setIsPending(networkingList.getIsPending());
                                networkingListSaved.setFlagDeleted(networkingList.getFlagDeleted());
                                networkingListSaved.setIsVisible(networkingList.getIsVisible());
                                networkingListSaved.setDescription(networkingList.getDescription());
                                networkingListSaved.save();
                            }
                        }
                    }
                    // Storing the response record makes its timestamp the one read back by the
                    // query above on the next sync.
                    networkingListServer.save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // In finally, so the list is rebuilt from the table even when the merge threw;
                    // the exception still propagates afterwards.
                    ActiveAndroid.endTransaction();

                    // Uses the same contact filter as the cached load in onViewCreated, so rows
                    // whose IsMyContact changed drop in or out of the list.
                    final List<NetworkingList> networkingLists = new Select().all().from(NetworkingList.class).where("IsMyContact = ?", 1).execute();
                    initList(networkingLists);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

}
