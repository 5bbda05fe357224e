/*
 * Shows the details of one schedule event. onCreateView reloads the event from the ActiveAndroid
 * database using the id of the parcel it was given. onViewCreated then fills the title,
 * description, time, date, address and speaker cards, hiding any card that has nothing to show.
 * Buttons toggle and save the favorite flag, start turn-by-turn navigation to the venue, and pass
 * the event to other screens for notes, questions and rating. currentScheduleEvent is set once in
 * onCreateView and read by every handler. If no row matches, onViewCreated leaves the inflated
 * views as they are and wires no listeners.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.entities.Navigation.Auditorium;
import br.com.lorvenor.anpocs.entities.Navigation.Navigation;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesContents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.ui.Mobile.ScheduleModeratorItem;
import br.com.lorvenor.anpocs.utils.AutoResizeTextView;

import com.activeandroid.query.Select;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SchedulesDetailFragment extends RoboFragment {
	/**
	 * Argument key for a parcelable SchedulesEvents; onCreateView reads getArguments() and the
	 * parcel without null checks, so callers must always set it.
	 */
	public static final String ARG_SCHEDULE_EVENT = "ARG_SCHEDULE_EVENT";

	@InjectView(R.id.layout_tools_send_question)
	private View layoutToolsSendQuestion;

	@InjectView(R.id.layout_tools_note)
	private View layoutToolsNote;

	@InjectView(R.id.layout_tools_rating)
	private View layoutToolsRating;

	@InjectView(R.id.lbl_schedule_full_date)
	private TextView txtDate;

	@InjectView(R.id.txt_schedule_time)
	private TextView txtTime;

	@InjectView(R.id.schedule_detail_txt_address)
	private TextView txtAddress;

	@InjectView(R.id.schedule_detail_txt_schedule_title)
	private AutoResizeTextView txtScheduleTitle;

	@InjectView(R.id.schedule_detail_txt_description)
	private TextView txtDescription;

	@InjectView(R.id.img_expand_description)
	private ImageView imgExpandDescription;

	@InjectView(R.id.layout_schedule_speakers_list)
	private LinearLayout layoutSpeakers;

    @InjectView(R.id.bt_favorite)
    private Button btFavorite;

    @InjectView(R.id.bt_navegar)
    private Button btNavegar;

    @InjectView(R.id.card_view_address)
    private CardView cardAddress;

    @InjectView(R.id.card_view_speakers)
    private CardView cardSpeakers;

    @InjectView(R.id.card_view_description)
    private CardView cardDescription;

	private ProgressDialog progressDialog;

	/**
	 * The database copy of the event, or null when no row has the parceled id. The helper methods
	 * below dereference it freely, which holds because they are only wired up inside the non-null
	 * branch of onViewCreated.
	 */
	private SchedulesEvents currentScheduleEvent;

	public SchedulesDetailFragment() {
		// Required empty public constructor
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parceled event supplies only its id; the line below replaces it with the stored row,
        // so the relations read later and each favorite save go through the database object.
        currentScheduleEvent = getArguments().getParcelable(ARG_SCHEDULE_EVENT);
        currentScheduleEvent = new Select().from(SchedulesEvents.class).where("id = ? ", currentScheduleEvent.getId()).executeSingle();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super must run first, because RoboFragment's onViewCreated is where the @InjectView
        // fields used below get injected.
        super.onViewCreated(view, savedInstanceState);

        if (currentScheduleEvent != null) {

            Auditorium auditorium = currentScheduleEvent.getAuditoriumAA();

            Navigation navigation = null;
            // navigation stays null when no auditorium is linked, and the address card is then
            // hidden, so auditorium is only dereferenced further down when navigation is non-null.
            if (auditorium != null) navigation = auditorium.getNavigationAA();

            // Cleared because the loop below builds the description by appending.
            txtDescription.setText("");

            updateFavoriteButton();

            btFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flip the flag, persist it to the row, then refresh the label, in that order
                    // so the button always matches what was saved.
                    currentScheduleEvent.setFavorite(!currentScheduleEvent.isFavorite());
                    currentScheduleEvent.save();
                    updateFavoriteButton();
                }
            });

            // The expand arrow stays hidden unless at least one non-empty title or content gets
            // appended below.
            imgExpandDescription.setVisibility(View.GONE);

            // Each content adds a Large-styled title and a Small-styled body framed by blank
            // lines; an entry whose title and content are both empty adds nothing. For example,
            // content "Abc" becomes "\r\n\r\nAbc\r\n\r\n", 11 characters, and the span covers 0 to
            // 11.
            if (currentScheduleEvent.getSchedulesContentAA() != null && currentScheduleEvent.getSchedulesContentAA().size() > 0) {
                for (SchedulesContents contentsTmp : currentScheduleEvent.getSchedulesContentAA()) {
                    if (!TextUtils.isEmpty(contentsTmp.getTitle())) {
                        String title = contentsTmp.getTitle();
                        SpannableString spannableTitle = new SpannableString(title);
                        spannableTitle.setSpan(new TextAppearanceSpan(getActivity(), R.style.TextAppearance_AppCompat_Large), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtDescription.append(spannableTitle);
                        imgExpandDescription.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(contentsTmp.getContent())) {
                        String content = "\r\n\r\n" + contentsTmp.getContent() + "\r\n\r\n";
                        SpannableString spannableContent = new SpannableString(content);
                        spannableContent.setSpan(new TextAppearanceSpan(getActivity(), R.style.TextAppearance_AppCompat_Small), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtDescription.append(spannableContent);
                        imgExpandDescription.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                cardDescription.setVisibility(View.GONE);
            }

            // This catches what the else above cannot: a non-empty content list whose entries are
            // all blank still leaves the description empty, so the card is hidden here too.
            if (TextUtils.isEmpty(txtDescription.getText())) {
                getView().findViewById(R.id.card_view_description).setVisibility(View.GONE);
            }

            txtScheduleTitle.setText(currentScheduleEvent.getTitle());

            // The tag holds the toggle state, where "expand" means currently collapsed. One click
            // removes the line limit and the ellipsis; the next restores two lines ending in an
            // ellipsis and swaps the icon back.
            imgExpandDescription.setTag("expand");
            imgExpandDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgExpandDescription.getTag().equals("expand")) {
                        txtDescription.setMaxLines(Integer.MAX_VALUE);
                        imgExpandDescription.setTag("collapse");
                        imgExpandDescription.setImageResource(R.drawable.seta_up_text);
                        txtDescription.setEllipsize(null);
                        txtDescription.invalidate();
                    } else {
                        imgExpandDescription.setTag("expand");
                        txtDescription.setMaxLines(2);
                        imgExpandDescription.setImageResource(R.drawable.tres_pontos);
                        txtDescription.setEllipsize(TextUtils.TruncateAt.END);
                        txtDescription.invalidate();
                    }
                }
            });

            // Shows the start and end time joined as "start - end", using the getters' strings as
            // stored.
            txtTime.setText(currentScheduleEvent.getInitTime() + " - " + currentScheduleEvent.getEndTime());

            Schedules schedule = currentScheduleEvent.getScheduleAA();

            // Builds a Portuguese date such as weekday, day "de" month "de" year; with no linked
            // schedule the date view keeps its layout text.
            if (schedule != null)
                txtDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());

            if (navigation == null)
                getView().findViewById(R.id.card_view_address).setVisibility(View.GONE);
            else {
                txtAddress.setVisibility(View.VISIBLE);

                // auditorium is non-null here because navigation can only have come from it.
                txtAddress.setText(auditorium.getTitle() + " - " + navigation.getTitle() + "\n\n" + navigation.getAddress());

                // The navigate button works only when both coordinates exist; otherwise it is
                // hidden while the address text stays.
                if (navigation.getLatitude() != null && navigation.getLongitude() != null) {
                    // A final copy is needed because the anonymous listener cannot capture the
                    // reassigned local navigation.
                    final Navigation destination = navigation;

                    btNavegar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The google.navigation URI with q=lat,lng asks a maps app to start
                            // directions to those coordinates.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + destination.getLatitude() + "," + destination.getLongitude()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    });
                } else
                    btNavegar.setVisibility(View.GONE);
            }

            // isEmpty is called without a null check, so this accessor must return a list.
            List<ScheduleSpeaker> scheduleSpeakers = currentScheduleEvent.getScheduleSpeakersAA();

            if (scheduleSpeakers.isEmpty())
                getView().findViewById(R.id.card_view_speakers).setVisibility(View.GONE);
            else {
                // Existing rows are removed first so rebuilding the list does not duplicate
                // speakers.
                layoutSpeakers.removeAllViews();

                LinearLayout scheduleModeratorGroup = null;

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                String lastPerformance = null;

                // Consecutive speakers with an equal performance share one group view. The test
                // before the group check drops the current group when either performance is
                // non-null and they differ, comparing null-safely. Example: "A","A",null,null,"B"
                // gives groups [A,A], [null,null], [B]; "A","B","A" gives three groups, since only
                // neighbours are compared.
                for (ScheduleSpeaker scheduleSpeaker : scheduleSpeakers) {
                    // Each row looks up its Speaker by IdSpeaker; the result may be null, and an
                    // item is still created for it.
                    Speaker speaker = new Select().from(Speaker.class).where("IdSpeaker = ?", scheduleSpeaker.getIdSpeaker()).executeSingle();

                    // Start a new group whenever the performance changes
                    if ((scheduleSpeaker.getPerformance() != null || lastPerformance != null) && (scheduleSpeaker.getPerformance() == null || !scheduleSpeaker.getPerformance().equals(lastPerformance)))
                        scheduleModeratorGroup = null;

                    if (scheduleModeratorGroup == null) {
                        // A new group is inflated without a parent and added to the list; its
                        // performance label is only filled when the performance is non-empty.
                        scheduleModeratorGroup = (LinearLayout) inflater.inflate(R.layout.row_schedule_moderator_group, null);
                        layoutSpeakers.addView(scheduleModeratorGroup);

                        if (!TextUtils.isEmpty(scheduleSpeaker.getPerformance())) {
                            TextView lblPerformance = (TextView) scheduleModeratorGroup.findViewById(R.id.lbl_schedule_performance);
                            lblPerformance.setText(scheduleSpeaker.getPerformance());
                        }
                    }

                    ScheduleModeratorItem linearLayout = new ScheduleModeratorItem(getActivity(), null, speaker);

                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The speaker is read back from the clicked item rather than captured
                            // from the loop.
                            Speaker speaker = ((ScheduleModeratorItem) v).speaker;
                            ((NavigationActivity) getActivity()).changeFragment(SpeakerDetailsFragment.newInstance(speaker));
                        }
                    });
                    scheduleModeratorGroup.addView(linearLayout);

                    // The list is shown once any speaker resolves; if none does, it keeps the
                    // visibility set in the layout.
                    if (speaker != null)
                        layoutSpeakers.setVisibility(View.VISIBLE);

                    // Recorded after adding the item, so the next row is compared against this
                    // one's performance.
                    lastPerformance = scheduleSpeaker.getPerformance();
                }

            }

            // Questions and rating are offered only when their flag equals exactly 1, and any
            // other value hides the tool; the note tool is always wired.
            if (currentScheduleEvent.getEnableQuestion() == 1) {
                layoutToolsSendQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendQuestion();
                    }
                });
            } else {
                layoutToolsSendQuestion.setVisibility(View.GONE);
            }

            layoutToolsNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeNote();
                }
            });

            if (currentScheduleEvent.getEnableRating() == 1) {
                layoutToolsRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rateEvent();
                    }
                });
            } else {
                layoutToolsRating.setVisibility(View.GONE);
            }

        }
    }

	private void writeNote() {
		SchedulesWriteNoteFragment writeNoteFragment = new SchedulesWriteNoteFragment();
		// The event id and title are handed over by setting the fragment's fields directly, not
		// through an arguments Bundle.
		writeNoteFragment.mScheduleEventId = currentScheduleEvent.getSchedulesEventsId();
		writeNoteFragment.mScheduleEventTitle = currentScheduleEvent.getTitle();
		((NavigationActivity) getActivity()).changeFragment(writeNoteFragment);
	}

    private void updateFavoriteButton() {
        // Called at setup and after each toggle so the label follows the favorite flag.
        if (currentScheduleEvent.isFavorite()) btFavorite.setText(R.string.schedule_button_favorite_remove);
        else btFavorite.setText(R.string.schedule_button_favorite_add);
    }

	/**
	 * Opens the question screen as a dialog under a fixed tag, passing the whole event under the
	 * key "SchedulesEvent".
	 */
	private void sendQuestion() {
		NewLectureQuestionFragment lectureQuestionFragment = new NewLectureQuestionFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("SchedulesEvent", currentScheduleEvent);
		lectureQuestionFragment.setArguments(bundle);
		lectureQuestionFragment.show(((NavigationActivity) getActivity()).getSupportFragmentManager(), "NewLectureQuestionFragment");
	}

	/**
	 * Unlike sendQuestion, this replaces the current screen through NavigationActivity, using the
	 * same "SchedulesEvent" key.
	 */
	private void rateEvent() {
		LectureFragment lectureFragment = new LectureFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("SchedulesEvent", currentScheduleEvent);
		lectureFragment.setArguments(bundle);

		((NavigationActivity) getActivity()).changeFragment(lectureFragment);
	}
}
