/*
 * Binds a list of videos to rows showing title, description and a thumbnail loaded by URL through
 * the shared ImageLoader. Rows are recycled through a ViewHolder kept in the row's tag, and the
 * public list is read on every getCount and getView call.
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
import br.com.lorvenor.hypermarcas.entities.Videos.Videos;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideosAdapter extends BaseAdapter {
    private Context context;
    private DisplayImageOptions displayImageOptions;

    /**
     * The list is public and read live, so callers that change its contents must call
     * notifyDataSetChanged before the list view next asks for rows.
     */
    public List<Videos> listVideos;

    public VideosAdapter(Context context,List<Videos> listVideos){
        this.context = context;
        this.listVideos = listVideos;
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;

        // A new row is inflated and its child views are looked up only once; recycled rows reuse
        // the holder stored in their tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.row_videos, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.videos_row_txt_title);
            viewHolder.imgThumbnail = (ImageView) convertView.findViewById(R.id.videos_row_img_thumbnail);
            viewHolder.txtDescriptions = (TextView) convertView.findViewById(R.id.videos_row_txt_description);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Every row sets all three views, so the text and thumbnail request left over from a
        // recycled row are overwritten.
        String thumbnail = listVideos.get(position).getThumbnail();

        viewHolder.txtTitle.setText(listVideos.get(position).getTitle());
        viewHolder.txtDescriptions.setText(listVideos.get(position).getDescription());
        ImageLoader.getInstance().displayImage(thumbnail, viewHolder.imgThumbnail, displayImageOptions);

        return convertView;
    }

    /**
     * Holds the looked-up child views so scrolling does not repeat findViewById for each row.
     */
    private static class ViewHolder{
        private TextView txtTitle;
        private ImageView imgThumbnail;
        private TextView txtDescriptions;
    }
}
