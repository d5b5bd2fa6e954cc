/*
 * Lists point records, each a map with a description, a sign-in time and a signed count. The count
 * is colored by its sign: green when spent, red when earned, gray otherwise.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.HashMap;
import java.util.List;

/***
 * 我的积分明细
 */
public class MyPointDetailListAdapter extends BaseAdapter{

	Context mContext;
	/**
	 * setDatas stores the caller's list itself, and loadMoreDatas appends to it in place, so
	 * setDatas must first be given a non-null list.
	 */
	List<HashMap<String,String>> detailList;
	
	public MyPointDetailListAdapter(Context context){
		this.mContext=context;
	}
	
	public void setDatas(List<HashMap<String,String>> detailList){
		this.detailList=detailList;
	}
	public void loadMoreDatas(List<HashMap<String,String>> morelList){
		detailList.addAll(morelList);
	}
	
	@Override
	public int getCount() {
		return detailList==null ? 0 : detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	class ViewHolder{
		TextView tv_recordDesc;
		TextView tv_signinTime;
		TextView tv_recordCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_point_detail_list, null);
			holder.tv_recordDesc=(TextView) convertView.findViewById(R.id.tv_recordDesc);
			holder.tv_signinTime=(TextView) convertView.findViewById(R.id.tv_signinTime);
			holder.tv_recordCount=(TextView) convertView.findViewById(R.id.tv_recordCount);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		HashMap<String,String> hm=detailList.get(position);
		holder.tv_recordDesc.setText(hm.get("recordDesc"));
		holder.tv_signinTime.setText(hm.get("signinTime"));
		// recordCount must be present, because the sign checks below call contains on it.
		String recordCount=hm.get("recordCount");
		holder.tv_recordCount.setText(hm.get("recordCount"));
		// The "-" check runs first. For example, "-5" is green, "+10" is red, and "5", which has
		// no sign, is gray.
		if(recordCount.contains("-")){ //消耗积分：绿色
			holder.tv_recordCount.setTextColor(mContext.getResources().getColor(R.color.green));
		}else if(recordCount.contains("+")){ //获得积分：红色
			holder.tv_recordCount.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			holder.tv_recordCount.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
		}
		return convertView;
	}

}
