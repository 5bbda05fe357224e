package br.com.lorvenor.hypermarcas.Fiesp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.Fiesp.entities.News;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

/**
 * One row per news item, showing its title.
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private List<News> newsList;

    public NewsAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_menu_itens, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.menu_row_txt_title);
            MWGTypeface.setTypeface(context, viewHolder.txtTitle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtTitle.setText(newsList.get(position).getTitle());

        return convertView;
    }

    private static class ViewHolder {
        private TextView txtTitle;
    }
}
