/*
 * Shows a bottom pop-up with one grid cell per share target and a cancel button, and sends the
 * given text to the target picked. Tapping a cell closes the window and dispatches by grid
 * position, so the order of SHARE_ICONS, SHARE_NAMES and the cases in onItemClick must match. The
 * WeChat paths send a text message request through the WeChat SDK. The QQ path checks that the QQ
 * package is installed and shares a title, summary and download link through the Tencent SDK. The
 * SMS path opens a messaging screen with the text filled in.
 */
package com.meltenex.warmhome.common.module.myview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 底部弹出的分享窗口（layout_popu_share）：把一段文字分享到微信好友、微信朋友圈、QQ好友或短信。
 * 传入的Tencent为空时在分享到QQ时创建。
 */
public class SharePopWindow extends PopupWindow implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	// 分享方式：微信好友、微信朋友圈、QQ好友、短信
	private static final int[] SHARE_ICONS = { R.drawable.icon_wechat, R.drawable.icon_friendcircle,
			R.drawable.icon_qq, R.drawable.icon_message };
	/**
	 * Same length and order as SHARE_ICONS. The grid's column count and item count both come from
	 * SHARE_ICONS.
	 */
	private static final int[] SHARE_NAMES = { R.string.string_text_wechat,
			R.string.string_text_wechatFriendsCircle, R.string.string_text_qq, R.string.string_text_message };

	private Context context;
	/**
	 * May be null. It is created on the first QQ share and kept for later ones.
	 */
	private Tencent mTencent;
	private String shareContent;

	public SharePopWindow(Context context, Tencent tencent, String shareContent) {
		super(context);
		this.context = context;
		this.mTencent = tencent;
		this.shareContent = shareContent;
		// Inflated without a parent, because the pop-up window supplies its own container.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_popu_share, null);
		GridView gridView = (GridView) view.findViewById(R.id.gv_common_gridView);
		gridView.setNumColumns(SHARE_ICONS.length);
		gridView.setAdapter(new ShareAdapter());
		gridView.setOnItemClickListener(this);
		view.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable, so the window takes key input and closes on a
		// touch outside it.
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background, so nothing but the inflated layout is seen.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.style_animation_bottom_popu);
	}

	/**
	 * Only the cancel button is registered with this listener, so every call just closes the
	 * window.
	 */
	@Override
	public void onClick(View v) {
		// 取消
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The window closes before sharing starts, even when the target app turns out to be
		// missing.
		dismiss();
		switch (position) {
		case 0:// 微信好友
			shareToWX(SendMessageToWX.Req.WXSceneSession);
			break;
		case 1:// 微信朋友圈
			shareToWX(SendMessageToWX.Req.WXSceneTimeline);
			break;
		case 2:// QQ好友
			shareToQQ();
			break;
		case 3:// 短信
			// An smsto: address with no number leaves the recipient empty, and sms_body fills in
			// the message.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", shareContent);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void shareToWX(int scene) {
		// A new API object is created and registered with the app id on every share; the install
		// check below depends on it.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
		wxApi.registerApp(WarmhomeContants.WXAPI);
		if (!wxApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_unInstall));
			return;
		}
		WXTextObject textObject = new WXTextObject();
		textObject.text = shareContent;
		WXMediaMessage msg = new WXMediaMessage(textObject);
		msg.description = shareContent;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A time-based id tags this request for the SDK.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		// The scene is WXSceneSession for a chat or WXSceneTimeline for the timeline, as chosen in
		// onItemClick.
		req.scene = scene;
		wxApi.sendReq(req);
	}

	private void shareToQQ() {
		try {
			// The package lookup serves only as an install check; its result is not kept.
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_unInstall_qq));
			return;
		}
		if (mTencent == null) {
			mTencent = Tencent.createInstance(WarmhomeContants.QQAPI, context.getApplicationContext());
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		bundle.putString("summary", shareContent);
		bundle.putString("targetUrl", WarmhomeContants.WH_DOWNLOADURL);
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		// The cast requires the window to have been built with an Activity context, or it throws
		// ClassCastException. The listener only writes log lines.
		mTencent.shareToQQ((Activity) context, bundle, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				LogUtil.i("QQ", "qq-onComplete");
			}

			@Override
			public void onError(UiError e) {
				LogUtil.i("QQ", "qq-onError");
			}

			@Override
			public void onCancel() {
				LogUtil.i("QQ", "qq-cancel");
			}
		});
	}

	/**
	 * Builds each cell as a TextView with its icon drawn above the label.
	 */
	private class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SHARE_ICONS.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the label's string resource id, boxed as an Integer.
			return SHARE_NAMES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when the grid passes one in. Only new cells get gravity and
			// padding, since those never change.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				// 10 dp in pixels: on a density-2 screen this gives 20 px top and bottom padding
				// and 10 px between icon and text.
				int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
				textView.setPadding(0, padding, 0, padding);
				textView.setCompoundDrawablePadding(padding / 2);
			}
			textView.setCompoundDrawablesWithIntrinsicBounds(0, SHARE_ICONS[position], 0, 0);
			textView.setText(SHARE_NAMES[position]);
			return textView;
		}
	}
}
