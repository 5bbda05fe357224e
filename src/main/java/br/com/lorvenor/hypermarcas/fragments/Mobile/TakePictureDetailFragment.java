/*
 * Lets the user post the picture whose path arrives in the fragment arguments to any mix of
 * Facebook, Twitter and LinkedIn, with a caption that clickable hashtags can extend. onViewCreated
 * reads the path and the newest SocialNetworkSetup, wires the click listeners, sets up the
 * Facebook and Twitter SDKs and grays out the network icons. Tapping a network toggles its enabled
 * flag and starts that network's login when needed. Tapping share starts one asynchronous post per
 * enabled network, and each callback marks its network finished and calls processFinishShare,
 * which acts once all three are finished. onActivityResult forwards results to the Facebook and
 * Twitter login clients so their logins can complete.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumerLinkedin;
import br.com.lorvenor.hypermarcas.core.twitter.CmepTwitterUploadApiClient;
import br.com.lorvenor.hypermarcas.core.twitter.UploadMediaResult;
import br.com.lorvenor.hypermarcas.entities.Linkedin.Share.LinkedinShare;
import br.com.lorvenor.hypermarcas.entities.Linkedin.Share.LinkedinShareCode;
import br.com.lorvenor.hypermarcas.entities.Linkedin.Share.LinkedinShareContent;
import br.com.lorvenor.hypermarcas.entities.Setup.SocialNetworkSetup;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpLinkedinFragment;
import br.com.lorvenor.hypermarcas.ui.Mobile.HashTagUtil;
import br.com.lorvenor.hypermarcas.ui.Mobile.MWCameraPreview;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;

import com.activeandroid.query.Select;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class TakePictureDetailFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Besides naming the class, this string is the monitor that processFinishShare synchronizes
     * on.
     */
    private String TAG = TakePictureDetailFragment.class.toString();

    @InjectView(R.id.takepicture_detail_img)
    private ImageView img;

    @InjectView(R.id.takepicture_detail_twittercontainer)
    private LinearLayout twitterContainer;

    @InjectView(R.id.takepicture_detail_facebookcontainer)
    private LinearLayout facebookContainer;

    @InjectView(R.id.takepicture_detail_linkedincontainer)
    private LinearLayout linkedinContainer;

    @InjectView(R.id.takepicture_detail_img_facebook)
    private ImageView imgFacebook;

    @InjectView(R.id.takepicture_detail_img_linkedin)
    private ImageView imgLinkedin;

    @InjectView(R.id.takepicture_detail_img_twitter)
    private ImageView imgTwitter;

    @InjectView(R.id.takepicture_detail_txt_facebook)
    private TextView txtFacebook;

    @InjectView(R.id.takepicture_detail_txt_linkedin)
    private TextView txtLinkedin;

    @InjectView(R.id.takepicture_detail_txt_twitter)
    private TextView txtTwitter;

    @InjectView(R.id.takepicture_detail_txt_hashtags)
    private EditText edtMessage;

    @InjectView(R.id.hash_tags)
    private TextView txtHashTags;

    @InjectView(R.id.takepicture_detail_btn_share)
    private Button btnShare;

    /**
     * Read from the "picturePath" argument in onViewCreated, then used by initPhoto and by the
     * Twitter and LinkedIn uploads.
     */
    private String picturePath;
    private ProgressDialog progressDialog;
    /**
     * Stays null until loginTwitter's authorize call succeeds; both Twitter share methods hand it
     * to the upload client.
     */
    private TwitterSession twitterSession;
    private TwitterAuthClient mTwitterAuthClient = new TwitterAuthClient();

    /**
     * Created in initFacebook and fed by onActivityResult, so initFacebook must run before a login
     * result comes back.
     */
    private CallbackManager callbackManager;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Null until the first shareTwitter(long) call. After that, later shares skip the upload and
     * tweet this media id again, even if the earlier status update failed.
     */
    private Long twitterMediaId;
    /**
     * The three isShared flags mean that network has finished (success or failure) or was not
     * chosen for the current share; processFinishShare waits for all three.
     */
    private boolean isSharedFacebook;
    private boolean isSharedTwitter;
    private boolean isSharedLinkedin;

    /**
     * Toggled by onClick; all start false, so no network is chosen and every icon starts gray.
     */
    private boolean shareFacebookEnabled;
    private boolean shareTwitterEnabled;
    private boolean shareLinkedinEnabled;

    /**
     * Callbacks add one message per failed network. processFinishShare replaces the list after
     * showing it, so errors do not carry over to the next attempt.
     */
    private List<String> msgErrorShare = new ArrayList<>();

    private String hashTags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // If inflation throws, the trace is printed and null is returned, so the fragment has no
        // view.
        View view = null;
        try{
            view = inflater.inflate(R.layout.fragment_takepicture_detail, container, false);
        }catch(Exception e){
            e.printStackTrace();
        }

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null and carry "picturePath", or this line throws.
        picturePath = getArguments().getString("picturePath");

        facebookContainer.setOnClickListener(this);
        twitterContainer.setOnClickListener(this);
        linkedinContainer.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // The newest stored row is the current setup, and getHashTag is called on it directly, so
        // at least one SocialNetworkSetup row must exist before this screen opens.
        SocialNetworkSetup socialNetworkSetup = new Select().from(SocialNetworkSetup.class).orderBy("Id DESC").executeSingle();
        hashTags = socialNetworkSetup.getHashTag();
        initTags(hashTags);

        initPhoto();
        initFacebook();
        initTwitter();
        initLinkedin();

        // Paints each icon from its current flag. On first creation all three are false, so all
        // three are grayed.
        setBlackAndWhite(imgLinkedin, shareLinkedinEnabled);
        setBlackAndWhite(imgFacebook, shareFacebookEnabled);
        setBlackAndWhite(imgTwitter, shareTwitterEnabled);
    }

    /**
     * Turns the hashtag text into clickable spans. A tapped tag is appended with a leading space
     * only when the message does not already contain it as a substring. For example, with "Ola
     * #evento2" typed, tapping "#evento" adds nothing, because indexOf finds it inside "#evento2".
     */
    private void initTags(String text){
        HashTagUtil.TagClick tagClick = new HashTagUtil.TagClick() {
            @Override
            public void clickedTag(String tag) {

                if(edtMessage.getText().toString().indexOf(tag) < 0)
                    edtMessage.append(" " + tag);
            }
        };

        // Without LinkMovementMethod the clickable spans would not receive taps.
        txtHashTags.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = HashTagUtil.getClickablePart(text, tagClick, false, getResources().getColor(R.color.colorPrimary));
        txtHashTags.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void initLinkedin() {

    }

    /**
     * sdkInitialize runs before the CallbackManager is created. The registered callback only logs,
     * so a login result never changes shareFacebookEnabled.
     */
    private void initFacebook(){

        FacebookSdk.sdkInitialize(getActivity());

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("", "LoginResult = " + loginResult);
                Log.d("", " loginResult.getRecentlyDeniedPermissions() = " + loginResult.getRecentlyDeniedPermissions());
                Log.d("", "loginResult.getRecentlyGrantedPermissions() = " + loginResult.getRecentlyGrantedPermissions());
            }

            @Override
            public void onCancel() {
                Log.d("", "onCancel ");
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("", "LoginResult onError FacebookException = " + e.getMessage());
            }
        });
    }

    /**
     * Registers the Twitter kit with Fabric, using the consumer key and secret from string
     * resources.
     */
    private void initTwitter(){
        TwitterAuthConfig authConfig = new TwitterAuthConfig(
                getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret));

        Fabric.with(getActivity(), new Twitter(authConfig));
    }

    private void configureImage(String picturePath) {

    }
    private void initPhoto(){

        Picasso.with(getActivity()).load(new File(picturePath)).into(img);
    }

    /**
     * Maps the EXIF orientation to a rotation: 6 gives 90, 3 gives 180 and 8 gives 270 degrees.
     * The default 1, any other value, or an exception while reading leaves the matrix as identity.
     * The file is then decoded, watermarked and halved by integer division, so 4000x3001 becomes
     * 2000x1500.
     */
    private void configureFromAlbum(String picturePath){

        Matrix matrix = new Matrix();

        try {
            ExifInterface exif = new ExifInterface(picturePath);
            int orientation = exif.getAttributeInt("Orientation", 1);

            Log.d("EXIF", "Exif: " + orientation);

            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

        } catch (Exception e) {
        }

        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

        Bitmap watermarked = MWCameraPreview.WaterMark(bitmap, getResources());

        Integer ImageWidth = watermarked.getWidth() / 2;
        Integer ImageHeight = watermarked.getHeight() / 2;
        Bitmap bmScaled = Bitmap.createScaledBitmap(watermarked, ImageWidth, ImageHeight, true);

    }
    /**
     * When passed null, it uses the ImageView's drawing cache, which is the picture as Picasso
     * displayed it, not the file on disk.
     */
    private void shareFacebook(Bitmap image){

        try {
            if (image == null) {
                img.setDrawingCacheEnabled(true);
                img.buildDrawingCache();
                image = img.getDrawingCache();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // Posts to the user's photos with the current access token, which onClick tries to
            // obtain through loginFacebook when it is missing.
            GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(),
                    "me/photos", null, new GraphRequest.Callback() {

                @Override
                public void onCompleted(GraphResponse response) {

                    // The flag is set whether or not the response has an error, so a failed post
                    // still counts as finished and the progress dialog can close.
                    if (response.getError() != null) {
                        msgErrorShare.add(getString(R.string.message_facebook_share_error));
                    }

                    isSharedFacebook = true;
                    processFinishShare();
                }
            });

            // The request's own parameter bundle is extended with the image bytes and caption,
            // then set back.
            Bundle params = request.getParameters();
            params.putByteArray("picture", byteArray);
            params.putString("caption", edtMessage.getText().toString());
            request.setParameters(params);
            request.executeAsync();

        } catch (Exception e) {
            isSharedFacebook = true;
            msgErrorShare.add(getString(R.string.message_facebook_share_error));
            processFinishShare();
        }


    }

    /**
     * With no cached media id, the picture file is uploaded as octet-stream first, and the id
     * returned in the upload result is passed to shareTwitter(long). An upload failure finishes
     * Twitter with an error.
     */
    private void shareTwitter(){

        if(twitterMediaId == null) {

            CmepTwitterUploadApiClient twitterApiClient = new CmepTwitterUploadApiClient(twitterSession);
            twitterApiClient.getUploadService().uploadMedia(new TypedFile("application/octet-stream", new File(picturePath)), new Callback<UploadMediaResult>() {

                @Override
                public void success(Result<UploadMediaResult> result) {
                    shareTwitter(result.data.getMediaId().longValue());
                }

                @Override
                public void failure(TwitterException exception) {
                    isSharedTwitter = true;
                    msgErrorShare.add(getString(R.string.message_twitter_share_error));
                    processFinishShare();
                }
            });
        }else{
            shareTwitter(twitterMediaId.longValue());
        }

    }

    /**
     * Caches the id before tweeting, then posts the message text with that media attached. Either
     * outcome marks Twitter finished.
     */
    private void shareTwitter(long mediaId){
        this.twitterMediaId = mediaId;
        CmepTwitterUploadApiClient twitterApiClient = new CmepTwitterUploadApiClient(twitterSession);

        twitterApiClient.getUpdateStatusMediaService().update(edtMessage.getText().toString(), mediaId, new Callback<Tweet>() {

            @Override
            public void success(Result<Tweet> result) {
                isSharedTwitter = true;
                processFinishShare();
            }

            @Override
            public void failure(TwitterException exception) {
                isSharedTwitter = true;
                msgErrorShare.add(getString(R.string.message_twitter_share_error));
                processFinishShare();
            }
        });
    }


    /**
     * Does nothing until all three flags are true. For example, if Facebook and Twitter are
     * chosen, share() sets LinkedIn true at once; the Facebook callback leaves Twitter false, so
     * nothing happens until the Twitter callback completes the set and the dialog is dismissed.
     */
    private void processFinishShare(){

        synchronized(TAG){

            if(isSharedFacebook && isSharedLinkedin && isSharedTwitter) {

                // progressDialog is null only before the first share, since share() creates it
                // before any request starts.
                if (progressDialog != null) {

                    progressDialog.dismiss();

                    // If any network failed, the errors are shown and the screen stays open. Only
                    // when all chosen networks succeeded is the success toast shown and the back
                    // stack popped.
                    if (msgErrorShare != null && !msgErrorShare.isEmpty()) {

                        showMessages(msgErrorShare);
                        msgErrorShare = new ArrayList<>();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.message_toast_share_sucess), Toast.LENGTH_SHORT).show();

                        // Pops back to the entry named after TakePictureFragment and also removes
                        // that entry, because of POP_BACK_STACK_INCLUSIVE.
                        getFragmentManager().popBackStack(TakePictureFragment.class.getName(), getFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    }
                }

            }
        }

    }

    /**
     * Joins the messages with CRLF, one per line with a trailing line break, and shows them in a
     * single dialog with an OK button.
     */
    private void showMessages(List<String> msgs){

        String msg = "";

        for(String tmp : msgs){
            msg += tmp + "\r\n";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg)
                .setTitle(R.string.dialog_title_erro)
                .setPositiveButton(R.string.bt_ok_dialog_error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Two steps: first the file goes to the app's own webservice, whose reply must be a non-empty
     * list whose first entry is used as the image URL. Then a LinkedIn share with that URL, titled
     * "Foto", is posted using the caption as both comment and description.
     */
    private void shareLinkedin(){

        File file = new File(picturePath);
        TypedFile typedFile = new TypedFile("application/octet-stream", file);
        webserviceConsumer.setupInterface.postImage(typedFile, new retrofit.Callback<List<String>>() {
            @Override
            public void success(List<String> s1, Response response) {

                String url = s1.get(0).toString();
                Log.d("", "url = " + url);

                LinkedinShareContent linkedinShareContent = new LinkedinShareContent();
                linkedinShareContent.setTitle("Foto");
                linkedinShareContent.setDescription(edtMessage.getText().toString());
                linkedinShareContent.setSubmittedUrl(url);
                linkedinShareContent.setSubmittedImageUrl(url);

                LinkedinShare linkedinShare = new LinkedinShare();
                linkedinShare.setLinkedinComment(edtMessage.getText().toString());
                linkedinShare.setLinkedinShareCode(new LinkedinShareCode());
                linkedinShare.setLinkedinShareContent(linkedinShareContent);

                WebserviceConsumerLinkedin webserviceConsumerLinkedin = new WebserviceConsumerLinkedin();
                // start is called on the new consumer before its setupInterface is used.
                webserviceConsumerLinkedin.start(getActivity());
                // The token is read from the "LinkedinToken" preference, the same key onClick
                // checks before calling loginLinkedin; an empty string is the default.
                String accessToken = MySharedPreferences.retrieve(getActivity(), "LinkedinToken", "");

                webserviceConsumerLinkedin.setupInterface.shareLinkedin(accessToken, "json", linkedinShare, new retrofit.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject o, Response response) {

                        isSharedLinkedin = true;
                        processFinishShare();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        isSharedLinkedin = true;
                        msgErrorShare.add(getString(R.string.message_linkedin_share_error));
                        processFinishShare();
                    }
                });


            }

            // A failed image upload finishes LinkedIn with an error and never reaches the share
            // call.
            @Override
            public void failure(RetrofitError error) {
                isSharedLinkedin = true;
                msgErrorShare.add(getString(R.string.message_linkedin_share_error));
                processFinishShare();
            }
        });
    }

    /**
     * Each network tap flips its flag and repaints its icon. Login starts only on enabling:
     * Facebook when there is no current token, Twitter every time (loginTwitter skips it once a
     * session exists), and LinkedIn when the stored token is empty.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.takepicture_detail_facebookcontainer){

            shareFacebookEnabled = !shareFacebookEnabled;
            setBlackAndWhite(imgFacebook, shareFacebookEnabled);

            if(shareFacebookEnabled) {

                if(AccessToken.getCurrentAccessToken() == null) {
                    loginFacebook();
                }
            }

        } else if(v.getId() == R.id.takepicture_detail_twittercontainer){

            shareTwitterEnabled = !shareTwitterEnabled;
            setBlackAndWhite(imgTwitter, shareTwitterEnabled);

            if(shareTwitterEnabled) {

                loginTwitter();
            }
        } else if(v.getId() == R.id.takepicture_detail_linkedincontainer){

            shareLinkedinEnabled = !shareLinkedinEnabled;
            setBlackAndWhite(imgLinkedin, shareLinkedinEnabled);

            if(shareLinkedinEnabled) {

                String accessToken = MySharedPreferences.retrieve(getActivity(), "LinkedinToken", "");

                if(accessToken.equals("")){
                    loginLinkedin();
                }
            }
        } else if(v.getId() == R.id.takepicture_detail_btn_share){

            share();
        }

    }

   /**
    * Replaces this screen with the LinkedIn sign-up fragment, with "type" set to 1. The cast
    * requires the host activity to be a NavigationActivity.
    */
   private void loginLinkedin(){

       Bundle b = new Bundle();
       b.putInt("type",1);
       NetworkSignUpLinkedinFragment fragment  = new NetworkSignUpLinkedinFragment();
       fragment.setArguments(b);
       ((NavigationActivity) getActivity()).changeFragment(fragment);
   }

    /**
     * Asks for the "publish_actions" permission. The result returns through onActivityResult to
     * callbackManager.
     */
    private void loginFacebook(){

        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(new String[] {"publish_actions"}));

    }

    /**
     * Success only stores the session. Failure turns Twitter off again and regrays its icon, so a
     * share cannot start without a session.
     */
    private void loginTwitter(){

        if(twitterSession == null) {

            mTwitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {

                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {

                    twitterSession = twitterSessionResult.data;

                }

                @Override
                public void failure(TwitterException exception) {

                    shareTwitterEnabled = false;
                    setBlackAndWhite(imgTwitter, shareTwitterEnabled);
                    Toast.makeText(getActivity(), R.string.message_twitter_login_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Shows the icon in color when enabled, in grayscale otherwise
    private void setBlackAndWhite(ImageView imageView, boolean blackAndWhite){

        // Each RGB output becomes 0.33 times (R + G + B), and alpha is kept. For example, pure red
        // (255, 0, 0) becomes about (84, 84, 84), a dark gray.
        float threshold = 0.33f;

        if(blackAndWhite){

            imageView.setColorFilter(null);
        }

        else{
            ColorMatrix primaryMatrix = new ColorMatrix(new float[]
                    {
                            threshold, threshold, threshold, 0, 0,
                            threshold, threshold, threshold, 0, 0,
                            threshold, threshold, threshold, 0, 0,
                            0, 0, 0, 1, 0
                    });

            ColorFilter grayColorFilter = new ColorMatrixColorFilter(primaryMatrix);
            imageView.setColorFilter(grayColorFilter);
        }
    }

    /**
     * Shows a toast and returns when no network is chosen; otherwise it opens the progress dialog
     * that processFinishShare later dismisses.
     */
    private void share(){

        if(!shareFacebookEnabled && !shareLinkedinEnabled && !shareTwitterEnabled){

            Toast.makeText(getActivity(), "Por favor, selecione as redes sociais que deseja compartilhar!", Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // All three flags are set before any request starts. This way a fast callback cannot find
        // stale true values and finish the share early.
        if(shareFacebookEnabled){
            isSharedFacebook = false;
        }else{
            isSharedFacebook = true;
        }
        if(shareLinkedinEnabled){
            isSharedLinkedin = false;
        }else{
            isSharedLinkedin = true;
        }
        if(shareTwitterEnabled){
            isSharedTwitter = false;
        }else{
            isSharedTwitter = true;
        }

        // Passes null, so Facebook gets the displayed image from the ImageView cache.
        if(shareFacebookEnabled){
            shareFacebook(null);
        }

        if(shareTwitterEnabled){
            shareTwitter();
        }

        if(shareLinkedinEnabled){
            shareLinkedin();
        }
    }

    private void atualizarHash()
    {
    }



    /**
     * Every activity result goes to both the Facebook callback manager and the Twitter auth
     * client, which completes the logins started by loginFacebook and loginTwitter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
