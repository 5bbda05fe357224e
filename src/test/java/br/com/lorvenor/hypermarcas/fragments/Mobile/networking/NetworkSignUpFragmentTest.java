/*
 * Exercises the login screen of the networking module. It covers e-mail and password login against
 * the fake server, the field checks that stop a request from being sent, and a refused password.
 * It also covers the Facebook button, which is shown or hidden by the setup the server serves, and
 * a Facebook login that fails inside the SDK. Each test starts the app through the base class and
 * reaches the screen with open(5, ...). A login is judged by the body posted to the login
 * endpoint, the name shown on the account screen and the stored ProfileNetwork row.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;

import com.activeandroid.query.Select;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NetworkSignUpFragmentTest extends NetworkingTestBase {

    @Test
    public void logsInWithEmailAndPasswordAndOpensTheAccount() {
        startApp();
        NetworkingMyAccount account = logIn("ana@evento.example", "ana123");

        // The recorded bodies are compared as one string, so exactly one login must have been
        // posted, with Email before Password.
        assertEquals("[{\"Email\":\"ana@evento.example\",\"Password\":\"ana123\"}]", server.posted("/Api/Hypermarcas/Login").toString());
        assertEquals("Ana Souza", ((TextView) account.getView().findViewById(R.id.lbl_profile_name)).getText().toString());
        // Besides the screen, the login must leave a stored profile that ProfileNetwork.isLogged
        // reports.
        assertTrue(ProfileNetwork.isLogged());
        assertEquals(1, new Select().from(ProfileNetwork.class).<ProfileNetwork>executeSingle().getProfileId());
    }

    @Test
    public void refusesAnInvalidEmailAnEmptyPasswordAndAWrongPassword() {
        startApp();
        open(5, NetworkSignUpFragment.class);
        type(R.id.network_sign_up_edt_email, "ana@");
        click(R.id.network_sign_up_btn_login);
        // While both fields are still wrong, only the e-mail error is asserted; the password error
        // is checked once the address is valid.
        assertEquals("E-mail inválido", error(R.id.network_sign_up_edt_email));

        type(R.id.network_sign_up_edt_email, "ana@evento.example");
        click(R.id.network_sign_up_btn_login);
        assertEquals("Campo obrigatório", error(R.id.network_sign_up_edt_password));
        // Neither refusal reached the server.
        assertTrue(server.posted("/Api/Hypermarcas/Login").isEmpty());

        type(R.id.network_sign_up_edt_password, "errada");
        click(R.id.network_sign_up_btn_login);
        // A wrong password does reach the server; the refusal shows only as a toast, and the user
        // stays logged out on the same screen.
        await(() -> "Não foi possível entrar. Verifique seu e-mail e senha.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProfileNetwork.isLogged());
        assertTrue(screen() instanceof NetworkSignUpFragment);
    }

    @Test
    public void theFacebookButtonFollowsTheServersLatestSetup() {
        startApp();
        // With the setup the fake server serves first, the button is visible.
        assertEquals(View.VISIBLE, facebookButton());
        // Replaces the served setup with one whose network settings turn Facebook off; the second
        // startApp must fetch it for the button to become GONE.
        server.update("/Setup", "{\"Name\": \"Encontro Anual 2027\", \"Network\": {\"UseNetworkLinkedIn\": 0, \"UseNetworkFacebook\": 0},"
                + " \"Modules\": [{\"Type\": 5, \"Title\": \"Networking\", \"MenuOrder\": 1, \"HomeOrder\": 1, \"HomeVisible\": 1}]}");
        startApp();
        assertEquals(View.GONE, facebookButton());
    }

    /**
     * Opens the login screen afresh on each call and returns the button's visibility constant, so
     * it can be compared with View.VISIBLE or View.GONE.
     */
    private int facebookButton() {
        return open(5, NetworkSignUpFragment.class).getView().findViewById(R.id.network_sign_up_btn_facebook).getVisibility();
    }

    /** Facebook's SDK runs its login screen; with no Facebook to reach, it answers an error. */
    @Test
    public void facebookSignUpEndsInItsErrorMessage() {
        // No Google Play services here to tell the SDK the advertising id.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        startApp();
        open(5, NetworkSignUpFragment.class);
        click(R.id.network_sign_up_btn_facebook);

        // The click starts Facebook's activity for a result; its intent is taken so that the test
        // can run that activity itself.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, login);
        // FacebookActivity finishes without a result when it cannot tell which activity called it,
        // so the caller is set to the test's activity.
        shadowOf(controller.get()).setCallingActivity(activity.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        // With no Facebook to reach, the SDK closes its screen by itself; the test waits for that
        // instead of driving it.
        await(facebook::isFinishing);
        // Hands the result code and intent that FacebookActivity set back to the app's activity,
        // as Android would when the screen returns.
        shadowOf(activity).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());

        await(() -> "Não foi possível entrar com o Facebook.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ProfileNetwork.isLogged());
    }

    /**
     * Returns the field's error as a String, or null when the field shows none, so that equality
     * checks work in both cases.
     */
    private String error(int editTextId) {
        CharSequence error = ((EditText) screen().getView().findViewById(editTextId)).getError();
        return error == null ? null : error.toString();
    }
}
