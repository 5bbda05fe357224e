/*
 * Lists networking contacts with name, company, work field and photo, and narrows the list as the
 * user types. networkingList is the list the rows show, and allNetworkList holds the full list
 * given to the constructor. The Filter from getFilterSearch matches a query of two or more
 * characters against name, company or work field, ignoring case. publishResults then swaps in the
 * result, and a shorter query brings back the full list. Searching uses getFilterSearch, not
 * getFilter.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter de busca de networking
 */

public class NetworkingSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * For example, "a" still shows every contact, while "an" starts filtering.
     */
    private static final int NR_MIN_CHARACTER_EXECUTE_SEARCH = 2;
    /**
     * The list the rows currently show. Each filter result replaces it.
     */
    private List<NetworkingList> networkingList;
    /**
     * The full list. Both fields point to the same list after construction, and filtering never
     * changes it.
     */
    private List<NetworkingList> allNetworkList;
    private Context context;

    public NetworkingSearchAdapter(Context context, List<NetworkingList> networkingList) {
        this.context = context;
        this.networkingList = networkingList;
        this.allNetworkList = networkingList;
    }

    @Override
    public int getCount() {
        return networkingList.size();
    }

    @Override
    public Object getItem(int i) {
        return networkingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkingSearchAdapter.ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_networking_search, parent, false);
            viewHolder = new NetworkingSearchAdapter.ViewHolder();

            viewHolder.txtName = (TextView) view.findViewById(R.id.networking_row_search_txt_name);
            viewHolder.txtCompany = (TextView) view.findViewById(R.id.networking_row_search_txt_company);
            viewHolder.txtWorkField = (TextView) view.findViewById(R.id.networking_row_search_txt_workfield);
            viewHolder.imgPhoto = (CircleImageView) view.findViewById(R.id.img_networking_search_photo);

            view.setTag(viewHolder);
        } else {
            viewHolder = (NetworkingSearchAdapter.ViewHolder) convertView.getTag();
        }

        NetworkingList network = networkingList.get(position);

        viewHolder.txtName.setText(network.getName());
        viewHolder.txtCompany.setText(network.getCompany());

        // A contact without a profile image loads the no_image drawable directly, so a reused row
        // does not keep another contact's photo.
        if (!TextUtils.isEmpty(network.getProfileImage())) {
            Picasso.with(context).load(network.getProfileImage()).placeholder(R.drawable.no_image).into(viewHolder.imgPhoto);
        } else {
            Picasso.with(context).load(R.drawable.no_image).into(viewHolder.imgPhoto);
        }

        // The work field gets a " - " prefix so it reads after the company. It is cleared when
        // missing so a reused row shows no old value.
        if (TextUtils.isEmpty(network.getWorkField())) {
            viewHolder.txtWorkField.setText("");
        } else {
            viewHolder.txtWorkField.setText(" - " + network.getWorkField());
        }

        return view;
    }


    public Filter getFilterSearch() {

        // Returns a new Filter on each call. Filter runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Collects matches into a new list; this local variable hides the field of the
                // same name.
                List<NetworkingList> networkingList = new ArrayList<NetworkingList>();

                if (constraint != null && constraint.length() >= NR_MIN_CHARACTER_EXECUTE_SEARCH) {

                    for (int i = 0; i < allNetworkList.size(); i++) {
                        NetworkingList networkingItem = allNetworkList.get(i);
                        // A contact is added once at most, because the else-if chain stops at the
                        // first matching field. A query found in both name and company adds the
                        // contact once. Null fields are skipped.
                        if (networkingItem.getName() != null && networkingItem.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            networkingList.add(networkingItem);
                        } else if (networkingItem.getCompany() != null && networkingItem.getCompany().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            networkingList.add(networkingItem);
                        } else if (networkingItem.getWorkField() != null && networkingItem.getWorkField().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            networkingList.add(networkingItem);
                        }
                    }
                } else {
                    // A null or short query returns the full list object itself, not a copy.
                    networkingList = allNetworkList;
                }

                filterResults.count = networkingList.size();
                filterResults.values = networkingList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the list shown in the rows, then notifies the list view so it redraws
                // from the new list.
                networkingList = (List<NetworkingList>) results.values;
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
        };


    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private static class ViewHolder {

        private TextView txtName;
        private TextView txtCompany;
        private TextView txtWorkField;
        private CircleImageView imgPhoto;
    }
}
