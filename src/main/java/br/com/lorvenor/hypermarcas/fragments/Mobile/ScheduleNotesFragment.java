/*
 * Lists every stored schedule note in a vertical RecyclerView and opens the note editor for the
 * tapped one. The notes are read again each time the view is created, so the list matches what is
 * stored at that moment.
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
import br.com.lorvenor.hypermarcas.adapters.ScheduleNotesAdapter;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleNotes;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ScheduleNotesFragment extends RoboFragment {

    //region Fields
    @InjectView(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    //endregion

    //region Life cycle of Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_notes, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateScheduleNotes();
    }
    //endregion

    //region Private Methods
    private void populateScheduleNotes() {

        // setHasFixedSize tells the RecyclerView that changes to its items do not change its own
        // size, so it can skip a full layout pass for them.
        mRecyclerView.setHasFixedSize(true);

        // All notes are loaded in one call on the UI thread before the adapter is built.
        List<ScheduleNotes> lstScheduleNotes = ScheduleNotes.getAll();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        ScheduleNotesAdapter mAdapter = new ScheduleNotesAdapter(getActivity(), lstScheduleNotes, new ScheduleNotesAdapter.ScheduleNotesEventListener() {
            @Override
            public void onClick(ScheduleNotes scheduleNotes) {
                // The editor receives the note's event id and title through its public fields
                // rather than an argument bundle; both are set before changeFragment shows it.
                SchedulesWriteNoteFragment SchedulesWriteNoteFragment = new SchedulesWriteNoteFragment();
                SchedulesWriteNoteFragment.mScheduleEventId = scheduleNotes.getScheduleEventId();
                SchedulesWriteNoteFragment.mScheduleEventTitle = scheduleNotes.getScheduleEventTitle();

                ((NavigationActivity) getActivity()).changeFragment(SchedulesWriteNoteFragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }
    //endregion

}
