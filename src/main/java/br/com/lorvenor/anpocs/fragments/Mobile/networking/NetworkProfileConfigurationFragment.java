/*
 * Edits the user's own networking profile. onViewCreated fills the form from the local
 * ProfileNetwork row, or switches to NetworkSignUpFragment if there is none, and attaches phone
 * masks and a visibility toggle. Save checks the fields against the required-field list in the
 * Setup row. Then, in this order, it copies the form into the MyProfile row, copies MyProfile back
 * into ProfileNetwork inside a transaction, and sends MyProfile to the webservice. The myProfile
 * field carries the values between those three steps.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.MyProfile;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;
import br.com.lorvenor.anpocs.entities.Setup.Setup;
import br.com.lorvenor.anpocs.ui.Mobile.PhoneMask;
import br.com.lorvenor.anpocs.utils.Constants;
import br.com.lorvenor.anpocs.utils.MWGTypeface;
import br.com.lorvenor.anpocs.utils.MySharedPreferences;
import br.com.lorvenor.anpocs.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Only save and cancel are routed to onClick; the visibility toggle has its own listener set in
 * configurationSettings.
 */
public class NetworkProfileConfigurationFragment extends RoboFragment implements View.OnClickListener{


    @InjectView(R.id.networking_profile_configuration_btn_save)
    private Button saveBtn;
    @InjectView(R.id.networking_profile_configuration_btn_cancel)
    private Button btnCancel;

    @InjectView(R.id.networking_profile_configuration_edt_id)
    private EditText edtId;

    @InjectView(R.id.networking_profile_configuration_edt_name)
    private EditText edtName;
    @InjectView(R.id.networking_profile_configuration_edt_job)
    private EditText edtJob;
    @InjectView(R.id.networking_profile_configuration_edt_company)
    private EditText edtCompany;
    @InjectView(R.id.networking_profile_configuration_phone)
    private EditText edtPhone;
    @InjectView(R.id.networking_profile_configuration_mobilephone)
    private EditText edtMobilePhone;
    @InjectView(R.id.networking_profile_configuration_email)
    private EditText edtEmail;
    @InjectView(R.id.networking_profile_configuration_description)
    private EditText edtDescription;
    @InjectView(R.id.networking_profile_configuration_field)
    private EditText edtField;
    @InjectView(R.id.networking_profile_configuration_imgbtn_toggleVisibility)
    private ImageButton imgButtonVisibility;
    /**
     * Starts false, is set true by setSavedProfile when the stored flag is 1, flips on each toggle
     * tap, and is saved as flagVisible 1 or 0.
     */
    private boolean isVisible;
    /**
     * Order matters: requiredFields indices 0 to 6 map to name, job, company, phone, mobile, email
     * and description. edtField and edtId are not in the array, so neither can be made required.
     */
    private EditText[] edtArray;

    @Inject
    private WebserviceConsumer webserviceConsumer;
    /**
     * Set by saveProfile and then read by UpdateProfile and putProfile, so those two must run
     * after it.
     */
    private MyProfile myProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_profileconfiguration, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The form is filled before the phone masks are attached, so the stored numbers are set
        // without passing through the mask watchers.
        setSavedProfile();
        configurationSettings();

        edtPhone.addTextChangedListener(PhoneMask.insert("(##)####-####", edtPhone));
        edtMobilePhone.addTextChangedListener(PhoneMask.insert("(##)#####-####", edtMobilePhone));

