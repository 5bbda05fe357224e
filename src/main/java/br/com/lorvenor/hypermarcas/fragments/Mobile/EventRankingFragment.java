/*
 * Shows a list of event questions to be rated and sends the ratings to the REST service. When the
 * view is created, webserviceParse requests the items changed since the last stored sync timestamp
 * and merges them into the local ActiveAndroid tables inside one transaction. It then fills the
 * list from the local table, and falls back to the stored rows when the request fails. The send
 * button first runs validatePost, which fills eventRankingPostList and eventRankingPendingList,
 * and only then sendRank, which posts them and marks them as sent on success. The load and the
 * send share the progressDialog field.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import br.com.lorvenor.hypermarcas.adapters.EventRankingAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRanking;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRankingPost;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRankingServer;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment de Paper Ranking mobile.
 */
public class EventRankingFragment extends RoboFragment implements View.OnClickListener {


    @InjectView(R.id.event_ranking_txt_title)
    private TextView txtTitle;

    @InjectView(R.id.event_ranking_listview)
    private ListView listView;

    @InjectView(R.id.event_ranking_btn_send)
    private Button btnSend;

    private ProgressDialog progressDialog;

    /**
     * Ratings built by validatePost for sendRank to post, one per unsent item, each holding the
     * rating value and the item's EventRankingId; rebuilt on every press of the send button.
     */
    private ArrayList<EventRankingPost> eventRankingPostList;

    /**
     * Items posted by sendRank. They are marked as sent only after the request succeeds.
     */
    private List<EventRanking> eventRankingPendingList;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    public EventRankingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        MWGTypeface.setTypeface(getActivity(), btnSend);
        btnSend.setOnClickListener(EventRankingFragment.this);

