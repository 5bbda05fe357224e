/*
 * Shows one tab page per schedule day, each page listing that day's events sorted by start time.
 * Events come from the map given by the caller, or from an ActiveAndroid query when the map is
 * null. update swaps in new data and shifts the item ids so the FragmentManager builds fresh
 * fragments instead of reusing the old ones. getTabView builds each tab's label from getPageTitle
 * with the middle part enlarged.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.fragments.Mobile.ScheduleEventFragment;

import com.activeandroid.query.Select;

import java.util.HashMap;
import java.util.List;

public class ScheduleFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<Schedules> schedulesList;
    private HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents;
    private Context mContext;
    /**
     * Offset added to every item id; it only grows, so ids from earlier data are never reused.
     */
    private long mBaseId = 0;

    public ScheduleFragmentAdapter(FragmentManager fm, List<Schedules> schedulesList, HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents, Context context) {
        super(fm);
        mFragmentManager = fm;
        mContext = context;
        this.schedulesList = schedulesList;
        this.mapSchedulesEvents = mapSchedulesEvents;
    }

    public void update(List<Schedules> scheduleList, HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents) {
        // Added before the list is replaced: with 3 old days, ids 0 to 2 become 3 to 5, so none
        // match an existing fragment tag.
        mBaseId += getCount();
        this.schedulesList = scheduleList;
        this.mapSchedulesEvents = mapSchedulesEvents;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        Schedules schedules = this.schedulesList.get(i);

        List<SchedulesEvents> schedulesEventses;
        // A null map makes each page read its events from the database by SchedulesId.
        if (mapSchedulesEvents == null) {
            schedulesEventses = new Select().from(SchedulesEvents.class).where("SchedulesId = ?", schedules.getSchedulesId()).execute();
        } else {
            schedulesEventses = mapSchedulesEvents.get(schedules);
        }

        // Called on the event list before it goes to the fragment; its return value is not used.
        SchedulesEvents.getOrderByInitialTime(schedulesEventses);

        return ScheduleEventFragment.newInstance(schedulesEventses, schedules);
    }

    /*
        Lista de Fragmentos
     */
    @Override
    public int getCount() {
        return schedulesList.size();
    }

    /*
    Personaliza o título da Tab
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_custom_tablayout, null);
        TextView tv = (TextView) v.findViewById(R.id.text);

        String text = getPageTitle(position).toString();

        SpannableString s = new SpannableString(text);
        // For titles over 4 characters the text from index 3 up to the last 3 characters is
        // enlarged 1.5 times; in "MON 12 MAR" that is " 12 ". Titles of 4 or fewer characters get
        // an empty span.
        s.setSpan(new RelativeSizeSpan(1.5f), text.length() > 4 ? 3 : 0, text.length() > 4 ? text.length() - 3 : 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(s);
        return v;
    }

    /*
    Método inerente ao título na Tab(Dias da Semana)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        Schedules schedules = schedulesList.get(position);
        // The week title needs at least 3 characters for substring(0, 3), and a non-null week
        // title also needs a non-null month.
        return schedules != null && schedules.getWeekTitle() != null ? schedules.getWeekTitle().substring(0, 3).toUpperCase() + " " + schedules.getDay() + " " + schedules.getMonth().toUpperCase() : "";
    }

    public List<Schedules> getSchedulesList() {
        return schedulesList;
    }

    /**
     * Unlike update, this does not shift mBaseId or notify the pager.
     */
    public void setSchedulesList(List<Schedules> schedulesList) {
        this.schedulesList = schedulesList;
    }

    @Override
    public long getItemId(int position) {
        // Each update() gives new ids, so pages get new fragment tags and are rebuilt.
        return mBaseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE together with the new ids from update makes the pager drop all old pages.
        return POSITION_NONE;
    }

}
