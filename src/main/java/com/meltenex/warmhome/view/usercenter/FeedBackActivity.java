/*
 * Screen where a user writes feedback and posts it to the server, with a title-bar button that
 * opens their feedback history. onCreate binds the views and calls initView, which stores the
 * request URL and a parser for ResultInfosModel; both must be ready before a click can submit.
 * onClick checks the text and the shared user info, then submitData builds the form fields, posts
 * them and shows a non-cancelable dialog that the reply handler closes. A reply with code "001"
 * shows a success toast and closes the screen. Other replies show the server message or a generic
 * failure toast.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PhoneUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ResultInfosModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 反馈信息
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	public static String TAG = FeedBackActivity.class.getSimpleName();
	@Bind(R.id.btn_titleBar_right)
	Button btn_titleBar_right;
	@Bind(R.id.btn_feedback_sure)
	Button btn_feedback_sure;
	@Bind(R.id.et_feedback_content)
	EditText et_feedback_content;
	private Context context;
	public Intent intent;
	private Handler handler;
	private MyParser parser;
	private Type type;
	private String url = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		// After recreation from saved state, only startMain runs: no views are bound and initView
		// never runs, so url, parser and the bound fields stay unset.
		if (savedInstanceState != null) {
			/**
			 * 如果被内存回收机制回收，则以此方法重启应用程序
			 */
			startMain();
		} else {
			ButterKnife.bind(this);
			context = this;
			initView();
		};
	}
	
	void initView(){
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_feedback_name));
		et_feedback_content.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_feedback_backContent));
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_feedback_record));
		btn_titleBar_right.setTextColor(getResources().getColor(R.color.juhuangse));
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setOnClickListener(this);
		btn_feedback_sure.setOnClickListener(this);
		
		// Kept in fields so that each later submit reuses one URL and one parser; the parser's
		// result is what the handler reads back from the "data" key.
		url = WarmhomeContants.url_submitAppFeedback;
		type = new TypeToken<ResultInfosModel>() {}.getType();
		parser = new MyParserImpl(type);
	}
	
	/**
	 * 提交反馈意见
	 */
	private void submitData(String content){
		// A new Handler is made on each submit and replaces the last one; it is built on the
		// thread calling onClick, which is the UI thread, so handleMessage can touch views and
		// toast there.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				// A null map is treated the same as a failed request, as is a model that is
				// missing or has an empty code.
				HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
				if(rMap != null){
					ResultInfosModel model = (ResultInfosModel) rMap.get("data");
					if (model != null && !WarmhomeUtils.isEmpty(model.getCode())) {
						// Only the code "001" counts as success; for any other non-empty code the
						// server's own message is logged and shown, and the screen stays open.
						if("001".equals(model.getCode())){
							WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_submitSucceed));
							finish();
						}else{
							LogUtil.w(TAG, model.getMsg());
							WarmhomeUtils.toast(context, model.getMsg());
						}
					} else {
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					}
				}else{
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				}
			}
		};
		
		HashMap<String, String> pMap = new HashMap<String, String>();
		// onClick has already checked that userInfo is set and that the community id and mobile
		// number are non-empty; the user name is not checked.
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		pMap.put("name", WarmhomeContants.userInfo.getUserName());
		pMap.put("content", content);
		pMap.put("mobileModel", PhoneUtil.getInstance(context).getModel());
		pMap.put("appVersion", WarmhomeUtils.getAppVersion(context));
		pMap.put("osVersion", PhoneUtil.getInstance(context).getVersion());
		HttpRequestUtils.postRequest(url, pMap, parser, handler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting), context);
		// Making the dialog non-cancelable keeps the user from dismissing it while waiting; only
		// cancelDialog in the handler closes it.
		WarmhomeUtils.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_sure://提交反馈信息
			String content = et_feedback_content.getText().toString();
			// Empty text stops here with a toast asking for content, and nothing is sent.
			if(WarmhomeUtils.isEmpty(content)){
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_feedback_adviseContent));
				return;
			}
			// With no userInfo the click does nothing at all: no toast and no request.
			if(WarmhomeContants.userInfo != null){
				if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getCommunityId())){
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_feedback_idException));
					return;
				}
				if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getMobileNo())){
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_feedback_phoneException));
					return;
				}
				submitData(content);
			}
			break;
		case R.id.btn_titleBar_right://反馈历史记录
			// The history request reads userInfo, so as with a submit nothing opens without it.
			if(WarmhomeContants.userInfo != null){
				// Opens the history screen, whose request reads userInfo without checking it,
				// which is why this case is also gated on userInfo.
				intent = new Intent(context,FeedBackRecordActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
