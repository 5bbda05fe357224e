/*
 * Builds a cancelable dialog whose content is inflated from the schedules popup layout. Its two
 * buttons are found by id and given the shared regular font through MWGTypeface. The buttons and
 * the root view are exposed through getters so code outside the class can reach them after
 * construction; the size and layout-parameter fields are only stored and read back.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

public class SchedulesPopup extends Dialog {
	
	private Button btnRanking;
	private Button btnQuestion;
	
	private View rootView;
	
	private int viewHeight;
	private int viewWidth;
	
	private RelativeLayout.LayoutParams layoutParams;
	
	public SchedulesPopup(final Context ctx, AttributeSet defStyle, int theme) {
		
		super(ctx, theme);
		
		// The layout is inflated with no parent, so it is attached only when setContentView runs
		// below; the buttons are looked up on the detached tree before that.
		LayoutInflater inflater 	= (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
		this.rootView 				= inflater.inflate(R.layout.ui_schedules_popup, null);

		this.btnRanking				= (Button) rootView.findViewById(R.id.schedules_popup_btn_ranking);
		this.btnQuestion			= (Button) rootView.findViewById(R.id.schedules_popup_btn_question);
		
		MWGTypeface.setTypeface(ctx, btnRanking);
		MWGTypeface.setTypeface(ctx, btnQuestion);
		
		this.setCancelable(true);
		this.setContentView(rootView);
	}

	public Button getBtnRanking() {
		return btnRanking;
	}

	/**
	 * Replaces only the stored reference; the button already shown in the dialog's content view
	 * stays as it was.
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
