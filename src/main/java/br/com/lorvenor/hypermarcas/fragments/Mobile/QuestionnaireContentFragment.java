/*
 * Shows one question of a questionnaire, picked by the PollId argument, as a single-choice list of
 * its options, and saves the tapped option on the poll at once. The currentIndex and totalIndex
 * arguments only decide whether the button carries the final-send label or the next-question
 * label. Pressing the button after a choice hands control to every QuestionnaireFragment held by
 * the activity's fragment manager, which turns the pager or posts the answers. Without a choice it
 * shows a toast asking for an answer.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.QuestionnaireContentAdapter;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.Poll;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.query.Select;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class QuestionnaireContentFragment extends RoboFragment implements View.OnClickListener {

    //region Fields
    @InjectView(R.id.questionnaire_content_txt_title)
    private TextView txtTitle;
    @InjectView(R.id.questionnaire_content_listview)
    private ListView listView;
    @InjectView(R.id.questionnaire_content_btn_send)
    private Button btnSend;

    private int currentIndex;
    private int totalIndex;
    private Poll poll;
    /**
     * Becomes true on the first option tap and is never reset, so after any tap the button always
     * advances.
     */
    private boolean selected;
    private int pollOptionIdSelected;
    //endregion


    //region Life cycle of fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_questionnaire_content, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be set before the view is created, since getArguments() is read
        // without a null check; a missing key reads as 0.
        currentIndex = getArguments().getInt("currentIndex");
        totalIndex = getArguments().getInt("totalIndex");
        int pollId = getArguments().getInt("PollId");

        Log.d("", "QuestionnaireContentFragment currentIndex = " + currentIndex);
        Log.d("", "QuestionnaireContentFragment totalIndex = " + totalIndex);
        Log.d("", "QuestionnaireContentFragment pollId = " + pollId);

        // Example: totalIndex 5 makes the page with currentIndex 4 the last one, which gets the
        // send label; indexes 0 to 3 get the next-question label.
        if( currentIndex == (totalIndex - 1) ){
            btnSend.setText("Enviar Questionário");
        }
        else{
            btnSend.setText("Próxima Questão");
        }

        MWGTypeface.setTypeface(getActivity(), txtTitle);
        MWGTypeface.setTypeface(getActivity(), btnSend);

        // A Poll row with this PollId must exist in the local table, because its question is read
        // right away for the title.
        poll = new Select().from(Poll.class).where("PollId = ?", pollId).executeSingle();
        Log.d("", "QuestionnaireContentFragment poll = " + poll);

        //Set values in view
        txtTitle.setText(poll.getQuestion());
        btnSend.setOnClickListener(this);

        populateQuestions();
    }
    //endregion


    //region Private Methods

    private void populateQuestions() {
        QuestionnaireContentAdapter questionnaireContentAdapter = new QuestionnaireContentAdapter(getActivity(), poll.getPollOptionsAA());
        listView.setAdapter(questionnaireContentAdapter);
        // Single choice mode only lets the list keep one checked row; the answer itself is stored
        // by the click listener below.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parent.requestFocusFromTouch();
                selected = true;
                view.setSelected(selected);
                // The tapped row view's id is taken as the chosen option id and saved on the poll
                // at once, so a later tap overwrites the earlier answer and the answer stays
                // stored when the page changes.
                pollOptionIdSelected = view.getId();
                poll.setPollAsweredValue(pollOptionIdSelected);
                poll.save();
            }
        });
    }
    //endregion


    //region Interface {@Link View.OnClickListener}

    @Override
    public void onClick(View v) {
        //Call the method for go to the next question
        if( selected ) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

            // A null entry in the list fails the instanceof test and is skipped.
            for(Fragment frag : fragments){
                if(frag instanceof QuestionnaireFragment){
                    QuestionnaireFragment questionnaireFragment = (QuestionnaireFragment) frag;
                    questionnaireFragment.goToNextQuestion();
                }
            }
        }
        //Message about select a option
        else{
            Toast.makeText(getActivity(), "Por favor selecione uma resposta", Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

}
