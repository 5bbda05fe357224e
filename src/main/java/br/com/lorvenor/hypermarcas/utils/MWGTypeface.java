/*
 * Applies the regular font from the app assets to a TextView, to a Button, or to every TextView
 * inside a view tree. Every call loads the Typeface from the assets again.
 */
package br.com.lorvenor.hypermarcas.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MWGTypeface {

	// Typeface para TextView
	public static void setTypeface(Context context, TextView textView) {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),	"fonts/homizio_nova/regular.ttf");
		textView.setTypeface(tf);

	}

	// Typeface para Button
	public static void setTypeface(Context context, Button button) {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/homizio_nova/regular.ttf");
		button.setTypeface(tf);

	}
	
	public final static void setViewFont(Context context, ViewGroup mContainer) {

		// Returns without doing anything when the context or the container is null, before any
		// asset is read.
		if(context == null || mContainer == null) return;

		Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");

		if (mContainer == null || mFont == null) return;

		final int mCount = mContainer.getChildCount();

		for (int i = 0; i < mCount; ++i) {

			final View mChild = mContainer.getChildAt(i);

			// Buttons and other TextView subclasses match here. Any other ViewGroup is walked
			// recursively, and that nested call loads the font again.
			if (mChild instanceof TextView) {

				((TextView) mChild).setTypeface(mFont);

			} else if (mChild instanceof ViewGroup) {

				setViewFont(context, (ViewGroup) mChild);
			}

		}

	}

}
