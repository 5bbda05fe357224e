/*
 * Shows a list of SchedulesEvents as RecyclerView cards. Each card has the event title, a short
 * preview of its contents, the auditorium and navigation titles, the date and time range, and a
 * marker that appears while the current time is inside the event. Row colors come from the
 * auditorium's background, or from the primary app color when there is no auditorium. Taps on a
 * card go to the SchedulesEventListener given to the constructor, along with the event at that
 * position. The list is kept by reference, so binding and getItemCount always read the caller's
 * list as it is at that moment.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Navigation.Auditorium;
import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adpater para exibir as palestras na lista de palestras
 **/
public class HypermarcasScheduleAdapter extends RecyclerView.Adapter<HypermarcasScheduleAdapter.ViewHolder> {


    private Context mContext;
    /**
     * The caller's list, not copied. Changes to it only show after the adapter is notified.
     */
    private List<SchedulesEvents> mSchedulesEvents;

    /**
     * May be null. The click handler checks for null before calling it.
     */
    private SchedulesEventListener mListener;

    public HypermarcasScheduleAdapter(Context context, List<SchedulesEvents> schedulesEvents, SchedulesEventListener listener) {
        this.mContext = context;
        this.mSchedulesEvents = schedulesEvents;
        this.mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_abrale_home, parent, false);

        // Every row uses the same layout, so viewType is not used.
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        SchedulesEvents item = mSchedulesEvents.get(position);

        Schedules schedule = item.getScheduleAA();
        Auditorium auditorium = item.getAuditoriumAA();
        // Navigation is only reached through the auditorium, so it stays null when the event has
        // no auditorium.
        Navigation navigation = null;

        if (auditorium != null)
            navigation = auditorium.getNavigationAA();

        // A title longer than 100 characters is cut to its first 100 and gets "..." added. For
        // example, a 130-character title shows 100 characters plus the ellipsis. Shorter titles
        // are shown whole.
        holder.lblTitle.setText(item.getTitle().length() > 100 ? item.getTitle().substring(0, 100) + "..." : item.getTitle());
        // The address line is always hidden in this list.
        holder.lblScheduleAddress.setVisibility(View.GONE);

        // Starts empty, so a recycled card shows no preview for an event without contents instead
        // of the previous event's text.
        String contentResume = "";
        List<SchedulesContents> contents = item.getSchedulesContentAA();
        if (contents != null && contents.size() > 0) {

            // The preview starts with the first content's title and body, on separate lines.
            contentResume = contents.get(0).getTitle() + "\n" + contents.get(0).getContent();

            // A second content is added only while the preview is still under 144 characters. A
            // 60-character first entry leaves room, so the second is added and then trimmed below.
            if (contents.size() > 1 &&  contentResume.length() < 144) {
                contentResume = contentResume + "\n" + contents.get(1).getTitle() + "\n" + contents.get(1).getContent();
            }

            // Anything past 144 characters is cut and marked with "...", so the preview is at most
            // 147 characters long.
            if (contentResume.length() > 144) {
                contentResume = contentResume.substring(0,144) + "...";
            }

        }

        holder.lblShceduleContent.setText(contentResume);

        // The oval is tinted with the row color below but is not attached to any view here.
        ShapeDrawable distenceBackground = new ShapeDrawable(new OvalShape());

        int colorFg, colorBg;
        // Text is white on every card; only the background color changes.
        colorFg = Color.WHITE;

        if (auditorium != null) {
            // The row color comes from the auditorium's background value, through Utils.getColor.
            colorBg = Utils.getColor(mContext, auditorium.getBackground());
            holder.lbl_schedule_auditorium.setText(auditorium.getTitle() + " - " + navigation.getTitle());
        } else {
            colorBg = mContext.getResources().getColor(R.color.colorPrimary);
            holder.lbl_schedule_auditorium.setText("");
        }

        // The title and the "now" marker share the same foreground and background pair.
        holder.lblTitle.setTextColor(colorFg);
        holder.lblTitle.setBackgroundColor(colorBg);

        holder.lblShceduleTimeNow.setTextColor(colorFg);
        holder.lblShceduleTimeNow.setBackgroundColor(colorBg);

        distenceBackground.getPaint().setColor(colorBg);

        // Without a schedule, the date and time fields are cleared and the marker is hidden, so a
        // recycled card keeps none of the old values.
        if (schedule != null) {

            // Checks the current time against the event's start and end times on the schedule's
            // short date.
            if (isNow(schedule.getShortDate(), item.getInitTime(), item.getEndTime())) {
                holder.lblShceduleTimeNow.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the layout does not
                // shift from card to card.
                holder.lblShceduleTimeNow.setVisibility(View.INVISIBLE);
            }

            holder.lblShceduleTime.setText(item.getInitTime() + " - " + item.getEndTime());
            holder.lblScheduleDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());
            holder.lblTime.setText("Horário");

        } else {
            holder.lblShceduleTimeNow.setVisibility(View.INVISIBLE);
            holder.lblShceduleTime.setText("");
            holder.lblScheduleDate.setText("");
            holder.lblTime.setText("");
        }

        // A new listener is set on each bind. It keeps the position from bind time and reads the
        // event from the list again when the card is tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClick(mSchedulesEvents.get(position));
            }
        });

    }

    /**
     * Verifica se o horário atual está entre o início e o fim do evento na data informada
     */
    private boolean isNow(Date date, String initTime, String endTime) {

        // Only hours and minutes are parsed; the day comes from the date argument. For example,
        // "09:00" and "10:30" give a window from 09:00 to 10:30 on that day.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {

            Date dtInit = sdf.parse(initTime);
            Date dtEnd = sdf.parse(endTime);

            Calendar calHourInit = Calendar.getInstance();
            calHourInit.setTime(dtInit);

            Calendar calHourEnd = Calendar.getInstance();
            calHourEnd.setTime(dtEnd);

            // Copies the event day, then replaces its hour and minute with the start time. Seconds
            // and milliseconds stay as they are in date.
            Calendar calInit = Calendar.getInstance();
            calInit.setTime(date);
            calInit.set(Calendar.HOUR_OF_DAY, calHourInit.get(Calendar.HOUR_OF_DAY));
            calInit.set(Calendar.MINUTE, calHourInit.get(Calendar.MINUTE));

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(date);
            calEnd.set(Calendar.HOUR_OF_DAY, calHourEnd.get(Calendar.HOUR_OF_DAY));
            calEnd.set(Calendar.MINUTE, calHourEnd.get(Calendar.MINUTE));

            Calendar calNow = Calendar.getInstance();

            // Both bounds are exclusive, so exactly the start or end time counts as not now. An
            // end time earlier than the start time never matches.
            if (calNow.before(calEnd) && calNow.after(calInit)) {
                return true;
            }

        } catch (ParseException e) {

        }

        // An unparseable time string also ends here, so the marker stays hidden.
        return false;

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the list must not be null.
        return mSchedulesEvents.size();
    }

    /**
     * Looks up the card's views once per inflated layout, so binding does not repeat findViewById.
     * layout is the card container that gets the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView lblSpearkes, lblDistance, lblTitle, lblShceduleTime, lblShceduleContent, lblShceduleTimeNow, lbl_schedule_auditorium;
        public TextView lblScheduleAddress, lblScheduleDate, lblTime;
        public View layout;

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
     * Called when a card is tapped, with the event at that card's position.
     */
    public interface SchedulesEventListener {
        public void onClick(SchedulesEvents event);
    }

}
