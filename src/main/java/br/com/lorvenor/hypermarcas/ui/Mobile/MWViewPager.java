/*
 * Extends the support ViewPager with a flag that, when cleared, makes it ignore touch so the user
 * cannot swipe between pages; setCurrentItem is not overridden and still changes pages.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MWViewPager extends ViewPager {
	
	private boolean enableSwipe = true;
	
	public MWViewPager(Context context) {
		super(context);
	}

	public MWViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enableSwipe) {
			return false;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false also leaves child views free to receive the gesture.
		if (!enableSwipe) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}
	
	public boolean isEnableSwipe() {
		return enableSwipe;
	}

	public void setEnableSwipe(boolean enableSwipe) {
		this.enableSwipe = enableSwipe;
	}
}
