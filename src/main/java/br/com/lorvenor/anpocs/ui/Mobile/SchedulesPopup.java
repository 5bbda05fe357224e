/*
 * Builds a cancelable dialog whose whole content is a layout inflated in the constructor, holding
 * two buttons that both get the app font from MWGTypeface; the buttons and root view are handed
 * out through getters, and the other fields are plain stored values with accessors.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

public class SchedulesPopup extends Dialog {

    private Button btnRanking;
    private Button btnQuestion;
    private int viewHeight;
    private int viewWidth;
    private View rootView;
    private RelativeLayout.LayoutParams layoutParams;

    public SchedulesPopup(Context context, AttributeSet attrs, int defStyle) {
        // defStyle goes to Dialog as its theme resource.
        super(context, defStyle);

        //create a new view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout params on the layout's root element are not applied to
        // the inflated view.
        rootView = inflater.inflate(R.layout.ui_schedules_popup, null);

        btnRanking = (Button)rootView.findViewById(R.id.schedules_popup_btn_ranking);
        btnQuestion = (Button)rootView.findViewById(R.id.schedules_popup_btn_question);

        MWGTypeface.setTypeface(context, btnRanking);
        MWGTypeface.setTypeface(context, btnQuestion);

        // Lets the back key dismiss the dialog.
        setCancelable(true);
        setContentView(rootView);
    }

    public Button getBtnRanking() {
        return btnRanking;
    }

    /**
     * Replacing a field here does not touch the inflated layout; the dialog still shows the views
     * created in the constructor.
     */
    public void setBtnRanking(Button btnRanking) {
        this.btnRanking = btnRanking;
    }

    public Button getBtnQuestion() {
        return btnQuestion;
    }

    public void setBtnQuestion(Button btnQuestion) {
        this.btnQuestion = btnQuestion;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

}
