/*
 * Lets the user pick the first two characters of a car plate from drop-down lists, type the rest,
 * and submit it to bind a month card. On creation it fills both option lists from string arrays,
 * builds the pop-up, wires the views and posts a rule query. The reply reaches requestHandler,
 * which presets the two characters and an explanation text. Both drop-downs share one
 * SpinerPopWindow, rebuilt with the matching adapter on each click, and dropDownFlag records which
 * row is open so the item and dismiss callbacks act on that row. Confirming posts the plate to the
 * bind URL, and handler then opens CarManageActivity or returns RESULT_OK, depending on the
 * IsFirstBind extra.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.AbstractSpinerAdapter;
import com.meltenex.warmhome.adapter.SpinerAdapter1;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.SpinerPopWindow;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CarCardInfoParser;
import com.meltenex.warmhome.parser.impl.CommonParser4EM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善绑定月卡车牌号类
 */
public class CarBindActivity extends BaseActivity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener{

	private Context context;
	private LinearLayout ll_bindUser;
	private RelativeLayout rl_bindUser_province;
	private RelativeLayout rl_bindUser_startNum;
	private TextView tv_bindUser_provinceValue;
	private ImageView ib_bindUser_provinceDrow;
	private TextView tv_bindUser_startNumValue;
	private ImageView ib_bindUser_startNumDrow;
	private EditText et_bindUser_carNumber;
	private TextView tv_bindUser_notice;
	private TextView tv_bindUser_explainValue;
	private Button tv_bindUser_sure;
	
	
	private List<String> firstCharList = new ArrayList<String>(); // 车牌号一位value
	private List<String> firstLetterList = new ArrayList<String>(); // 车牌号二位value
	private SpinerPopWindow mSpinerPopWindow;
	private AbstractSpinerAdapter firstCharAdapter;
	private AbstractSpinerAdapter firstLetterAdapter;
	private String firstChar = ""; // 车牌号一位默认值
	private String firstLetter = ""; // 车牌号二位默认值
	private String bindingDesc = ""; // 车位绑定说明默认值

	/**
	 * 是否第一次绑定：true:第一次绑定成功后跳转到修改车牌界面
	 * false:第二次绑定成功后返回修改车牌界面，刷新数据
	 * */
	private boolean isFirstBind;
	
	/**
	 * 按钮点击标识1：车牌号一位信息下拉;2：车牌号二位信息下拉
	 * */
	private int dropDownFlag = 0;
	
