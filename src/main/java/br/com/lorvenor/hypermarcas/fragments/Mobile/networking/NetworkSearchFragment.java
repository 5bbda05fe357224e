/*
 * Shows a searchable list of network entries cached in the local ActiveAndroid database and keeps
 * that cache in step with the server. On every resume, webserviceConsume asks the server for
 * changes since the last stored timestamp. It merges them into the NetworkingList table inside a
 * transaction, inserting, updating or deleting by IdNetwork. Then, on success or failure,
 * showStoredList reloads the visible entries except the user's own profile, and setupList binds
 * them. The search icon re-queries the same table by name. Tapping a row opens
 * NetworkPendingRequestsDetailFragment with that entry.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.BaseActivity;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.NetworkingSearchAdapter;
import br.com.lorvenor.hypermarcas.core.NetworkService;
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

public class NetworkSearchFragment extends RoboFragment{

    @InjectView(R.id.networking_search_txt_title) private TextView txtTitle;
    @InjectView(R.id.networking_search_txt_subtitle) private TextView txtSubTitle;
    @InjectView(R.id.networking_search_edt_name) private EditText edtName;
    @InjectView(R.id.img_search) private ImageView imgSearch;
    @InjectView(R.id.networking_search_list) private ListView listView;

    @Inject private WebserviceConsumer webserviceConsumer;

    /**
     * The list the adapter currently shows. onItemClick indexes into it by position, so every
     * reassignment is followed by setupList to keep adapter and list the same.
     */
    List<NetworkingList> networkingLists;
    private List<NetworkingList> networkingListsPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_search, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTypeFace();
        // Runs on each view creation. startService on an already running service delivers another
        // start command instead of creating a second instance.
        startNetworkService();

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySearch();
            }
        });

        ((BaseActivity)getActivity()).setBtnContactsVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Syncing on every resume, not only on creation, refreshes the list when the user comes
        // back from a detail screen.
        webserviceConsume();
    }

    private void setTypeFace(){
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        MWGTypeface.setTypeface(getActivity(), txtSubTitle);
    }

    private void startNetworkService(){
        Intent intent = new Intent(getActivity(), NetworkService.class);
        getActivity().startService(intent);
    }

    private void webserviceConsume() {
        // Stays 0 when no NetworkingListServer row has been saved yet, as on the first sync.
        long currentTimeStamp = 0;

        // Timestamp of the most recently stored list, so only changes are requested
        NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class)
                .orderBy("ROWID DESC")
                .executeSingle();

        if (networkingListServer != null)
            currentTimeStamp = networkingListServer.getTimestamp();

        // Needs a stored ProfileNetwork row, because its id is read without a null check and
        // identifies the user to the server.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(), currentTimeStamp, new Callback<NetworkingListServer>() {
            @Override
            public void success(NetworkingListServer networkingListServer, Response response) {
                // All merges commit together. If an exception escapes the loop,
                // setTransactionSuccessful is never reached and endTransaction rolls everything
                // back.
                ActiveAndroid.beginTransaction();
                try {
                    for(NetworkingList nl : networkingListServer.getNetworkingLists()){
                        NetworkingList networkingList;

                        // A flagDeleted value of 1 removes the local row with the same IdNetwork.
                        // If no such row exists, there is nothing to delete and the entry is
                        // dropped.
                        if (nl.getFlagDeleted() == 1) {
                            networkingList = new Select().from(NetworkingList.class)
                                    .where("IdNetwork = ?", nl.getIdNetwork())
                                    .executeSingle();

                            if(networkingList != null){
                                networkingList.delete();
                            }
                        }
                        else {
                            // The lookup by IdNetwork keeps one local row per entry, so a record
                            // sent twice is updated rather than duplicated.
                            networkingList = new Select().from(NetworkingList.class)
                                    .where("IdNetwork = ?", nl.getIdNetwork())
                                    .executeSingle();

                            if(networkingList == null){
                                networkingList = nl;
                                networkingList.save();
                            }
                            else {
                                // The existing row is changed in place and keeps its database
                                // identity. Only the fields copied here take the server's values.
                                networkingList.setIdNetwork(nl.getIdNetwork());
                                networkingList.setName(nl.getName());
                                networkingList.setCompany(nl.getCompany());
                                networkingList.setJobTitle(nl.getJobTitle());
                                networkingList.setPhone(nl.getPhone());
                                networkingList.setMobilePhone(nl.getMobilePhone());
                                networkingList.setEmail(nl.getEmail());
                                networkingList.setIsMyContact(nl.getIsMyContact());
                                networkingList.setIsPending(nl.getIsPending());
                                networkingList.setFlagDeleted(nl.getFlagDeleted());
                                networkingList.setIsVisible(nl.getIsVisible());
                                networkingList.setDescription(nl.getDescription());
                                networkingList.save();
                            }
                        }
                    }

                    // Saving the response row stores its timestamp. That row is the newest by
                    // ROWID, so the next resume sends this timestamp, for example T here, then T
                    // on the following call.
                    networkingListServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                }
                finally {
                    // In finally, so the list is rebuilt from the cache whether the merge
                    // committed or rolled back.
                    ActiveAndroid.endTransaction();

                    showStoredList();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Offline or on a server error, the last cached entries are still shown.
                showStoredList();
            }
        });
    }

    private void showStoredList(){
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        // Keeps rows with IsVisible equal to 1 and drops the row whose IdNetwork is the user's own
        // profile id, so users never see themselves.
        networkingLists = new Select().all().from(NetworkingList.class)
                .where("IsVisible = ? AND IdNetwork != ?", 1, profileNetwork.getProfileId()).execute();

        setupList();
    }

    private void setupList(){
        setPendingContacts();

        // A new adapter is built on each call, so the ListView always reflects the latest
        // networkingLists.
        NetworkingSearchAdapter networkingSearchAdapter = new NetworkingSearchAdapter(getActivity(), networkingLists);
        listView.setAdapter(networkingSearchAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position maps straight into networkingLists because the adapter was built from
                // that same list.
                NetworkingList networkingList = networkingLists.get(position);

                Bundle bundle = new Bundle();
                // The key "NetworkingList" must match the one the detail fragment reads back from
                // its arguments.
                bundle.putParcelable("NetworkingList", networkingList);

                NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                networkPendingRequestsDetailFragment.setArguments(bundle);
                ((NavigationActivity)getActivity()).changeFragment(networkPendingRequestsDetailFragment);
            }
        });
    }

    private void applySearch(){
        String search = edtName.getText().toString();

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden before querying, so the results aren't covered.
        imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);

        // An empty search shows every visible entry but the own profile.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        if(TextUtils.isEmpty(search)){
            networkingLists = new Select().all().from(NetworkingList.class).where("IsVisible = ? AND IdNetwork != ?", 1, profileNetwork.getProfileId()).execute();
        }
        else{
            // lower() on both sides makes the match case-insensitive, and the % on each side makes
            // it a substring match. For example, "Ana" becomes "%ana%" and matches "Mariana".
            networkingLists = new Select().all().from(NetworkingList.class)
                    .where("IsVisible = ? AND IdNetwork != ? AND lower(Name) like ?", 1, profileNetwork.getProfileId(), "%" + search.toLowerCase() + "%")
                    .execute();
        }

        setupList();
    }

    private void setPendingContacts(){
    }
}
