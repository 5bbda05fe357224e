/*
 * Lists galleries, each with its name and a preview image. For each row it queries ActiveAndroid
 * for the gallery's Photo that sorts first by mOrder and loads its URL with Picasso, or clears the
 * image when the gallery has no photos.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Gallery.Gallery;
import br.com.lorvenor.anpocs.entities.Gallery.Photo;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryListAdapter extends BaseAdapter {
    private List<Gallery> items;
    private Context context;
    private LayoutInflater inflater;

    public GalleryListAdapter(Context context, List<Gallery> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the layout_ attributes on its root are not
            // applied.
            convertView = inflater.inflate(R.layout.row_gallery_list_item, null);
        }

        TextView lblName = (TextView) convertView.findViewById(R.id.lbl_gallery_name);
        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.img_gallery_preview);

        Gallery gallery = items.get(position);
        lblName.setText(gallery.getName());
        // A database query runs on every getView call. executeSingle returns the first row in
        // mOrder order, or null when the gallery has no photos.
        Photo photo = new Select().from(Photo.class).where("IdGallery = ?", gallery.getIdGallery()).orderBy("mOrder").executeSingle();
        if (photo != null) {
            Picasso.with(context).load(photo.getUrl()).into(imgPhoto);
        } else {
            // Cancels any load still pending from this view's previous gallery before clearing the
            // image, so a late result can't show in this row.
            Picasso.with(context).cancelRequest(imgPhoto);
            imgPhoto.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }
}
