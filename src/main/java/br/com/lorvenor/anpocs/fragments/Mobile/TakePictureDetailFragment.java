/*
 * Lets the user choose any of Facebook, Twitter and LinkedIn, edit a caption with clickable
 * hashtags, and post one stored photo to every chosen network at once. onViewCreated reads the
 * photo path from the arguments, takes hashtags from the newest SocialNetworkSetup row, shows the
 * photo and sets up the Facebook and Twitter SDKs. Tapping a network container toggles it and
 * starts that network's login when it has no credentials yet. The share button starts one
 * asynchronous post per chosen network, and each callback sets that network's done flag and calls
 * processFinishShare. Once all three flags are set, processFinishShare shows either the collected
 * errors or a success toast and leaves the screen.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.core.WebserviceConsumerLinkedin;
import br.com.lorvenor.anpocs.core.twitter.CmepTwitterUploadApiClient;
import br.com.lorvenor.anpocs.core.twitter.UploadMediaResult;
import br.com.lorvenor.anpocs.entities.Linkedin.Share.LinkedinShare;
import br.com.lorvenor.anpocs.entities.Linkedin.Share.LinkedinShareCode;
import br.com.lorvenor.anpocs.entities.Linkedin.Share.LinkedinShareContent;
import br.com.lorvenor.anpocs.entities.Setup.SocialNetworkSetup;
import br.com.lorvenor.anpocs.fragments.Mobile.networking.NetworkSignUpLinkedinFragment;
import br.com.lorvenor.anpocs.ui.Mobile.HashTagUtil;
import br.com.lorvenor.anpocs.ui.Mobile.MWCameraPreview;
import br.com.lorvenor.anpocs.utils.MySharedPreferences;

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

public class TakePictureDetailFragment extends RoboFragment implements View.OnClickListener
{
    /**
     * Holds the class's toString text ("class " plus the qualified name); processFinishShare also
     * uses this string object as its lock.
     */
    private String TAG = TakePictureDetailFragment.class.toString();
    /**
     * File path of the photo, taken from the "picturePath" argument; the preview, the Twitter
     * upload and the LinkedIn upload all read this file.
     */
    private String picturePath;

    @InjectView(R.id.takepicture_detail_img)
    private ImageView img;

    @InjectView(R.id.hash_tags)
    private TextView txtHashTags;

    @InjectView(R.id.takepicture_detail_txt_linkedin)
    private TextView txtLinkedin;

    @InjectView(R.id.takepicture_detail_txt_twitter)
    private TextView txtTwitter;

    @InjectView(R.id.takepicture_detail_img_linkedin)
    private ImageView imgLinkedin;

    @InjectView(R.id.takepicture_detail_img_twitter)
    private ImageView imgTwitter;

    @InjectView(R.id.takepicture_detail_img_facebook)
    private ImageView imgFacebook;

    @InjectView(R.id.takepicture_detail_txt_hashtags)
    private EditText edtMessage;

    @InjectView(R.id.takepicture_detail_btn_share)
    private Button btnShare;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.takepicture_detail_txt_facebook)
    private TextView txtFacebook;

    @InjectView(R.id.takepicture_detail_facebookcontainer)
    private LinearLayout facebookContainer;

    @InjectView(R.id.takepicture_detail_linkedincontainer)
    private LinearLayout linkedinContainer;

    @InjectView(R.id.takepicture_detail_twittercontainer)
    private LinearLayout twitterContainer;

    /**
     * User selections toggled in onClick; false means the network is skipped and its icon is shown
     * in gray.
     */
    private boolean shareFacebookEnabled;
    private boolean shareTwitterEnabled;
    private boolean shareLinkedinEnabled;

    /**
     * Done flags for one share run; share sets each to true up front for networks not selected, so
     * only the selected ones still have to report back.
     */
    private boolean isSharedFacebook;
    private boolean isSharedTwitter;
    private boolean isSharedLinkedin;

    /**
     * Created in share before any request starts; processFinishShare does nothing while this is
     * null.
     */
    private ProgressDialog progressDialog;

    private String hashTags;

    private CallbackManager callbackManager;
    private TwitterSession twitterSession;
    private TwitterAuthClient mTwitterAuthClient = new TwitterAuthClient();
    /**
     * Media id of the uploaded photo, kept after the first upload so a later share only posts the
     * status and does not upload again.
     */
    private Long twitterMediaId;

    /**
     * Error texts collected during one share run; processFinishShare shows them together and then
     * replaces the list with an empty one.
     */
    private List<String> msgErrorShare = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // If inflation throws, the stack trace is printed and null is returned, so the fragment
        // has no view.
        View v = null;
        try
        {
            v = inflater.inflate(R.layout.fragment_takepicture_detail, container, false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup order matters: the photo path and the newest setup row come first, then hashtags,
        // photo and SDKs, and last the icon tint for the initial selection.
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the arguments must contain "picturePath", or getArguments() must at least
        // be non-null.
        picturePath = getArguments().getString("picturePath");

        facebookContainer.setOnClickListener(this);
        twitterContainer.setOnClickListener(this);
        linkedinContainer.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // Ordering by "Id DESC" with executeSingle picks the row with the highest Id, i.e. the
        // newest setup.
        SocialNetworkSetup socialNetworkSetup = new Select().from(SocialNetworkSetup.class).orderBy("Id DESC").executeSingle();

        hashTags = socialNetworkSetup.getHashTag();

        initTags(hashTags);

        initPhoto();

        initFacebook();

        initTwitter();

        initLinkedin();

        // All three enabled flags start false, so all three icons start out gray.
        setBlackAndWhite(imgLinkedin, shareLinkedinEnabled);
        setBlackAndWhite(imgFacebook, shareFacebookEnabled);
        setBlackAndWhite(imgTwitter, shareTwitterEnabled);
    }

    /**
     * Shows the hashtag string as clickable spans; tapping a tag adds it to the caption unless the
     * caption already contains it.
     */
    private void initTags(String hashTags)
    {
        HashTagUtil.TagClick tagClick = new HashTagUtil.TagClick() {
            @Override
            public void clickedTag(String tag) {
                String edit = edtMessage.getText().toString();
                // The check finds any substring: if the caption is "#abc", tapping "#ab" finds it
                // at index 0 and adds nothing.
                if(edit.indexOf(tag) < 0)
                {
                    edtMessage.append(" " + tag);
                }
            }
        };

        // LinkMovementMethod is what passes taps on to the clickable spans; without it the tags
        // would only be styled text.
        txtHashTags.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder span = HashTagUtil.getClickablePart(hashTags, tagClick, false, getResources().getColor(R.color.colorPrimary));
        txtHashTags.setText(span, TextView.BufferType.SPANNABLE);
    }

    private void initLinkedin()
    {
    }

    /**
     * Sets up the Facebook SDK and makes callbackManager, which onActivityResult needs before any
     * login result arrives.
     */
    private void initFacebook()
    {
        FacebookSdk.sdkInitialize(getActivity());

        callbackManager = CallbackManager.Factory.create();

        // The login callback only logs the outcome; the share flag stays on, and the token is read
        // later through AccessToken.getCurrentAccessToken().
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("", "LoginResult = " + loginResult);
                        Log.d("", " loginResult.getRecentlyDeniedPermissions() = " + loginResult.getRecentlyDeniedPermissions());
                        Log.d("", "loginResult.getRecentlyGrantedPermissions() = " + loginResult.getRecentlyGrantedPermissions());
                    }

                    @Override
                    public void onCancel()
                    {
                        Log.d("", "onCancel ");
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        Log.d("", "LoginResult onError FacebookException = " + exception.getMessage());
                    }
                });
    }

    /**
     * Registers the Twitter kit with Fabric, using the consumer key and secret from string
     * resources, before any Twitter login or upload.
     */
    private void initTwitter() {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_consumer_key),
                getString(R.string.twitter_consumer_secret));
        Fabric.with(getActivity(), new Twitter(authConfig));
    }


    private void configureImage(String picturePath)
    {
    }

    private void initPhoto()
    {
        // Picasso decodes the file off the main thread and fits it into the ImageView;
        // shareFacebook later reads this rendered image back.
        Picasso.with(getActivity()).load(new File(picturePath)).into(img);
    }

    /**
     * Builds a rotation from the EXIF orientation tag, then decodes the file, adds a watermark and
     * halves its size.
     */
    private void configureFromAlbum(String picturePath)
    {
        Matrix mat = new Matrix();
        try
        {
            ExifInterface exif = new ExifInterface(picturePath);
            // Orientation defaults to 1 (normal) when the tag is missing; 6, 3 and 8 are the EXIF
            // values for a 90, 180 and 270 degree turn.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Log.d("EXIF", "Exif: " + orientation);

            if(orientation == 6)
            {
                mat.postRotate(90);
            }
            else if(orientation == 3)
            {
                mat.postRotate(180);
            }
            else if(orientation == 8)
            {
                mat.postRotate(270);
            }
        }
        catch (Exception ex)
        {
        }

        // Any error while reading EXIF is swallowed before this line, so the matrix stays the
        // identity and decoding still runs.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        bitmap = MWCameraPreview.WaterMark(bitmap, getResources());

        // Halves both sides with filtering; for example a 4000x3000 bitmap becomes 2000x1500.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, true);
    }

    /**
     * Posts the image with the caption to the Graph API "me/photos" edge, using the current access
     * token.
     */
    private void shareFacebook(Bitmap desireBitmap)
    {
        try
        {
            Bitmap bm2 = desireBitmap;
            // When null is passed, as share does, the bitmap comes from the ImageView's drawing
            // cache, i.e. the photo as shown on screen rather than the file.
            if(bm2 == null)
            {
                img.setDrawingCacheEnabled(true);
                img.buildDrawingCache();
                bm2 = img.getDrawingCache();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; the bytes go into the
            // "picture" parameter.
            bm2.compress(Bitmap.CompressFormat.PNG, 100, stream);

            byte[] byte_arr = stream.toByteArray();

            GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(),
                    "me/photos", null, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            // A response error only adds a message; the done flag is still set
                            // below, so the run can finish even when this post fails.
                            if(graphResponse.getError() != null)
                            {
                                msgErrorShare.add(getString(R.string.message_facebook_share_error));
                            }

                            isSharedFacebook = true;
                            processFinishShare();
                        }
            });

            // The parameters come from the request itself, so the extra entries are added to
            // whatever newPostRequest already put there.
            Bundle parameters = request.getParameters();

            parameters.putByteArray("picture", byte_arr);
            parameters.putString("caption", edtMessage.getText().toString());

            request.setParameters(parameters);
            request.executeAsync();
        }
        catch (Exception ex)
        {
            // Any exception thrown while building or starting the request counts as a failed
            // Facebook share, so the run still finishes.
            isSharedFacebook = true;
            msgErrorShare.add(getString(R.string.message_facebook_share_error));
            processFinishShare();
        }
    }

    /**
     * Twitter sharing in two steps: upload the photo file to get a media id, then post the caption
     * as a status with that id.
     */
    private void shareTwitter()
    {
        // The first run uploads the file; a later run with a cached id goes straight to the status
        // update.
        if(twitterMediaId == null)
        {
            CmepTwitterUploadApiClient twitterApiService = new CmepTwitterUploadApiClient(twitterSession);

            // The file is sent as raw "application/octet-stream"; a failed upload ends the Twitter
            // part with an error message.
            twitterApiService.getUploadService().uploadMedia(
                    new TypedFile("application/octet-stream", new File(picturePath)),
                    new Callback<UploadMediaResult>() {
                @Override
                public void success(Result<UploadMediaResult> result) {
                    shareTwitter(result.data.getMediaId());
                }

                @Override
                public void failure(TwitterException exception) {
                    isSharedTwitter = true;
                    msgErrorShare.add(getString(R.string.message_twitter_share_error));
                    processFinishShare();
                }
            });
        }
        else
        {
            shareTwitter(twitterMediaId);
        }
    }

    /**
     * Posts the caption as a tweet with the given media id, using the session from loginTwitter.
     */
    private void shareTwitter(long mediaId)
    {
        // Caching the id here means that if the status update fails, the next share attempt skips
        // the upload.
        twitterMediaId = mediaId;

        CmepTwitterUploadApiClient twitterApiService = new CmepTwitterUploadApiClient(twitterSession);

        twitterApiService.getUpdateStatusMediaService().update(edtMessage.getText().toString(),
                mediaId,
                new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result)
                    {
                        // Both success and failure set the done flag; only failure adds an error
                        // message.
                        isSharedTwitter = true;
                        processFinishShare();
                    }

                    @Override
                    public void failure(TwitterException exception)
                    {
                        isSharedTwitter = true;
                        msgErrorShare.add(getString(R.string.message_twitter_share_error));
                        processFinishShare();
                }
            });
    }

    /**
     * Runs after every network callback and acts only when all three done flags are true and a
     * progress dialog exists.
     */
    private void processFinishShare()
    {
        synchronized (TAG)
        {
            // Example: with only Twitter chosen, share sets the Facebook and LinkedIn flags to
            // true, so the tweet callback that sets isSharedTwitter is the one that gets past this
            // check.
            if(isSharedFacebook && isSharedLinkedin && isSharedTwitter && progressDialog != null)
            {
                progressDialog.dismiss();

                if(msgErrorShare != null && !msgErrorShare.isEmpty())
                {
                    showMessages(msgErrorShare);
                    // The error list is reset but the screen stays open, so the user can change
                    // choices and try again.
                    msgErrorShare = new ArrayList<>();
                }
                else
                {
                    // On full success a toast is shown, and the back stack is popped back to the
                    // TakePictureFragment entry, that entry included.
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_toast_share_sucess), Toast.LENGTH_SHORT).show();

                    // 1 = POP_BACK_STACK_INCLUSIVE
                    getFragmentManager().popBackStack(TakePictureFragment.class.getName(), 1);
                }
            }
        }
    }

    /**
     * Joins all error messages, one per line with CRLF, into one error dialog with a single OK
     * button.
     */
    private void showMessages(List<String> msgErrorShare)
    {
        String msg = "";

        for(String message : msgErrorShare)
        {
            msg += message + "\r\n";
        }

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(msg)
                .setTitle(R.string.dialog_title_erro)
                .setPositiveButton(R.string.bt_ok_dialog_error, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * LinkedIn sharing in two steps: upload the photo to the app's own web service to get a public
     * URL, then send a share that points at that URL.
     */
    private void shareLinkedin()
    {
        File file = new File(picturePath);

        final TypedFile typedFile = new TypedFile("application/octet-stream", file);

        webserviceConsumer.setupInterface.postImage(typedFile, new retrofit.Callback<List<String>>() {
            @Override
            public void success(final List<String> listUrl, Response response) {
                // Uses the first URL in the upload response for both the link and the image of the
                // share.
                final String urlString = listUrl.get(0).toString();

                Log.d("", "url = " + urlString);

                LinkedinShareContent linkedinShareContent = new LinkedinShareContent();

                linkedinShareContent.setTitle("Foto");
                // The caption is used both as the content description and as the share comment.
                linkedinShareContent.setDescription(edtMessage.getText().toString());
                linkedinShareContent.setSubmittedUrl(urlString);
                linkedinShareContent.setSubmittedImageUrl(urlString);

                LinkedinShare linkedinShare = new LinkedinShare();
                linkedinShare.setLinkedinComment(edtMessage.getText().toString());
                linkedinShare.setLinkedinShareCode(new LinkedinShareCode());
                linkedinShare.setLinkedinShareContent(linkedinShareContent);

                String token;
                WebserviceConsumerLinkedin webserviceConsumerLinkedin = new WebserviceConsumerLinkedin();

                webserviceConsumerLinkedin.start(getActivity());

                // The token comes from shared preferences under "LinkedinToken", the same key
                // onClick checks before it starts the LinkedIn login.
                token = (String) MySharedPreferences.retrieve(getActivity(),
                        "LinkedinToken",
                        "");

                webserviceConsumerLinkedin.setupInterface.shareLinkedin(
                        token,
                        "json",
                        linkedinShare,
                        new retrofit.Callback<JSONObject>() {
                            @Override
                            public void success(JSONObject jsonObject, Response response) {
                                // Both results set the done flag; only failure adds the LinkedIn
                                // error message.
                                isSharedLinkedin = true;
                                processFinishShare();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                isSharedLinkedin = true;
                                msgErrorShare.add(getString(R.string.message_linkedin_share_error));
                                processFinishShare();
                            }
                        }
                );
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed image upload ends the LinkedIn part at once, without trying the share
                // call.
                isSharedLinkedin = true;
                msgErrorShare.add(getString(R.string.message_linkedin_share_error));
                processFinishShare();
            }
        });
    }

    /**
     * Network containers toggle their selection and tint; the share button starts a share run with
     * the current selection.
     */
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.takepicture_detail_facebookcontainer)
        {
            shareFacebookEnabled = !shareFacebookEnabled;
            setBlackAndWhite(imgFacebook, shareFacebookEnabled);

            if(shareFacebookEnabled)
            {
                // Login only starts when no Facebook token exists; an existing token is reused for
                // the post.
                if(AccessToken.getCurrentAccessToken() == null)
                {
                    loginFacebook();
                }
            }
        }
        else if(v.getId() == R.id.takepicture_detail_twittercontainer)
        {
            shareTwitterEnabled = !shareTwitterEnabled;
            setBlackAndWhite(imgTwitter, shareTwitterEnabled);

            if(shareTwitterEnabled)
            {
                // loginTwitter does nothing if a session is already held; a failed login turns the
                // selection off again.
                loginTwitter();
            }
        }
        else if(v.getId() == R.id.takepicture_detail_linkedincontainer)
        {
            shareLinkedinEnabled = !shareLinkedinEnabled;
            setBlackAndWhite(imgLinkedin, shareLinkedinEnabled);

            if(shareLinkedinEnabled)
            {
                // An empty stored token means no LinkedIn login yet, so the sign-up screen is
                // opened.
                if(((String) MySharedPreferences.retrieve(getActivity(),
                        "LinkedinToken",
                        "")).equals(""))
                {
                    loginLinkedin();
                }
            }
        }
        else if(v.getId() == R.id.takepicture_detail_btn_share)
        {
            share();
        }
    }

    /**
     * Opens the LinkedIn sign-up fragment with "type" set to 1, swapping this fragment out through
     * the host activity.
     */
    private void loginLinkedin()
    {
        Bundle extras = new Bundle();
        final int TYPE_LINKEDIN_PHOTO = 1;
        extras.putInt("type", TYPE_LINKEDIN_PHOTO);

        NetworkSignUpLinkedinFragment networkSignUpLinkedinFragment = new NetworkSignUpLinkedinFragment();
        networkSignUpLinkedinFragment.setArguments(extras);

        // Precondition: the host activity must be a NavigationActivity, or this cast throws.
        NavigationActivity parent = (NavigationActivity) getActivity();
        parent.changeFragment(networkSignUpLinkedinFragment);
    }

    /**
     * Asks for the "publish_actions" permission, passing this fragment so the result comes back to
     * its onActivityResult.
     */
    private void loginFacebook()
    {
        LoginManager.getInstance().logInWithPublishPermissions(
                this,
                Arrays.asList("publish_actions"));
    }

    /**
     * Authorizes with Twitter only when no session is held yet; the session is kept in a field for
     * the upload and status calls.
     */
    private void loginTwitter()
    {
        if(twitterSession == null)
        {
            mTwitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
                @Override
                public void success(final Result<TwitterSession> twitterSessionResult) {

                    // The session is stored only; the share itself waits until the user presses
                    // the share button.
                    twitterSession = twitterSessionResult.data;
                }

                @Override
                public void failure(TwitterException e) {
                    // A failed login turns the Twitter selection off and grays the icon, so a
                    // share run will not try Twitter without a session.
                    shareTwitterEnabled = false;
                    setBlackAndWhite(imgTwitter, shareTwitterEnabled);
                    Toast.makeText(getActivity(),
                            R.string.message_twitter_login_error,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     *
     * Captura as mensagens de retorno para efetuar o login sociais.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to both SDKs, so a Facebook or Twitter login started from this fragment
        // can finish its callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * true clears any color filter; false applies a grayscale filter so the icon looks turned off.
     */
    private void setBlackAndWhite(ImageView imageView, boolean coloring)
    {
        if(coloring)
        {
            imageView.setColorFilter(null);
        }
        else
        {
            float red = 0.33f;
            float green = 0.33f;
            float blue = 0.33f;

            // A 4x5 color matrix: each RGB output is 0.33R + 0.33G + 0.33B and alpha is unchanged;
            // for example pure red (255,0,0) becomes gray of about 84 in every channel.
            float[] mat = new float[]
                    {
                            red,green,blue,0,0,
                            red,green,blue,0,0,
                            red,green,blue,0,0,
                            0,0,0,1,0,
            };

            ColorFilter colorFilter = new ColorMatrixColorFilter(mat);
            imageView.setColorFilter(colorFilter);
        }
    }

    /**
     * Starts one share run: checks the selection, shows the progress dialog, resets the done
     * flags, then starts each chosen network.
     */
    private void share()
    {
        // With nothing selected, a toast is shown and no dialog or request is started.
        if(shareFacebookEnabled == false && shareLinkedinEnabled == false && shareTwitterEnabled == false)
        {
            Toast.makeText(getActivity(), "Por favor, selecione as redes sociais que deseja compartilhar!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog must exist before any request starts, because processFinishShare does nothing
        // while progressDialog is null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // Networks not chosen count as done right away, so the run waits only for the ones that
        // were started.
        isSharedFacebook = !shareFacebookEnabled;
        isSharedLinkedin = !shareLinkedinEnabled;
        isSharedTwitter = !shareTwitterEnabled;

        // All three posts run asynchronously and may finish in any order; each one reports through
        // processFinishShare.
        if(shareFacebookEnabled)
        {
            shareFacebook(null);
        }

        if(shareTwitterEnabled)
        {
            shareTwitter();
        }

        if(shareLinkedinEnabled)
        {
            shareLinkedin();
        }
    }

    private void atualizarHash()
    {

    }
}
