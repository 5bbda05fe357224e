/*
 * Inflates a day button with three text fields, applies the app typeface to each, and lets the
 * caller switch between a selected and an unselected look. Callers fill in the texts through the
 * getters. setSelection only changes colors and keeps no selection state, so which button is
 * selected has to be tracked by the caller.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

public class SchedulesDayButtonUI extends LinearLayout {

    //elementos
    private TextView txtDayNumber, txtMonth, txtDayLetter;

    public SchedulesDayButtonUI(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ui_schedules_button, this, true);

        txtDayNumber = (TextView)layout.findViewById(R.id.schedules_button_txt_daynumber);
        txtMonth = (TextView)layout.findViewById(R.id.schedules_button_txt_month);
        txtDayLetter = (TextView) layout.findViewById(R.id.schedules_button_txt_dayletter);

        // The typeface is applied once here, and text set later keeps it.
        MWGTypeface.setTypeface(context, txtDayNumber);
        MWGTypeface.setTypeface(context, txtMonth);
        MWGTypeface.setTypeface(context, txtDayLetter);

    }

    /**
     * Selected shows white text on the questionnaire_row_selected color; unselected shows black
     * text on a transparent background, so the parent's background shows through.
     */
    public void setSelection(boolean selected){
        if(selected){
            txtDayNumber.setTextColor(Color.WHITE);
            txtMonth.setTextColor(Color.WHITE);
            txtDayLetter.setTextColor(Color.WHITE);
            setBackgroundColor(getResources().getColor(R.color.questionnaire_row_selected));
        }else{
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
     * Replaces only the stored reference; setSelection would then recolor the new view instead of
     * the one inflated into this button.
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
