/*
 * Produces encoded image bytes from any Drawable. A bitmap-backed drawable is used directly, and
 * any other drawable is first rendered onto a new ARGB_8888 bitmap.
 */
package com.tencent.tws.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

	/**
	 * The drawable as PNG bytes, drawn at its intrinsic size (1x1 when it has none); null for null.
	 */
	public static byte[] Drawable2Bytes(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap;
		// The existing bitmap is reused as is, so no copy is made and its own size applies.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables with no intrinsic size, such as solid colors, report -1. Math.max raises
			// this to 1, so createBitmap never receives a size below 1.
			bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
					Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return BitmapUtil.Bitmap2Bytes(bitmap);
	}
}
