/*
 * Inflates the small float-window layout, records its declared size in static fields for
 * MyWindowManager, and on a tap swaps itself for the big window.
 */
package com.meltenex.warmhome.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meltenex.warmhome.R;

/**
 * 悬浮窗体小View: a tap opens the big window, which opens the door.
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * Static and overwritten by each new instance; MyWindowManager reads it right after
     * constructing the view, to size the window.
     */
    public static int viewWidth;

    public static int viewHeight;

    public FloatWindowSmallView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.ll_floatWindow_small_layout);
        // Taken from the layout params, so it is the size declared in the layout, not a measured
        // one.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The small window must be removed first, because createBigWindow returns without
                // showing anything while a small window still exists.
                MyWindowManager.removeSmallWindow(context);
                MyWindowManager.createBigWindow(context);
            }
        });
    }
}
