/*
 * Binds a list of Information entries to row_informations rows, one per entry in list order, using
 * the view-holder pattern. A new row gets its two text views looked up and given the MWG typeface
 * once, and the holder rides on the row's tag so recycled rows skip both steps. getItem and
 * getItemId return no real data, so click handlers must work from the position.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Information.Information;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

/**
 * Rows show an information's title and description.
 */
public class InformationsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept as given. Changes to it show only after the owner calls
     * notifyDataSetChanged.
     */
    private List<Information> informationList;

    public InformationsAdapter(Context context, List<Information> informationList) {
        this.context = context;
        this.informationList = informationList;
    }

    @Override
    public int getCount() {
        return informationList.size();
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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_informations, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.informations_row_txt_title);
            viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.informations_row_txt_description);

            MWGTypeface.setTypeface(context, viewHolder.txtTitle);
            MWGTypeface.setTypeface(context, viewHolder.txtDescription);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder that was set when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, so a recycled row never keeps the previous entry's
        // text.
        viewHolder.txtTitle.setText(informationList.get(position).getTitle());
        viewHolder.txtDescription.setText(informationList.get(position).getDescription());

        return convertView;
    }

    private static class ViewHolder {
        private TextView txtTitle;
        private TextView txtDescription;
    }
}
