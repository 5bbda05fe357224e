/*
 * Shows the user's contacts from the local ActiveAndroid database and refreshes them from the web
 * service each time the fragment resumes. On view creation, rows flagged IsMyContact are read and
 * bound to the list at once. On resume, the latest stored server timestamp and the profile id are
 * sent to getNetworkList. The response is merged into the local table in one transaction: rows
 * flagged deleted are removed, unknown rows are inserted and known rows are overwritten field by
 * field. The table is then queried again and rebound, and tapping a row opens a detail fragment
 * with that row as its argument.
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

public class NetworkingFriendsListFragment extends RoboFragment
{
    /**
     * Supplied by RoboGuice injection; its setupInterface carries the network-list request.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Bound by RoboGuice once the view exists, so it is usable from onViewCreated onward.
     */
    @InjectView(R.id.listview)
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_networking_friends_list, container, false);
        // Applies the app typeface across the inflated tree; the cast relies on the layout root
        // being a ViewGroup.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Shows cached contacts right away, before the server refresh started in onResume answers.
        List<NetworkingList> networkingListSelect = new Select().from(NetworkingList.class)
                .where("IsMyContact = '1'")
                .execute();

        initList(networkingListSelect);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so coming back to this screen pulls changes made since the last
        // sync.
        webserviceConsume();
    }

    /**
     * Sets a new adapter on each call; the click listener captures this same list, so a clicked
     * position maps to the row shown there.
     */
    private void initList(final List<NetworkingList> networkingLists)
    {
        NetworkingSearchAdapter networkingSearchAdapter = new NetworkingSearchAdapter(getActivity(), networkingLists);
        listView.setAdapter(networkingSearchAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                NetworkingList networkingList = networkingLists.get(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("NetworkingList", networkingList);
                NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                networkPendingRequestsDetailFragment.setArguments(bundle);

                ((NavigationActivity) getActivity()).changeFragment(networkPendingRequestsDetailFragment);
            }
        });
    }

    private void webserviceConsume()
    {
        // Stays zero when no server response was stored yet, as on first run, so the request asks
        // for everything.
        long currentTimeStamp = 0;

        // Only changes since the last stored server timestamp are requested
        NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();
        if(networkingListServer != null)
        {
            currentTimeStamp = networkingListServer.getTimestamp();
        }

        // Its profile id tells the service whose contact list to return.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(), currentTimeStamp, new Callback<NetworkingListServer>() {
            @Override
            public void success(NetworkingListServer networkingListServer, Response response) {
                // Deletes, inserts, updates and the timestamp row commit together, or none of them
                // do if an exception skips setTransactionSuccessful.
                ActiveAndroid.beginTransaction();
                try
                {
                    for (NetworkingList networkingList : networkingListServer.getNetworkingLists()) {
                        // A flag of 1 marks a removal: the matching local row is deleted, and an
                        // id with no local row is ignored.
                        if(networkingList.getFlagDeleted() == 1)
                        {
                            NetworkingList networkingListSelect = new Select().from(NetworkingList.class)
                                    .where("IdNetwork = ?", networkingList.getIdNetwork())
                                    .executeSingle();

                            if(networkingListSelect != null)
                            {
                                networkingListSelect.delete();
                            }
                        }
                        else
                        {
                            // Matching on IdNetwork keeps one local row per contact, so an id sent
                            // again updates the row it already has instead of adding another.
                            NetworkingList selected = new Select().from(NetworkingList.class).where("IdNetwork = ?", networkingList.getIdNetwork()).executeSingle();
                            if (selected == null) {
                                networkingList.save();
                            } else {
                                // Copying every field onto the loaded row lets save() update that
                                // record in place.
                                selected.setIdNetwork(networkingList.getIdNetwork());
                                selected.setName(networkingList.getName());
                                selected.setCompany(networkingList.getCompany());
                                selected.setJobTitle(networkingList.getJobTitle());
                                selected.setPhone(networkingList.getPhone());
                                selected.setMobilePhone(networkingList.getMobilePhone());
                                selected.setEmail(networkingList.getEmail());
                                selected.setIsMyContact(networkingList.getIsMyContact());
                                selected.setIsPending(networkingList.getIsPending());
                                selected.setFlagDeleted(networkingList.getFlagDeleted());
                                selected.setIsVisible(networkingList.getIsVisible());
                                selected.setDescription(networkingList.getDescription());

                                selected.save();
                            }
                        }
                    }

                    // Saved last, so this row has the highest ROWID and its timestamp starts the
                    // next request.
                    networkingListServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                }
                finally
                {
                    // Commits when marked successful; otherwise the whole merge is rolled back.
                    ActiveAndroid.endTransaction();

                    // Reads back from the database rather than the response, so the view shows the
                    // merged result; for example, 3 stored contacts plus 1 added and 1 deleted
                    // leaves 3 shown.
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
