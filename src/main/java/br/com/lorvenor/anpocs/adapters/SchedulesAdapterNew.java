/*
 * Binds the events of one schedule day to recyclable list rows. Each row shows the title, time
 * range, the day's date, formatted contents and speakers grouped by performance. Because getView
 * reuses each row's ViewHolder, every bind resets or overwrites each field: contents are cleared
 * and rebuilt, optional actions are shown or hidden, and the speaker area is emptied and refilled.
 * Speakers are looked up by id through ActiveAndroid during binding. The question and rating
 * actions hand the event as a Parcelable to fragments opened through the hosting
 * NavigationActivity, and a static helper sizes a ListView to the summed height of its rows.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesContents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.fragments.Mobile.LectureFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.NewLectureQuestionFragment;
import br.com.lorvenor.anpocs.ui.Mobile.ScheduleModeratorItem;

import com.activeandroid.query.Select;

import java.util.List;

public class SchedulesAdapterNew extends BaseAdapter {

    private Context context;
    private List<SchedulesEvents> schedulesEvents;
    private Schedules schedule;

    /**
     * The list reference is kept, not a copy. The schedule supplies the date printed on every row,
     * so all events are shown under that one day.
     */
    public SchedulesAdapterNew(Context context, List<SchedulesEvents> schedulesList, Schedules schedule) {
        this.context = context;
        this.schedulesEvents = schedulesList;
        this.schedule = schedule;
    }

    @Override
    public int getCount() {
        return schedulesEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return schedulesEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        // A new row is inflated and its views are looked up once, then the holder is stored as the
        // tag. A recycled row gets its holder back from the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_schedules_new, parent, false);
            holder = new ViewHolder();

            holder.lblTitle = (TextView) convertView.findViewById(R.id.lbl_schedule_title);
            holder.lblSendQuestion = (TextView) convertView.findViewById(R.id.lbl_schedule_send_question);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lbl_schedule_time);
            holder.lblDate = (TextView) convertView.findViewById(R.id.lbl_schedule_full_date);
            holder.layoutModeratorsPhotos = (LinearLayout) convertView.findViewById(R.id.layout_schedule_moderators_list);
            holder.btnRateEvent = (Button) convertView.findViewById(R.id.btn_schedule_rate_event);
            holder.lblContents = (TextView) convertView.findViewById(R.id.lbl_schedule_contents);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SchedulesEvents event = schedulesEvents.get(position);

        // Clearing first is needed because a recycled row still holds the previous event's text
        // and the loop below only appends.
        holder.lblContents.setText("");
        for (SchedulesContents contentsTmp : event.getSchedulesContentAA()) {

            // TextUtils.isEmpty treats null and "" alike, so a content with neither title nor body
            // adds nothing. A title is appended in the large style with no line break after it.
            if (!TextUtils.isEmpty(contentsTmp.getTitle())) {
                String title = contentsTmp.getTitle();
                SpannableString spannableTitle = new SpannableString(title);
                spannableTitle.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_AppCompat_Large), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.lblContents.append(spannableTitle);
            }

            if (!TextUtils.isEmpty(contentsTmp.getContent())) {
                // The body gets two CRLF pairs on each side and the small style. So title "T" and
                // body "B" give "T" followed by "\r\n\r\nB\r\n\r\n".
                String content = "\r\n\r\n" + contentsTmp.getContent() + "\r\n\r\n";
                SpannableString spannableContent = new SpannableString(content);
                spannableContent.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_AppCompat_Small), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.lblContents.append(spannableContent);
            }
        }

        holder.lblTitle.setText(event.getTitle());
        // Joins the times as "start - end"; for example, "09:00" and "10:30" give "09:00 - 10:30".
        holder.lblTime.setText(event.getInitTime() + " - " + event.getEndTime());
        // Builds "week, day de month de year" from the schedule fields, the same text on every
        // row.
        holder.lblDate.setText(schedule.getWeekTitle() + ", "
                + schedule.getDay() + " de "
                + schedule.getMonth() + " de "
                + schedule.getYear());

        // Both branches set visibility because a recycled row keeps whatever the last event left.
        // The listener captures the final event, so a click acts on this row's event.
        if (event.getEnableQuestion() == 1) {

            holder.lblSendQuestion.setVisibility(View.VISIBLE);
            holder.lblSendQuestion.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    NewLectureQuestionFragment newLectureQuestionFragment = new NewLectureQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SchedulesEvent", event);
                    newLectureQuestionFragment.setArguments(bundle);
                    // The context is cast to NavigationActivity here, so the adapter must be built
                    // with that activity as its context or the click throws ClassCastException.
                    newLectureQuestionFragment.show(
                            ((NavigationActivity) context).getSupportFragmentManager(),
                            "NewLectureQuestionFragment");
                }
            });

        } else {
            holder.lblSendQuestion.setVisibility(View.GONE);
        }

        if (event.getEnableRating() == 1) {
            holder.btnRateEvent.setVisibility(View.VISIBLE);
            holder.btnRateEvent.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The rating screen receives the event under the same "SchedulesEvent" key and
                    // is added through the activity's addFragment.
                    LectureFragment fragment = new LectureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SchedulesEvent", event);
                    fragment.setArguments(bundle);
                    ((NavigationActivity) context).addFragment(fragment);
                }
            });
        } else {
            holder.btnRateEvent.setVisibility(View.GONE);
        }

        List<ScheduleSpeaker> scheduleSpeakers = event.getScheduleSpeakersAA();
        // Old speaker views must be removed on reuse, since groups are added afresh on every bind.
        holder.layoutModeratorsPhotos.removeAllViews();
        LinearLayout scheduleModeratorGroup = null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Holds the previous speaker's performance and is null before the first speaker.
        String lastPerformance = null;
        for (ScheduleSpeaker scheduleSpeaker : scheduleSpeakers) {

            // Runs one database query per speaker on every bind. The result can be null, as the
            // check below allows, and it is passed to ScheduleModeratorItem either way.
            Speaker speaker = new Select().from(Speaker.class).where("IdSpeaker = ?", scheduleSpeaker.getIdSpeaker()).executeSingle();

            // Start a new group whenever the performance changes from the previous speaker
            if ((scheduleSpeaker.getPerformance() != null || lastPerformance != null) &&
                    (scheduleSpeaker.getPerformance() == null || !scheduleSpeaker.getPerformance().equals(lastPerformance))) {
                // Traced: performances A, A, B, null, null give the groups [A, A], [B], [null,
                // null]. Two nulls in a row never split a group, and a null after a value always
                // starts a new one.
                scheduleModeratorGroup = null;
            }

            if (scheduleModeratorGroup == null) {
                // The group is inflated with no parent and then added. Its performance label is
                // filled only when the performance is non-empty; otherwise the label keeps the
                // layout's own text.
                scheduleModeratorGroup = (LinearLayout) inflater.inflate(R.layout.row_schedule_moderator_group, null);
                holder.layoutModeratorsPhotos.addView(scheduleModeratorGroup);

                if (!TextUtils.isEmpty(scheduleSpeaker.getPerformance())) {
                    final TextView lblPerformance = (TextView) scheduleModeratorGroup.findViewById(R.id.lbl_schedule_performance);
                    lblPerformance.setText(scheduleSpeaker.getPerformance());
                }
            }

            scheduleModeratorGroup.addView(new ScheduleModeratorItem(context, null, speaker));

            if (speaker != null) {
                // The speakers area is made visible as soon as one speaker lookup succeeds.
                holder.layoutModeratorsPhotos.setVisibility(View.VISIBLE);
            }

            lastPerformance = scheduleSpeaker.getPerformance();
        }

        return convertView;
    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers between them, so
     * every row fits without the list scrolling. For example, three rows of 120 px with a 2 px
     * divider give 360 + 2 × 2 = 364 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter there is nothing to measure, and the height stays as it is.
        if (listAdapter == null) {
            return;
        }

        // Uses the list's current width with EXACTLY mode, so row text wraps to that width.
        final int DEFAULT_WIDTH = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        // listView.getWidth() is 0 until the list has been laid out, so the width spec is only
        // meaningful after layout.
        int totalHeight = 0;
        View view = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, letting the adapter rebind one
            // view for every row instead of inflating a new one each time.
            view = listAdapter.getView(i, view, listView);

            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(DEFAULT_WIDTH,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Height is measured unbounded, so each row reports its full wrapped height.
            view.measure(DEFAULT_WIDTH, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1, clamped at 0 for an empty adapter.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private static class ViewHolder {
        private TextView lblContents;
        private TextView lblTitle;
        private TextView lblSendQuestion;
        private TextView lblTime;
        private TextView lblDate;
        private LinearLayout layoutModeratorsPhotos;
        private Button btnRateEvent;
    }
}
