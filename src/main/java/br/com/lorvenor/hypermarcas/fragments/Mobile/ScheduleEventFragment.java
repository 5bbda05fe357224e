/*
 * Shows a schedule's events in a vertical RecyclerView and opens a detail screen for the tapped
 * event. newInstance packs the events and the schedule into the argument bundle as Parcelables,
 * onCreate unpacks them into fields, and onViewCreated builds the list from those fields. The
 * fragment must therefore be created through newInstance, or the list has no events.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.HypermarcasScheduleAdapter;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ScheduleEventFragment extends RoboFragment {

    //region Fields
    @InjectView(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    /**
     * Filled from the arguments in onCreate; both fields stay null when the fragment has no
     * arguments.
     */
    private List<SchedulesEvents> eventList;
    private Schedules schedule;


    /**
     * Argument keys shared by newInstance and onCreate, so both must use the same constants.
     */
    private static final String ARG_EVENTS = "events";
    private static final String ARG_SCHEDULE = "schedule";
    //endregion

    //region Life cycle of Fragment

    public static ScheduleEventFragment newInstance(List<SchedulesEvents> eventList, Schedules schedule) {

        // A null or empty list falls back to the schedule's own events, so schedule must not be
        // null in that case; for example, newInstance(null, s) shows s.getSchedulesEventsAA().
        eventList = (eventList == null || eventList.isEmpty()) ? schedule.getSchedulesEventsAA() : eventList;

        ScheduleEventFragment fragment = new ScheduleEventFragment();
        // putParcelableArrayList takes an ArrayList, so the events are copied into one whatever
        // List type was passed.
        ArrayList<SchedulesEvents> eventArray = new ArrayList<>();
        eventArray.addAll(eventList);

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_EVENTS, eventArray);
        args.putParcelable(ARG_SCHEDULE, schedule);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, and the state then comes
     * back from the saved arguments read in onCreate.
     */
    public ScheduleEventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventList = getArguments().getParcelableArrayList(ARG_EVENTS);
            schedule = getArguments().getParcelable(ARG_SCHEDULE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_event_recyclerview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();

    }
    //endregion

    //region Private Methods

    private void initListView() {

        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A tap builds a SchedulesDetailFragment with the tapped event in its arguments under
        // ARG_SCHEDULE_EVENT and hands it to the host, which must be a NavigationActivity for the
        // cast to succeed.
        final HypermarcasScheduleAdapter mAdapter = new HypermarcasScheduleAdapter(getActivity(), eventList, new HypermarcasScheduleAdapter.SchedulesEventListener() {
            @Override
            public void onClick(SchedulesEvents schedulesEvent) {
                SchedulesDetailFragment schedulesDetailFragment = new SchedulesDetailFragment();
                schedulesDetailFragment.setArguments(new Bundle());
                schedulesDetailFragment.getArguments().putParcelable("ARG_SCHEDULE_EVENT",schedulesEvent);
                ((NavigationActivity) getActivity()).changeFragment(schedulesDetailFragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    //endregion

}
