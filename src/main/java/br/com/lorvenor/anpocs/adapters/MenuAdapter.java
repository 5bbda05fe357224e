/*
 * Builds the rows of a menu from a list of modules, each row showing the module title and an icon
 * chosen by the module's numeric type. Rows are recycled through a ViewHolder kept in the view
 * tag, and the font is set once when a row is inflated. setMenuIcon maps a type code to a drawable
 * resource.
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
import br.com.lorvenor.anpocs.entities.Setup.Modules;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and read directly by position, since getItem always returns null and getItemId always
     * returns 0.
     */
    public List<Modules> modulesArrayList;

    public MenuAdapter(Context context, List<Modules> modulesArrayList) {
        this.context = context;
        this.modulesArrayList = modulesArrayList;
    }

    @Override
    public int getCount() {
        return modulesArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_menu_itens, viewGroup, false);

            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.menu_row_txt_title);
            holder.imgIcon = (ImageView) view.findViewById(R.id.menu_row_img_icon);
            // The typeface stays on a recycled view, so it is applied only when the row is first
            // inflated.
            MWGTypeface.setTypeface(context, holder.txtTitle);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title and icon are set on every call because a recycled view still shows the
        // previous row's.
        holder.txtTitle.setText(modulesArrayList.get(position).getTitle());
        // The icon view may be missing from the inflated layout, so the icon is set only when it
        // was found.
        if (holder.imgIcon != null)
            setMenuIcon(holder.imgIcon, modulesArrayList.get(position).getType());

        return view;
    }

    private static class ViewHolder {
        private ImageView imgIcon;
        private TextView txtTitle;
    }

    /**
     * Maps a module type code to a drawable, for example 14 gives icon_video and 99 gives
     * icon_configuracao. Codes 4 and 6 share icon_apresentacao.
     */
    private void setMenuIcon(ImageView imgIcon, int modulesType) {
        int r = 0;

        switch (modulesType) {
            case 6:
                r = R.drawable.icon_apresentacao;
                break;
            case 7:
                r = R.drawable.icon_navegacao;
                break;
            case 14:
                r = R.drawable.icon_video;
                break;
            case 10:
                r = R.drawable.icon_avaliacao;
                break;
            case 1:
                r = R.drawable.icon_conteudo_avaliacao;
                break;
            case 12:
                r = R.drawable.icon_info_uteis;
                break;
            case 3:
                r = R.drawable.icon_mapa;
                break;
            case 2:
                r = R.drawable.icon_expositores;
                break;
            case 13:
                r = R.drawable.icon_palestrante;
                break;
            case 11:
                r = R.drawable.icon_patrocinadores;
                break;
            case 5:
                r = R.drawable.icon_networking;
                break;
            case 15:
                r = R.drawable.icon_quest;
                break;
            case 4:
                r = R.drawable.icon_apresentacao;
                break;
            case 18:
                r = R.drawable.icon_galeria;
                break;
            case 33:
                r = R.drawable.icon_noticias;
                break;
            case 99:
                r = R.drawable.icon_configuracao;
                break;
            // Any unlisted code leaves r at 0.
            default:
                break;


        }

        // With r at 0, setImageResource(0) clears the image, so a recycled row never keeps the
        // previous row's icon.
        imgIcon.setImageResource(r);
    }

}
