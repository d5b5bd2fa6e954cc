/*
 * Bridge object exposed to WebView JavaScript: it turns JSON or order strings sent by the page
 * into WeChat payment requests, Alipay payments, and a share dialog that sends a link to QQ, Qzone
 * or WeChat. share() stores url, title, summary and bitmap in fields that the dialog's click
 * handler reads later, so share targets always use the values from the most recent share() call.
 * Alipay results come back from a worker thread through a Handler and are broadcast inside the app
 * package. An image saved for a QQ or Qzone share is deleted when the QQ listener reports any
 * outcome.
 */
package com.meltenex.warmhome.common.module.myinterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.alipay.PayResult;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Js接口回调
 * 
 * 
 */
public class Interface4Js  implements View.OnClickListener {

	/**
	 * Cast to Activity for QQ sharing and PayTask, and to BaseActivity in aliPay4LLG, so it must
	 * be an Activity in practice.
	 */
	private Context context;
	/**
	 * Used only for payment; sharing uses the separate wxApi created with the dialog.
	 */
	private IWXAPI msgApi;

	public Interface4Js(Context context) {
		this.context = context;
		title4share=WarmhomeUtils.getResourcesString(context,R.string.app_name);

		// The app id is registered once here, before any pay request can be sent.
		msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(WarmhomeContants.WXAPI);
	}

