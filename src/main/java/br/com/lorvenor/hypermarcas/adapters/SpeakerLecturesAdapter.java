/*
 * Lists the lectures a speaker takes part in. Each ScheduleSpeaker leads to its SchedulesEvents,
 * whose title and start–end time are shown, and to that event's Schedules, which gives the date
 * line. Rows are recycled through a ViewHolder stored in the view's tag. A null list is treated as
 * empty.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;

import java.util.List;

public class SpeakerLecturesAdapter extends BaseAdapter
{
    private Context   mContext;
    private int       mPosSelected = -1;

    private List<ScheduleSpeaker> nScheduleSpeaker;

    public SpeakerLecturesAdapter(Context context, List<ScheduleSpeaker> scheduleSpeaker)
    {
        mContext         = context;
        nScheduleSpeaker = scheduleSpeaker;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so getView is not asked for any position.
        return nScheduleSpeaker == null ? 0 : nScheduleSpeaker.size();
    }

    @Override
    public ScheduleSpeaker getItem(int position)
    {
        return nScheduleSpeaker == null ? null : nScheduleSpeaker.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the ScheduleSpeaker's own id as the row id.
        return nScheduleSpeaker.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View       view       = convertView;
        ViewHolder viewHolder = null;

        if ( convertView == null )
        {
            view               = LayoutInflater.from(mContext).inflate(R.layout.row_lectures_speaker, parent, false);

            viewHolder         = new ViewHolder(view);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder         = (ViewHolder)convertView.getTag();
        }

        ScheduleSpeaker scheduleSpeaker = getItem(position);
        // Each ScheduleSpeaker must have a SchedulesEvents, since it is dereferenced without a
        // check.
        SchedulesEvents schedulesEvents = scheduleSpeaker.getSchedulesEventsAA();
        Schedules       schedule        = schedulesEvents.getScheduleAA();

        viewHolder.mLectureTitle        .setText(schedulesEvents.getTitle());
        viewHolder.mLectureTime         .setText(schedulesEvents.getInitTime() + " - " + schedulesEvents.getEndTime());

        // With no schedule, the date label is cleared, so a recycled row shows no date text.
        if ( schedule != null )
        {
            // Uses the same "weekTitle, day de month de year" format as the schedule list rows.
            viewHolder.mLectureDate     .setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());
        }
        else
        {
            viewHolder.mLectureDate     .setText("");
        }

        return view;
    }

    public static class ViewHolder
    {
        public TextView mLectureTitle;
        public TextView mLectureTime;
        public TextView mLectureDate;

        /**
         * Looks up the three labels once for each inflated row.
         */
        public ViewHolder(View v)
        {
            mLectureTitle = (TextView)v.findViewById(R.id.lbl_lecture_title);
            mLectureTime  = (TextView)v.findViewById(R.id.lbl_lecture_time);
            mLectureDate  = (TextView)v.findViewById(R.id.lbl_lecture_date);
        }
    }
}
