/*
 * Lists pending networking requests from the local NetworkingList table and refreshes that table
 * from the server on every resume. The view is first filled from cached rows with IsPending = '1'.
 * onResume then asks for changes since the timestamp of the last saved NetworkingListServer reply,
 * applies deletions, inserts and updates keyed by IdNetwork in one transaction, and saves the
 * reply so its timestamp becomes the next starting point. The list is then rebuilt if the fragment
 * still has a view. Tapping a row opens the detail screen with that row passed as a parcelable
 * argument.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.NetworkingSearchAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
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

public class NetworkingPendingRequestsFragment extends RoboFragment {

    @InjectView(R.id.listview)
    private ListView listView;
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_pending_resquests, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached rows are shown at once, before the network reply that onResume asks for arrives.
        List<NetworkingList> networkingListSelect = new Select()
                .from(NetworkingList.class)
                .where("IsPending = '1'")
                .execute();
        initList(networkingListSelect);

    }

    @Override
    public void onResume() {
        super.onResume();
        webserviceConsume();
    }

    /**
     * The click listener captures this list, so each position indexes the same list the adapter
     * was built from; every call replaces both the adapter and the listener.
     */
    private void initList(final List<NetworkingList> networkingLists) {
        NetworkingSearchAdapter networkingSearchAdapter = new NetworkingSearchAdapter(getActivity(), networkingLists);
        listView.setAdapter(networkingSearchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NetworkingList networkingList = networkingLists.get(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("NetworkingList",networkingList);
                // Both branches build the same detail fragment with the same bundle, so the
                // IsMyContact value does not change where the tap leads.
                if (networkingList.getIsMyContact() == 1) {
                    NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                    networkPendingRequestsDetailFragment.setArguments(bundle);
                    ((NavigationActivity) getActivity()).changeFragment(networkPendingRequestsDetailFragment);
                }else{
                    NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                    networkPendingRequestsDetailFragment.setArguments(bundle);
                    ((NavigationActivity) getActivity()).changeFragment(networkPendingRequestsDetailFragment);
                }

            }
        });
    }

    private void webserviceConsume(){
        // When no earlier reply is stored, 0 is sent as the timestamp.
        long currentTimeStamp = 0;
        // ROWID DESC picks the most recently inserted reply, whose timestamp serves as the sync
        // point.
        NetworkingListServer networkingListServer = new Select()
                .all()
                .from(NetworkingListServer.class)
                .orderBy("ROWID DESC")
                .executeSingle();

        if (networkingListServer != null) {
            currentTimeStamp = networkingListServer.getTimestamp();
        }
        ProfileNetwork profileNetwork = new Select()
                .from(ProfileNetwork.class)
                .executeSingle();
        // Requires a stored ProfileNetwork row, because the profile id sent with the request is
        // read from it.
        webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(),currentTimeStamp, new Callback<NetworkingListServer>() {
            @Override
            public void success(NetworkingListServer networkingListServer, Response response) {
                ActiveAndroid.beginTransaction();
                try {
                    // Each item is matched to a local row by IdNetwork. Items flagged as deleted
                    // remove that row if it exists; any other item is either saved as a new row or
                    // has its fields copied onto the existing one, so each IdNetwork keeps a
                    // single local row.
                    for (NetworkingList item : networkingListServer.getNetworkingLists()) {
                        NetworkingList networkingList;
                        if (item.getFlagDeleted() == 1) {
                            networkingList = new Select()
                                    .from(NetworkingList.class)
                                    .where("IdNetwork = ?", item.getIdNetwork())
                                    .executeSingle();
                            if (networkingList != null) {
                                networkingList.delete();
                            }
                        } else {
                            networkingList = new Select()
                                    .from(NetworkingList.class)
                                    .where("IdNetwork = ?", item.getIdNetwork())
                                    .executeSingle();

                            if (networkingList == null) {
                                networkingList = item;
                                networkingList.save();
                            } else {
                                networkingList.setIdNetwork(item.getIdNetwork());
                                networkingList.setName(item.getName());
                                networkingList.setCompany(item.getCompany());
                                networkingList.setJobTitle(item.getJobTitle());
                                networkingList.setPhone(item.getPhone());
                                networkingList.setMobilePhone(item.getMobilePhone());
                                networkingList.setEmail(item.getEmail());
                                networkingList.setIsMyContact(item.getIsMyContact());
                                networkingList.setIsPending(item.getIsPending());
                                networkingList.setFlagDeleted(item.getFlagDeleted());
                                networkingList.setIsVisible(item.getIsVisible());
                                networkingList.setDescription(item.getDescription());
                                networkingList.save();
                            }
                        }
                    }

                    // The reply is saved last so that the next request uses its timestamp. Because
                    // the transaction is marked successful only after every write, an exception
                    // rolls back the rows and the timestamp together.
                    networkingListServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                }

                finally {
                    ActiveAndroid.endTransaction();
                    // The reply can arrive after the fragment has left the screen; this check
                    // keeps the list from being rebuilt without a view. Being in finally, the
                    // rebuild also runs after a rolled-back sync.
                    if (getActivity() != null && getView() != null) {
                        List<NetworkingList> networkingLists = new Select()
                                .all()
                                .from(NetworkingList.class)
                                .where("IsPending = '1'")
                                .execute();
                        initList(networkingLists);
                    }
                }
            }

            // On failure the cached list stays as it was shown.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
