/*
 * Turns a list of Schedules into swipeable pager pages, one ScheduleEventFragment per schedule,
 * and builds tab views labelled from each schedule's week title, day and month. A page's events
 * come from mapSchedulesEvents when one is given, otherwise from a database query by schedule id.
 * update() swaps in new data, removes the old page fragments and notifies the pager. getItemId and
 * getItemPosition together make the pager rebuild every page instead of reusing old ones.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.fragments.Mobile.ScheduleEventFragment;

import com.activeandroid.query.Select;

import java.util.HashMap;
import java.util.List;

public class ScheduleFragmentAdapter extends FragmentPagerAdapter
{
    /**
     * Kept so update() can open its own transaction to remove the old pages.
     */
    private FragmentManager mFragmentManager;

    private List<Schedules>                          schedulesList;
    private HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents;

    private Context mContext;

    /**
     * Offset added to every page id. It only grows, by the previous page count on each update().
     */
    private long generation;

    public ScheduleFragmentAdapter(FragmentManager fm, final List<Schedules> schedulesList, HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents, Context context)
    {
        super(fm);

        mFragmentManager = fm;

        mContext = context;

        this.schedulesList       = schedulesList;
        this.mapSchedulesEvents = mapSchedulesEvents;
    }

    public void update(List<Schedules> schedulesList, HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents)
    {
        // New page ids (getItemId) keep the pager from finding an old page again by its tag,
        // also one it had detached, which getFragments() does not hold.
        generation += getCount();
        this.schedulesList       = schedulesList;
        this.mapSchedulesEvents = mapSchedulesEvents;

        // The attached old pages are removed.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Every fragment the manager lists is removed, whether or not this adapter created it.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        // Runs at once, so the old pages are gone before notifyDataSetChanged makes the pager ask
        // for new ones.
        transaction.commitNowAllowingStateLoss();

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i)
    {
        Schedules schedules       = schedulesList.get(i);
        List<SchedulesEvents> eventList = null;

        // A null map means events are loaded from the database for each page, on every getItem
        // call.
        if (mapSchedulesEvents == null)
        {
            eventList = new Select().from(SchedulesEvents.class).where("SchedulesId = ?", schedules.getSchedulesId()).execute();
        }
        else
        {
            // With a map, a schedule that is not a key gives a null event list.
            eventList = mapSchedulesEvents.get(schedules);
        }

        SchedulesEvents.getOrderByInitialTime(eventList);

        ScheduleEventFragment fragment = ScheduleEventFragment.newInstance(eventList,schedules);

        return fragment;
    }

    @Override
    public long getItemId(int position)
    {
        return generation + position;
    }

    @Override
    public int getCount()
    {
        return schedulesList.size();
    }

    public View getTabView(int position)
    {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_custom_tablayout, null);
        TextView tv = (TextView) v.findViewById(R.id.text);

        String text = getPageTitle(position).toString();

        SpannableString s = new SpannableString(text);

        // Enlarges the middle of the title by 1.5, leaving three characters at each end. For "MON
        // 12 MAR" (10 chars) the span runs from 3 to 7, the " 12 " part. Titles of four characters
        // or fewer get an empty 0 to 0 span.
        s.setSpan(new RelativeSizeSpan(1.5f), text.length() > 4 ? 3 : 0, text.length() > 4 ? text.length() - 3 : 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setText(s);

        return v;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        Schedules schedules = schedulesList.get(position);

        if (schedules != null && schedules.getWeekTitle() != null)
        {
            // The week title needs at least three characters for substring(0, 3). Week title
            // "Monday", day 12 and month "Mar" give "MON 12 MAR".
            return schedules.getWeekTitle().substring(0, 3).toUpperCase() + " " + schedules.getDay() + " "
                    + schedules.getMonth().toUpperCase();
        }
        else
        {
            return "";
        }
    }

    public List<Schedules> getSchedulesList()
    {
        return schedulesList;
    }

    /**
     * Replaces only the list. The generation, the map and the existing pages stay as they are
     * until the pager is notified.
     */
    public void setSchedulesList(List<Schedules> schedulesList)
    {
        this.schedulesList = schedulesList;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Reporting every page as gone makes notifyDataSetChanged drop all pages and call getItem
        // again for each position.
        return POSITION_NONE;
    }
}
