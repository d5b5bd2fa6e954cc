/*
 * Shows the steps of a check as a vertical timeline, one string per step. Each row has a line
 * above the point, the point itself and a line below it. getView hides the top line on the first
 * step and the bottom line on the last, so the lines join only between steps. The ViewHolder
 * stores itself in the row's tag.
 */
package com.meltenex.warmhome.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.ArrayList;

/**
 * 功能：融合查询适配器(认证步骤)
 * 
 */
public class FusionAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> lists;

	public FusionAdapter(Activity activity) {
		// Starts empty; setDatas replaces the list without notifying.
		lists = new ArrayList<String>();
		this.activity = activity;
	}

	public void setDatas(ArrayList<String> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_fusion_item1, null);
			// The holder's constructor sets itself as the row's tag.
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The steps are joined by a line: the first has none above it, the last none below.
		viewHolder.view_fusion_lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		// With three steps, step 0 hides its top line, step 2 hides its bottom line and step 1
		// shows both; a single step hides both; INVISIBLE keeps the space so the points stay
		// aligned.
		viewHolder.view_fusion_lineBottom.setVisibility(position == lists.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		// Every step gets the same point icon.
		viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point2);
		viewHolder.view_fusion_content.setText(lists.get(position));
		return convertView;
	}

	/**
	 * 功能：ViewHolder
	 * 
	 */
	private class ViewHolder {
		private View view_fusion_lineTop;
		private ImageView view_fusion_point;
		private View view_fusion_lineBottom;
		private TextView view_fusion_content;

		public ViewHolder(View v) {
			view_fusion_lineTop = v.findViewById(R.id.view_fusion_lineTop);
			view_fusion_point = (ImageView) v.findViewById(R.id.view_fusion_point);
			view_fusion_lineBottom = v.findViewById(R.id.view_fusion_lineBottom);
			view_fusion_content = (TextView) v.findViewById(R.id.view_fusion_content);
			v.setTag(this);
		}
	}

}
