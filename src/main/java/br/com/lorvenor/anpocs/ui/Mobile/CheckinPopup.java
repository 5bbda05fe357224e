/*
 * Builds a dialog that the user cannot cancel, from a layout holding an email field and save and
 * cancel buttons, and sets the app typeface on both buttons. It attaches no listeners itself:
 * callers use the getters to wire the buttons and read the typed email.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

public class CheckinPopup extends Dialog {

    private EditText edtEmail;
    private Button btnSave;
    private Button btnCancel;

    public CheckinPopup(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is handed to Dialog as its theme resource id.
        super(context, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setContentView below makes it the dialog's content.
        View view = inflater.inflate(R.layout.ui_checkin_popup, null);

        // Recupera os campos e botões da tela
        edtEmail = (EditText) view.findViewById(R.id.ui_checkin_edt_email);
        btnSave = (Button) view.findViewById(R.id.ui_checkin_btn_save);
        btnCancel = (Button) view.findViewById(R.id.ui_checkin_btn_cancel);

        MWGTypeface.setTypeface(context, btnSave);
        MWGTypeface.setTypeface(context, btnCancel);

        // Neither the back key nor a touch outside closes it, so the dialog stays open until code
        // calls dismiss.
        setCancelable(false);
        setContentView(view);
    }

    public EditText getEdtEmail() {
        return edtEmail;
    }

    /**
     * Only replaces the stored reference; the view already shown inside the dialog is not changed.
     */
    public void setEdtEmail(EditText edtEmail) {
        this.edtEmail = edtEmail;
    }

    public Button getBtnSave() {
        return btnSave;
    }

    public void setBtnSave(Button btnSave) {
        this.btnSave = btnSave;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(Button btnCancel) {
        this.btnCancel = btnCancel;
    }
}
