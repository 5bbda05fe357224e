/*
 * Binds a list of schedule events to list rows. Each row shows the event's start and end time, an
 * icon chosen by event type, the event title, and each content's title and body, built as
 * TextViews at runtime. The list view calls getCount and getView, and each row reads its event
 * from schedulesEvents by position. Events that allow questions or ratings get a config button
 * whose clicks come back to this adapter's onClick, which reads the button's position on screen.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesContents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.fragments.Mobile.SchedulesFragment;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import java.util.List;

public class SchedulesAdapter extends BaseAdapter implements View.OnClickListener {

   private Context context;
   private SchedulesFragment schedulesFragment;
   private List<SchedulesEvents> schedulesEvents;

   /**
    * The given list reference is kept, not a copy, so later changes to that list show up in
    * getCount and getView.
    */
   public SchedulesAdapter(Context context, List<SchedulesEvents> schedulesList, SchedulesFragment schedulesFragment) {
      this.context = context;
      this.schedulesEvents = schedulesList;
      this.schedulesFragment = schedulesFragment;
   }

   @Override
   public int getCount() {
      // Counts rows straight from the event list, so a list must have been passed to the
      // constructor or the setter.
      return this.schedulesEvents.size();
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

      // A fresh row is inflated on every call and convertView is ignored. So the TextViews added
      // to infoContainer below never pile onto those added in an earlier call.
      View view = LayoutInflater.from(context).inflate(R.layout.row_schedules, parent, false);
      // The holder is only a local bundle of view references and is never stored as the row's tag.
      ViewHolder holder = new ViewHolder();

      holder.txtInitTime = (TextView) view.findViewById(R.id.schedules_row_txt_inithour);
      holder.txtEndTime = (TextView) view.findViewById(R.id.schedules_row_txt_endhour);
      MWGTypeface.setTypeface(context, holder.txtInitTime);
      MWGTypeface.setTypeface(context, holder.txtEndTime);

      holder.imgIcon = (ImageView) view.findViewById(R.id.schedules_row_img_icon);
      holder.imgBtnConfig = (ImageButton) view.findViewById(R.id.schedules_row_imgbtn_config);
      holder.infoContainer = (LinearLayout) view.findViewById(R.id.schedules_row_info_container);


      // Config button is only shown for events that accept questions or ratings
      holder.imgBtnConfig.setVisibility(View.INVISIBLE);
      // Either flag equal to 1 shows the button. INVISIBLE rather than GONE keeps the button's
      // space in the row when it is hidden.
      if (schedulesEvents.get(position).getEnableQuestion() == 1 || schedulesEvents.get(position).getEnableRating() == 1) {
         holder.imgBtnConfig.setVisibility(View.VISIBLE);
         holder.imgBtnConfig.setId(position);
         holder.imgBtnConfig.setOnClickListener(this);
      }


      // The event title comes first, with 10 px of bottom padding separating it from the content
      // pairs.
      TextView txtTitle = new TextView(context);
      txtTitle.setLayoutParams(new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      txtTitle.setText(schedulesEvents.get(position).getTitle());
      txtTitle.setPadding(0, 0, 0, 10);
      MWGTypeface.setTypeface(context, txtTitle);
      holder.infoContainer.addView(txtTitle);

      // Each content adds two TextViews in order, its title and then its body, so n contents give
      // 2n views after the event title. An empty content list leaves only the title.
      for (SchedulesContents schedulesContents : schedulesEvents.get(position).getSchedulesContentAA()) {

         TextView title = new TextView(context);
         title.setLayoutParams(new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         title.setText(schedulesContents.getTitle());
         MWGTypeface.setTypeface(context, title);

         TextView content = new TextView(context);
         content.setLayoutParams(new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         content.setText(schedulesContents.getContent());
         content.setPadding(0, 0, 0, 10);
         MWGTypeface.setTypeface(context, content);

         holder.infoContainer.addView(title);
         holder.infoContainer.addView(content);
      }

      holder.txtInitTime.setText(schedulesEvents.get(position).getInitTime());
      holder.txtEndTime.setText(schedulesEvents.get(position).getEndTime());

      // The icon depends on the numeric event type; setIconType maps it to a drawable.
      setIconType(schedulesEvents.get(position).getType(), holder.imgIcon);

      return view;
   }

   @Override
   public void onClick(View v) {
      int[] locations = new int[2];
      int x, y;

      v.getLocationOnScreen(locations);

      x = locations[0];
      y = locations[1];
      Log.d("", "Config button y = " + y);
   }

   /**
    * Maps type 1 to the start icon, 2 to debate and 3 to coffee. Any other value, such as 0 or 4,
    * keeps the start icon set before the switch.
    */
   private void setIconType(int intType, ImageView imageview) {
      int iconType = R.drawable.icon_start;
      switch (intType) {
         case 1:
            iconType = R.drawable.icon_start;
            break;
         case 2:
            iconType = R.drawable.icon_debate;
            break;
         case 3:
            iconType = R.drawable.icon_coffee;
            break;
      }
      imageview.setImageResource(iconType);
   }

   private static class ViewHolder {
      private LinearLayout infoContainer;
      private TextView txtInitTime;
      private TextView txtEndTime;
      private ImageView imgIcon;
      private ImageButton imgBtnConfig;
   }

   public List<SchedulesEvents> getSchedulesEvents() {
      return schedulesEvents;
   }

   /**
    * Replaces the list that getCount and getView read. A ListView shows the new rows only after
    * notifyDataSetChanged is called on this adapter.
    */
   public void setSchedulesEvents(List<SchedulesEvents> schedulesEvents) {
      this.schedulesEvents = schedulesEvents;
   }
}
