/*
 * Compound row view that inflates the home row layout into itself and keeps its icon, title and
 * subtitle views for callers to fill. setIcon turns a numeric action code into one of the icon
 * drawables through a fixed switch. Title and description text are set by callers through the
 * getters.
 */
package br.com.lorvenor.hypermarcas.ui.Tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;

public class HomeRowUI extends LinearLayout{
	
	private ImageView 	imgIcon;
	private TextView 	txtTitle;
	private TextView 	txtDescription;

	/**
	 * Only calls the superclass and inflates nothing, so the three view fields stay null unless
	 * the setters are used, and setIcon would then fail.
	 */
	public HomeRowUI(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}
	
	public HomeRowUI(final Context ctx, AttributeSet attrs) {
		
		super(ctx, attrs);

	    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
	    // Passing this with attach set to true makes the row itself the parent, so rootView is
	    // this layout and the lookups below search its children.
	    View rootView = inflater.inflate(R.layout.row_home_itens, this, true);
	    
	    this.imgIcon		= (ImageView) rootView.findViewById(R.id.home_row_img_icon);

	    this.txtTitle		= (TextView) rootView.findViewById(R.id.home_row_txt_title);
	    this.txtDescription	= (TextView) rootView.findViewById(R.id.home_row_txt_subtitle);

	}
	
	public void setIcon(int action){

		// Stays 0 for any code the switch does not list, so an unknown action passes 0 to
		// setImageResource instead of a drawable id; for example, setIcon(15) picks icon_quest
		// while setIcon(8) passes 0.
		int id = 0;
		
		switch (action) {
		
		case 4:
			id = R.drawable.icon_programacao;
			break;
			
		case 15:
			id = R.drawable.icon_quest;
			break;
			
		case 5:
			id = R.drawable.icon_networking;
			break;
			
		case 14:
			id = R.drawable.icon_video;
			break;
			
		case 3:
			id = R.drawable.icon_mapa;
			break;
			
		case 22:
			id = R.drawable.icon_minha_programacao;
			break;
			
		case 10:
			id = R.drawable.icon_avaliacao;
			break;
			
		case 20:
			id = R.drawable.icon_notes;
			break;
			
		case 13:
			id = R.drawable.icon_palestrante;
			break;
			
		case 11:
			id = R.drawable.icon_patrocinadores;
			break;
			
		case 1:
			id = R.drawable.icon_conteudo_avaliacao;
			break;
			
		case 12:
			id = R.drawable.icon_info_uteis;
			break;
			
		case 6:
			id = R.drawable.icon_apresentacao;
			break;
			
		case 7:
			id = R.drawable.icon_navegacao;
			break;
			
		case 99:
			id = R.drawable.icon_configuracao;
			break;
			
		case 2:
			id = R.drawable.icon_expositores;
			break;
			
		case 21:
			id = R.drawable.icon_noticias;
			break;
			
		case 18:
			id = R.drawable.icon_galeria;
			break;
			
		}
		
		imgIcon.setImageResource(id);
	}
	
	public ImageView getImgIcon() {
		return imgIcon;
	}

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
