/*
 * Lets a resident create a visitor invitation QR code and share it as an image. initView fills the
 * form from the logged-in user's info. submitQRCodeInfo2Server checks the form and posts it.
 * createHandler gets the parsed reply, stores the invite id and calls createQRCode, which draws
 * the code into the card layout and saves a snapshot to a local file. The share dialog then passes
 * that saved file's path to QQ or WeChat. The form values, inviteId and imagePath are shared
 * fields, so the flow runs in order: fill the form, submit, receive the reply, then share.
 */
package com.meltenex.warmhome.view.wuye.visitor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.DateDialog;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.QRCodeManager;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VisitorManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private final String Tag = "createQRCode";
	private Context context;
	private Dialog comDialog;
	private TextView tv_communityname, tv_room, tv_phone, tv_validdate,
			tv_qrcode_communityname, tv_qrcode_room, tv_qrcode_username,
			tv_qrcode_phone, tv_qrcode_canusedtimes;
	private ImageView iv_qrcode;
	private RelativeLayout rl_qrcode;
	private EditText et_username, et_canUsedTimes;// 用户名,次数
	private Button bt_startDate, bt_endDate, bt_sure;
	private Button bt_share, bt_createqrcode;
	/**
	 * Runs on the main thread with the reply map from CommonParser. It always closes the progress
	 * dialog opened in submitQRCodeInfo2Server first, whatever the result.
	 */
	private Handler createHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// A createResult of 0 is the only success path. A null map or any other code shows the
			// failure toast and leaves the current QR code and inviteId unchanged.
			if (rMap != null && ((Integer) rMap.get("createResult")) == 0) {
				inviteId = (String) rMap.get("inviteId");

				// 根据邀请id生成二维码
				createQRCode();
			} else {
				WarmhomeUtils
						.toast(context, WarmhomeUtils.getResourcesString(
								context,
								R.string.string_visitor_createFailure));
			}

		}

	};
	/**
	 * The form values are copied into these fields at submit time, so the card that createQRCode
	 * fills shows what was sent, not later edits. imagePath is set only after a snapshot has been
	 * saved.
	 */
	private String houseId, phone, username, startDate, endDate, canUsedTimes,
			inviteId, imagePath;// 房产id
	private IWXAPI wxApi;
	private Tencent mTencent;
	private QRCodeManager qRCodeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_visitor_add_qrcode);
		super.onCreate(savedInstanceState);

		// A restored instance does not rebuild the form; it calls startMain instead.
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = VisitorManagerActivity.this;
			initView();
		}

	}

	void initView() {
		WarmhomeContants.setMeta(context);
		mTencent = Tencent.createInstance(WarmhomeContants.QQAPI,
				getApplicationContext());
		title.setText(getIntent().getStringExtra("title"));

		bt_sure = (Button) findViewById(R.id.btn_titleBar_right);
		bt_sure.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_visitor_history));
		bt_sure.setVisibility(View.VISIBLE);
		bt_sure.setOnClickListener(this);

		tv_communityname = (TextView) findViewById(R.id.tv_communityname);
		tv_communityname.setText(WarmhomeContants.userInfo.getCommunityName());

		rl_qrcode = (RelativeLayout) findViewById(R.id.rl_qrcode);

		tv_room = (TextView) findViewById(R.id.tv_room);

		// House lists are grouped by community. Only the group whose communityId matches the
		// user's current community is used, and the first match wins.
		List<HashMap<String, Object>> tempList = WarmhomeContants.userInfo
				.getHouseModels();
		List<HouseModel> list = null;
		if (tempList != null) {
			for (HashMap<String, Object> m : tempList) {
				if (((String) m.get("communityId"))
						.equals(WarmhomeContants.userInfo.getCommunityId())) {
					list = (List<HouseModel>) m.get("list");
					break;
				}
			}
		}

		// With no matching group the room field stays blank and cannot be tapped, so houseId stays
		// null and submit is refused.
		if (list != null) {
			tv_room.setOnClickListener(this);
			//只有一个房产  直接写上 
			if(list.size()==1){
				// A single house is filled in only if its certificate status is neither "02" nor
				// "04". Otherwise the user must pick a house through the room field.
				if (!"02".equals(list.get(0).getCertificateStatus())
						&&!"04".equals(list.get(0).getCertificateStatus()))// 不是未认证
				{
					tv_room.setText(list.get(0).getHouseDetail());
					houseId = list.get(0).getHouseId();
				}
			}
			else///多个选择一个默认的
			{
				// With several houses, the first one that is marked default and is not in status
				// "02" or "04" is chosen. If none qualifies, the field stays empty until the user
				// picks one.
				for (HouseModel m : list) {
					if ("Y".equals(m.getIsDefault())&&!"02".equals(m.getCertificateStatus())&&!"04".equals(m.getCertificateStatus())) {
						tv_room.setText(m.getHouseDetail());
						houseId = m.getHouseId();
						break;
					}
				}
			}
			
		}

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(WarmhomeContants.userInfo.getLoginName());

		et_username = (EditText) findViewById(R.id.et_username);
		et_username.setText(WarmhomeContants.userInfo.getUserName());

		bt_startDate = (Button) findViewById(R.id.bt_startDate);
		bt_startDate.setOnClickListener(this);
		// The start date defaults to the date part of the current time. The end date starts empty,
		// which showDateDialog treats as having no upper bound.
		bt_startDate.setText(WarmhomeUtils.long2date(new Date().getTime())
				.split(" ")[0]);
		bt_endDate = (Button) findViewById(R.id.bt_endDate);
		bt_endDate.setOnClickListener(this);

		et_canUsedTimes = (EditText) findViewById(R.id.et_canUsedTimes);

		bt_createqrcode = (Button) findViewById(R.id.bt_createqrcode);
		bt_createqrcode.setOnClickListener(this);

		tv_validdate = (TextView) findViewById(R.id.tv_validdate);
		tv_qrcode_communityname = (TextView) findViewById(R.id.tv_qrcode_communityname);
		tv_qrcode_room = (TextView) findViewById(R.id.tv_qrcode_room);
		tv_qrcode_username = (TextView) findViewById(R.id.tv_qrcode_username);
		tv_qrcode_phone = (TextView) findViewById(R.id.tv_qrcode_phone);
		tv_qrcode_canusedtimes = (TextView) findViewById(R.id.tv_qrcode_canusedtimes);

		bt_share = (Button) findViewById(R.id.bt_share);
		bt_share.setOnClickListener(this);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

		// A placeholder QR code built from a string resource is shown until a real invite is
		// created.
		qRCodeManager = new QRCodeManager(context);
		qRCodeManager.createQRCode(
				WarmhomeUtils.getResourcesString(context,
						R.string.string_visitor_eajQR), iv_qrcode);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_room:// 选择房产
			Intent it6 = new Intent(this, MyhouseListActivity.class);
			// Request code 1014 is matched in onActivityResult to read the chosen house.
			startActivityForResult(it6, 1014);

			break;
		case R.id.bt_startDate:// 开始时间
			showDateDialog(1);
			break;
		case R.id.bt_endDate:// 结束时间
			showDateDialog(2);
			break;
		case R.id.bt_createqrcode:// 提交信息到，后台生成二维码

			submitQRCodeInfo2Server();
			break;
		case R.id.bt_share:// 分享二维码

			comDialog();

			break;
		case R.id.btn_titleBar_right:// 历史二维码

			Intent it = new Intent(context, MyQRCodeHistoryActivity.class);
			startActivity(it);
			break;
		// The four share buttons live inside comDialog, so these cases run only after comDialog()
		// has built it. Each one closes the dialog before sharing.
		case R.id.ll_qq:
			comDialog.cancel();
			share2Myfriends(0);
			break;
		case R.id.ll_qqzo:
			comDialog.cancel();
			share2Myfriends(1);
			break;
		case R.id.ll_weixin:
			comDialog.cancel();
			shareToWX(0);
			break;
		case R.id.ll_weixinfriend:
			comDialog.cancel();
			shareToWX(1);
			break;
		default:
			break;
		}

	}

	/**
	 * The dialog and the WeChat API are built once and reused. The listeners are attached again on
	 * every show, each pointing to this activity.
	 */
	void comDialog() {
		if (comDialog == null) {
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_share_list);

			// 微信分享
			wxApi = WXAPIFactory.createWXAPI(this, null);
			wxApi.registerApp(WarmhomeContants.WXAPI);
		}

		LinearLayout ll_qq = (LinearLayout) comDialog
				.findViewById(R.id.ll_qq);
		LinearLayout ll_qqzo = (LinearLayout) comDialog
				.findViewById(R.id.ll_qqzo);
		LinearLayout ll_weixin = (LinearLayout) comDialog
				.findViewById(R.id.ll_weixin);
		LinearLayout ll_weixinfriend = (LinearLayout) comDialog
				.findViewById(R.id.ll_weixinfriend);

		ll_qq.setOnClickListener(this);
		ll_qqzo.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixinfriend.setOnClickListener(this);
		
		WarmhomeUtils.setDialogWidthAndHeight(comDialog,context);
		comDialog.show();
	}

	public void share2Myfriends(int type) {

		Bundle bundle = new Bundle();
		// 5: 纯图片分享
		bundle.putInt("req_type", 5);

		bundle.putString("imageLocalUrl", imagePath); // 本地图片地址

		bundle.putString("appName",
				WarmhomeUtils.getResourcesString(context, R.string.app_name));
		// Type 1 comes from the ll_qqzo button and adds cflag 1. Type 0, from ll_qq, sends the
		// request without it.
		if (type == 1)
			bundle.putInt("cflag", 1);
		mTencent.shareToQQ(this, bundle, new BaseUiListener());
	}

	// 微信好友
	private void shareToWX(int type) {
		// wxApi is created in comDialog(), which always runs before the WeChat buttons can be
		// tapped.
		if (!wxApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context,
					WarmhomeUtils
							.getResourcesString(context,
									R.string.string_text_unInstall));
		} else {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(imagePath);// 图片保存本地
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			Bitmap bmp = BitmapFactory.decodeFile(imagePath);
			// The full image is scaled to a 200 by 150 thumbnail for thumbData and then recycled.
			// Only the thumbnail bytes and the file path go into the message.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 150, true);
			bmp.recycle();
			msg.thumbData = WarmhomeUtils.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "img" + String.valueOf(System.currentTimeMillis());// 构造一个唯一标识
			req.message = msg;
			// Type 0 (ll_weixin) targets a chat session; type 1 (ll_weixinfriend) targets the
			// timeline.
			req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	private void showDateDialog(final int type) {
		DateDialog dateDialog = new DateDialog(context, R.style.MyDialog);
		dateDialog.setReturnOnItemClickListener(new DateDialog.ReturnOnItemClickListener() {

			@Override
			public void returnOnItemClick(String date) {
				// Dates are compared as integers with the dashes removed. A yyyy-MM-dd value
				// becomes an eight-digit yyyyMMdd number, so numeric order matches calendar order.
				if (type == 1) {
					// 校验时间
					String temp = bt_endDate.getText().toString()
							.replace("-", "");
					int endDate = 0;
					// An empty end date becomes 99999999, which is larger than any eight-digit
					// date. So any start date is accepted before an end date has been chosen.
					if ("".equals(temp)) {
						endDate = 99999999;
					} else {
						endDate = Integer.valueOf(temp);
					}

					int startDate = Integer.valueOf(date.replace("-", ""));

					// A rejected pick only shows a toast, and the button keeps its old value.
					// Equal dates pass, so a one-day window is allowed.
					if (endDate < startDate)// 结束时间小于开始时间
					{
						WarmhomeUtils.toast(context, WarmhomeUtils
								.getResourcesString(context,
										R.string.string_visitor_timeRemind));
					} else {
						bt_startDate.setText(date);
					}

				} else {
					// 校验时间
					int startDate = Integer.valueOf(bt_startDate.getText()
							.toString().replace("-", ""));
					int endDate = Integer.valueOf(date.replace("-", ""));

					if (endDate < startDate)// 结束时间小于开始时间
					{
						WarmhomeUtils.toast(context, WarmhomeUtils
								.getResourcesString(context,
										R.string.string_visitor_timeRemind));
					} else {
						bt_endDate.setText(date);
					}

				}
			}
		});

		dateDialog.show();
		
		WarmhomeUtils.setDialogWidthAndHeight(dateDialog,context);
	}

	// 提交二维码信息到服务器生成二维码
	private void submitQRCodeInfo2Server() {

		// The phone comes from the login name shown in tv_phone, not from anything the user types.
		phone = tv_phone.getText().toString();
		username = et_username.getText().toString();
		startDate = bt_startDate.getText().toString();
		endDate = bt_endDate.getText().toString();
		canUsedTimes = et_canUsedTimes.getText().toString();

		// Every field except phone must be non-empty. houseId must have been set by initView or by
		// the house picker.
		if (WarmhomeUtils.isEmpty(startDate) || WarmhomeUtils.isEmpty(endDate)
				|| WarmhomeUtils.isEmpty(canUsedTimes)
				|| WarmhomeUtils.isEmpty(houseId) || username == null
				|| username.length() == 0) {
			WarmhomeUtils
					.toast(context, WarmhomeUtils
							.getResourcesString(context,
									R.string.string_text_infoRemind));
			return;
		} else if (WarmhomeUtils.isEmpty(phone) || phone.length() != 11) {
			WarmhomeUtils
					.toast(context,
							WarmhomeUtils.getResourcesString(context,
									R.string.string_text_pleaseInputPhoneNum));
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("propertyId", houseId);
		map.put("contactPhone", phone);
		map.put("contact", username);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("canUsedTimes", canUsedTimes);

		// This progress dialog is closed by createHandler when the reply arrives.
		WarmhomeUtils.showDialog(
				WarmhomeUtils.getResourcesString(context,
						R.string.string_visitor_creatting), context);

		// The reply is parsed by CommonParser and delivered to createHandler as a map in msg.obj.
		HttpRequestUtils.postRequest(WarmhomeContants.createVisitorInviteRecord,
				map, new CommonParser(), createHandler, context);
	}

	// 生成这个二维码
	private void createQRCode() {
		tv_validdate.setVisibility(View.VISIBLE);
		bt_share.setVisibility(View.VISIBLE);
		tv_qrcode_communityname.setText(WarmhomeContants.userInfo
				.getCommunityName());
		// The card copies the values captured at submit time, so the saved image matches what was
		// sent to the server.
		tv_qrcode_room.setText(tv_room.getText().toString());
		tv_qrcode_username.setText(username);
		tv_qrcode_phone.setText(phone);
		tv_qrcode_canusedtimes.setText(WarmhomeUtils.getResourcesString(
				context, R.string.string_visitor_counts)
				+ canUsedTimes
				+ WarmhomeUtils.getResourcesString(context,
						R.string.string_text_count1));
		tv_validdate.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_visitor_validityDate)
				+ startDate
				+ WarmhomeUtils.getResourcesString(context,
						R.string.string_text_to) + endDate);

		// The encoded text joins the fixed "invokeCode" value "1001" with the invite id returned
		// by the server.
		String content = "invokeCode:" + "1001" + ",id:" + inviteId;
		LogUtil.i(Tag + ":content", content);

		qRCodeManager.createQRCode(content, iv_qrcode);

		//保存图片到本地
		iv_qrcode.post(new Runnable(){

			@Override
			public void run() {
				// Posting to iv_qrcode delays the snapshot until after the new texts and QR image
				// have been applied. This way rl_qrcode is measured and drawn with its final
				// content.
				Bitmap bitmap = Bitmap.createBitmap(rl_qrcode.getWidth(),  

						rl_qrcode.getHeight(), Bitmap.Config.ARGB_8888);  

						Canvas canvas =new Canvas(bitmap);  

						// Drawing the whole rl_qrcode layout captures the labels together with the
						// code. The path returned by savPic2Local becomes imagePath, which both
						// share methods read.
						rl_qrcode.draw(canvas);  
						
						//保存图片到本地
						imagePath = FileUploadUtils.savPic2Local(null, bitmap, 0, "Upload", "myqrcodeimage");
			}
			
		});
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1014 results come from the house picker. A null data intent keeps the current house and
		// houseId.
		if(requestCode==1014){
			if(data!=null){
				tv_room.setText(data.getStringExtra("houseDetail"));
				houseId = data.getStringExtra("houseId");
			}
		}else{
			// Any other request code is passed to the Tencent SDK, so QQ share results reach
			// BaseUiListener.
			if (mTencent != null)
				mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Receives QQ share results. Each outcome is only logged; nothing in the UI changes.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
			LogUtil.i("QQ", "qq-cancel");
		}

		@Override
		public void onComplete(Object arg0) {
			LogUtil.i("QQ", "qq-onComplete");
		}

		@Override
		public void onError(UiError arg0) {
			LogUtil.i("QQ", "qq-onError");
		}

	}

}
