/*
 * Shows one networking entry from the fragment's arguments and lets the user act on it: call, text
 * or e-mail the person, answer a pending request, or send a new invitation. onViewCreated reads
 * the NetworkingList parcel, fills or hides each detail row, and picks the button labels from its
 * isMyContact and isPending flags. onClick and onMenuItemClick then send taps to phone, SMS and
 * e-mail intents or to the webservice. Both network calls read the user's own ProfileNetwork row
 * from the local database, and a reported success closes the screen through NavigationActivity.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.Invitation;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.NetworkAccept;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Registered as the click listener for the buttons, phone and e-mail rows, and as the menu
 * listener for the mobile-number popup, so one onClick and one onMenuItemClick serve every row.
 */
public class NetworkPendingRequestsDetailFragment extends RoboFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Injected by RoboGuice; its setupInterface provides both the postInvitation and putAccept
     * endpoints used below.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.networking_mycontacts_detail_txt_name)
    private TextView txtName;
    @InjectView(R.id.networking_mycontacts_detail_txt_job)
    private TextView txtJob;
    @InjectView(R.id.networking_mycontacts_detail_txt_company)
    private TextView txtCompany;
    @InjectView(R.id.networking_mycontacts_detail_txt_phone)
    private TextView txtPhone;
    @InjectView(R.id.networking_mycontacts_detail_txt_mobile)
    private TextView txtMobile;
    @InjectView(R.id.networking_mycontacts_detail_txt_email)
    private TextView txtEmail;
    @InjectView(R.id.networking_mycontacts_detail_txt_description)
    private TextView txtDescription;
    @InjectView(R.id.networking_btn_accept)
    private Button btAccept;
    @InjectView(R.id.networking_btn_reject)
    private Button btReject;
    @InjectView(R.id.img_networking_photo)
    private ImageView imgNetworkingPhoto;

    /**
     * The entry being shown, taken from the arguments in onViewCreated; every action method reads
     * it, and putAccept's success callback changes and saves it.
     */
    private NetworkingList networkingList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to ViewGroup on the next line, so the layout's root element must be a
        // ViewGroup.
        View v = inflater.inflate(R.layout.fragment_networking_pendeing_requests_detail,container,false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The caller must put the entry under the key "NetworkingList"; if that value is null, the
        // else branch at the end removes this fragment instead of showing an empty screen.
        networkingList = getArguments().getParcelable("NetworkingList");

        btAccept.setOnClickListener(this);
        btReject.setOnClickListener(this);

        if (networkingList != null) {

            // With a URL, the placeholder stays until Picasso finishes loading; without one, the
            // same drawable is loaded directly so the image view is never left blank.
            if (!TextUtils.isEmpty(networkingList.getProfileImage())) {
                Picasso.with(getActivity()).load(networkingList.getProfileImage()).placeholder(R.drawable.foto_user_palestrante_thumb).into(imgNetworkingPhoto);
            } else {
                Picasso.with(getActivity()).load(R.drawable.foto_user_palestrante_thumb).into(imgNetworkingPhoto);
            }

            // Three states: an existing contact (isMyContact 1) gets no buttons; a pending request
            // (isPending 1) gets accept and reject; anything else gets send and cancel, which
            // callAccept and callReject read as "invite" and "close".
            if (networkingList.getIsMyContact() == 1) {
                getView().findViewById(R.id.networking_btn_reject).setVisibility(View.GONE);
                getView().findViewById(R.id.networking_btn_accept).setVisibility(View.GONE);
            } else {

                if (networkingList.getIsPending()==1) {
                    btAccept.setText(R.string.network_config_btn_accept);
                    btReject.setText(R.string.network_config_btn_reject);
                }else {
                    btAccept.setText(R.string.network_search_detail_btn_send);
                    btReject.setText(R.string.network_search_detail_btn_cancel);
                }

                getView().findViewById(R.id.networking_btn_reject).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.networking_btn_accept).setVisibility(View.VISIBLE);
            }

            txtName.setText(networkingList.getName());

            // The job/company block is hidden only when both values are empty; otherwise each
            // sub-row is hidden on its own. For example, job "Researcher" with no company shows
            // just the job row.
            if (TextUtils.isEmpty(networkingList.getCompany()) && TextUtils.isEmpty(networkingList.getJobTitle())) {
                getView().findViewById(R.id.layout_job_company).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(networkingList.getJobTitle())) {
                    txtJob.setText(networkingList.getJobTitle());
                } else {
                    getView().findViewById(R.id.layout_job).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(networkingList.getCompany())) {
                    txtCompany.setText(networkingList.getCompany());
                } else {
                    getView().findViewById(R.id.layout_company).setVisibility(View.GONE);
                }
            }

            // Same pattern for phone numbers: the whole block goes when both are empty, otherwise
            // each row on its own. Only a row that has a value gets a click listener.
            if (TextUtils.isEmpty(networkingList.getPhone()) && TextUtils.isEmpty(networkingList.getMobilePhone())) {
                getView().findViewById(R.id.layout_phone_mobile).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(networkingList.getPhone())) {
                    txtPhone.setText(networkingList.getPhone());
                    txtPhone.setOnClickListener(this);
                } else {
                    getView().findViewById(R.id.layout_phone).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(networkingList.getMobilePhone())) {
                    txtMobile.setText(networkingList.getMobilePhone());

                    // The mobile row gets its own listener instead of this fragment, so a tap
                    // opens a call/SMS menu; the choice comes back to onMenuItemClick, which reads
                    // the number from txtMobile.
                    txtMobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu = new PopupMenu(getActivity() ,v);
                            popupMenu.setOnMenuItemClickListener(NetworkPendingRequestsDetailFragment.this);
                            popupMenu.inflate(R.menu.popup_cellphonemenu);
                            popupMenu.show();
                        }
                    });

                } else {
                    getView().findViewById(R.id.layout_mobile).setVisibility(View.GONE);
                }

            }

            // A non-empty address makes the row tappable, which opens a mail app through
            // sendEmail.
            if (!TextUtils.isEmpty(networkingList.getEmail())) {
                txtEmail.setText(networkingList.getEmail());
                txtEmail.setOnClickListener(this);
            } else {
                getView().findViewById(R.id.layout_email).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(networkingList.getDescription())) {
                txtDescription.setText(networkingList.getDescription());
            } else {
                getView().findViewById(R.id.layout_description).setVisibility(View.GONE);
            }

        } else {
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
        }

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the tapped view's id; each contact action reads the text shown in its row,
        // not the NetworkingList field.
        if (v.getId() == R.id.networking_mycontacts_detail_txt_phone) {
            callPhone(txtPhone.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_mobile) {
            callPhone(txtMobile.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_email) {
            sendEmail(txtEmail.getText().toString());
        } else if (v.getId() == R.id.networking_btn_reject) {
            callReject();
        } else if (v.getId() == R.id.networking_btn_accept) {
            callAccept();
        }

    }

    /**
     * For a pending request, reject is sent to the server; otherwise the button reads "cancel" and
     * only closes the screen.
     */
    private void callReject() {

        if (networkingList.getIsPending()==1) {
            callServiceAccpetReject(false);
        }else {
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
        }

    }

    /**
     * For a pending request, accept is sent to the server; otherwise the button reads "send" and
     * sends a new invitation.
     */
    private void callAccept() {
        if (networkingList.getIsPending()==1) {
            callServiceAccpetReject(true);
        }else {
            sendInvite();
        }

    }

    /**
     * Shows a loading dialog, builds an Invitation from the entry's id and the user's own profile
     * id, and posts it; the callbacks close the dialog and report the result with a toast.
     */
    private void sendInvite() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        // executeSingle returns the first ProfileNetwork row, taken here as the user's own
        // profile; the two lines below dereference it.
        ProfileNetwork profileNetwork  = new Select().from(ProfileNetwork.class).executeSingle();
        Log.d("", "profileNetwork id = "+profileNetwork.getProfileId());
        Log.d("", "networkingList id = "+networkingList.getIdNetwork());
        // The person being invited goes in idAsked and the current user's own id in idNetwork.
        Invitation invitation = new Invitation();
        invitation.setIdAsked(networkingList.getIdNetwork());
        invitation.setIdNetwork(profileNetwork.getProfileId());
        webserviceConsumer.setupInterface.postInvitation(invitation, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Once the screen has been left, there is nothing left to show or close.
                if (getActivity() == null) return;
                // A reported success (1) shows the "sent" toast and closes the screen; any other
                // value shows the error toast and keeps the screen open so the user can try again.
                if (responseResult.getSucess()==1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_sended), Toast.LENGTH_SHORT).show();
                    ((NavigationActivity) getActivity()).removeFragmentFromBackStack(NetworkPendingRequestsDetailFragment.this);

                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the user's answer to a pending request; accepted becomes 1 and a rejection 0, both in
     * the request and in the saved local record.
     */
    private void callServiceAccpetReject(final boolean accepted) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        // The roles are the other way round from sendInvite: the current user, who received the
        // request, goes in idAsked, and the requester's id goes in idNetwork.
        NetworkAccept networkAccept = new NetworkAccept();
        networkAccept.setIdAsked(profileNetwork.getProfileId());
        networkAccept.setIdNetwork(networkingList.getIdNetwork());
        networkAccept.setAccept(accepted?1:0);
        webserviceConsumer.setupInterface.putAccept(networkAccept, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Only a reported success (1) clears the pending flag locally and closes the
                // screen.
                if (responseResult.getSucess()==1) {
                    // The local record is changed and saved before the activity check, so it is
                    // updated even if the user has already left the screen.
                    networkingList.setIsPending(0);
                    networkingList.setAccepted(accepted?1:0);
                    networkingList.save();
                    // Once the screen has been left, there is nothing left to close.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    ((NavigationActivity) getActivity()).removeFragmentFromBackStack(NetworkPendingRequestsDetailFragment.this);
                } else {
                    // A non-success result keeps the screen open and the request still pending, so
                    // the user can answer again.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_accpet_reject_error), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_accpet_reject_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void callPhone(String phone) {
        // Strips brackets, dashes and spaces before building the URI; for example "(11) 9876-5432"
        // becomes "tel:1198765432".
        String s = "tel:" + phone.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");

        // ACTION_CALL starts the call straight away instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(s));
        startActivity(intent);
    }

    private void sendSMS(String phone) {
        // Same cleanup as callPhone, but with an "smsto:" URI, so ACTION_SENDTO opens a messaging
        // app addressed to that number.
        String s = "smsto:" + phone.replace("(", "").replace(")", "").replace("-","").replace(" ","");

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(s));
        startActivity(intent);
    }

    private void sendEmail(String email) {
        // ACTION_VIEW with a "mailto:" URI lets the system pick an e-mail app addressed to the
        // shown address.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        Uri data = Uri.parse("mailto:" + email);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Both items act on the mobile number shown in txtMobile, because only that row opens this
        // popup.
        switch (item.getItemId()) {
            case R.id.item_ligar:
                callPhone(txtMobile.getText().toString());
                break;
            case R.id.item_sms:
                sendSMS(txtMobile.getText().toString());
                break;
        }

        // Returns true for every item, so the click is marked as handled even when its id matches
        // neither case.
        return true;
    }
}
