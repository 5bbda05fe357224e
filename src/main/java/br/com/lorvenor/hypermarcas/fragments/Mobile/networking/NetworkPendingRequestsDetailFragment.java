/*
 * Shows one networking entry, passed in the "NetworkingList" argument, and lets the user act on
 * it. onViewCreated fills the views, hides every row whose data is empty, and labels the two
 * buttons from the entry's isMyContact and isPending flags. Clicks go through onClick. For a
 * pending entry, both buttons call putAccept with accept set to 1 or 0. Otherwise accept posts an
 * invitation and reject only closes the screen. Both requests read the user's own id from the
 * single stored ProfileNetwork row, show a progress dialog, and close the fragment when the server
 * reports success.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.Invitation;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.NetworkAccept;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkPendingRequestsDetailFragment extends RoboFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Entry being shown, read from the arguments in onViewCreated. callReject, callAccept and the
     * request callbacks read it, and callServiceAccpetReject updates and saves it after a
     * successful accept or reject.
     */
    private NetworkingList networkingList;

    @InjectView(R.id.networking_mycontacts_detail_txt_job)
    private TextView txtJob;
    @InjectView(R.id.networking_mycontacts_detail_txt_name)
    private TextView txtName;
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
    @InjectView(R.id.img_networking_photo)
    private ImageView imgNetworkingPhoto;
    @InjectView(R.id.networking_btn_accept)
    private Button btAccept;
    @InjectView(R.id.networking_btn_reject)
    private Button btReject;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_pendeing_requests_detail, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must not be null here. A missing "NetworkingList" key yields null, and
        // the else branch at the end then removes this fragment.
        networkingList = getArguments().getParcelable("NetworkingList");

        btAccept.setOnClickListener(this);
        btReject.setOnClickListener(this);

        if(networkingList != null) {
            // With an image URL, Picasso shows no_image as the placeholder while the URL loads.
            // With an empty or null URL, no_image is loaded directly.
            if (!TextUtils.isEmpty(networkingList.getProfileImage())) {
                Picasso.with(getActivity()).load(networkingList.getProfileImage()).placeholder(R.drawable.no_image).into(imgNetworkingPhoto);
            } else {
                Picasso.with(getActivity()).load(R.drawable.no_image).into(imgNetworkingPhoto);
            }

            // An existing contact (flag 1) gets no actions, so both buttons are hidden. Otherwise
            // a pending entry (isPending 1) gets accept/reject labels and any other entry gets
            // send/cancel labels. callAccept and callReject branch on the same isPending flag.
            if (networkingList.getIsMyContact() == 1) {
                getView().findViewById(R.id.networking_btn_reject).setVisibility(View.GONE);
                getView().findViewById(R.id.networking_btn_accept).setVisibility(View.GONE);
            } else {
                if (networkingList.getIsPending() == 1) {
                    btAccept.setText(R.string.network_config_btn_accept);
                    btReject.setText(R.string.network_config_btn_reject);
                } else {
                    btAccept.setText(R.string.network_search_detail_btn_send);
                    btReject.setText(R.string.network_search_detail_btn_cancel);
                }

                getView().findViewById(R.id.networking_btn_reject).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.networking_btn_accept).setVisibility(View.VISIBLE);
            }

            txtName.setText(networkingList.getName());

            // The combined row is hidden only when both values are empty; otherwise each sub-row
            // is hidden on its own. For example, company "X" with an empty job title hides
            // layout_job and shows the company.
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
            if (TextUtils.isEmpty(networkingList.getPhone()) && TextUtils.isEmpty(networkingList.getMobilePhone())) {
                getView().findViewById(R.id.layout_phone_mobile).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(networkingList.getPhone())) {
                    txtPhone.setText(networkingList.getPhone());
                    // A tap on the phone number goes to onClick, which dials the displayed text.
                    txtPhone.setOnClickListener(this);
                } else {
                    getView().findViewById(R.id.layout_phone).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(networkingList.getMobilePhone())) {
                    txtMobile.setText(networkingList.getMobilePhone());
                    // A tap on the mobile number opens a popup instead of calling straight away.
                    // The popup's call and SMS choices are handled in onMenuItemClick.
                    txtMobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(getActivity(), view); //Creating the instance of PopupMenu
                            popupMenu.setOnMenuItemClickListener(NetworkPendingRequestsDetailFragment.this);
                            popupMenu.inflate(R.menu.popup_cellphonemenu);
                            popupMenu.show();
                        }});
                } else {
                    getView().findViewById(R.id.layout_mobile).setVisibility(View.GONE);
                }
            }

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
        }else{
            ((NavigationActivity)getActivity()).removeFragmentFromBackStack(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the listeners set in onViewCreated feed this
        // method.
        if (v.getId() == R.id.networking_mycontacts_detail_txt_phone) {
            callPhone(txtPhone.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_mobile) {
            callPhone(txtMobile.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_email) {
            sendEmail(txtEmail.getText().toString());
        } else if (v.getId() == R.id.networking_btn_reject) {
            callReject();
        } else if (v.getId() == R.id.networking_btn_accept){
            callAccept();
        }
    }

    /**
     * A pending entry is rejected on the server. For any other entry this button is labelled
     * cancel and just closes the screen without a request.
     */
    private void callReject() {
        if(networkingList.getIsPending() == 1) {
            callServiceAccpetReject(false);
        } else {
            ((NavigationActivity)getActivity()).removeFragmentFromBackStack(this);
        }
    }

    /**
     * A pending entry is accepted on the server. For any other entry this button is labelled send
     * and posts an invitation.
     */
    private void callAccept() {
        if(networkingList.getIsPending() == 1) {
            callServiceAccpetReject(true);
        } else {
            sendInvite();
        }
    }

    /**
     * Posts an invitation from the user to the shown entry. A ProfileNetwork row is expected to be
     * stored, because its profile id is read directly.
     */
    private void sendInvite() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        final ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        Log.d("", "profileNetwork id = " + profileNetwork.getProfileId());
        Log.d("", "networkingList id = " + networkingList.getIdNetwork());

        Invitation invitation = new Invitation();
        // In an invitation, idAsked is the other person's network id and idNetwork is the user's
        // own profile id. NetworkAccept in callServiceAccpetReject uses the reverse assignment.
        invitation.setIdAsked(networkingList.getIdNetwork());
        invitation.setIdNetwork(profileNetwork.getProfileId());

        webserviceConsumer.setupInterface.postInvitation(invitation, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Once the screen has been left, there is nothing left to show or close.
                if (getActivity() == null) return;
                // A success flag of 1 shows the sent toast and closes the screen. Any other value
                // shows the error toast and leaves the screen open, so the user can retry. The
                // dialog is dismissed in both branches.
                if(responseResult.getSucess() == 1) {
                    Toast.makeText(getActivity() , getResources().getString(R.string.message_network_search_detail_toast_sended) , Toast.LENGTH_SHORT).show();
                    ((NavigationActivity)getActivity()).removeFragmentFromBackStack(NetworkPendingRequestsDetailFragment.this);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Same guard as in success. When the activity is gone, nothing is shown and the
                // dialog is not dismissed here.
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the user's answer to a pending request. accepted true sends accept 1, and false sends
     * 0.
     */
    private void callServiceAccpetReject(final boolean accepted) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        NetworkAccept networkAccept = new NetworkAccept();
        // idAsked is the user's own profile id and idNetwork is the shown entry's id, the reverse
        // of the Invitation built in sendInvite.
        networkAccept.setIdAsked(profileNetwork.getProfileId());
        networkAccept.setIdNetwork(networkingList.getIdNetwork());
        networkAccept.setAccept(accepted ? 1 : 0);

        webserviceConsumer.setupInterface.putAccept(networkAccept, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // The entry is stored locally as no longer pending once the server reports success.
                if (responseResult.getSucess() == 1) {
                    // Runs before the getActivity check, so the saved entry changes even if the
                    // screen has already been left. isPending 0 stops callAccept and callReject
                    // from offering the request again, and accepted mirrors the value that was
                    // sent.
                    networkingList.setIsPending(0);
                    networkingList.setAccepted(accepted ? 1 : 0);
                    networkingList.save();
                    // Once the screen has been left, there is nothing left to close.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    ((NavigationActivity) getActivity()).removeFragmentFromBackStack(NetworkPendingRequestsDetailFragment.this);
                } else {
                    // On a reported failure the entry is not changed and stays pending, and the
                    // screen stays open for another try.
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
        // Strips parentheses, hyphens and spaces, so "(11)98765-4321" becomes "tel:11987654321".
        // ACTION_CALL places the call directly instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        String url = "tel:" + phone.replace("(","").replace(")","").replace("-","").replace(" ","");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse( url ));
        startActivity(intent);
    }

    private void sendSMS(String phone) {
        // Uses the same stripping as callPhone. The smsto URI opens a messaging app addressed to
        // that number.
        String url = "smsto:" + phone.replace("(","").replace(")","").replace("-","").replace(" ","");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        startActivity(intent);
    }

    private void sendEmail(String email) {
        // Opens a mail app through a mailto URI built from the displayed address, which is not
        // URI-encoded.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("mailto:"+ email  );
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // item_ligar calls the mobile number and item_sms opens an SMS to it, both using the
        // displayed mobile text. It returns true for every item, which marks the click as handled.
        switch(item.getItemId()){
            case R.id.item_ligar:
                this.callPhone(this.txtMobile.getText().toString());
                break;
            case R.id.item_sms:
                this.sendSMS(this.txtMobile.getText().toString());
                break;
        }
        return true;
    }
}
