/*
 * Builds a dialog that the user cannot dismiss with back or an outside tap, holding an email field
 * and save/cancel buttons inflated in the constructor. The views are exposed through getters so
 * the caller can read the typed email and attach the button handlers; the dialog reacts to neither
 * button itself.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

/**
 * Tela popup para checkin que solicita o email a ser digitado
 */
public class CheckinPopup extends Dialog{

    private EditText edtEmail;
    private Button btnSave;
    private Button btnCancel;


    /**
     * Apenas constroi o layout
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CheckinPopup(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is handed to Dialog as its theme resource; attrs never reaches the superclass.
        super(context, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root gets no layout params from a container;
        // setContentView below attaches it to the dialog window.
        View layout = inflater.inflate(R.layout.ui_checkin_popup, null);
        edtEmail = (EditText) layout.findViewById(R.id.ui_checkin_edt_email);
        btnSave = (Button) layout.findViewById(R.id.ui_checkin_btn_save);
        btnCancel = (Button) layout.findViewById(R.id.ui_checkin_btn_cancel);

        MWGTypeface.setTypeface(context, btnSave);
        MWGTypeface.setTypeface(context, btnCancel);

        // Closing the dialog is left to whatever the caller wires to the buttons.
        setCancelable(false);
        setContentView(layout);
    }

    public EditText getEdtEmail() {
        return edtEmail;
    }

    /**
     * Replaces only the stored reference; the field inflated into the dialog stays on screen.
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
