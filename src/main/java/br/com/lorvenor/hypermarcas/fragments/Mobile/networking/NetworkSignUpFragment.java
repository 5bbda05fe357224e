/*
 * Lets the user into the networking module in one of three ways: an e-mail login against the web
 * service, an empty sign-up form, or, when the newest NetworkSetup row enables it, a Facebook
 * login that fills that form. A successful login replaces the stored MyProfile, saves the user's
 * name under LOGGED_USER and hands over to showAccount, which also runs at once when a user is
 * already logged. The Facebook path works only because onActivityResult passes the login
 * activity's result to the CallbackManager that loginFacebook registered. The Graph answer then
 * becomes a ProfileNetwork row that the form reads.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.Login;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.Setup.NetworkSetup;
import br.com.lorvenor.hypermarcas.utils.Constants;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Entry of the networking module: log in with e-mail and password, or go to the sign-up form,
 * empty or filled from Facebook. A logged user goes straight to the account screen.
 */
public class NetworkSignUpFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Set when this screen stands in for a module that needs a logged user: after the login it
     * closes, back to where the user was.
     */
    private static final String ARG_FROM_MODULE = "fromModule";

    /**
     * Carries the login call on its setupInterface; the answer comes back on a Retrofit callback.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.network_sign_up_edt_email)
    private EditText mEditEmail;

    @InjectView(R.id.network_sign_up_edt_password)
    private EditText mEditPassword;

    @InjectView(R.id.network_sign_up_btn_login)
    private Button mButtonLogin;

    @InjectView(R.id.network_sign_up_btn_cancel)
    private Button mButtonCancel;

    /**
     * Stays null until the Facebook button is pressed, and each press creates a new one; while it
     * is null, onActivityResult forwards nothing.
     */
    private CallbackManager callbackManager;

    /**
     * Use this when the caller must say whether the screen stands in for another module; without
     * arguments, showAccount treats the screen as opened from networking.
     */
    public static Fragment newInstance(boolean fromModule) {
        NetworkSignUpFragment fragment = new NetworkSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_FROM_MODULE, fromModule);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The early return skips wiring the buttons, because showAccount removes this screen right
        // away.
        if (ProfileNetwork.isLogged()) {
            showAccount();
            return;
        }

        mButtonLogin.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        view.findViewById(R.id.network_sign_up_btn_sign_up).setOnClickListener(this);

        // Only the newest setup row counts, by descending Id; with no row, or a flag other than 1,
        // the Facebook button is neither made visible nor wired here.
        NetworkSetup networkSetup = new Select().from(NetworkSetup.class).orderBy("Id DESC").executeSingle();
        if (networkSetup != null && networkSetup.getUseNetworkFacebook() == 1) {
            View btnFacebook = view.findViewById(R.id.network_sign_up_btn_facebook);
            btnFacebook.setVisibility(View.VISIBLE);
            btnFacebook.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_sign_up_btn_login:
                login();
                break;
            case R.id.network_sign_up_btn_cancel:
                ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
                break;
            case R.id.network_sign_up_btn_sign_up:
                ((NavigationActivity) getActivity()).changeFragment(new NetworkSignUpFormFragment());
                break;
            case R.id.network_sign_up_btn_facebook:
                loginFacebook();
                break;
        }
    }

    private void login() {
        String email = mEditEmail.getText().toString();
        String password = mEditPassword.getText().toString();
        // The checks run in order and stop at the first failure, so a bad e-mail shows its error
        // even when the password is empty too; no request goes out until both pass.
        if (!Utils.isEmailValid(email)) {
            mEditEmail.setError(getString(R.string.message_lnetwork_config_edt_email_invalid));
            return;
        }
        if (password.isEmpty()) {
            mEditPassword.setError(getString(R.string.message_network_config_edt_required_field));
            return;
        }

        // The fields are sent exactly as typed. Success stores the profile, marks the user as
        // logged and calls showAccount; failure only shows a toast and leaves the fields as they
        // are.
        webserviceConsumer.setupInterface.login(new Login(email, password), new Callback<MyProfile>() {
            @Override
            public void success(MyProfile myProfile, Response response) {
                // The answered profile becomes the only MyProfile row and the logged user.
                ActiveAndroid.beginTransaction();
                // Deleting before saving, in one transaction, keeps a single profile row; without
                // the delete, an earlier user's row would stay beside the new one.
                new Delete().from(MyProfile.class).execute();
                myProfile.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
                NetworkSignUpFormFragment.createProfileNetwork(myProfile);
                // Utils.isUserLogged tests this stored name, so an empty name would leave the user
                // counted as not logged.
                MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());
                showAccount();
            }

            @Override
            public void failure(RetrofitError error) {
                // Network errors and rejected credentials get the same message.
                Toast.makeText(getActivity(), getString(R.string.message_network_login_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Facebook's profile fills a ProfileNetwork row that the sign-up form copies when opened with
     * "fromFacebook".
     */
    private void loginFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // Success starts a Graph "me" request; cancel does nothing and leaves the screen as it
        // was; an error shows the Facebook toast.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means no user data came back, so nothing is saved and the
                        // form does not open.
                        if (object == null) {
                            showFacebookError();
                            return;
                        }
                        ProfileNetwork profileNetwork = new ProfileNetwork();
                        profileNetwork.setName(object.optString("name"));
                        // optString yields "" for a missing key, so a user who does not share an
                        // e-mail is stored with an empty mail instead of causing an error.
                        profileNetwork.setMail(object.optString("email"));
                        // The picture address is built from the returned id on the public Graph
                        // picture endpoint, in the large size, with no second request.
                        profileNetwork.setPictureUrl("https://graph.facebook.com/" + object.optString("id") + "/picture?type=large");
                        profileNetwork.save();

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromFacebook", true);
                        NetworkSignUpFormFragment fragment = new NetworkSignUpFormFragment();
                        fragment.setArguments(bundle);
                        ((NavigationActivity) getActivity()).changeFragment(fragment);
                    }
                });
                Bundle parameters = new Bundle();
                // Limiting the fields asks the Graph API for exactly the three values that
                // onCompleted reads.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showFacebookError();
            }
        });
        // Asking for the email permission is what lets the Graph answer contain "email"; the login
        // result returns through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private void showFacebookError() {
        Toast.makeText(getActivity(), getString(R.string.message_facebook_login_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback registered in loginFacebook would never be
        // called.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Leaves this screen; opened from the networking module itself, it continues to the account.
     */
    private void showAccount() {
        NavigationActivity activity = (NavigationActivity) getActivity();
        activity.removeFragmentFromBackStack(this);
        // A missing bundle counts as not coming from a module, so in that case, and when the flag
        // is false, the account screen follows; when it comes from a module, the screen only
        // closes and the previous one shows again.
        if (getArguments() == null || !getArguments().getBoolean(ARG_FROM_MODULE)) {
            activity.changeFragment(NetworkingMyAccount.newInstance());
        }
    }
}
