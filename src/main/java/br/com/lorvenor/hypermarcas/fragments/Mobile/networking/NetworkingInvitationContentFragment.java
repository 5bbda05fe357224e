/*
 * Displays one contact's details by reading a parcelable NetworkingList from the fragment
 * arguments under the key "Networking". It copies the name, job title, company, phone, mobile,
 * email and description into text views that RoboGuice injects. If the argument is absent, the
 * views keep whatever the layout defines.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkingInvitationContentFragment extends RoboFragment {

    /**
     * These views are injected from the inflated layout and are valid only from onViewCreated
     * onward.
     */
    @InjectView(R.id.networking_invitation_content_txt_name)
    private TextView txtName;

    @InjectView(R.id.networking_invitation_content_job)
    private TextView txtJob;

    @InjectView(R.id.networking_invitation_content_company)
    private TextView txtCompany;

    @InjectView(R.id.networking_invitation_content__txt_phone)
    private TextView txtPhone;

    @InjectView(R.id.networking_invitation_content_txt_mobile)
    private TextView txtMobile;

    @InjectView(R.id.networking_invitation_content_txt_email)
    private TextView txtEmail;

    @InjectView(R.id.networking_invitation_content_txt_description)
    private TextView txtDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_networking_invitation_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must not be null here, so the fragment has to be created with a Bundle
        // set.
        NetworkingList networkingList = getArguments().getParcelable("Networking");

        if(networkingList != null) {
            txtName.setText(networkingList.getName());
            txtJob.setText(networkingList.getJobTitle());
            txtCompany.setText(networkingList.getCompany());
            txtPhone.setText(networkingList.getPhone());
            txtMobile.setText(networkingList.getMobilePhone());
            // Affects only links that the view's auto-link settings detect in the email text.
            txtEmail.setLinksClickable(true);
            txtEmail.setText(networkingList.getEmail());
            txtDescription.setText(networkingList.getDescription());
        }
    }
}
