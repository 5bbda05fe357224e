/*
 * Builds the home menu list from Modules entries. Each row shows a title, a description in an
 * AutoResizeTextView and an icon chosen from the module's numeric type. At inflation, each row's
 * height is set to the screen height minus the action bar height and margin_botton, divided by the
 * module count plus one, so that all rows fit on one screen.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Setup.Modules;
import br.com.lorvenor.anpocs.utils.AutoResizeTextView;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    private Context context;
    private List<Modules> modulesList;

    public HomeAdapter(Context context, List<Modules> modulesList) {
        this.context = context;
        this.modulesList = modulesList;
    }

    @Override
    public int getCount() {
        return modulesList.size();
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
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.row_home_itens, parent, false);
            viewHolder.txtTitle = (TextView) view.findViewById(R.id.home_row_txt_title);
            viewHolder.txtSubTitle = (AutoResizeTextView) view.findViewById(R.id.home_row_txt_subtitle);
            viewHolder.imgIcon = (ImageView) view.findViewById(R.id.home_row_img_icon);
            MWGTypeface.setTypeface(context, viewHolder.txtTitle);
            MWGTypeface.setTypeface(context, viewHolder.txtSubTitle);
            // Row height is computed only when a view is inflated; recycled views keep the height
            // they were given.
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // For example, 1920 px of screen minus a 168 px action bar and a 48 px margin leaves
            // 1704 px.
            screenHeight = screenHeight - (context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + context.getResources().getDimensionPixelSize(R.dimen.margin_botton));

            // With 5 modules that is 1704 / 6 = 284 px per row, using integer division that drops
            // remainders. The +1 keeps the divisor non-zero for an empty list.
            AbsListView.LayoutParams vi_params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight / (modulesList.size() + 1));
            view.setLayoutParams(vi_params);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtTitle.setText(modulesList.get(position).getTitle());
        viewHolder.txtSubTitle.setText(modulesList.get(position).getDescription());
        // The icon is chosen by the module's type code.
        setImageIcon(modulesList.get(position).getType(), viewHolder.imgIcon);

        return view;
    }

    /**
     * Maps a module type code to its home icon and sets it on imageView. A type not listed keeps
     * imageResource at 0, and setImageResource(0) leaves the view with no image.
     */
    public void setImageIcon(int imageIconType, ImageView imageView) {
        int imageResource = 0;

        // Maps the module type to its home icon
        switch (imageIconType) {
            case 4:
                imageResource = R.drawable.icon_programacao;
                break;
            case 12:
                imageResource = R.drawable.icon_info_uteis;
                break;
            case 11:
                imageResource = R.drawable.icon_patrocinadores;
                break;
            case 13:
                imageResource = R.drawable.icon_palestrante;
                break;
            case 20:
                imageResource = R.drawable.icon_notes;
                break;
            case 99:
                imageResource = R.drawable.icon_configuracao;
                break;
            case 21:
                imageResource = R.drawable.icon_noticias;
                break;
            case 2:
                imageResource = R.drawable.icon_expositores;
                break;
            case 14:
                imageResource = R.drawable.icon_video;
                break;
            case 18:
                imageResource = R.drawable.icon_galeria;
                break;
            case 5:
                imageResource = R.drawable.icon_networking;
                break;
            case 22:
                imageResource = R.drawable.icon_minha_programacao;
                break;
            case 3:
                imageResource = R.drawable.icon_mapa;
                break;
            case 6:
                imageResource = R.drawable.icon_apresentacao;
                break;
            case 10:
                imageResource = R.drawable.icon_avaliacao;
                break;
            case 1:
                imageResource = R.drawable.icon_conteudo_avaliacao;
                break;
            case 7:
                imageResource = R.drawable.icon_navegacao;
                break;
            case 15:
                imageResource = R.drawable.icon_quest;
                break;
        }
        // Also runs for unmatched types, which clears any icon left on a recycled row.
        imageView.setImageResource(imageResource);
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView txtTitle;
        private AutoResizeTextView txtSubTitle;
        private ImageView imgIcon;
    }
}
