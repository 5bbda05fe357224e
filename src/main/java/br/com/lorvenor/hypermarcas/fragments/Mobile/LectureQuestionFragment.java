/*
 * Shows the lecture contents passed in the arguments, prefills the sender's name and email from
 * the stored profile, and posts a question tied to that lecture's schedule id. onCreateView
 * inflates the layout and sets its font. onViewCreated then calls populateInformations, which
 * stores schedulesEvents and adds the content rows, and only after that attaches the send
 * listener. A click runs isValidInformations and, if it passes, sendQuestion. sendQuestion reads
 * schedulesEvents, so the listener order ensures the event is set before any send. The Retrofit
 * callback ends the flow by closing the screen on success or keeping it open on failure.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.entities.Schedules.LectureQuestionPost;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Sends a question about a lecture. Name and email are prefilled from the stored profile when one
 * exists.
 */
public class LectureQuestionFragment extends RoboFragment {

    @InjectView(R.id.lecture_question_btn_send)         private Button      btnSend;
    @InjectView(R.id.lecture_question_edt_name)         private EditText    edtName;
    @InjectView(R.id.lecture_question_edt_email)        private EditText    edtEmail;
    @InjectView(R.id.lecture_question_edt_question)     private EditText    edtQuestion;
    @InjectView(R.id.lecture_question_info_container)   private LinearLayout    infoContainer;

    @Inject                                             private WebserviceConsumer  webserviceConsumer;

    /**
     * Set once in populateInformations and read again in sendQuestion for the schedule id.
     */
    private SchedulesEvents     schedulesEvents;
    /**
     * A new dialog is created on each send and dismissed in both the success and the failure
     * callback.
     */
    private ProgressDialog      progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_lecture_question, container, false);
        // The font is applied to the inflated layout tree. The TextViews added later in
        // populateInformations get setTypeface one by one.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the listener is attached, because sendQuestion dereferences
        // schedulesEvents without a check.
        populateInformations();

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is made only when all three field checks pass. Otherwise the field
                // errors stay visible and nothing is sent.
                if (isValidInformations()) {
                    sendQuestion();
                }

            }

        });

    }

    //==============================================================================================
    //      Methods
    //----------------------------------------------------------------------------------------------

    private void populateInformations() {

        // The arguments must carry a "SchedulesEvent"; it is read here without a null check.
        schedulesEvents = getArguments().getParcelable("SchedulesEvent");

        // Each content entry adds two views in list order: a title TextView, then a content
        // TextView. An event with no contents adds nothing but still shows the form.
        for (SchedulesContents schedulesContents : schedulesEvents.getSchedulesContentAA()) {

            TextView txtTitle = new TextView(getActivity());
            txtTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtTitle.setText(schedulesContents.getTitle());

            TextView txtContent = new TextView(getActivity());
            txtContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtContent.setText(schedulesContents.getContent());
            // The 10px bottom padding separates one content block from the next title.
            txtContent.setPadding(0, 0, 0, 10);

            MWGTypeface.setTypeface(getActivity(), txtTitle);
            MWGTypeface.setTypeface(getActivity(), txtContent);

            infoContainer.addView(txtTitle);
            infoContainer.addView(txtContent);

        }

        // The first stored ProfileNetwork row, if any, fills name and email. Both fields stay
        // editable.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        // Without a stored profile, both fields start empty and must be typed in before validation
        // passes.
        if (profileNetwork != null) {
            edtName.setText(profileNetwork.getName());
            edtEmail.setText(profileNetwork.getMail());
        }

    }

    //==============================================================================================
    //      Validations
    //----------------------------------------------------------------------------------------------

    private boolean isValidInformations() {

        // All three checks always run, so every invalid field shows its error. Each requestFocus
        // overrides the one before, so focus ends on the last failing field, e.g. the question
        // when name and question are both empty.
        boolean isValid = true;

        // Only an empty field fails; whitespace alone passes.
        if (edtName.getText().length() <= 0) {
            // The same required-field message is used for the name and the question. The email
            // field has its own message.
            edtName.setError(getResources().getString(R.string.message_lecture_question_edt_required_field));
            edtName.requestFocus();
            isValid = false;
        }

        // Whether an address is accepted is decided entirely by Utils.isEmailValid.
        if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            edtEmail.setError(getResources().getString(R.string.message_lecture_question_edt_email_invalid));
            edtEmail.requestFocus();
            isValid = false;
        }

        if (edtQuestion.getText().length() <= 0) {
            edtQuestion.setError(getResources().getString(R.string.message_lecture_question_edt_required_field));
            edtQuestion.requestFocus();
            isValid = false;
        }

        return isValid;

    }

    //==============================================================================================
    //      Rest
    //----------------------------------------------------------------------------------------------
    private void sendQuestion() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        LectureQuestionPost lectureQuestionPost = new LectureQuestionPost();
        // The id is always 0. Only idSchedule links the question to the lecture shown.
        lectureQuestionPost.setId(0);
        lectureQuestionPost.setIdSchedule(schedulesEvents.getSchedulesEventsId());
        // Name, email and question are sent exactly as typed, with no trimming, so leading or
        // trailing spaces reach the server.
        lectureQuestionPost.setName(edtName.getText().toString());
        lectureQuestionPost.setEmail(edtEmail.getText().toString());
        lectureQuestionPost.setQuestion(edtQuestion.getText().toString());

        // The post is asynchronous: the method returns right after this call, and the dialog stays
        // up until one of the callbacks runs.
        webserviceConsumer.setupInterface.postLectureQuestion(lectureQuestionPost, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {

                new Select().all().from(ProfileNetwork.class).execute();

                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_question_toast_sended), Toast.LENGTH_SHORT).show();

                // On success the screen closes. On failure it stays with the typed text kept, so
                // the question can be resent.
                getActivity().getSupportFragmentManager().popBackStack();

                // The dialog is dismissed only after the toast is shown and the back stack is
                // popped.
                progressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {

                // The failure path neither clears the fields nor changes the profile, so a retry
                // sends the same values.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_question_toast_send_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }

}
