/*
 * Shows one speaker's name, description and photo, plus the lectures linked to that speaker.
 * newInstance places the Speaker in the fragment arguments as a Parcelable, onCreate reads it back
 * into a field, and onViewCreated fills the injected views from that field through init.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.SpeakerLecturesAdapter;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.utils.ImageLoaderProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SpeakerDetailsFragment extends RoboFragment {
    @InjectView(R.id.speakers_details_txt_name)         private TextView txtName;
    @InjectView(R.id.speakers_details_txt_description)  private TextView txtDescription;
    @InjectView(R.id.speakers_details_list)             private ListView listView;
    @InjectView(R.id.speakers_details_img_photo)        private CircleImageView imgPhoto;
    /**
     * Arguments key shared by newInstance and onCreate.
     */
    private static final String ARG_SPEAKER = "speaker";
    private Speaker speaker;

    private SpeakerLecturesAdapter speakerLecturesAdapter;


    /**
     * Passing the speaker through the arguments Bundle lets onCreate find it again when the
     * fragment is recreated.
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
            speaker = getArguments().getParcelable(ARG_SPEAKER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_speaker_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init(){

        txtName.setText(speaker.getName());
        txtDescription.setText(speaker.getDescription());

        // The cropped picture is preferred. The full picture is loaded only when the cropped one
        // is null or empty, and if both are missing the image view keeps its layout default.
        if(speaker.getPictureCropped() != null && !speaker.getPictureCropped().isEmpty()) {
            ImageLoaderProvider.load(speaker.getPictureCropped(), imgPhoto);
        }else if(speaker.getPicture() != null && !speaker.getPicture().isEmpty()){
            ImageLoaderProvider.load(speaker.getPicture(), imgPhoto);
        }

        // With no linked ScheduleSpeaker rows, both the list and its lectures label are hidden.
        // Otherwise the adapter lists each linked row.
        List<ScheduleSpeaker> lstScheduleSpeaker = speaker.getScheduleSpeakerAA();
        if(lstScheduleSpeaker != null && lstScheduleSpeaker.size() > 0){
            speakerLecturesAdapter = new SpeakerLecturesAdapter(getActivity(), lstScheduleSpeaker);
            listView.setAdapter(speakerLecturesAdapter);
        }else{
            listView.setVisibility(View.GONE);
            getView().findViewById(R.id.lbl_lectures).setVisibility(View.GONE);
        }

    }
}
