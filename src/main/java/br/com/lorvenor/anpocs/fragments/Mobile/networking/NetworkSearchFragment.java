package br.com.lorvenor.anpocs.fragments.Mobile.networking;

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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.BaseActivity;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.adapters.NetworkingSearchAdapter;
import br.com.lorvenor.anpocs.core.NetworkService;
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

public class NetworkSearchFragment extends RoboFragment {

    @InjectView(R.id.networking_search_txt_title)
    private TextView txtTitle;

    @InjectView(R.id.networking_search_txt_subtitle)
    private TextView txtSubTitle;

    @InjectView(R.id.networking_search_edt_name)
    private EditText edtName;

    @InjectView(R.id.img_search)
    private ImageView imgSearch;

    @InjectView(R.id.networking_search_list)
    private ListView listView;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Replaced by every query. The item-click handler reads positions from this field, so each
     * change is followed by setupList, which builds a new adapter over the same list.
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
        // Runs each time the view is created; starting a service that is already running delivers
        // another start command to it.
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
       // Syncing here, not once at creation, re-fetches every time the screen comes back into
       // view.
       webserviceConsume();
    }

    private void setTypeFace()
    {
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        MWGTypeface.setTypeface(getActivity(), txtSubTitle);
    }

    private void startNetworkService()
    {
        Intent i = new Intent(getActivity(), NetworkService.class);
        getActivity().startService(i);
    }

    private void webserviceConsume() {
       // ROWID DESC picks the most recently inserted NetworkingListServer row, which is the last
       // response saved by the success callback. Its timestamp is sent; when no response has been
       // stored yet, 0 is sent.
       NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();
       long currentTimeStamp = 0;
       if (networkingListServer != null)
       {
           currentTimeStamp = networkingListServer.getTimestamp();
       }

       // The first stored ProfileNetwork row supplies the id; getProfileId is called without a
       // null check, so that row must exist.
       ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

       webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(), currentTimeStamp, new Callback<NetworkingListServer>() {
           @Override
           public void success(NetworkingListServer serverEntity, Response response) {
               // All deletes, inserts and updates commit together. If any step throws,
               // setTransactionSuccessful is skipped and endTransaction rolls the whole batch
               // back.
               ActiveAndroid.beginTransaction();
               try {
                   for (NetworkingList entity : serverEntity.getNetworkingLists()) {
                       // A flagDeleted of 1 removes the local row with the same IdNetwork. If that
                       // row is absent, nothing happens, so repeated deletions are harmless.
                       if (entity.getFlagDeleted() == 1) {
                           NetworkingList list = new Select().from(NetworkingList.class).where("IdNetwork = ?", entity.getIdNetwork()).executeSingle();
                           if (list != null) {
                               list.delete();
                           }
                       } else {
                           // Upsert keyed on IdNetwork: an unknown id saves the received entity as
                           // a new row, while a known id copies every field onto the existing row
                           // so its local record is updated in place.
                           NetworkingList networkingList = new Select().from(NetworkingList.class).where("IdNetwork = ?", entity.getIdNetwork()).executeSingle();
                           if (networkingList == null) {
                               entity.save();
                           } else {
                               networkingList.setIdNetwork(entity.getIdNetwork());
                               networkingList.setName(entity.getName());
                               networkingList.setCompany(entity.getCompany());
                               networkingList.setJobTitle(entity.getJobTitle());
                               networkingList.setPhone(entity.getPhone());
                               networkingList.setMobilePhone(entity.getMobilePhone());
                               networkingList.setEmail(entity.getEmail());
                               networkingList.setIsMyContact(entity.getIsMyContact());
                               networkingList.setIsPending(entity.getIsPending());
                               networkingList.setFlagDeleted(entity.getFlagDeleted());
                               networkingList.setIsVisible(entity.getIsVisible());
                               networkingList.setDescription(entity.getDescription());
                               networkingList.save();
                           }
                       }
                   }
                   // Saving the response stores its timestamp, which the ROWID DESC lookup above
                   // sends on the next sync.
                   serverEntity.save();
                   ActiveAndroid.setTransactionSuccessful();
               } finally {
                   // The stored list is shown from the finally block, so the screen refreshes even
                   // when the merge throws; the exception still propagates afterwards.
                   ActiveAndroid.endTransaction();
                   showStoredList();
               }
           }

           @Override
           public void failure(RetrofitError error) {
               // When the request fails, whatever rows were synced earlier are still shown.
               showStoredList();
           }
       });
    }

    private void showStoredList()
    {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        // Hides rows whose IsVisible is not 1 and the row whose IdNetwork equals the stored
        // profile id.
        networkingLists = new Select().all()
                .from(NetworkingList.class)
                .where("IsVisible = ? AND IdNetwork != ?", 1, profileNetwork.getProfileId())
                .execute();

        setupList();
    }

    private void setupList()
    {
        setPendingContacts();

        NetworkingSearchAdapter networkingSearchAdapter = new NetworkingSearchAdapter(getActivity(), networkingLists);
        listView.setAdapter(networkingSearchAdapter);

        // Each call sets a new listener, replacing the previous one. The click reads
        // networkingLists at click time, and the adapter was built from that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes networkingLists. The entry is passed under
                // "NetworkingList" to a NetworkPendingRequestsDetailFragment, which the activity
                // then shows.
                NetworkingList networkingList = networkingLists.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("NetworkingList", networkingList);
                NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                networkPendingRequestsDetailFragment.setArguments(bundle);
                ((NavigationActivity) getActivity()).changeFragment(networkPendingRequestsDetailFragment);
            }
        });
    }

    private void applySearch()
    {
        String search = edtName.getText().toString();
        // Hides the soft keyboard so the results are not covered after tapping the search icon.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);

        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        // An empty or null search runs the same unfiltered query as showStoredList.
        if (TextUtils.isEmpty(search))
        {
            networkingLists = new Select().all()
                    .from(NetworkingList.class)
                    .where("IsVisible = ? AND IdNetwork != ?", 1, profileNetwork.getProfileId())
                    .execute();
        }
        else {
            // The match ignores case and finds the text anywhere in the name: searching "Ana"
            // becomes "%ana%" and matches "Mariana". Any % or _ typed by the user also acts as a
            // LIKE wildcard.
            networkingLists = new Select().all()
                    .from(NetworkingList.class)
                    .where("IsVisible = ? AND IdNetwork != ? AND lower(Name) like ?", 1, profileNetwork.getProfileId(), "%" + search.toLowerCase() + "%")
                    .execute();
        }
        setupList();
    }

    private void setPendingContacts()
    {
    }
}
