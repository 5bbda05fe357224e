/*
 * Lists the lectures linked to a speaker. Each ScheduleSpeaker entry leads to its event, which
 * supplies the title and time range, and the event leads to its schedule day, which supplies the
 * date line. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;

import java.util.List;

public class SpeakerLecturesAdapter extends BaseAdapter {

   private Context mContext;
   private List<ScheduleSpeaker> nScheduleSpeaker;
   @SuppressWarnings("unused")
   private int mPosSelected = -1;

   public SpeakerLecturesAdapter(Context context, List<ScheduleSpeaker> nSpeaker) {
      mContext = context;
      nScheduleSpeaker = nSpeaker;
   }

   @Override
   public int getCount() {
      // A null list counts as empty, and getItem then returns null rather than throwing.
      return (nScheduleSpeaker == null) ? 0 : nScheduleSpeaker.size();
   }

   @Override
   public ScheduleSpeaker getItem(int index) {
      return (nScheduleSpeaker == null) ? null : nScheduleSpeaker.get(index);
   }

   @Override
   public long getItemId(int position) {
      return nScheduleSpeaker.get(position).getId();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      ViewHolder holder;

      if (convertView == null) {
         convertView = LayoutInflater.from(mContext).inflate(R.layout.row_lectures_speaker, parent, false);
         holder = new ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      ScheduleSpeaker speaker = getItem(position);
      // The event is used without a null check, so every entry must be linked to an event; only
      // the schedule may be missing.
      SchedulesEvents se = speaker.getSchedulesEventsAA();
      Schedules schedule = se.getScheduleAA();

      holder.mLectureTitle.setText(se.getTitle());
      holder.mLectureTime.setText(se.getInitTime() + " - " + se.getEndTime());

      if (schedule != null) {
         holder.mLectureDate.setText(schedule.getWeekTitle()
                 + ", " + schedule.getDay()
                 + " de " + schedule.getMonth()
                 + " de " + schedule.getYear());
      } else {
         // Clearing the date matters on a recycled row, which would otherwise keep the previous
         // lecture's date.
         holder.mLectureDate.setText("");
      }

      return convertView;
   }

   public static class ViewHolder {
      public TextView mLectureTitle;
      public TextView mLectureTime;
      public TextView mLectureDate;

      /**
       * Looks up the three labels once when the row is inflated; later binds reuse these
       * references.
       */
      public ViewHolder(View itemView) {
         super();

         mLectureTitle = (TextView) itemView.findViewById(R.id.lbl_lecture_title);
         mLectureTime = (TextView) itemView.findViewById(R.id.lbl_lecture_time);
         mLectureDate = (TextView) itemView.findViewById(R.id.lbl_lecture_date);
      }
   }
}
