/*
 * Shows the visit passwords passed in through the "data" intent extra and lets the user share them
 * as text. onCreate sets the layout, binds the views and calls initContants, which reads the
 * VisitCodeModel and either fills the list through requestPasswords or shows the empty layout
 * through isHasDataSetting. A click on the share button builds a text from the current user's
 * community name and the model's entries, then opens a SharePopWindow with it. The model field is
 * written once in initContants and read by both requestPasswords and onClick.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ShareThroughPasswordAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.SharePopWindow;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.model.VisitCodeModel;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareThroughPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	public final String TAG = this.getClass().getSimpleName();

	// XML控件布局
	@Bind(R.id.tv_throughPassword_share_name)
	TextView tv_throughPassword_share_name;

	@Bind(R.id.ll_throughPassword_share)
	LinearLayout ll_throughPassword_share;

	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;

	@Bind(R.id.ll_throughPassword_share_shareImage)
	LinearLayout ll_throughPassword_share_shareImage;

	@Bind(R.id.lv_throughPassword_share_listView)
	WarmhomeListView lv_throughPassword_share_listView;

	@Bind(R.id.tv_throughPassword_share_notice)
	TextView tv_throughPassword_share_notice;

	@Bind(R.id.btn_throughPassword_share)
	Button btn_throughPassword_share;

	private ShareThroughPasswordAdapter shareThroughPasswordAdapter;
	private ArrayList<HashMap<String, String>> passwdList;
	private VisitCodeModel model;

	public Tencent mTencent; // QQ分享
	private SharePopWindow sharePopWindow;
	private Context context;

	/**
	 * 当启动该Activity的Activity被系统意外回收时，再次进入该Activity执行该方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A restored instance is finished at once instead of rebuilt; the layout is still set and
		// super.onCreate still called, so the base class runs in the same order as on a fresh
		// start.
		if (savedInstanceState != null) {
			/*
			 * 从被系统回收的状态恢复时直接finish该Activity，
			 * 避免由Activity被回收时带来的异常
			 */
			setContentView(R.layout.activity_throughpassword_share);
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}

		setContentView(R.layout.activity_throughpassword_share);
		super.onCreate(savedInstanceState);

		context = this;
		// Binding has to follow setContentView, because the required lookups fail when the layout
		// ids are absent.
		ButterKnife.bind(this);

		initContants();
	}

	/**
	 * 初始化控件布局与数据
	 */
	private void initContants() {
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_throughPassword_passwordSend));

		// A missing extra leaves model null, which the check below routes to the empty layout.
		model = (VisitCodeModel) this.getIntent().getSerializableExtra("data");

		btn_throughPassword_share.setOnClickListener(this);
		shareThroughPasswordAdapter = new ShareThroughPasswordAdapter(context);
		lv_throughPassword_share_listView
				.setAdapter(shareThroughPasswordAdapter);
		lv_throughPassword_share_listView.setFocusable(false);
		tv_throughPassword_share_name.setText(WarmhomeContants.userInfo
				.getCommunityName());

		if (model != null) {
			requestPasswords();
		} else {
			isHasDataSetting(false);
		}
	}

	/**
	 * 根据访客编码信息填充密码信息列表
	 */
	private void requestPasswords() {
		passwdList = new ArrayList<HashMap<String, String>>();
		// Each entry becomes a string map keyed "password", "accessName" and "effectDate", the
		// shape handed to ShareThroughPasswordAdapter; a null or empty entry list shows the empty
		// layout instead.
		if (model.getDataList() != null && model.getDataList().size() > 0) {
			isHasDataSetting(true);

			for (final VisitCodeModel.DataList dataList : model.getDataList()) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("password", dataList.visitCode);
				hm.put("accessName", dataList.deviceName);
				hm.put("effectDate", dataList.effectDate);

				passwdList.add(hm);
			}

			shareThroughPasswordAdapter.setDatas(passwdList);
			shareThroughPasswordAdapter.notifyDataSetChanged();
			// The height is set after the adapter has the new rows, so the measured children
			// include them.
			WarmhomeUtils
					.setListViewHeightBasedOnChildren(lv_throughPassword_share_listView);
		} else {
			isHasDataSetting(false);
		}
	}

	/**
	 * 设置是否有数据的界面布局，其中：界面显示布局包括——分享布局以及分享按钮
	 * 
	 * @param isHasData
	 *            参数：true——有数据，false——没有数据
	 */
	private void isHasDataSetting(boolean isHasData) {
		// The empty layout and the share area with its button are toggled opposite each other, so
		// only one of them is visible at a time.
		if (isHasData) {
			rl_notData.setVisibility(View.GONE);
			ll_throughPassword_share.setVisibility(View.VISIBLE);
			btn_throughPassword_share.setVisibility(View.VISIBLE);
		} else {
			rl_notData.setVisibility(View.VISIBLE);
			ll_throughPassword_share.setVisibility(View.GONE);
			btn_throughPassword_share.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The share text is built on every click, before the clicked view's id is checked.
		String shareContent = "";
		StringBuffer sb = new StringBuffer();
		UserModel userModel = WarmhomeContants.userInfo;
		if (userModel != null && model != null) {
			sb.append(WarmhomeUtils.getResourcesString(context,
					R.string.string_throughPassword_left)
					+ userModel.getCommunityName()
					+ WarmhomeUtils.getResourcesString(context,
							R.string.string_throughPassword_right));

			ArrayList<VisitCodeModel.DataList> dataList = model.getDataList();
			// Example: entries (A, 1111, d1) and (B, 2222, d2) give prefix + "A:1111," +
			// invalidTimes text + "d1" + ";" + "B:2222," + invalidTimes text + "d2", followed by
			// the shareContent text; the semicolon goes only between entries.
			if (dataList != null && dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					sb.append(dataList.get(i).deviceName + ":"
							+ dataList.get(i).visitCode + ",");
					sb.append(WarmhomeUtils.getResourcesString(context,
							R.string.string_throughPassword_invalidTimes)
							+ dataList.get(i).effectDate);
					if (i != dataList.size() - 1) {
						sb.append(";");
					}
				}

				if (!WarmhomeUtils.isEmpty(sb.toString())) {

					sb.append(WarmhomeUtils.getResourcesString(context,
							R.string.string_throughPassword_shareContent));

					shareContent = sb.toString();
				}
			}
		}
		switch (v.getId()) {
		case R.id.btn_throughPassword_share:
			// With no user, no model or no entries the text stays empty and no popup is shown.
			if (!WarmhomeUtils.isEmpty(shareContent)) {
				LogUtil.i("log", "分享内容（通行密码信息）：");
				sharePopWindow = new SharePopWindow(context, mTencent,
						shareContent);
				// The popup is anchored at the bottom centre of the root layout with id
				// rl_throughPassword_share_layout.
				sharePopWindow.showAtLocation(
						(View) findViewById(R.id.rl_throughPassword_share_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * QQ分享需要重写的方法（必须写在该Activity中）
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach mTencent only when it has been set; otherwise only the base class sees
		// them.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
