/*
 * Builds a dialog from a layout with two contact buttons, one for contacts and one for pending
 * contacts, and sets the app typeface on both. The getters hand the buttons to the caller, which
 * attaches the click handlers.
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

public class NetworkingPopup extends Dialog {

    private Button btnContacts;
    private Button btnContactsPending;

    public NetworkingPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ui_networking_contacts_popup, null);

        // Recupera os botões da tela
        btnContacts = (Button) view.findViewById(R.id.networking_ui_btn_contacts);
        btnContactsPending = (Button) view.findViewById(R.id.networking_ui_btn_contactspending);

        MWGTypeface.setTypeface(context, btnContacts);
        MWGTypeface.setTypeface(context, btnContactsPending);

        // The back key or an outside touch closes the dialog without either button being pressed.
        setCancelable(true);
        setContentView(view);
    }

    public void setBtnContactsEnable(boolean value) {


    }

    public void setBtnContactsPending(boolean value) {


    }

    public Button getBtnContacts() {
        return btnContacts;
    }

    /**
     * Only swaps the stored reference; the button displayed in the dialog is not replaced.
     */
    public void setBtnContacts(Button btnContacts) {
        this.btnContacts = btnContacts;
    }

    public Button getBtnContactsPending() {
        return btnContactsPending;
    }

    /**
     * This overloads setBtnContactsPending(boolean); the type of the argument decides which of the
     * two runs.
     */
    public void setBtnContactsPending(Button btnContactsPending) {
        this.btnContactsPending = btnContactsPending;
    }
}
