/*
 * Shows a full-screen dialog for sending a question about one scheduled event to one of its
 * speakers. The event comes from the "SchedulesEvent" argument. With several speakers the dialog
 * first shows a list to choose from. With exactly one speaker, or none, it goes straight to the
 * form. The form is pre-filled with the name and email of the stored ProfileNetwork. Send
 * validates the three fields, posts a LectureQuestionPost holding the speaker's name and the
 * question text, and closes the dialog on success. The back and advance buttons switch between the
 * list layout and the form layout.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.LectureQuestionSpeakersAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.entities.Schedules.LectureQuestionPost;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class NewLectureQuestionFragment extends RoboDialogFragment {

    @InjectView(R.id.lecture_question_edt_name)
    private EditText edtName;

    @InjectView(R.id.lecture_question_edt_email)
    private EditText edtEmail;

    @InjectView(R.id.lecture_question_edt_question)
    private EditText edtQuestion;

    @InjectView(R.id.txt_event)
    private TextView txtEvent;

    @InjectView(R.id.txt_speaker_selected)
    private TextView txtSpeakerSelected;

    @InjectView(R.id.list_speaker)
    private ListView lstSpeakers;

    @InjectView(R.id.img_speaker_selected)
    private ImageView imgSpeakerSelected;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    private ProgressDialog progressDialog;

    /**
     * Stays null unless the event has two or more speakers. advanceClick uses that null to tell
     * the two cases apart.
     */
    private LectureQuestionSpeakersAdapter lectureQuestionSpeakersAdapter;

    private SchedulesEvents schedulesEvents;

    public NewLectureQuestionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment.setStyle must run before the dialog is created, which is why it sits in
        // onCreate. The app theme makes the dialog look like a normal screen.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_lecture_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // pegando dados
        Bundle bundle = getArguments();

        // The dialog needs arguments that hold this parcelable. Without them, this line or the
        // getTitle call below throws a NullPointerException.
        schedulesEvents = bundle.getParcelable("SchedulesEvent");

        getView().findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Adapter de Speakers
        lstSpeakers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Stores the tapped row as the chosen speaker and redraws the list so the adapter
                // can show the new choice.
                lectureQuestionSpeakersAdapter.setPosSelected(position);
                lectureQuestionSpeakersAdapter.notifyDataSetChanged();
            }
        });

        // Eventos dos Click (enviar, voltar, avançar)
        getView().findViewById(R.id.lecture_question_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is sent only when all three field checks pass. A failing field
                // keeps its error message on screen.
                if (isValidInformations())
                    sendQuestion();
            }
        });

        getView().findViewById(R.id.lecture_question_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only swaps the layouts, so anything typed in the form stays there.
                getView().findViewById(R.id.layout_send_question).setVisibility(View.GONE);
                getView().findViewById(R.id.layout_select_speaker).setVisibility(View.VISIBLE);
            }
        });

        getView().findViewById(R.id.lecture_question_btn_advance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceClick();
            }
        });

        txtEvent.setText(schedulesEvents.getTitle());

        List<Speaker> listSpeakers = new ArrayList<Speaker>();

        List<ScheduleSpeaker> scheduleSpeakers = schedulesEvents.getScheduleSpeakersAA();

        // Preenchendo Speakers
        if (scheduleSpeakers != null && !scheduleSpeakers.isEmpty()) {
            for (ScheduleSpeaker speaker : scheduleSpeakers) {
                listSpeakers.add(speaker.getSpeaker());
            }

            // Exactly one speaker skips the list; for example, a session with a single speaker
            // opens straight on the form showing that speaker's name and photo. No speakers leads
            // to showForm(null). In both cases the adapter stays null.
            if(listSpeakers.size() == 1){
                showForm(listSpeakers.get(0));
            }else {

                lectureQuestionSpeakersAdapter = new LectureQuestionSpeakersAdapter(getActivity(), listSpeakers);
                lstSpeakers.setAdapter(lectureQuestionSpeakersAdapter);
            }
        } else {
            showForm(null);
        }
    }

    private void advanceClick(){
        // The adapter exists only with two or more speakers; otherwise the form is shown again as it was.
        // A negative position means no speaker has been chosen yet.
        if (lectureQuestionSpeakersAdapter == null) {
            getView().findViewById(R.id.layout_send_question).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_select_speaker).setVisibility(View.GONE);
        } else if (lectureQuestionSpeakersAdapter.getPosSelected() >= 0) {
            showForm(lectureQuestionSpeakersAdapter.getSelectedSpeaker());
        } else {
            Toast.makeText(getActivity(), R.string.message_lecture_question_select_speaker, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Switches to the form and fills in the name and email. When a speaker is given, it also sets
     * the speaker's name and loads the photo with Picasso, using the no_image drawable as a
     * placeholder until the download finishes.
     */
    private void showForm(Speaker speaker) {
        getView().findViewById(R.id.layout_send_question).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.layout_select_speaker).setVisibility(View.GONE);
        populateInformations();

        // Preenchendo Speaker
        if (speaker != null) {
            txtSpeakerSelected.setText(speaker.getName());
            Picasso.with(getActivity()).load(speaker.getPicture()).placeholder(R.drawable.no_image).into(imgSpeakerSelected);
        } else {
            // With no speaker, the name TextView is hidden and its text stays empty, so the text
            // sent in sendQuestion has nothing after "Profissional: ".
            txtSpeakerSelected.setVisibility(View.GONE);
            imgSpeakerSelected.setVisibility(View.GONE);
        }
    }

    private void populateInformations() { // preenchendo nome e email na tela

        // Only the first ProfileNetwork row is read. If there is none, the fields keep whatever
        // they already contain.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        if (profileNetwork != null) {
            edtName.setText(profileNetwork.getName());
            edtEmail.setText(profileNetwork.getMail());
        }
    }

    /**
     * All three checks run, even after one has failed, so every invalid field gets its own error.
     * Each requestFocus overrides the one before it; for example, an empty name and an empty
     * question leave focus on the question field.
     */
    private boolean isValidInformations() {

        boolean isValid = true;

        // Check Name
        if (edtName.getText().length() <= 0) {
            edtName.setError(getResources().getString(R.string.message_lecture_question_edt_required_field));
            edtName.requestFocus();
            isValid = false;
        }

        // Check Email
        if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            edtEmail.setError(getResources().getString(R.string.message_lecture_question_edt_email_invalid));
            edtEmail.requestFocus();
            isValid = false;
        }

        // Check Question
        if (edtQuestion.getText().length() <= 0) {
            edtQuestion.setError(getResources().getString(R.string.message_lecture_question_edt_required_field));
            edtQuestion.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    private void sendQuestion() {

        // The progress dialog stays up until one of the callbacks dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();


        LectureQuestionPost lectureQuestionPost = new LectureQuestionPost();
        lectureQuestionPost.setId(0);
        lectureQuestionPost.setIdSchedule(schedulesEvents.getSchedulesEventsId());
        lectureQuestionPost.setName(edtName.getText().toString());
        lectureQuestionPost.setEmail(edtEmail.getText().toString());
        // With the speaker TextView showing N and the question Q, the text sent is "Profissional:
        // N| Pergunta:Q". The speaker's name travels inside the question text, not in a field of
        // its own.
        lectureQuestionPost.setQuestion("Profissional: " + txtSpeakerSelected.getText() + "| Pergunta:" + edtQuestion.getText().toString());

        webserviceConsumer.setupInterface.postLectureQuestion(lectureQuestionPost, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Once the dialog has been closed, there is nothing left to show or close.
                if (getActivity() == null) return;

                List<ProfileNetwork> profileNetworkList = new Select().all().from(ProfileNetwork.class).execute();
                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_question_toast_sended), Toast.LENGTH_SHORT).show();
                // The progress dialog is dismissed before the question dialog itself is closed.
                progressDialog.dismiss();
                dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                // After a failure the question dialog stays open with its fields filled in, so
                // Send can be pressed again.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_question_toast_send_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
