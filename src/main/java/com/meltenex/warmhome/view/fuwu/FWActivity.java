/*
 * Shows the list of service modules for the current community and login, fetched from the server
 * and cached in the private "warmHome_wuye_moreModule" preferences. initView binds an empty
 * adapter and calls requestData, which posts the cached versionNo and settingLevel;
 * moreModuleHandler then receives the parsed result map, overwrites the cache when isNew is "1",
 * and always renders from the cache through loadMoreModuleFromLocal. Every cache key is suffixed
 * with "_" + communityId + "_" + loginName, so each community and login pair keeps its own copy.
 * WarmhomeContants.userInfo must be set before any of these methods run.
 */
package com.meltenex.warmhome.view.fuwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.FWTypesAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.FWMoreModuleParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FWActivity
 * @Description: 服务首页
 */
public class FWActivity extends BaseActivity {
	private Context context;
	private ListView fwList;
	private FWTypesAdapter fwadpter;
	private RelativeLayout rl_notData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fuwu);
		super.onCreate(savedInstanceState);
		// A recreated instance goes to startMain and skips initView, so no views are bound and no
		// request is sent.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
		}
	}

	void initView() {
		context = this;
		title.setText(getIntent().getStringExtra("title"));
		fwList = (ListView) findViewById(R.id.fwList);
		fwadpter = new FWTypesAdapter(context);
		fwList.setAdapter(fwadpter);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		requestData();
	}

	/**
	 * 请求生活服务模块列表数据
	 */
	public void requestData() {
		SharedPreferences warmHome = context.getSharedPreferences(
				"warmHome_wuye_moreModule",
				Context.MODE_PRIVATE);

		HashMap<String, String> pMap = new HashMap<String, String>();
		// Before anything has been saved this sends a null versionNo.
		pMap.put("versionNo", warmHome.getString("versionNo"+"_"+WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(), null));
		// With no saved level the request falls back to "03".
		pMap.put("settingLevel", warmHome.getString("settingLevel"+"_"+WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(),
				"03"));
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loadding),
				context);
		// The dialog cannot be dismissed by the user; the handler cancels it for every response,
		// null included.
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.findMoreModuleList, pMap,
				new FWMoreModuleParser(), moreModuleHandler, context);
	}
	/**
	 * 查找社区更多模块的状态结果响应
	 */
	Handler moreModuleHandler = new Handler() {

		// The Handler is created on the thread that builds the activity, so this runs on the UI
		// thread and may touch views directly.
		@Override
		public void handleMessage(Message msg) {

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// A null map shows the no-data panel and leaves the cache untouched.
			if (null != rMap) {
				String isNew = (String) rMap.get("isNew");
				// For any other isNew value the cached list is treated as current and shown as is.
				if("1".equals(isNew)){
					// 更新数据
					String data = (String) rMap.get("data");
					String versionNo = (String) rMap.get("versionNo");
					String settingLevel = (String) rMap.get("settingLevel");
					saveMoreModuleList(context, versionNo, settingLevel,
							data);
				}
				//加载界面
				loadMoreModuleFromLocal();
			} else {
				rl_notData.setVisibility(View.VISIBLE);

			}

		}
	};
	/**
	 * 更多模块的存到本地
	 */
	public void saveMoreModuleList(Context context, String versionNo,
			String settingLevel, String data) {
		SharedPreferences warmHome = context.getSharedPreferences(
				"warmHome_wuye_moreModule",
				Context.MODE_PRIVATE);
		// Each key is committed separately, so a failure partway can leave versionNo saved without
		// matching data.
		warmHome.edit().putString("versionNo"+"_"+WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(), versionNo)
				.commit();
		warmHome.edit()
				.putString("settingLevel"+"_"+WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(), settingLevel)
				.commit();
		warmHome.edit().putString("data"+"_"+WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(), data).commit();
	}
	/**
	 * 更多模块列表界面初始化数据
	 */
	public void loadMoreModuleFromLocal() {
		SharedPreferences warmHome = context.getSharedPreferences(
				"warmHome_wuye_moreModule",
				Context.MODE_PRIVATE);
		// A missing entry reads as "", which is what the branch below tests for.
		String data = warmHome.getString("data" +"_"+WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(), "");
		if ("".equals(data)) {// 本地无数据，显示无数据提示

			rl_notData.setVisibility(View.VISIBLE);

		} else {
			FWMoreModuleParser moreModuleParser = new FWMoreModuleParser();
			List<HashMap<String, Object>> moreModuleList = moreModuleParser
					.parser2(data);

			fwadpter.setDatas(moreModuleList);
			fwadpter.notifyDataSetChanged();
			// parser2 may hand back null or an empty list; both show the no-data panel after the
			// adapter has been given that value.
			if (null != moreModuleList && moreModuleList.size() > 0) {
				rl_notData.setVisibility(View.GONE);
			} else {
				rl_notData.setVisibility(View.VISIBLE);

			}

		}

	}
}
