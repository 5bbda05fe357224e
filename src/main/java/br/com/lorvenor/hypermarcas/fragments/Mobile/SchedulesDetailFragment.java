/*
 * Shows the details of one scheduled event. The event arrives as a parcel in the fragment
 * arguments, and its id is used to reload the stored row through ActiveAndroid. onViewCreated then
 * fills in the date, time, title, description, address, speakers and tool actions, and hides any
 * section that has no data. onCreateView must run first, because it sets currentScheduleEvent,
 * which every listener and helper reads later. Toggling the favorite writes back to the database.
 * The note, question and rating actions open other fragments through NavigationActivity, so the
 * host activity must be that type.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.entities.Navigation.Auditorium;
import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.ui.Mobile.ScheduleModeratorItem;
import br.com.lorvenor.hypermarcas.utils.AutoResizeTextView;

import com.activeandroid.query.Select;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Expects an argument bundle holding a SchedulesEvents parcel under ARG_SCHEDULE_EVENT; without
 * one, onCreateView throws a NullPointerException.
 */
public class SchedulesDetailFragment extends RoboFragment {
    public static final String ARG_SCHEDULE_EVENT = "ARG_SCHEDULE_EVENT";

    @InjectView(R.id.lbl_schedule_full_date)
    private TextView txtDate;
    
    @InjectView(R.id.card_view_address)
    private CardView cardAddress;

    @InjectView(R.id.schedule_detail_txt_address)
    private TextView txtAddress;

    @InjectView(R.id.bt_navegar)
    private Button btNavegar;
    
    @InjectView(R.id.card_view_description)
    private CardView cardDescription;

    @InjectView(R.id.schedule_detail_txt_description)
    private TextView txtDescription;

    @InjectView(R.id.schedule_detail_txt_schedule_title)
    private AutoResizeTextView txtScheduleTitle;
    @InjectView(R.id.txt_schedule_time)
    private TextView txtTime;

    @InjectView(R.id.bt_favorite)
    private Button btFavorite;
    @InjectView(R.id.layout_tools_send_question)
    private View layoutToolsSendQuestion;
    @InjectView(R.id.layout_tools_note)
    private View layoutToolsNote;
    @InjectView(R.id.layout_tools_rating)
    private View layoutToolsRating;

    @InjectView(R.id.card_view_speakers)
    private CardView cardSpeakers;

    @InjectView(R.id.layout_schedule_speakers_list)
    private LinearLayout layoutSpeakers;

    @InjectView(R.id.img_expand_description)
    private ImageView imgExpandDescription;

    private ProgressDialog progressDialog;

