/*
 * Builds toasts that draw their text over a custom background with padding. Both makeText
 * overloads take the platform's toast view or, when there is none, a plain white TextView from
 * plainView. They then restyle that view and set it back on the toast, and the caller still has to
 * call show().
 */
package com.tencent.tws.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tws.ResourceIds;
import com.tencent.tws.util.DensityUtils;

public class QToast {

    public static Toast makeText(Context context, String message, int duration){
        Toast mToast = Toast.makeText(context, message, duration);
        View toastView = mToast.getView() != null ? mToast.getView() : plainView(context, message);
        toastView.setBackgroundResource(ResourceIds.DrawableIds.toastBackground);
        // The padding is 24 dip left and right and 16 dip top and bottom, each converted to pixels
        // for this context's screen density.
        toastView.setPadding(DensityUtils.getUnitDip(context, 24), DensityUtils.getUnitDip(context, 16),
                DensityUtils.getUnitDip(context, 24), DensityUtils.getUnitDip(context, 16));
        // Setting the view back is what makes the fallback TextView appear; when the platform
        // supplied a view, this sets the same object again.
        mToast.setView(toastView);
        return mToast;
    }

    public static Toast makeText(Context context, int mResId, int duration){
        Toast mToast = Toast.makeText(context, mResId, duration);
        // getText returns the resource as a CharSequence, so any styling in the string resource is
        // kept in the fallback view.
        View toastView = mToast.getView() != null ? mToast.getView() : plainView(context, context.getText(mResId));
        toastView.setBackgroundResource(ResourceIds.DrawableIds.toastBackground);
        toastView.setPadding(DensityUtils.getUnitDip(context, 24), DensityUtils.getUnitDip(context, 16),
                DensityUtils.getUnitDip(context, 24), DensityUtils.getUnitDip(context, 16));
        mToast.setView(toastView);
        return mToast;
    }

    /**
     * From target SDK 30 on, a text toast comes without a view; this one shows its text in white
     * on the dark toast background.
     */
    private static View plainView(Context context, CharSequence message) {
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        return textView;
    }
}
