/*
 * Walks a view tree and sets one custom typeface, loaded once from assets and cached in a static
 * field, on every TextView (subclasses included). ViewGroups are handled by recursion into their
 * children, and other views are left unchanged.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {
    public static final String TAG = "FontUtils";
    public static final String myface = "fonts/myface.TTF";
    public static Typeface typeFace = null;

    public static void applyFont(Context context, final View root) {
        // createFromAsset runs outside the try, so if it fails the exception reaches the caller
        // and typeFace stays null for the next call.
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(context.getAssets(), myface);
        }
        // Each call has its own catch, so a failure deep in one child's subtree is logged there
        // and the loop over its siblings goes on.
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                    applyFont(context, viewGroup.getChildAt(i));
            } else if (root instanceof TextView)
                ((TextView)root).setTypeface(typeFace);
        } catch (Exception e) {
        	LogUtil.w(TAG,"设置字体失败");
            e.printStackTrace();
        }
    }
}
