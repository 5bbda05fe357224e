/*
 * Loads questionnaire polls, syncs them from the web service into the local ActiveAndroid tables,
 * shows the unsent ones as pages of a swipeable pager, and posts the chosen answers after the last
 * page. On view creation webserviceConsume sends the newest stored timestamp, applies the returned
 * polls and options inside one transaction, and fills the pager from the local table whether the
 * call succeeds or fails. The content fragment's button calls goToNextQuestion, which either turns
 * the page or calls postQuestionnaire. A successful post marks every stored poll as sent and pops
 * this fragment off the back stack.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.PageTransformer.Mobile.RotateDownTransformer;
import br.com.lorvenor.hypermarcas.adapters.QuestionnaireAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.Poll;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.PollOptions;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.PollServer;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.QuestionnairePost;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.ui.Mobile.MWViewPager;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class QuestionnaireFragment extends RoboFragment {

    //region Fields

    @InjectView(R.id.questionnaire_txt_title)
    private TextView txtTitle;
    @InjectView(R.id.questionnaire_viewpager)
    private MWViewPager viewPager;

    /**
     * Shared by the load and the post; each creates a new dialog here and dismisses it in its own
     * callbacks.
     */
    private ProgressDialog progressDialog;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Starts at 1, but goToNextQuestion recomputes it from the pager's current item before using
     * it.
     */
    private int currentQuestionIndex = 1;
    //endregion


    //region Life cycle of fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MWGTypeface.setTypeface(getActivity(), txtTitle);

        webserviceConsume();
    }

    private void webserviceConsume() {
        //Display loadind
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // Zero is sent when no PollServer row is stored yet.
        long timeStamp = 0;

        // Only the newest stored PollServer row is read; its timestamp goes out with the request.
        PollServer pollServer = new Select().from(PollServer.class).orderBy("Id DESC").executeSingle();

        if (pollServer != null) {
            timeStamp = pollServer.getTimestamp();
        }

        webserviceConsumer.setupInterface.getQuestionnaire(timeStamp, new Callback<PollServer>() {
            @Override
            public void success(PollServer pollServer, Response response) {
                // Every delete and save below runs in one transaction; if anything throws before
                // setTransactionSuccessful, endTransaction in the finally block discards them all.
                ActiveAndroid.beginTransaction();

                try {
                    if( pollServer.getPolls() != null && pollServer.getPolls().length > 0) {
                        for (Poll poll : pollServer.getPolls()) {
                            Poll pollSelected = new Select().from(Poll.class).where("PollId =?", poll.getPollId()).executeSingle();

                            // A poll flagged deleted by the server is removed locally together
                            // with its options; if it was never stored, nothing happens.
                            if (poll.getFlagDeleted() == 1) {
                                if (pollSelected != null) {
                                    for (PollOptions pollOptions : pollSelected.getPollOptionsAA())
                                        pollOptions.delete();

                                    pollSelected.delete();
                                }
                            } else {
                                //Verificar se existe em nosso banco, se não, sincronizar os que não existe
                                if (pollSelected != null) {

                                    // An existing poll whose incoming copy has options is updated;
                                    // one that arrives with no options is removed along with its
                                    // stored options.
                                    if (poll.getPollOptions().length > 0) {
                                        pollSelected.setQuestion(poll.getQuestion());
                                        pollSelected.setOrder(poll.getOrder());
                                        pollSelected.setFlagDeleted(poll.getFlagDeleted());
                                        pollSelected.save();

                                        // Options are matched by position: the i-th stored option
                                        // takes the id, text and order of the i-th incoming one.
                                        // Stored options past the incoming ones are deleted, and
                                        // incoming options past the stored ones are added.
                                        int index = 0;

                                        // Example: 3 stored options and 2 incoming update the
                                        // first two and delete the third; 1 stored and 3 incoming
                                        // update the first and leave incoming options 2 and 3 for
                                        // the loop after this one.
                                        for (PollOptions pollOptions : pollSelected.getPollOptionsAA()) {
                                            if (index >= poll.getPollOptions().length) {
                                                pollOptions.delete();
                                                continue;
                                            }
                                            pollOptions.setPollOptionsId(poll.getPollOptions()[index].getPollOptionsId());
                                            pollOptions.setText(poll.getPollOptions()[index].getText());
                                            pollOptions.setOrder(poll.getPollOptions()[index].getOrder());
                                            pollOptions.save();
                                            index++;
                                        }
                                        for (; index < poll.getPollOptions().length; index++) {
                                            // Each extra incoming option is linked to its poll by
                                            // setting the PollId as its father id before it is
                                            // saved.
                                            poll.getPollOptions()[index].setFatherId(poll.getPollId());
                                            poll.getPollOptions()[index].save();
                                        }
                                    } else {
                                        for (PollOptions pollOptions : pollSelected.getPollOptionsAA())
                                            pollOptions.delete();

                                        pollSelected.delete();
                                    }
                                } else {
                                    // A poll not stored yet is saved only when it has options, and
                                    // its options are saved first, each linked by father id; a new
                                    // poll without options is skipped.
                                    if (poll.getPollOptions().length > 0) {
                                        for (PollOptions pollOptions : poll.getPollOptions()) {
                                            pollOptions.setFatherId(poll.getPollId());
                                            pollOptions.save();
                                        }

                                        poll.save();
                                    }
                                }
                            }
                        }
                    }

                    // The whole response row is stored, so it becomes the newest PollServer row,
                    // and its timestamp is sent by the next load.
                    pollServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();

                    // Runs in finally, so the pager is filled and the dialog closed even when the
                    // sync threw; the list holds only polls not deleted and not yet sent, ordered
                    // by their PollOrder column.
                    List<Poll> pollList = new Select().all().from(Poll.class).where("FlagDeleted =? AND PollSended = ?", 0, 0).orderBy("PollOrder").execute();
                    Log.d("", "-----------------------------------------------------------------------------------------------  pollList selection = " + pollList );

                    populateQuestionnaire(pollList);

                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // When the request fails, the same query runs over what was stored earlier, so
                // previously synced unsent polls are still shown.
                List<Poll> pollList = new Select().all().from(Poll.class).where("FlagDeleted =? AND PollSended = ?", 0, 0).orderBy("PollOrder").execute();
                if ( pollList != null ){
                    populateQuestionnaire(pollList);
                }

                progressDialog.dismiss();
            }
        });
    }

    //endregion


    //region Private Methods

    private void populateQuestionnaire(List<Poll> pollList) {

        // An empty list leaves the pager without an adapter and only shows a toast.
        if( pollList.size() >0 ) {
            QuestionnaireAdapter questionnaireAdapter = new QuestionnaireAdapter(this, getActivity(), pollList);
            viewPager.setAdapter(questionnaireAdapter);
            viewPager.setPageTransformer(true, new RotateDownTransformer());
            // Swiping is on, so pages can change without the button; goToNextQuestion therefore
            // starts from the pager's current item.
            viewPager.setEnableSwipe(true);
        }

        else{
            try {
                Toast.makeText(getActivity(), "Nenhum questionário cadastrado!", Toast.LENGTH_SHORT).show();
            }
            catch (Exception ec){}
        }
    }

    public void goToNextQuestion() {
        // The page after the one shown is next, also after a swipe. On the last page the
        // questionnaire is posted instead.
        currentQuestionIndex = viewPager.getCurrentItem() + 1;
        // Example: with 4 pages and page 2 shown, the index becomes 3 and page 3 opens; with page
        // 3 shown it becomes 4, which is not below 4, so the answers are posted.
        if( currentQuestionIndex < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(currentQuestionIndex);
            Log.d("", "---------- goToNextQuestion");
            currentQuestionIndex++;
        }
        else{
            postQuestionnaire();
            Log.d("", "---------- Enviando questionario");
        }
    }

    private void postQuestionnaire(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // Only the polls shown, those not yet sent, are sent. Each contributes only its answered
        // value, in table order.
        List<Poll> pollList = new Select().from(Poll.class).where("FlagDeleted =? AND PollSended = ?", 0, 0).execute();

        // One QuestionnairePost per poll, carrying only that poll's stored answered value as the
        // answer id.
        ArrayList<QuestionnairePost> questionnairePostArrayList = new ArrayList<QuestionnairePost>();
        for( int i = 0; i < pollList.size(); i++ ){
            QuestionnairePost questionnairePost = new QuestionnairePost();
            questionnairePost.setSetAnswerId(pollList.get(i).getPollAsweredValue());

            questionnairePostArrayList.add(questionnairePost);
        }

        // The list is converted to an array for the postQuestionnaire call.
        QuestionnairePost[] questionnairePostsArrayList = questionnairePostArrayList.toArray(new QuestionnairePost[questionnairePostArrayList.size()]); //returns QuestionnairePost[]

        webserviceConsumer.setupInterface.postQuestionnaire(questionnairePostsArrayList, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // This query has no filter, so every stored Poll row, including deleted or already
                // sent ones, gets PollSended set to 1, which keeps them all out of the next load's
                // list.
                List<Poll> pollList = new Select().from(Poll.class).execute();

                for (int i =0;i< pollList.size(); i++){
                    pollList.get(i).setPollSended(1);
                    pollList.get(i).save();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_send), Toast.LENGTH_SHORT).show();

                // Popping the back stack leaves the questionnaire screen once the answers were
                // accepted.
                getActivity().getSupportFragmentManager().popBackStack();

                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is marked as sent on failure, so the same polls are shown and can be
                // posted again on the next visit.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_send_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
    //endregion
}
