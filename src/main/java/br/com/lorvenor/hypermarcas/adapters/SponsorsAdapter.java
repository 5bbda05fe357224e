/*
 * Fills a list with sponsor logos grouped by quota, showing a quota title and divider only above
 * the first sponsor of each quota level. The list given to the constructor is read directly by
 * getCount and getView, and getView compares each row with the row before it to decide whether a
 * header belongs there. Logos load asynchronously through the shared ImageLoader with memory and
 * disk caching.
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
import br.com.lorvenor.hypermarcas.entities.Sponsors.Sponsor;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SponsorsAdapter extends BaseAdapter {
    private Context context;
    private List<Sponsor> sponsorList;
    private DisplayImageOptions displayImageOptions;

    public SponsorsAdapter(Context context, List<Sponsor> sponsorList) {
        this.context = context;
        this.sponsorList = sponsorList;
        // One options object is built once and reused for every row's logo request.
        this.displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }


    @Override
    public int getCount() {
        return sponsorList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled, so both branches below must set the header visibility explicitly, or a
     * reused row would keep the header state of the sponsor it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_sponsors_itens, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imgSponsor = (ImageView) convertView.findViewById(R.id.informations_row_img_sponsor);
            viewHolder.lblQuota = (TextView) convertView.findViewById(R.id.lbl_sponsor_quota);
            viewHolder.divider = convertView.findViewById(R.id.divider_sponsor);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        Sponsor sponsor = sponsorList.get(position);
        // The header appears when the quota level differs from the previous row: levels 1, 1, 2
        // show it on rows 0 and 2 only. Grouping relies on the list being ordered by level, since
        // an unordered list repeats a header each time the level changes.
        if (position > 0) {
            Sponsor sponsorPrevius = sponsorList.get((position - 1));

            if (sponsorPrevius.getQuotaLevel() != sponsor.getQuotaLevel()) {
                viewHolder.lblQuota.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);

                // A missing quota or quota name yields an empty title, but the header and divider
                // still show.
                if (sponsor.getQuota() != null && sponsor.getQuota().getName() != null)
                    viewHolder.lblQuota.setText(sponsor.getQuota().getName());
                else
                    viewHolder.lblQuota.setText("");
            } else {
                viewHolder.lblQuota.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lblQuota.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            if (sponsor.getQuota() != null && sponsor.getQuota().getName() != null)
                viewHolder.lblQuota.setText(sponsor.getQuota().getName());
            else
                viewHolder.lblQuota.setText("");
        }

        ImageLoader.getInstance().displayImage(sponsor.getLogo(), viewHolder.imgSponsor, displayImageOptions);

        return convertView;
    }

    private static class ViewHolder {
        private ImageView imgSponsor;
        private TextView lblQuota;
        private View divider;
    }
}
