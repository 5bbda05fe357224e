/*
 * A ViewPager whose touch paging can be switched off. When enableSwipe is false, both touch hooks
 * return false, so the pager neither takes drags away from its children nor consumes touches
 * itself.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MWViewPager extends ViewPager {

    /**
     * Starts as true, so the pager acts like a plain ViewPager until setEnableSwipe(false) is
     * called.
     */
    private boolean enableSwipe = true;

    public MWViewPager(Context context) {
        super(context);
    }

    public MWViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enableSwipe) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!enableSwipe) return false;
        return super.onInterceptTouchEvent(event);
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }
}
