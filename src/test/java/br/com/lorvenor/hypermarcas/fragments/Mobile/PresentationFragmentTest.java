/*
 * Checks the presentation screen against a sequence of server replies. The sequence covers the
 * first text and image, a tap that opens a full-size view, an update that drops a flagged image, a
 * null reply, a stopped server, and an intro flagged deleted. The helpers back and shown return
 * home and then reopen the module, so each reopen reflects the reply set just before it.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Intro.Intro;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroImages;

import com.activeandroid.query.Select;

import java.util.List;

import org.junit.Test;

public class PresentationFragmentTest extends AppTestBase {

    @Test
    public void showsTheTextAndImageOpensTheFullViewAndFollowsAnUpdate() {
        startApp();
        // The text arrives asynchronously, so shown waits until it starts with the expected words.
        View view = shown("O Encontro Anual 2027");
        ImageView image = (ImageView) view.findViewById(R.id.presentation_img_image);
        await(() -> image.getDrawable() != null);

        image.performClick();
        View detail = view.findViewById(R.id.presentation_detail_container);
        assertEquals(View.VISIBLE, detail.getVisibility());
        ImageView full = (ImageView) view.findViewById(R.id.presentation_img_detail);
        await(() -> full.getDrawable() != null);
        detail.performClick();
        assertEquals(View.GONE, detail.getVisibility());

        // Image 1 is flagged deleted and image 2 is kept. One IntroImages row should remain, with
        // {server} in its URL replaced by the local server address.
        server.update("/Presentation", "{\"Text\": \"Nova apresentação\", \"FlagDeleted\": 0, \"Images\": ["
                + "{\"Id\": 1, \"Url\": \"{server}/img/presentation1.png\", \"FlagDeleted\": 1},"
                + "{\"Id\": 2, \"Url\": \"{server}/img/presentation2.png\", \"FlagDeleted\": 0}]}");
        back();
        ImageView updated = (ImageView) shown("Nova apresentação").findViewById(R.id.presentation_img_image);
        await(() -> updated.getDrawable() != null);
        List<IntroImages> images = new Select().from(IntroImages.class).execute();
        assertEquals(1, images.size());
        assertEquals(server.url("/img/presentation2.png"), images.get(0).getImageUrl());

        // A reply without an intro keeps the stored one.
        server.update("/Presentation", "null");
        back();
        shown("Nova apresentação");

        // With the server down, the latest stored text is shown.
        server.stop();
        back();
        shown("Nova apresentação");
    }

    @Test
    public void anIntroDeletedAfterAnUpdateLeavesTheScreen() {
        startApp();
        shown("O Encontro Anual 2027");
        server.update("/Presentation", "{\"Text\": \"Nova apresentação\", \"FlagDeleted\": 0}");
        back();
        shown("Nova apresentação");

        server.update("/Presentation", "{\"Text\": \"Nova apresentação\", \"FlagDeleted\": 1}");
        back();
        // Opens the module directly instead of calling shown. The expected text here is empty, and
        // startsWith("") would match any content at once.
        View view = open(6, PresentationFragment.class).getView();
        // Once the flagged reply is applied, no Intro row remains and the content view is left
        // empty.
        await(() -> !new Select().from(Intro.class).exists());
        assertEquals("", ((TextView) view.findViewById(R.id.presentation_txt_content)).getText().toString());
    }

    /**
     * Returns to the home screen so the next open starts the module afresh.
     */
    private void back() {
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
    }

    /**
     * Opens the presentation module and waits until its content begins with text. It returns the
     * screen's view so callers can reach the images.
     */
    private View shown(String text) {
        View view = open(6, PresentationFragment.class).getView();
        TextView content = (TextView) view.findViewById(R.id.presentation_txt_content);
        await(() -> content.getText().toString().startsWith(text));
        return view;
    }
}
