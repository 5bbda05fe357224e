/*
 * A row showing one moderator. It inflates its layout into itself, sets the name when there is
 * one, and loads the cropped photo with Picasso, showing a placeholder until the image arrives. If
 * the moderator is null, both views keep their layout defaults.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScheduleModeratorItem extends LinearLayout {

    // Componentes da tela
    private TextView lblName;
    private CircleImageView imgPhoto;
    /**
     * Public and kept after construction; assigning a new value later does not redraw the name or
     * photo.
     */
    public Speaker speaker;

    public ScheduleModeratorItem(Context context, AttributeSet attrs, Speaker moderator) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_schedule_moderator, this, true);

        imgPhoto = (CircleImageView) view.findViewById(R.id.img_schedule_moderator_photo);
        lblName = (TextView) view.findViewById(R.id.lbl_schedule_moderator_name);

        speaker = moderator;

        if(speaker != null) {
            if(speaker.getName() != null) {
                lblName.setText(speaker.getName());
            }

            // Picasso loads the image asynchronously into imgPhoto, so the row can be shown before
            // the photo arrives.
            Picasso.with(context).
                    load(speaker.getPictureCropped()).
                    placeholder(R.drawable.place_holder_menu).
                    into(imgPhoto);
        }
    }
}
