/*
 * Inflates the home row layout into itself and caps its measured height at the screen height.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.lorvenor.hypermarcas.R;

public class MyListItemView extends LinearLayout{
	
	public MyListItemView(Context context){
		super(context);

		inflate(getContext(), R.layout.row_home_itens, this);
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The incoming height spec is discarded, so even an UNSPECIFIED spec from a scrolling
		// parent becomes AT_MOST the display height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
