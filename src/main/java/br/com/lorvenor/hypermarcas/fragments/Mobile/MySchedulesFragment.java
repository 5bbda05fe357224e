/*
 * Lists the schedule events stored as favorites in a RecyclerView. A tap opens
 * SchedulesDetailFragment for the chosen event through the NavigationActivity.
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
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MySchedulesFragment extends RoboFragment {

    @InjectView(R.id.recyclerView) private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_schedules, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateSchedules();

    }

    private void populateSchedules() {

        // Fixed size means adapter content changes don't resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        // The favorites are read once when the view is created; later changes are not shown until
        // the view is rebuilt.
        List<SchedulesEvents> schedulesEventsList = SchedulesEvents.getFavorites();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // The listener receives the SchedulesEvents object itself, not a position, and hands it
        // straight to the detail fragment.
        HypermarcasScheduleAdapter mAdapter = new HypermarcasScheduleAdapter(getActivity(), schedulesEventsList, new HypermarcasScheduleAdapter.SchedulesEventListener() {
            @Override
            public void onClick(SchedulesEvents schedulesEvents) {

                SchedulesDetailFragment schedulesDetailFragment = new SchedulesDetailFragment();
                schedulesDetailFragment.setArguments(new Bundle());
                // The detail fragment expects the event as a Parcelable under the
                // "ARG_SCHEDULE_EVENT" key.
                schedulesDetailFragment.getArguments().putParcelable("ARG_SCHEDULE_EVENT",schedulesEvents);

                ((NavigationActivity) getActivity()).changeFragment(schedulesDetailFragment);

            }
        });

        mRecyclerView.setAdapter(mAdapter);


    }


}
