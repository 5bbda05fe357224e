package br.com.lorvenor.hypermarcas.adapters.PageTransformer.Tablet;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // The centred page (position 0) is full size and opaque. Pages shrink and fade as they
        // move away, down to MIN_SCALE and MIN_ALPHA one page off and beyond.
        final float offset = Math.min(Math.abs(position), 1f);

        final float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
