/*
 * Shows a timeline of entries in which each map row holds createdTime, userName, content and an
 * optional picList of images. getView inflates the row once, lets a self-tagging ViewHolder cache
 * its child views, and rebinds on every call. Row 0 is highlighted as the newest entry, and the
 * others are drawn in gray. When pictures are present, an embedded three-column GridView is sized
 * to hold them all and given a new PictureAdapter. getItem hands back the row's map, and getItemId
 * uses the position.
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
 * 功能：融合查询适配器3
 * 
 */
public class FusionAdapter3 extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, Object>> lists;

	public FusionAdapter3(Activity activity) {
		// Starts empty so the first getView has a list. setDatas can still set null, which
		// getCount treats as no rows.
		lists = new ArrayList<HashMap<String, Object>>();
		this.activity = activity;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged; the caller triggers the redraw.
	 */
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_fusion_item3, null);
			// The ViewHolder constructor sets itself as the tag, which is how recycled views are
			// read back in the else branch.
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Cell size and spacing, each passed through WarmhomeUtils.dip2px, shared by the grid
		// sizing below and the PictureAdapter.
		int mWidth=WarmhomeUtils.dip2px(activity, 70);
		int mHeight=WarmhomeUtils.dip2px(activity, 70);
		int verticalSpacing=WarmhomeUtils.dip2px(activity, 10);
		int horizontalSpacing=WarmhomeUtils.dip2px(activity, 10);
		// 绑定数据
		HashMap<String, Object> map = lists.get(position);
		// The first row hides its upper connector and uses a 15-dip point and the highlight color
		// on date, name and content. Other rows show the connector, a 13-dip point and gray text.
		// Both branches reset every property because rows are recycled.
		if(position==0)
		{
			viewHolder.view_fusion_lineTop.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewHolder.view_fusion_point.getLayoutParams();
			params.width=WarmhomeUtils.dip2px(activity, 15);
			params.height=WarmhomeUtils.dip2px(activity, 15);
			viewHolder.view_fusion_point.setLayoutParams(params);
			viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point1);
			viewHolder.view_fusion_date.setTextColor(activity.getResources().getColor(R.color.juhuangse));
			viewHolder.view_fusion_phone.setTextColor(activity.getResources().getColor(R.color.juhuangse));
			viewHolder.view_fusion_content.setTextColor(activity.getResources().getColor(R.color.juhuangse));
		}else{
			viewHolder.view_fusion_lineTop.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewHolder.view_fusion_point.getLayoutParams();
			params.width=WarmhomeUtils.dip2px(activity, 13);
			params.height=WarmhomeUtils.dip2px(activity, 13);
			viewHolder.view_fusion_point.setLayoutParams(params);
			viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point2);
			viewHolder.view_fusion_date.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
			viewHolder.view_fusion_phone.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
			viewHolder.view_fusion_content.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
		}
		// Each text field falls back to "" when WarmhomeUtils.isEmpty reports its value empty, so
		// a reused row never shows stale text.
		if(!WarmhomeUtils.isEmpty(map.get("createdTime"))){
			viewHolder.view_fusion_date.setText(map.get("createdTime").toString());
		}else{
			viewHolder.view_fusion_date.setText("");
		}
		if(!WarmhomeUtils.isEmpty(map.get("userName"))){
			viewHolder.view_fusion_phone.setText(map.get("userName").toString());
		}else{
			viewHolder.view_fusion_phone.setText("");
		}
		if(!WarmhomeUtils.isEmpty(map.get("content"))){
			viewHolder.view_fusion_content.setText(map.get("content").toString());
		}else{
			viewHolder.view_fusion_content.setText("");
		}
		// 图片
		if (!WarmhomeUtils.isEmpty(map.get("picList"))) {
			ArrayList<HashMap<String, Object>> picLists = (ArrayList<HashMap<String, Object>>) map.get("picList");
			if (picLists != null && picLists.size() > 0) {
				//GridView  3列
				int line =picLists.size()/3;
				if(picLists.size()%3!=0){
					line++;
				}
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.gv_fusion_images.getLayoutParams();
				// The grid spans three cells plus two gaps across, and line cells plus line-1 gaps
				// down. With 2 lines, the height is 2*mHeight + verticalSpacing, so every picture
				// row fits inside the list row.
				lp.width=mWidth*3+horizontalSpacing*2;
				lp.height = mHeight*line+verticalSpacing*(line-1);
				viewHolder.gv_fusion_images.setLayoutParams(lp);
				// A new adapter is created on each bind, with the same cell size used for the
				// grid.
				PictureAdapter pictureAdapter = new PictureAdapter(activity,mWidth,mHeight);
				pictureAdapter.setDatas1(PictureAdapter.DATATYPE_1, picLists);
				viewHolder.gv_fusion_images.setAdapter(pictureAdapter);
				viewHolder.gv_fusion_images.setVisibility(View.VISIBLE);
			} else {
				// Hidden when picList is present but has no entries.
				viewHolder.gv_fusion_images.setVisibility(View.GONE);
			}
		} else {
			// Hidden when picList is empty or missing, so a recycled row does not keep the
			// previous row's images.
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
		private TextView view_fusion_date;
		private TextView view_fusion_phone;
		private TextView view_fusion_content;
		private GridView gv_fusion_images;
		private View view_fusion_line;

		public ViewHolder(View v) {
			view_fusion_lineTop = v.findViewById(R.id.view_fusion_lineTop);
			view_fusion_point = (ImageView) v.findViewById(R.id.view_fusion_point);
			view_fusion_lineBottom = v.findViewById(R.id.view_fusion_lineBottom);
			view_fusion_date = (TextView) v.findViewById(R.id.view_fusion_date);
			view_fusion_phone = (TextView) v.findViewById(R.id.view_fusion_phone);
			view_fusion_content = (TextView) v.findViewById(R.id.view_fusion_content);
			gv_fusion_images = (GridView) v.findViewById(R.id.gv_fusion_images);
			view_fusion_line = (View) v.findViewById(R.id.view_fusion_line);
			v.setTag(this);
		}
	}

}
