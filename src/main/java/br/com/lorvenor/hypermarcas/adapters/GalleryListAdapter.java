/*
 * Lists galleries by name, each with a preview photo loaded by Picasso. For every bind it queries
 * the database for the gallery's photo with the lowest mOrder and shows that image, or clears the
 * view when the gallery has none.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Gallery.Gallery;
import br.com.lorvenor.hypermarcas.entities.Gallery.Photo;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryListAdapter extends BaseAdapter {

    //region > Private attributes


    private Context context;
    private List<Gallery> items;

    private LayoutInflater inflater;


    //endregion

    //region > Constructors


    public GalleryListAdapter(Context context, List<Gallery> items) {

        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    //endregion

    //region > Methods


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId use the position directly, so a row's id is its index in items.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when no view is recycled; findViewById runs on each bind since no
        // holder is kept.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_gallery_list_item, null);

        TextView lblName = (TextView) convertView.findViewById(R.id.lbl_gallery_name);
        ImageView imgPhoto = (ImageView)convertView.findViewById(R.id.img_gallery_preview);

        Gallery gallery = items.get(position);
        lblName.setText(gallery.getName());
        // orderBy sorts by mOrder ascending and executeSingle keeps the first row, so a gallery
        // whose photos have orders 3, 1 and 2 previews the one with order 1.
        Photo photo =  new Select().from(Photo.class).where("IdGallery = ?",gallery.getIdGallery()).orderBy("mOrder").executeSingle();

        // With no photo, any pending load for the image view is cancelled and the image view is
        // cleared.
        if (photo != null) {
            // Picasso's into replaces any earlier request for the same ImageView, so a recycled
            // row shows the new gallery's photo.
            Picasso.with(context).load(photo.getUrl()).into(imgPhoto);
        } else {
            Picasso.with(context).cancelRequest(imgPhoto);
            imgPhoto.setImageDrawable(null);
        }
        return convertView;
    }


    //endregion

}