	/**
	 * ==============================================微信支付===========================
	 * =======
	 */
	/**
	 * 微信支付
	 * 
	 * @param json
	 */
	@JavascriptInterface
	public void wxPay(String json) {
		// When WeChat is missing, a toast is shown; a null json is ignored silently.
		if (!msgApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context,
					WarmhomeUtils.getResourcesString(context,
							R.string.string_text_unInstall));
		} else if (json != null) {
			try {
				// getString throws JSONException for any of the seven missing keys, which is
				// caught and printed, so nothing is sent.
				JSONObject obj = new JSONObject(json);
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("appid", obj.getString("appid"));
				hm.put("partnerid", obj.getString("partnerid"));
				hm.put("prepayid", obj.getString("prepayid"));
				hm.put("package", obj.getString("package"));
				hm.put("noncestr", obj.getString("noncestr"));
				hm.put("timestamp", obj.getString("timestamp"));
				hm.put("sign", obj.getString("sign"));
				pay(hm);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 微信支付
	 * 
	 * @param hm
	 */
	public void pay(HashMap<String, String> hm) {
		// Checked again because pay is public and may be called without going through wxPay.
		if (!msgApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context,
					WarmhomeUtils.getResourcesString(context,
							R.string.string_text_unInstall));
		} else {
			// HashMap.get returns null for an absent key, so a map missing "sign" sends a request
			// with a null sign.
			PayReq request = new PayReq();
			request.appId = hm.get("appid");
			request.partnerId = hm.get("partnerid");
			request.prepayId = hm.get("prepayid");
			request.packageValue = hm.get("package");
			request.nonceStr = hm.get("noncestr");
			request.timeStamp = hm.get("timestamp");
			request.sign = hm.get("sign");
			msgApi.sendReq(request);
		}
	}

	/**
	 * ==============================================分享===========================
	 * =======
	 */
	private String url;
	private String title4share="";
	private String summary4share;
	/**
	 * Not reset between calls, so a later share with an empty picbitmap reuses the previous image.
	 */
	private Bitmap bitmap4share;
	/**
	 * Created lazily on the first share and reused afterwards.
	 */
	private Dialog comDialog;
	private IWXAPI wxApi;
	private Tencent mTencent;

	/**
	 * 分享
	 * 
	 * @param json
	 */
	@JavascriptInterface
	public void share(String json) {
		if (json != null) {
			try {
				JSONObject obj = new JSONObject(json);
				// The parse order matters: if a later key such as "url" is missing, the bitmap has
				// already been replaced while url keeps its old value.
				String bitmap = obj.getString("picbitmap");

				LogUtil.d("share-json", json);
				LogUtil.d("share-bitmap", (bitmap == null) + "");
				if (!WarmhomeUtils.isEmpty(bitmap)) {
					// decodeByteArray returns null for bytes that are not an image, which leaves
					// bitmap4share null.
					byte[] bytes = Base64.decode(bitmap, Base64.DEFAULT);
					bitmap4share = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);
				}

				LogUtil.d("share-bitmap4share", (bitmap4share == null) + "");

				url = obj.getString("url");
				summary4share = obj.getString("summary");
				title4share=obj.getString("title");
				// An empty title falls back to the app name.
				if (WarmhomeUtils.isEmpty(title4share)) {
					title4share=WarmhomeUtils.getResourcesString(context,R.string.app_name);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		// The dialog is shown even when json is null or parsing failed, using whatever the fields
		// currently hold.
		comDialog();
	}

	/**
	 * 显示分享对话框
	 * 
	 */
	private void comDialog() {
		// The first call creates the Tencent instance, the dialog and wxApi together, so wxApi is
		// set before any click can reach shareToWX.
		if (comDialog == null) {
			mTencent = Tencent.createInstance(WarmhomeContants.QQAPI, context.getApplicationContext());
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_share_list);

			// 微信
			wxApi = WXAPIFactory.createWXAPI(context, null);
			wxApi.registerApp(WarmhomeContants.WXAPI);
		}
		LinearLayout ll_qq = (LinearLayout) comDialog.findViewById(R.id.ll_qq);
		LinearLayout ll_qqzo = (LinearLayout) comDialog
				.findViewById(R.id.ll_qqzo);
		LinearLayout ll_weixin = (LinearLayout) comDialog
				.findViewById(R.id.ll_weixin);
		LinearLayout ll_weixinfriend = (LinearLayout) comDialog
				.findViewById(R.id.ll_weixinfriend);
		TextView tv_content = (TextView) comDialog.findViewById(R.id.tv_content);
		tv_content.setText(WarmhomeUtils.getResourcesString(context,R.string.string_text_shareTo));

		ll_qq.setOnClickListener(this);
		ll_qqzo.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixinfriend.setOnClickListener(this);
		// The size is applied before show() so the dialog opens at the intended dimensions.
		WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
		comDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_qq:
			// Each branch closes the dialog before starting the target app.
			comDialog.cancel();
			share2Myfriends();
			break;
		case R.id.ll_qqzo:
			comDialog.cancel();
			shareToQzone();
			break;
		case R.id.ll_weixin:
			comDialog.cancel();
			shareToWX(0); // 分享到微信好友
			break;
		case R.id.ll_weixinfriend:
			comDialog.cancel();
			shareToWX(1); // 分享到微信朋友圈
			break;
		}
	}

	/**
	 * qq分享接口的回调事件
	 * 
	 * 
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			LogUtil.i("QQ", "qq-cancel");
			// Each of the three callbacks removes the temporary image, so the file is deleted on
			// success, cancel or error alike.
			deleteSharePic();
		}

		@Override
		public void onComplete(Object arg0) {
			LogUtil.i("QQ", "qq-onComplete");
			deleteSharePic();
		}

		@Override
		public void onError(UiError arg0) {
			LogUtil.i("QQ", "qq-onError");
			deleteSharePic();
		}
	}

	/**
	 * 分享到qq好友
	 * 
	 */
	private void share2Myfriends() {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", url);
		bundle.putString("title", title4share);

		// SD卡路径
		path = FileUploadUtils.savPic2Local(null, bitmap4share,
				0, "Download",new Date().getTime()+"");
		bundle.putString("imageLocalUrl", path);
		bundle.putString("summary", summary4share);
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQQ((Activity) context, bundle, new BaseUiListener());
	}

	/**
	 * 分享到qqzo好友
	 * 
	 */
	private void shareToQzone() {
		Bundle bundle = new Bundle();
		// 图文分享
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", url);
		bundle.putString("title", title4share);
		ArrayList<String> imageUrls = new ArrayList<String>();

		path = FileUploadUtils.savPic2Local(null, bitmap4share,
				0, "Download",new Date().getTime()+"");
		// Qzone takes a list of local image paths; this list holds only the one freshly saved
		// image.
		imageUrls.add(path);
		bundle.putStringArrayList("imageUrl", imageUrls);
		bundle.putString("summary", summary4share);
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQzone((Activity) context, bundle, new BaseUiListener());
	}

	/**
	 * 分享到微信
	 * 
	 * type 0 好友，1朋友圈
	 */
	private void shareToWX(int type) {
		if (!wxApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context,
					WarmhomeUtils.getResourcesString(context,
							R.string.string_text_unInstall));
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title4share;
			// For the timeline, the summary is added to the title: title "A" and summary "B" give
			// "A\nB".
			if (type == 1) {
				msg.title += "\n"+summary4share;
			}
			msg.description = summary4share;
			if (bitmap4share != null) {
				// The thumbnail is scaled to 100x100 before conversion, keeping thumbData small.
				Bitmap thumb = Bitmap.createScaledBitmap(bitmap4share, 100, 100,
						true);
				msg.thumbData = WarmhomeUtils.bmpToByteArray(thumb, false);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Using the current time in milliseconds gives each request its own transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// 0 selects a chat session; any other value selects the timeline.
			req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	/**
	 * Holds only the latest saved image, because each QQ or Qzone share overwrites it; it stays
	 * null until the first such share.
	 */
	String path;

	/**
	 * 删除分享时候的图片
	 * 
	 */
	private void deleteSharePic() {
		if (path == null) {
			return;
		}
		File myCaptureFile = new File(path);
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
	}

	/**
	 * 支付宝支付
	 * 
	 * @param orderInfo
	 */
	@JavascriptInterface
	public void aliPay(final String orderInfo) {

		// Created on the calling thread for each call; the worker thread posts the pay result
		// here.
		Handler mHandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					Intent it = new Intent();
					it.setAction("SQGFragment4ALiPayReceiver");
					it.setPackage(context.getPackageName());
					// Receivers see the text as
					// "resultStatus=<status>;result=<getMemo()>;memo=<getResult()>".
					it.putExtra("result", "resultStatus="
							+ payResult.getResultStatus() + ";result="
							+ payResult.getMemo() + ";memo="
							+ payResult.getResult());
					context.sendBroadcast(it);
					break;
				}

				default:
					break;
				}
			};
		};

