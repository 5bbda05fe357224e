package br.com.lorvenor.hypermarcas.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Checkin.Checkin;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.ui.Mobile.CheckinPopup;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.activity.RoboActivity;

/**
 * CheckingActivity
 */
public class CheckingActivity extends RoboActivity implements View.OnClickListener {

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /** Verify if scan was loaded */
    private boolean hasScanLoaded = false;

    /** Verify if a Scan QRCODE was valid */
    private boolean scanValid = false;

    /** instance of the class to manipulate the reading of the bar code */
    private IntentIntegrator integrator;

    /** bar code string */
    private String codeBar;

    /** popup dialog in which the email is entered */
    private CheckinPopup checkinPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner is launched as soon as the layout is set. Its result comes back in
        // onActivityResult under IntentIntegrator.REQUEST_CODE.
        setContentView(R.layout.activity_checking);

        /* Start the bar code reader */
        new IntentIntegrator(this).initiateScan();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only scanner results are handled here. Any other request code falls through without
            // action.
            case IntentIntegrator.REQUEST_CODE:
                Log.d("", "------- onActivityResult IntentIntegrator.REQUEST_CODE -------");
                /* Capture the result of scan */
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                /* If nothing was scanned, close the activity */
                if (scanResult.getContents() == null) {
                    // Null contents means the scan was cancelled or read nothing, so the check-in
                    // ends here.
                    finish();
                    /* A bar code was read */
                } else {
                    /* Checked as the contents of barcode */
                    String result = scanResult.getContents();
                    /* Call method to perform various validations */
                    scanValid = checkCodebarValidation(result);
                    /* If the bar code is invalid, reset the scan state */
                    if (!scanValid) {
                        scanValid = false;
                        hasScanLoaded = false;
                        integrator = null;
                        Log.d("","codigo de barras invalido!");
                    } else {
                        /* Open the popup in which the email is entered */
                        checkinPopup = new CheckinPopup(this, null, 0);
                        checkinPopup.getBtnSave().setOnClickListener(this);
                        checkinPopup.getBtnCancel().setOnClickListener(this);
                        checkinPopup.show();
                    }
                }
                break;
        }
    }

    /**
     * @param codebar
     * @return boolean
     */
    private boolean checkCodebarValidation(String codebar) {
        /* save code bar temporary */
        codeBar = codebar;
        // Every code is accepted. The value kept in codeBar is what emailSend later puts into the
        // check-in.
        return true;
    }

    @Override
    public void onClick(View v) {
        /* Button save of dialog box, leading make email validation , and send the information to service */
        if (v.getId() == R.id.ui_checkin_btn_save) {
            // With an invalid email only an error is set on the field and the popup stays open for
            // correction.
            emailSend();
            /* Button cancel of dialog box, closes the activity */
        } else if (v.getId() == R.id.ui_checkin_btn_cancel) {
            // The popup is dismissed before finishing so its window does not outlive the activity.
            checkinPopup.dismiss();
            finish();
        }
    }

    /**
     * Method responsible for the submission of email to the service
     */
    private void emailSend() {
        final Checkin checkin;

        /* Validação do email */
        if (!Utils.isEmailValid(checkinPopup.getEdtEmail().getText().toString())) {
            /**  seta erro para o email */
            checkinPopup.getEdtEmail().setError(getResources().getString(R.string.message_edt_invalid_email));
        } else {

            /* Hide dialog */
            checkinPopup.dismiss();

            /* create instance of the class checking */
            checkin = new Checkin();
            /* set bar code  read */
            checkin.setBarCode(codeBar);
            /* set email */
            checkin.setEmail(checkinPopup.getEdtEmail().getText().toString());

            /* instance of the progress dialog */
            final ProgressDialog progressDialog = new ProgressDialog(this);
            /* Setting the title of the progress dialog */
            progressDialog.setTitle(getResources().getString(R.string.message_loading));
            /* Setting the message of the progress dialog */
            progressDialog.setMessage(getString(R.string.message_loading));
            progressDialog.show();

            /* AlertDialog to error case when sending information to the Server */
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getResources().getString(R.string.message_loading_error_server));
            // Retry calls emailSend again, which rereads the email from the popup and builds a new
            // check-in and progress dialog.
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.message_loading_try_again),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            progressDialog.dismiss();
                            emailSend();
                        }
                    });

            /** Negative button of the AlertDialog, only closes it */
            alertDialogBuilder.setNegativeButton(getString(R.string.message_loading_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

            // Built up front but shown only from failure, so the user can retry or cancel after a
            // failed post.
            final AlertDialog alertDialog = alertDialogBuilder.create();

            /* Consumption service WebService */
            webserviceConsumer.setupInterface.postCheckin(checkin, new Callback<ResponseResult>() {
                @Override
                public void success(ResponseResult responseResult, Response response) {
                    // finish takes effect only after this callback returns, so the dismiss and
                    // toast below still run.
                    finish();
                    progressDialog.dismiss();
                    // The application context lets the toast appear even though the activity is
                    // finishing.
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.message_toast_checkin_sucess),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    alertDialog.show();
                }
            });
        }
    }
}
