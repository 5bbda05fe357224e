/*
 * Shows a list of speakers, one row each with name and photo, and lets one row be marked as
 * selected. The selection is only a stored position: setPosSelected records it, getView colors the
 * matching row and shows its check image, and getSelectedSpeaker turns the position back into a
 * Speaker. Photos load asynchronously through Picasso into each row's image view.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;

import com.squareup.picasso.Picasso;

import java.util.List;

public class LectureQuestionSpeakersAdapter extends BaseAdapter {

    private Context mContext;
    private List<Speaker> mSpeakers;
    /**
     * Position of the selected row, or -1 when none is selected. Any negative value makes
     * getSelectedSpeaker return null.
     */
    private int mPosSelected = -1;

    public LectureQuestionSpeakersAdapter(Context context, List<Speaker> speakers) {
        mContext = context;
        mSpeakers = speakers;
    }

    @Override
    public int getCount() {
        return mSpeakers == null ? 0 : mSpeakers.size();
    }

    @Override
    public Speaker getItem(int position) {
        return mSpeakers == null ? null : mSpeakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mSpeakers.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_lecture_question_speaker, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set all three properties because a recycled row may still carry the
        // selected style from an earlier position.
        if (position == mPosSelected) {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.mImgSelected.setVisibility(View.VISIBLE);
            holder.mSpeakerName.setTextColor(Color.WHITE);
        } else {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_dark));
            holder.mImgSelected.setVisibility(View.INVISIBLE);
            holder.mSpeakerName.setTextColor(Color.BLACK);
        }

        Speaker speaker = getItem(position);
        holder.mSpeakerName.setText(speaker.getName());
        // Picasso shows the placeholder until the picture URL loads, and it cancels any earlier
        // load still pending for this reused image view.
        Picasso.with(mContext)
                .load(speaker.getPicture())
                .placeholder(R.drawable.place_holder_menu)
                .into(holder.mImgSpeaker);

        return view;
    }

    public int getPosSelected() {
        return mPosSelected;
    }

    public Speaker getSelectedSpeaker() {
        // The position is not checked against the list size, so it must stay below getCount.
        return mPosSelected >= 0 ? getItem(mPosSelected) : null;
    }

    /**
     * Only stores the position; rows change color when the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setPosSelected(int posSelected) {
        mPosSelected = posSelected;
    }

    /**
     * Holds the row's views, looked up once at inflation and kept in the row's tag for reuse.
     */
    public static class ViewHolder {
        public View layout;
        public ImageView mImgSelected;
        public TextView mSpeakerName;
        public ImageView mImgSpeaker;

        public ViewHolder(View v) {
            mSpeakerName = (TextView) v.findViewById(R.id.lbl_speaker_name);
            mImgSpeaker = (ImageView) v.findViewById(R.id.img_speaker);
            mImgSelected = (ImageView) v.findViewById(R.id.img_selected);
            layout = v.findViewById(R.id.layout_row);
        }
    }

}
