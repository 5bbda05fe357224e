/*
 * Fills the cells of the account grid from MyAccountItem entries, with the item's icon resource
 * above its title in the MWG typeface. Cells are recycled through a holder on the view's tag, so
 * the two views are looked up and the typeface applied only when a cell is first inflated. getItem
 * returns null and getItemId returns 0, so a click handler has to map the position to itemList
 * itself.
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
import br.com.lorvenor.hypermarcas.entities.Networking.MyAccountItem;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

/**
 * Cells of the "my account" grid: an icon above its label.
 */
public class MyAccountAdapter extends BaseAdapter {

    private Context context;
    private List<MyAccountItem> itemList;

    public MyAccountAdapter(Context context, List<MyAccountItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_my_account, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.my_account_row_img_icon);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.my_account_row_txt_title);
            MWGTypeface.setTypeface(context, viewHolder.txtTitle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getIcon must return a drawable resource id. Both views are rebound on every call, so
        // recycled cells show the current item.
        viewHolder.imgIcon.setImageResource(itemList.get(position).getIcon());
        viewHolder.txtTitle.setText(itemList.get(position).getTitle());

        return convertView;
    }

    private static class ViewHolder {
        private ImageView imgIcon;
        private TextView txtTitle;
    }
}
