package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed in an EditText with a mask where '#' stands for a digit, e.g.
 * "(##)####-####" turns 1133334444 into (11)3333-4444.
 */
public class PhoneMask {

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {

            // setText below calls this watcher again; that call must leave the text alone.
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }

                String masked = format(mask, s.toString().replaceAll("[^0-9]", ""));
                if (!masked.equals(s.toString())) {
                    isUpdating = true;
                    editText.setText(masked);
                    editText.setSelection(masked.length());
                    isUpdating = false;
                }
            }
        };
    }

    /**
     * A literal of the mask is written only when a digit follows it, so erasing a digit never
     * leaves the cursor stuck behind a '-' or ')'. Digits beyond the mask are dropped.
     */
    private static String format(String mask, String digits) {
        StringBuilder masked = new StringBuilder();
        int i = 0;
        for (char m : mask.toCharArray()) {
            if (i == digits.length()) {
                break;
            }
            if (m == '#') {
                masked.append(digits.charAt(i));
                i++;
            } else {
                masked.append(m);
            }
        }
        return masked.toString();
    }

}
