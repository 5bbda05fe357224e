/*
 * Converts between pixels and density-independent pixels using the display density of the given
 * context's resources.
 */
package br.com.lorvenor.hypermarcas.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class MetricsConverter {
	
	private static float value;
	
	
	// Converte pixels para DP
	public static float PixelsToDp(Context ctx, int px){
		
		Resources r 			= ctx.getResources();
		final DisplayMetrics m 	= r.getDisplayMetrics();

		// Uses float division; with density 2.0, 300 px gives 150.0 dp and 3 px gives 1.5.
		return px / m.density;
	}
	
	// Converte DP para pixels
	public static float DPToPixels(Context ctx, int value){
		
		Resources r 			= ctx.getResources();
		final DisplayMetrics m 	= r.getDisplayMetrics();
		
		float px 		= value * m.density;
		
		return px;
	}

}
