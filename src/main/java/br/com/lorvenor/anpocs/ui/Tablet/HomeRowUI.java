/*
 * Provides a list row view that inflates its own layout of an icon, a title and a subtitle, then
 * keeps references to those three children; setIcon turns a numeric code into one of a fixed set
 * of drawables, and callers fill the texts through the getters.
 */
package br.com.lorvenor.anpocs.ui.Tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;

public class HomeRowUI extends LinearLayout {

    private ImageView imgIcon;
    private TextView txtTitle;
    private TextView txtDescription;

    /**
     * This constructor inflates nothing, so the three view fields stay null when the row is built
     * through it.
     */
    public HomeRowUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeRowUI(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the inflated views its children, and inflate then
        // returns this row itself, so the lookups below search the row.
        View v = inflater.inflate(R.layout.row_home_itens, this, true);

        imgIcon = (ImageView)v.findViewById(R.id.home_row_img_icon);
        txtTitle = (TextView)v.findViewById(R.id.home_row_txt_title);
        txtDescription = (TextView)v.findViewById(R.id.home_row_txt_subtitle);

    }

    /**
     * Maps a code to a drawable through the switch, e.g. 4 gives icon_programacao and 99 gives
     * icon_configuracao; codes with no case, such as 8, 9, 16 or anything above 22 except 99, keep
     * resource at 0.
     */
    public void setIcon(int code) {

        // 0 is never a valid resource id, so an unmatched code leaves the icon showing no
        // drawable.
        int resource = 0;

        switch (code) {

            case 1:
                resource = R.drawable.icon_conteudo_avaliacao;
                break;

            case 2:
                resource = R.drawable.icon_expositores;
                break;

            case 3:
                resource = R.drawable.icon_mapa;
                break;

            case 4:
                resource = R.drawable.icon_programacao;
                break;

            case 5:
                resource = R.drawable.icon_networking;
                break;

            case 6:
                resource = R.drawable.icon_apresentacao;
                break;

            case 7:
                resource = R.drawable.icon_navegacao;
                break;

            case 10:
                resource = R.drawable.icon_avaliacao;
                break;

            case 11:
                resource = R.drawable.icon_patrocinadores;
                break;

            case 12:
                resource = R.drawable.icon_info_uteis;
                break;

            case 13:
                resource = R.drawable.icon_palestrante;
                break;

            case 14:
                resource = R.drawable.icon_video;
                break;

            case 15:
                resource = R.drawable.icon_quest;
                break;

            case 18:
                resource = R.drawable.icon_galeria;
                break;

            case 20:
                resource = R.drawable.icon_notes;
                break;

            case 21:
                resource = R.drawable.icon_noticias;
                break;

            case 22:
                resource = R.drawable.icon_minha_programacao;
                break;

            case 99:
                resource = R.drawable.icon_configuracao;
                break;

            default:
                break;

        }

        // Needs imgIcon from the two-argument constructor.
        imgIcon.setImageResource(resource);
    }

    public ImageView getImgIcon() {
        return imgIcon;
    }

    /**
     * Setters only swap the stored reference; the views already inside the row are left as they
     * are.
     */
    public void setImgIcon(ImageView imgIcon) {
        this.imgIcon = imgIcon;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }

    public void setTxtDescription(TextView txtDescription) {
        this.txtDescription = txtDescription;
    }
}
