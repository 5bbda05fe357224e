/*
 * Lets the user write or edit a personal note for one schedule event. The host sets
 * mScheduleEventId and mScheduleEventTitle before the view is created. onCreateView loads any
 * existing note for that id, and onViewCreated pre-fills the editor with it. Save creates the note
 * if none existed, stores the text and closes the screen; cancel closes without saving.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleNotes;
import br.com.lorvenor.anpocs.utils.AutoResizeTextView;
import br.com.lorvenor.anpocs.utils.EditTextUtil;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SchedulesWriteNoteFragment extends RoboFragment {

	@InjectView(R.id.note_txt_title)
	private AutoResizeTextView txtTitle;

	@InjectView(R.id.edt_note)
	private EditText edtNote;

	@InjectView(R.id.note_btn_save)
	private Button btnSalvar;

	@InjectView(R.id.note_btn_cancel)
	private Button btnCancelar;

	/**
	 * Must be set before onCreateView, since the stored note is looked up by this id there.
	 */
	public int mScheduleEventId;

	/**
	 * Shown as the heading and stored on a newly created note.
	 */
	public String mScheduleEventTitle;

	private ScheduleNotes note;

	public SchedulesWriteNoteFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// A null result means no note exists yet; saveNote then creates one.
		note = ScheduleNotes.getScheduleNotes(mScheduleEventId);

		return inflater.inflate(R.layout.fragment_write_note, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if(note != null && !TextUtils.isEmpty(note.getNote()))
			edtNote.setText(note.getNote());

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
		// Only a new note receives the event id and title; an existing note keeps its own and only
		// its text is replaced.
		if(note == null){
			note = new ScheduleNotes();
			note.setScheduleEventId(mScheduleEventId);
			note.setScheduleEventTitle(mScheduleEventTitle);
		}

		// The text is saved as typed, so clearing the field stores an empty note rather than
		// deleting it.
		note.setNote(edtNote.getText().toString());
		note.save();

		closeScreen();
	}

	/**
	 * Hides the keyboard, then asks the host to drop this fragment; the cast requires the host
	 * activity to be a NavigationActivity.
	 */
	private void closeScreen() {
		EditTextUtil.hiddenKeyboard(getActivity(), edtNote);
		((NavigationActivity) getActivity()).removeFragmentFromBackStack(SchedulesWriteNoteFragment.this);
	}
}
