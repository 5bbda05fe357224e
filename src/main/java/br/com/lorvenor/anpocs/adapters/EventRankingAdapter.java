/*
 * ListView adapter that shows each EventRanking's question with a RatingBar. When the user moves a
 * bar, the value is rounded and saved to the entity at the position stored in the bar's tag. Bars
 * are disabled for rankings whose send flag is 1.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.EventRanking.EventRanking;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import java.util.List;

public class EventRankingAdapter extends BaseAdapter {

    private Context context;
    private List<EventRanking> eventRankings;
    /**
     * Counts inflated rows; each newly created rating bar gets the current count as its view id.
     */
    private int index = 0;

    public EventRankingAdapter(Context context, List<EventRanking> eventRankings) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        RatingBar ratingBar;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_event_ranking, parent, false);

            viewHolder = new ViewHolder();
            view.setTag(viewHolder);

            viewHolder.txtQuestion = (TextView) view.findViewById(R.id.event_ranking_row_txt_title);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.event_ranking_row_raitingbar);
            ratingBar = viewHolder.ratingBar;
            viewHolder.ratingBar.setId(index);
            // The listener is attached only once per inflated row. It reads the position from the
            // tag when the event fires, so a recycled row writes to the item it currently shows.
            viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    Integer myPosition = (Integer) ratingBar.getTag();
                    // Only user changes are saved; the setProgress call during binding reports
                    // fromUser as false, so it does not write back.
                    if (fromUser) {
                        // The star rating is rounded before saving, so 3.5 is stored as 4.
                        eventRankings.get(myPosition).setEventRankingValue(Math.round(rating));
                        eventRankings.get(myPosition).save();
                    }
                }
            });

            MWGTypeface.setTypeface(context, viewHolder.txtQuestion);

            index++;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            ratingBar = viewHolder.ratingBar;
        }

        // 1 means the ranking was already sent
        if (eventRankings.get(position).getEventRankingSend() == 1) {
            viewHolder.ratingBar.setEnabled(false);
        } else {
            viewHolder.ratingBar.setEnabled(true);
        }

        // The tag is refreshed on every bind so that the listener targets this position.
        ratingBar.setTag(new Integer(position));
        // The stored value is applied as the bar's progress.
        ratingBar.setProgress(eventRankings.get(position).getEventRankingValue());
        viewHolder.txtQuestion.setText(eventRankings.get(position).getEventRankingQuestion());

        return view;
    }


    private static class ViewHolder {
        private RatingBar ratingBar;
        private TextView txtQuestion;
    }
}
