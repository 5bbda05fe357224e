/*
 * Binds a list of SchedulesEvents to cards inflated from row_abrale_home. For each card,
 * onBindViewHolder reads the event's schedule, its auditorium and that auditorium's navigation.
 * From these it fills the distance, title, content summary, auditorium label and date/time. The
 * title and the "now" badge are coloured with the auditorium's background colour, and isNow
 * decides whether the badge shows by checking whether the current time falls inside the event's
 * time window on its date. Card taps are passed to the SchedulesEventListener given to the
 * constructor; when that listener is null, taps do nothing.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Navigation.Auditorium;
import br.com.lorvenor.anpocs.entities.Navigation.Navigation;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesContents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.utils.Utils;
import br.com.lorvenor.anpocs.utils.gps.GpsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnpocsScheduleAdapter extends RecyclerView.Adapter<AnpocsScheduleAdapter.ViewHolder> {
    private Context mContext;
    private List<SchedulesEvents> mSchedulesEvents;
    private SchedulesEventListener mListener;

    /**
     * Callback that receives the SchedulesEvents whose card was tapped.
     */
    public interface SchedulesEventListener {
        void onClick(SchedulesEvents schedulesEvents);
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView lblTitle;
        public TextView lblDistance;
        public TextView lblSpearkes;
        public TextView lblTime;
        public TextView lblShceduleTime;
        public TextView lblShceduleContent;
        public TextView lblScheduleAddress;
        public TextView lblScheduleDate;
        public TextView lblShceduleTimeNow;
        public TextView lbl_schedule_auditorium;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.card_view);
            lblSpearkes = (TextView) v.findViewById(R.id.lbl_speakers);
            lblDistance = (TextView) v.findViewById(R.id.lbl_distance);
            lblTitle = (TextView) v.findViewById(R.id.lbl_title);
            lblShceduleTime = (TextView) v.findViewById(R.id.lbl_schedule_time);
            lblShceduleContent = (TextView) v.findViewById(R.id.lbl_schedule_contents);
            lblShceduleTimeNow = (TextView) v.findViewById(R.id.lbl_schedule_time_now);
            lblScheduleAddress = (TextView) v.findViewById(R.id.lbl_schedule_address);
            lblScheduleDate = (TextView) v.findViewById(R.id.lbl_schedule_date);
            lblTime = (TextView) v.findViewById(R.id.lbl_time);
            lbl_schedule_auditorium = (TextView) v.findViewById(R.id.lbl_schedule_auditorium);
        }
    }

    /**
     * The list is stored as given, so getItemCount and binding read whatever it holds at the time
     * of each call.
     */
    public AnpocsScheduleAdapter(Context context, List<SchedulesEvents> scheldulesEvents, SchedulesEventListener listener) {
        this.mContext = context;
        this.mSchedulesEvents = scheldulesEvents;
        this.mListener = listener;
    }

    @Override
    public AnpocsScheduleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_abrale_home, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position comes from the RecyclerView and must be a valid index into
        // mSchedulesEvents, because get throws otherwise.
        final SchedulesEvents item = mSchedulesEvents.get(position);
        Schedules schedule = item.getScheduleAA();
        Auditorium auditorium = item.getAuditoriumAA();
        Navigation navigation = null;

        if (auditorium != null) {
            navigation = auditorium.getNavigationAA();
        }

        // Without a navigation record there are no coordinates, so the distance label is hidden.
        if (navigation == null) {
            holder.lblDistance.setVisibility(View.GONE);
        } else {
            holder.lblDistance.setVisibility(View.VISIBLE);
            String distance = "";

            // A distance is computed only when both latitude and longitude are present; otherwise
            // it stays empty.
            if (navigation.getLatitude() != null && navigation.getLongitude() != null) {
                distance = GpsUtil.distance(mContext, navigation.getLatitude(), navigation.getLongitude());
            }

            // Even with navigation, an empty distance string hides the label.
            if (!TextUtils.isEmpty(distance)) {
                holder.lblDistance.setText(distance);
                holder.lblDistance.setVisibility(View.VISIBLE);
            } else {
                holder.lblDistance.setVisibility(View.GONE);
            }
        }

        // Titles longer than 100 characters are cut to their first 100 plus "...", so a
        // 130-character title shows as 103 characters. getTitle must not return null.
        holder.lblTitle.setText(item.getTitle().length() > 100 ? item.getTitle().substring(0, 100) + "..." : item.getTitle());
        // The address label is hidden on every bind.
        holder.lblScheduleAddress.setVisibility(View.GONE);

        String contentResume = "";
        List<SchedulesContents> contents = item.getSchedulesContentAA();

        // The summary starts with the first content's title and body, joined by a newline.
        if (contents != null && contents.size() > 0) {
            contentResume = contents.get(0).getTitle() + "\n" + contents.get(0).getContent();

            // A second content is appended only when the first is shorter than 144 characters.
            if (contents.size() > 1 && contentResume.length() < 144) {
                contentResume = contentResume + "\n" + contents.get(1).getTitle() + "\n" + contents.get(1).getContent();
            }
            // The result is capped at 144 characters plus "...", so a 200-character summary shows
            // as 147.
            if (contentResume.length() > 144) {
                contentResume = contentResume.substring(0, 144) + "...";
            }
        }
        holder.lblShceduleContent.setText(contentResume);
        int colorFg;
        int colorBg;
        final ShapeDrawable distanceBackground = new ShapeDrawable(new OvalShape());
        // -1 as a colour int is opaque white.
        colorFg = -1;

        // The auditorium's background gives the card colour; without an auditorium, the app's
        // colorPrimary is used and the auditorium label is blanked.
        if (auditorium != null) {
            colorBg = Utils.getColor(mContext, auditorium.getBackground());
            if (navigation != null) {
                holder.lbl_schedule_auditorium.setText(auditorium.getTitle() + " - " + navigation.getTitle());
            } else {
                holder.lbl_schedule_auditorium.setText(auditorium.getTitle());
            }

        } else {
            colorBg = mContext.getResources().getColor(R.color.colorPrimary);
            holder.lbl_schedule_auditorium.setText("");
        }

        holder.lblTitle.setTextColor(colorFg);
        holder.lblTitle.setBackgroundColor(colorBg);
        holder.lblShceduleTimeNow.setTextColor(colorFg);
        holder.lblShceduleTimeNow.setBackgroundColor(colorBg);
        distanceBackground.getPaint().setColor(colorBg);

        if (schedule != null) {
            if (isNow(schedule.getShortDate(), item.getInitTime(), item.getEndTime())) {
                holder.lblShceduleTimeNow.setVisibility(View.VISIBLE);
            } else {
                holder.lblShceduleTimeNow.setVisibility(View.INVISIBLE);
            }
            holder.lblShceduleTime.setText(item.getInitTime() + " - " + item.getEndTime());
            holder.lblScheduleDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());
            holder.lblTime.setText("Horário");
        } else {
            // Every view is reset when there is no schedule, because recycled holders would
            // otherwise keep another event's date and time.
            holder.lblShceduleTimeNow.setVisibility(View.INVISIBLE);
            holder.lblShceduleTime.setText("");
            holder.lblScheduleDate.setText("");
            holder.lblTime.setText("");
        }
        // A new listener is attached on each bind and looks the item up by the position captured
        // at that bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(mSchedulesEvents.get(position));
            }
        });
    }

    /**
     * Parses initTime and endTime as "HH:mm" and copies their hour and minute onto the given date,
     * which gives a start and end on that day. For example, a date on the 10th with "14:00" and
     * "15:30" gives a window from 14:00 to 15:30 on the 10th. Seconds and milliseconds are left as
     * they are in date. Times that fail to parse are caught and give false.
     */
    private boolean isNow(Date date, String initTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            Date dtInit = sdf.parse(initTime);
            Date dtEnd = sdf.parse(endTime);

            Calendar calHourInit = Calendar.getInstance();
            calHourInit.setTime(dtInit);

            Calendar calHourEnd = Calendar.getInstance();
            calHourEnd.setTime(dtEnd);

            Calendar calInit = Calendar.getInstance();
            calInit.setTime(date);
            calInit.set(Calendar.HOUR_OF_DAY, calHourInit.get(Calendar.HOUR_OF_DAY));
            calInit.set(Calendar.MINUTE, calHourInit.get(Calendar.MINUTE));

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(date);
            calEnd.set(Calendar.HOUR_OF_DAY, calHourEnd.get(Calendar.HOUR_OF_DAY));
            calEnd.set(Calendar.MINUTE, calHourEnd.get(Calendar.MINUTE));

            Calendar calNow = Calendar.getInstance();
            // Both bounds are exclusive, so exactly at the start time this returns false. An end
            // earlier than the start gives an empty window, so it also returns false.
            if (calNow.before(calEnd)  && calNow.after(calInit)) {
                return true;
            }
        } catch (ParseException e) {
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return mSchedulesEvents.size();
    }
}
