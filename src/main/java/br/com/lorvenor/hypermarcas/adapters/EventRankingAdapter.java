/*
 * Binds a list of EventRanking questions to rows with a question label and a RatingBar, and writes
 * each rating the user picks back into the matching item and saves it. The rating listener is
 * attached once per inflated row and finds its item through the position stored in the bar's tag,
 * which getView refreshes on every bind.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRanking;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

public class EventRankingAdapter extends BaseAdapter {

    //region > Private attributes


    private Context context;
    private List<EventRanking> eventRankings;
    /**
     * Counts inflated rows and gives each new RatingBar that count as its view id, so ids follow
     * inflation order (0, 1, 2, …) and not list position.
     */
    private int index = 0;


    //endregion

    //region > Constructors


    public EventRankingAdapter(Context context, List<EventRanking> eventRankings) {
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
        RatingBar ratingBar;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.row_event_ranking, parent, false);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);

            viewHolder.txtQuestion = (TextView) view.findViewById(R.id.event_ranking_row_txt_title);

            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.event_ranking_row_raitingbar);
            ratingBar = viewHolder.ratingBar;
            ratingBar.setId(index);
            viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The tag holds the position of the item the row shows now, set at each bind,
                    // so a recycled row saves into its new item.
                    Integer myPosition = (Integer) ratingBar.getTag();
                    // fromUser is false for the setProgress call made while binding, so showing a
                    // row saves nothing.
                    if(fromUser){
                        // The rating is rounded to a whole number; with half-star steps, 3.5
                        // becomes 4.
                        eventRankings.get(myPosition).setEventRankingValue((int) Math.round(rating));
                        eventRankings.get(myPosition).save();
                    }
                }
            });

            // The typeface is applied only at inflation, since a recycled row keeps it.
            MWGTypeface.setTypeface(context, (TextView) viewHolder.txtQuestion);
            index ++;

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            ratingBar = viewHolder.ratingBar;
        }

        // Items with a send flag of 1 are shown read-only; enabled is set in both branches because
        // a recycled row may carry the other state.
        if (eventRankings.get(position).getEventRankingSend() == 1) {
            viewHolder.ratingBar.setEnabled(false);
        } else {
            viewHolder.ratingBar.setEnabled(true);
        }


        ratingBar.setTag(new Integer(position));
        ratingBar.setProgress(eventRankings.get(position).getEventRankingValue());

        viewHolder.txtQuestion.setText(eventRankings.get(position).getEventRankingQuestion());

        return view;

    }


    // view holder patterns

    private static class ViewHolder {

        private TextView txtQuestion;
        private RatingBar ratingBar;
    }


    //endregion

}
