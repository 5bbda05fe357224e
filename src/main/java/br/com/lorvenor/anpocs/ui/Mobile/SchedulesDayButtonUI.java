/*
 * A day-selector button made of three text views, for day number, month and day letter, all set in
 * the app typeface. setSelection switches between two looks: selected, with white text on a color
 * taken from resources, and unselected, with black text on a transparent background. The getters
 * expose the text views so callers can fill in the date.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

public class SchedulesDayButtonUI extends LinearLayout {

    private TextView txtDayNumber;
    private TextView txtMonth;
    private TextView txtDayLetter;

    public SchedulesDayButtonUI(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the three text views become its children.
        View rootView = inflater.inflate(R.layout.ui_schedules_button, this, true);

        txtDayNumber = (TextView) rootView.findViewById(R.id.schedules_button_txt_daynumber);
        txtMonth = (TextView) rootView.findViewById(R.id.schedules_button_txt_month);
        txtDayLetter = (TextView) rootView.findViewById(R.id.schedules_button_txt_dayletter);

        MWGTypeface.setTypeface(context, txtDayNumber);
        MWGTypeface.setTypeface(context, txtMonth);
        MWGTypeface.setTypeface(context, txtDayLetter);
    }

    /**
     * No selection flag is stored; the colors are the only record of the choice, so callers must
     * track which day is selected and unselect the others themselves.
     */
    public void setSelection(boolean selection) {
        if(selection) {
            txtDayNumber.setTextColor(Color.WHITE);
            txtMonth.setTextColor(Color.WHITE);
            txtDayLetter.setTextColor(Color.WHITE);
            // Reads the highlight color from resources at each call, so the selected look follows
            // the app's color resource.
            setBackgroundColor(getResources().getColor(R.color.questionnaire_row_selected));
        }
        else {
            txtDayNumber.setTextColor(Color.BLACK);
            txtMonth.setTextColor(Color.BLACK);
            txtDayLetter.setTextColor(Color.BLACK);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public TextView getTxtDayNumber() {
        return txtDayNumber;
    }

    /**
     * Only swaps the stored reference; setSelection then recolors the new view, and the inflated
     * one stays on screen.
     */
    public void setTxtDayNumber(TextView txtDayNumber) {
        this.txtDayNumber = txtDayNumber;
    }

    public TextView getTxtMonth() {
        return txtMonth;
    }

    public void setTxtMonth(TextView txtMonth) {
        this.txtMonth = txtMonth;
    }

    public TextView getTxtDayLetter() {
        return txtDayLetter;
    }

    public void setTxtDayLetter(TextView txtDayLetter) {
        this.txtDayLetter = txtDayLetter;
    }
}
