/*
 * Shows the details of one networking entry, such as name, job, company, phones, e-mail and
 * description. The entry is read from the fragment arguments under the key "Networking". If that
 * entry is absent, the text views keep the text from the layout.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * A simple {@link Fragment} subclass.
 */
public class NetworkingInvitationContentFragment extends RoboFragment {

    @InjectView(R.id.networking_invitation_content_txt_name)
    private TextView txtName;

    @InjectView(R.id.networking_invitation_content__txt_phone)
    private  TextView txtPhone;

    @InjectView(R.id.networking_invitation_content_company)
    private TextView txtCompany;

    @InjectView(R.id.networking_invitation_content_txt_mobile)
    private TextView txtMobile;

    @InjectView(R.id.networking_invitation_content_txt_email)
    private TextView txtEmail;

    @InjectView(R.id.networking_invitation_content_job)
    private TextView txtJob;

    @InjectView(R.id.networking_invitation_content_txt_description)
    private TextView txtDescription;

    public NetworkingInvitationContentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_networking_invitation_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be set before the view is created, because getArguments() is dereferenced
        // directly here.
        final NetworkingList networkingList = getArguments().getParcelable("Networking");
        if(networkingList != null) {
            txtName.setText(networkingList.getName());
            txtJob.setText(networkingList.getJobTitle());
            txtCompany.setText(networkingList.getCompany());
            txtPhone.setText(networkingList.getPhone());
            txtMobile.setText(networkingList.getMobilePhone());
            // Only takes effect for links the view's text actually contains; setText below
            // supplies the e-mail address.
            txtEmail.setLinksClickable(true);
            txtEmail.setText(networkingList.getEmail());
            txtDescription.setText(networkingList.getDescription());
        }
    }
}
