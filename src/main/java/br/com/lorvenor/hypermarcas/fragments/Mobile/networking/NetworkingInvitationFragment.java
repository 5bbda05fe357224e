package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.BaseActivity;
import br.com.lorvenor.hypermarcas.adapters.NetworkingInvitationAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.NetworkAccept;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Pages through pending invitations. Accept or cancel answers the invitation on the current page,
 * then reloads what is still pending.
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

    private NetworkingInvitationAdapter networkingInvitationAdapter;

    private List<NetworkingList> networkingLists;

    /**
     * Zero-based index into networkingLists. Accept and cancel use it to pick the invitation.
     */
    private int currentPage = 0;
    /**
     * Count of pending rows at the first load. Later labels use the adapter count instead.
     */
    private int pageLength;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_invitation, container, false);
        MWGTypeface.setViewFont(this.getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).setBtnContactsVisibility(true);
        populateInvitations();
        btnAccept.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void populateInvitations()
    {
        networkingLists = new Select().all().from(NetworkingList.class).where("IsPending = ?",1).execute();
        pageLength = networkingLists.size();
        txtValue.setText(currentPage+" de "+pageLength);

        networkingInvitationAdapter = new NetworkingInvitationAdapter(getFragmentManager(), getActivity(), networkingLists);

        viewPager.setAdapter(networkingInvitationAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while dragging, so currentPage follows the
                // reported position before a page settles.
                currentPage = position;
                // The label is one-based: index 2 of 5 pending shows "3 de 5".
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
        if(v.getId() == R.id.networking_invitation_btn_accept)
        {
            // The accept flag sent is 1 for accept and 0 for refuse. Both remove the invitation
            // locally once the server confirms.
            networkingRelationship(1);
        }else if(v.getId() == R.id.networking_invitation_btn_cancel)
        {
            networkingRelationship(0);
        }
    }

    private void networkingRelationship(int accepted) {
        // The stored profile's id is sent as IdAsked, the user answering the invitation.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        NetworkAccept networkAccept = new NetworkAccept();
        networkAccept.setIdAsked(profileNetwork.getProfileId());
        networkAccept.setIdNetwork(networkingLists.get(currentPage).getIdNetwork());
        networkAccept.setAccept(accepted);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.putAccept(networkAccept, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // IsPending is cleared only after the server confirms. On failure the row stays
                // pending and is offered again.
                networkingLists.get(currentPage).setIsPending(0);
                networkingLists.get(currentPage).save();
                ((BaseActivity)getActivity()).updateContacts();
                refreshAdapter();
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_invitation_toast_get_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void refreshAdapter() {
        // Re-queries the store so the answered invitation drops out of the pager.
        networkingLists = new Select().all().from(NetworkingList.class).where("IsPending = ?",1).execute();

        // With nothing left, this leaves the screen by popping the back stack. The lines below
        // still run on the empty list.
        if(networkingLists.size() <= 0)
            getActivity().getSupportFragmentManager().popBackStack();
        // The adapter's list field is replaced directly before notifying, so the adapter must read
        // its items from this field.
        networkingInvitationAdapter.networkingLists = networkingLists;
        networkingInvitationAdapter.notifyDataSetChanged();
        // Keeps the same index. After a removal, the following invitation moves into that
        // position.
        viewPager.setCurrentItem(viewPager.getCurrentItem());
        txtValue.setText((viewPager.getCurrentItem() + 1) + " de " + networkingInvitationAdapter.getCount());
    }
}
