/*
 * Binds a list of pass-code records, each showing a creation time, a nested list of shared codes
 * and a share button. For each record, getView builds a fresh MyAdapter over that record's share
 * records and hands it to the nested WarmhomeListView, and MyAdapter colors each code row by its
 * isEffect flag. The share button starts gray and unclickable and switches to the active style
 * when any share record is flagged "Y". Clicks go to the hosting Context, with the record position
 * in the button's tag.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ThroughPasswordRecordModel;
import com.meltenex.warmhome.model.ThroughPasswordRecordModel.ShareRecordList;

import java.util.ArrayList;

public class ThroughPasswordRecordAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ThroughPasswordRecordModel> list = new ArrayList<ThroughPasswordRecordModel>();
	/**
	 * Holds only the nested adapter built by the latest getView call; each record row gets its own
	 * instance, so this field is not what earlier rows display.
	 */
	private MyAdapter adapter;
	
	public ThroughPasswordRecordAdapter(Context context){
		mContext = context;
	}
	/**
	 * Keeps the caller's list by reference; a null list gives a count of zero, and
	 * notifyDataSetChanged must be called for the change to show.
	 */
	public void setDatas(ArrayList<ThroughPasswordRecordModel> list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed placeholders, so callers have to look records up by
		// position in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views cached in a ViewHolder tag, while a recycled row
		// reuses the cached views, so every state below has to be set on each bind or it carries
		// over from the previous record.
		if(convertView == null) {
			convertView= LayoutInflater.from(mContext).inflate(R.layout.layout_throughpassword_record, null);
			holder = new ViewHolder();
			holder.ll_throughPassword_record_layout = (LinearLayout)convertView.findViewById(R.id.ll_throughPassword_record_layout);
			holder.tv_throughPassword_record_createTime = (TextView)convertView.findViewById(R.id.tv_throughPassword_record_createTime);
			holder.lv_throughPassword_record_listView = (WarmhomeListView)convertView.findViewById(R.id.lv_throughPassword_record_listView);
			holder.btn_throughPassword_record_share = (Button)convertView.findViewById(R.id.btn_throughPassword_record_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		ThroughPasswordRecordModel model = list.get(position);
		if(model != null) {
			holder.tv_throughPassword_record_createTime.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_createTime) + model.getCreatedTime());
			ArrayList<ThroughPasswordRecordModel.ShareRecordList> shareRecordList = model.getShareRecordList();
			if(shareRecordList != null && shareRecordList.size() > 0) {
				adapter = new MyAdapter();
				adapter.setDatas(shareRecordList);
				holder.lv_throughPassword_record_listView.setAdapter(adapter);
				holder.btn_throughPassword_record_share.setVisibility(View.VISIBLE);
				
				// Resets the button to the disabled look first, since a recycled row may have been
				// active; the loop below only ever turns the button on.
				holder.btn_throughPassword_record_share.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_invalided));
				holder.btn_throughPassword_record_share.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				holder.btn_throughPassword_record_share.setBackgroundResource(R.drawable.drawable_bg_radius_gray2);
				holder.btn_throughPassword_record_share.setFocusable(false);
				holder.btn_throughPassword_record_share.setClickable(false);
				// Stops at the first effective record: with records flagged N, Y, Y the button is
				// enabled at i = 1 and the rest are not checked.
				for(int i = 0; i < shareRecordList.size(); i++) {
					ShareRecordList shareRecord = shareRecordList.get(i);//遍历是否有没过期的口令，有的话，给分享按钮被点事件
					if(!WarmhomeUtils.isEmpty(shareRecord.isEffect) && "Y".equals(shareRecord.isEffect)) {
						holder.btn_throughPassword_record_share.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_share));
						holder.btn_throughPassword_record_share.setTextColor(mContext.getResources().getColor(R.color.white));
						holder.btn_throughPassword_record_share.setBackgroundResource(R.drawable.drawable_bg_radius_orangebutton2);
						holder.btn_throughPassword_record_share.setFocusable(true);
						holder.btn_throughPassword_record_share.setClickable(true);
						// The tag carries the outer row position so the shared listener can tell
						// which record's button was clicked.
						holder.btn_throughPassword_record_share.setTag(position);
						// Throws ClassCastException if the Context given to the constructor does
						// not implement View.OnClickListener.
						holder.btn_throughPassword_record_share.setOnClickListener((OnClickListener)mContext);
						break;
					}
				}
			} else {
				// With no share records, the nested list is emptied and the button is removed from
				// layout, so a recycled row shows no codes from an earlier record.
				holder.lv_throughPassword_record_listView.setAdapter(null);
				holder.btn_throughPassword_record_share.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		LinearLayout ll_throughPassword_record_layout;
		TextView tv_throughPassword_record_createTime;
		WarmhomeListView lv_throughPassword_record_listView;
		Button btn_throughPassword_record_share;
	}
	/**
	 * Non-static inner class, so its rows can use the outer mContext to inflate layouts and read
	 * resources.
	 */
	class MyAdapter extends BaseAdapter {

		private ArrayList<ShareRecordList> mList = new ArrayList<ShareRecordList>();
		
		public void setDatas(ArrayList<ShareRecordList> list){
			mList=list;
		}
		
		@Override
		public int getCount() {
			return mList==null ? 0 : mList.size();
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
			ViewHolder2 holder = null;
			if(convertView == null) {
				convertView= LayoutInflater.from(mContext).inflate(R.layout.layout_sharethroughpassword, null);
				holder = new ViewHolder2();
				holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				holder.tv_invalidTime = (TextView)convertView.findViewById(R.id.tv_invalidTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2)convertView.getTag();
			}

			holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.textNormalSize)); // 设为普通字体
			ShareRecordList model = mList.get(position);
			if(model != null) {
				holder.tv_content.setText(model.accessName+ WarmhomeUtils.getResourcesString(mContext, R.string.string_text_colons)+ model.shareCode); //冒号
				holder.tv_invalidTime.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_invalidTime) + model.effectTime);
				
				// Anything but exactly "Y", including null or "y", counts as expired and turns
				// both lines gray; an effective code gets normal text and a red expiry line.
				if(WarmhomeUtils.isEmpty(model.isEffect) || !"Y".equals(model.isEffect)) {
					holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
					holder.tv_invalidTime.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				} else {
					holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					holder.tv_invalidTime.setTextColor(mContext.getResources().getColor(R.color.red));
				}
			}
			return convertView;
		}
		
		class ViewHolder2 {
			TextView tv_content;//访客与口令
			TextView tv_invalidTime;//有效时间
		}
	}
}
