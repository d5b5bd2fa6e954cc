/*
 * Edits one text field of the profile. The caller supplies type (the field key), title and current
 * content as Intent extras, and the title-bar button posts the edited text under that key. When
 * submitHandler sees updateResult 0, it writes the same key and value to the local user table,
 * shows a success toast, sets result 0 and finishes. Any other reply only closes the progress
 * dialog and keeps the screen open.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.UserServicesImpl;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.HashMap;

/**
 *
 * @Description: 更新个人信息界面
 *
 */
public class MyInfoSubmitActivity extends BaseActivity {

    /** 上下文 */
    private Context context;

    /** 编辑框 */
    private EditText et_content;

    /** 提交按钮 */
    private Button bt_sure;

    /** 用户信息表操作类 */
    private UserServicesImpl userServicesImpl;

    /** 更改的类型 */
    private String type;

    /** 更改的内容 */
    private String content;

    /**
     *
     * @Description: 数据提交
     *
     */
    private Handler submitHandler = new Handler() {
        @SuppressWarnings({ "unchecked", "static-access" })
        @Override
        public void handleMessage(Message msg) {
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            // The progress dialog opened by the submit click is closed first, so failures close it
            // as well.
            WarmhomeUtils.cancelDialog();
            if (rMap != null) {
                // At this point content is the text that was posted, since the click handler
                // overwrites it before sending.
                if ((Integer) rMap.get("updateResult") == 0) {
                    // 更新成功后修改数据库中的数据
                    userServicesImpl.updateUserInfoForOnlyOne(context,
                                                              "warmhome_01.db",
                                                              null,
                                                              3,
                                                              type,
                                                              content);
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_updateSucceed));
                    // The calling screen reloads on its request code without checking this result
                    // value.
                    setResult(0);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_myinfo);
        super.onCreate(savedInstanceState);
        // With saved state the screen is not rebuilt: startMain is called and no views are set.
        if (savedInstanceState != null) {
            // 重新启动应用
            startMain();
            return;
        } else {
            context = this;
            // 初始化控件
            initView();
        }
    }

    /**
     *
     * @Description: 初始化控件
     *
     */
    private void initView() {
        userServicesImpl = new UserServicesImpl();

        // 获取内容
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");

        // 设置标题
        title.setText(getIntent().getStringExtra("title"));

        et_content = (EditText) findViewById(R.id.content);
        et_content.setText(content);
        // The title bar's right button is made visible here and serves as the submit button.
        bt_sure = (Button) findViewById(R.id.btn_titleBar_right);
        bt_sure.setVisibility(View.VISIBLE);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交用户信息到服务器上
                HashMap<String, String> pMap = new HashMap<String, String>();
                // content is replaced with the edited text before posting, so submitHandler stores
                // the submitted value rather than the one passed in.
                content = et_content.getText().toString();
                pMap.put(type, content);
                HttpRequestUtils.postRequest(WarmhomeContants.savePersonalInfo,
                                             pMap,
                                             new CommonParser(),
                                             submitHandler,
                                             context);
                // The dialog is shown after the request is started and cannot be cancelled, so
                // only submitHandler closes it.
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting), context);
                WarmhomeUtils.setCancelable(false);
            }
        });
    }

}
