/*
 * Shows schedule notes in a RecyclerView, each card with the event title and the note text. A tap
 * on a card hands that card's ScheduleNotes to the listener given at construction.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleNotes;

import java.util.List;

public class ScheduleNotesAdapter extends RecyclerView.Adapter<ScheduleNotesAdapter.ViewHolder> {

    private Context mContext;
    private List<ScheduleNotes> mScheduleNotes;
    /**
     * May be null; taps are then ignored.
     */
    private ScheduleNotesEventListener mListener;


    public ScheduleNotesAdapter(Context context, List<ScheduleNotes> scheduleNoteses, ScheduleNotesEventListener listener) {
        mContext = context;
        mScheduleNotes = scheduleNoteses;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_schedule_note, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ScheduleNotes scheduleNotes = mScheduleNotes.get(i);
        viewHolder.txtTitle.setText(scheduleNotes.getScheduleEventTitle());
        viewHolder.txtNote.setText(scheduleNotes.getNote());
        // A new listener is set on every bind, so a recycled card always reports the note it
        // currently shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(scheduleNotes);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mScheduleNotes.size();
    }

    /**
     * Receives the ScheduleNotes of the card that was tapped.
     */
    static public interface ScheduleNotesEventListener {
        public void onClick(ScheduleNotes scheduleNotes);
    }

    /**
     * Holds the card's views, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView txtTitle;
        public TextView txtNote;


        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.card_view);
            txtTitle = (TextView) v.findViewById(R.id.txt_title);
            txtNote = (TextView) v.findViewById(R.id.txt_note);
        }
    }
}
