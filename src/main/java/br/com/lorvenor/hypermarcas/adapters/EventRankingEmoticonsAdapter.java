/*
 * Binds EventRanking questions to rows with a question label and a RatingEmoticons widget, saving
 * each value the widget reports into the row's item. Unlike the RatingBar adapter, the widget's
 * listener is replaced on every bind and captures the item itself, so no position lookup is needed
 * when it fires.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRanking;
import br.com.lorvenor.hypermarcas.ui.Mobile.RatingEmoticons;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

public class EventRankingEmoticonsAdapter extends BaseAdapter {

    //region > Private attributes


    private Context context;
    private List<EventRanking> eventRankings;


    //endregion

    //region > Constructors


    public EventRankingEmoticonsAdapter(Context context, List<EventRanking> eventRankings) {
        this.context = context;
        this.eventRankings = eventRankings;
    }


    //endregion

    //region > Methods


    @Override
    public int getCount() {
        return eventRankings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder;
        RatingEmoticons ratingBar;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.row_event_ranking_emoticons, parent, false);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);

            viewHolder.txtQuestion = (TextView) view.findViewById(R.id.event_ranking_row_txt_title);

            viewHolder.ratingBar = (RatingEmoticons) view.findViewById(R.id.event_ranking_row_raitingbar);
            ratingBar = viewHolder.ratingBar;
            MWGTypeface.setTypeface(context, (TextView) viewHolder.txtQuestion);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            ratingBar = viewHolder.ratingBar;
        }

        // Final so the listener below can capture it; each bind installs a fresh listener, so a
        // recycled row always writes to the item it now shows.
        final EventRanking eventRanking = eventRankings.get(position);

        // Here the view id is the list position.
        viewHolder.ratingBar.setId(position);
        viewHolder.ratingBar.setListener(new RatingEmoticons.RatingProgressChanged() {
            @Override
            public void changed(int value) {
                eventRanking.setEventRankingValue(value);
                eventRanking.save();
            }
        });

        // A send flag of 1 makes the row read-only; both branches run because recycled rows keep
        // their previous state.
        if (eventRanking.getEventRankingSend() == 1) {
            viewHolder.ratingBar.setEnabled(false);
        } else {
            viewHolder.ratingBar.setEnabled(true);
        }

        ratingBar.setTag(new Integer(position));
        // unselectAll and then setProgress run on every bind, so a recycled widget gets the same
        // reset whatever row it showed before.
        ratingBar.unselectAll();
        ratingBar.setProgress(eventRanking.getEventRankingValue());

        viewHolder.txtQuestion.setText(eventRanking.getEventRankingQuestion());

        return view;

    }


    // view holder patterns

    private static class ViewHolder {

        private TextView txtQuestion;
        private RatingEmoticons ratingBar;

    }


    //endregion

}
