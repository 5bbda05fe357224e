/*
 * Builds a dismissible dialog with two buttons inflated in the constructor. The buttons are
 * exposed through getters so the caller can attach the handler for each choice; the dialog acts on
 * neither itself.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

/**
 * Mostra um popup aonde o usuario informado com qual aplicativo de route ele deseja continuar
 */
public class NavigationEventPopup extends Dialog{

    private Button btnGoogle;
    private Button btnWaze;


    /**
     * Apenas constroi o layout
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NavigationEventPopup(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is handed to Dialog as its theme resource; attrs never reaches the superclass.
        super(context, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ui_navigationevent_popup, null);

        btnGoogle = (Button) layout.findViewById(R.id.navigationevent_popup_btn_googlemaps);
        btnWaze = (Button) layout.findViewById(R.id.navigationevent_popup_btn_waze);

        MWGTypeface.setTypeface(context, btnGoogle);
        MWGTypeface.setTypeface(context, btnWaze);

        // Back press and outside taps dismiss this dialog, unlike the check-in popup.
        setCancelable(true);
        setContentView(layout);
    }

    public Button getBtnGoogle() {
        return btnGoogle;
    }

    /**
     * Replaces only the stored reference; the button inflated into the dialog stays on screen.
     */
    public void setBtnGoogle(Button btnGoogle) {
        this.btnGoogle = btnGoogle;
    }

    public Button getBtnWaze() {
        return btnWaze;
    }

    public void setBtnWaze(Button btnWaze) {
        this.btnWaze = btnWaze;
    }
}
