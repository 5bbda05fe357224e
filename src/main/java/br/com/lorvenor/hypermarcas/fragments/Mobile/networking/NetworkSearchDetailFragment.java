/*
 * Shows one directory entry, passed in the arguments under the key "NetworkingList", and lets the
 * user either go back or send that person an invitation. onViewCreated fills the name, company and
 * description views and wires both buttons. The contacts button on the activity is shown when
 * there is an entry and hidden on pause. sendInvite builds an Invitation from the locally stored
 * profile and the shown entry, and posts it asynchronously behind a progress dialog. It leaves the
 * screen only when the server reports success.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.BaseActivity;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.Invitation;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;

import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Serves as the click listener for both buttons, so onClick has to tell them apart by view id.
 */
public class NetworkSearchDetailFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.networking_search_detail_txt_name) private TextView txtName;
    @InjectView(R.id.networking_search_detail_txt_company) private TextView txtCompany;
    @InjectView(R.id.networking_search_detail_txt_description) private TextView txtDescription;
    @InjectView(R.id.networking_search_detail_btn_cancel) private Button btnCancel;
    @InjectView(R.id.networking_search_detail_btn_invite) private Button btnSendInvitation;

    /**
     * Set once in onViewCreated. It stays null when the argument is absent, and then the buttons
     * get no listeners and onResume leaves the contacts button hidden.
     */
    private NetworkingList networkingList;
    @Inject private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_networking_search_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is null when no Bundle was set, so this fragment must always be created
        // with setArguments before it is shown.
        networkingList = getArguments().getParcelable("NetworkingList");

        // Listeners are attached only inside this guard, so with no entry neither button reacts
        // and sendInvite can't run.
        if(networkingList != null){
            txtName.setText(networkingList.getName());
            txtCompany.setText(networkingList.getCompany());
            txtDescription.setText(networkingList.getDescription());

            btnCancel.setOnClickListener(this);
            btnSendInvitation.setOnClickListener(this);

            ((BaseActivity)getActivity()).setBtnContactsVisibility(true);
        }
    }

    @Override
    public void onPause() {
        // Hides the contacts button again, pairing with the show in onViewCreated and onResume.
        super.onPause();

        ((BaseActivity)getActivity()).setBtnContactsVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the button again after onPause hid it, under the same null guard as onViewCreated.
        if(networkingList != null){
            ((BaseActivity)getActivity()).setBtnContactsVisibility(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel asks the NavigationActivity to remove this fragment, and invite starts the
        // network call. Any other id is ignored.
        if(v.getId() == R.id.networking_search_detail_btn_cancel){
            ((NavigationActivity)getActivity()).removeFragmentFromBackStack(this);
        } else if (v.getId() == R.id.networking_search_detail_btn_invite) {
            sendInvite();
        }
    }

    /**
     * The dialog is shown first and dismissed from whichever callback runs, so it stays up for the
     * whole request.
     */
    private void sendInvite(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // executeSingle returns the first ProfileNetwork row. A row must already be stored,
        // because its profile id is read directly below.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        Log.d("", "profileNetwork id = " + profileNetwork.getProfileId());
        Log.d("", "networkingList id = " + networkingList.getIdNetwork());

        Invitation invitation = new Invitation();
        // idAsked takes the shown entry's network id and idNetwork takes the local profile's id.
        // Swapping them would send the invitation the other way round.
        invitation.setIdAsked(networkingList.getIdNetwork());
        invitation.setIdNetwork(profileNetwork.getProfileId());

        // Retrofit delivers success or failure asynchronously, so nothing after this call may rely
        // on the result.
        webserviceConsumer.setupInterface.postInvitation(invitation, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Only a sucess value of exactly 1 counts as sent. Any other value shows the error
                // toast and keeps this screen open for a retry.
                if(responseResult.getSucess() == 1){
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_sended), Toast.LENGTH_SHORT).show();
                    // Popping the back stack returns to whatever fragment was shown before this
                    // detail.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // A transport or HTTP error gets the same toast as a rejected invitation, so the
                // user can't tell them apart.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
