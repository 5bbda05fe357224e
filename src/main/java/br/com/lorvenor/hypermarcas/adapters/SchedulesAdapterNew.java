/*
 * Builds the rows of a day's schedule list. Each SchedulesEvents row shows its title, its time
 * range, the full date of the single Schedules given to the adapter, its contents as styled text,
 * and speaker entries looked up in the database and grouped by performance. Question and rating
 * actions appear when the event enables them. Rows are recycled through a ViewHolder kept in the
 * view's tag, so every field is reset on each bind. The question label opens
 * NewLectureQuestionFragment as a dialog and the rating button hands LectureFragment to
 * NavigationActivity, both with the event under the key "SchedulesEvent".
 * setListViewHeightBasedOnChildren sets a ListView's height to the sum of its rows.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.fragments.Mobile.LectureFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.NewLectureQuestionFragment;
import br.com.lorvenor.hypermarcas.ui.Mobile.ScheduleModeratorItem;

import com.activeandroid.query.Select;

import java.util.List;

public class SchedulesAdapterNew extends BaseAdapter{

    private Context context;
    private List<SchedulesEvents> schedulesEvents;
    /**
     * Supplies the date line of every row; it is the same for all positions.
     */
    private Schedules schedule;

    public SchedulesAdapterNew(Context context, List<SchedulesEvents> schedulesEvents, Schedules schedule){
        this.context = context;
        this.schedulesEvents = schedulesEvents;
        this.schedule = schedule;
    }

    public int getCount() {
        return schedulesEvents.size();
    }



    public Object getItem(int position) {
        return schedulesEvents.get(position);
    }



    public long getItemId(int position) {
        return 0;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder viewHolder;

        // A new row is inflated and its views are looked up once. Recycled rows get those views
        // back from the tag.
        if ( convertView == null )
        {
            view = LayoutInflater.from(context).inflate(R.layout.row_schedules_new, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.lblTitle                  = (TextView)view.findViewById(R.id.lbl_schedule_title);
            viewHolder.lblSendQuestion           = (TextView)view.findViewById(R.id.lbl_schedule_send_question);
            viewHolder.lblTime                   = (TextView)view.findViewById(R.id.lbl_schedule_time);
            viewHolder.lblDate                   = (TextView)view.findViewById(R.id.lbl_schedule_full_date);
            viewHolder.layoutModeratorsPhotos    = (LinearLayout)view.findViewById(R.id.layout_schedule_moderators_list);
            viewHolder.btnRateEvent              = (Button)view.findViewById(R.id.btn_schedule_rate_event);
            viewHolder.lblContents               = (TextView)view.findViewById(R.id.lbl_schedule_contents);

            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final SchedulesEvents event = schedulesEvents.get(position);

        // Cleared first because the loop below only appends; otherwise a recycled row would keep
        // the previous event's text.
        viewHolder.lblContents.setText("");

        for ( SchedulesContents contentsTmp : event.getSchedulesContentAA() )
        {
            // Empty or null titles and contents are skipped. Each title is styled Large and each
            // content Small.
            if ( !TextUtils.isEmpty(contentsTmp.getTitle()))
            {
                String title = contentsTmp.getTitle();
                SpannableString spannableTitle = new SpannableString(title);
                spannableTitle.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_AppCompat_Large), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                viewHolder.lblContents.append(spannableTitle);
            }

            if ( !TextUtils.isEmpty(contentsTmp.getContent()))
            {
                // Two line breaks on each side separate a content block from the title before it
                // and from whatever follows.
                String content = "\r\n\r\n" + contentsTmp.getContent() + "\r\n\r\n";
                SpannableString spannableContent = new SpannableString(content);
                spannableContent.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_AppCompat_Small), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                viewHolder.lblContents.append(spannableContent);
            }
        }

        viewHolder.lblTitle.setText(event.getTitle());
        viewHolder.lblTime.setText(event.getInitTime() + " - " + event.getEndTime());

        // Produces the format "weekTitle, day de month de year".
        viewHolder.lblDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());

        // Visibility is set in both branches so a recycled row does not keep the previous event's
        // state.
        if ( event.getEnableQuestion() == 1 )
        {
            viewHolder.lblSendQuestion.setVisibility(View.VISIBLE);

            viewHolder.lblSendQuestion.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NewLectureQuestionFragment lectureQuestionFragment = new NewLectureQuestionFragment();
                    Bundle                     bundle    = new Bundle();
                    bundle.putParcelable("SchedulesEvent", event);
                    lectureQuestionFragment.setArguments(bundle);
                    // The context must be a NavigationActivity, because the cast fails for any
                    // other context.
                    lectureQuestionFragment.show(((NavigationActivity)context).getSupportFragmentManager(), "NewLectureQuestionFragment");
                }
            });
        }
        else
        {
            viewHolder.lblSendQuestion.setVisibility(View.GONE);
        }

        if ( event.getEnableRating() == 1 )
        {
            viewHolder.btnRateEvent.setVisibility(View.VISIBLE);

            viewHolder.btnRateEvent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Like the question dialog, this casts the context to NavigationActivity and
                    // passes the fragment to its addFragment.
                    LectureFragment lectureFragment = new LectureFragment();
                    Bundle          bundle          = new Bundle();
                    bundle.putParcelable("SchedulesEvent", event);
                    lectureFragment.setArguments(bundle);
                    ((NavigationActivity)context).addFragment(lectureFragment);
                }
            });
        }
        else
        {
            viewHolder.btnRateEvent.setVisibility(View.GONE);
        }

        List<ScheduleSpeaker>   scheduleSpeakers = event.getScheduleSpeakersAA();

        // Speaker groups left from a recycled row are removed before the groups are rebuilt.
        viewHolder.layoutModeratorsPhotos.removeAllViews();

        LinearLayout        scheduleModeratorGroup = null;
        LayoutInflater      inflater               = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String              lastPerformance        = null;

        // Speakers with the same performance are grouped under one header
        for ( ScheduleSpeaker scheduleSpeaker : scheduleSpeakers )
        {
            // One database query runs per speaker. When no Speaker matches, speaker is null and is
            // still passed to ScheduleModeratorItem.
            Speaker speaker = new Select().from(Speaker.class).where("IdSpeaker = ?", scheduleSpeaker.getIdSpeaker()).executeSingle();

            // Starts a new group when this performance differs from the last one, with two nulls
            // counted as equal. For performances A, A, null, null, B the groups are [A, A], [null,
            // null] and [B]. The first speaker always gets a new group because
            // scheduleModeratorGroup starts as null.
            if ( (scheduleSpeaker.getPerformance() != null || lastPerformance != null ) && (scheduleSpeaker.getPerformance() == null || !scheduleSpeaker.getPerformance().equals(lastPerformance)) )
            {
                scheduleModeratorGroup = null;
            }

            if ( scheduleModeratorGroup == null )
            {
                scheduleModeratorGroup = (LinearLayout)inflater.inflate(R.layout.row_schedule_moderator_group, null);

                viewHolder.layoutModeratorsPhotos.addView(scheduleModeratorGroup);

                // A group gets header text only when its first speaker has a non-empty
                // performance.
                if ( !TextUtils.isEmpty(scheduleSpeaker.getPerformance()))
                {
                    TextView lblPerformance = (TextView)scheduleModeratorGroup.findViewById(R.id.lbl_schedule_performance);
                    lblPerformance.setText(scheduleSpeaker.getPerformance());
                }
            }

            scheduleModeratorGroup.addView(new ScheduleModeratorItem(context, null, speaker));

            if ( speaker != null )
            {
                // The speaker layout is made visible once any speaker is found in the database.
                viewHolder.layoutModeratorsPhotos.setVisibility(View.VISIBLE);
            }

            // Remembered for the grouping test on the next speaker.
            lastPerformance = scheduleSpeaker.getPerformance();
        }

        return view;
    }

    /**
     * Measures every row of the list's adapter and sets the ListView's layout height to their
     * total plus the dividers between them.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null)
        {
            // With no adapter, the height is left unchanged.
            return;
        }

        int desiredWidth   = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight    = 0;
        View view          = null;

        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // The same view is passed back as convertView, so an adapter that recycles measures
            // every row in one reused view.
            view = listAdapter.getView(i, view, listView);

            if (i == 0)
            {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The height is unconstrained, so each row reports its full content height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        // The ListView must already have layout params, since their height field is written
        // directly.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three rows of 100, 120 and 80 px with a 2 px divider
        // give 300 + 2 * 2 = 304. With no rows, Math.max keeps the divider part at 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private static class ViewHolder
    {
        private TextView     lblTitle;
        private TextView     lblSendQuestion;
        private TextView     lblTime;
        private TextView     lblDate;
        private Button       btnRateEvent;
        private TextView     lblContents;
        private LinearLayout layoutModeratorsPhotos;
    }
}
