/*
 * Walks a visitor through signing in from the drawer and then editing the profile, checking the
 * drawer header before and after the login. The test reads the fake server from the base class: it
 * parses the JSON body the profile form sends to /Api/User and compares it with the MyProfile row
 * stored on the device. A blank name must be refused with a field error before any request is
 * made. After one tap on the visibility toggle, both the request and the stored row must carry
 * FlagVisible 0.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class NetworkProfileConfigurationFragmentTest extends NetworkingTestBase {

    /** Not logged in, the profile item signs in first; then the drawer header opens the profile to edit. */
    @Test
    public void theProfileItemSignsInFirstThenTheHeaderEditsTheProfile() {
        startApp();
        // The header view is fetched once and kept, so the assertions after the login only pass if
        // the labels of this same view are updated in place.
        View header = ((NavigationView) activity.findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals("Olá, visitante!", ((TextView) header.findViewById(R.id.lbl_hello_guest)).getText().toString());

        open(99, NetworkSignUpFragment.class);
        type(R.id.network_sign_up_edt_email, "bruno@evento.example");
        type(R.id.network_sign_up_edt_password, "bruno123");
        click(R.id.network_sign_up_btn_login);
        await(() -> screen() instanceof NetworkingMyAccount && screen().getView() != null);
        // Leaving the account screen must land on the home screen, where the refreshed header is
        // read.
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        assertEquals("Olá, Bruno Lima!", ((TextView) header.findViewById(R.id.lbl_hello_guest)).getText().toString());
        assertEquals("bruno@evento.example", ((TextView) header.findViewById(R.id.lbl_cadastre)).getText().toString());

        header.performClick();
        await(() -> screen() instanceof NetworkProfileConfigurationFragment && screen().getView() != null);
        type(R.id.networking_profile_configuration_edt_name, "");
        click(R.id.networking_profile_configuration_btn_save);
        // The error text is read straight from the name field, so it must be set on that field and
        // not shown elsewhere.
        assertEquals("Campo obrigatório", ((TextView) screen().getView().findViewById(R.id.networking_profile_configuration_edt_name)).getError().toString());
        // The empty name is caught by the form itself: nothing has been posted to /Api/User yet.
        assertTrue(server.posted("/Api/User").isEmpty());

        type(R.id.networking_profile_configuration_edt_name, "Bruno Lima");
        type(R.id.networking_profile_configuration_edt_job, "Gerente de contas");
        click(R.id.networking_profile_configuration_imgbtn_toggleVisibility);
        click(R.id.networking_profile_configuration_btn_save);
        // Waiting for exactly one post means a single save sends a single request.
        await(() -> server.posted("/Api/User").size() == 1);

        JsonObject put = new JsonParser().parse(server.posted("/Api/User").get(0)).getAsJsonObject();
        assertEquals(2, put.get("Id").getAsInt());
        assertEquals("Gerente de contas", put.get("JobTitle").getAsString());
        // The company was never typed in this test, so the form must send what it already held for
        // the account.
        assertEquals("Laboratório Vida", put.get("Company").getAsString());
        assertEquals(0, put.get("FlagVisible").getAsInt());
        assertEquals(0, new Select().from(MyProfile.class).<MyProfile>executeSingle().getFlagVisible());
        // Saving keeps the user on the profile form instead of navigating away.
        assertTrue(screen() instanceof NetworkProfileConfigurationFragment);
    }
}
