/*
 * Inflates a row showing a speaker's name and round photo, filled once in the constructor from the
 * moderator passed in.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScheduleModeratorItem extends LinearLayout {

    private CircleImageView imgPhoto;
    private TextView lblName;

    //moderador exibido
    public Speaker speaker;

	/**
	 * The Speaker parameter means the layout inflater cannot build this view from XML; callers
	 * construct it in code.
	 */
	public ScheduleModeratorItem(Context context, AttributeSet attrs, Speaker moderator) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.row_schedule_moderator, this, true);
        
        imgPhoto = (CircleImageView) layout.findViewById(R.id.img_schedule_moderator_photo);
        lblName = (TextView) layout.findViewById(R.id.lbl_schedule_moderator_name);
        
        speaker = moderator;

        // A null speaker leaves the layout's default text and image. A null name keeps the default
        // text, but the photo still loads, with no_image shown until it arrives.
        if( speaker != null ){
            if( speaker.getName() != null ){
            	lblName.setText(speaker.getName());
            }
            
            //Popula a imagem
            Picasso.with(context).load(speaker.getPictureCropped()).placeholder(R.drawable.no_image).into(imgPhoto);
        }
	}

}
