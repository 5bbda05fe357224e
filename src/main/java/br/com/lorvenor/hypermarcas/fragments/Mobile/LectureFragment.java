/*
 * Shows one schedule event's content blocks and lets the user send a star rating for it once. The
 * event comes from the fragment arguments in onViewCreated, which builds a title/content pair of
 * TextViews per content entry and wires the send button. A click passes through rankingValid and
 * then sendLectureRanking, which posts the rounded rating and, on success, marks the event as
 * rated, saves it locally and leaves the screen. An event already marked as rated opens with its
 * stored value shown and the rating bar locked.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;
import br.com.lorvenor.hypermarcas.entities.Schedules.LectureRankingPost;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class LectureFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.lecture_btn_send)          private Button      btnSend;
    @InjectView(R.id.lecture_info_container)    private LinearLayout    infoContainer;
    @InjectView(R.id.lecture_ratingBar)         private RatingBar    ratingBar;

    @Inject                                     private WebserviceConsumer  webserviceConsumer;

    /**
     * Read from the "SchedulesEvent" argument; on a successful post it is updated and saved, so it
     * must be non-null before any send.
     */
    private SchedulesEvents     schedulesEvents;
    /**
     * Created anew on each send and dismissed by both callbacks.
     */
    private ProgressDialog      progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_lecture, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            schedulesEvents = getArguments().getParcelable("SchedulesEvent");
        }

        // Without an event no click listener is set, so the send button does nothing and
        // rankingValid never meets a null event.
        if (schedulesEvents != null) {

            // A value of 1 means the rating was already sent: the bar shows that value and is
            // disabled so it can't change.
            if (schedulesEvents.getRaitingSended() == 1) {
                ratingBar.setRating(schedulesEvents.getRaitingValue());
                ratingBar.setEnabled(false);
            }

            btnSend.setOnClickListener(this);

            // Each content entry adds two views in order, title then content, so infoContainer
            // holds 2×n children for n entries.
            for (SchedulesContents schedulesContents : schedulesEvents.getSchedulesContentAA()) {

                TextView txtTitle = new TextView(getActivity());
                txtTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtTitle.setText(schedulesContents.getTitle());

                TextView txtContent = new TextView(getActivity());
                txtContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtContent.setText(schedulesContents.getContent());
                // The 10-pixel bottom padding on the content view separates one title/content pair
                // from the next.
                txtContent.setPadding(0, 0, 0, 10);

                MWGTypeface.setTypeface(getActivity(), txtTitle);
                MWGTypeface.setTypeface(getActivity(), txtContent);

                infoContainer.addView(txtTitle);
                infoContainer.addView(txtContent);

            }

        }

    }

    //==============================================================================================
    //      onClick
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the send button is handled; any other view id falls through to the empty
            // default.
            case R.id.lecture_btn_send:
                if (rankingValid()) {
                    sendLectureRanking();
                }
                break;
            default:
                break;
        }

    }

    //==============================================================================================
    //      Validations
    //----------------------------------------------------------------------------------------------
    private boolean rankingValid() {

        boolean isValid = false;

        // Two checks run in order and show at most one toast: a zero rating is rejected first,
        // then an event already rated. Only when both pass does the method return true.
        if (ratingBar.getRating() <= 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_toast_invalid_fields), Toast.LENGTH_SHORT).show();
        } else if (schedulesEvents.getRaitingSended() == 1){
            Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_toast_sended), Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }

        return isValid;

    }

    //==============================================================================================
    //      Rest
    //----------------------------------------------------------------------------------------------
    private void sendLectureRanking() {

        // The dialog is shown before the request and closed in both callbacks, so it stays up for
        // the whole network call.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        LectureRankingPost lectureRankingPost = new LectureRankingPost();
        // Id 0 is sent with each post; only the schedule id and rating carry data.
        lectureRankingPost.setId(0);
        lectureRankingPost.setIdSchedule(schedulesEvents.getSchedulesEventsId());
        // RatingBar gives a float; Math.round turns it into a whole number, so 3.5 stars become 4
        // and 2.5 become 3.
        lectureRankingPost.setRating(Math.round(ratingBar.getRating()));

        webserviceConsumer.setupInterface.postLectureRanking(lectureRankingPost, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {

                // Storing the sent flag and value lets this fragment reopen with the bar locked at
                // the same rounded value that was posted.
                schedulesEvents.setRaitingSended(1);
                schedulesEvents.setRaitingValue(Math.round(ratingBar.getRating()));
                schedulesEvents.save();

                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_toast_send), Toast.LENGTH_SHORT).show();

                // Popping the back stack returns to the previous screen only after the local save
                // and toast.
                getActivity().getSupportFragmentManager().popBackStack();

                progressDialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error) {

                // On failure nothing is saved, so the event stays unrated and the user can try
                // again.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_lecture_toast_send_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }

}
