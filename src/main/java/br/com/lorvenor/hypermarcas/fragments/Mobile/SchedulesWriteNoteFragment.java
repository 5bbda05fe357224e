/*
 * Lets the user write or edit a text note for one schedule event and stores it. The caller sets
 * mScheduleEventId and mScheduleEventTitle before the view is created. onCreateView then loads any
 * existing note for that id, and onViewCreated fills the editor and the title. Save and cancel
 * both hide the keyboard and remove this fragment from the activity's back stack.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleNotes;
import br.com.lorvenor.hypermarcas.utils.AutoResizeTextView;
import br.com.lorvenor.hypermarcas.utils.EditTextUtil;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SchedulesWriteNoteFragment extends RoboFragment {

    @InjectView(R.id.edt_note)
    private EditText edtNote;
    @InjectView(R.id.note_btn_save)
    private Button btnSalvar;
    @InjectView(R.id.note_btn_cancel)
    private Button btnCancelar;
    @InjectView(R.id.note_txt_title)
    private AutoResizeTextView txtTitle;

    private ScheduleNotes note;

    /**
     * Public fields that the caller assigns after construction. They are read from onCreateView
     * onward.
     */
    public int mScheduleEventId;
    public String mScheduleEventTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before inflation, so onViewCreated can fill the editor. null means no note has
        // been stored for this event yet.
        note = ScheduleNotes.getScheduleNotes(mScheduleEventId);
        return inflater.inflate(R.layout.fragment_write_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (note != null && !TextUtils.isEmpty(note.getNote())) {
            edtNote.setText(note.getNote());
        }

        txtTitle.setText(mScheduleEventTitle);

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    private void saveNote() {
        // The first save creates a note tied to the event id and title. Later saves reuse the
        // loaded note and replace only its text, even with an empty string.
        if (note == null) {
            note = new ScheduleNotes();
            note.setScheduleEventId(mScheduleEventId);
            note.setScheduleEventTitle(mScheduleEventTitle);
        }
        note.setNote(edtNote.getText().toString());
        note.save();
        closeScreen();
    }

    private void closeScreen() {
        // Save and cancel both end here.
        EditTextUtil.hiddenKeyboard(getActivity(), edtNote);
        ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
    }
}
