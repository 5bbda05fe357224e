/*
 * Provides a cell view that inflates a layout holding one sponsor image into itself and exposes
 * that image view for callers to fill.
 */
package br.com.lorvenor.anpocs.ui.Tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.lorvenor.anpocs.R;

public class SponsorsCell extends LinearLayout {

    private ImageView imgSponsor;


    /**
     * This constructor inflates nothing, so imgSponsor stays null when it is used.
     */
    public SponsorsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SponsorsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this cell makes the layout's views its children and returns the cell
        // itself.
        View v = inflater.inflate(R.layout.row_sponsors_itens, this, true);

        imgSponsor = (ImageView)v.findViewById(R.id.informations_row_img_sponsor);


    }

    public ImageView getImgSponsor() {
        return imgSponsor;
    }

    public void setImgSponsor(ImageView imgSponsor) {
        this.imgSponsor = imgSponsor;
    }
}
