/*
 * Shows a dialog that lists the caller's adapter items under an optional title, with an
 * empty-state area in place of the list when there are no items. The constructor builds the views,
 * attaches the adapter and item listener, and hides the empty text and progress bar. The optional
 * setters change heights, title weight, divider and empty-state look. show decides at display
 * time, by counting the adapter's items, whether the empty-state area appears.
 */
package com.meltenex.warmhome.view.usercenter.mycoupons;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

public class MyComListDialog {
	private Context mContext;
	private Dialog mDialog;
	private String title;
	private String nothing;
	/**
	 * Held only to be attached to the list; show asks the list for it again and needs it to be
	 * non-null.
	 */
	private BaseAdapter adapter;
	private AdapterView.OnItemClickListener itemListener;
	private RelativeLayout rl_dialog_remind;
	private ProgressBar pb_loading;
	private TextView tv_title;
	private ListView lv_mylist;
	private TextView tv_nothing;
	
	public MyComListDialog(Context context, String title, String nothing, BaseAdapter adapter, AdapterView.OnItemClickListener itemListener) {
		this.mContext = context;
		this.title=title;
		this.nothing=nothing;
		this.adapter = adapter;
		this.itemListener = itemListener;
		dialog();
	}

	protected void dialog() {
		mDialog = new Dialog(mContext, R.style.MyDialog);
		mDialog.setContentView(R.layout.layout_dialog_comlist);
		
		rl_dialog_remind = (RelativeLayout) mDialog.findViewById(R.id.rl_dialog_remind);
		pb_loading = (ProgressBar) mDialog.findViewById(R.id.pb_loading);
		tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
		lv_mylist = (ListView) mDialog.findViewById(R.id.lv_mylist);
		tv_nothing = (TextView) mDialog.findViewById(R.id.tv_nothing);
		
		// Items added to the adapter after construction still count, because show reads the count
		// only when it is called.
		lv_mylist.setAdapter(adapter);
		lv_mylist.setOnItemClickListener(itemListener);
		//设置标题
		if(!WarmhomeUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		//设置缺省界面
		if(!WarmhomeUtils.isEmpty(nothing)){
			tv_nothing.setText(nothing);
		}
		// Hidden until show finds the list empty.
		tv_nothing.setVisibility(View.GONE);
		pb_loading.setVisibility(View.GONE);

		mDialog.setCancelable(true);
	}
	
	/**
	 * <p>Description: <br>调整高度</p>
	 */
	public void setLayoutParas() {
		if (lv_mylist != null) {
			//设置ListView的高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lv_mylist.getLayoutParams();
			// WRAP_CONTENT lets the list size itself to its rows instead of a fixed height.
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lv_mylist.setLayoutParams(params);
		}
	}
	
	/**
	 * <p>Description: <br>调整lv_mylist/rl_dialog_remind高度</p>
	 * @param contentHeight
	 */
	public void setLayoutParas(int contentHeight) {
		if (lv_mylist != null && rl_dialog_remind != null) {
			//设置ListView的高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lv_mylist.getLayoutParams();
			// List and empty-state area get the same height, so the dialog keeps its size whether
			// it shows rows or the empty state.
			params.height = contentHeight;
			lv_mylist.setLayoutParams(params);
			//设置提示的高度
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rl_dialog_remind.getLayoutParams();
			layout.height = contentHeight;
			rl_dialog_remind.setLayoutParams(layout);
		}
	}
	
	/**
	 * <p>Description: <br>设置字体加粗</p>
	 */
	public void setTitleBoldText() {
		if (tv_title != null) {
			TextPaint tp = tv_title.getPaint();
	        tp.setFakeBoldText(true);
	        // Re-applies the stored title even when it is empty, unlike dialog, which skips empty
	        // titles.
	        tv_title.setText(title);
		}
	}
	
	/**
	 * <p>Description: <br>设置分割线</p>
	 * @param height
	 */
	public void setListViewDividerHeight(int height) {
		if (lv_mylist != null) {
			//分割线高度
			lv_mylist.setDividerHeight(height);
			//设置背景
			lv_mylist.setBackgroundResource(R.drawable.drawable_bg_radius_transparent);
		}
	}
	
	/**
	 * <p>Description: <br>设置缺省界面</p>
	 */
	public void setNotDataLayout() {
		if (tv_nothing != null) {
			//缺省界面为icon
			tv_nothing.setText("");
			// Text is cleared so only the background icon shows as the empty state.
			tv_nothing.setBackgroundResource(R.drawable.icon_coupons_notdata);
		}
	}

	/**
	 * <p>Description: <br>弹框显示</p>
	 */
	public void show(){
		mDialog.show();

		// With 0 items, both the empty-state area and its text appear; with 3 items, the area is
		// hidden. The empty text keeps its visibility from any earlier show.
		if (lv_mylist.getAdapter().getCount()<1) {
			rl_dialog_remind.setVisibility(View.VISIBLE);
			tv_nothing.setVisibility(View.VISIBLE);
		}else{
			rl_dialog_remind.setVisibility(View.GONE);
		}
	}

	/**
	 * <p>Description: <br>弹框取消</p>
	 */
	public void cancel(){
		mDialog.cancel();
	}
}
