/*
 * Receives WeChat Pay results through the SDK, turns the error code into ok, fail or cancel, and
 * broadcasts it inside this app under action SQGFragment4WXReceiver. The activity finishes after
 * any response.
 */
package com.meltenex.warmhome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
 
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	api = WXAPIFactory.createWXAPI(this, WarmhomeContants.WXAPI, false);
        // Parses the launching intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
        
		
    }
    
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.i("WXPay", "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The default stays in place for unlisted codes, so anything except 0 and -2 yields
			// fail.
			String result = "fail";
			switch (resp.errCode) {
			case 0:
				LogUtil.i("WXPay", "成功");
				result = "ok";
				break;
			case -1: 
				LogUtil.w("WXPay", "失败");
				result = "fail";
				break;
			case -2: 
				LogUtil.i("WXPay", "取消");
				result = "cancel";
				break;
			case -4: 
				LogUtil.w("WXPay", "拒绝");
				result = "fail";
				break;
			default:
				break;
			}
			Intent it = new Intent();
			it.setAction("SQGFragment4WXReceiver");
			// Limits delivery to receivers in this package.
			it.setPackage(getPackageName());
			// Example: errCode -2 sends get_brand_wcpay_request:cancel.
			it.putExtra("result", "get_brand_wcpay_request:" + result);
			sendBroadcast(it);
		}
		// Finishes even for non-payment responses, which are not broadcast.
		finish();
	}
}
