/*
 * Single-image row view that inflates the sponsors row layout into itself and keeps its sponsor
 * ImageView for callers to fill.
 */
package br.com.lorvenor.hypermarcas.ui.Tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.lorvenor.hypermarcas.R;

public class SponsorsCell extends LinearLayout {
	
	private ImageView imgSponsor;
	
	/**
	 * Does not inflate the layout, so with this constructor imgSponsor stays null until
	 * setImgSponsor is called.
	 */
	public SponsorsCell(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);

	}
	
	public SponsorsCell(final Context ctx, AttributeSet attrs) {
		
		super(ctx, attrs);
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
	    // Attached to this, so the lookup below finds the image among the row's own children.
	    View rootView 			= inflater.inflate(R.layout.row_sponsors_itens, this, true);
	    this.imgSponsor 		= (ImageView) rootView.findViewById(R.id.informations_row_img_sponsor);
	}

	public ImageView getImgSponsor() {
		return imgSponsor;
	}

	public void setImgSponsor(ImageView imgSponsor) {
		this.imgSponsor = imgSponsor;
	}
	

}
