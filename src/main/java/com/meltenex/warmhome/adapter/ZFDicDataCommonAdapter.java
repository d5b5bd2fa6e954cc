/*
 * Adapter that shows DicModel entries, putting each entry's value in the visible text and its code
 * in a second TextView. With setType(1) rows are restyled as the comment in getView describes; any
 * other type, including the default 0, leaves rows exactly as inflated.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.DicModel;

import java.util.List;

public class ZFDicDataCommonAdapter extends BaseAdapter {

	Context mContext;

	/**
	 * Held by reference from setDatas; a null list yields no rows.
	 */
	List<DicModel> dicList;
	
	public ZFDicDataCommonAdapter(Context context) {
		mContext = context;
	}
	
	public void setDatas(List<DicModel> list) {
		dicList = list;
	}
	
	/**
	 * Read on every getView, so a change affects only rows bound afterwards.
	 */
	private int type;//默认0
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return dicList == null ? 0 : dicList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_dialog_zufang_publish_common_lsitview, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
			holder.line = (ImageView)convertView.findViewById(R.id.line);
			// Captured once at inflation, before any recoloring, so a recycled row can go back to
			// the layout's own colors rather than keeping the highlight.
			holder.defaultColors = holder.tv_content.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(dicList.get(position).getValue());
		holder.tv_id.setText(dicList.get(position).getCode());
		// Style 1 hides the divider, paints the row white and gives the first row the highlight
		// color. Other positions get back the color the layout was inflated with.
		if(type==1){
			holder.line.setVisibility(View.INVISIBLE);
			if (position == 0) {
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			} else {
				holder.tv_content.setTextColor(holder.defaultColors);
			}
			
			holder.ll_top.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			
		}
		return convertView;
	}
	  static class ViewHolder {
		  TextView tv_content;
		  TextView tv_id;
		  LinearLayout ll_top;
		  ImageView line;
		  ColorStateList defaultColors;
	    }

}
