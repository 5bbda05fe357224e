/*
 * Shows a contact's full details from the "NetworkingList" argument and turns phone, mobile and
 * email into actions. Phone, mobile and email each get text and a tap action only when their value
 * is non-blank. A phone tap dials the number. A mobile tap opens a popup that offers either a call
 * or an SMS, and onMenuItemClick handles the choice. An email tap opens a mailto view. Before
 * building tel: or smsto: URIs, numbers lose their parentheses, dashes and spaces.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkSearchMyContactsDetailFragment extends RoboFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_search_mycontacts_detail, container, false);
        // Applies the app font across the whole inflated view tree before the fragment uses it.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // As with the other detail screens, getArguments() is used without a null check, so the
        // fragment must be given an arguments bundle.
        NetworkingList networkingList = getArguments().getParcelable("NetworkingList");
        if (networkingList != null) {
            txtName.setText(networkingList.getName());
            txtJob.setText(networkingList.getJobTitle());
            txtCompany.setText(networkingList.getCompany());
            // A null or whitespace-only phone leaves the field untouched and without a listener,
            // so tapping it does nothing.
            if (networkingList.getPhone() != null && !networkingList.getPhone().trim().isEmpty()) {
                txtPhone.setText(networkingList.getPhone());
                txtPhone.setOnClickListener(this);
            }
            // The mobile popup is attached only when the mobile value is non-blank.
            if (networkingList.getMobilePhone() != null && !networkingList.getMobilePhone().trim().isEmpty()) {
                txtMobile.setText(networkingList.getMobilePhone());
                txtMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                        // Menu choices are routed to this fragment's onMenuItemClick rather than
                        // to an inline handler.
                        popupMenu.setOnMenuItemClickListener(NetworkSearchMyContactsDetailFragment.this);
                        popupMenu.inflate(R.menu.popup_cellphonemenu);
                        popupMenu.show();
                    }
                });
            }
            if (networkingList.getEmail() != null && !networkingList.getEmail().trim().isEmpty()) {
                txtEmail.setText(networkingList.getEmail());
                txtEmail.setOnClickListener(this);
            }
            txtDescription.setText(networkingList.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        // Phone and email share this listener, and each value is read back from its TextView. That
        // text was set in onViewCreated only when the value was non-blank.
        if (v.getId() == R.id.networking_mycontacts_detail_txt_phone) {
            callPhone(txtPhone.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_email){
            sendEmail(txtEmail.getText().toString());
        }
    }

    private void callPhone(String phone) {
        // For example, "(11) 9876-5432" becomes "tel:1198765432". Only these four characters are
        // removed, so a leading "+" or dots are kept. ACTION_CALL dials directly rather than
        // opening the dialer.
        String uri = "tel:" + phone.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(intent);
    }

    private void sendSMS(String phone) {
        // Uses the same stripping as callPhone. An ACTION_SENDTO with an smsto: URI opens a
        // messaging app addressed to that number.
        String uri = "smsto:" + phone.replace("(", "").replace(")","").replace("-","").replace(" ","");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        startActivity(intent);
    }

    private void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The address is joined to "mailto:" unchanged, so ACTION_VIEW opens an email app with it
        // as the recipient.
        Uri data = Uri.parse("mailto:" + email);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Both item ids come from popup_cellphonemenu, and both act on the mobile number's
        // displayed text, not the landline.
        switch (menuItem.getItemId()) {
            case R.id.item_ligar:
                callPhone(txtMobile.getText().toString());
                break;

            case R.id.item_sms:
                sendSMS(txtMobile.getText().toString());
                break;
        }
        // Returns true for every item, so the click is reported as handled even for an id that no
        // case matched.
        return true;
    }
}
