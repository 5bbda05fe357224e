package br.com.lorvenor.anpocs.ui.Mobile;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.lorvenor.anpocs.R;

public class MyListItemView extends LinearLayout {

    public MyListItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.row_home_itens, this);
    }

    /**
     * Replaces the parent's height spec with AT_MOST the screen height. The row can then grow up
     * to one full screen, even inside an unbounded parent such as a list.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Determine the height of the device
        int height = getResources().getDisplayMetrics().heightPixels;
        // Limit the height to at most the total height of the screen
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
