/*
 * Renders the steps of a processing flow as a vertical timeline, with one string map per row
 * holding nodeCodeDesc, complainPerson, contactPhone, updateTime and stayTime. Row 0 is drawn as
 * the current step, with a highlight color, a taller dot and an offset connector line; the other
 * rows are gray. update replaces the list and redraws, while setDatas alone leaves refreshing to
 * the caller. The stay-time label measures itself after layout and drops below the update time
 * when it wraps.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：流程详情ListView适配器
 * 
 */
public class FlowDetailListViewAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Starts empty, but setDatas may replace it with null, which getCount treats as zero rows.
	 */
	ArrayList<HashMap<String, String>> flowList = new ArrayList<HashMap<String, String>>();

	public FlowDetailListViewAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(ArrayList<HashMap<String, String>> list) {
		flowList=list;
	}

	@Override
	public int getCount() {
		return flowList == null?0:flowList.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_flowdetail, null);
			holder.nodeCodeDesc = (TextView) convertView.findViewById(R.id.nodeCodeDesc);
			holder.complainPerson=(TextView) convertView.findViewById(R.id.complainPerson);
			holder.contactPhone=(TextView) convertView.findViewById(R.id.contactPhone);
			holder.shortPhone=(TextView) convertView.findViewById(R.id.shortPhone);
			holder.updateTime=(TextView) convertView.findViewById(R.id.updateTime);
			holder.stoptime=(TextView) convertView.findViewById(R.id.stoptime);
			// The label's original layout params, kept so each bind can undo the relocation made
			// by the posted Runnable below.
			holder.stoptimeParams=holder.stoptime.getLayoutParams();
			holder.icon_dian02=(ImageView) convertView.findViewById(R.id.icon_dian02);
			holder.line2=(ImageView) convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HashMap<String, String> tempMap=flowList.get(position);
		// Only an empty string hides a field; a missing key returns null, which is not equal to
		// "", so the field stays visible.
		if("".equals(tempMap.get("contactPhone")))
		{
			holder.contactPhone.setVisibility(View.GONE);
		}
		else
		{
			holder.contactPhone.setVisibility(View.VISIBLE);
		}
		if("".equals(tempMap.get("complainPerson")))
		{
			holder.complainPerson.setVisibility(View.GONE);
		}
		else
		{
			holder.complainPerson.setVisibility(View.VISIBLE);
		}
		// Every color, drawable and size is set in both branches because recycled views may come
		// from either kind of row. The sizes are raw pixels: row 0 gets a 25px top margin on line2
		// and a 30px dot, while other rows get 0 and 15.
		if(position==0)
		{
			holder.icon_dian02.setBackgroundResource(R.drawable.icon_dian01);
			holder.nodeCodeDesc.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
			holder.complainPerson.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
			holder.contactPhone.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
			holder.updateTime.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
			holder.stoptime.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.line2.getLayoutParams();
			params.topMargin=25;
			holder.line2.setLayoutParams(params);
			ViewGroup.LayoutParams mParams2 =holder.icon_dian02.getLayoutParams();
			mParams2.height = 30;
			holder.icon_dian02.setLayoutParams(mParams2);
		}else{
			holder.icon_dian02.setBackgroundResource(R.drawable.icon_dian02);
			holder.nodeCodeDesc.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
			holder.complainPerson.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
			holder.contactPhone.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
			holder.updateTime.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
			holder.stoptime.setTextColor(convertView.getResources().getColor(R.color.textColorGray));
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.line2.getLayoutParams();
			params.topMargin=0;
			holder.line2.setLayoutParams(params);
			ViewGroup.LayoutParams mParams2 =holder.icon_dian02.getLayoutParams();
			mParams2.height = 15;
			holder.icon_dian02.setLayoutParams(mParams2);
		}
		holder.nodeCodeDesc.setText(tempMap.get("nodeCodeDesc"));
		holder.complainPerson.setText(tempMap.get("complainPerson"));
			// Underlined through HTML markup so the number looks tappable.
			holder.contactPhone.setText(Html.fromHtml("<u>"+tempMap.get("contactPhone")+"</u>"));
			// The listener is attached on every row, even when contactPhone is empty and hidden.
			// tempMap is final, so the click dials the number of the row bound here.
			holder.contactPhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//用intent启动拨打电话  
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tempMap.get("contactPhone")));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		holder.updateTime.setText(tempMap.get("updateTime"));
		final TextView temp=holder.stoptime;
		// Restores the inflation-time params before deciding placement, so a row that wrapped in
		// an earlier bind does not keep the below-updateTime position.
		temp.setLayoutParams(holder.stoptimeParams);
			if(WarmhomeUtils.isStringRule(tempMap.get("stayTime"))){
				holder.stoptime.setText(WarmhomeUtils.getResourcesString(mContext,R.string.string_reportNew_stayTime)+tempMap.get("stayTime"));
				holder.stoptime.setVisibility(View.VISIBLE);
				// Posted so it runs after layout, when getLineCount reflects the real width. On
				// one line the label keeps its original placement; on two or more it moves below
				// updateTime, left-aligned with it.
				holder.stoptime.post(new Runnable() {
					@Override
					public void run() {
							if(temp.getLineCount()>1){
								RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.addRule(RelativeLayout.BELOW,R.id.updateTime);
								params.addRule(RelativeLayout.ALIGN_LEFT,R.id.updateTime);
								temp.setLayoutParams(params);
							}
					}
				});
			}else{
				holder.stoptime.setText("");
				// INVISIBLE rather than GONE, so the label still takes up its space in the row.
				holder.stoptime.setVisibility(View.INVISIBLE);
			}
		//隐藏电话预览
		holder.shortPhone.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		/**节点名称*/
		TextView nodeCodeDesc;
		/**当前处理人*/
		TextView complainPerson;
		/**联系电话*/
		TextView contactPhone;
		/**电话预览*/
		TextView shortPhone;
		/**信息更新时间*/
		TextView updateTime;
		/**逗留时间*/
		TextView stoptime;
		ViewGroup.LayoutParams stoptimeParams;
		/** icon背景颜色处理*/
		ImageView icon_dian02;
		ImageView line2;
	}
	/**
	 * @param list
	 * 功能：更新数据
	 */
	public void update(ArrayList<HashMap<String, String>> list) {
		setDatas(list);
		notifyDataSetChanged();
	}
}
