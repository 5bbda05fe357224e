/*
 * Fills a menu list with one row per Modules entry. Each row shows the module title in the font
 * applied by MWGTypeface and an icon chosen by the module's numeric type. Rows are recycled
 * through a ViewHolder stored in the view's tag. The typeface is therefore set once per inflated
 * row, while the title and icon are set on every call. The module list is a public field that
 * getCount and getView read directly.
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
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

/**
 * Adapter para listagem do menu de itens.
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Public and not copied. Changes to it show when the list is next redrawn.
     */
    public List<Modules> modulesArrayList;
    private Context context;

    public MenuAdapter(Context context, List<Modules> modulesArrayList) {
        this.context = context;
        this.modulesArrayList = modulesArrayList;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so it must not be null.
        return modulesArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // The adapter returns no item objects; row data lives only in modulesArrayList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_menu_itens, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.txtTitle = (TextView) view.findViewById(R.id.menu_row_txt_title);
            viewHolder.imgIcon = (ImageView) view.findViewById(R.id.menu_row_img_icon);

            // The font is applied only when the row is inflated and stays with it when the row is
            // reused.
            MWGTypeface.setTypeface(context, viewHolder.txtTitle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title and icon are set on every call, because a recycled row may have shown another
        // module.
        viewHolder.txtTitle.setText(modulesArrayList.get(position).getTitle());
        // Skips the icon when the layout has no icon view.
        if (viewHolder.imgIcon != null) {
            setMenuIcon(viewHolder.imgIcon, modulesArrayList.get(position).getType());
        }
        return view;
    }

    /**
     * Maps a module type code to a drawable; types 4 and 6 share the presentation icon. An
     * unlisted type leaves imageResource at 0, and setImageResource(0) shows no image. For
     * example, type 8 gets no icon.
     */
    private void setMenuIcon(ImageView imgIcon, int type) {
        int imageResource = 0;
        switch (type) {
            case 1:
                imageResource = R.drawable.icon_conteudo_avaliacao;
                break;

            case 2:
                imageResource = R.drawable.icon_expositores;
                break;

            case 3:
                imageResource = R.drawable.icon_mapa;
                break;

            case 4:
                imageResource = R.drawable.icon_apresentacao;
                break;

            case 5:
                imageResource = R.drawable.icon_networking;
                break;

            case 6:
                imageResource = R.drawable.icon_apresentacao;
                break;

            case 7:
                imageResource = R.drawable.icon_navegacao;
                break;

            case 10:
                imageResource = R.drawable.icon_avaliacao;
                break;

            case 11:
                imageResource = R.drawable.icon_patrocinadores;
                break;

            case 12:
                imageResource = R.drawable.icon_info_uteis;
                break;

            case 13:
                imageResource = R.drawable.icon_palestrante;
                break;

            case 14:
                imageResource = R.drawable.icon_video;
                break;

            case 15:
                imageResource = R.drawable.icon_quest;
                break;

            case 18:
                imageResource = R.drawable.icon_galeria;
                break;

            case 33:
                imageResource = R.drawable.icon_noticias;
                break;

            case 99:
                imageResource = R.drawable.icon_configuracao;
                break;

        }
        // Runs on every bind, so a reused row's old icon is always replaced or cleared.
        imgIcon.setImageResource(imageResource);

    }

    /**
     * Holds the title and icon views found when the row was inflated.
     */
    private static class ViewHolder {
        private TextView txtTitle;
        private ImageView imgIcon;

    }
}
