/*
 * Backs a profile form for the networking feature and sends the result to a web service. On
 * creation the fields are either prefilled from a stored LinkedIn profile, prefilled from a saved
 * ProfileNetwork record, or left empty, depending on the arguments. On save, the fields are
 * checked against the required-field list from the newest Setup row and stored locally as the
 * single MyProfile row. That profile is then posted, and if a gallery photo was picked it is
 * uploaded first. An HTTP 409 reply leads to a code-entry dialog; either success path mirrors the
 * profile into ProfileNetwork and pops the fragment. The fields myProfile and photoFile carry
 * state between these steps and their asynchronous callbacks.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPhoneNumberValues;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPositionsValues;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPositionsValuesCompany;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;
import br.com.lorvenor.hypermarcas.ui.Mobile.PhoneMask;
import br.com.lorvenor.hypermarcas.utils.Constants;
import br.com.lorvenor.hypermarcas.utils.EditTextUtil;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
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
     * Set to this in onCreateView so anonymous callbacks can reach the fragment, for example
     * fragment.getActivity() in the upload failure and the back-stack removal in processSuccess.
     */
    private NetworkSignUpFormFragment fragment;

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


    @InjectView(R.id.networking_config_btn_save)
    private Button saveBtn;
    @InjectView(R.id.networking_config_btn_cancel)
    private Button saveCancel;

    /**
     * Non-null only after fromLinkedin has run; saveProfile then prefers its picture URL over
     * facebookPhotoUrl.
     */
    private LinkedinProfile linkedinProfile;
    /**
     * The order of this array defines the indices used by the Setup required-field string: 0 name,
     * 1 job, 2 company, 3 field, 4 phone, 5 mobile, 6 email, 7 description. A string of "0;6"
     * therefore requires name and email.
     */
    private EditText[] edtArray;

    /**
     * Created by saveProfile and then mutated by the upload and send callbacks, so postProfile
     * must only run after saveProfile.
     */
    private MyProfile myProfile;
    /**
     * Set by the gallery result in onActivityResult; when non-null, postProfile uploads it before
     * sending the profile.
     */
    private File photoFile;

    @Inject
    private WebserviceConsumer webserviceConsumer;
    /**
     * Filled only by setSavedProfile; it is the fallback picture when no LinkedIn profile was
     * loaded.
     */
    private String facebookPhotoUrl;
    /**
     * Request code that onActivityResult matches against to recognise the gallery pick.
     */
    private static final int RESULT_GALLERY = 666;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_config, container, false);
        // Applies the app typeface to the views of the inflated layout.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);

        fragment = this;

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The LinkedIn flag is checked first, so if both flags are true only fromLinkedin runs;
        // with no arguments the form starts empty.
        if (getArguments() != null && getArguments().getBoolean("fromLinkedin")) {
            fromLinkedin();
        } else if (getArguments() != null && getArguments().getBoolean("fromFacebook")) {
            setSavedProfile();
        }

        edtArray = new EditText[]{edtName, edtJob, edtCompany, edtField, edtPhone, edtMobilePhone, edtEmail, edtDescription};

        // The masks are attached after the prefill above, so text set by fromLinkedin or
        // setSavedProfile is not reformatted by them; only later edits are.
        edtPhone.addTextChangedListener(PhoneMask.insert("(##)####-####", this.edtPhone));
        edtMobilePhone.addTextChangedListener(PhoneMask.insert("(##)#####-####", this.edtMobilePhone));

        saveBtn.setOnClickListener(this);
        saveCancel.setOnClickListener(this);

        initPhotoChooser();
    }

    private void fromLinkedin() {
        // executeSingle returns the first stored row. The lines below read the profile, its
        // position and that position's company directly, so all three must exist when the LinkedIn
        // flag is passed.
        linkedinProfile = new Select().from(LinkedinProfile.class).executeSingle();
        imgLinkedin.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(linkedinProfile.getPictureUrl()).into(imgLinkedin);
        edtName.setText(linkedinProfile.getFirstName() + " " + linkedinProfile.getLastName());
        edtEmail.setText(linkedinProfile.getEmail());
        edtDescription.setText(linkedinProfile.getSummary());
        LinkedinPositionsValues linkedinPositionsValues = linkedinProfile.getLinkedinPositionValueAA();
        edtJob.setText(linkedinPositionsValues.getTitle());
        LinkedinPositionsValuesCompany linkedinPositionsValuesCompany = linkedinPositionsValues.getCompanyValuesAA();
        edtCompany.setText(linkedinPositionsValuesCompany.getName());
        // The phone is read as its own single row rather than through the profile. A type equal to
        // "mobile" in any case fills the mobile field, and any other type fills the landline
        // field.
        LinkedinPhoneNumberValues linkedinPhoneNumberValues = new Select().from(LinkedinPhoneNumberValues.class).executeSingle();
        if (linkedinPhoneNumberValues != null) {
            if (linkedinPhoneNumberValues.getPhoneType().equalsIgnoreCase("mobile")) {
                edtMobilePhone.setText(linkedinPhoneNumberValues.getPhoneNumber());
            } else {
                edtPhone.setText(linkedinPhoneNumberValues.getPhoneNumber());
            }
        }
    }

    /**
     * Each field is handled separately because any of them may hold focus when a button is
     * pressed.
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
                // A local save happens before the network post. If validation fails, the error
                // marks stay on the fields and nothing is stored or sent.
                if (validateEditTexts()) {
                    saveProfile();
                    postProfile();
                }
                break;
        }
    }

    private void initPhotoChooser() {
        imgLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back through onActivityResult under RESULT_GALLERY.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_GALLERY);
            }
        });
    }

    /**
     * Copies the stored ProfileNetwork into the form and then deletes that row, so the record is
     * consumed here. A new one is written only after a later successful send. The work field is
     * not copied, so edtField starts empty.
     */
    private void setSavedProfile() {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        edtName.setText(profileNetwork.getName());
        edtJob.setText(profileNetwork.getJobTitle());
        edtCompany.setText(profileNetwork.getCompany());
        edtPhone.setText(profileNetwork.getPhone());
        edtMobilePhone.setText(profileNetwork.getCellPhone());
        edtEmail.setText(profileNetwork.getMail());
        edtDescription.setText(profileNetwork.getDescription());
        facebookPhotoUrl = profileNetwork.getPictureUrl();
        // The same URL saved in facebookPhotoUrl is shown as the avatar.
        Picasso.with(getActivity()).load(profileNetwork.getPictureUrl()).into(imgLinkedin);

        ActiveAndroid.beginTransaction();
        profileNetwork.delete();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * Deletes every MyProfile row and inserts one built from the fields, inside a single
     * transaction, which leaves only this profile stored.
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

        // Picture precedence is the LinkedIn URL, then the saved URL, otherwise none. A gallery
        // photo later replaces this value in memory once its upload succeeds.
        if (linkedinProfile != null) {
            myProfile.setProfileImage(linkedinProfile.getPictureUrl());
        } else if (!TextUtils.isEmpty(facebookPhotoUrl)) {
            myProfile.setProfileImage(facebookPhotoUrl);
        }
        myProfile.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        Log.d("", "myProfile =  " + myProfile);
        // The name is persisted under LOGGED_USER before any network call, so it stays stored even
        // if posting fails.
        MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());
    }

    private void postProfile() {
        // This single dialog is passed down the upload and send chain, and each terminal callback
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        if (photoFile != null) {
            sendPhotoProfile(photoFile, progressDialog);
        } else {
            sendProfile(progressDialog);
        }
    }

    private void sendPhotoProfile(File photoFile, final ProgressDialog progressDialog) {
        // The MIME type comes from decoding the image header, not from the file extension.
        String mimeType = getMimeType(photoFile.getAbsolutePath());
        webserviceConsumer.setupInterface.postImage(new TypedFile(mimeType, photoFile), new Callback<List<String>>() {
            @Override
            public void success(List<String> strings, Response response) {
                // The first returned string is taken as the uploaded image URL and overwrites the
                // picture set in saveProfile. It is kept in memory only until sendProfile's
                // success saves the row.
                myProfile.setProfileImage(strings.get(0));
                sendProfile(progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                // On upload failure the profile itself is never posted; the user sees a toast and
                // stays on the form.
                progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "Erro fazendo upload da foto de perfil do usu\u00e1rio.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendProfile(final ProgressDialog progressDialog) {
        webserviceConsumer.setupInterface.postProfile(myProfile, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                Log.d("", "responseResult = " + responseResult);
                // The server id is stored, the ProfileNetwork mirror is rebuilt and MyProfile is
                // saved again whatever the success flag says. Only a flag of 1 closes the form;
                // any other value leaves it open with no message.
                myProfile.setProfileId(responseResult.getResponseId());
                ProfileNetwork profileNetwork = createProfileNetwork(myProfile);
                myProfile.save();
                Log.d("", "------ profileNetwork =  " + profileNetwork);
                progressDialog.dismiss();

                if (responseResult.getSucess() == 1) {
                    processSuccess();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // A 409 status means the server wants a code, so the code dialog opens. Any other
                // failure, including one with no HTTP response, shows the generic error dialog.
                if (error != null && error.getResponse() != null && 409 == error.getResponse().getStatus()) {
                    //Abre o dialog com o proposito do codigo ser inserido
                    showDialogCode();
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * Builds a modal dialog from a custom layout. Cancel only closes it, while save closes it and
     * sends the typed code. Touching outside does not dismiss it.
     */
    private void showDialogCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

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
                sendCode(edtCode.getText().toString());
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the code with its own progress dialog. On success the server's MyProfile replaces the
     * local row in one transaction, is mirrored into ProfileNetwork, and the form closes. On
     * failure only the generic error is shown.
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
                myProfile = myProfileResponse;
                myProfile.setProfileId(myProfileResponse.getProfileId());
                myProfile.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
                createProfileNetwork(myProfile);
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
     * Generic server-error dialog; its single button has an empty handler, so pressing it just
     * lets the dialog dismiss itself.
     */
    private void showError() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.message_loading_error_server));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.message_loading_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Replaces all ProfileNetwork rows with one copy of the given profile's fields, mapping
     * profileImage to pictureUrl. It is package-visible and static, so it uses no fragment state,
     * and both send paths call it after the server has assigned a profile id.
     */
    static ProfileNetwork createProfileNetwork(MyProfile myProfile) {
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
     * Uses the stored fragment reference, because the caller is a Retrofit callback rather than
     * the fragment itself.
     */
    private void processSuccess() {
        ((NavigationActivity) getActivity()).removeFragmentFromBackStack(fragment);
    }

    /**
     * Uses the newest Setup row, ordered by ROWID descending. Every listed index is checked
     * instead of stopping at the first failure, so all problems are marked at once. Email format
     * is checked only when email is required and not blank.
     */
    private boolean validateEditTexts() {
        boolean isValid = true;

        // A Setup row must exist, because its required-field string is split directly below.
        Setup setup = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();
        Log.d("", "setup = " + setup);
        // Required fields are stored as ";"-separated indices into edtArray
        String[] requiredFields = setup.getRequiredFieldsString().split(";");

        for (int i = 0; i < requiredFields.length; i++) {
            // Blank entries are skipped; for example "0;;6" splits into "0", "" and "6", so only
            // name and email are checked. Each non-blank entry must be an integer between 0 and 7
            // to index edtArray.
            if (requiredFields[i] != null && requiredFields[i].trim().length() > 0) {
                if (edtArray[Integer.valueOf(requiredFields[i])].getText().toString().trim().length() <= 0) {
                    edtArray[Integer.valueOf(requiredFields[i])].setError(getResources().getString(R.string.message_network_config_edt_required_field));
                    isValid = false;
                } else if (edtArray[Integer.valueOf(requiredFields[i])] == edtEmail && !Utils.isEmailValid(edtEmail.getText().toString())) {
                    edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_GALLERY:
                // data is null when the picker returns nothing, for example after backing out, and
                // in that case photoFile keeps its previous value.
                if (data != null) {
                    Uri imageUri = data.getData();
                    // The content URI is turned into a filesystem path so the image can be sent as
                    // a TypedFile.
                    photoFile = new File(getRealPathFromURI(getActivity(), imageUri));
                    Picasso.with(getActivity()).load(photoFile.getAbsoluteFile()).into(imgLinkedin);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries only the DATA column for the URI and reads it from the first row. The finally block
     * closes the cursor whether the read succeeds or throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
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
     * With inJustDecodeBounds set, only the header is decoded and no pixel buffer is allocated.
     * outMimeType then holds a value such as "image/jpeg", or null if the file could not be
     * decoded.
     */
    public static String getMimeType(String pathName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        return opt.outMimeType;
    }

}
