/*
 * Tests check-in. The form opened from home by module type 1 posts the typed e-mail with a fixed
 * barcode value and refuses a malformed e-mail without posting. With the server stopped it shows
 * an alert that can retry. The QR path starts a scanner, feeds its result back, and posts the
 * scanned code with the e-mail typed in a popup. Posts are checked through server.posted, the
 * bodies the local server recorded for that path.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.CheckingActivity;
import br.com.lorvenor.hypermarcas.ui.Mobile.CheckinPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckinFormFragmentTest extends AppTestBase {

    @Test
    public void checksInByEmailAndLeavesTheForm() {
        startApp();
        CheckinFormFragment form = open(1, CheckinFormFragment.class);
        ((EditText) form.getView().findViewById(R.id.checkin_edt_email)).setText("ana@evento.example");
        form.getView().findViewById(R.id.checkin_btn_send).performClick();

        // After a successful send the app goes back to home, so waiting for HomeFragment is also
        // the wait for the post.
        await(() -> screen() instanceof HomeFragment);
        // The form sends BarCode ANDROID, where the QR path sends the scanned code, in a
        // one-object array.
        assertEquals("[{\"BarCode\":\"ANDROID\",\"Email\":\"ana@evento.example\"}]", server.posted("/Api/Checkin").toString());
        assertEquals("Check-in realizado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidEmailIsRefusedAndNothingIsPosted() {
        startApp();
        CheckinFormFragment form = open(1, CheckinFormFragment.class);
        EditText email = (EditText) form.getView().findViewById(R.id.checkin_edt_email);
        email.setText("ana@");
        form.getView().findViewById(R.id.checkin_btn_send).performClick();

        // The check happens on the click itself, with no wait, so the error and the empty post
        // list hold at once.
        assertEquals("E-mail inválido", String.valueOf(email.getError()));
        assertTrue(server.posted("/Api/Checkin").isEmpty());
        assertTrue(screen() instanceof CheckinFormFragment);
    }

    @Test
    public void withTheServerDownTryAgainAsksAgainAndLeavesNoLoadingDialog() {
        startApp();
        CheckinFormFragment form = open(1, CheckinFormFragment.class);
        ((EditText) form.getView().findViewById(R.id.checkin_edt_email)).setText("ana@evento.example");
        // The server is stopped after the form is open, so only the send fails.
        server.stop();
        form.getView().findViewById(R.id.checkin_btn_send).performClick();
        // awaitAlert(null) takes the first alert shown. The positive button sends again and must
        // show a new alert instance, which awaitAlert(alert) waits for by skipping the earlier
        // one.
        AlertDialog alert = awaitAlert(null);

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAlert(alert);
        // After two failures no ProgressDialog may still be showing, so each loading dialog was
        // closed on error.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** The QR check-in (the menu that opens it is opened by nothing): the scanned code goes with the e-mail typed in its popup. */
    @Test
    public void aScannedCodeIsSentWithTheEmailTypedInThePopup() {
        startApp();
        // A resolve entry for the SCAN intent with the default category makes the package manager
        // find an activity for it, so CheckingActivity can start the scan.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        CheckingActivity checking = Robolectric.buildActivity(CheckingActivity.class).setup().get();
        // receiveResult hands the started scan intent back as RESULT_OK, with the code in
        // SCAN_RESULT.
        shadowOf(checking).receiveResult(shadowOf(checking).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "EVT-42"));

        // The scan result opens a CheckinPopup, taken here as the latest dialog.
        CheckinPopup popup = (CheckinPopup) ShadowDialog.getLatestDialog();
        popup.getEdtEmail().setText("ana@evento.example");
        popup.getBtnSave().performClick();
        // The activity finishes after the send, so isFinishing is the wait for the post.
        await(checking::isFinishing);
        assertEquals("[{\"BarCode\":\"EVT-42\",\"Email\":\"ana@evento.example\"}]", server.posted("/Api/Checkin").toString());
    }

    /** The server error alert shown after the one given. */
    private AlertDialog awaitAlert(AlertDialog before) {
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // latest != before skips the alert already handled, and the ProgressDialog check skips
            // the loading dialog shown during each send.
            return latest != before && latest.isShowing() && !(latest instanceof ProgressDialog);
        });
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Não foi possível falar com o servidor. Verifique sua conexão.",
                shadowOf(alert).getMessage().toString());
        return alert;
    }
}
