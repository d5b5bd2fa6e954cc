/*
 * Collects and submits one property report of the kind given by the intent's reportType (1, 2 or
 * 3). Each report has a matter type picked from a list dialog, a description capped at 200
 * characters and up to three pictures from the gallery or camera; kinds 1 and 2 add a house or
 * building/area, and kind 1 also adds a visit day and hour slot. sendData opens a progress dialog
 * and either calls picSubmit, whose rsHandler joins the returned file ids and hands them to
 * submit2Server, or calls submit2Server directly. sumbitHandler then closes the dialog and, on
 * success, finishes with result 1. The fields code, type/value, bigPicPaths, showTimes and year
 * are shared by the pickers, onActivityResult and the submit path. year is filled only by
 * showTimeDialog, and a kind-1 submit carries a time only after that dialog's confirm button has
 * written the time label.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ReportTypeDialogAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.MyImageView;
import com.meltenex.warmhome.common.module.myview.TimeChooseView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.impl.BuildingAreaSelectParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.common.BigPicActivity;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity;
import com.meltenex.warmhome.view.usercenter.mycoupons.MyComListDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportNewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Dialog titles and empty-list texts for the three kinds. They start empty and only hold text
	 * once initView has loaded them from string resources.
	 */
	public static  String TITLE_TYPE1 = "";
	public static  String TITLE_TYPE2 = "";
	public static  String TITLE_TYPE3= "";
	public static  String TITLE_NOTDATA_TYPE1= "";
	public static  String TITLE_NOTDATA_TYPE2= "";
	public static  String TITLE_NOTDATA_TYPE3= "";
	// 临时图片文件名的序号
	private int tempPicIndex = 0;
	private Context context;
	private EditText et_reportNew_desc;
	private MyImageView iv_reportNew_pic1;
	private MyImageView iv_reportNew_pic2;
	private MyImageView iv_reportNew_pic3;
	private Button iv_reportNew_pic4;
	private TextView tv_reportNew_charactersNum;
	private TextView tv_reportNew_typeName;
	private TextView tv_reportNew_houseNumName;
	private Button btn_reportNew_submit;
	private TextView tv_reportNew_timeName;
	// 提示框
	private Dialog exitDialog;
	private Button bt_sure;
	private Button bt_cancel;
	// 时间选择器
	private TimeChooseView pv_time;
	private TimeChooseView pv_day;
	private TimeChooseView pv_year;
	/**
	 * Picker lists rebuilt on each showTimeDialog call; times and monthAndDay below hold the
	 * current picker selections, which the confirm button joins with one space into the time
	 * label.
	 */
	private List<String> timesData;
	private List<String> monthAndDayData;
	private Dialog comeHomeDialog;
	private String times;
	private String year;
	private String monthAndDay;
	/**
	 * The time label split on its space at submit; submit2Server uses it only when it has exactly
	 * two pieces, a day and a slot.
	 */
	private String[] showTimes;
	// 提交类型
	private int reportType;
	/**
	 * Matter type code chosen in the type dialog; null until a row with a code is picked, and each
	 * kind's submit is refused while it is empty.
	 */
	private String code = null;
	private MyComListDialog myComListDialog;
	private ReportTypeDialogAdapter reportTypeDialogAdapter;
	/**
	 * Rows from the intent extra "data", each read for "matterTypeName" and "matterTypeCode"; the
	 * type dialog's item position indexes straight into this list.
	 */
	private ArrayList<HashMap<String, Object>> lists;
	private Intent intent;

	/**
	 * Reply of the address-list request; areaList being non-empty chooses which selection screen
	 * opens.
	 */
	private HashMap<String, Object> data = null;
	private ArrayList<HashMap<String, Object>> areaList;
	// 楼号or房号的类型与值
	private String type;
	/**
	 * Sent as the form field named by type (for example houseId=value); setDefaultData and the
	 * house list (1016) fill value, the building/area screen (1015) replaces both.
	 */
	private String value;
	// 选中图片的地址
	private String bigPicPath;
	// 保存图片的本地地址list
	private ArrayList<String> bigPicPaths;
	/**
	 * Request code for BigPicActivity, whose result names a picture position to delete.
	 */
	private int requestCodeBigPic = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A restored instance skips initView and calls startMain, so the form fields are only set
		// up on a fresh start.
		setContentView(R.layout.activity_report_new);
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			startMain();
		}else{
		initView();
		}

	}
	/**
	 * Reads the kind, title and matter type rows from the intent, binds the views and shows or
	 * hides the type, time and house rows per kind.
	 */
	private void initView() {
		context = this;
		TITLE_TYPE1 = WarmhomeUtils.getResourcesString(context, R.string.string_report_type1);
		TITLE_TYPE2 = WarmhomeUtils.getResourcesString(context, R.string.string_report_type2);
		TITLE_TYPE3 = WarmhomeUtils.getResourcesString(context, R.string.string_report_type3);
		TITLE_NOTDATA_TYPE1 = WarmhomeUtils.getResourcesString(context, R.string.string_report_notType1);
		TITLE_NOTDATA_TYPE2 = WarmhomeUtils.getResourcesString(context, R.string.string_report_notType2);
		TITLE_NOTDATA_TYPE3 = WarmhomeUtils.getResourcesString(context, R.string.string_report_notType3);
		title.setText(getIntent().getStringExtra("title"));
		// The default 0 matches none of the branches below, so the rows keep their layout
		// visibility.
		reportType = getIntent().getIntExtra("reportType", 0);
		lists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("data");
		et_reportNew_desc = (EditText) findViewById(R.id.et_reportNew_desc);
		iv_reportNew_pic1 = (MyImageView) findViewById(R.id.iv_reportNew_pic1);
		iv_reportNew_pic2 = (MyImageView) findViewById(R.id.iv_reportNew_pic2);
		iv_reportNew_pic3 = (MyImageView) findViewById(R.id.iv_reportNew_pic3);
		iv_reportNew_pic4 = (Button) findViewById(R.id.iv_reportNew_pic4);
		tv_reportNew_charactersNum = (TextView) findViewById(R.id.tv_reportNew_charactersNum);
		tv_reportNew_typeName = (TextView) findViewById(R.id.tv_reportNew_typeName);
		tv_reportNew_timeName = (TextView) findViewById(R.id.tv_reportNew_timeName);
		tv_reportNew_houseNumName = (TextView) findViewById(R.id.tv_reportNew_houseNumName);
		btn_reportNew_submit = (Button) findViewById(R.id.btn_reportNew_submit);
		// The watcher updates the character counter and enforces the 200-character limit.
		et_reportNew_desc.addTextChangedListener(myWatcher);
		iv_reportNew_pic1.setOnClickListener(this);
		iv_reportNew_pic2.setOnClickListener(this);
		iv_reportNew_pic3.setOnClickListener(this);
		iv_reportNew_pic4.setOnClickListener(this);
		tv_reportNew_typeName.setOnClickListener(this);
		tv_reportNew_timeName.setOnClickListener(this);
		tv_reportNew_houseNumName.setOnClickListener(this);
		btn_reportNew_submit.setOnClickListener(this);
		tv_reportNew_charactersNum.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNum));
	 
		// 维护
		if (reportType == 1) {
			// Kind 1 shows the time and house rows and preselects a house from the user's profile.
			et_reportNew_desc.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_reportNew_desc));
			tv_reportNew_typeName.setVisibility(View.VISIBLE);
			tv_reportNew_typeName.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_typeName1));
			tv_reportNew_timeName.setVisibility(View.VISIBLE);
			tv_reportNew_houseNumName.setVisibility(View.VISIBLE);
			tv_reportNew_houseNumName.setText(WarmhomeUtils.getResourcesString(context, R.string.string_reportNew_roomNum));
			setDefaultData();
			// 报修
		} else if (reportType == 2) {
			// Kind 2 hides the time row; its house row opens the building/area request instead of
			// the house list.
			et_reportNew_desc.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_report_findQuestion));
			tv_reportNew_typeName.setVisibility(View.VISIBLE);
			tv_reportNew_typeName.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_typeName2));
			tv_reportNew_timeName.setVisibility(View.GONE);
			tv_reportNew_houseNumName.setVisibility(View.VISIBLE);
			tv_reportNew_houseNumName.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_selectBuildingAndArea));
			// 建议意见
		} else if (reportType == 3) {
			// Kind 3 hides both the time and house rows, and submit2Server sends no type/value for
			// it.
			et_reportNew_desc.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_report_yourAdvise));
			tv_reportNew_typeName.setVisibility(View.VISIBLE);
			tv_reportNew_typeName.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_typeName3));
			tv_reportNew_timeName.setVisibility(View.GONE);
			tv_reportNew_houseNumName.setVisibility(View.GONE);
		}

	}

	// 设置默认数据
	private void setDefaultData() {
		// The key is fixed to houseId even if no house qualifies below; value then stays empty and
		// submit2Server leaves the field out.
		type = "houseId";
		List<HouseModel> list = null;
		// House models are grouped per community as maps holding "communityId" and a "list" of
		// HouseModel; only the group of the user's current community is used.
		List<HashMap<String, Object>> tempList = WarmhomeContants.userInfo.getHouseModels();
		if(tempList !=  null){
			for(HashMap<String, Object> houseMap : tempList){
				if(((String)houseMap.get("communityId")).equals(WarmhomeContants.userInfo.getCommunityId())){
					list = ((List<HouseModel>)houseMap.get("list"));
				break;
				}
			}
		}
		  
		if(list != null){
			// A single house is taken unless its certificate status is "02" or "04"; with several,
			// the first one marked isDefault "Y" that passes the same status check is taken.
			if(list.size() == 1){
				if(!"02".equals(list.get(0).getCertificateStatus()) && !"04".equals(list.get(0).getCertificateStatus())){
				tv_reportNew_houseNumName.setText(list.get(0).getHouseDetail());
				value = list.get(0).getHouseId();
				}
			}else{
				for(HouseModel houseModel : list){
					if(("Y").equals(houseModel.getIsDefault())
							&& !"02".equals(houseModel.getCertificateStatus()) && !"04".equals(houseModel.getCertificateStatus())){
						tv_reportNew_houseNumName.setText(houseModel.getHouseDetail());
						value = houseModel.getHouseId();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// One listener serves the thumbnails, the add button, the three option rows, submit, and
		// the time dialog's confirm and cancel buttons.
		switch (view.getId()) {
		case R.id.iv_reportNew_pic1:// 打开一个大图
			// Positions are 1-based and map to bigPicPaths index position-1; the returned position
			// is passed to deletePic.
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("position", 1);
			intent.putExtra("localpath", bigPicPaths.get(0));
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_reportNew_pic2:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("position", 2);
			intent.putExtra("localpath", bigPicPaths.get(1));
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_reportNew_pic3:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("position", 3);
			intent.putExtra("localpath", bigPicPaths.get(2));
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_reportNew_pic4:// 从相册获取一个图片
			// Picked or captured pictures come back in onActivityResult under request codes 1004
			// and 1005.
			WarmhomeUtils.choosePic(this);
			break;
		case R.id.tv_reportNew_typeName:
			if (reportType == 1) {
				// Each kind passes its own title and empty-list text, but they only take effect
				// when the dialog is first created.
				showReportTypeDialog(TITLE_TYPE1,TITLE_NOTDATA_TYPE1);
			} else if (reportType == 2) {
				showReportTypeDialog(TITLE_TYPE2,TITLE_NOTDATA_TYPE2);
			} else if (reportType == 3) {
				showReportTypeDialog(TITLE_TYPE3,TITLE_NOTDATA_TYPE3);
			}
			break;
		case R.id.tv_reportNew_timeName:
			showTimeDialog();
			break;
		case R.id.tv_reportNew_houseNumName:
			// Without any house models the user gets a toast and no picker opens.
			if(WarmhomeContants.userInfo.getHouseModels() == null){
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_userCheck));
				return ;
			}
			// 维护(回调)
			if (reportType == 1) {
				// Result code 1016 returns houseDetail and houseId.
				intent = new Intent(this, MyhouseListActivity.class);
				startActivityForResult(intent, 1016);
				// 报修(进网络请求)
			} else if (reportType == 2) {
				getFloorAndAreaData();
			}
			break;
		case R.id.btn_reportNew_submit:// 提交服务器
			// Each kind requires a matter type code first and then a non-empty description,
			// showing that kind's own message for each.
			String desc = et_reportNew_desc.getText().toString();
			if (reportType == 1) {
				String temp = tv_reportNew_timeName.getText().toString();
				if (WarmhomeUtils.isEmpty(code)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_selectType1));
					return;
				} else if (temp.equals(WarmhomeUtils.getResourcesString(context, R.string.string_report_comeOnTime))) {
					// When the label still shows the default prompt, temp becomes empty,
					// "".split(" ") yields one piece, and submit2Server sends no service times.
					temp = "";
				}
				if (WarmhomeUtils.isEmpty(desc)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_selectContent1));
					return;
				}
				// For example "3{month}5{day} 9:00-10:00" splits into the day "3{month}5{day}" and
				// the slot "9:00-10:00".
				showTimes = temp.split(" ");
				// 提交到服务器
				sendData();
			} else if (reportType == 2) {
				if (WarmhomeUtils.isEmpty(code)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_selectType2));
					return;
				}
				if (WarmhomeUtils.isEmpty(desc)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_selectContent2));
					return;
				}
				// 提交到服务器
				sendData();
			} else if (reportType == 3) {
				if (WarmhomeUtils.isEmpty(code)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_selectType3));
					return;
				}
				if (WarmhomeUtils.isEmpty(desc)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_selectContent3));
					return;
				}
				// 提交到服务器
				sendData();
			}
			break;
		case R.id.bt_cancel:
			comeHomeDialog.cancel();
			break;
		case R.id.bt_sure:
			// The single space between day and slot is the separator the submit branch splits on.
			tv_reportNew_timeName.setText(monthAndDay + " " + times);
			comeHomeDialog.cancel();
			break;
		}

	}

	// 1:获取楼号，区域list
	private void getFloorAndAreaData() {
		// Sends no parameters; BuildingAreaSelectParser's map arrives in requestHandler.
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportAddressList, null, new BuildingAreaSelectParser(), requestHandler, context);
	}

	// 请求一
	Handler requestHandler = new Handler() {
		// Expects "error", "errorMessage" and "datas" keys; an empty or null map means the request
		// itself failed.
		public void handleMessage(android.os.Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null && rMap.size() > 0) {
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					data = (HashMap<String, Object>) rMap.get("datas");
					// 一级动态展示页数据
					if (data != null && data.size() > 0) {
						// A non-empty areaList opens ReportBuildingAreaActivity, otherwise
						// BuildingAndAreaSelectActivity with TypeFlag 1; both return detail, type
						// and value under 1015.
						areaList = (ArrayList<HashMap<String, Object>>) data.get("areaList");
						if (areaList != null && areaList.size() > 0) {
							intent = new Intent(context, ReportBuildingAreaActivity.class);
							startActivityForResult(intent, 1015);
						} else {
							intent = new Intent(context, BuildingAndAreaSelectActivity.class);
							intent.putExtra("TypeFlag", 1);
							startActivityForResult(intent, 1015);
						}
					} else {
						Log.i("mj", "data为null");
					}
				} else {
					// 提示用户
					WarmhomeUtils.toast(context, errorMessage);
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		};
	};

	// 有图片时先上传图片，否则直接提交
	private void sendData() {
		// The progress dialog cannot be dismissed by the user; it is closed by sumbitHandler, or
		// by rsHandler when the upload fails.
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting),context);
		WarmhomeUtils.setCancelable(false);
		// With at least one picture the upload runs first and submit2Server is called from
		// rsHandler with the joined ids.
		if (bigPicPaths != null && bigPicPaths.size() != 0) {
			picSubmit();
		}else{
			submit2Server(null);
		}
	}

	private void showReportTypeDialog(String title1,String title2) {
		// The adapter and dialog are built once and reused, so the row data is bound only on the
		// first call.
		if (reportTypeDialogAdapter == null) {
			reportTypeDialogAdapter = new ReportTypeDialogAdapter(context);
		}
		if (myComListDialog == null) {
			myComListDialog = new MyComListDialog(context, title1,title2, reportTypeDialogAdapter, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					myComListDialog.cancel();
					if (lists != null && lists.size() > 0) {
						HashMap<String, Object> hm = lists.get(position);
						// Name and code are each set only when present, so a row without a code
						// leaves the previously chosen code in place.
						if (!WarmhomeUtils.isEmpty(hm.get("matterTypeName"))) {// 设置项目名称
							tv_reportNew_typeName.setText((String) hm.get("matterTypeName"));
						}
						if (!WarmhomeUtils.isEmpty(hm.get("matterTypeCode"))) {
							code = (String) hm.get("matterTypeCode");
						}
					}
				}
			});
			reportTypeDialogAdapter.setDatas(lists);
			reportTypeDialogAdapter.notifyDataSetChanged();
		}
		// Reopening shows the same dialog instance with the same rows.
		myComListDialog.show();
	}

	// 监听提交结果2
	Handler sumbitHandler = new Handler() {
		// Expects "resCode" and "resMsg"; resCode 0 finishes with result 1, any other value only
		// shows resMsg and keeps the form open.
		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null && rMap.size() > 0) {
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = rMap.get("resMsg").toString();
				if (resCode == 0) {// 提交成功
					WarmhomeUtils.toast(context, resMsg);
					setResult(1);
					finish();
				} else {// 提交失败
					WarmhomeUtils.toast(context, resMsg);
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_submitFail));
			}

			// Runs on every path, closing the dialog opened by sendData.
			WarmhomeUtils.cancelDialog();
		}
	};

	// 提示框
	protected void showWarnDialog(final String content) {
		// Reuses the time dialog layout with its exit section shown and its picker section hidden,
		// and shows content as the message.
		exitDialog = new Dialog(context, R.style.MyDialog);
		exitDialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) exitDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) exitDialog.findViewById(R.id.ll_time);

		TextView tv_content = (TextView) exitDialog.findViewById(R.id.tv_content);
		tv_content.setText(content);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) exitDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) exitDialog.findViewById(R.id.bt_cancel);
		bt_sure.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_callOut));
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 调用拨号的功能
				String tel = WarmhomeUtils.getTelnum(content);
				// The number taken from the message is dialled only if WarmhomeUtils.isStringRule
				// accepts it; the activity finishes with result 1 either way.
				if (WarmhomeUtils.isStringRule(tel)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				exitDialog.dismiss();
				setResult(1, new Intent());
			finish();
			
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				exitDialog.dismiss();
				// Cancel also finishes with result 1, so both buttons close the report screen.
				setResult(1, new Intent());
				finish();
			}
		});
		exitDialog.setCancelable(false);//点其它地方不会消失
		exitDialog.show();
	}

	// 设置字数限制
	TextWatcher myWatcher = new TextWatcher() {
		// temp is captured in onTextChanged and read in afterTextChanged, which runs after it for
		// the same edit.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			// The counter shows the current length followed by the resource suffix.
			tv_reportNew_charactersNum.setText(temp.length() + WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNums));
			editStart = et_reportNew_desc.getSelectionStart();
			editEnd = et_reportNew_desc.getSelectionEnd();
			// 超过200字时截掉多余的字符
			if (temp.length() > 200) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNumIsOut));
				// Removes the character just before the cursor and puts the cursor back at its old
				// start; setText fires the watcher again, which repeats the removal while the text
				// is still over 200.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				et_reportNew_desc.setText(s);
				et_reportNew_desc.setSelection(tempSelection);
			}
		}
	};

	// 仅该Activity用于删除的pic
	void deletePic(int index) {
		// index is 1-based; size is read before removal, so index < size means pictures exist
		// after the deleted one and are shifted left.
		int size = bigPicPaths.size();
		bigPicPaths.remove(index - 1);
		switch (index) {
		case 1:// 三个pic没动，移动数据
			if (index < size) {
				// For example, with three pictures and index 1, pic1 takes pic2's bitmap, pic2
				// takes pic3's and pic3 is hidden; with one picture, pic1 is just cleared and
				// hidden.
				iv_reportNew_pic1.setImageBitmap(((BitmapDrawable) iv_reportNew_pic2.getDrawable()).getBitmap());
				if (index < size - 1) {
					iv_reportNew_pic2.setImageBitmap(((BitmapDrawable) iv_reportNew_pic3.getDrawable()).getBitmap());
					iv_reportNew_pic3.setImageBitmap(null);
					iv_reportNew_pic3.setVisibility(View.GONE);
				} else {
					iv_reportNew_pic2.setImageBitmap(null);
					iv_reportNew_pic2.setVisibility(View.GONE);
				}
			} else {// 清空数据
				iv_reportNew_pic1.setImageBitmap(null);
				iv_reportNew_pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (index < size) {
				iv_reportNew_pic2.setImageBitmap(((BitmapDrawable) iv_reportNew_pic3.getDrawable()).getBitmap());
				iv_reportNew_pic3.setImageBitmap(null);
				iv_reportNew_pic3.setVisibility(View.GONE);
			} else {
				iv_reportNew_pic2.setImageBitmap(null);
				iv_reportNew_pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			iv_reportNew_pic3.setImageBitmap(null);
			iv_reportNew_pic3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Fewer than three pictures remain after any deletion, so the add button is shown again.
		iv_reportNew_pic4.setVisibility(View.VISIBLE);
	}

	// 获取服务返回的文件id数组
	Handler rsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// msg.obj is the list of ids the server gave the uploaded files, or null when the
			// upload failed.
			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if (fileidList != null) {
				StringBuilder fileIds = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i) + ",");
				}
				String temp = fileIds.toString();
				// Joined with commas and the trailing comma cut, so ["a","b"] becomes "a,b".
				submit2Server(temp.substring(0, temp.length() - 1));// 请求提交
			} else {
				// On failure the report is not submitted and the progress dialog is closed here.
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_failPictureUpload));
				LogUtil.i("uploadPic", "提交图片失败！");
				// 关闭加载框
				WarmhomeUtils.cancelDialog();
				return;
			}
		};
	};

	// 图片上传到服务器
	private void picSubmit() {
		// Uploads every local path in bigPicPaths under the tag "1001"; the reply reaches
		// rsHandler.
		HttpRequestUtils.postFile2Server(WarmhomeContants.url_uploadPicture_property, bigPicPaths, "1001", new CommonParser(), rsHandler);// 物业服务图片
	}

	// 2:提交数据到服务器
	private void submit2Server(String fileIds) {
		// Builds the form fields; optional ones are added only when they have values.
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Service times are sent only for kind 1 and only when the time label had a day and a
		// slot.
		if (reportType == 1 && showTimes != null && showTimes.length == 2) {
			// Replacing the month word with "-" and dropping the day word turns "3{month}5{day}"
			// into "3-5"; "9:00-10:00" gives time1 "9:00" and time2 "10:00".
			String day = showTimes[0].replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_month), "-").replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_day), "");
			String time1 = showTimes[1].split("-")[0];
			String time2 = showTimes[1].split("-")[1];
			// a January day chosen in December lies in the next year
			String dayYear = Integer.parseInt(day.split("-")[0]) < Calendar.getInstance().get(Calendar.MONTH) + 1 ? String.valueOf(Integer.parseInt(year) + 1) : year;
			// For example, with year Y in December and the chosen day "1-2", 1 < 12 selects Y+1,
			// giving "Y+1-1-2 9:00".
			String serviceStart = dayYear + "-" + day + " " + time1;
			String serviceEnd = dayYear + "-" + day + " " + time2;
			pMap.put("serviceStart", serviceStart);
			pMap.put("serviceEnd", serviceEnd);
		}
		pMap.put("eventDetail", et_reportNew_desc.getText().toString());
		// fileIds is null when there were no pictures and is then left out.
		if (!WarmhomeUtils.isEmpty(fileIds)) {
			pMap.put("fileIds", fileIds);
		}
		pMap.put("matterType", code);// 提交服务项目
		pMap.put("applyMethod", WarmhomeContants.TYPE_REPORT);
		pMap.put("matterTypeName", tv_reportNew_typeName.getText().toString());
		// Kind 3 never sends a location; the other kinds send it only when both the key and the
		// value are set.
		if (reportType != 3) {
			if (!WarmhomeUtils.isEmpty(type) && !WarmhomeUtils.isEmpty(value)) {
				pMap.put(type, value);
			}
		}
		// The reply goes to sumbitHandler.
		HttpRequestUtils.postRequest(WarmhomeContants.url_report_submit, pMap, new CommonParser(), sumbitHandler, context);
	}

	// 时间选择器
	public void showTimeDialog() {
		// Builds a new dialog on each call, fills the day and hour pickers and sets year, which
		// submit2Server later uses.
		comeHomeDialog = new Dialog(context, R.style.MyDialog);
		comeHomeDialog.setContentView(R.layout.layout_dialog_choosetime);
		pv_time = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_time);
		pv_day = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_day);

		ImageView iv_line2 = (ImageView) comeHomeDialog.findViewById(R.id.iv_line2);
		iv_line2.setBackgroundColor(getResources().getColor(R.color.juhuangse2));
		pv_year = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_year);
		// The year picker is hidden; the year is taken from the current date.
		pv_year.setVisibility(View.GONE);

		pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				monthAndDay = text;
			}
		});
		pv_time.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				times = text;
			}
		});
		bt_sure = (Button) comeHomeDialog.findViewById(R.id.bt_sure);
		bt_cancel = (Button) comeHomeDialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		// Each call starts from empty lists.
		timesData = new ArrayList<String>();
		monthAndDayData = new ArrayList<String>();

		// 时间数据
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR) + "";
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int maxDay = calendar.getActualMaximum(Calendar.DATE);
		// The first offered slot starts at the next full hour.
		int hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;

		// Before 7 all 15 slots from 7:00-8:00 to 21:00-22:00 are offered.
		if (hour < 7) {
			for (int i = 7; i < 22; i++) {
				timesData.add(i + ":00-" + (i + 1) + ":00");
			}
		} else if (hour >= 21) {
			// From hour 21 on, today has no slot left, so the days start tomorrow and the full
			// 7:00-22:00 range is offered.
			day++;
			for (int i = 7; i < 22; i++) {
				timesData.add(i + ":00-" + (i + 1) + ":00");
			}
		} else {
			// For example, at 14:30 hour is 15, giving 7 slots from 15:00-16:00 to 21:00-22:00.
			for (int i = hour; i < 22; i++) {
				timesData.add(i + ":00-" + (i + 1) + ":00");
			}
		}

		int i;
		// Seven consecutive days; maxDay is the current month's length, which is enough because
		// seven days cross into at most one new month.
		for (i = 0; i < 7; i++) {
			// checked before each day is added, so that "tomorrow" (hour >= 21) on the month's last day rolls too
			if (day > maxDay) {
				// After December the month wraps to 1; the year is worked out again at submit.
				if (month >= 12) {
					month = 1;// 下一年的1月
				} else {
					month++;// 跳到下一个月
				}
				day = 1;
			}
			monthAndDayData.add(month + WarmhomeUtils.getResourcesString(context, R.string.string_text_month) + day + WarmhomeUtils.getResourcesString(context, R.string.string_text_day));
			day++;
		}

		// 把最后三天移到前面，使第一天位于中间
		List<String> tempList = new ArrayList<String>(monthAndDayData.subList(4, monthAndDayData.size()));
		// For days d0..d6 the list becomes d4,d5,d6,d0,d1,d2,d3, so the first bookable day sits at
		// index 3.
		for (i = tempList.size() - 1; i >= 0; i--) {
			monthAndDayData.remove(monthAndDayData.size() - 1);
			monthAndDayData.add(0, tempList.get(i));
		}

		pv_day.setData(monthAndDayData);
		pv_time.setData(timesData);

		WarmhomeUtils.setDialogWidthAndHeight(comeHomeDialog, context);
		comeHomeDialog.show();
		// The defaults are the middle entries, so confirming without moving a picker still has a
		// day (the first bookable one) and a slot.
		monthAndDay = monthAndDayData.get(monthAndDayData.size() / 2);
		times = timesData.get(timesData.size() / 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1004 carries a gallery URI in data; the picture is resolved to a file path, compressed
		// locally and shown in the next empty thumbnail.
		if (requestCode == 1004) {
			if (data != null) {
				if (bigPicPaths == null) {
					bigPicPaths = new ArrayList<String>();
				}
				// 获取图片的真实路径
				Uri uri = data.getData();
				try {
					// A decoded path containing ":" is taken as an id-style URI: the part after
					// the colon, e.g. "42" in "/document/image:42", is looked up in the external
					// images store.
					String decodedPath = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
					if (decodedPath.contains(":")) {// 带id的uri，按id查询
						// Only the two branches below check the jpg/png ending and the size limit.
						String id = decodedPath.split(":")[1];
						Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						String selection = MediaStore.Images.Media._ID + "=?";
						String[] selectionArgs = new String[] { id };
						bigPicPath = WarmhomeUtils.getDataColumn(context, contentUri, selection, selectionArgs);
					} else {
						String[] pojo = { MediaStore.Images.Media.DATA };
						// Reads the file path from the MediaStore DATA column; without a cursor
						// the URI's own path is used.
						Cursor cursor = managedQuery(uri, pojo, null, null, null);
						if (cursor != null) {
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(colunm_index);
							if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
								Toast.makeText(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError), Toast.LENGTH_SHORT).show();
								return;
							}
							File pic = new File(bigPicPath);
							// Integer division in megabytes: a 10.9 MB file counts as 10 and
							// passes, while 11 MB is refused.
							if (pic.length() / 1024 / 1024 > 10) {// 过滤图片大小
								Toast.makeText(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind), Toast.LENGTH_SHORT).show();
								return;
							}
						} else {// uri----->path
							bigPicPath = uri.getPath();
							if (!bigPicPath.endsWith("jpg") && !bigPicPath.endsWith("png")) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
								return;
							}
							File pic = new File(bigPicPath);
							if (pic.length() / 1024 / 1024 > 10) {// 过滤图片大小
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind));
								return;
							}
						}
					}
					// 压缩保存到本地，路径放在list中
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", "temp" + tempPicIndex);
					// 加载缩略图
					switch (bigPicPaths.size()) {
					// The current count chooses the slot: 0 goes to pic1, 1 to pic2 and 2 to pic3,
					// which also hides the add button as no fourth slot exists.
					case 0:// 第一张
						iv_reportNew_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportNew_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						iv_reportNew_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportNew_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_reportNew_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportNew_pic3.setVisibility(View.VISIBLE);
						iv_reportNew_pic4.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					// The index only grows, so every saved picture gets a new temp name even after
					// deletions.
					tempPicIndex++;
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					// Any failure in resolving or compressing shows the file format message and
					// adds nothing.
					e.printStackTrace();
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
				}
			}
		} else if (requestCode == 1005) {
			if (bigPicPaths == null) {
				bigPicPaths = new ArrayList<String>();
			}
			// 1005 reads the camera file held in WarmhomeUtils.myCaptureFile and compresses it
			// with 200 instead of 100.
			try {
				// 压缩保存到本地，路径放在list中
				bigPicPath = FileUploadUtils.savPic2Local(WarmhomeUtils.myCaptureFile.getPath(), null, 200, "Upload", "temp" + tempPicIndex);
			} catch (Exception e) {
				// If compression fails, nothing is added.
				return;
			} finally {
				// Cleared on success and failure alike, so each capture file is processed once.
				WarmhomeUtils.myCaptureFile = null;
			}
			// Same slot choice as for gallery pictures.
			switch (bigPicPaths.size()) {
			case 0:// 第一张
				iv_reportNew_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportNew_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv_reportNew_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportNew_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_reportNew_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportNew_pic3.setVisibility(View.VISIBLE);
				iv_reportNew_pic4.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
			// 维护增加地址
		} else if (requestCode == 1016) {
			if (data != null) {
				// The house list returns only houseDetail and houseId; type stays houseId from
				// setDefaultData.
				tv_reportNew_houseNumName.setText(data.getStringExtra("houseDetail"));
				value = data.getStringExtra("houseId");
			}
		} else if (requestCode == requestCodeBigPic) {
			if (data != null) {
				// 0 means no deletion was requested; 1 to 3 name the thumbnail to remove.
				int position = data.getIntExtra("position", 0);
				if (position != 0) {
					if (position == 1) {
						deletePic(1);
					} else if (position == 2) {
						deletePic(2);
					} else if (position == 3) {
						deletePic(3);
					}
				}
			}
		} else if (requestCode == 1015) {
			if (data != null) {
				// The building/area screens return a label plus the field name and value that
				// submit2Server sends.
				tv_reportNew_houseNumName.setText(data.getStringExtra("detail"));
				type = data.getStringExtra("type");
				value = data.getStringExtra("value");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A thumbnail without a bitmap throws inside the try; it is caught and logged, and the
		// recycle calls after it are skipped.
		try {
			((BitmapDrawable) iv_reportNew_pic1.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_reportNew_pic2.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_reportNew_pic3.getDrawable()).getBitmap().recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
