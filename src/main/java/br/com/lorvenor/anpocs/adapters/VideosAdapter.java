/*
 * Binds a list of videos to recyclable rows showing the title, the description and a thumbnail
 * loaded from its link. The thumbnail comes through the Universal Image Loader singleton, with
 * memory and disk caching set once in the constructor. The list field is public, and getCount and
 * getView read it on each call, so replacing it changes the rows once the list view is notified.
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
import br.com.lorvenor.anpocs.entities.Videos.Videos;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideosAdapter extends BaseAdapter {

    private Context context;
    public List<Videos> listVideos;
    private DisplayImageOptions displayImageOptions;

    public VideosAdapter(Context context, List<Videos> listVideos) {
        this.context = context;
        this.listVideos = listVideos;

        this.displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // Reads the public list directly, so the list must be non-null whenever the list view asks
        // for the count.
        return listVideos.size();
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

        View view = convertView;
        ViewHolder holder;

        // The holder is created with the view and kept as its tag, and a recycled view hands it
        // back. All three fields are overwritten below, so no stale content remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_videos, parent, false);

            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.videos_row_txt_title);
            holder.imgThumbnail = (ImageView) view.findViewById(R.id.videos_row_img_thumbnail);
            holder.txtDescriptions = (TextView) view.findViewById(R.id.videos_row_txt_description);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String linkVideoThumbnail = listVideos.get(position).getThumbnail();

        holder.txtTitle.setText(listVideos.get(position).getTitle());
        holder.txtDescriptions.setText(listVideos.get(position).getDescription());

        // The thumbnail is requested last and arrives asynchronously, using a cached copy when one
        // exists.
        ImageLoader.getInstance().displayImage(linkVideoThumbnail, holder.imgThumbnail, displayImageOptions);

        return view;
    }

    private static class ViewHolder {
        private ImageView imgThumbnail;
        private TextView txtTitle;
        private TextView txtDescriptions;
    }

}