        // The list is loaded again every time the view is created, so ratings of unsent items
        // start at zero again (see setupRankingListView).
        webserviceParse();
    }

    /**
     * Metodo que verifica existe a necessidade do parse dos novos itens a serem exibidos no test ranking
     */
    private void webserviceParse() {
        // The timestamp comes from the newest EventRankingServer row stored, or is 0 when none
        // is.
        long timeStamp = 0;
        // Ordering by Id descending makes executeSingle return the last envelope row saved, since
        // success() saves one such row per sync.
        EventRankingServer eventRankingServer = new Select().from(EventRankingServer.class).orderBy("Id DESC").executeSingle();
        if (eventRankingServer != null) {
            timeStamp = eventRankingServer.getTimestamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getEventRating(timeStamp, new Callback<EventRankingServer>() {
            @Override
            public void success(EventRankingServer eventRankingServer, Response response) {

                // All merges and the envelope save share one transaction. If any step throws
                // before setTransactionSuccessful, endTransaction rolls everything back, including
                // the new timestamp, so the same changes are requested again next time.
                ActiveAndroid.beginTransaction();
                try {

                    if (eventRankingServer.getEventRankings().length > 0) {
                        for (EventRanking eventRanking : eventRankingServer.getEventRankings()) {

                            // Items flagged 1 are removed from the local table by EventRankingId;
                            // an id with no local row is simply ignored.
                            if (eventRanking.getFlagDeleted() == 1) {
                                EventRanking eventRankingSelected = new Select().from(EventRanking.class)
                                        .where("EventRankingId =?", eventRanking.getEventRankingId())
                                        .executeSingle();

                                if (eventRankingSelected != null) {
                                    eventRankingSelected.delete();
                                }
                            } else {
                                // An existing row keeps its local rating and sent flag, because
                                // only question text, order and the flag are copied. An id with no
                                // live local row is saved as a new row; for example, a first sync
                                // with timestamp 0 inserts every item.
                                if (!eventRankingEdit(eventRanking)) {
                                    eventRanking.save();
                                }
                            }

                        }
                    }

                    eventRankingServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // The list is reloaded and the dialog dismissed in finally, so the screen
                    // shows the local rows whether or not the merge committed.
                    ActiveAndroid.endTransaction();

                    List<EventRanking> informationList = new Select().from(EventRanking.class)
                            .orderBy("EventRankingOrder").execute();

                    setupRankingListView(informationList);
                    progressDialog.dismiss();
                }


            }

            // Returns true only when a local row with the same EventRankingId and FlagDeleted 0
            // was found and updated; false tells the caller to save the incoming item instead.
            private boolean eventRankingEdit(EventRanking eventRanking) {
                boolean result = true;
                EventRanking eventRankingSelected = new Select().from(EventRanking.class)
                        .where("EventRankingId =? AND FlagDeleted = ?", eventRanking.getEventRankingId(), 0).executeSingle();

                if (eventRankingSelected != null) {
                    eventRankingSelected.setEventRankingQuestion(eventRanking.getEventRankingQuestion());
                    eventRankingSelected.setEventRankingOrder(eventRanking.getEventRankingOrder());
                    eventRankingSelected.setFlagDeleted(eventRanking.getFlagDeleted());

                    eventRankingSelected.save();

                } else {
                    result = false;
                }

                return result;
            }

            @Override
            public void failure(RetrofitError error) {

                // Without a response the list falls back to whatever rows earlier syncs stored,
                // still sorted by EventRankingOrder.
                List<EventRanking> informationList = new Select().from(EventRanking.class)
                        .orderBy("EventRankingOrder").execute();

                if (informationList != null) {
                    setupRankingListView(informationList);
                }

                progressDialog.dismiss();

            }
        });
    }

    /**
     * Metodo que popula o listview de {@link br.com.lorvenor.hypermarcas.entities.EventRanking.EventRanking} simulando o componente de {@link android.widget.RatingBar}.
     *
     * @param eventRankings - lista de {@link br.com.lorvenor.hypermarcas.entities.EventRanking.EventRanking}
     */
    private void setupRankingListView(List<EventRanking> eventRankings) {
        // The reset only changes the loaded objects and saves nothing here. Items already sent
        // keep their value, so they show the rating that was posted.
        if (eventRankings != null) {
            //Zerar as notas de acordo com o flag de envio.
            for (EventRanking eventRanking : eventRankings) {
                if (!eventRanking.isEventRankingSend()) {
                    eventRanking.setEventRankingValue(0);
                }
            }
        }

        EventRankingAdapter eventRankingAdapter = new EventRankingAdapter(getActivity(), eventRankings);
        // The animation wrapper is given the list view before it is set as that list's adapter.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(eventRankingAdapter);
        scaleInAnimationAdapter.setAbsListView(listView);

        listView.setAdapter(scaleInAnimationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // validatePost has to run first because it fills eventRankingPostList and
        // eventRankingPendingList, which sendRank reads.
        if (v.getId() == R.id.event_ranking_btn_send) {
            int status = validatePost();
            if (status == 1) {
                sendRank();
            } else if (status == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_invalid_fields), Toast.LENGTH_SHORT).show();
            } else if (status == 2) {
                Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_sended), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Metodo de validacao dos dados para envio {@link EventRanking}.
     *
     * @return int status { 0 = Existem itens nao avaliados, 1 = Pode ser realizada a requisicao de envio, 2 = Nao existem itens a serem enviados }
     */
    private int validatePost() {
        int status = 0;

        // Every row is checked, sent or not, so one rating of 0 or below anywhere blocks the send.
        // For example, values 4, 5 and 0 return 0 at the third row before any post is built.
        List<EventRanking> eventRankingList = new Select().all().from(EventRanking.class).execute();

        for (EventRanking eventRanking : eventRankingList) {
            if (eventRanking.getEventRankingValue() <= 0) {
                return status;
            }
        }

        eventRankingPostList = new ArrayList<>();

        // Only items with EventRankingSend = 0 are posted. Each is marked 1 and saved once the
        // request succeeds, so a later press finds them already marked.
        List<EventRanking> eventRankingSendedList = new Select().all().from(EventRanking.class)
                .where("EventRankingSend = ?", 0).execute();
        // Kept so success() marks exactly the rows that were posted, using the same loaded
        // objects.
        eventRankingPendingList = eventRankingSendedList;


        for (EventRanking eventRanking : eventRankingSendedList) {
            EventRankingPost eventRankingPost = new EventRankingPost();

            eventRankingPost.setRating(eventRanking.getEventRankingValue());
            eventRankingPost.setIdEventRateable(eventRanking.getEventRankingId());

            eventRankingPostList.add(eventRankingPost);
        }

        // For example, all rated with two unsent gives 2 posts and status 1; all rated with none
        // unsent gives an empty list and status 2.
        status = eventRankingPostList.size() > 0 ? 1 : 2;

        return status;
    }

    /**
     * Metodo de envio para o serviço REST.
     */
    private void sendRank() {

        // The request body is an array; sizing it from the list lets toArray fill it directly.
        EventRankingPost[] eventRankingPost = eventRankingPostList.toArray(new EventRankingPost[eventRankingPostList.size()]);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.postEventRating(eventRankingPost, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // Each posted row gets EventRankingSend 1 and is saved, which makes a later
                // validatePost return 2 unless a sync brings in new unsent items.
                for (EventRanking eventRanking : eventRankingPendingList) {
                    eventRanking.setEventRankingSend(1);
                    eventRanking.save();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_send), Toast.LENGTH_SHORT).show();
                // Leaves the screen by popping the activity's top back-stack entry, before the
                // dialog is dismissed.
                getActivity().getSupportFragmentManager().popBackStack();
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure nothing in the table changes, so pressing send again posts the same
                // items.
                Log.d("", "Eventranking send error = " + error.getMessage());

                Toast.makeText(getActivity(), getResources().getString(R.string.message_eventranking_toast_send_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
