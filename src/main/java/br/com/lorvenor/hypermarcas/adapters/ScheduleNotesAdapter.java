/*
 * Shows schedule notes in a RecyclerView, one card per note with the event title and the note
 * text. A tap on a card is passed to the listener given at construction. Each holder looks up its
 * views once, and each bind fills them from the note at that position.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleNotes;

import java.util.List;

public class ScheduleNotesAdapter extends RecyclerView.Adapter<ScheduleNotesAdapter.ViewHolder>
{
    private List<ScheduleNotes> mScheduleNotes;
    private Context             mContext;
    /**
     * May be null, in which case taps are ignored.
     */
    private ScheduleNotesEventListener mListener;

    public static interface ScheduleNotesEventListener
    {
        public void onClick(ScheduleNotes note);
    }

    public ScheduleNotesAdapter(Context context, List<ScheduleNotes> scheduleNotes, ScheduleNotesEventListener listener)
    {
        mContext       = context;
        mScheduleNotes = scheduleNotes;
        mListener      = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule_note, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Captured as final so the click listener below reports this row's note.
        final ScheduleNotes scheduleNotes = mScheduleNotes.get(position);

        holder.txtTitle.setText(scheduleNotes.getScheduleEventTitle());
        holder.txtNote.setText(scheduleNotes.getNote());

        // The listener is set again on every bind, so a recycled holder reports the note it now
        // shows, not the one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                if (mListener != null) mListener.onClick(scheduleNotes);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        return mScheduleNotes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View     layout;
        public TextView txtTitle;
        public TextView txtNote;

        public ViewHolder(View v)
        {

            super(v);
            // Clicks are attached to the view with id card_view, not to the whole row.
            layout   = v.findViewById(R.id.card_view);
            txtTitle = (TextView)v.findViewById(R.id.txt_title);
            txtNote  = (TextView) v.findViewById(R.id.txt_note);
        }
    }
}
