/*
 * Holds one static helper over the system InputMethodManager, for screens that close the keyboard
 * after input.
 */
package br.com.lorvenor.hypermarcas.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtil {

    // Esconde o teclado aberto para o campo
    public static void hiddenKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token selects the window, and flags 0 hide the keyboard however it
        // was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
