/*
 * Checks the profile photo of a logged-in account from start to finish. The photo button opens a
 * chooser dialog, and picking from it starts an activity for a result. The test answers that
 * activity with a PNG written to the cache folder. The app must upload the file, put the recorded
 * upload address into a /Api/User post and into the stored ProfileNetwork row, and show the remove
 * button. Removing the photo sends a second post with an empty ProfileImage and clears the stored
 * address.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;

import com.activeandroid.query.Select;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Native graphics, so that decoding the picked image tells its type as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkingMyAccountTest extends NetworkingTestBase {

    @Test
    public void aPhotoFromTheGalleryIsUploadedIntoTheProfileAndThenCleared() throws IOException {
        startApp();
        logIn("carla@evento.example", "carla123");
        click(R.id.img_my_account_update_photo);
        // The chooser_video entry of the dialog is the one that starts the pick for a result in
        // this test.
        ShadowDialog.getLatestDialog().findViewById(R.id.chooser_video).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the pick as the gallery would, with RESULT_OK and the picture's file URI as the
        // data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        // The upload record is read right after this wait, so the user post is taken to come after
        // the upload.
        await(() -> server.posted("/Api/User").size() == 1);
        String url = server.posted("/Api/Upload").get(0);
        assertEquals(url, profileImage(0));
        assertEquals(url, new Select().from(ProfileNetwork.class).<ProfileNetwork>executeSingle().getPictureUrl());
        // Once a photo is set, the remove button must be visible.
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.img_my_account_remove_photo).getVisibility());

        click(R.id.img_my_account_remove_photo);
        await(() -> server.posted("/Api/User").size() == 2);
        // Removal sends an empty string, not a missing field, since getAsString on the second post
        // must give "".
        assertEquals("", profileImage(1));
        assertTrue(new Select().from(ProfileNetwork.class).<ProfileNetwork>executeSingle().getPictureUrl().isEmpty());
    }

    /**
     * Reads ProfileImage from the body at index put among the /Api/User posts, counting from 0 in
     * the order they were posted.
     */
    private String profileImage(int put) {
        return new JsonParser().parse(server.posted("/Api/User").get(put)).getAsJsonObject().get("ProfileImage").getAsString();
    }

    /** The picture the gallery hands back. */
    private File picture() throws IOException {
        File file = new File(activity.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A 16 by 16 ARGB bitmap saved as PNG; PNG is lossless, so the quality of 100 has no
            // effect.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
