/*
 * Exercises the photo feature of module 18 under Robolectric's native graphics. A picture written
 * to the MediaStore is picked from the gallery. This opens the detail screen with a watermarked
 * copy in the cache directory and a hashtag that can be tapped into the caption. Sharing is then
 * tried with LinkedIn (an upload, then a post carrying the uploaded URL), with no network chosen,
 * with Twitter and Facebook not signed in, and with LinkedIn before sign-in. The last test hands
 * the camera preview a surface by hand and checks the flash icon and the swap of camera id.
 * pickFromGallery also starts the app, so the tests that need the detail screen call it first.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpLinkedinFragment;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode gives Bitmaps real pixels, so compress, decode and getPixel below work on
 * actual image data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureFragmentTest extends AppTestBase {

    /** Opens module 18 and picks a black 400x300 picture from the gallery (a MediaStore image). */
    private TakePictureDetailFragment pickFromGallery() throws Exception {
        startApp();
        TakePictureFragment camera = open(18, TakePictureFragment.class);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The inserted row gets a file path in its DATA column. The PNG is then written to that
        // path, creating the parent directories first.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = activity.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        file.getParentFile().mkdirs();
        Bitmap black = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        try (OutputStream out = new FileOutputStream(file)) {
            black.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The gallery button must start ACTION_PICK. receiveResult then delivers the picked uri as
        // the activity result, as if a user had chosen it.
        camera.getView().findViewById(R.id.takepicture_btn_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> screen() instanceof TakePictureDetailFragment && screen().getView() != null);
        return (TakePictureDetailFragment) screen();
    }

    private void tap(TakePictureDetailFragment detail, int id) {
        detail.getView().findViewById(id).performClick();
    }

    @Test
    public void aGalleryPictureOpensTheDetailWatermarked() throws Exception {
        TakePictureDetailFragment detail = pickFromGallery();

        // The "picturePath" argument of the detail fragment points at the processed copy, which
        // must sit directly in the cache directory.
        File saved = new File(detail.getArguments().getString("picturePath"));
        assertEquals(activity.getCacheDir(), saved.getParentFile());
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(400, photo.getWidth());
        assertEquals(Color.BLACK, photo.getPixel(5, 5));
        // The 96x32 white watermark, 10 px from the bottom right corner, shows over the black.
        assertTrue(Color.red(photo.getPixel(400 - 10 - 48, 300 - 10 - 16)) > 0x80);
        ImageView shown = (ImageView) detail.getView().findViewById(R.id.takepicture_detail_img);
        await(() -> shown.getDrawable() != null);

        TextView tags = (TextView) detail.getView().findViewById(R.id.hash_tags);
        assertEquals("#EncontroAnual2027", tags.getText().toString());
        // Both taps run the span of the single tag. The caption ends up holding one space-led
        // copy, so a second tap does not add the tag again.
        ClickableSpan tag = ((Spanned) tags.getText()).getSpans(0, tags.length(), ClickableSpan.class)[0];
        tag.onClick(tags);
        tag.onClick(tags);
        assertEquals(" #EncontroAnual2027", ((EditText) detail.getView().findViewById(R.id.takepicture_detail_txt_hashtags)).getText().toString());
    }

    @Test
    public void theLinkedinShareUploadsThePhotoAndPostsItsUrl() throws Exception {
        TakePictureDetailFragment detail = pickFromGallery();
        // What NetworkSignUpLinkedinFragment stores when LinkedIn's redirect carries the token.
        MySharedPreferences.persist(activity, "LinkedinToken", "token-ana");
        ((EditText) detail.getView().findViewById(R.id.takepicture_detail_txt_hashtags)).setText("No evento");
        // The LinkedIn container is selected before share. With the token already stored, no
        // sign-in screen comes between them.
        tap(detail, R.id.takepicture_detail_linkedincontainer);
        tap(detail, R.id.takepicture_detail_btn_share);

        // The success toast marks the end of the share, so the recorded posts are read only after
        // it appears.
        await(() -> activity.getString(R.string.message_toast_share_sucess).equals(ShadowToast.getTextOfLatestToast()));
        List<String> uploads = server.posted("/Api/Upload");
        assertEquals(1, uploads.size());
        List<String> shares = server.posted("/linkedin/v1/people/~/shares");
        assertEquals(1, shares.size());
        // The value recorded for the single upload must appear as the share's image URL, which
        // ties the two requests together. The caption typed above becomes the comment.
        assertTrue(shares.get(0).contains("\"submitted-image-url\":\"" + uploads.get(0) + "\""));
        assertTrue(shares.get(0).contains("\"comment\":\"No evento\""));
        // After a successful share, the app is back on the home screen.
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void withoutANetworkOrASignInEachShareGivesItsMessage() throws Exception {
        TakePictureDetailFragment detail = pickFromGallery();
        // With no network selected, share only shows a toast asking the user to pick networks.
        tap(detail, R.id.takepicture_detail_btn_share);
        assertEquals("Por favor, selecione as redes sociais que deseja compartilhar!", ShadowToast.getTextOfLatestToast());

        // Tapping Twitter without a session gives the Twitter login error toast.
        tap(detail, R.id.takepicture_detail_twittercontainer);
        assertEquals(activity.getString(R.string.message_twitter_login_error), ShadowToast.getTextOfLatestToast());

        // No Google Play services here: the Facebook SDK cannot bind the advertising id service.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Keeps the photo off the internet (graph.invalid never resolves); unsigned, Facebook refuses it anyway.
        FacebookSdk.setFacebookDomain("invalid");
        tap(detail, R.id.takepicture_detail_facebookcontainer);
        // Tapping Facebook starts FacebookActivity, read back from the shadow rather than shown.
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(detail, R.id.takepicture_detail_btn_share);
        // The failed Facebook share reaches the user as an AlertDialog. Its message is compared
        // trimmed against the error string.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.message_facebook_share_error), message.getText().toString().trim());

        tap(detail, R.id.takepicture_detail_linkedincontainer);
        // Without a stored token, tapping LinkedIn opens the LinkedIn sign-in screen with its
        // WebView.
        await(() -> screen() instanceof NetworkSignUpLinkedinFragment);
        WebView linkedin = (WebView) screen().getView().findViewById(R.id.webview);
        // The WebViewClient gets a redirect whose fragment carries access_token. Handling it
        // stores that token under "LinkedinToken", the key the share test sets directly.
        shadowOf(linkedin).getWebViewClient().shouldOverrideUrlLoading(linkedin, "https://localhost/linkedin#access_token=token-ana&expires_in=5184000");
        assertEquals("token-ana", MySharedPreferences.retrieve(activity, "LinkedinToken", null));
    }

    @Test
    public void theFlashAndCameraButtonsSwitchTheCamera() throws Exception {
        startApp();
        TakePictureFragment camera = open(18, TakePictureFragment.class);
        // The device hands the preview its surface; Robolectric's TextureView never gets one.
        TextureView preview = (TextureView) camera.getView().findViewById(R.id.takepicture_camerapreview);
        // Giving the preview a 720x1280 surface is what opens the camera, here camera id 0.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        ImageButton flash = (ImageButton) camera.getView().findViewById(R.id.takepicture_btn_flash);
        // Each flash tap toggles the icon, first to no-flash and then back. The check uses the
        // resource the drawable was created from.
        flash.performClick();
        assertEquals(R.drawable.icon_foto_no_flash, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.icon_foto_flash, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // Each change-camera tap reopens the camera with the other id, 0 to 1 and back to 0.
        camera.getView().findViewById(R.id.takepicture_btn_changecamera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera.getView().findViewById(R.id.takepicture_btn_changecamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
