/*
 * Lets the user accept or decline pending networking invitations, the rows with IsPending = 1.
 * Each invitation is shown as a page in a ViewPager under a "n de total" counter. The page index
 * is tracked in currentPage and picks which invitation the buttons act on. A successful accept or
 * decline marks that row as no longer pending and asks the activity to update its contacts. It
 * then reloads the pending list into the same adapter, and the fragment leaves the back stack once
 * none remain.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.BaseActivity;
import br.com.lorvenor.anpocs.adapters.NetworkingInvitationAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.NetworkAccept;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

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
public class NetworkingInvitationFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.networking_invitation_viewpager)
    private ViewPager viewPager;

    @InjectView(R.id.networking_invitation_txt_count)
    private TextView txtValue;

    @InjectView(R.id.networking_invitation_btn_accept)
    private Button btnAccept;

    @InjectView(R.id.networking_invitation_btn_cancel)
    private Button btnCancel;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Set by the page scroll listener and used as the index into networkingLists both when sending
     * a reply and when marking the row in the success callback.
     */
    private int currentPage = 0;
    /**
     * The number of pending rows loaded in populateInvitations, used only for the first counter
     * text.
     */
    private int pageLength;

    /**
     * The list passed to the adapter; refreshAdapter replaces both this field and the adapter's
     * field with a new query result.
     */
    private List<NetworkingList> networkingLists;
    private NetworkingInvitationAdapter networkingInvitationAdapter;

    /**
     * A new dialog is made for each request and dismissed in either callback.
     */
    private ProgressDialog progressDialog;

    public NetworkingInvitationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_networking_invitation, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ((BaseActivity) getActivity()).setBtnContactsVisibility(true);

        populateInvitations();

        btnAccept.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void populateInvitations() {
        // Pending invitations are the local rows written by the contacts sync with IsPending = 1.
        networkingLists = new Select().all().from(NetworkingList.class).where("IsPending = ?", 1).execute();
        pageLength = networkingLists.size();

        txtValue.setText(currentPage + " de " + pageLength);

        networkingInvitationAdapter = new NetworkingInvitationAdapter(getFragmentManager(), getActivity(), networkingLists);
        viewPager.setAdapter(networkingInvitationAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the first page being displayed as position, so during a drag
                // toward the next page currentPage keeps the earlier index until the scroll
                // settles.
                currentPage = position;
                txtValue.setText((currentPage + 1) + " de " + networkingInvitationAdapter.getCount());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Accept sends 1 and cancel sends 0 as the accept flag of the same request.
        if (v.getId() == R.id.networking_invitation_btn_accept) {
            networkingRelationship(1);
        } else if (v.getId() == R.id.networking_invitation_btn_cancel) {
            networkingRelationship(0);
        }
    }

    private void networkingRelationship(final int accepted) {
        // The signed-in profile's id is sent as the asking id.
        final ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        final NetworkAccept networkAccept = new NetworkAccept();
        networkAccept.setIdAsked(profileNetwork.getProfileId());
        // Replies to the invitation on the page currently tracked by currentPage.
        networkAccept.setIdNetwork(networkingLists.get(currentPage).getIdNetwork());
        networkAccept.setAccept(accepted);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.putAccept(networkAccept, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {

                // Done for both accept and decline, so the row drops out of the IsPending query
                // that refreshAdapter runs next.
                networkingLists.get(currentPage).setIsPending(0);
                networkingLists.get(currentPage).save();

                ((BaseActivity)getActivity()).updateContacts();

                // Reloads the pending list after the local row is saved, so the answered
                // invitation is gone from the pager.
                refreshAdapter();
                progressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the row stays pending, so the same invitation is still shown and can
                // be answered again.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_invitation_toast_get_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });


    }

    private void refreshAdapter() {
        networkingLists = new Select().all().from(NetworkingList.class).where("IsPending = ?", 1).execute();
        // With no pending invitations left this fragment is popped, but the rest of the method
        // still runs and hands the empty list to the adapter.
        if (networkingLists.size() <= 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // The adapter's list is swapped in place and then notified, so the pager keeps the same
        // adapter instance.
        networkingInvitationAdapter.networkingLists = networkingLists;
        networkingInvitationAdapter.notifyDataSetChanged();
        // Re-applies the current index after the data change; the counter below is then read from
        // that index.
        viewPager.setCurrentItem(viewPager.getCurrentItem());
        // Here the label is 1-based, like the scroll listener. For example, on the first of 2
        // remaining pages it reads "1 de 2".
        txtValue.setText((viewPager.getCurrentItem() + 1) + " de " + networkingInvitationAdapter.getCount());
    }

}
