/*
 * Shows a list of speakers from which one can be picked when adding a question. The selected row
 * is tracked only as an index in mPosSelected, which is set from outside through setPosSelected.
 * getView draws that row in the primary color with a check image and white text, and every other
 * row in dark gray with black text. getSelectedSpeaker turns the index back into a Speaker and
 * returns null while nothing is selected.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter da listagem dos palestrantes para adicionar uma pergunta
 **/
public class LectureQuestionSpeakersAdapter extends BaseAdapter {

    private Context mContext;
    private List<Speaker> mSpeakers;
    /**
     * -1 means no selection; no row position can match it in getView.
     */
    private int mPosSelected = -1;

    public LectureQuestionSpeakersAdapter(Context context, List<Speaker> speakers) {
        mContext = context;
        mSpeakers = speakers;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return (mSpeakers == null ? 0 : mSpeakers.size());
    }

    @Override
    public Speaker getItem(int position) {
        return (mSpeakers == null ? null : mSpeakers.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Uses the speaker's own id as the row id.
        return mSpeakers.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        View view = null;

        // Inflates a row and makes a holder only when there is no row to reuse. Recycled rows get
        // back the holder stored in their tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_lecture_question_speaker, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background, the check image and the text color, so a recycled row
        // never keeps an old selection look.
        if (position == mPosSelected) {
            viewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            viewHolder.mImgSelected.setVisibility(View.VISIBLE);
            viewHolder.mSpeakerName.setTextColor(Color.WHITE);
        } else {
            viewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_dark));
            viewHolder.mImgSelected.setVisibility(View.INVISIBLE);
            viewHolder.mSpeakerName.setTextColor(Color.BLACK);
        }

        Speaker speaker = getItem(position);

        viewHolder.mSpeakerName.setText(speaker.getName());

        // Picasso shows the no_image placeholder until the picture has loaded.
        Picasso.with(mContext).load(speaker.getPicture()).placeholder(R.drawable.no_image).into(viewHolder.mImgSpeaker);

        return view;
    }

    public int getPosSelected() {
        return mPosSelected;
    }

    public Speaker getSelectedSpeaker() {
        // Any negative index counts as no selection.
        return (mPosSelected >= 0 ? getItem(mPosSelected) : null);
    }

    /**
     * Only stores the index. The highlight moves when the rows are next drawn, for example after
     * notifyDataSetChanged.
     */
    public void setPosSelected(int posSelected) {
        this.mPosSelected = posSelected;
    }

    public static class ViewHolder {
        public View layout;
        public TextView mSpeakerName;
        public ImageView mImgSpeaker, mImgSelected;

        public ViewHolder(View v) {
            mSpeakerName = (TextView) v.findViewById(R.id.lbl_speaker_name);
            mImgSpeaker = (ImageView) v.findViewById(R.id.img_speaker);
            mImgSelected = (ImageView) v.findViewById(R.id.img_selected);
            layout = v.findViewById(R.id.layout_row);
        }
    }
}
