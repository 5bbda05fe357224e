/*
 * Builds a dialog from a layout with two navigation buttons and sets the app typeface on both. It
 * attaches no click handlers itself, so the caller gets the buttons through the getters and wires
 * them.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

public class NavigationEventPopup extends Dialog {

    private Button btnGoogle;
    private Button btnWaze;

    public NavigationEventPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ui_navigationevent_popup, null);

        // Recupera os botões da tela
        btnGoogle = (Button) view.findViewById(R.id.navigationevent_popup_btn_googlemaps);
        btnWaze = (Button) view.findViewById(R.id.navigationevent_popup_btn_waze);

        MWGTypeface.setTypeface(context, btnGoogle);
        MWGTypeface.setTypeface(context, btnWaze);

        // The user can close it with the back key or an outside touch without pressing either
        // button, so callers should not count on a button choice.
        setCancelable(true);
        setContentView(view);
    }

    public Button getBtnGoogle() {
        return btnGoogle;
    }

    /**
     * Only swaps the stored reference; the button shown in the dialog stays the one inflated from
     * the layout.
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
