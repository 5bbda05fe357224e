/*
 * Collects an email address, checks it, and posts a check-in to the REST service through the
 * injected WebserviceConsumer. The send button calls validateAndSendData. That method either marks
 * the field with an error, or builds a Checkin, shows a loading dialog, prepares a retry alert and
 * starts an asynchronous request. The request's callbacks close the loading dialog and then either
 * leave the form with a toast or show the retry alert.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Checkin.Checkin;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.utils.Utils;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment de Check-in Form mobile.
 */
public class CheckinFormFragment extends RoboFragment {

    @InjectView(R.id.checkin_edt_email)
    private EditText edtEmail;

    @InjectView(R.id.checkin_btn_send)
    private Button btnSend;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkin_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSendData();
            }
        });
    }

    /**
     * Metodo de validacao dos dados e inicializacao do serviço REST de envio do checkin.
     */
    private void validateAndSendData() {
        boolean formValid = true;

        // Nothing is sent when the check fails; only the field's error text changes and the method
        // ends.
        if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            edtEmail.setError(getString(R.string.message_edt_invalid_email));
            formValid = false;
        }

        if (formValid) {
            Checkin checkin = new Checkin();
            // Every check-in carries the fixed bar code value "ANDROID"; only the email comes from
            // the form.
            checkin.setBarCode("ANDROID");
            checkin.setEmail(edtEmail.getText().toString());


            // Each attempt owns its own dialog. The callbacks capture it as a final local, so they
            // dismiss the dialog shown for their own request rather than one from another attempt.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getResources().getString(R.string.message_loading));
            progressDialog.setMessage(getString(R.string.message_loading));
            progressDialog.show();

            // The alert is built before the request so the failure callback can show it. "Try
            // again" reruns the whole validation and send, which shows its own loading dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage(getResources().getString(R.string.message_loading_error_server));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.message_loading_try_again), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    validateAndSendData();
                }
            });
            // The empty listener just lets the alert close, leaving the user on the form with
            // nothing resent.
            alertDialogBuilder.setNegativeButton(getString(R.string.message_loading_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // The alert is created now but shown only from failure(); a successful request never
            // displays it.
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // The call returns at once and the callbacks run later, which is why both dialogs have
            // to exist before the request is made.
            webserviceConsumer.setupInterface.postCheckin(checkin, new Callback<ResponseResult>() {
                @Override
                public void success(ResponseResult responseResult, Response response) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_toast_checkin_sucess), Toast.LENGTH_SHORT).show();
                    // Pops back to and including this form's own entry, which leaves the check-in
                    // flow.
                    getFragmentManager().popBackStack(CheckinFormFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The loading dialog is closed first so the alert is the only dialog left. Its
                    // positive button then starts a fresh attempt.
                    progressDialog.dismiss();
                    alertDialog.show();
                }
            });
        }
    }
}