        saveBtn.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    private void  configurationSettings() {

        edtArray = new EditText[] {edtName,edtJob,edtCompany,edtPhone,edtMobilePhone,edtEmail,edtDescription};

        imgButtonVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon to match; nothing is saved until the
                // user presses save.
                isVisible = !isVisible;
                int iconVisible;

                if (isVisible) {
                    iconVisible = R.drawable.toggle_on;
                }
                else {
                    iconVisible = R.drawable.toggle_off;
                }
                imgButtonVisibility.setBackgroundResource(iconVisible);
            }
        });


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.networking_profile_configuration_btn_cancel:
                ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
                break;
            // Runs only when validation passes: the MyProfile row is saved first, ProfileNetwork
            // is updated from it next, and only then is the same data sent to the server.
            case R.id.networking_profile_configuration_btn_save:
                if (validateEditTexts()) {
                    saveProfile();
                    UpdateProfile();
                    putProfile();
                }
                break;
        }

    }

    private void setSavedProfile() {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        // With no stored profile the user is sent to sign-up; otherwise every field, including the
        // id and work field, is filled from the row.
        if (profileNetwork==null) {
            ((NavigationActivity) getActivity()).changeFragment(new NetworkSignUpFragment());
        }else {
            edtId.setText(Integer.toString(profileNetwork.getProfileId()));
            edtName.setText(profileNetwork.getName());
            edtJob.setText(profileNetwork.getJobTitle());
            edtCompany.setText(profileNetwork.getCompany());
            edtPhone.setText(profileNetwork.getPhone());
            edtMobilePhone.setText(profileNetwork.getCellPhone());
            edtEmail.setText(profileNetwork.getMail());
            edtField.setText(profileNetwork.getWorkField());
            edtDescription.setText(profileNetwork.getDescription());

            // Only a flag of exactly 1 turns visibility on; any other value leaves isVisible at
            // its default of false.
            if (profileNetwork.getFlagVisible()==1) {
                isVisible = true;
            }

            int iconVisible;

            if (isVisible) {
                iconVisible = R.drawable.toggle_on;
            }
            else {
                iconVisible = R.drawable.toggle_off;
            }
            imgButtonVisibility.setBackgroundResource(iconVisible);
        }



    }

    /**
     * requiredFields is a ';'-separated list of indices into edtArray, e.g. "0;5" requires name
     * and email. A non-blank entry that is not a number, or not in 0..6, throws.
     */
    private boolean validateEditTexts() {
        // The first Setup row supplies the required-field list; each listed field that is blank
        // gets a "required" error, and every error is collected before returning.
        Setup setup = new Select().all().from(Setup.class).executeSingle();
        String[] requiredFields = setup.getRequiredFields().split(";");
        boolean isValid = true;
        for(int i=0;i<requiredFields.length;i++) {
                if (requiredFields[i].trim().length() > 0 && edtArray[Integer.valueOf(requiredFields[i])].getText().toString().trim().length() <= 0) {

                    edtArray[Integer.valueOf(requiredFields[i])].setError(getResources().getString(R.string.message_network_config_edt_required_field));

                    //Se o campo for o email, verifiquar se é um email válido, e atualizar a msg de erro
                    if (edtArray[Integer.valueOf(requiredFields[i])] == edtEmail &&
                            !Utils.isEmailValid(edtEmail.getText().toString())) {
                        edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                    }

                    isValid = false;
                }
        }

        // Checked for every non-empty address whether or not email is required. For example,
        // "ana@" with email not listed still fails here.
        String email = edtEmail.getText().toString().trim();
        if (email.length() > 0 && !Utils.isEmailValid(email)) {
            edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies the form into the first MyProfile row and saves it. The picture URL is not on the
     * form, so it is carried over from ProfileNetwork.
     */
    private void saveProfile() {

        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        myProfile = new Select().from(MyProfile.class).executeSingle();

        // edtId was filled from the stored integer profile id, so parseInt expects that digit-only
        // text.
        myProfile.setProfileId(Integer.parseInt(edtId.getText().toString()));
        myProfile.setName(edtName.getText().toString());
        myProfile.setJobTitle(edtJob.getText().toString());
        myProfile.setCompany(edtCompany.getText().toString());
        myProfile.setPhone(edtPhone.getText().toString());
        myProfile.setCellPhone(edtMobilePhone.getText().toString());
        myProfile.setMail(edtEmail.getText().toString());
        myProfile.setDescription(edtDescription.getText().toString());
        myProfile.setWorkField(edtField.getText().toString());
        myProfile.setProfileImage(profileNetwork.getPictureUrl());
        int flagVisible = isVisible ? 1 : 0;
        myProfile.setFlagVisible(flagVisible);
        myProfile.save();

        Log.d("", "myProfile =  "+myProfile);

        // Saves the edited name under Constants.LOGGED_USER in shared preferences.
        MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());
    }

    /**
     * Copies the values saved into myProfile back to the ProfileNetwork row; the save runs inside
     * an ActiveAndroid transaction that is marked successful before it ends.
     */
    private void UpdateProfile(){
        ActiveAndroid.beginTransaction();
        ProfileNetwork profileNetwork =new Select().from(ProfileNetwork.class).executeSingle();

        profileNetwork.setName(myProfile.getName());
        profileNetwork.setCompany(myProfile.getCompany());
        profileNetwork.setJobTitle(myProfile.getJobTitle());
        profileNetwork.setPhone(myProfile.getPhone());
        profileNetwork.setCellPhone(myProfile.getCellPhone());
        profileNetwork.setMail(myProfile.getMail());
        profileNetwork.setDescription(myProfile.getDescription());
        profileNetwork.setFlagVisible(myProfile.getFlagVisible());
        profileNetwork.setWorkField(myProfile.getWorkField());
        profileNetwork.setPictureUrl(myProfile.getProfileImage());

        profileNetwork.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * Sends the MyProfile saved just before to the server, showing a loading dialog until either
     * callback runs. The local rows are already updated by this point, whatever the server
     * answers.
     */
    private void putProfile() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // The dialog is dismissed on both success and failure; a failure is only logged, and the
        // local changes are kept.
        webserviceConsumer.setupInterface.putProfile(myProfile, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                progressDialog.dismiss();
                if (responseResult.getSucess() == 1) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "error = " + error);
                progressDialog.dismiss();
            }
        });
    }
}