		if (orderInfo != null) {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask((Activity) context);
					// The page sends the order as a quoted, escaped string: the text "k=\"v\""
					// inside outer quotes first becomes "k="v"", then loses its outer quotes to
					// give k="v". The input needs at least two characters, or substring throws.
					String orderInfo2 = orderInfo.replace("\\\"", "\"");
					orderInfo2 = orderInfo2.substring(1,
							orderInfo2.length() - 1);
					LogUtil.d("Pay-支付宝", orderInfo2);
					// pay returns only when the payment flow ends, which is why it runs on its own
					// thread.
					String result = alipay.pay(orderInfo2, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	/**
	 * Message code that both Alipay handlers match to recognise a pay result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * 支付宝支付
	 * 
	 * @param orderInfo
	 * @param pageType
	 */
	@JavascriptInterface
	public void aliPay4LLG(final String orderInfo, final String pageType) {

		// Same flow as aliPay, with an extra step for property-fee pages.
		Handler mHandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					Intent it = new Intent();
					it.setAction("SQGFragment4ALiPayReceiver");
					it.putExtra("result", "resultStatus="
							+ payResult.getResultStatus() + ";result="
							+ payResult.getMemo() + ";memo="
							+ payResult.getResult());
					LogUtil.d("print","resultStatus="
							+ payResult.getResultStatus() + ";result="
							+ payResult.getMemo() + ";memo="
							+ payResult.getResult());
					it.setPackage(context.getPackageName());
					context.sendBroadcast(it);
					

					// 如果是物业费的支付宝支付
					if (pageType.equals(WarmhomeContants.requestType_property)
							&& "6001".equals(payResult.getResultStatus())) {
						Intent intent2 = new Intent();
						intent2.putExtra("BackType", 2);
						((Activity) context).setResult(Activity.RESULT_OK,
								intent2);
						((BaseActivity) context).finish();
					}
					break;
				}
				}
			};
		};

		if (orderInfo != null) {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask((Activity) context);
					LogUtil.d("print", "支付宝orderInfo:"+orderInfo);
					// Unlike in aliPay, the order string is passed to PayTask unchanged.
					String result = alipay.pay(orderInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}
}
