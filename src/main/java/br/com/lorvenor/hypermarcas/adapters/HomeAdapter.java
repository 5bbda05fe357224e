/*
 * Builds the home menu rows, one per module, with a title, an auto-resizing subtitle and an icon
 * picked from the module's type. Each newly inflated row gets a fixed height so that up to six
 * rows plus one spare slot fill the screen below the action bar. Bound rows take their texts and
 * icon from the module at the current position.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.utils.AutoResizeTextView;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    //region > Private attributes


    private Context context;
    /**
     * The list size decides both getCount and the row height, which is worked out when each row is
     * inflated.
     */
    private List<Modules> modulesList;


    //endregion

    //region > Constructors


    public HomeAdapter(Context context, List<Modules> modulesList) {
        this.context = context;
        this.modulesList = modulesList;

    }


    //endregion

    //region > Methods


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

            MWGTypeface.setTypeface(context, (TextView) viewHolder.txtTitle);
            MWGTypeface.setTypeface(context, viewHolder.txtSubTitle);

            // Screen height minus the action bar height and the bottom margin is split into equal
            // slots; for example 1920 px, 112 px and 32 px leave 1776 px.
            int scSize = context.getResources().getDisplayMetrics().heightPixels;
            int actionSize = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            int bottom = context.getResources().getDimensionPixelSize(R.dimen.margin_botton);

            int max = 6;
            // The divisor caps at six items plus one: with 8 modules size is 6 and each row is
            // 1776 / 7 = 253 px; with 3 modules it is 1776 / 4 = 444 px.
            int size = max >= modulesList.size() ? modulesList.size() : max;
            // Altura disponível dividida entre os itens visíveis (no máximo 6) mais um
            int divisao = (scSize - (actionSize + bottom)) / (size + 1);

            AbsListView.LayoutParams vi_params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divisao);
            // The height is set only when a row is inflated; recycled rows keep the height they
            // got, even if the list size has changed since.
            view.setLayoutParams(vi_params);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtTitle.setText(modulesList.get(position).getTitle());
        viewHolder.txtSubTitle.setText(modulesList.get(position).getDescription());
        // The icon is reset on every bind because setImageIcon always calls setImageResource, so a
        // recycled row never keeps the previous module's icon.
        setImageIcon(modulesList.get(position).getType(), viewHolder.imgIcon);

        return view;

    }

    /**
     * Maps a module type code to its menu icon and sets it on the view. Codes with no case, such
     * as 8 or 16, leave the id at 0, and setImageResource(0) shows no image.
     */
    public void setImageIcon(int imageIconType, ImageView imageView) {

        int idImghIcon = 0;

        switch (imageIconType) {
            case 1:
                idImghIcon = R.drawable.icon_conteudo_avaliacao;
                break;
            case 2:
                idImghIcon = R.drawable.icon_expositores;
                break;
            case 3:
                idImghIcon = R.drawable.icon_mapa;
                break;
            case 4:
                idImghIcon = R.drawable.icon_programacao;
                break;
            case 5:
                idImghIcon = R.drawable.icon_networking;
                break;
            case 6:
                idImghIcon = R.drawable.icon_apresentacao;
                break;
            case 7:
                idImghIcon = R.drawable.icon_navegacao;
                break;
            case 10:
                idImghIcon = R.drawable.icon_avaliacao;
                break;
            case 11:
                idImghIcon = R.drawable.icon_patrocinadores;
                break;
            case 12:
                idImghIcon = R.drawable.icon_info_uteis;
                break;
            case 13:
                idImghIcon = R.drawable.icon_palestrante;
                break;
            case 14:
                idImghIcon = R.drawable.icon_video;
                break;
            case 15:
                idImghIcon = R.drawable.icon_enquete;
                break;
            case 18:
                idImghIcon = R.drawable.icon_menu_galeria;
                break;
            case 20:
                idImghIcon = R.drawable.icon_notes;
                break;
            case 21:
                idImghIcon = R.drawable.icon_noticias;
                break;
            case 22:
                idImghIcon = R.drawable.icon_minha_programacao;
                break;
            case 99:
                idImghIcon = R.drawable.icon_configuracao;
                break;
        }

        imageView.setImageResource(idImghIcon);

    }



    // view holder patterns

    private static class ViewHolder {

        private TextView txtTitle;
        /**
         * The subtitle cast at binding depends on the layout declaring this view as an
         * AutoResizeTextView.
         */
        private AutoResizeTextView txtSubTitle;
        private ImageView imgIcon;
    }


    //endregion

}
