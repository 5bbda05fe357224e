/*
 * Covers signing up with an e-mail that already has an account. The form posts the user, and the
 * app then asks for a code in a dialog. A wrong code ends in the connection-error alert, and the
 * form must be saved again to get a fresh dialog. The right code, read back from the fake server,
 * ends on the account screen with the stored ProfileNetwork row holding that account's id.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NetworkSignUpFormFragmentTest extends NetworkingTestBase {

    /** The e-mail is Bruno's: the server answers 409 and mails a code that completes the sign-up. */
    @Test
    public void aTakenEmailIsConfirmedByTheCodeTheServerSent() {
        startApp();
        open(5, NetworkSignUpFragment.class);
        click(R.id.network_sign_up_btn_sign_up);
        await(() -> screen() instanceof NetworkSignUpFormFragment && screen().getView() != null);

        type(R.id.networking_config_email, "bruno@evento.example");
        click(R.id.networking_config_btn_save);
        // The e-mail alone is not enough: the missing name is flagged on its own field.
        assertEquals("Campo obrigatório", ((EditText) screen().getView().findViewById(R.id.networking_config_edt_name)).getError().toString());
        // The refusal happens before any request, so the fake server has recorded nothing.
        assertTrue(server.posted("/Api/User").isEmpty());

        type(R.id.networking_config_edt_name, "Bruno Lima");
        click(R.id.networking_config_btn_save);
        AlertDialog dialog = codeDialog();
        ((EditText) dialog.findViewById(R.id.edt_codigo)).setText("errado");
        dialog.findViewById(R.id.bt_save).performClick();
        // The wrong code is answered with the generic connection message in an alert, not with a
        // field error.
        await(() -> "Não foi possível falar com o servidor. Verifique sua conexão."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Clears the dialogs Robolectric recorded, so the dialog found after the next save is one
        // that this save opens.
        ShadowDialog.reset();

        click(R.id.networking_config_btn_save);
        AlertDialog again = codeDialog();
        ((EditText) again.findViewById(R.id.edt_codigo)).setText(server.code("bruno@evento.example"));
        again.findViewById(R.id.bt_save).performClick();
        await(() -> screen() instanceof NetworkingMyAccount && screen().getView() != null);

        assertEquals(2, server.posted("/Api/User").size());
        // The stored profile takes id 2, the same id the profile form sends for this address in
        // NetworkProfileConfigurationFragmentTest.
        assertEquals(2, new Select().from(ProfileNetwork.class).<ProfileNetwork>executeSingle().getProfileId());
        // The account screen shows the name typed on the form.
        assertEquals("Bruno Lima", ((TextView) screen().getView().findViewById(R.id.lbl_profile_name)).getText().toString());
    }

    /**
     * Waits for an alert that holds the code field, so an alert without it, such as the error
     * message, is never taken for the code dialog.
     */
    private AlertDialog codeDialog() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_codigo) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
