/*
 * Callback that receives a view and its new checked state.
 */
package com.meltenex.warmhome.common.module.myinterface;

import android.view.View;

public interface OnChangedListener {
	public void OnChanged(View v, boolean CheckState);
}
