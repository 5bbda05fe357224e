/*
 * Lists networking contacts and narrows them by a search text. The adapter keeps two references:
 * allNetworkList, the full list given at construction, and networkingList, the entries shown now.
 * The filter from getFilterSearch matches the text against name, company and work field, and
 * publishResults swaps the shown list and refreshes the view.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NetworkingSearchAdapter extends BaseAdapter implements Filterable {
    /**
     * Search texts shorter than this show the full list.
     */
    private static final int NR_MIN_CHARACTER_EXECUTE_SEARCH = 2;
    private Context context;
    private List<NetworkingList> networkingList;
    private List<NetworkingList> allNetworkList;




    public NetworkingSearchAdapter(Context context, List<NetworkingList> networkingList) {
        this.context = context;
        this.networkingList = networkingList;
        // Both fields start as the same list object; filtering later replaces only networkingList.
        allNetworkList = networkingList;

    }

    @Override
    public int getCount() {
        return networkingList.size();
    }

    @Override
    public Object getItem(int position) {
        return networkingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_networking_search, viewGroup, false);

            holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.networking_row_search_txt_name);
            holder.txtCompany = (TextView) view.findViewById(R.id.networking_row_search_txt_company);
            holder.txtWorkField = (TextView) view.findViewById(R.id.networking_row_search_txt_workfield);
            holder.imgPhoto = (CircleImageView) view.findViewById(R.id.img_networking_search_photo);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NetworkingList list = networkingList.get(position);

        holder.txtName.setText(list.getName());
        holder.txtCompany.setText(list.getCompany());

        // Entries with no profile image URL get the default thumbnail loaded straight from
        // resources.
        if(!TextUtils.isEmpty(list.getProfileImage())) {
        Picasso.with(context)
                .load(list.getProfileImage())
                .placeholder(R.drawable.foto_user_palestrante_thumb)
                .into(holder.imgPhoto);
        } else {
            Picasso.with(context)
                    .load(R.drawable.foto_user_palestrante_thumb)
                    .into(holder.imgPhoto);
        }

        // The work field is shown as a suffix after the company, such as " - Sociology", and is
        // blanked when empty so a recycled row drops the old text.
        if (TextUtils.isEmpty(list.getWorkField())) {
            holder.txtWorkField.setText("");
        } else {
            holder.txtWorkField.setText(" - " + list.getWorkField());
        }

        return view;
    }

    /**
     * A new Filter is built on every call; by the Filter contract performFiltering runs on a
     * worker thread and publishResults on the UI thread.
     */
    public Filter getFilterSearch() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<NetworkingList> results = new ArrayList<>();

                // A null or one-character constraint skips matching: "a" shows everything, while
                // "an" filters.
                if (constraint != null && constraint.length() >= NR_MIN_CHARACTER_EXECUTE_SEARCH) {

                    for (int i = 0; i < allNetworkList.size(); i++) {
                        NetworkingList list = allNetworkList.get(i);

                        // Matching is a case-insensitive substring test. The else-if chain adds
                        // each entry at most once even when several fields match, and null fields
                        // are skipped.
                        if (list.getName() != null && list.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            results.add(list);
                        } else if (list.getCompany() != null && list.getCompany().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            results.add(list);
                        } else if (list.getWorkField() != null && list.getWorkField().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            results.add(list);
                        }

                    }

                } else {
                    // The full list object itself is returned, not a copy, so showing it later is
                    // the same as the unfiltered start.
                    results = allNetworkList;
                }

                oReturn.count = results.size();
                oReturn.values = results;

                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread, so swapping the list here keeps getCount and getView
                // consistent.
                networkingList = (List<NetworkingList>) results.values;
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public Filter getFilter() {
        // Returns null, so search reaches the filter only through getFilterSearch.
        return null;
    }

    private static class ViewHolder {
        private TextView txtName;
        private TextView txtCompany;
        private TextView txtWorkField;
        private CircleImageView imgPhoto;
    }
}
