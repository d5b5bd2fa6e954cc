package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.DicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists appliance dictionary entries. Rows whose code was passed to setAppliancesList get a
 * highlight background.
 */
public class ZFPublishAppliancesAdapter extends BaseAdapter {

	private Context mContext;

	private List<DicModel> dicList;
	private ArrayList<String> appliancesList;
	
	public ZFPublishAppliancesAdapter(Context context) {
		mContext = context;
	}
	
	public void setDatas(List<DicModel> list) {
		dicList = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zufang_publish_appliances, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.ll_appliance = (LinearLayout) convertView.findViewById(R.id.ll_appliance);
			holder.bg_default = holder.ll_appliance.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A matching code is removed from the copy, so each code highlights at most one bind. Once
		// used, it stays unused until setAppliancesList is called again.
		// A view that last showed another code drops its highlight. The same code bound again (a
		// GridView measures position 0, then lays that view out) keeps it, as the code is used up.
		if(!holder.tv_id.getText().toString().equals(dicList.get(position).getCode())){
			holder.ll_appliance.setBackgroundDrawable(holder.bg_default);
		}
		if(appliancesList!=null && appliancesList.size()>0){
			for(String str:appliancesList){
				if(str.equals(dicList.get(position).getCode())){
					holder.ll_appliance.setBackgroundDrawable(new ColorDrawable(convertView.getResources().getColor(R.color.juhuangse2)));
					appliancesList.remove(str);
					// The break must follow the remove right away. Carrying on with the for-each
					// after a removal would throw ConcurrentModificationException.
					break;
				}
			}
		}
		holder.tv_content.setText(dicList.get(position).getValue());
		holder.tv_id.setText(dicList.get(position).getCode());
		
		
		return convertView;
	}
 
    /**
     * Copied so that removals during binding never touch the caller's list. A null argument throws
     * NullPointerException.
     */
    public void setAppliancesList(ArrayList<String> arrayList){
    	 appliancesList = new ArrayList<String>(arrayList);
    }
    
	  static class ViewHolder {
		  TextView tv_content;
		  TextView tv_id;
		  LinearLayout ll_appliance;
		  Drawable bg_default;
	    }

}
