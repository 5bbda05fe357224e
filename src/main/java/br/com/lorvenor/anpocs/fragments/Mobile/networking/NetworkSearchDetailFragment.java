/*
 * Shows one networking entry received in the fragment arguments under the key "NetworkingList" and
 * lets the user either close the screen or send that entry an invitation. While an entry is
 * present, the host activity's contacts button is shown on view creation and on resume, and hidden
 * again on pause. Sending builds an Invitation from the shown entry's IdNetwork and the stored
 * ProfileNetwork's profile id, then posts it through the injected webservice. A progress dialog
 * stays up until the callback runs, and only a result flag of 1 closes the screen.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.BaseActivity;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.Invitation;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;

import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkSearchDetailFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.networking_search_detail_txt_name)
    private TextView txtName;

    @InjectView(R.id.networking_search_detail_txt_company)
    private TextView txtCompany;

    @InjectView(R.id.networking_search_detail_txt_description)
    private TextView txtDescription;

    @InjectView(R.id.networking_search_detail_btn_cancel)
    private Button btnCancel;

    @InjectView(R.id.networking_search_detail_btn_invite)
    private Button btnSendInvitation;

    /**
     * Filled in onViewCreated from the arguments; it stays null when the bundle holds no entry,
     * and then no button listeners are attached and onResume skips showing the contacts button.
     */
    private NetworkingList networkingList;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_networking_search_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null, so this fragment has to be created with an arguments
        // bundle; getParcelable is called on it directly.
        networkingList = getArguments().getParcelable("NetworkingList");
        if (networkingList != null) {
            txtName.setText(networkingList.getName());
            txtCompany.setText(networkingList.getCompany());
            txtDescription.setText(networkingList.getDescription());
            // The buttons get a listener only when an entry arrived, so with no entry both buttons
            // do nothing when tapped.
            btnCancel.setOnClickListener(this);
            btnSendInvitation.setOnClickListener(this);
            ((BaseActivity)getActivity()).setBtnContactsVisibility(true);
        }
    }

    /**
     * Undoes the contacts-button visibility set in onViewCreated and onResume, so leaving this
     * screen always hides it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity)getActivity()).setBtnContactsVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the contacts button again after onPause hid it, for example when returning from
        // another screen.
        if (networkingList != null) {
            ((BaseActivity)getActivity()).setBtnContactsVisibility(true);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the tapped button is told apart by its view id.
        if (v.getId() == R.id.networking_search_detail_btn_cancel) {
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
        } else if (v.getId() == R.id.networking_search_detail_btn_invite) {
            sendInvite();
        }
    }

    private void sendInvite() {
        // The dialog is shown before the request starts, and each of the two callbacks dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // executeSingle returns the first stored ProfileNetwork row, and getProfileId is called on
        // it directly, so a profile row must already be saved.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        Log.d("", "profileNetwork id = " + profileNetwork.getProfileId());
        Log.d("", "networkingList id = " + networkingList.getIdNetwork());

        Invitation invitation = new Invitation();
        // The shown entry's IdNetwork goes into idAsked, and the stored profile's id goes into
        // idNetwork.
        invitation.setIdAsked(networkingList.getIdNetwork());
        invitation.setIdNetwork(profileNetwork.getProfileId());
        webserviceConsumer.setupInterface.postInvitation(invitation, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Only a sucess value of 1 counts as sent; any other value shows the error toast
                // and leaves this screen open for another try.
                if (responseResult.getSucess() == 1) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.message_network_search_detail_toast_sended), Toast.LENGTH_SHORT).show();
                    // Popping the back stack returns to the screen that opened this detail.
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(),getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
