/*
 * Builds a dismissible dialog with two buttons inflated in the constructor. The buttons are
 * exposed through getters so the caller can attach their click handlers; the dialog acts on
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
 * Mostra um popup com as opcoes de contatos e contatos pendentes
 */
public class NetworkingPopup extends Dialog{

    private Button btnContacts;
    private Button btnContactsPending;

    /**
     * Apenas constroi o layout
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NetworkingPopup(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is handed to Dialog as its theme resource; attrs never reaches the superclass.
        super(context, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ui_networking_contacts_popup, null);

        btnContacts = (Button) layout.findViewById(R.id.networking_ui_btn_contacts);
        btnContactsPending = (Button) layout.findViewById(R.id.networking_ui_btn_contactspending);

        MWGTypeface.setTypeface(context, btnContacts);
        MWGTypeface.setTypeface(context, btnContactsPending);

        // Back press and outside taps dismiss the dialog.
        setCancelable(true);
        setContentView(layout);
    }

    public void setBtnContactsEnable(boolean enabled) {

    }

    public void setBtnContactsPending(boolean enabled) {

    }

    public Button getBtnContacts() {
        return btnContacts;
    }

    /**
     * Replaces only the stored reference; the button inflated into the dialog stays on screen.
     */
    public void setBtnContacts(Button btnContacts) {
        this.btnContacts = btnContacts;
    }

    public Button getBtnContactsPending() {
        return btnContactsPending;
    }

    public void setBtnContactsPending(Button btnContactsPending) {
        this.btnContactsPending = btnContactsPending;
    }
}
