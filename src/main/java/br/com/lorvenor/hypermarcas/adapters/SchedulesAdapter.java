/*
 * Builds ListView rows for schedule events: start and end times, an icon chosen by event type, the
 * event title, and a title/content pair of labels for each of the event's SchedulesContents. A
 * config button is shown only for events that allow questions or ratings. Its clicks come back to
 * the adapter's onClick, which only logs where the button sits on screen. Every getView call
 * inflates a fresh row.
 */
package br.com.lorvenor.hypermarcas.adapters;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesFragment;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

public class SchedulesAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    /**
     * Indexed by row position; getCount follows its size.
     */
    private List<SchedulesEvents> schedulesEvents;
    private SchedulesFragment schedulesFragment;

    public SchedulesAdapter(Context context, List<SchedulesEvents> schedulesEvents, SchedulesFragment schedulesFragment){
        this.context = context;
        this.schedulesEvents = schedulesEvents;
        this.schedulesFragment = schedulesFragment;
    }

    public int getCount() {
        return schedulesEvents.size();
    }



    public Object getItem(int position) {
        return null;
    }



    public long getItemId(int position) {
        return 0;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used. Every call inflates a new row, so the labels added to
        // infoContainer below start in an empty container and do not pile up.
        View view = LayoutInflater.from(context).inflate(R.layout.row_schedules, parent, false);

        // Only groups the looked-up views for this call; it is not stored as the row's tag.
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.txtInitTime = (TextView)view.findViewById(R.id.schedules_row_txt_inithour);
        viewHolder.txtEndTime = (TextView)view.findViewById(R.id.schedules_row_txt_endhour);
        MWGTypeface.setTypeface(context, viewHolder.txtInitTime);
        MWGTypeface.setTypeface(context, viewHolder.txtEndTime);
        viewHolder.imgIcon = (ImageView)view.findViewById(R.id.schedules_row_img_icon);
        viewHolder.imgBtnConfig = (ImageButton)view.findViewById(R.id.schedules_row_imgbtn_config);
        viewHolder.infoContainer = (LinearLayout)view.findViewById(R.id.schedules_row_info_container);

        // Hidden by default and shown only when the event enables questions or ratings. INVISIBLE
        // keeps the button's space in the row.
        viewHolder.imgBtnConfig.setVisibility(View.INVISIBLE);

        if(schedulesEvents.get(position).getEnableQuestion() == 1 || schedulesEvents.get(position).getEnableRating() == 1){
            viewHolder.imgBtnConfig.setVisibility(View.VISIBLE);
            // The button's id is replaced by the row position, and the adapter itself is its click
            // listener.
            viewHolder.imgBtnConfig.setId(position);
            viewHolder.imgBtnConfig.setOnClickListener(this);
        }

        // The event title label comes first in infoContainer, with 10 px of bottom padding before
        // the content labels.
        TextView txtTitle = new TextView(context);
        txtTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txtTitle.setText(schedulesEvents.get(position).getTitle());
        txtTitle.setPadding(0, 0, 0, 10);
        MWGTypeface.setTypeface(context, txtTitle);
        viewHolder.infoContainer.addView(txtTitle);

        // For each content, in list order, a title label is appended and then a content label with
        // 10 px of bottom padding.
        for (SchedulesContents schedulesContents : schedulesEvents.get(position).getSchedulesContentAA()) {
            TextView title = new TextView(context);
            title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title.setText(schedulesContents.getTitle());
            MWGTypeface.setTypeface(context, title);

            TextView content = new TextView(context);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.setText(schedulesContents.getContent());
            content.setPadding(0, 0, 0, 10);
            MWGTypeface.setTypeface(context, content);

            viewHolder.infoContainer.addView(title);
            viewHolder.infoContainer.addView(content);
        }

        viewHolder.txtInitTime.setText(schedulesEvents.get(position).getInitTime());
        viewHolder.txtEndTime.setText(schedulesEvents.get(position).getEndTime());

        setIconType(schedulesEvents.get(position).getType(), viewHolder.imgIcon);

        return view;
    }

    private static class ViewHolder {
        private TextView txtInitTime;
        private TextView txtEndTime;
        private ImageView imgIcon;
        private ImageButton imgBtnConfig;
        private LinearLayout infoContainer;
    }



    /**
     * Reads the clicked view's screen position into a two-int array (x, y) and logs y. It starts
     * no other action.
     */
    public void onClick(View v) {
        int[] locations = new int[2];

        v.getLocationOnScreen(locations);

        int x = locations[0];
        int y = locations[1];

        Log.d("", "Config button y = " + y);
    }

    /**
     * Type 1, and any value other than 2 or 3, gives icon_start. Type 2 gives icon_debate and type
     * 3 gives icon_coffee.
     */
    private void setIconType(int type, ImageView imageview){
        int imageResource = R.drawable.icon_start;
        switch (type) {
            case 1:
                imageResource = R.drawable.icon_start;
                break;
            case 2:
                imageResource = R.drawable.icon_debate;
                break;
            case 3:
                imageResource = R.drawable.icon_coffee;
                break;
        }
        imageview.setImageResource(imageResource);
    }

    public List<SchedulesEvents> getSchedulesEvents() {
        return schedulesEvents;
    }

    /**
     * Replaces the list without notifying; the ListView redraws only after notifyDataSetChanged.
     */
    public void setSchedulesEvents(List<SchedulesEvents> schedulesEvents) {
        this.schedulesEvents = schedulesEvents;
    }
}
