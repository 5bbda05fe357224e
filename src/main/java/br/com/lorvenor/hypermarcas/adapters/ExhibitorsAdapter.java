/*
 * Fills exhibitor rows with name, stand, description and a logo loaded by Universal Image Loader.
 * One DisplayImageOptions built in the constructor is shared by every row, and each bind pushes
 * the current exhibitor's data into the recycled row's views.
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
import br.com.lorvenor.hypermarcas.entities.Exhibitors.Exhibitor;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExhibitorsAdapter extends BaseAdapter {

    //region > Private attributes


    private Context context;
    private List<Exhibitor> exhibitorList;
    /**
     * Built once and reused for every displayImage call; logos are cached in memory and on disk,
     * so a logo already shown can be served from cache instead of being loaded again.
     */
    private DisplayImageOptions displayImageOptions;


    //endregion

    //region > Constructors


    public ExhibitorsAdapter(Context context, List<Exhibitor> exhibitorList) {
        this.context = context;
        this.exhibitorList = exhibitorList;

        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    //endregion

    //region > Methods


    @Override
    public int getCount() {
        // The count follows the list's current size, so the list passed to the constructor must
        // not be null.
        return exhibitorList.size();
    }

    /**
     * Returns no item and id 0 for every position; row data comes only from exhibitorList inside
     * getView.
     */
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

        View view = convertView;
        ViewHolder viewHolder;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.row_exhibitors, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txtName = (TextView) view.findViewById(R.id.exhibitors_row_txt_name);
            viewHolder.txtLocation = (TextView) view.findViewById(R.id.exhibitors_row_txt_location);
            viewHolder.imgPhoto = (ImageView) view.findViewById(R.id.exhibitors_row_img_photo);
            viewHolder.txtDescription = (TextView) view.findViewById(R.id.exhibitors_row_txt_description);

            // Typefaces are set once at inflation; recycled rows keep them.
            MWGTypeface.setTypeface(context, (TextView) viewHolder.txtName);
            MWGTypeface.setTypeface(context, (TextView) viewHolder.txtLocation);
            MWGTypeface.setTypeface(context, (TextView) viewHolder.txtDescription);

            // The holder is stored in the tag so the else branch can reuse the looked-up views
            // without calling findViewById again.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtName.setText(exhibitorList.get(position).getName());
        viewHolder.txtDescription.setText(exhibitorList.get(position).getDescription());
        // The location label shows the exhibitor's stand.
        viewHolder.txtLocation.setText(exhibitorList.get(position).getStand());

        // ImageLoader throws IllegalStateException unless init was called first (EventApplication
        // calls it at the process start). The row's ImageView is passed each time,
        // so a recycled row is bound to the new URL.
        ImageLoader.getInstance().displayImage(exhibitorList.get(position).getUrlLogo(), viewHolder.imgPhoto, displayImageOptions);

        return view;

    }


    // view holder patterns

    private static class ViewHolder {

        private TextView txtName;
        private TextView txtLocation;
        private ImageView imgPhoto;
        private TextView txtDescription;

    }


    //endregion

}
