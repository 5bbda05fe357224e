/*
 * ListView adapter that shows each EventRanking's question with a RatingEmoticons control. On
 * every bind the row gets a new change listener bound to that row's entity, the control is enabled
 * only if the ranking hasn't been sent, and any selection left from a recycled row is cleared
 * before the stored value is applied.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.EventRanking.EventRanking;
import br.com.lorvenor.anpocs.ui.Mobile.RatingEmoticons;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import java.util.List;

public class EventRankingEmoticonsAdapter extends BaseAdapter {

    private Context context;
    private List<EventRanking> eventRankings;

    public EventRankingEmoticonsAdapter(Context context, List<EventRanking> eventRankings) {
        this.context = context;
        this.eventRankings = eventRankings;
    }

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

            // The typeface is set only at inflation, since recycled views keep it.
            MWGTypeface.setTypeface(context, viewHolder.txtQuestion);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            ratingBar = viewHolder.ratingBar;
        }

        final EventRanking eventRanking = eventRankings.get(position);

        // The control's view id is set to the row position on every bind.
        viewHolder.ratingBar.setId(position);
        // The listener is replaced on each bind and captures this position's entity, so a recycled
        // row saves to the item it now shows. The value is stored as received, with no rounding.
        viewHolder.ratingBar.setListener(new RatingEmoticons.RatingProgressChanged() {
            @Override
            public void changed(int value) {
                eventRanking.setEventRankingValue(value);
                eventRanking.save();
            }
        });

        // 1 means the ranking was already sent
        if (eventRanking.getEventRankingSend() == 1) {
            viewHolder.ratingBar.setEnabled(false);
        } else {
            viewHolder.ratingBar.setEnabled(true);
        }

        ratingBar.setTag(new Integer(position));
        // Clears the selection from the row's previous item before the stored value is shown.
        ratingBar.unselectAll();
        ratingBar.setProgress(eventRanking.getEventRankingValue());
        viewHolder.txtQuestion.setText(eventRanking.getEventRankingQuestion());

        return view;
    }


    private static class ViewHolder {
        private RatingEmoticons ratingBar;
        private TextView txtQuestion;
    }
}
