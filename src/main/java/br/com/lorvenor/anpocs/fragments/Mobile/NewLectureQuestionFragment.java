/*
 * Dialog for sending a question about a schedule event, optionally addressed to one of its
 * speakers. onViewCreated reads the event from the "SchedulesEvent" argument, wires the buttons
 * and picks the first step. With no speakers it opens the form without a speaker, and with one
 * speaker it opens the form for that speaker. With two or more it fills a selectable list whose
 * advance button leads to the form. showForm prefills name and e-mail from the stored profile; the
 * send button validates the three fields and posts the question, closing the dialog only on
 * success.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.adapters.LectureQuestionSpeakersAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;
import br.com.lorvenor.anpocs.entities.Schedules.LectureQuestionPost;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.utils.Utils;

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

public class NewLectureQuestionFragment extends RoboDialogFragment
{

    @Inject
    private WebserviceConsumer webserviceConsumer;

    //SCHEDULES EVENT
    private SchedulesEvents schedulesEvents;

    //EDTs QUESTION
    @InjectView(R.id.lecture_question_edt_name) private EditText edtName;
    @InjectView(R.id.lecture_question_edt_email) private EditText edtEmail;
    @InjectView(R.id.lecture_question_edt_question) private EditText edtQuestion;

    //PROGRESS DIALOG
    private ProgressDialog progressDialog;

    //SELECT SPEAKER
    @InjectView(R.id.list_speaker) private ListView lstSpeakers;
    /**
     * Created only when the event has two or more speakers; it stays null otherwise, which
     * advanceClick uses to tell the cases apart.
     */
    private LectureQuestionSpeakersAdapter lectureQuestionSpeakersAdapter;

    //SPEAKER SELECTED
    @InjectView(R.id.img_speaker_selected) private ImageView imgSpeakerSelected;
    @InjectView(R.id.txt_speaker_selected) private TextView txtSpeakerSelected;
    @InjectView(R.id.txt_event) private TextView txtEvent;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with R.style.AppTheme draws the dialog with that app theme rather than the
        // default dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_lecture_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //GET SCHEDULE EVENT
        this.schedulesEvents = getArguments().getParcelable("SchedulesEvent");

        //CLOSE DIALOG FRAGMENT
        getView().findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Clicks only arrive when the list has items, and it gets items only when the adapter is
        // set, so the adapter is non-null here; notifyDataSetChanged rebuilds the rows with the
        // new position.
        lstSpeakers.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                lectureQuestionSpeakersAdapter.setPosSelected(position);
                lectureQuestionSpeakersAdapter.notifyDataSetChanged();
            }
        });

        //SEND QUESTION
        getView().findViewById(R.id.lecture_question_btn_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends only when every field passes; otherwise the errors set by
                // isValidInformations stay on the fields.
                if (isValidInformations())
                {
                    sendQuestion();
                }
            }
        });

        //BACK TO SELECT SPEAKER
        getView().findViewById(R.id.lecture_question_btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back only swaps the two layouts; the typed text and the position stored in the
                // adapter are kept.
                getView().findViewById(R.id.layout_send_question).setVisibility(View.GONE);
                getView().findViewById(R.id.layout_select_speaker).setVisibility(View.VISIBLE);
            }
        });

        //TRY TO ADVANCE
        getView().findViewById(R.id.lecture_question_btn_advance).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                advanceClick();
            }
        });

        // The dialog must be created with a "SchedulesEvent" parcelable in its arguments, as
        // schedulesEvents is dereferenced here without a null check.
        txtEvent.setText(schedulesEvents.getTitle());

        List<ScheduleSpeaker> scheduleSpeakers = schedulesEvents.getScheduleSpeakersAA();

        if (scheduleSpeakers != null && !scheduleSpeakers.isEmpty())
        {
            List<Speaker> speakers = new ArrayList<>();
            for (ScheduleSpeaker scheduleSpeaker : scheduleSpeakers)
            {
                speakers.add(scheduleSpeaker.getSpeaker());
            }

            // With one speaker there is nothing to choose, so the list is skipped and the adapter
            // stays null.
            if (speakers.size() == 1)
            {
                showForm(speakers.get(0));
            }
            else
            {
                lectureQuestionSpeakersAdapter = new LectureQuestionSpeakersAdapter(getActivity(), speakers);
                lstSpeakers.setAdapter(lectureQuestionSpeakersAdapter);
            }
        }
        else
        {
            // A null or empty speaker list leads to a form with the speaker label and picture
            // hidden.
            showForm(null);
        }
    }

    /**
     * The adapter exists only for two or more speakers; without it the form is shown again.
     * A negative position means nothing was picked yet.
     */
    private void advanceClick()
    {
        if (lectureQuestionSpeakersAdapter == null)
        {
            getView().findViewById(R.id.layout_send_question).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.layout_select_speaker).setVisibility(View.GONE);
        }
        else if (lectureQuestionSpeakersAdapter.getPosSelected() >= 0)
        {
            showForm(lectureQuestionSpeakersAdapter.getSelectedSpeaker());
        }
        else
        {
            Toast.makeText(getActivity(), R.string.message_lecture_question_select_speaker, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches to the form layout and fills it. A null speaker hides the speaker label and image,
     * and nothing in this class makes them visible again.
     */
    private void showForm(Speaker speaker)
    {
        getView().findViewById(R.id.layout_send_question).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.layout_select_speaker).setVisibility(View.GONE);

        populateInformations();

        if(speaker != null)
        {
            //Set speaker data
            txtSpeakerSelected.setText(speaker.getName());
            // Picasso loads the picture asynchronously and shows the placeholder until it arrives.
            Picasso.with(getActivity()).load(speaker.getPicture()).placeholder(R.drawable.place_holder_menu).into(imgSpeakerSelected);
        }
        else
        {
            txtSpeakerSelected.setVisibility(View.GONE);
            imgSpeakerSelected.setVisibility(View.GONE);
        }
    }

    private void populateInformations()
    {
        // Takes the first stored profile row; without one, the fields keep whatever text they
        // already hold.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        if (profileNetwork != null)
        {
            edtName.setText(profileNetwork.getName());
            edtEmail.setText(profileNetwork.getMail());
        }
    }

    private boolean isValidInformations()
    {
        // Every check runs, with no early return, so each invalid field gets its error at once.
        // requestFocus is called in order, so focus ends on the last invalid field: an empty name
        // plus an empty question leaves focus on the question.
        boolean isValid = true;

        if (edtName.getText().length() <= 0)
        {
            edtName.setError(getResources().getString(R.string.message_lecture_question_edt_required_field));
            edtName.requestFocus();
            isValid = false;
        }
        if (!Utils.isEmailValid(edtEmail.getText().toString()))
        {
            edtEmail.setError(getResources().getString(R.string.message_lecture_question_edt_email_invalid));
            edtEmail.requestFocus();
            isValid = false;
        }
        if (edtQuestion.getText().length() <= 0)
        {
            edtQuestion.setError(getResources().getString(R.string.message_lecture_question_edt_required_field));
            edtQuestion.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    private void sendQuestion()
    {
        // A new ProgressDialog is made for each send; both callbacks dismiss it, after their
        // getActivity() check.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        LectureQuestionPost lectureQuestionPost = new LectureQuestionPost();
        // Id 0 is always sent for a new question.
        lectureQuestionPost.setId(0);
        lectureQuestionPost.setIdSchedule(schedulesEvents.getSchedulesEventsId());
        lectureQuestionPost.setName(edtName.getText().toString());
        lectureQuestionPost.setEmail(edtEmail.getText().toString());
        // The speaker is folded into the question text from the label, so speaker X and question Q
        // give "Profissional: X| Pergunta:Q". When no speaker was shown, the label's current text
        // is used even though it is hidden.
        lectureQuestionPost.setQuestion("Profissional: "+txtSpeakerSelected.getText()+"| Pergunta:" + edtQuestion.getText().toString());

        webserviceConsumer.setupInterface.postLectureQuestion(lectureQuestionPost, new Callback<ResponseResult>()
        {
            @Override
            public void success(ResponseResult responseResult, Response response)
            {
                // Once the dialog has been closed, there is nothing left to show or close.
                if (getActivity() == null) return;
                new Select().all().from(ProfileNetwork.class).execute();
                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_question_toast_sended), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // Only the success path closes the dialog.
                dismiss();
            }

            @Override
            public void failure(RetrofitError error)
            {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_question_toast_send_error), Toast.LENGTH_SHORT).show();
                // On failure the dialog stays open with the typed fields intact, so the user can
                // press send again.
                progressDialog.dismiss();
            }
        });
    }
}
