/*
 * Feeds a ListView of reports, where each row shows the report's matter type name, status name,
 * event detail and creation time. Rows are inflated once and recycled, and their four text views
 * are found by id and cached in a static ViewHolder kept in the view's tag. The backing list
 * starts out null and is replaced wholesale by setDatas.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ReportModel;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<ReportModel> reportModels;

	public ReportAdapter(Context context){
		mContext=context;
	}
	
	/**
	 * Stores the given list itself. getCount treats null as zero rows, and the list view only
	 * shows the change after notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<ReportModel> data){
		this.reportModels=data;
	}
	
	@Override
	public int getCount() {
		return reportModels==null ? 0 : reportModels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// The lookups by id run only for a freshly inflated row, and recycled rows reuse the
		// cached holder.
		if (null==convertView) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_report_item, null);
			viewHolder.tv_report_item_type=(TextView)convertView.findViewById(R.id.tv_report_item_type);
			viewHolder.tv_report_item_dealStatus=(TextView)convertView.findViewById(R.id.tv_report_item_dealStatus);
			viewHolder.tv_report_item_content=(TextView)convertView.findViewById(R.id.tv_report_item_content);
			viewHolder.tv_report_item_time=(TextView)convertView.findViewById(R.id.tv_report_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		ReportModel reportModel=reportModels.get(position);
		if (null!=reportModel) {
			viewHolder.tv_report_item_type.setText(reportModel.getMatterTypeName());
			viewHolder.tv_report_item_dealStatus.setText(reportModel.getStatusName());
			viewHolder.tv_report_item_content.setText(reportModel.getEventDetail());
			// The time text is the reportTime resource string with the creation time appended
			// exactly as the model returns it.
			viewHolder.tv_report_item_time.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_report_reportTime)+reportModel.getCreateTime());
		}
		
		return convertView;
	}

	static class ViewHolder{
		TextView tv_report_item_type;//问题类型
		TextView tv_report_item_dealStatus;//处理状态
		TextView tv_report_item_content;//内容
		TextView tv_report_item_time;//时间
	}
}
