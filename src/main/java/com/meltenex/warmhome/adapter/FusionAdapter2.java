/*
 * Lays out a progress history as a vertical timeline of map rows, each holding handleDesc,
 * complainPerson, updateTime and an optional handlePicList. getView reuses a ViewHolder that tags
 * itself onto the inflated view, styles row 0 as the newest step and the rest in gray, and fills
 * in the text. When a row has pictures, it sizes an embedded three-column GridView to fit them and
 * gives the grid a new PictureAdapter. getItem returns the row's map, and getItemId returns its
 * position.
 */
package com.meltenex.warmhome.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：融合查询适配器2
 * 
 */
public class FusionAdapter2 extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, Object>> lists;

	public FusionAdapter2(Activity activity) {
		// Initialised empty so getView has a list before setDatas is called. setDatas may still
		// pass null, which getCount reports as zero rows.
		lists = new ArrayList<HashMap<String, Object>>();
		this.activity = activity;
	}

	public void setDatas(ArrayList<HashMap<String, Object>> lists) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_fusion_item2, null);
			// The constructor stores itself as the view's tag, which the else branch reads back on
			// reuse.
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Picture cell size and grid spacing, all passed through WarmhomeUtils.dip2px. They are
		// used both for the grid's own size and for the PictureAdapter cells.
		int mWidth=WarmhomeUtils.dip2px(activity, 70);
		int mHeight=WarmhomeUtils.dip2px(activity, 70);
		int verticalSpacing=WarmhomeUtils.dip2px(activity, 10);
		int horizontalSpacing=WarmhomeUtils.dip2px(activity, 10);
		// 绑定数据
		HashMap<String, Object> map = lists.get(position);
		// Row 0 hides the connector above it and gets a 15-dip point in the highlight color. Other
		// rows show the connector with a 13-dip point in gray. Both branches set every property
		// because views are recycled.
		if(position==0)
		{
			viewHolder.view_fusion_lineTop.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewHolder.view_fusion_point.getLayoutParams();
			params.width=WarmhomeUtils.dip2px(activity, 15);
			params.height=WarmhomeUtils.dip2px(activity, 15);
			viewHolder.view_fusion_point.setLayoutParams(params);
			viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point1);
			viewHolder.view_fusion_status.setTextColor(activity.getResources().getColor(R.color.juhuangse));
			viewHolder.view_fusion_content.setTextColor(activity.getResources().getColor(R.color.juhuangse));
		}else{
			viewHolder.view_fusion_lineTop.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewHolder.view_fusion_point.getLayoutParams();
			params.width=WarmhomeUtils.dip2px(activity, 13);
			params.height=WarmhomeUtils.dip2px(activity, 13);
			viewHolder.view_fusion_point.setLayoutParams(params);
			viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point2);
			viewHolder.view_fusion_status.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
			viewHolder.view_fusion_content.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
		}
		// Cleared to "" when empty, so a recycled row does not keep the previous status.
		if(!WarmhomeUtils.isEmpty(map.get("handleDesc"))){
			viewHolder.view_fusion_status.setText(map.get("handleDesc").toString());
		}else{
			viewHolder.view_fusion_status.setText("");
		}
		// Person and time are shown on two lines of the same label.
		String content=(String)map.get("complainPerson")+"\n"+(String)map.get("updateTime");
		if(!WarmhomeUtils.isEmpty(content)){
			viewHolder.view_fusion_content.setText(content);
		}
		// 图片
		if (!WarmhomeUtils.isEmpty(map.get("handlePicList"))) {
			ArrayList<HashMap<String, Object>> handlePicLists = (ArrayList<HashMap<String, Object>>) map.get("handlePicList");
			if (handlePicLists != null && handlePicLists.size() > 0) {
				//GridView  3列
				int line =handlePicLists.size()/3;
				if(handlePicLists.size()%3!=0){
					line++;
				}
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.gv_fusion_images.getLayoutParams();
				// Width spans three cells and two gaps. Height spans line cells and line-1 gaps,
				// so 3 lines take 3*mHeight + 2*verticalSpacing. The explicit height makes the
				// grid tall enough for all its rows inside the list row.
				lp.width=mWidth*3+horizontalSpacing*2;
				lp.height = mHeight*line+verticalSpacing*(line-1);
				viewHolder.gv_fusion_images.setLayoutParams(lp);
				// A new adapter is built on every bind, with the same cell size used for the grid.
				PictureAdapter pictureAdapter = new PictureAdapter(activity,mWidth,mHeight);
				pictureAdapter.setDatas1(PictureAdapter.DATATYPE_1, handlePicLists);
				viewHolder.gv_fusion_images.setAdapter(pictureAdapter);
				viewHolder.gv_fusion_images.setVisibility(View.VISIBLE);
			} else {
				// Hidden when the list exists but is empty.
				viewHolder.gv_fusion_images.setVisibility(View.GONE);
			}
		} else {
			// Hidden when the key is empty, so a recycled row does not show the previous row's
			// pictures.
			viewHolder.gv_fusion_images.setVisibility(View.GONE);
		}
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
		private TextView view_fusion_status;
		private TextView view_fusion_content;
		private GridView gv_fusion_images;
		private View view_fusion_line;

		public ViewHolder(View v) {
			view_fusion_lineTop = v.findViewById(R.id.view_fusion_lineTop);
			view_fusion_point = (ImageView) v.findViewById(R.id.view_fusion_point);
			view_fusion_lineBottom = v.findViewById(R.id.view_fusion_lineBottom);
			view_fusion_status = (TextView) v.findViewById(R.id.view_fusion_status);
			view_fusion_content = (TextView) v.findViewById(R.id.view_fusion_content);
			gv_fusion_images = (GridView) v.findViewById(R.id.gv_fusion_images);
			view_fusion_line = (View) v.findViewById(R.id.view_fusion_line);
			v.setTag(this);
		}
	}

}