	/**
	 * Receives the rule-query result built by CarCardInfoParser. A null map is treated as a failed
	 * request, and the loading dialog is closed first in every case.
	 */
	private Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String,Object> rMap =(Map<String, Object>) msg.obj;
			if(rMap != null){
				Log.e("blue", rMap.toString());
				String resCode = (String) rMap.get("resCode");
				// A resCode of "0" means success. Each of the three values replaces its view's
				// text only when non-empty, so the layout's own text stays otherwise.
				if("0".equals(resCode)){
					firstChar = (String) rMap.get("firstChar");
					firstLetter = (String) rMap.get("firstLetter");
					bindingDesc = (String) rMap.get("bindingDesc");
					if(!WarmhomeUtils.isEmpty(firstChar)){
						tv_bindUser_provinceValue.setText(firstChar);
					}
					if(!WarmhomeUtils.isEmpty(firstLetter)){
						tv_bindUser_startNumValue.setText(firstLetter);
					}
					if(!WarmhomeUtils.isEmpty(bindingDesc)){
						tv_bindUser_explainValue.setText(bindingDesc);
					}
				}else{
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
							R.string.string_carManage_addFailure));
				}
			}else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
						R.string.string_text_toast_failRequest));
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_carmanage_bind);
		super.onCreate(savedInstanceState);
		// A restored instance hands off to startMain instead of rebuilding, so none of the lists,
		// adapters or views below are set up on that path.
		if (savedInstanceState != null) {
			startMain();
		} else {
			// Defaults to false when the extra is absent, in which case a successful bind returns
			// RESULT_OK instead of opening CarManageActivity.
			isFirstBind = getIntent().getBooleanExtra("IsFirstBind", false);
			// 车牌号一位数据初始化
			String[] firstchars = getResources().getStringArray(R.array.carcard_firstchar);
			for(int i=0;i<firstchars.length;i++){
				firstCharList.add(firstchars[i]);
			}
			// 车牌号二位数据初始化
			String[] firstletters = getResources().getStringArray(R.array.carcard_firstletter);
			for(int j=0;j<firstletters.length;j++){
				firstLetterList.add(firstletters[j]);
			}
			// Both adapters must exist before setSpinner1Data and setSpinner2Data, which call
			// refreshData on them.
			firstCharAdapter = new SpinerAdapter1(this);
			firstLetterAdapter = new SpinerAdapter1(this);
			// After these two calls mSpinerPopWindow holds the second-character adapter; onClick
			// rebuilds the window with the right adapter before each show.
			setSpinner1Data();
			setSpinner2Data();
			// initView assigns context, so requestNetData, which passes context to the dialog and
			// the request, has to run after it.
			initView();
			requestNetData();
		}

	}

	/**
	 * 设置SpinerPopWindow中第一个spinner界面信息
	 * */
	private void setSpinner1Data() {
		// Loads the first-character options, then replaces the shared pop-up with a new one around
		// this adapter, reporting picks to onItemClick and dismissal to onDismissListener.
		firstCharAdapter.refreshData(firstCharList, 0);
		if(mSpinerPopWindow != null){
			mSpinerPopWindow = null;
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(firstCharAdapter);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(onDismissListener);
	}
	
	/**
	 * 设置SpinerPopWindow中第二个spinner界面信息
	 * */
	private void setSpinner2Data() {
		firstLetterAdapter.refreshData(firstLetterList, 0);
		if(mSpinerPopWindow != null){
			mSpinerPopWindow = null;
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(firstLetterAdapter);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setOnDismissListener(onDismissListener);
	}
	
	private void initView() {
		// Used by both handlers for toasts and intents, so it must be set before any request is
		// sent.
		context = this;
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_carManage_carBind));
		ll_bindUser = (LinearLayout) findViewById(R.id.ll_bindUser);
		rl_bindUser_province = (RelativeLayout) findViewById(R.id.rl_bindUser_province);
		rl_bindUser_startNum = (RelativeLayout) findViewById(R.id.rl_bindUser_startNum);
		tv_bindUser_provinceValue = (TextView) findViewById(R.id.tv_bindUser_provinceValue);
		ib_bindUser_provinceDrow = (ImageView) findViewById(R.id.ib_bindUser_provinceDrow);
		tv_bindUser_startNumValue = (TextView) findViewById(R.id.tv_bindUser_startNumValue);
		ib_bindUser_startNumDrow = (ImageView) findViewById(R.id.ib_bindUser_startNumDrow);
		et_bindUser_carNumber = (EditText) findViewById(R.id.et_bindUser_carNumber);
		tv_bindUser_notice = (TextView) findViewById(R.id.tv_bindUser_notice);
		tv_bindUser_explainValue = (TextView) findViewById(R.id.tv_bindUser_explainValue);
		tv_bindUser_sure = (Button) findViewById(R.id.tv_bindUser_sure);
		rl_bindUser_province.setOnClickListener(this);
		rl_bindUser_startNum.setOnClickListener(this);
		tv_bindUser_sure.setOnClickListener(this);
	}
	
	/**
	 * 请求车牌号一二位信息规则
	 * */
	private void requestNetData(){
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		// The dialog cannot be cancelled by the user and stays up until requestHandler calls
		// cancelDialog.
		WarmhomeUtils.setCancelable(false);
		// Sends no parameters; the parsed map arrives as msg.obj in requestHandler.
		HttpRequestUtils.postRequest(WarmhomeContants.url_carNumber_ruleQuery,
				null, new CarCardInfoParser(),
				requestHandler, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bindUser_province: // 车牌号一位下拉
			// The flag is set before the window is rebuilt and shown, because showSpinnerWindow,
			// onItemClick and the dismiss listener all branch on it.
			dropDownFlag = 1;
			setSpinner1Data();
			showSpinnerWindow();
			break;
		case R.id.rl_bindUser_startNum: // 车牌号二位下拉
			dropDownFlag = 2;
			setSpinner2Data();
			showSpinnerWindow();
			break;
		case R.id.tv_bindUser_sure:
			String province = tv_bindUser_provinceValue.getText().toString();
			String startChar = tv_bindUser_startNumValue.getText().toString();
			String tempCarNum = et_bindUser_carNumber.getText().toString();
			// Submission needs the typed part and both selected characters to be non-empty, and
			// neither selected character may equal the "please select" string, which counts as no
			// choice.
			if(!WarmhomeUtils.isEmpty(tempCarNum) && !WarmhomeUtils.isEmpty(province) &&
					!WarmhomeUtils.isEmpty(startChar) && !WarmhomeUtils.getResourcesString(context,
							R.string.string_carManage_pleaseSelect).equals(province) &&
							!WarmhomeUtils.getResourcesString(context,
									R.string.string_carManage_pleaseSelect).equals(startChar)){
				// The second character is prefixed to the typed part, for example "A" plus "12345"
				// gives "A12345". The first character is sent separately as firstChar.
				String carNum = startChar + tempCarNum;
				submitBindData(province,carNum);
			}else{
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
						R.string.string_carManage_inputAllCarNum));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示SpinerPopWindow
	 * */
	private void showSpinnerWindow(){
		// Matches the pop-up width to the tapped row and switches that row's arrow to the pressed
		// image; onDismissListener switches it back.
		if(dropDownFlag == 1){ // 第一个spinner下拉展示
			mSpinerPopWindow.setWidth(rl_bindUser_province.getWidth());
			mSpinerPopWindow.showAsDropDown(rl_bindUser_province);
			ib_bindUser_provinceDrow
					.setImageResource(R.drawable.carnumber_bind_drow_press);
		}else if(dropDownFlag == 2){ // 第二个spinner下拉展示
			mSpinerPopWindow.setWidth(rl_bindUser_startNum.getWidth());
			mSpinerPopWindow.showAsDropDown(rl_bindUser_startNum);
			ib_bindUser_startNumDrow
					.setImageResource(R.drawable.carnumber_bind_drow_press);
		}
	}

	/**
	 * 提交车牌号绑定信息
	 * @param province
	 * @param carNum
	 * */
	private void submitBindData(String province,String carNum) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Request fields are plateNo for the second character plus typed part, and firstChar for
		// the first character.
		pMap.put("plateNo", carNum);
		pMap.put("firstChar", province);
		// The reply goes to handler, not requestHandler, and is parsed by CommonParser4EM.
		HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_bind, pMap, new CommonParser4EM(), handler, context);
	}
	
	@Override
	public void onItemClick(int pos) {
		
		// pos indexes whichever list matches the row that opened the pop-up, and the picked text
		// replaces that row's value.
		if(dropDownFlag == 1){
			// 车牌号一位
			if(pos >=0 && pos <= firstCharList.size()){
				tv_bindUser_provinceValue.setText(firstCharList.get(pos));
			}
		}else if(dropDownFlag == 2){
			// 车牌号二位
			if(pos >=0 && pos <= firstLetterList.size()){
				tv_bindUser_startNumValue.setText(firstLetterList.get(pos));
			}
		}
		
	}
	
	// 绑定
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// An error of 0 means the bind succeeded. Any non-empty errorMessage is shown
				// whether or not the bind succeeded.
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if(!TextUtils.isEmpty(errorMessage))
				WarmhomeUtils.toast(context, errorMessage);
				if (error == 0) {
					// A first bind opens CarManageActivity and closes this screen. Otherwise
					// RESULT_OK is returned so the calling screen can refresh.
					if(isFirstBind){
						// 第一次绑定成功后跳转到修改车牌界面
						Intent intent = new Intent(context,
								CarManageActivity.class);
						startActivity(intent);
						finish();
					}else{
						// 第二次绑定成功后返回修改车牌界面,刷新数据
						CarBindActivity.this.setResult(RESULT_OK);
						finish();
					}
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
						R.string.string_text_toast_failRequest));
			}
		};
	};

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// dropDownFlag still holds the value set by the click that opened the pop-up, so only
			// that row's arrow is reset.
			if(dropDownFlag == 1){
				ib_bindUser_provinceDrow.setImageResource(R.drawable.carnumber_bind_drow_default);
			}else if(dropDownFlag == 2){
				ib_bindUser_startNumDrow.setImageResource(R.drawable.carnumber_bind_drow_default);
			}
		}
	};
}
