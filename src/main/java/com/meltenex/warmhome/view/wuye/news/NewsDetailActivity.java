/*
 * Shows one community news article in a WebView, with praise, favourite and share actions around
 * it. Intent extras supply the page URL, the praise count, the praised and favourite flags and the
 * share title, summary and bitmap. initView wires the views, and loadUrl appends the session token
 * to the URL. Praise and favourite taps pass through checkType, then post to the server; the
 * Handler callbacks update the icons when updateResult is 0. The share dialog creates the QQ and
 * WeChat API objects on first use and onDestroy releases them, while each QQ or Qzone share writes
 * the bitmap to a file that the listener deletes when the share ends.
 */
package com.meltenex.warmhome.view.wuye.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends Activity implements View.OnClickListener{
	private ImageView iv_back,iv_fav,iv_share;
	private ImageView iv_praise;
	private TextView tv_new4invite;
	private WebView wv_notice_detail;
	private String url;
	/**
	 * Praise count as text from the intent; it is shown as is and parsed with Integer.valueOf
	 * after a successful praise, so it has to be numeric by then.
	 */
	private String praise;
	/**
	 * "N" means the user has not praised yet; any other value, null included, is treated as
	 * already praised.
	 */
	private String isPraise;
	private String isFavourite;
	private String communityNewsId;
	private Context context;
	private Dialog comDialog;
	private Dialog exitDialog;
	/**
	 * Bitmap from the intent, used both as the QQ image file and as the WeChat thumbnail, and
	 * recycled in onDestroy.
	 */
	private Bitmap bitmap4share;
	/**
	 * True while no favourite request is pending; fav2Server clears it before posting and the
	 * handler sets it again, so taps made while waiting are ignored.
	 */
	private boolean IF_REQUEST_OVER_FAV=true;
	private RelativeLayout ll_parent;
	private String summary4share;
	private String title4share;
	private IWXAPI wxApi;
	/**
	 * Stays null until the share dialog is first opened.
	 */
	public Tencent mTencent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_detail);
		super.onCreate(savedInstanceState);
		// A recreated instance with saved state finishes at once instead of rebuilding, so the
		// screen only runs from a fresh intent.
		if(savedInstanceState!=null){
			finish();
		}else{
			context = this;
			initView();
		}
	}
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" }) 
	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);	
		ll_parent = (RelativeLayout) findViewById(R.id.rl_parent);
		url = getIntent().getStringExtra("url");
		praise = getIntent().getStringExtra("praise");
		isPraise = getIntent().getStringExtra("isPraise");
		isFavourite = getIntent().getStringExtra("isFavourite");
		communityNewsId = getIntent().getStringExtra("communityNewsId");
		summary4share = getIntent().getStringExtra("summary");
		title4share = getIntent().getStringExtra("title");
		bitmap4share = (Bitmap) getIntent().getParcelableExtra("bitmap");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_fav = (ImageView) findViewById(R.id.iv_fav);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_new4invite = (TextView) findViewById(R.id.tv_new4invite);
		tv_new4invite.setText(praise);
		WarmhomeContants.setMeta(context);
		// The praise listener is attached only when not yet praised, so an already praised article
		// has an inert button; the favourite listener is always attached because favouriting
		// toggles.
		if("N".equals(isPraise)){
			iv_praise.setImageResource(R.drawable.new_praise1);
			iv_praise.setOnClickListener(this);
		}else{
			iv_praise.setImageResource(R.drawable.new_praise2);
		}
		iv_fav.setOnClickListener(this);
		if("N".equals(isFavourite)){
			iv_fav.setImageResource(R.drawable.new_fav1);
		}else{
			iv_fav.setImageResource(R.drawable.new_fav2);
		}
		wv_notice_detail = (WebView) findViewById(R.id.wv_news_detail);
		wv_notice_detail.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		wv_notice_detail.getSettings().setLoadWithOverviewMode(true); 
		wv_notice_detail.getSettings().setJavaScriptEnabled(true);
		wv_notice_detail.getSettings().setSupportZoom(false); // 不支持缩放
		wv_notice_detail.getSettings().setDomStorageEnabled(true);
		wv_notice_detail.requestFocus();
		// Each page start shows a loading dialog and each finish cancels it, so the dialog follows
		// every navigation inside the WebView.
		wv_notice_detail.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load clicked links itself rather than passing
				// them to another app.
				return false;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtil.e("webview", failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {//webview加载完成的时候调用
				WarmhomeUtils.cancelDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				WarmhomeUtils.showDialog(
						WarmhomeUtils.getResourcesString(NewsDetailActivity.this.context,
								R.string.string_text_loading), NewsDetailActivity.this.context);
				super.onPageStarted(view, url, favicon);
			}
		});
		// Runs after the client is set, so the first load already shows the loading dialog.
		loadUrl();
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first walks the WebView history; only when none remains does it set result
				// 0 and close the screen.
				if(wv_notice_detail.canGoBack()){
					wv_notice_detail.goBack();
				}else{
					setResult(0, new Intent());
					NewsDetailActivity.this.finish();
				}
			}
		});
	}
	private void loadUrl() {		
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		iv_share.setVisibility(View.VISIBLE);
		LogUtil.i("资讯链接", url);
		if(url.contains("?")){
			wv_notice_detail.loadUrl(url+"&token="+WarmhomeContants.token);
		}else{
			wv_notice_detail.loadUrl(url+"?token="+WarmhomeContants.token);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The hardware back key behaves like the back icon for history; every other key goes to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_notice_detail.canGoBack()) {
			wv_notice_detail.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onDestroy() {
		// The WebView is detached from its parent and stopped before it is destroyed, then nulled
		// so a second pass skips this block.
		if (wv_notice_detail != null) {
			ll_parent.removeView(wv_notice_detail);
			wv_notice_detail.stopLoading();
			wv_notice_detail.removeAllViews();
			wv_notice_detail.destroy();
			wv_notice_detail = null;
		}
		// After this the share bitmap cannot be used again.
		if(bitmap4share!=null&&!bitmap4share.isRecycled()){
			bitmap4share.recycle();
		}
		// These API objects exist only if the share dialog was opened.
		if (wxApi!=null) {
			wxApi.unregisterApp();
			wxApi = null;
		}
		if (mTencent!=null) {
			mTencent.releaseResource();
			mTencent = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves the screen and both dialogs; the dialog button ids can only be
		// clicked after comDialog or dialog has built that dialog, so the fields are set there.
		switch(v.getId()){
		case R.id.iv_praise:
			if(checkType()) {
				praise2Server();
			}
			break;
		case R.id.iv_fav:
			if(checkType()) {
				fav2Server();
			}
			break;
		case R.id.iv_share:
			comDialog();
			break;
		case R.id.ll_qq:
			comDialog.cancel();
			share2Myfriends();
			break;
		case R.id.ll_qqzo:
			comDialog.cancel();
			shareToQzone();
			break;
		case R.id.ll_weixin:
			comDialog.cancel();
			shareToWX(0);
			break;
		case R.id.ll_weixinfriend:
			comDialog.cancel();
			shareToWX(1);
			break;
		case R.id.bt_sure:
			exitDialog.dismiss();
			// Confirming in the visitor dialog closes every activity the app tracks, then opens
			// RegisterUserInfoActivity.
			WarmhomeApp.getInstance().exit();
			WarmhomeUtils.startActivity(this, RegisterUserInfoActivity.class, false, null);
			break;
		case R.id.bt_cancel:
			exitDialog.dismiss();
			break;
		}
	}
	/**
	 * Returns true only for a non-null check type other than "05"; null just logs and returns
	 * false, and "05" shows the visitor dialog and returns false.
	 */
	private boolean checkType(){
		boolean flag=false;
		String checkType = WarmhomeContants.userInfo.getCheckType();
		if(checkType==null){
			LogUtil.e("checkType-error", "");
		}else{
			if(checkType.equals("05")){
				NewsDetailActivity.this.dialog(NewsDetailActivity.this.getResources().getString(R.string.checkType_title_Visitor));
			}else{
				flag=true;
			}
		}
		return flag;
	}
	/**
	 * Reuses the choose-time layout with only its exit section visible; each call builds a new
	 * dialog and replaces exitDialog.
	 */
	protected void dialog(String content) {
		exitDialog = new Dialog(context, R.style.MyDialog);
		exitDialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) exitDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) exitDialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView) exitDialog.findViewById(R.id.tv_content);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) exitDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) exitDialog.findViewById(R.id.bt_cancel);
		tv_content.setText(content);
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		exitDialog.show();
	}
	/**
	 * 收藏or取消收藏资讯
	 */
	private void fav2Server(){
		if(IF_REQUEST_OVER_FAV){
			String url;
			// The endpoint follows the current state: "N" adds the favourite, anything else
			// deletes it, both with the same communityNewsId parameter.
			if("N".equals(isFavourite)){
				url = WarmhomeContants.addCommunityNewsUserFavourite;
			}else{
				url = WarmhomeContants.deleteUserFavourite;
			}
			HashMap<String, String> pMap = new HashMap<>();
			pMap.put("communityNewsId", communityNewsId);
			IF_REQUEST_OVER_FAV=false;
			HttpRequestUtils.postRequest(url, pMap, new CommonParser(), fav2ServerHandler, context);
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch the views.
	 */
	Handler fav2ServerHandler=new Handler(){
		public void handleMessage(Message msg) {
			// The guard is reset before any check, so a null reply or a failure still allows
			// another try.
			IF_REQUEST_OVER_FAV=true;
			@SuppressWarnings("unchecked")
			Map<String,Object> rMap = (Map<String,Object>)msg.obj;
			if(rMap!=null){
				// updateResult 0 counts as success and flips both the flag and the icon; any other
				// value leaves the state unchanged without a message.
				if(((Integer)rMap.get("updateResult")).intValue()==0){
					if("N".equals(isFavourite)){
						isFavourite = "Y";
						iv_fav.setImageResource(R.drawable.new_fav2);
					}else{
						isFavourite = "N";
						iv_fav.setImageResource(R.drawable.new_fav1);
					}
				}
			}
		};
	};
	
	/**
	 * 赞资讯
	 */
	private void praise2Server(){
		HashMap<String, String> pMap = new HashMap<>();
		pMap.put("communityNewsId", communityNewsId);
		HttpRequestUtils.postRequest(WarmhomeContants.addCommunityNewsBizModulePraise, pMap, new CommonParser(), praise2ServerHandler, context);
	}
	Handler praise2ServerHandler=new Handler(){
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String,Object> rMap = (Map<String,Object>)msg.obj;
			if(rMap!=null){
				if(((Integer)rMap.get("updateResult")).intValue()==0){
					// Shows the intent count plus one, e.g. "12" becomes "13"; the praise field
					// itself is not changed, and the listener is removed so the view allows one
					// praise.
					tv_new4invite.setText((Integer.valueOf(praise)+1)+"");
					iv_praise.setImageResource(R.drawable.new_praise2);
					iv_praise.setOnClickListener(null);
				}else{
					// On failure the server's updateDescript text is shown as a toast.
					WarmhomeUtils.toast(NewsDetailActivity.this.context, rMap.get("updateDescript").toString());
				}
			}
		}
	};
	/**
	 * 弹出分享界面
	 */
	void comDialog(){
		// The dialog and both share APIs are built once per activity; later calls reuse them and
		// only rebind the listeners and text.
		if (comDialog==null) {
			mTencent = Tencent.createInstance(WarmhomeContants.QQAPI, context.getApplicationContext());
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_share_list);
			wxApi = WXAPIFactory.createWXAPI(context, null);
			wxApi.registerApp(WarmhomeContants.WXAPI);
		}
		LinearLayout ll_qq = (LinearLayout) comDialog.findViewById(R.id.ll_qq);
		LinearLayout ll_qqzo = (LinearLayout) comDialog.findViewById(R.id.ll_qqzo);
		LinearLayout ll_weixin = (LinearLayout) comDialog.findViewById(R.id.ll_weixin);
		LinearLayout ll_weixinfriend = (LinearLayout) comDialog.findViewById(R.id.ll_weixinfriend);
		TextView tv_content = (TextView) comDialog.findViewById(R.id.tv_content);
		tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_shareTo));
		ll_qq.setOnClickListener(this);
		ll_qqzo.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixinfriend.setOnClickListener(this);
		WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
		comDialog.show();
	}
	//QQ分享
	String path;
	public void share2Myfriends() {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", url);
		bundle.putString("title", title4share);
		// Passes the share bitmap, "Download" and the current time in milliseconds to savPic2Local
		// and keeps the returned path, which BaseUiListener later deletes.
		path = FileUploadUtils.savPic2Local(null, bitmap4share, 0, "Download",String.valueOf(new Date().getTime()));
		bundle.putString("imageLocalUrl", path);
		bundle.putString("summary", summary4share);
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQQ((Activity)context, bundle,new BaseUiListener());
	}
	//Qzone分享
	private void shareToQzone() {
		Bundle bundle = new Bundle();
		// Qzone takes a list of images with request type 1; here the list holds only the one saved
		// file.
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", url);
		bundle.putString("title", title4share);
		ArrayList<String> imageUrls = new ArrayList<>();
		path = FileUploadUtils.savPic2Local(null, bitmap4share, 0, "Download",String.valueOf(new Date().getTime()));
		imageUrls.add(path);
		bundle.putStringArrayList("imageUrl", imageUrls);
		bundle.putString("summary", summary4share);
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQzone((Activity)context, bundle,new BaseUiListener());
	}
	//微信分享
	private void shareToWX(int type){
		// Without WeChat installed only a toast is shown and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_unInstall));
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title4share;
			// Type 0 sends to a chat session and 1 to the timeline; for the timeline the summary
			// is appended to the title after a newline.
			if(type==1){
				msg.title = msg.title+"\n"+summary4share;
			}
			msg.description = summary4share;
			// The share bitmap is scaled to a 100 by 100 thumbnail before conversion to bytes.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap4share, 100, 100, true);
			msg.thumbData = WarmhomeUtils.bmpToByteArray(thumb,false);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels this request as its transaction.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = type==0 ? SendMessageToWX.Req.WXSceneSession			
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}
	/**
	 * Deletes the image saved by the latest QQ or Qzone share, if the file is still there.
	 */
	private void deleteSharePic(){
		File myCaptureFile = new File(path); 
		if(myCaptureFile.exists()){
			myCaptureFile.delete();
		}
	}
	
	/**
	 * Each outcome, whether cancel, complete or error, logs and removes the temporary share image.
	 */
	private class BaseUiListener implements IUiListener{

		@Override
		public void onCancel() {
			LogUtil.i("QQ", "qq-cancel");
			deleteSharePic();
		}

		@Override
		public void onComplete(Object response) {
			LogUtil.i("QQ", "qq-onComplete");
			deleteSharePic();
		}

		@Override
		public void onError(UiError e) {
			LogUtil.i("QQ", "qq-onError");
			deleteSharePic();
		}
		
	}
}
