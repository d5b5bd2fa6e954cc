/*
 * Reports this device's JPush registration ID to the server's updatePushInfo endpoint and then,
 * unless from is 3, starts the JPush SDK. Both branches send the same three fields. They differ
 * only in pushSignature, which is the registration ID when one exists and an empty string
 * otherwise. Nothing is sent, and JPush is not started, while WarmhomeContants.token is empty. The
 * server reply goes to one static Handler shared by every call, and that Handler only logs the
 * outcome.
 */
package com.meltenex.warmhome.common.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.HashMap;
import java.util.Map;

public class PushUtils {
    public static void jPushInterfaceInit(Context context, int from){
        //更新推送信息
        if(!WarmhomeUtils.isEmpty(JPushInterface.getRegistrationID(context))){
            // This return also skips the JPush init block at the end, so a call made before a
            // token exists never starts JPush, whatever from is.
            if(WarmhomeUtils.isEmpty(WarmhomeContants.token)){
                LogUtil.d("jPushInterfaceInit","JPush初始化：token为空");
                return;
            }
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("deviceType", "01");
            pMap.put("pushSignature", JPushInterface.getRegistrationID(context));
            pMap.put("prohibitPushFlag", "0");
            // The parsed reply is handed to updateServerInfoHandler, which only logs it; nothing
            // here retries a failed update.
            HttpRequestUtils.postRequest(WarmhomeContants.updatePushInfo, pMap, new CommonParser(), updateServerInfoHandler, null);
        }else{
            if(WarmhomeUtils.isEmpty(WarmhomeContants.token)){
                LogUtil.d("jPushInterfaceInit","JPush初始化：token为空");
                return;
            }
            HashMap<String, String> pMap = new HashMap<String, String>();
            pMap.put("deviceType", "01");
            pMap.put("pushSignature", "");
            pMap.put("prohibitPushFlag", "0");
            HttpRequestUtils.postRequest(WarmhomeContants.updatePushInfo, pMap, new CommonParser(), updateServerInfoHandler, null);
        }
        // Callers that pass 3 get only the server update. Any other value also turns on SDK
        // logging, starts JPush and keeps at most 10 notifications shown.
        if (from != 3) {
            JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
            JPushInterface.init(context.getApplicationContext());            		// 初始化 JPush
            JPushInterface.setLatestNotificationNumber(context,10);//设置最多只显示10条推送
        }
    }
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, which here is the
     * thread that first loads PushUtils. msg.obj is taken as the map built by CommonParser, or
     * null when the request failed.
     */
    private static Handler updateServerInfoHandler = new Handler() {
        @SuppressWarnings({ "unchecked" })
        public void handleMessage(Message msg) {
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                // A non-null map must hold updateResult. toString lets either an Integer 0 or a
                // String "0" count as success; any other value logs updateDescript instead.
                if ("0".equals(rMap.get("updateResult").toString())) {
                    LogUtil.d("WarmhomePush", "服务器更新成功");
                } else {
                    LogUtil.d("JPush", (String) rMap.get("updateDescript"));
                }
            } else {
                LogUtil.w("WarmhomePush", "服务器更新失败");
            }
        }
    };
}
