/*
 * Reports a module or advertisement click to the server and logs the outcome. requestServer4Click
 * posts the module id and type and hands over submitHandler, whose handleMessage reads the result
 * map from msg.obj.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.HashMap;

/**
 * 点击量统计工具类
 */
@SuppressWarnings("unchecked")
public class TotalClickCountUtils {
    private Context context;

    public TotalClickCountUtils(Context mContext) {
        context = mContext;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object.
     */
    private Handler submitHandler = new Handler() {
        public void handleMessage(Message msg) {
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            if (rMap != null) {
                // An updateResult of 0 means the count was recorded. Any other value logs
                // updateDescript, and a null map means the call failed.
                if (((Integer) rMap.get("updateResult")).intValue() == 0) {
                    LogUtil.i("TotalClickCountUtils", "模块/广告：+1统计成功");
                } else {
                    LogUtil.w("TotalClickCountUtils", rMap.get("updateDescript").toString());
                }
            } else {
                LogUtil.e("TotalClickCountUtils", "模块/广告：统计接口调用失败");
            }
        }

    };

    /**
     * 提交模块/广告点击量到服务端
     *
     * @param moduleId
     * @param moduleType
     */
    public void requestServer4Click(String moduleId, String moduleType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("moduleId", moduleId);
        map.put("moduleType", moduleType);
        HttpRequestUtils.postRequest(WarmhomeContants.appModuleHitNums, map, new CommonParser(), submitHandler, context);
    }
}
