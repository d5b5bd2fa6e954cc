/*
 * Lists the month cards the user owns so their auto-lock setting can be shown. It reads a
 * serialized list under "lists" from the intent and copies only entries whose isOwner is "Y" into
 * new MonthCardListModel beans for CarLockSettingAdapter. Visibility then switches between the
 * list layout and the no-data view, and finish always reports RESULT_OK.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CarLockSettingAdapter;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MonthCardListModel;

import java.util.ArrayList;

public class CarLockSettingActivity extends BaseActivity{

	private Context context;
	private LinearLayout ll_autoLock_layout;
	private RelativeLayout rl_notData;
	private ListView lv_autoLock_list;
	
	private ArrayList<MonthCardListModel> lists,list;
	private CarLockSettingAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_carmanage_autolock);
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			startMain();
		}else{
			context = this;
			// This is null when the extra is absent, and the cast is unchecked.
			lists = (ArrayList<MonthCardListModel>) getIntent().getSerializableExtra("lists");
			initView();
		}
		
	}
	
	private void initView(){
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_carManage_lockCarSetting));
		ll_autoLock_layout = (LinearLayout) findViewById(R.id.ll_autoLock_layout);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		lv_autoLock_list = (ListView) findViewById(R.id.lv_autoLock_list);
		// Both views start hidden. If lists is null or empty they stay hidden, so neither the list
		// nor the no-data view is shown.
		ll_autoLock_layout.setVisibility(View.GONE);
		rl_notData.setVisibility(View.GONE);
		adapter = new CarLockSettingAdapter(CarLockSettingActivity.this);
		lv_autoLock_list.setAdapter(adapter);
		
		if(lists != null && lists.size() != 0){
			// 加载数据
			list = new ArrayList<MonthCardListModel>();
			for(int i = 0;i < lists.size();i++){
				MonthCardListModel mmlm = lists.get(i);
				MonthCardListModel bean = new MonthCardListModel();
				// Card id, plate number and auto flag are copied only when non-empty, so the new
				// bean keeps its defaults otherwise.
				if(!WarmhomeUtils.isEmpty(mmlm.getIsOwner()) 
						&& "Y".equals(mmlm.getIsOwner())){
					bean.setIsOwner(mmlm.getIsOwner());
					if(!WarmhomeUtils.isEmpty(mmlm.getCardId())){
						bean.setCardId(mmlm.getCardId());
					}
					if(!WarmhomeUtils.isEmpty(mmlm.getPlateNo())){
						bean.setPlateNo(mmlm.getPlateNo());
					}
					if(!WarmhomeUtils.isEmpty(mmlm.getAutoFlag())){
						bean.setAutoFlag(mmlm.getAutoFlag());
					}
					list.add(bean);
				}
			}
			// When the intent held cards but none are owned, the no-data view is shown instead of
			// the list.
			if(list != null && list.size() != 0){
				ll_autoLock_layout.setVisibility(View.VISIBLE);
				rl_notData.setVisibility(View.GONE);
				adapter.setDatas(list);
				adapter.notifyDataSetChanged();
			}else{
				ll_autoLock_layout.setVisibility(View.GONE);
				rl_notData.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void finish() {
		// Every exit through finish reports RESULT_OK, so the caller gets the same result whether
		// or not anything changed.
		setResult(RESULT_OK);
		super.finish();
	}

}
