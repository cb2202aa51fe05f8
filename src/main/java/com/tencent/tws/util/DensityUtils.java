/*
 * Multiplies by the screen density and rounds. For example, 10 dip at density 1.5 gives 15, and 3
 * dip gives round(4.5) = 5.
 */
package com.tencent.tws.util;

import android.content.Context;

public class DensityUtils {

	/**
	 * dip in pixels on this screen, rounded.
	 */
	public static int getUnitDip(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
