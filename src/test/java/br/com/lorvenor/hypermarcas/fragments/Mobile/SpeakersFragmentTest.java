/*
 * Drives the speakers screen of module 13 against the test server. The first test seeds two
 * speakers, logs in through the sign-up screen, then checks the list, the name filter and the
 * detail screen. It then deletes a speaker on the server and reopens the list to see it gone. The
 * second test shows that opening module 13 while logged out lands on the sign-up screen. logIn and
 * backHome rely on the activity and screen() from the base class, so they run only after startApp.
 * Rows are read by building each adapter position directly, so the checks do not depend on what
 * the ListView has laid out.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SpeakersFragmentTest extends AppTestBase {

    /** Module 5: Ana logs in, then back to home. */
    private void logIn() {
        // The login button reads both fields, so they are filled before the click. The result is
        // checked through the await below rather than straight after the click.
        View signUp = open(5, NetworkSignUpFragment.class).getView();
        ((EditText) signUp.findViewById(R.id.network_sign_up_edt_email)).setText("ana@evento.example");
        ((EditText) signUp.findViewById(R.id.network_sign_up_edt_password)).setText("ana123");
        signUp.findViewById(R.id.network_sign_up_btn_login).performClick();
        // Both conditions are needed: the login flag alone could hold while the sign-up screen is
        // still on top, and backHome would then start popping from the wrong screen.
        await(() -> ProfileNetwork.isLogged() && !(screen() instanceof NetworkSignUpFragment));
        backHome();
    }

    private void backHome() {
        // Pops one screen per pass until home is on top. Each pass waits for the new top fragment
        // to have a view, so the next instanceof check sees a built screen.
        while (!(screen() instanceof HomeFragment)) {
            activity.onBackPressed();
            await(() -> screen() != null && screen().getView() != null);
        }
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // getView with a null convertView inflates a fresh row for each position. names therefore
        // lists every adapter item in order, including rows not on screen; an empty adapter gives
        // "[]".
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.speakers_row_txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheServerSpeakersWithLecturesFiltersByNameAndOpensTheDetail() {
        // Speaker 3 is left out of the expected list below, so a speaker without lectures is not
        // shown. The first expected name comes from the server's own data, not from these updates.
        server.update("/Speakers", "{\"Id\": 2, \"Name\": \"Paulo Mendes\", \"Description\": \"Epidemiologista.\", \"Order\": 2,"
                + " \"UrlImageCropped\": \"{server}/img/paulo.png\", \"FlagDeleted\": 0}");
        server.update("/Speakers", "{\"Id\": 3, \"Name\": \"Sem Palestra\", \"Order\": 3, \"FlagDeleted\": 0}");
        startApp();
        logIn();

        View view = open(13, SpeakersFragment.class).getView();
        ListView list = (ListView) view.findViewById(R.id.speakers_listview);
        await(() -> list.getAdapter() != null);
        assertEquals("[Marina Alves, Paulo Mendes]", names(list).toString());

        ((EditText) view.findViewById(R.id.schedule_search_edt_name)).setText("PAULO");
        view.findViewById(R.id.img_search).performClick();
        assertEquals("[Paulo Mendes]", names(list).toString());

        // Row 0 of the filtered adapter must be the one remaining speaker, so the click opens that
        // speaker's detail.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> screen() instanceof SpeakerDetailsFragment && screen().getView() != null);
        View detail = screen().getView();
        assertEquals("Paulo Mendes", ((TextView) detail.findViewById(R.id.speakers_details_txt_name)).getText().toString());
        assertEquals("Epidemiologista.",
                ((TextView) detail.findViewById(R.id.speakers_details_txt_description)).getText().toString());
        ListView lectures = (ListView) detail.findViewById(R.id.speakers_details_list);
        // The two lecture rows come from the server's data; only row 0 is checked for its title
        // and its long-form Portuguese date.
        assertEquals(2, lectures.getAdapter().getCount());
        View lecture = lectures.getAdapter().getView(0, null, lectures);
        assertEquals("Saúde e prevenção", ((TextView) lecture.findViewById(R.id.lbl_lecture_title)).getText().toString());
        assertEquals("Terça-feira, 16 de Março de 2027",
                ((TextView) lecture.findViewById(R.id.lbl_lecture_date)).getText().toString());
        // The server's 32 px photo, in place of the 96 px placeholder.
        ImageView photo = (ImageView) detail.findViewById(R.id.speakers_details_img_photo);
        // Waits for the loaded image to replace the placeholder; the intrinsic width is what tells
        // the two apart.
        await(() -> photo.getDrawable().getIntrinsicWidth() == 32);

        // A speaker deleted on the server leaves the list at the next sync.
        server.delete("/Speakers", 1);
        backHome();
        ListView again = (ListView) open(13, SpeakersFragment.class).getView().findViewById(R.id.speakers_listview);
        await(() -> again.getAdapter() != null);
        assertEquals("[Paulo Mendes]", names(again).toString());
    }

    @Test
    public void withNobodyLoggedInItHandsOverToTheSignUp() {
        startApp();
        // With nobody logged in, opening module 13 is expected to produce NetworkSignUpFragment
        // rather than SpeakersFragment.
        open(13, NetworkSignUpFragment.class);
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        // A single back-stack entry remains after one back press, so the hand-over to sign-up left
        // no extra entry behind.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