    /**
     * Holds the database row, not the parceled copy, and stays null when no row matches the id;
     * all click listeners and helpers read and modify this one instance.
     */
    private SchedulesEvents currentScheduleEvent;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentScheduleEvent = getArguments().getParcelable(ARG_SCHEDULE_EVENT);
        // The parceled copy is used only for its id; every field shown afterwards comes from the
        // stored row found with that id.
        currentScheduleEvent = new Select()
                .from(SchedulesEvents.class).where("id = ? ", currentScheduleEvent.getId())
                .executeSingle();
        return inflater.inflate(R.layout.fragment_schedule_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no row was found, nothing below runs: the inflated layout keeps its defaults and no
        // listener is attached.
        if (currentScheduleEvent != null) {

            Auditorium auditorium = currentScheduleEvent.getAuditoriumAA();
            Navigation navigation = null;

            if (auditorium != null) {
                navigation = auditorium.getNavigationAA();
            }

            // Cleared first because the content loop below only appends to it.
            txtDescription.setText("");

            // The label is set once here to match the stored flag; each click then flips the flag,
            // saves the row and refreshes the label in that order.
            updateFavoriteButton();
            btFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentScheduleEvent.setFavorite(!currentScheduleEvent.isFavorite());
                    currentScheduleEvent.save();
                    updateFavoriteButton();
                }
            });

            // The expand arrow stays hidden unless at least one non-empty title or content is
            // appended below.
            imgExpandDescription.setVisibility(View.GONE);
            if (currentScheduleEvent.getSchedulesContentAA() != null
                    && currentScheduleEvent.getSchedulesContentAA().size() > 0) {

                // Each entry adds its title in the large style, then its content in the small
                // style wrapped in blank lines; for example, title A and content B add "A"
                // followed by "\r\n\r\nB\r\n\r\n".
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

            // Also hides the card when the list is non-empty but every entry has an empty title
            // and content.
            if (TextUtils.isEmpty(txtDescription.getText())){
                getView().findViewById(R.id.card_view_description).setVisibility(View.GONE);
            }

            txtScheduleTitle.setText(currentScheduleEvent.getTitle());

            // The tag records the current state, and "expand" means the text is collapsed. A click
            // either removes the line limit and ellipsis, or restores two lines with an ending
            // ellipsis and the dots icon.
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

            txtTime.setText(currentScheduleEvent.getInitTime() + " - " + currentScheduleEvent.getEndTime());
            Schedules schedule = currentScheduleEvent.getScheduleAA();
            if (schedule != null) {
                // Produces text of the form "week title, day de month de year" from the fields of
                // the parent schedule.
                txtDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());
            }

            // navigation is only ever taken from a non-null auditorium, so in the else branch
            // auditorium.getTitle() has a value to read.
            if (navigation == null) {
                getView().findViewById(R.id.card_view_address).setVisibility(View.GONE);
            } else {
                txtAddress.setVisibility(View.VISIBLE);
                txtAddress.setText(auditorium.getTitle() + " - "
                        + navigation.getTitle() + "\n\n"
                        + navigation.getAddress());

                if (navigation.getLatitude() != null && navigation.getLongitude() != null) {
                    // Copied into a final local so the anonymous listener can capture it.
                    final Navigation destination = navigation;
                    btNavegar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a google.navigation URI with the coordinates joined by a
                            // comma, e.g. q=-23.5,-46.6, for whatever app handles that scheme.
                            Intent intent = new Intent(
                                    android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + destination.getLatitude() + "," + destination.getLongitude()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    btNavegar.setVisibility(View.GONE);
                }
            }

            List<ScheduleSpeaker> scheduleSpeakers = currentScheduleEvent.getScheduleSpeakersAA();

            if (scheduleSpeakers.isEmpty()) {
                getView().findViewById(R.id.card_view_speakers).setVisibility(View.GONE);
            } else {
                // Removes any earlier rows so that building the list again does not duplicate
                // speakers.
                layoutSpeakers.removeAllViews();
                LinearLayout scheduleModeratorGroup = null;

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                String lastPerformance = null;
                // Groups consecutive speakers by performance: a new group view starts whenever a
                // speaker's performance differs from the previous one's, and two nulls count as
                // equal. For example, performances X, X, null, Y give three groups: X with two
                // speakers, an unlabeled group, and Y.
                for (ScheduleSpeaker scheduleSpeaker : scheduleSpeakers) {
                    // Looks up the full speaker by IdSpeaker; when no row matches, speaker is null
                    // but an item is still added for it.
                    Speaker speaker = new Select().from(Speaker.class).where("IdSpeaker = ?", scheduleSpeaker.getIdSpeaker()).executeSingle();

                    if (scheduleSpeaker.getPerformance() == null && lastPerformance == null
                    || scheduleSpeaker.getPerformance() != null &&scheduleSpeaker.getPerformance().equals(lastPerformance)) {
                        // same performance as the previous speaker: keep adding to the current group
                    } else {
                        scheduleModeratorGroup = null;
                    }

                    if (scheduleModeratorGroup == null) {
                        scheduleModeratorGroup = (LinearLayout) inflater.inflate(R.layout.row_schedule_moderator_group, null);
                        layoutSpeakers.addView(scheduleModeratorGroup);
                        // The group label is set only for a non-empty performance; otherwise the
                        // label keeps whatever the row layout defines.
                        if (!TextUtils.isEmpty(scheduleSpeaker.getPerformance())) {
                            TextView lblPerformance = (TextView) scheduleModeratorGroup.findViewById(R.id.lbl_schedule_performance);
                            lblPerformance.setText(scheduleSpeaker.getPerformance());
                        }
                    }

                    LinearLayout linearLayout = new ScheduleModeratorItem(getActivity(), null, speaker);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the speaker from the clicked item rather than the loop
                            // variable, so each listener opens the details of its own speaker.
                            Speaker speaker =  ((ScheduleModeratorItem)v).speaker;
                            ((NavigationActivity)getActivity()).changeFragment(SpeakerDetailsFragment.newInstance(speaker));
                        }
                    });
                    scheduleModeratorGroup.addView(linearLayout);
                    // The list container is made visible once at least one speaker row resolved;
                    // with none resolved, it keeps its layout visibility.
                    if (speaker != null) {
                        layoutSpeakers.setVisibility(View.VISIBLE);
                    }

                    lastPerformance = scheduleSpeaker.getPerformance();
                }
            }

            // Only a flag value of exactly 1 enables asking questions; any other value hides the
            // tool.
            if (currentScheduleEvent.getEnableQuestion() == 1) {
                layoutToolsSendQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendQuestion();
                    }
                });
            } else {
                layoutToolsSendQuestion.setVisibility(View.GONE);
            }

            layoutToolsNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writeNote();
                }
            });

            // Same rule as questions: rating is offered only when the flag equals 1.
            if (currentScheduleEvent.getEnableRating() == 1) {
                layoutToolsRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rateEvent();
                    }
                });
            } else {
                layoutToolsRating.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the event's getSchedulesEventsId value, not the database id used in onCreateView,
     * together with its title, by setting fields on the new fragment directly instead of using
     * arguments.
     */
    private void writeNote() {
        SchedulesWriteNoteFragment writeNoteFragment = new SchedulesWriteNoteFragment();
        writeNoteFragment.mScheduleEventId = currentScheduleEvent.getSchedulesEventsId();
        writeNoteFragment.mScheduleEventTitle = currentScheduleEvent.getTitle();
        ((NavigationActivity)getActivity()).changeFragment(writeNoteFragment);
    }

    /**
     * Picks the remove label when the event is already a favorite and the add label otherwise, so
     * the text always names the action a click will perform.
     */
    private void updateFavoriteButton() {
        if(currentScheduleEvent.isFavorite()) {
            btFavorite.setText(R.string.schedule_button_favorite_remove);
        } else {
            btFavorite.setText(R.string.schedule_button_favorite_add);
        }
    }

    /**
     * Shown as a dialog over this fragment with the current event under the key "SchedulesEvent",
     * while rateEvent replaces the fragment through changeFragment.
     */
    private void sendQuestion() {
        NewLectureQuestionFragment lectureQuestionFragment = new NewLectureQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SchedulesEvent", currentScheduleEvent);
        lectureQuestionFragment.setArguments(bundle);
        lectureQuestionFragment.show(((NavigationActivity)getActivity()).getSupportFragmentManager(), "NewLectureQuestionFragment");
    }

    /**
     * Hands the current event to LectureFragment under the same "SchedulesEvent" key used for
     * questions.
     */
    private void rateEvent() {
        LectureFragment lectureFragment = new LectureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SchedulesEvent", currentScheduleEvent);
        lectureFragment.setArguments(bundle);
        ((NavigationActivity)getActivity()).changeFragment(lectureFragment);
    }
}
