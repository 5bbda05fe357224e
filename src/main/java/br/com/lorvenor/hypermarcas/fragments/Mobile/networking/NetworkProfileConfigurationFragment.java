/*
 * Lets the user edit and save their own networking profile. On view creation it fills the form
 * from the single stored ProfileNetwork row; if there is none, it replaces itself with the sign-up
 * screen. It then applies the phone masks and wires the visibility toggle. Saving first validates
 * against the required-field indices stored in Setup. It then writes the form into the stored
 * MyProfile row, copies that into ProfileNetwork inside a transaction, and sends MyProfile to the
 * server. isVisible is shared by the initial load, the toggle and the saved flagVisible.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;
import br.com.lorvenor.hypermarcas.ui.Mobile.PhoneMask;
import br.com.lorvenor.hypermarcas.utils.Constants;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkProfileConfigurationFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.networking_profile_configuration_btn_save)
    private Button saveBtn;
    @InjectView(R.id.networking_profile_configuration_btn_cancel)
    private Button btnCancel;
    @InjectView(R.id.networking_profile_configuration_phone)
    private EditText edtPhone;
    @InjectView(R.id.networking_profile_configuration_mobilephone)
    private EditText edtMobilePhone;
    @InjectView(R.id.networking_profile_configuration_edt_name)
    private EditText edtName;
    @InjectView(R.id.networking_profile_configuration_edt_job)
    private EditText edtJob;
    @InjectView(R.id.networking_profile_configuration_edt_id)
    private EditText edtId;
    @InjectView(R.id.networking_profile_configuration_edt_company)
    private EditText edtCompany;
    @InjectView(R.id.networking_profile_configuration_field)
    private EditText edtField;
    @InjectView(R.id.networking_profile_configuration_email)
    private EditText edtEmail;
    @InjectView(R.id.networking_profile_configuration_description)
    private EditText edtDescription;
    @InjectView(R.id.networking_profile_configuration_imgbtn_toggleVisibility)
    private ImageButton imgButtonVisibility;

    /**
     * Order sets the index used by Setup's required-field list: 0 name, 1 job, 2 company, 3 phone,
     * 4 mobile, 5 email, 6 description. edtId and edtField are not in it, so they can never be
     * required.
     */
    private EditText[] edtArray;

    private MyProfile myProfile;

    /**
     * Starts false. setSavedProfile sets it true when the stored flag is 1, the toggle flips it,
     * and saveProfile stores it as flagVisible 1 or 0.
     */
    private boolean isVisible;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_profileconfiguration, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fields are filled before the masks are attached below. A TextWatcher added later does
        // not see these setText calls, so stored phone values appear exactly as stored.
        setSavedProfile();

        configurationSettings();

        //Aplica a máscara no componente de telefone fixo
        edtPhone.addTextChangedListener(PhoneMask.insert("(##)####-####", edtPhone));

        //Aplica a máscara no componente de telefone celular
        edtMobilePhone.addTextChangedListener(PhoneMask.insert("(##)#####-####", edtMobilePhone));

        saveBtn.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    /**
     * Builds edtArray, which validateEditTexts indexes into, so this must run before any save. The
     * toggle only flips isVisible and swaps the toggle_on/toggle_off icon; nothing is persisted
     * until save.
     */
    private void configurationSettings(){

        edtArray = new EditText[]{edtName, edtJob, edtCompany, edtPhone, edtMobilePhone, edtEmail, edtDescription};

        imgButtonVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isVisible = !isVisible;
                int iconVisible = R.drawable.toggle_off;
                if (isVisible) {
                    iconVisible = R.drawable.toggle_on;
                }

                imgButtonVisibility.setBackgroundResource(iconVisible);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.networking_profile_configuration_btn_cancel:
                ((NavigationActivity)getActivity()).removeFragmentFromBackStack(NetworkProfileConfigurationFragment.this);
                break;
            // Order matters here. saveProfile fills myProfile, UpdateProfile copies from it into
            // ProfileNetwork, and putProfile sends it. Reordering would copy or send a stale or
            // null myProfile. Nothing is saved or sent while a required field is empty.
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

        if (profileNetwork == null) {
            ((NavigationActivity)getActivity()).removeFragmentFromBackStack(this);
            ((NavigationActivity)getActivity()).changeFragment(new NetworkSignUpFragment());
        } else {
            // The id is shown as decimal text. saveProfile parses it back with Integer.parseInt,
            // so the field must keep a valid integer.
            edtId.setText(Integer.toString(profileNetwork.getProfileId()));
            edtName.setText(profileNetwork.getName());
            edtJob.setText(profileNetwork.getJobTitle());
            edtCompany.setText(profileNetwork.getCompany());
            edtPhone.setText(profileNetwork.getPhone());
            edtMobilePhone.setText(profileNetwork.getCellPhone());
            edtEmail.setText(profileNetwork.getMail());
            edtField.setText(profileNetwork.getWorkField());
            edtDescription.setText(profileNetwork.getDescription());

            // Only a stored flag of exactly 1 counts as visible; any other value leaves isVisible
            // false.
            if(profileNetwork.getFlagVisible() == 1){
                isVisible = true;
            }

            int iconVisible = R.drawable.toggle_off;
            if (isVisible) {
                iconVisible = R.drawable.toggle_on;
            }
            imgButtonVisibility.setBackgroundResource(iconVisible);
        }
    }

    /**
     * Returns false if any check fails, and marks every failing field with an error rather than
     * stopping at the first one.
     */
    private boolean validateEditTexts(){
        Setup setup = new Select().all().from(Setup.class).executeSingle();
        // Expects a stored Setup row. Entries are semicolon-separated indices into edtArray; for
        // example, "0;5" makes name and email required. Each non-empty entry must parse as an
        // integer from 0 to 6, or the lookup throws.
        String[] requiredFields = setup.getRequiredFieldsString().split(";");
        boolean isValid = true;
        for(int i=0;i<requiredFields.length;i++){
            // The blank entry of "" (no required field) is skipped.
            if(requiredFields[i].length() > 0 && edtArray[Integer.valueOf(requiredFields[i])].getText().toString().trim().length() <=0) {
                edtArray[Integer.valueOf(requiredFields[i])].setError(getResources().getString(R.string.message_network_config_edt_required_field));
                if(edtArray[Integer.valueOf(requiredFields[i])] == edtEmail){
                    if(!Utils.isEmailValid(edtEmail.getText().toString())) {
                        edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                    }
                }
                isValid = false;
            }
        }

        // This check applies whether or not email is required. For example, "abc" is rejected even
        // when email is optional, while an empty optional email passes.
        String email = edtEmail.getText().toString().trim();
        if (email.length() > 0 && !Utils.isEmailValid(email)) {
            edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Overwrites every field of the stored MyProfile row with the form values and keeps it in
     * myProfile for UpdateProfile and putProfile. A MyProfile row is expected to exist. It also
     * stores the entered name in shared preferences under LOGGED_USER.
     */
    private void saveProfile() {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        myProfile = new Select().from(MyProfile.class).executeSingle();

        // Integer.parseInt throws NumberFormatException if the id text is empty or not numeric.
        myProfile.setProfileId(Integer.parseInt(edtId.getText().toString()));
        myProfile.setName(edtName.getText().toString());
        myProfile.setJobTitle(edtJob.getText().toString());
        myProfile.setCompany(edtCompany.getText().toString());
        myProfile.setPhone(edtPhone.getText().toString());
        myProfile.setCellPhone(edtMobilePhone.getText().toString());
        myProfile.setMail(edtEmail.getText().toString());
        myProfile.setDescription(edtDescription.getText().toString());
        myProfile.setWorkField(edtField.getText().toString());
        // The picture is not edited on this screen. It is carried over from ProfileNetwork's
        // pictureUrl, and UpdateProfile writes the same value back.
        myProfile.setProfileImage(profileNetwork.getPictureUrl());

        int flagVisible = 0;
        if(isVisible){
            flagVisible = 1;
        }
        myProfile.setFlagVisible(flagVisible);
        myProfile.save();

        Log.d("", "myProfile =  " + myProfile);


        MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());

    }

    /**
     * Copies myProfile into the stored ProfileNetwork row inside a transaction.
     * setTransactionSuccessful must come before endTransaction, or the save is rolled back. The
     * profile id is not copied.
     */
    private void UpdateProfile() {
        ActiveAndroid.beginTransaction();

        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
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
     * Sends myProfile to the server. The local rows were already saved by the two earlier steps,
     * whatever this request returns, and neither outcome shows the user a message.
     */
    private void putProfile() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.putProfile(myProfile, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Dismissed before the flag is checked, so the dialog closes whatever the server
                // reports.
                progressDialog.dismiss();
                if(responseResult.getSucess() == 1) {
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
