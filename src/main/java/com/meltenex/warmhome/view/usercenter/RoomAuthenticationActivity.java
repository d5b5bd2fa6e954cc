/*
 * Drives the house authentication screen: it fetches the list of authentication methods, lets the
 * user pick a method, a room and a user type, and posts the request. initView sets up the
 * adapters, listeners and step texts, then requestTypeListData loads the methods into the grid.
 * onItemClick, onCheckedChanged and onActivityResult update the shared fields authenticationStyle,
 * checkedType, houseId and userphone. Each of these handlers ends in selectType or
 * setSubmitButtonStatus, which reshape the form and enable or disable the submit button. onClick
 * validates the input and calls submitData, whose handler finishes the activity with a result once
 * the follow-up refresh reports success.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.FusionAdapter;
import com.meltenex.warmhome.adapter.RoomAuthenticationTypeAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.model.RoomAuthenticationTypeModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Title：RoomAuthenticationActivity.java <br>
 * Description：房屋认证<br>
 */
public class RoomAuthenticationActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	public final String TAG = getClass().getSimpleName();
	private Context context;
	/**
	 * Read once from the launch intent; true selects notification type 1, false type 0.
	 */
	private boolean isBackHome;
	public Intent intent;
	private String url = null;

	@Bind(R.id.rl_common_titleBar)
	RelativeLayout rl_common_titleBar;

	@Bind(R.id.gv_common_status)
	GridView gv_common_status;
	@Bind(R.id.line_common_intervalline1)
	LinearLayout line_common_intervalline1;

	@Bind(R.id.sv_room_mainLayout)
	ScrollView sv_room_mainLayout;
	@Bind(R.id.rl_room_select)
	RelativeLayout rl_room_select;
	@Bind(R.id.bt_room_roomNum)
	Button bt_room_roomNum;
	@Bind(R.id.rg_room_user)
	RadioGroup rg_room_user;
	@Bind(R.id.rb_room_user1)
	RadioButton rb_room_user1;
	@Bind(R.id.rb_room_user2)
	RadioButton rb_room_user2;
	@Bind(R.id.rb_room_user3)
	RadioButton rb_room_user3;
	@Bind(R.id.line_common_intervalline3)
	LinearLayout line_common_intervalline3;
	@Bind(R.id.et_room_phone)
	EditText et_room_phone;
	@Bind(R.id.bt_room_submit)
	Button bt_room_submit;
	@Bind(R.id.tv_room_remind)
	TextView tv_room_remind;
	@Bind(R.id.ll_room_progress)
	LinearLayout ll_room_progress;
	@Bind(R.id.lv_room_steps)
	WarmhomeListView lv_room_steps;
	private RoomAuthenticationTypeAdapter typeAdapter;
	private FusionAdapter fusionAdapter;
	private ArrayList<RoomAuthenticationTypeModel.TypeModel> typeModel;
	private Type type;
	private MyParser parser;
	private Handler mHandler;
	private BaseDataModel<RoomAuthenticationTypeModel> data;
	/**
	 * Code of the chosen authentication method; selectType, onClick and setSubmitButtonStatus
	 * branch on whether it equals code1 or code2, and it stays empty until the list loads.
	 */
	private String authenticationStyle = "";
	/**
	 * Index in typeModel of the grid cell marked checked, so onItemClick can clear that mark
	 * before marking the new one.
	 */
	private int selectedPosition = 0;
	/**
	 * User type code sent as checkedType, one of the userType_ values; it is reset to the owner
	 * value when the list loads or the method changes.
	 */
	private String checkedType = "01";
	/**
	 * Step texts loaded from resources in initView and combined by the three add*Steps methods.
	 */
	private String firstStep = "";
	private String secondStep1 = "";
	private String secondStep2 = "";
	private String thirdStep1 = "";
	private String thirdStep2 = "";
	private String thirdStep3 = "";
	/** 户主自助认证的编码 */
	private String code1 = "01";
	/** 户主人工认证的编码 */
	private String code2 = "02";
	/** 租住身份的编码 */
	private String code3 = "03";
	private ArrayList<String> lists;
	/**
	 * Submit endpoint chosen in selectType from the method code; it stays null until a method
	 * code1 or code2 has been laid out.
	 */
	private String uri;
	/**
	 * Request parameter name under which userphone is sent: contactPhone for code1, applyDesc for
	 * code2, set in onClick just before submitData.
	 */
	private String sname = "";
	private RegisterModel registerModel;
	/**
	 * Room id returned by the room picker; while empty, the submit button stays disabled.
	 */
	private String houseId = "";
	/**
	 * Text of et_room_phone, kept current by the TextWatcher; it carries a phone number for code1
	 * and a free-text description for code2.
	 */
	private String userphone = "";
	/**
	 * 10dp in pixels, used as the field padding in selectType.
	 */
	private int dp10 = 0;
	/** 业主认证的编码01 */
	private String userType_owner = "01";
	/** 家庭成员认证的编码02 */
	private String userType_family = "02";
	/** 租住认证的编码03 */
	private String userType_tenant = "03";

	/**
	 * The layout is set before super.onCreate, and binding happens only on a fresh start; a
	 * recreated activity never binds views or loads data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_room_authentication);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) { // 恢复状态时直接跳转到主页
			startMain();
		} else {
			ButterKnife.bind(this);
			context = this;
			isBackHome = this.getIntent().getBooleanExtra("isBackHome", false);
			if (isBackHome) {
				setNotificationType(1);
			} else {

				setNotificationType(0);
			}

			initView();
		}
	}

	/**
	 * Order matters: the step texts are loaded and fusionAdapter created before addHostSteps reads
	 * them, and dp10 is computed before requestTypeListData so its handler can call selectType
	 * with a real padding value.
	 */
	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_roomAuthentication_name));
		firstStep = WarmhomeUtils.getResourcesString(context,
				R.string.string_houseAccount_step1);
		secondStep1 = WarmhomeUtils.getResourcesString(context,
				R.string.string_houseAccount_step2_1);
		secondStep2 = WarmhomeUtils.getResourcesString(context,
				R.string.string_houseAccount_step2_2);
		thirdStep1 = WarmhomeUtils.getResourcesString(context,
				R.string.string_houseAccount_step3_1);
		thirdStep2 = WarmhomeUtils.getResourcesString(context,
				R.string.string_houseAccount_step3_2);
		thirdStep3 = WarmhomeUtils.getResourcesString(context,
				R.string.string_houseAccount_step3_3);

		// 读取房间类型列表
		url = WarmhomeContants.userCheckedTypeList;
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseDataModel<RoomAuthenticationTypeModel> at runtime, which the parser receives,
		// matching the cast done in mHandler.
		type = new TypeToken<BaseDataModel<RoomAuthenticationTypeModel>>() {
		}.getType();
		parser = new MyParserImpl(type);
		typeAdapter = new RoomAuthenticationTypeAdapter(context);
		gv_common_status.setAdapter(typeAdapter);
		fusionAdapter = new FusionAdapter(RoomAuthenticationActivity.this);
		lv_room_steps.setAdapter(fusionAdapter);
		// 默认添加：正常的户主人工认证的步骤
		addHostSteps();

		gv_common_status.setOnItemClickListener(this);
		rl_room_select.setOnClickListener(this);
		bt_room_submit.setOnClickListener(this);
		rg_room_user.setOnCheckedChangeListener(this);
		et_room_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke refreshes userphone and the button state, so clearing the field
				// with setText in onItemClick also disables the button where a phone is required.
				userphone = s.toString();
				setSubmitButtonStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dp10 = DisplayUtil.dip2px(context, 10);
		requestTypeListData();
	}

	/**
	 * 户主人工认证的步骤
	 */
	private void addHostSteps() {
		// Each step list has three entries starting with firstStep: owner uses secondStep1 and
		// thirdStep1, family uses secondStep2 and thirdStep2, tenant uses secondStep2 and
		// thirdStep3.
		lists = new ArrayList<String>();
		lists.add(firstStep);
		lists.add(secondStep1);
		lists.add(thirdStep1);
		fusionAdapter.setDatas(lists);
		fusionAdapter.notifyDataSetChanged();
	}

	/**
	 * 家庭成员认证的步骤
	 */
	private void addHostFamilySteps() {
		lists = new ArrayList<String>();
		lists.add(firstStep);
		lists.add(secondStep2);
		lists.add(thirdStep2);
		fusionAdapter.setDatas(lists);
		fusionAdapter.notifyDataSetChanged();
	}

	/**
	 * 租住人认证的步骤
	 */
	private void addTenantSteps() {
		lists = new ArrayList<String>();
		lists.add(firstStep);
		lists.add(secondStep2);
		lists.add(thirdStep3);
		fusionAdapter.setDatas(lists);
		fusionAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取房间类型列表
	 */
	private void requestTypeListData() {
		// The handler is created on the UI thread in initView, so handleMessage runs there and may
		// change views; it expects msg.obj to be a map whose data entry is the parsed response.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					data = (BaseDataModel<RoomAuthenticationTypeModel>) rMap
							.get("data");
					if (data != null) {
						String error = data.getError();
						String errorMessage = data.getErrorMessage();

						// Only an error code of "0" counts as success; any other value shows the
						// server's errorMessage.
						if ("0".equals(error)) {
							RoomAuthenticationTypeModel model = data.getData();
							if (model != null) {
								typeModel = model.getMatchList();
								if (typeModel != null && typeModel.size() > 0) {
									// On every failure branch both the divider and the form
									// are hidden.
									line_common_intervalline1.setVisibility(View.VISIBLE);
									sv_room_mainLayout.setVisibility(View.VISIBLE);
									for (int i = 0; i < typeModel.size(); i++) {
										String code = typeModel.get(i)
												.getCode();
										// An entry whose code equals code3 is removed here to keep
										// that method out of the grid.
										if (code.equals(code3))// 不显示租住认证
										{
											typeModel.remove(i);
										}
									}
									// If removing those entries emptied the list, the screen is
									// handled like an empty response.
									if (typeModel.isEmpty()) {
										line_common_intervalline1.setVisibility(View.GONE);
										sv_room_mainLayout.setVisibility(View.GONE);
										WarmhomeUtils
												.toast(context,
														WarmhomeUtils
																.getResourcesString(
																		context,
																		R.string.string_text_toast_failRequests));
										return;
									}
									// The first remaining method starts checked with the owner
									// user type; the column count equals the list size, so two
									// methods give two columns in one row.
									selectedPosition = 0;
									checkedType = userType_owner;
									typeModel.get(selectedPosition)
											.setChecked("1");
									gv_common_status
											.setNumColumns(typeModel.size());
									gv_common_status.setVisibility(View.VISIBLE);
									typeAdapter.setDatas(typeModel);
									typeAdapter.notifyDataSetChanged();
									authenticationStyle = typeModel.get(0)
											.getCode();
									selectType();
								} else {
									line_common_intervalline1.setVisibility(View.GONE);
									sv_room_mainLayout.setVisibility(View.GONE);
									WarmhomeUtils
											.toast(context,
													WarmhomeUtils
															.getResourcesString(
																	context,
																	R.string.string_text_toast_failRequests));
								}
							} else {
								line_common_intervalline1.setVisibility(View.GONE);
								sv_room_mainLayout.setVisibility(View.GONE);
								WarmhomeUtils
										.toast(context,
												WarmhomeUtils
														.getResourcesString(
																context,
																R.string.string_text_toast_failRequests));
							}
						} else {
							line_common_intervalline1.setVisibility(View.GONE);
							sv_room_mainLayout.setVisibility(View.GONE);
							WarmhomeUtils.toast(context, errorMessage);
						}
					} else {
						line_common_intervalline1.setVisibility(View.GONE);
						sv_room_mainLayout.setVisibility(View.GONE);
						WarmhomeUtils.toast(context, WarmhomeUtils
								.getResourcesString(context,
										R.string.string_text_toast_failRequest));
					}
				} else {
					line_common_intervalline1.setVisibility(View.GONE);
					sv_room_mainLayout.setVisibility(View.GONE);
					WarmhomeUtils.toast(context, WarmhomeUtils
							.getResourcesString(context,
									R.string.string_text_toast_failRequest));
				}
			}
		};
		// The loading dialog is shown after the request is posted and closed at the top of
		// mHandler, with setCancelable(false) applied after showDialog.
		HttpRequestUtils.postRequest(url, null, parser, mHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * 根据选项显示内容
	 * 
	 * authenticationStyle
	 */
	private void selectType() {
		// code1 gives a single-line numeric field 40dp high with the reminder text and no step
		// list; code2 gives a multi-line text field 100dp high with top gravity and the step list
		// for the user type. Any other code changes no layout and only refreshes the button.
		if (code1.equals(authenticationStyle)) {
			uri = WarmhomeContants.userCheckedHouseAuto;
			et_room_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_room_phone.setSingleLine(true);
			ViewGroup.LayoutParams params = et_room_phone.getLayoutParams();
			params.height = WarmhomeUtils.dip2px(context, 40);
			et_room_phone.setLayoutParams(params);
			et_room_phone.setHint(WarmhomeUtils.getResourcesString(context,
					R.string.string_houseAccount_inputHouseHostPhone));
			et_room_phone.setGravity(Gravity.CENTER_VERTICAL);
			et_room_phone.setPadding(dp10, 0, dp10, 0);
			tv_room_remind.setVisibility(View.VISIBLE);
			ll_room_progress.setVisibility(View.GONE);
			if (checkedType.equals(userType_owner)) {
				// RadioGroup.check calls onCheckedChanged only when the checked button changes,
				// and since checkedType already matches, that nested selectType call lays out the
				// same form and triggers no further call. The owner needs no phone here, so the
				// field and its divider are hidden.
				rg_room_user.check(R.id.rb_room_user1);
				line_common_intervalline3.setVisibility(View.GONE);
				et_room_phone.setVisibility(View.GONE);
				tv_room_remind
						.setText(WarmhomeUtils
								.getResourcesString(
										context,
										R.string.string_houseAccount_mobileNumberRemind1));
			} else if (checkedType.equals(userType_family)) {
				rg_room_user.check(R.id.rb_room_user2);
				line_common_intervalline3.setVisibility(View.VISIBLE);
				et_room_phone.setVisibility(View.VISIBLE);
				tv_room_remind
						.setText(WarmhomeUtils
								.getResourcesString(
										context,
										R.string.string_houseAccount_mobileNumberRemind2));
			} else if (checkedType.equals(userType_tenant)) {
				rg_room_user.check(R.id.rb_room_user3);
				line_common_intervalline3.setVisibility(View.VISIBLE);
				et_room_phone.setVisibility(View.VISIBLE);
				tv_room_remind
						.setText(WarmhomeUtils
								.getResourcesString(
										context,
										R.string.string_houseAccount_mobileNumberRemind2));
			}
		} else if (code2.equals(authenticationStyle)) {
			// The same EditText becomes a free-text description box here, so the numeric input
			// type and padding set for code1 are replaced.
			uri = WarmhomeContants.userCheckedHouseHuman;
			et_room_phone.setInputType(InputType.TYPE_CLASS_TEXT);
			et_room_phone.setSingleLine(false);
			ViewGroup.LayoutParams params = et_room_phone.getLayoutParams();
			params.height = WarmhomeUtils.dip2px(context, 100);
			et_room_phone.setLayoutParams(params);
			line_common_intervalline3.setVisibility(View.VISIBLE);
			et_room_phone.setVisibility(View.VISIBLE);
			et_room_phone.setHint(WarmhomeUtils.getResourcesString(context,
					R.string.string_houseAccount_checkExplain));
			et_room_phone.setGravity(Gravity.TOP);
			et_room_phone.setPadding(dp10, dp10, dp10, dp10);
			tv_room_remind.setVisibility(View.GONE);
			ll_room_progress.setVisibility(View.VISIBLE);
			if (checkedType.equals(userType_owner)) {
				rg_room_user.check(R.id.rb_room_user1);
				addHostSteps();
			} else if (checkedType.equals(userType_family)) {
				rg_room_user.check(R.id.rb_room_user2);
				addHostFamilySteps();
			} else if (checkedType.equals(userType_tenant)) {
				rg_room_user.check(R.id.rb_room_user3);
				addTenantSteps();
			}
		}
		setSubmitButtonStatus();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the method already shown does nothing. Otherwise the check mark moves from
		// selectedPosition to position, and the room, user type and text are reset so a choice
		// made under one method does not carry over.
		if (authenticationStyle.equals(typeModel.get(position).getCode())) {
			return;
		} else {
			typeModel.get(selectedPosition).setChecked("0");
			typeModel.get(position).setChecked("1");
			typeAdapter.notifyDataSetChanged();
			authenticationStyle = typeModel.get(position).getCode();
			selectType();
			selectedPosition = position;
			bt_room_roomNum.setText("");
			houseId = "";
			checkedType = userType_owner;
			selectType();
			// setText fires the TextWatcher, which sets userphone to empty and refreshes the
			// button.
			et_room_phone.setText("");
			userphone = "";
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button maps to its user type code; checks made by selectType's own
		// rg_room_user.check calls also arrive here.
		switch (checkedId) {
		case R.id.rb_room_user1:
			checkedType = userType_owner;
			selectType();
			break;
		case R.id.rb_room_user2:
			checkedType = userType_family;
			selectType();
			break;
		case R.id.rb_room_user3:
			checkedType = userType_tenant;
			selectType();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_room_select:
			// Request code 0 is the value onActivityResult matches to read the picked room.
			intent = new Intent(context, CompleteFindFloorAndRoom.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_room_submit:
			userphone = et_room_phone.getText().toString();
			if (code1.equals(authenticationStyle)) {
				sname = "contactPhone";
				// With code1, a family member or tenant must enter text that passes isStringRule
				// and has exactly 11 characters, so a 10-character entry shows the prompt and
				// nothing is sent; the owner skips the check. With code2 only the parameter name
				// is set.
				if (!"01".equals(checkedType)) {
					if (WarmhomeUtils.isStringRule(userphone)
							&& userphone.length() == 11) {
					} else {
						WarmhomeUtils
								.toast(context,
										WarmhomeUtils
												.getResourcesString(
														context,
														R.string.string_text_pleaseInputPhoneNum));
						return;
					}
				}
			} else if (code2.equals(authenticationStyle)) {
				sname = "applyDesc";
			}
			submitData();
			break;
		}
	}

	/**
	 * 提交按钮的状态
	 */
	private void setSubmitButtonStatus() {
		// A code1 request for family or tenant with an empty phone is disabled first, whatever the
		// room. Otherwise the button is enabled only when both houseId and checkedType are
		// non-empty. For example, code1 as owner with a room picked enables it, while code1 as
		// family also needs a typed phone.
		if (code1.equals(authenticationStyle)
				&& (checkedType.equals(userType_family) || checkedType
						.equals(userType_tenant))
				&&WarmhomeUtils.isEmpty(userphone)) {
			// 自助认证且非业主时，未填手机号不能提交认证信息
			bt_room_submit
					.setBackgroundResource(R.drawable.drawable_bg_radius_gray7);
			bt_room_submit.setTextColor(getResources().getColor(
					R.color.textColorNormal));
			// setClickable(false) is what blocks submission; background and text color only show
			// the state.
			bt_room_submit.setClickable(false);
		} else if (!WarmhomeUtils.isEmpty(houseId)
				&& !WarmhomeUtils.isEmpty(checkedType)) {
			bt_room_submit
					.setBackgroundResource(R.drawable.drawable_bg_radius_orangebutton2);
			bt_room_submit.setTextColor(getResources().getColor(R.color.white));
			bt_room_submit.setClickable(true);
		} else {
			bt_room_submit
					.setBackgroundResource(R.drawable.drawable_bg_radius_gray7);
			bt_room_submit.setTextColor(getResources().getColor(
					R.color.textColorNormal));
			bt_room_submit.setClickable(false);
		}
	}

	/**
	 * 提交记录并返回原页面刷新数据
	 */
	private void submitData() {
		// On createResult 0, a code2 request shows the waittingCheck toast and reloads house info,
		// while any other method shows the checkSucceed toast and runs autoLogin. In both cases
		// the activity returns result 0 and finishes only when that follow-up reports true. Any
		// other createResult shows the createDescript text.
		Handler submitHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				final HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
				WarmhomeUtils.cancelDialog();
				if (rMap != null) {
					int createResult = (Integer) rMap.get("createResult");
					if (createResult == 0) {
						if (code2.equals(authenticationStyle)) {
							WarmhomeUtils
									.toast(context,
											WarmhomeUtils
													.getResourcesString(
															context,
															R.string.string_houseAccount_waittingCheck));
							WarmhomeUtils
									.loadHouseInfoFromServer4UserChecked(
											context,
											new AutoLoginReturnListener() {

												@Override
												public void back(boolean result) {
													if (result) {
														setResult(0,
																new Intent());
														finish();
													}
												}
											});

						} else {
							WarmhomeUtils
									.toast(context,
											WarmhomeUtils
													.getResourcesString(
															context,
															R.string.string_houseAccount_checkSucceed));
							WarmhomeUtils
									.autoLogin(
											context,
											new AutoLoginReturnListener() {

												@Override
												public void back(boolean result) {
													if (result) {
														setResult(0,
																new Intent());
														finish();
													}
												}
											});
						}
					} else {
						WarmhomeUtils.toast(context, rMap.get("createDescript")
								.toString());
					}
				} else {
					WarmhomeUtils.toast(context, WarmhomeUtils
							.getResourcesString(context,
									R.string.string_text_toast_failRequest));
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("houseId", houseId);
		pMap.put("checkedType", checkedType);
		// sname keeps its previous value, initially empty, when neither code1 nor code2 matched in
		// onClick.
		pMap.put(sname, userphone);
		HttpRequestUtils.postRequest(uri, pMap, new CommonParser(),
				submitHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_submiting), context);
		WarmhomeUtils.setCancelable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Only request code 0 is handled and resultCode is not checked. Dashes are stripped from
		// the room name, so "3-501" shows as "3501". The button state is refreshed even when no
		// model came back.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case 0:
				registerModel = (RegisterModel) bundle
						.get("registerModel");
				if (registerModel != null) {
					bt_room_roomNum.setText(registerModel.getRoomName()
							.replace("-", ""));
					houseId = registerModel.getRoomId();
				}
				setSubmitButtonStatus();
				break;
			}
		}
	}

}
