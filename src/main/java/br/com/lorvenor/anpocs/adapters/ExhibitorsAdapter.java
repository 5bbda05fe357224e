/*
 * ListView adapter for exhibitors. Each row shows the exhibitor's name, description and stand,
 * plus a logo loaded through Universal Image Loader. The display options, with memory and disk
 * caching, are built once in the constructor and shared by every row. Views and typefaces are set
 * up only when a row is inflated; recycled rows reuse them through the ViewHolder tag.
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
import br.com.lorvenor.anpocs.entities.Exhibitors.Exhibitor;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExhibitorsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared display options: images are cached both in memory and on disk.
     */
    private DisplayImageOptions imageOption;
    private List<Exhibitor> exhibitorList;

    public ExhibitorsAdapter(Context context, List<Exhibitor> exhibitorList) {
        this.context = context;
        this.exhibitorList = exhibitorList;

        imageOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return exhibitorList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so the adapter provides no stable per-item ids.
     */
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

            // Typefaces are applied only at inflation, because recycled views keep them.
            MWGTypeface.setTypeface(context, viewHolder.txtName);
            MWGTypeface.setTypeface(context, viewHolder.txtLocation);
            MWGTypeface.setTypeface(context, viewHolder.txtDescription);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtName.setText(exhibitorList.get(position).getName());
        viewHolder.txtDescription.setText(exhibitorList.get(position).getDescription());
        // The location label shows the exhibitor's stand.
        viewHolder.txtLocation.setText(exhibitorList.get(position).getStand());
        // ImageLoader.getInstance() must have been initialised with a configuration before the
        // first display call. The logo URL is loaded into this row's ImageView using the shared
        // options.
        ImageLoader.getInstance().displayImage(exhibitorList.get(position).getUrlLogo(), viewHolder.imgPhoto, imageOption);

        return view;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView imgPhoto;
        private TextView txtName;
        private TextView txtDescription;
        private TextView txtLocation;
    }
}
