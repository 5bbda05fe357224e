/*
 * Shows one speaker's name, description, photo and the lectures they are linked to. The speaker
 * travels as a Parcelable in the fragment arguments: newInstance stores it, onCreate reads it
 * back, and init fills the views once they exist.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.adapters.SpeakerLecturesAdapter;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.utils.ImageLoaderProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SpeakerDetailsFragment extends RoboFragment {

	/**
	 * Argument key shared by newInstance and onCreate.
	 */
	private static final String ARG_SPEAKER = "speaker";

	@InjectView(R.id.speakers_details_txt_name)
	private TextView txtName;

	@InjectView(R.id.speakers_details_txt_description)
	private TextView txtDescription;

	@InjectView(R.id.speakers_details_img_photo)
	private CircleImageView imgPhoto;

	@InjectView(R.id.speakers_details_list)
	private ListView listView;

	private Speaker speaker;

	private SpeakerLecturesAdapter speakerLecturesAdapter;

	public SpeakerDetailsFragment() {
	}

	/**
	 * Preferred way to build this screen, since the speaker is read only from the arguments.
	 */
	public static SpeakerDetailsFragment newInstance(Speaker speaker) {
		SpeakerDetailsFragment fragment = new SpeakerDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_SPEAKER, speaker);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// Left null when the fragment is created without arguments; init then dereferences it.
			speaker = getArguments().getParcelable(ARG_SPEAKER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_speaker_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		init();
	}

	private void init() {
		txtName.setText(speaker.getName());
		txtDescription.setText(speaker.getDescription());

		// The cropped picture wins when present and non-empty; otherwise the full picture is used.
		// If neither is set, the image view keeps its layout default.
		if(speaker.getPictureCropped() != null && !"".equals(speaker.getPictureCropped())){
			ImageLoaderProvider.load(speaker.getPictureCropped(), imgPhoto);
		} else if (speaker.getPicture() != null && !"".equals(speaker.getPicture())){
			ImageLoaderProvider.load(speaker.getPicture(), imgPhoto);
		}

		// Lectures come from the speaker's ScheduleSpeaker links.
		List<ScheduleSpeaker> lstScheduleSpeaker = speaker.getScheduleSpeakerAA();

		if(lstScheduleSpeaker != null && lstScheduleSpeaker.size() > 0) {
			speakerLecturesAdapter = new SpeakerLecturesAdapter(getActivity(), lstScheduleSpeaker);
			listView.setAdapter(speakerLecturesAdapter);
		} else {
			// With no linked lectures, both the list and its "lectures" label are hidden so no
			// empty section remains.
			listView.setVisibility(View.GONE);
			getView().findViewById(R.id.lbl_lectures).setVisibility(View.GONE);
		}

	}

}
