/*
 * Shows a list inside a popup and reports which row the user taps. The caller supplies the rows
 * through setAdatper and the receiver through setItemListener. The constructor makes this window
 * the ListView's click listener, so every row tap runs onItemClick, which closes the popup and
 * then passes the tapped position on.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.AbstractSpinerAdapter;

/**
 * 下拉选择弹窗（layout_spiner_window），选中一项后关闭并回调 IOnItemSelectListener。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_spiner_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, together with the fully transparent background
		// set below, lets a touch outside the popup close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mListView = (ListView) view.findViewById(R.id.listView1);
		mListView.setOnItemClickListener(this);
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup closes before the listener runs; when no listener is set, a tap only closes
		// it.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
