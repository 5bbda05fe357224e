/*
 * Shows sponsor logos in a list, grouped under a quota header. The header appears on the first row
 * and wherever the quota level differs from the previous row's. Logos load through the Universal
 * Image Loader singleton and are cached in memory and on disk. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
import br.com.lorvenor.anpocs.entities.Sponsors.Sponsor;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SponsorsAdapter extends BaseAdapter {

    private Context context;
    private List<Sponsor> sponsorList;
    private DisplayImageOptions displayImageOptions;

    /**
     * The options are built once here and shared by every image request from this adapter.
     */
    public SponsorsAdapter(Context context, List<Sponsor> sponsorList) {
        this.context = context;
        this.sponsorList = sponsorList;

        this.displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_sponsors_itens, parent, false);

            holder = new ViewHolder();
            holder.imgSponsor = (ImageView) view.findViewById(R.id.informations_row_img_sponsor);
            holder.lblQuota = (TextView) view.findViewById(R.id.lbl_sponsor_quota);
            holder.divider = view.findViewById(R.id.divider_sponsor);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Sponsor currentSponsor = sponsorList.get(position);

        // Show the quota header only where the quota level changes
        if (position > 0) {
            Sponsor prevSponsor = sponsorList.get(position - 1);
            // Headers mark only changes between neighbours, so sponsors of one level get a single
            // header only when they are adjacent. For example, levels 1, 1, 2 show headers on rows
            // 0 and 2, while 1, 2, 1 shows three.
            if (prevSponsor.getQuotaLevel() != currentSponsor.getQuotaLevel()) {
                holder.lblQuota.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                // A missing quota or name shows an empty header. The text is always reset because
                // the row may be recycled.
                if (currentSponsor.getQuota() != null && currentSponsor.getQuota().getName() != null) {
                    holder.lblQuota.setText(currentSponsor.getQuota().getName());
                } else {
                    holder.lblQuota.setText("");
                }
            } else {
                // The label and divider are hidden together, so any stale text from a recycled row
                // stays out of sight.
                holder.lblQuota.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            holder.lblQuota.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // In the first row, the text is cleared when the quota or its name is missing.
            if (currentSponsor.getQuota() != null && currentSponsor.getQuota().getName() != null) {
                holder.lblQuota.setText(currentSponsor.getQuota().getName());
            } else {
                holder.lblQuota.setText("");
            }
        }

        // Loads the logo URL asynchronously into the row's ImageView. ImageLoader must have been
        // initialised with a configuration before this runs.
        ImageLoader.getInstance().displayImage(currentSponsor.getLogo(), holder.imgSponsor, displayImageOptions);

        return view;
    }

    private static class ViewHolder {
        private ImageView imgSponsor;
        private TextView lblQuota;
        private View divider;
    }
}
