/*
 * Shows the full contact details of an entry passed under "NetworkingList" and turns its phone,
 * mobile and email into actions. A tap on the phone places a call, and a tap on the email opens a
 * mailto view intent. A tap on the mobile shows a popup menu, and onMenuItemClick routes the
 * chosen item to a call or an SMS. Both number paths strip parentheses, dashes and spaces before
 * building the tel: or smsto: URI.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkSearchMyContactsDetailFragment extends RoboFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @InjectView(R.id.networking_mycontacts_detail_txt_name) private TextView txtName;
    @InjectView(R.id.networking_mycontacts_detail_txt_job) private TextView txtJob;
    @InjectView(R.id.networking_mycontacts_detail_txt_company) private TextView txtCompany;
    @InjectView(R.id.networking_mycontacts_detail_txt_phone) private TextView txtPhone;
    @InjectView(R.id.networking_mycontacts_detail_txt_mobile) private TextView txtMobile;
    @InjectView(R.id.networking_mycontacts_detail_txt_email) private TextView txtEmail;
    @InjectView(R.id.networking_mycontacts_detail_txt_description) private TextView txtDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_search_mycontacts_detail, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup)v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // As in the other detail fragment, arguments must be set. A missing entry leaves every
        // view empty and not clickable.
        NetworkingList networkingList = getArguments().getParcelable("NetworkingList");

        if(networkingList != null){
            txtName.setText(networkingList.getName());
            txtJob.setText(networkingList.getJobTitle());
            txtCompany.setText(networkingList.getCompany());

            // A null or blank phone leaves the view unset and without a listener, so callPhone
            // never gets an empty number from this view.
            if(networkingList.getPhone() != null && !networkingList.getPhone().trim().isEmpty()){
                txtPhone.setText(networkingList.getPhone());
                txtPhone.setOnClickListener(this);
            }

            // The mobile number is clickable only when it is non-blank, like phone and email. The
            // popup's choice is handled in onMenuItemClick.
            if(networkingList.getMobilePhone() != null && !networkingList.getMobilePhone().trim().isEmpty()){
                txtMobile.setText(networkingList.getMobilePhone());
                txtMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                        popupMenu.setOnMenuItemClickListener(NetworkSearchMyContactsDetailFragment.this);
                        popupMenu.inflate(R.menu.popup_cellphonemenu);
                        popupMenu.show();
                    }
                });
            }

            if(networkingList.getEmail() != null && !networkingList.getEmail().trim().isEmpty()){
                txtEmail.setText(networkingList.getEmail());
                txtEmail.setOnClickListener(this);
            }

            txtDescription.setText(networkingList.getDescription());
        }
    }

    /**
     * Handles only phone and email. The mobile view has its own listener, which opens the popup.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.networking_mycontacts_detail_txt_phone){
            // Reads the number back from the view, which holds the stored value set in
            // onViewCreated.
            callPhone(txtPhone.getText().toString());
        }
        else if(v.getId() == R.id.networking_mycontacts_detail_txt_email){
            sendEmail(txtEmail.getText().toString());
        }
    }

    /**
     * For example, "(11) 9876-5432" becomes "tel:1198765432". ACTION_CALL dials at once instead of
     * opening the dialer, and it needs the CALL_PHONE permission.
     */
    private void callPhone(String phone){
        phone = "tel:" + phone.replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "");

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
        startActivity(intent);
    }

    /**
     * Uses the same stripping as callPhone. The smsto: scheme with ACTION_SENDTO opens a messaging
     * app addressed to that number.
     */
    private void sendSMS(String sms){
        sms = "smsto:" + sms.replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "");

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(sms));
        startActivity(intent);
    }

    /**
     * The address is appended to "mailto:" unchanged, with no stripping like the phone numbers
     * get.
     */
    private void sendEmail(String email){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("mailto:" + email);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The ids come from popup_cellphonemenu. Any other id does nothing, and true is returned
        // either way, so the click counts as handled.
        switch (item.getItemId()){
            case R.id.item_ligar: {
                callPhone(txtMobile.getText().toString());
                break;
            }
            case R.id.item_sms: {
                sendSMS(txtMobile.getText().toString());
                break;
            }
        }
        return true;
    }
}
