/*
 * Lets the user fill in and submit a networking profile, optionally prefilled from a stored
 * LinkedIn profile or from a saved profile row, and optionally with a photo picked from the
 * gallery. Pressing save validates the fields against a required-field list from the latest stored
 * setup and replaces the local MyProfile row with the form contents. It then uploads the photo, if
 * there is one, before posting the profile. A successful post mirrors the profile into a single
 * ProfileNetwork row and pops the fragment. An HTTP 409 reply instead asks for a confirmation
 * code, and the server's reply to that code replaces the local profile; the shared myProfile field
 * carries the data across these asynchronous callbacks.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPhoneNumberValues;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPositionsValues;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPositionsValuesCompany;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinProfile;
import br.com.lorvenor.anpocs.entities.Networking.MyProfile;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;
import br.com.lorvenor.anpocs.entities.Setup.Setup;
import br.com.lorvenor.anpocs.ui.Mobile.PhoneMask;
import br.com.lorvenor.anpocs.utils.Constants;
import br.com.lorvenor.anpocs.utils.EditTextUtil;
import br.com.lorvenor.anpocs.utils.MWGTypeface;
import br.com.lorvenor.anpocs.utils.MySharedPreferences;
import br.com.lorvenor.anpocs.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkSignUpFormFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Holds this instance, set in onCreateView, so the anonymous callbacks and processSuccess can
     * reach the hosting activity through it.
     */
    private NetworkSignUpFormFragment fragment;

    /**
     * Built in onViewCreated; validateEditTexts treats the setup's required-field entries as
     * indices into it.
     */
    private EditText[] edtArray;

    @InjectView(R.id.networking_config_edt_name)
    private EditText edtName;

    @InjectView(R.id.networking_config_edt_job)
    private EditText edtJob;

    @InjectView(R.id.networking_config_edt_company)
    private EditText edtCompany;

    @InjectView(R.id.networking_config_edt_field)
    private EditText edtField;

    @InjectView(R.id.networking_config_phone)
    private EditText edtPhone;

    @InjectView(R.id.networking_config_mobilephone)
    private EditText edtMobilePhone;

    @InjectView(R.id.networking_config_email)
    private EditText edtEmail;

    @InjectView(R.id.networking_config_description)
    private EditText edtDescription;

    @InjectView(R.id.networking_config_img_linkedin)
    private CircleImageView imgLinkedin;

    @InjectView(R.id.networking_config_btn_cancel)
    private Button saveCancel;

    @InjectView(R.id.networking_config_btn_save)
    private Button saveBtn;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Non-null only after fromLinkedin has run; saveProfile then takes the profile image from it
     * ahead of any other URL.
     */
    private LinkedinProfile linkedinProfile;

    /**
     * Built by saveProfile and then read and updated by the upload, post and code callbacks, which
     * is why saveProfile has to run before postProfile.
     */
    private MyProfile myProfile;

    /**
     * Set only by setSavedProfile; it is used as the profile image when no LinkedIn profile was
     * loaded.
     */
    private String facebookPhotoUrl;

    /**
     * Request code that onActivityResult matches to recognise the result of the gallery pick.
     */
    private static final int RESULT_GALLERY = 666;

    /**
     * Set by a gallery pick; when non-null, postProfile uploads it before posting the profile.
     */
    private File photoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_config, container, false);
        // Applies the app font across the whole inflated layout tree.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        fragment = this;
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The LinkedIn flag takes precedence when both flags are set; with no arguments, or with
        // neither flag, the form starts empty.
        if (getArguments() != null && getArguments().getBoolean("fromLinkedin"))
            fromLinkedin();
        else if (getArguments() != null && getArguments().getBoolean("fromFacebook"))
            setSavedProfile();

        // The order here fixes the indices used by the setup's required-field list: 0 name, 1 job,
        // 2 company, 3 field, 4 phone, 5 mobile phone, 6 email, 7 description.
        edtArray = new EditText[]{edtName, edtJob, edtCompany, edtField,
                edtPhone, edtMobilePhone, edtEmail, edtDescription};
        // Each phone field gets a text watcher built from its own pattern; the mobile pattern has
        // one more digit slot than the landline pattern.
        edtPhone.addTextChangedListener(PhoneMask.insert("(##)####-####", edtPhone));
        edtMobilePhone.addTextChangedListener(PhoneMask.insert("(##)#####-####", edtMobilePhone));
        saveBtn.setOnClickListener(this);
        saveCancel.setOnClickListener(this);

        initPhotoChooser();
    }

    private void fromLinkedin() {
        // Assumes a LinkedIn profile row was stored beforehand; only the single row returned by
        // executeSingle is used.
        linkedinProfile = new Select().from(LinkedinProfile.class).executeSingle();

        // The view is made visible because it shows the LinkedIn picture, and it is also the tap
        // target for picking a gallery photo.
        imgLinkedin.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(linkedinProfile.getPictureUrl()).into(imgLinkedin);
        edtName.setText(linkedinProfile.getFirstName() + " " + linkedinProfile.getLastName());
        edtEmail.setText(linkedinProfile.getEmail());
        edtDescription.setText(linkedinProfile.getSummary());

        LinkedinPositionsValues linkedinPositionsValues = linkedinProfile.getLinkedinPositionValueAA();
        edtJob.setText(linkedinPositionsValues.getTitle());
        LinkedinPositionsValuesCompany linkedinPositionsValuesCompany = linkedinPositionsValues.getCompanyValuesAA();
        edtCompany.setText(linkedinPositionsValuesCompany.getName());
        // Only one phone row is read. A type such as "Mobile" or "MOBILE" fills the mobile field,
        // any other type fills the landline field, and no row leaves both fields empty.
        LinkedinPhoneNumberValues linkedinPhoneNumberValues = new Select().from(LinkedinPhoneNumberValues.class).executeSingle();
        if (linkedinPhoneNumberValues != null)
            if (linkedinPhoneNumberValues.getPhoneType().equalsIgnoreCase("mobile"))
                edtMobilePhone.setText(linkedinPhoneNumberValues.getPhoneNumber());
            else
                edtPhone.setText(linkedinPhoneNumberValues.getPhoneNumber());

    }

    /**
     * Called before leaving or submitting, so the soft keyboard closes whichever field holds
     * focus.
     */
    private void hideKeyboard() {
        EditTextUtil.hiddenKeyboard(getActivity(), edtCompany);
        EditTextUtil.hiddenKeyboard(getActivity(), edtField);
        EditTextUtil.hiddenKeyboard(getActivity(), edtDescription);
        EditTextUtil.hiddenKeyboard(getActivity(), edtEmail);
        EditTextUtil.hiddenKeyboard(getActivity(), edtJob);
        EditTextUtil.hiddenKeyboard(getActivity(), edtMobilePhone);
        EditTextUtil.hiddenKeyboard(getActivity(), edtName);
        EditTextUtil.hiddenKeyboard(getActivity(), edtPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.networking_config_btn_cancel:
                hideKeyboard();
                ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
                break;
            case R.id.networking_config_btn_save:
                hideKeyboard();
                // Nothing is saved or sent when a required field fails validation.
                if (validateEditTexts()) {
                    saveProfile();
                    postProfile();
                }
                break;
        }
    }

    private void initPhotoChooser() {
        // Tapping the picture opens the system image picker; the chosen image comes back in
        // onActivityResult under RESULT_GALLERY.
        imgLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_GALLERY);
            }
        });
    }

    private void setSavedProfile() {
        // Reads the single stored ProfileNetwork row, fills the form and keeps its picture URL,
        // then deletes the row. The form then holds the only copy until a successful save
        // recreates the row through createProfileNetwork.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        edtName.setText(profileNetwork.getName());
        edtJob.setText(profileNetwork.getJobTitle());
        edtCompany.setText(profileNetwork.getCompany());
        edtPhone.setText(profileNetwork.getPhone());
        edtMobilePhone.setText(profileNetwork.getCellPhone());
        edtEmail.setText(profileNetwork.getMail());
        edtDescription.setText(profileNetwork.getDescription());
        facebookPhotoUrl = profileNetwork.getPictureUrl();
        Picasso.with(getActivity()).load(profileNetwork.getPictureUrl()).into(imgLinkedin);

        ActiveAndroid.beginTransaction();
        profileNetwork.delete();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * Replaces every stored MyProfile row with one built from the form, inside a transaction so
     * the delete and the insert commit together.
     */
    private void saveProfile() {
        ActiveAndroid.beginTransaction();
        new Delete().from(MyProfile.class).execute();
        myProfile = new MyProfile();
        myProfile.setName(edtName.getText().toString());
        myProfile.setJobTitle(edtJob.getText().toString());
        myProfile.setCompany(edtCompany.getText().toString());
        myProfile.setWorkField(edtField.getText().toString());
        myProfile.setPhone(edtPhone.getText().toString());
        myProfile.setCellPhone(edtMobilePhone.getText().toString());
        myProfile.setMail(edtEmail.getText().toString());
        myProfile.setDescription(edtDescription.getText().toString());
        myProfile.setFlagVisible(1);
        // Image precedence is the LinkedIn picture, then a non-empty saved picture URL, otherwise
        // none. A gallery photo replaces this value later, in sendPhotoProfile, after it has been
        // uploaded.
        if (linkedinProfile != null)
            myProfile.setProfileImage(linkedinProfile.getPictureUrl());
        else if(!TextUtils.isEmpty(facebookPhotoUrl))
            myProfile.setProfileImage(facebookPhotoUrl);

        myProfile.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        Log.d("", "myProfile =  " + myProfile);

        // The name is stored under LOGGED_USER as soon as the form is saved locally, before the
        // server has accepted the profile.
        MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());
    }

    private void postProfile() {
        // A single progress dialog serves both the upload and the post, and every callback path
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        if (photoFile != null)
            sendPhotoProfile(photoFile, progressDialog);
        else
            sendProfile(progressDialog);
    }

    /**
     * On success the first returned string becomes the profile image and the profile post follows,
     * so the post carries the uploaded image. On failure the chain stops with a toast and the
     * profile is not posted.
     */
    private void sendPhotoProfile(File photoFile, final ProgressDialog progressDialog) {
        // The MIME type is read from the file's image header and passed to TypedFile for the
        // multipart upload.
        String mimeType = getMimeType(photoFile.getAbsolutePath());

        webserviceConsumer.setupInterface.postImage(new TypedFile(mimeType, photoFile), new Callback<List<String>>() {
            @Override
            public void success(List<String> strings, Response response) {
                myProfile.setProfileImage(strings.get(0));
                sendProfile(progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "Erro fazendo upload da foto de perfil do usuário.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendProfile(final ProgressDialog progressDialog) {
        // On success it stores the server's id and mirrors the profile into ProfileNetwork, then
        // saves myProfile again so the id is kept locally. The fragment is popped only when the
        // success field equals 1; otherwise the form stays open with the dialog closed.
        webserviceConsumer.setupInterface.postProfile(myProfile, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                Log.d("", "responseResult = " + responseResult);
                myProfile.setProfileId(responseResult.getResponseId());
                ProfileNetwork profileNetwork = createProfileNetwork();
                myProfile.save();
                Log.d("", "------ profileNetwork =  " + profileNetwork);

                progressDialog.dismiss();
                if (responseResult.getSucess() == 1)
                    processSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();

                // HTTP 409 (conflict) opens the code dialog; any other failure, including one with
                // no response at all, shows the generic error.
                if (error != null && error.getResponse() != null && HttpURLConnection.HTTP_CONFLICT == error.getResponse().getStatus())
                    showDialogCode();
                else
                    showError();
            }
        });
    }

    /**
     * Builds a dialog from a custom layout that has its own cancel and save views instead of
     * built-in buttons. setCanceledOnTouchOutside(false) keeps a stray tap outside from closing
     * it.
     */
    private void showDialogCode() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_code, null);
        builder.setView(v);
        TextView btCancelar = (TextView) v.findViewById(R.id.bt_cancel);
        TextView btSalvar = (TextView) v.findViewById(R.id.bt_save);
        final EditText edtCode = (EditText) v.findViewById(R.id.edt_codigo);

        final AlertDialog dialog = builder.create();

        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextUtil.hiddenKeyboard(getActivity(), edtCode);
                dialog.dismiss();
            }
        });
        btSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextUtil.hiddenKeyboard(getActivity(), edtCode);
                dialog.dismiss();
                // The code dialog is dismissed first, so the progress dialog in sendCode appears
                // on its own.
                sendCode(edtCode.getText().toString());
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the entered code. A success replaces the local MyProfile, mirrors it into
     * ProfileNetwork and closes the form, while a failure shows the generic error and leaves the
     * form open.
     */
    private void sendCode(String code) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.userCode(code, new Callback<MyProfile>() {
            @Override
            public void success(MyProfile myProfileResponse, Response response) {
                progressDialog.dismiss();

                ActiveAndroid.beginTransaction();
                new Delete().from(MyProfile.class).execute();
                // The server's object becomes myProfile, so the following createProfileNetwork
                // copies the server's values rather than the form's.
                myProfile = myProfileResponse;
                myProfile.setProfileId(myProfileResponse.getProfileId());
                myProfile.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
                createProfileNetwork();

                processSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                showError();

            }
        });
    }

    /**
     * The single button only closes the dialog; the form keeps its contents, so the user can press
     * save again.
     */
    private void showError() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getResources().getString(R.string.message_loading_error_server));

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.message_loading_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Keeps exactly one ProfileNetwork row: it deletes all existing rows, then saves a copy of
     * myProfile's current values, including its profile id and image URL. Callers must have set
     * myProfile first.
     */
    private ProfileNetwork createProfileNetwork() {
        ActiveAndroid.beginTransaction();
        new Delete().from(ProfileNetwork.class).execute();
        ProfileNetwork profileNetwork = new ProfileNetwork();
        profileNetwork.setProfileId(myProfile.getProfileId());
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

        return profileNetwork;
    }

    /**
     * Pops through the stored fragment reference, since this runs from network callbacks.
     */
    private void processSuccess() {
        // REMOVE THIS FRAGMENT FROM THE STACK
        ((NavigationActivity) getActivity()).removeFragmentFromBackStack(fragment);
    }

    /**
     * Reads the required-field indices from the most recently inserted Setup row (highest ROWID)
     * as a semicolon-separated string. Example: with "0;6", a blank name gets the required error
     * and the result is false, and a non-blank email rejected by Utils.isEmailValid gets the
     * invalid-email error.
     */
    private boolean validateEditTexts() {
        Setup setup = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();
        Log.d("", "setup = " + setup);
        String[] requiredFields = setup.getRequiredFieldsString().split(";");
        boolean isValid = true;

        // Fields that are not listed, including email, are not checked here, so an email left out
        // of the list is accepted in any format.
        for (int i = 0; i < requiredFields.length; i++) {
            // Each entry must parse as an integer from 0 to 7 matching the edtArray order; empty
            // or whitespace-only entries, such as the middle of "0;;6", are skipped.
            if (requiredFields[i] != null && requiredFields[i].trim().length() > 0) {
                if (edtArray[Integer.valueOf(requiredFields[i])].getText().toString().trim().length() <= 0) {
                    edtArray[Integer.valueOf(requiredFields[i])].setError(getResources().getString(R.string.message_network_config_edt_required_field));
                    // For a blank required email, the invalid-email message replaces the required
                    // message whenever Utils.isEmailValid rejects the blank text, because the
                    // second setError overwrites the first.
                    if (edtArray[Integer.valueOf(requiredFields[i])] == edtEmail)
                        if (!Utils.isEmailValid(edtEmail.getText().toString()))
                            edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                    isValid = false;
                } else if (edtArray[Integer.valueOf(requiredFields[i])] == edtEmail
                        && !Utils.isEmailValid(edtEmail.getText().toString())) {
                    edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    /**
     * Only gallery results are handled. The chosen image is resolved to a file path, previewed in
     * the picture view and kept for upload on save; when no data comes back, the previous
     * photoFile stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_GALLERY:
                if (data != null) {
                    Uri imageUri = data.getData();
                    photoFile = new File(getRealPathFromURI(getActivity(), imageUri));
                    Picasso.with(getActivity()).load(photoFile.getAbsoluteFile()).into(imgLinkedin);
                }
                break;
        }
    }

    /**
     * Resolves a content URI to a file path by querying the media DATA column and reading the
     * first row, so the query must return at least one row. The cursor is closed in finally even
     * when a lookup throws, and getColumnIndexOrThrow throws IllegalArgumentException when the
     * column is absent.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Setting inJustDecodeBounds makes BitmapFactory read only the image header without allocating
     * pixels, yet it still fills outMimeType, for example "image/jpeg" for a JPEG. The result is
     * null when the file cannot be decoded.
     */
    public static String getMimeType(String pathName){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        return opt.outMimeType;
    }

}
