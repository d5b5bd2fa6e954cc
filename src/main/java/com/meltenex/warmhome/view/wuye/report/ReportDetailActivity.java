/*
 * Shows one report's details, fetched by its flowInstanceId, and links to tracking, reply
 * communication and evaluation screens. initView binds the views and adapters. It then either
 * auto-logs-in first, when APPSTART is not 1, or directly posts the id to the detail URL.
 * requestHandler receives the parsed result, fills or hides each section and closes the loading
 * dialog it opened. A successful evaluation, or a communication screen returning data, triggers a
 * reload without a dialog. finish always hands the latest statusCode and statusName back to the
 * caller.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.view.common.FlowDetailActivity;
import com.meltenex.warmhome.adapter.FusionAdapter2;
import com.meltenex.warmhome.adapter.FusionAdapter3;
import com.meltenex.warmhome.adapter.PictureAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.PictureShowUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.ReportDetailParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报事详情
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Intent intent;

	private TextView tv_reportDetail_orderId;
	private TextView tv_reportDetail_contentName;
	private TextView tv_reportDetail_content;
	private TextView tv_reportDetail_time;
	private TextView tv_reportDetail_appointmentTime;
	private TextView tv_reportDetail_houseNum;

	private GridView gv_reportDetail_images;

	private LinearLayout ll_reportDetail_detailProgress;
	private WarmhomeListView lv_reportDetail_detailSteps;

	private LinearLayout ll_reportDetail_communicateProgress;
	private WarmhomeListView lv_reportDetail_communicateSteps;

	private RelativeLayout rl_reportDetail_payType;
	private RelativeLayout rl_reportDetail_customerSignature;
	private TextView tv_reportDetail_payTypeContent;
	private ImageView iv_reportDetail_customerSignatureContent;

	private Button btn_reportDetail_evaluate;

	private FusionAdapter2 fusionAdapter2;
	private FusionAdapter3 fusionAdapter3;

	/**
	 * Holds the "data" map from the last successful response and is replaced on each reload.
	 */
	private HashMap<String, Object> map;
	/**
	 * Holds the flowNodeList shown by fusionAdapter2; datas2 holds the communicateList shown by
	 * fusionAdapter3.
	 */
	private ArrayList<HashMap<String, Object>> datas1 = null;
	private ArrayList<HashMap<String, Object>> datas2 = null;

	/**
	 * initView overwrites this with the intent extra, which is null when the caller did not supply
	 * it, and no request is sent while it is empty.
	 */
	private String flowInstanceId = "";// 流程实例标识

	private String statusCode;// 报事状态code(返回)
	private String statusName;// 报事状态名称(返回)

	/**
	 * Set to true for the first load, which shows a blocking loading dialog, and to false for
	 * reloads after returning from another screen. requestHandler reads it to decide whether a
	 * dialog needs closing.
	 */
	private boolean isShowDialog = false;

	/**
	 * Sent by finish as the result code: it stays 2 unless the evaluation screen returned result
	 * code 1, which sets it to 1.
	 */
	private int result = 2;// 是否成功返回标识

	/**
	 * 70dp converted to pixels, used as both the width and the height of the signature picture.
	 */
	private int dp70 = 0;// 图片的宽高

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_detail);
		super.onCreate(savedInstanceState);
		// A restored instance skips initView entirely and calls startMain, so no views are bound
		// and no request is made.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
		}
	}

	/**
	 * 加载布局-注册控件事件
	 */
	void initView() {
		context = this;
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_details));
		// 取得前一页面传递过来的参数
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");

		tv_reportDetail_orderId = (TextView) findViewById(R.id.tv_reportDetail_orderId);
		tv_reportDetail_contentName = (TextView) findViewById(R.id.tv_reportDetail_contentName);
		tv_reportDetail_content = (TextView) findViewById(R.id.tv_reportDetail_content);
		tv_reportDetail_time = (TextView) findViewById(R.id.tv_reportDetail_time);
		tv_reportDetail_appointmentTime = (TextView) findViewById(R.id.tv_reportDetail_appointmentTime);
		tv_reportDetail_houseNum = (TextView) findViewById(R.id.tv_reportDetail_houseNum);

		gv_reportDetail_images = (GridView) findViewById(R.id.gv_reportDetail_images);

		ll_reportDetail_detailProgress = (LinearLayout) findViewById(R.id.ll_reportDetail_detailProgress);
		lv_reportDetail_detailSteps = (WarmhomeListView) findViewById(R.id.lv_reportDetail_detailSteps);

		ll_reportDetail_communicateProgress = (LinearLayout) findViewById(R.id.ll_reportDetail_communicateProgress);
		lv_reportDetail_communicateSteps = (WarmhomeListView) findViewById(R.id.lv_reportDetail_communicateSteps);

		rl_reportDetail_payType = (RelativeLayout) findViewById(R.id.rl_reportDetail_payType);
		rl_reportDetail_customerSignature = (RelativeLayout) findViewById(R.id.rl_reportDetail_customerSignature);
		tv_reportDetail_payTypeContent = (TextView) findViewById(R.id.tv_reportDetail_payTypeContent);
		iv_reportDetail_customerSignatureContent = (ImageView) findViewById(R.id.iv_reportDetail_customerSignatureContent);

		btn_reportDetail_evaluate = (Button) findViewById(R.id.btn_reportDetail_evaluate);

		btn_reportDetail_evaluate.setOnClickListener(this);
		ll_reportDetail_detailProgress.setOnClickListener(this);
		ll_reportDetail_communicateProgress.setOnClickListener(this);

		fusionAdapter2 = new FusionAdapter2(this);
		fusionAdapter3 = new FusionAdapter3(this);
		lv_reportDetail_detailSteps.setAdapter(fusionAdapter2);
		lv_reportDetail_communicateSteps.setAdapter(fusionAdapter3);

		dp70 = DisplayUtil.dip2px(context, 70);

		// 如果第一次启动就先自动登录
		if (WarmhomeContants.APPSTART != 1) {
			// 设置通知appStart从1开始
			setNotificationType(1);
			// The flag is set before auto-login starts, so later openings of this screen take the
			// direct-request branch. When login fails, the callback receives false, nothing is
			// requested and this screen shows no message.
			WarmhomeContants.APPSTART = 1;
			WarmhomeUtils.autoLogin(this, new AutoLoginReturnListener() {

				@Override
				public void back(boolean b) {
					if (b) {
						// 请求报事详情数据
						if (!WarmhomeUtils.isEmpty(flowInstanceId)) {
							isShowDialog = true;
							requestNetReportDetailData();
						}
					}
				}
			});
		} else {
			// 请求报事详情数据
			if (!WarmhomeUtils.isEmpty(flowInstanceId)) {
				isShowDialog = true;
				requestNetReportDetailData();
			}
		}
	}

	/**
	 * 请求报事详情数据
	 */
	private void requestNetReportDetailData() {
		// The dialog cannot be cancelled by the user; only requestHandler closes it, once the
		// response arrives.
		if (isShowDialog) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), this);
			WarmhomeUtils.setCancelable(false);
		}
		// flowInstanceId is the only parameter. requestHandler expects the parsed result to be a
		// map with "error", "errorMessage" and "data" entries.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportDetail, pMap, new ReportDetailParser(), requestHandler,
				context);
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates it. This field is
	 * initialised while the activity object is constructed, so responses are handled on the main
	 * thread, where views may be touched.
	 */
	Handler requestHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// A null or empty map means the request itself failed and shows the generic failure
			// toast. Otherwise an error of 0 means success, and any other value shows the server's
			// errorMessage.
			if (rMap != null && rMap.size() > 0) {
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					map = (HashMap<String, Object>) rMap.get("data");
					// With error 0 but no data map, nothing is updated and no toast appears,
					// though the dialog is still closed below.
					if (map != null) {
						statusCode = (String) map.get("statusCode");// 报事状态code(返回)
						statusName = (String) map.get("statusName");// 报事状态名称(返回)

						// 订单编号
						if (!WarmhomeUtils.isEmpty(map.get("billsNo"))) {
							// The order number, description and report time have no else branch.
							// On a reload, a value that has become empty keeps the text shown
							// earlier.
							tv_reportDetail_orderId.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_report_billsNumber)
									+ map.get("billsNo").toString());
						}

						// 详细描述content
						if (!WarmhomeUtils.isEmpty(map.get("eventDetail"))) {
							tv_reportDetail_contentName.setVisibility(View.VISIBLE);
							tv_reportDetail_content.setText(map.get("eventDetail").toString());
						}
						// 报事时间time
						if (!WarmhomeUtils.isEmpty(map.get("createTime"))) {
							tv_reportDetail_time.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_report_time)
									+ map.get("createTime").toString());
						}
						// 预约时间appointmentTime
						if (!WarmhomeUtils.isEmpty(map.get("expireTime"))) {
							tv_reportDetail_appointmentTime.setVisibility(View.VISIBLE);
							tv_reportDetail_appointmentTime.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_report_reserveTime)
									+ map.get("expireTime").toString());
						}
						// 门牌号houseNum
						if (!WarmhomeUtils.isEmpty(map.get("applyAddr"))) {
							tv_reportDetail_houseNum.setVisibility(View.VISIBLE);
							tv_reportDetail_houseNum.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_report_houseNum)
									+ map.get("applyAddr").toString());
						} else if (!WarmhomeUtils.isEmpty(map.get("address"))) {
							tv_reportDetail_houseNum.setVisibility(View.VISIBLE);
							tv_reportDetail_houseNum.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_report_area)
									+ map.get("address").toString());
						}

						// 客户支付方式payType
						if (!WarmhomeUtils.isEmpty(map.get("payType"))) {
							// Unlike the text fields above, the payment and signature rows are
							// hidden explicitly when their value is empty, so a reload can remove
							// them.
							rl_reportDetail_payType.setVisibility(View.VISIBLE);
							tv_reportDetail_payTypeContent.setText(map.get("payType").toString());
						} else {
							rl_reportDetail_payType.setVisibility(View.GONE);
						}
						// 客户签字customerSignature
						if (!WarmhomeUtils.isEmpty(map.get("signatureUrl"))) {
							rl_reportDetail_customerSignature.setVisibility(View.VISIBLE);
							PictureShowUtils.showCanClickPicture(context, iv_reportDetail_customerSignatureContent, dp70,
									dp70, map.get("signatureUrl").toString());
						} else {
							rl_reportDetail_customerSignature.setVisibility(View.GONE);
						}

						// 判断该条报事是否是待评价状态
						if ("03".equals(statusCode)) {
							btn_reportDetail_evaluate.setVisibility(View.VISIBLE);
						} else {
							btn_reportDetail_evaluate.setVisibility(View.GONE);
						}

						// 报事图片-开始
						if (!WarmhomeUtils.isEmpty(map.get("createPicList"))) {
							// Grid cells are 70dp squares with 10dp gaps in both directions.
							int mWidth = WarmhomeUtils.dip2px(context, 70);
							int mHeight = WarmhomeUtils.dip2px(context, 70);
							int verticalSpacing = WarmhomeUtils.dip2px(context, 10);
							int horizontalSpacing = WarmhomeUtils.dip2px(context, 10);

							ArrayList<HashMap<String, Object>> createPicLists = (ArrayList<HashMap<String, Object>>) map
									.get("createPicList");

							if (createPicLists != null && createPicLists.size() > 0) {
								// 按每行3张设置图片区域的高度
								int line = createPicLists.size() / 3;
								if (createPicLists.size() % 3 != 0) {
									line++;
								}

								// The cast requires the grid's parent to be a LinearLayout; any
								// other parent layout would throw here.
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_reportDetail_images.getLayoutParams();
								// The width fits three cells and two gaps. The height stacks the
								// rows with a gap between them but none after the last. At 1px per
								// dp, 3 rows give (70+10)*3-10 = 230px.
								lp.width = mWidth * 3 + horizontalSpacing * 2;
								lp.height = (mHeight + verticalSpacing) * line - verticalSpacing;
								gv_reportDetail_images.setLayoutParams(lp);

								PictureAdapter pictureAdapter = new PictureAdapter(context, mWidth, mHeight);
								pictureAdapter.setDatas1(PictureAdapter.DATATYPE_1, createPicLists);
								gv_reportDetail_images.setAdapter(pictureAdapter);
								gv_reportDetail_images.setVisibility(View.VISIBLE);

							} else {
								gv_reportDetail_images.setVisibility(View.GONE);
							}
						} else {
							gv_reportDetail_images.setVisibility(View.GONE);
						}
						// 报事图片-结束

						// 流转信息flowNode
						if (!WarmhomeUtils.isEmpty(map.get("flowNodeList"))) {
							// The list from the parser is handed to the adapter as-is, and
							// notifyDataSetChanged redraws the already-attached list.
							datas1 = (ArrayList<HashMap<String, Object>>) map.get("flowNodeList");
							ll_reportDetail_detailProgress.setVisibility(View.VISIBLE);
							fusionAdapter2.setDatas(datas1);
							fusionAdapter2.notifyDataSetChanged();
						} else {
							ll_reportDetail_detailProgress.setVisibility(View.GONE);
						}

						// 沟通记录communicateList
						if (!WarmhomeUtils.isEmpty(map.get("communicateList"))) {
							datas2 = (ArrayList<HashMap<String, Object>>) map.get("communicateList");
							ll_reportDetail_communicateProgress.setVisibility(View.VISIBLE);
							fusionAdapter3.setDatas(datas2);
							fusionAdapter3.notifyDataSetChanged();
						} else {
							ll_reportDetail_communicateProgress.setVisibility(View.GONE);
						}

					}
				} else {
					WarmhomeUtils.toast(ReportDetailActivity.this, errorMessage);
				}
			} else {
				WarmhomeUtils.toast(
						ReportDetailActivity.this,
						WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
			// The dialog is closed after every outcome, but only when this request opened it.
			if (isShowDialog) {
				WarmhomeUtils.cancelDialog();
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reportDetail_evaluate:// 评价
			// Opened with request code 1; onActivityResult reloads only when this screen answers
			// with result code 1.
			intent = new Intent(this, ReportEvaluateActivity.class);
			intent.putExtra("flowInstanceId", flowInstanceId);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_reportDetail_detailProgress:// 跟踪详情
			intent = new Intent(this, FlowDetailActivity.class);
			intent.putExtra("flowInstanceId", flowInstanceId);
			// Started without a request code, so returning from tracking causes no reload.
			startActivity(intent);
			break;
		case R.id.ll_reportDetail_communicateProgress:// 回复沟通
			intent = new Intent(this, ReportManageActivity.class);
			intent.putExtra("flowInstanceId", flowInstanceId);
			// The reload on return depends only on data being non-null; the result code of this
			// screen is ignored.
			startActivityForResult(intent, WarmhomeContants.reportCommunicateRequest);
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sent reply (data set by ReportManageActivity) reloads the communication silently.
		if (requestCode == WarmhomeContants.reportCommunicateRequest && data != null) {
			isShowDialog = false;
			requestNetReportDetailData();
		}
		// For request code 1, only result code 1 matters. It records the success for finish and,
		// when an id is present, reloads quietly so the new status and hidden evaluate button
		// appear.
		if (requestCode == 1)
			switch (resultCode) {
			case 1:
				result = 1;
				// 如果提交评价成功
				if (!WarmhomeUtils.isEmpty(flowInstanceId)) {
					isShowDialog = false;
					requestNetReportDetailData();
				}
				break;
			default:
				break;
			}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		//屏蔽默认获取焦点 将默认焦点改为订单编号
		tv_reportDetail_orderId.requestFocus();  
		// requestFocus alone is ignored in touch mode unless the view is focusable in touch mode,
		// so requestFocusFromTouch follows it.
		tv_reportDetail_orderId.requestFocusFromTouch();  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 结束时返回报事状态
	@Override
	public void finish() {
		// Overriding finish makes every exit that goes through it report the status, including the
		// default back key. Before any successful load, both extras are null.
		Intent it = new Intent();
		it.putExtra("statusCode", statusCode);// 返回状态code
		it.putExtra("statusName", statusName);// 返回状态名称
		setResult(result, it);
		super.finish();
	}
}
