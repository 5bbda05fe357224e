/*
 * Binds speakers to row_speakers rows that show the name and a photo loaded by Picasso. A holder
 * on the row's tag keeps the image and text views, so they are looked up, and the name's typeface
 * set, only once per inflated row. The photo URL is the cropped picture when that is non-empty,
 * else the full picture. When both are empty, the no_image drawable is shown.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows show a speaker's photo and name. The cropped picture is preferred, as on the speaker's
 * details screen.
 */
public class SpeakersAdapter extends BaseAdapter {

    private Context context;
    private List<Speaker> speakerList;

    public SpeakersAdapter(Context context, List<Speaker> speakerList) {
        this.context = context;
        this.speakerList = speakerList;
    }

    @Override
    public int getCount() {
        return speakerList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_speakers, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.speakers_row_img_photo);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.speakers_row_txt_name);
            MWGTypeface.setTypeface(context, viewHolder.txtName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Speaker speaker = speakerList.get(position);
        viewHolder.txtName.setText(speaker.getName());

        // A recycled row is always given a new image, the placeholder when there is no picture.
        String picture = speaker.getPictureCropped();
        // TextUtils.isEmpty treats null and "" alike. For example, a null cropped picture with a
        // set full picture loads the full one.
        if (TextUtils.isEmpty(picture)) {
            picture = speaker.getPicture();
        }
        if (!TextUtils.isEmpty(picture)) {
            // The placeholder shows while the image loads. Picasso also drops any earlier request
            // for this ImageView, so a recycled row does not receive the previous speaker's photo.
            Picasso.with(context).load(picture).placeholder(R.drawable.no_image).into(viewHolder.imgPhoto);
        } else {
            // Loading the drawable through Picasso, not setImageResource, also cancels a pending
            // URL load that could otherwise overwrite it.
            Picasso.with(context).load(R.drawable.no_image).into(viewHolder.imgPhoto);
        }

        return convertView;
    }

    private static class ViewHolder {
        private ImageView imgPhoto;
        private TextView txtName;
    }
}
