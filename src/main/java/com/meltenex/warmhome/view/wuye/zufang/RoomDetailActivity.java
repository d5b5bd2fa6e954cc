/*
 * Shows the detail of one rental listing and lets the user act on it. onCreate calls initView,
 * which reads the rentInfoId and classType extras and binds the views, then
 * requestNetRoomDetailData posts a request whose parsed reply reaches requestHandler. That handler
 * stores roomDetailModel and calls back2Ui, which fills the views and, from classType and
 * statusCode, picks the visible buttons and the operateCode. Cancel/recall goes through a
 * confirmation dialog to operateCancelOrBack, refresh posts its own request, and the title-bar
 * button opens the editor, whose result is passed back to this screen's caller. Each request shows
 * a non-cancelable progress dialog that its handler closes before reading the reply.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ZFRoomDetailAppliancesAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.PictureShowUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.DicModel;
import com.meltenex.warmhome.model.PicModel;
import com.meltenex.warmhome.model.RoomDetailModel;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.RoomDetailParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoomDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Button btn_titleBar_right;
	private Button bt_com;
	private Button bt_refresh;
	private TextView tv_rentdescription;
	private TextView tv_communityName;
	private TextView tv_layout;
	private TextView tv_area;
	private TextView tv_rentFee;
	private TextView tv_guarantyType;
	private TextView tv_rentType;
	private TextView tv_createTime;

	private TextView tv_floor;
	private TextView tv_houseType;
	private TextView tv_faceDirection;
	private TextView tv_decorationType;
	private TextView tv_remark;

	private TextView tv_contactPerson;
	private TextView tv_contactPhone;
	private RelativeLayout rl_takePhone;

	private RelativeLayout rl_coRentSex;
	private TextView tv_coRentSex;
	private TextView tv_coRentDesc;
	private TextView tv_statusDesc;

	/**
	 * Null until the detail reply arrives; onClick checks it before opening the editor, and it is
	 * the object handed to the editor.
	 */
	RoomDetailModel roomDetailModel;
	/**
	 * Read from the launching intent and sent with every request this screen makes.
	 */
	private String rentInfoId;
	/**
	 * Sent as commissionType; back2Ui treats "01" as the case with actions and "02" as the case
	 * that hides the status row.
	 */
	String classType;
	/**
	 * Set only by back2Ui: "1005" when statusCode is "01", "1004" when it is "02", "03" or "04",
	 * and only when classType is "01"; otherwise it keeps its previous value.
	 */
	private String operateCode;
	private WarmhomeGridView gv_appliances;
	private ViewPager picPager;
	ZFRoomDetailAppliancesAdapter appliancesAdapter;
	ArrayList<DicModel> appList;
	private LinearLayout ll_diandian;
	/**
	 * One indicator dot per picture, index-aligned with the pager pages, so a page position
	 * indexes the matching dot directly.
	 */
	private ImageView[] groupView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zufang_roomdetail);
		super.onCreate(savedInstanceState);
		// On restore from saved state the screen is neither rebuilt nor reloaded; startMain is
		// called instead.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
			requestNetRoomDetailData();
		}
	}

	void initView() {
		context = this;
		rentInfoId = getIntent().getStringExtra("rentInfoId");
		classType = getIntent().getStringExtra("classType");
		btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
		btn_titleBar_right.setOnClickListener(this);
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_compile));

		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(this);

		tv_rentdescription = (TextView) findViewById(R.id.tv_rentdescription);
		// Stays hidden unless back2Ui finds non-empty commission content.
		tv_rentdescription.setVisibility(View.GONE);
		rl_status = (RelativeLayout) findViewById(R.id.rl_status);

		tv_communityName = (TextView) findViewById(R.id.tv_communityName);
		tv_layout = (TextView) findViewById(R.id.tv_layout);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_rentFee = (TextView) findViewById(R.id.tv_rentFee);
		tv_guarantyType = (TextView) findViewById(R.id.tv_guarantyType);
		tv_rentType = (TextView) findViewById(R.id.tv_rentType);
		tv_createTime = (TextView) findViewById(R.id.tv_createTime);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		tv_houseType = (TextView) findViewById(R.id.tv_houseType);
		tv_faceDirection = (TextView) findViewById(R.id.tv_faceDirection);
		tv_decorationType = (TextView) findViewById(R.id.tv_decorationType);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_contactPerson = (TextView) findViewById(R.id.tv_contactPerson);
		tv_contactPhone = (TextView) findViewById(R.id.tv_contactPhone);
		tv_statusDesc = (TextView) findViewById(R.id.tv_statusDesc);
		rl_takePhone = (RelativeLayout) findViewById(R.id.rl_takePhone);
		rl_coRentSex = (RelativeLayout) findViewById(R.id.rl_coRentSex);
		tv_coRentSex = (TextView) findViewById(R.id.tv_coRentSex);
		tv_coRentDesc = (TextView) findViewById(R.id.tv_coRentDesc);
		gv_appliances = (WarmhomeGridView) findViewById(R.id.gv_appliances);
		// The adapter starts empty and receives its list in back2Ui once the detail has loaded.
		appliancesAdapter = new ZFRoomDetailAppliancesAdapter(context);
		gv_appliances.setAdapter(appliancesAdapter);

		picPager = (ViewPager) findViewById(R.id.picPager);
		ll_diandian = (LinearLayout) findViewById(R.id.ll_diandian);

		bt_com = (Button) findViewById(R.id.bt_com);
		bt_com.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_com:// 撤销
			dialog();
			break;
		case R.id.bt_refresh:// 刷新
			refresh();
			break;
		case R.id.btn_titleBar_right:
			// Editing is possible only after the detail has loaded; request code 1011 is the one
			// onActivityResult checks for.
			if (roomDetailModel != null) {
				Intent it = new Intent(context, TabActivity.class);
				it.putExtra("roomDetailModel", roomDetailModel);
				startActivityForResult(it,1011);
			}
			break;

		default:
			break;
		}
	}

	// 刷新
	void refresh() {
		// Posts only the listing id; the outcome is read in refreshRequestHandler, where
		// updateResult 0 means success.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentInfoId", rentInfoId);
		HttpRequestUtils.postRequest(WarmhomeContants.rentHouseRefresh, pMap, new CommonParser(), refreshRequestHandler,
				context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_refreshing), context);
		WarmhomeUtils.setCancelable(false);
	}

	private Dialog sureDialog;
	//撤销确认
	protected void dialog() {
		sureDialog = new Dialog(context, R.style.MyDialog);
		sureDialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) sureDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) sureDialog.findViewById(R.id.ll_time);
		TextView content = (TextView) sureDialog.findViewById(R.id.tv_content);
		content.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_sure) + 
				"<font color=" + getResources().getColor(R.color.juhuangse2) + ">"
				+ bt_com.getText() + "</font>" + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_houseInfos)));
		ll_exit.setVisibility(View.VISIBLE);
		// The shared dialog layout also holds a time picker section, which is hidden here so only
		// the confirm and cancel buttons show.
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) sureDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) sureDialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sureDialog.dismiss();
				// The dialog closes before the request is sent, so only the progress dialog
				// remains on screen.
				operateCancelOrBack();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sureDialog.dismiss();
			}
		});
		sureDialog.show();
	}

	// 个人租房撤销
	void operateCancelOrBack() {
		// Sends whatever operateCode back2Ui chose for the current status, so the action matches
		// the label shown on bt_com.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentInfoId", rentInfoId);
		pMap.put("operateCode", operateCode);// 1004(撤消),1005（退回）
		HttpRequestUtils.postRequest(WarmhomeContants.personalRentProcess, pMap, new CommonParser(),
				cancelOrBackRequestHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);
	}

	// 获取数据
	private void requestNetRoomDetailData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentInfoId", rentInfoId);
		// classType goes to the server as the commission type, and the same value later decides
		// which actions back2Ui offers.
		pMap.put("commissionType", classType);
		HttpRequestUtils.postRequest(WarmhomeContants.viewDetailOREdit, pMap, new RoomDetailParser(), requestHandler,
				context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * A null map means the request itself failed. Otherwise updateResult decides between the
	 * success and failure toasts. The detail on screen is not reloaded after a refresh.
	 */
	Handler refreshRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				if (((Integer) rMap.get("updateResult")).intValue() == 0) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_refreshSucceed));
				} else {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_refreshFailure));
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};

	Handler cancelOrBackRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// On success the new statusCode from the reply is returned with result code 1012
				// and the screen closes, so the caller can update its own view of the listing.
				if (((Integer) rMap.get("updateResult")).intValue() == 0) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_succeedOperation));
					Intent it = new Intent();
					it.putExtra("statusCode", (String)rMap.get("statusCode"));
					setResult(1012, it);
					finish();
				} else {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failOperation));
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};

	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// The model comes from the "data" entry and is stamped with the requested id, so
				// the copy later passed to the editor carries it.
				roomDetailModel = (RoomDetailModel) rMap.get("data");
				roomDetailModel.setRentInfoId(rentInfoId);
				back2Ui(roomDetailModel);
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}

		}
	};
	RelativeLayout rl_status;

	/**
	 * Fills every field from the model, then shows the pictures and sets up the status-dependent
	 * actions. Unit strings are appended to raw values; for example, 3 rooms, 2 halls and 1 toilet
	 * give "3" + room + "2" + living room + "1" + toilet.
	 */
	void back2Ui(final RoomDetailModel roomDetailModel) {
		title.setText(roomDetailModel.getCommunityName());
		tv_communityName.setText(roomDetailModel.getCommunityName());
		tv_layout.setText(roomDetailModel.getLayoutRooms() + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_room)
				+ roomDetailModel.getLayoutHalls() + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_livingRoom)
				+ roomDetailModel.getLayoutToilets() + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_toilet));
		tv_area.setText(roomDetailModel.getArea() + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_proportionSize));
		tv_rentFee.setText(roomDetailModel.getRentFee() + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_rmb_month));
		tv_guarantyType.setText(roomDetailModel.getGuarantyValue());

		String rentdescription = roomDetailModel.getCommissionContent();
		if (!WarmhomeUtils.isEmpty(rentdescription)) {
			tv_rentdescription.setText(rentdescription);
			tv_rentdescription.setVisibility(View.VISIBLE);
		}

		// Rent type "01" is a whole-unit rental; any other value is treated as shared, which also
		// reveals the flatmate-gender row ("01" male, "02" female, anything else no limit).
		if ("01".equals(roomDetailModel.getRentType())) {// 整租
			tv_rentType.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_entireTenancy));
		} else {
			tv_rentType.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_jointTenancy));
			// 合租
			rl_coRentSex.setVisibility(View.VISIBLE);
			String coRentSex = roomDetailModel.getCoRentSex();
			if ("01".equals(coRentSex)) {
				tv_coRentSex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_male));
			} else if ("02".equals(coRentSex)) {
				tv_coRentSex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_female));
			} else {
				tv_coRentSex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_noLimit));
			}
			tv_coRentDesc.setText(roomDetailModel.getCoRentDesc());

		}
		tv_createTime.setHint(roomDetailModel.getCreateTime());
		// Built as prefix + floor + first suffix + total floors + second suffix; floor 5 of 18
		// gives prefix + "5" + suffix1 + "18" + suffix2.
		tv_floor.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_NO) + roomDetailModel.getFloor() + 
				WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_layer1)
				+ roomDetailModel.getTotalFloor() + WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_layer2));
		tv_faceDirection.setText(roomDetailModel.getFaceDirectionValue());
		tv_statusDesc.setText(roomDetailModel.getStatusDesc());
		String houseType = roomDetailModel.getHouseValue();
		String decorationType = roomDetailModel.getDecorationValue();
		// 较短的一项与较长的一项左对齐
		if (houseType.length() > decorationType.length()) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_decorationType.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_houseType);
			tv_decorationType.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_houseType.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_decorationType);
			tv_houseType.setLayoutParams(lp);
		}
		tv_houseType.setText(houseType);
		tv_decorationType.setText(decorationType);
		tv_remark.setText(roomDetailModel.getRemark());
		tv_contactPerson.setText(roomDetailModel.getContactPerson());
		tv_contactPhone.setText(roomDetailModel.getContactPhone());
		// The tap-to-dial listener is attached only when the number passes isStringRule.
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		if (WarmhomeUtils.isStringRule(roomDetailModel.getContactPhone())) {
			rl_takePhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + roomDetailModel.getContactPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
			});
		}
		// "a,b,c" yields three grid entries; a room without appliances leaves the grid empty.
		String[] appliances = roomDetailModel.getElectricIdNames().split(",");
		// The emptiness check is needed because splitting an empty string yields a one-element
		// array holding "", which would otherwise add one blank grid entry.
		if (appliances != null && appliances.length > 0 && !WarmhomeUtils.isEmpty(roomDetailModel.getElectricIdNames())) {
			appList = new ArrayList<DicModel>();
			for (int i = 0; i < appliances.length; i++) {
				DicModel dm = new DicModel();
				dm.setValue(appliances[i]);
				appList.add(dm);
			}
			appliancesAdapter.setDatas(appList);
			appliancesAdapter.notifyDataSetChanged();
		}
		final PicModel[] picModels = roomDetailModel.getPicModels();
		// With no pictures, the pager and the dot row are left untouched.
		if (picModels != null && picModels.length > 0) {
			loadPics(picModels);
		}

		// 按状态码显示可用的操作
		String statusCode = roomDetailModel.getStatusCode();
		// For classType "01": status "01" offers recall (1005); "02" and "03" offer cancel (1004)
		// plus the edit button; "04" offers cancel (1004) plus refresh. Any other status changes
		// no button.
		if ("01".equals(classType)) {
			if ("01".equals(statusCode)) {
				bt_com.setVisibility(View.VISIBLE);
				bt_com.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_recall));
				operateCode = "1005";
			} else if ("02".equals(statusCode) || "03".equals(statusCode)) {
				btn_titleBar_right.setVisibility(View.VISIBLE);
				bt_com.setVisibility(View.VISIBLE);
				bt_com.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_cancel));
				operateCode = "1004";
			} else if ("04".equals(statusCode)) {
				bt_com.setVisibility(View.VISIBLE);
				bt_com.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_cancel));
				bt_refresh.setVisibility(View.VISIBLE);
				operateCode = "1004";
			}
		} else if ("02".equals(classType)){// 不支持操作
			// For classType "02" the whole status row is hidden, so none of its actions can be
			// reached.
			rl_status.setVisibility(View.GONE);
		}
	}

	private ImageView[] views;//轮播图列表

	/**
	 * Builds a row of 5dp dots with a 5dp right margin, one per picture, highlighting the first,
	 * then attaches a pager whose page count equals the number of pictures. All dots share one
	 * LayoutParams object.
	 */
	void loadPics(final PicModel[] picModels) {
		int picL = picModels.length;
		groupView = new ImageView[picL];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WarmhomeUtils.dip2px(context, 5.0F),
				WarmhomeUtils.dip2px(context, 5.0F));
		layoutParams.setMargins(0, 0, WarmhomeUtils.dip2px(context, 5.0F), 0);
		for (int i = 0; i < picL; i++) {
			ImageView view = new ImageView(context);
			view.setLayoutParams(layoutParams);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.top_dian1);
			} else {
				view.setBackgroundResource(R.drawable.top_dian2);
			}
			groupView[i] = view;
			ll_diandian.addView(view);
		}
		// Page views are created on first display and cached here. destroyItem only detaches a
		// view from the pager, so a page reused later keeps its already loaded image.
		views = new ImageView[picL];
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so identity is the right match.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public void destroyItem(View container, int positon, Object object) {
				((ViewPager) container).removeView(views[positon]);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				if (views[position] == null) {
					views[position] = new ImageView(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					views[position].setLayoutParams(lp);
					views[position].setScaleType(ImageView.ScaleType.FIT_XY);
					// The same small-picture URL is passed for both URL arguments.
					PictureShowUtils.showCanClickPicture(context, views[position], picModels[position].getSmallPicUrl(), picModels[position]
									.getSmallPicUrl());
				}
				((ViewPager) container).addView(views[position]);
				return views[position];
			}
		};
		picPager.setAdapter(mPagerAdapter);
		picPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Highlights the dot at the selected page and resets all others; positions never exceed the
	 * dot count because both arrays have one entry per picture.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			groupView[position].setBackgroundResource(R.drawable.top_dian1);
			for (int i = 0; i < groupView.length; i++) {
				if (i != position) {
					groupView[i].setBackgroundResource(R.drawable.top_dian2);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null && requestCode==1011) {//来自tabactivity
			Intent it = new Intent();
			it.putExtra("houseDetail", data.getStringExtra("houseDetail"));
			it.putExtra("rentInfoId", rentInfoId);
			((Activity)context).setResult(1011, it);
			finish();
		}
	}

}
