/*
 * Base for lists whose rows show a single title. Subclasses supply getTitle for their item type.
 * This class inflates row_menu_itens, applies the MWG typeface to its title view once per inflated
 * row and reuses recycled rows. Items appear in list order, and getItem and getItemId carry no
 * item data.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

/**
 * One row per item, showing only its title.
 */
public abstract class TitleListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;

    public TitleListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Called for each bound row, and the text is set as returned, so a null title shows an empty
     * row.
     */
    protected abstract String getTitle(T item);

    @Override
    public int getCount() {
        return items.size();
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
        TextView txtTitle;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_menu_itens, parent, false);
            txtTitle = (TextView) convertView.findViewById(R.id.menu_row_txt_title);
            MWGTypeface.setTypeface(context, txtTitle);
            // The tag holds the title view itself, serving as a one-field holder.
            convertView.setTag(txtTitle);
        } else {
            txtTitle = (TextView) convertView.getTag();
        }

        txtTitle.setText(getTitle(items.get(position)));

        return convertView;
    }
}
