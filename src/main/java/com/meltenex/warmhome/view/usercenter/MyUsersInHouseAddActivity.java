/*
 * Lets the user add a family member or tenant account to a house by entering a mobile number and
 * picking a type, then posts both to the server. The house id arrives as the "houseId" intent
 * extra from the list screen. The radio group and a text watcher keep checkedType and mobileNumber
 * current and re-run setButtonStatus, which makes the submit button clickable only when both are
 * non-empty. A click checks the number's length, and submitData posts newMobilNo, houseId and
 * checkedType. On success its handler closes the screen with a result that makes the list screen
 * reload.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.HashMap;

/**
 * 功能描述：添加房屋账户界面
 */
public class MyUsersInHouseAddActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 日志
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * 上下文
     */
    public Context context;
    /**
     * 意图
     */
    public Intent intent;
    /**
     * 手机号码
     */
    @Bind(R.id.et_addAccount_user)
    EditText et_addAccount_user;
    /**
     * 选择用户类型按钮
     */
    @Bind(R.id.rg_addAccount_user)
    RadioGroup rg_addAccount_user;
    /**
     * 提交按钮
     */
    @Bind(R.id.bt_addAccount_submit)
    Button bt_addAccount_submit;
    /**
     * 房屋Id
     */
    private String houseId;
    /**
     * 被选中的类型 02家人,03租户
     */
    private String checkedType = "";
    /**
     * 手机号
     */
    private String mobileNumber = "";

    /**
     * 功能描述：初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_user_in_house_add);
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state it calls startMain and skips binding and
        // setup, so the bound views, context and houseId stay unset in that case.
        if (null != savedInstanceState)
        {
            startMain();
        }
        else
        {
            ButterKnife.bind(this);
            context = this;
            // houseId is the first account row's houseId, passed in by the list screen; submitData
            // sends it unchanged.
            houseId = getIntent().getStringExtra("houseId");
            initView();
        }
    }

    /**
     * 功能描述：初始化控件
     */
    private void initView()
    {
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_addAccount_name));
        bt_addAccount_submit.setVisibility(View.VISIBLE);
        bt_addAccount_submit.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_submit));
        // Until the first text change or radio selection runs setButtonStatus, the button keeps
        // the appearance and clickability set by the layout.
        bt_addAccount_submit.setOnClickListener(this);
        initEditTextListener();
        rg_addAccount_user.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Any id other than the two buttons, such as -1 after the group is cleared,
                // matches no case and leaves checkedType and the hint unchanged.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId)
                {
                    case R.id.rb_addAccount_user1:
                        // The first button pairs type code "02" with the mobileRemind hint; the
                        // second pairs "03" with the rent hint.
                        checkedType = "02";
                        et_addAccount_user.setHint
                                (
                                        WarmhomeUtils.getResourcesString
                                                (
                                                        context,
                                                        R.string.string_houseAccount_mobileRemind
                                                )
                                );
                        // Re-evaluated here because choosing a type may complete the two inputs
                        // the button needs.
                        setButtonStatus();
                        break;
                    case R.id.rb_addAccount_user2:
                        checkedType = "03";
                        et_addAccount_user.setHint
                                (
                                        WarmhomeUtils.getResourcesString
                                                (
                                                        context,
                                                        R.string.string_houseAccount_mobileRemindRent
                                                )
                                );
                        setButtonStatus();
                        break;
                }
            }
        });
    }

    /**
     * 功能描述：初始化输入框监听
     */
    private void initEditTextListener()
    {
        et_addAccount_user.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // mobileNumber mirrors the field on every edit, including deletion down to an
                // empty string, which disables the button again.
                mobileNumber = s.toString();
                setButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * 功能描述：检查提交按钮状态
     */
    private void setButtonStatus()
    {
        // Both values start as empty strings, so the button turns active only once a type is
        // picked and at least one character is typed, in either order.
        if (WarmhomeUtils.isEmpty(mobileNumber) || WarmhomeUtils.isEmpty(checkedType))
        {
            bt_addAccount_submit.setBackgroundResource(R.drawable.drawable_bg_radius_gray7);
            bt_addAccount_submit.setTextColor(getResources().getColor(R.color.textColorNormal));
            // With clickable false, taps no longer reach onClick while either input is empty.
            bt_addAccount_submit.setClickable(false);
        }
        else
        {
            bt_addAccount_submit.setBackgroundResource(R.drawable.drawable_bg_radius_orangebutton2);
            bt_addAccount_submit.setTextColor(getResources().getColor(R.color.white));
            bt_addAccount_submit.setClickable(true);
        }
    }

    /**
     * 功能描述：点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_addAccount_submit: //提交按钮
                // The number is read from the field itself rather than from mobileNumber; both
                // hold the same text after any edit.
                String newMobilNo = et_addAccount_user.getText().toString();
                // Only the length is validated. For example, "0123456789" (10 characters) shows
                // the input prompt toast, while any 11 characters are submitted as typed.
                if (newMobilNo.length() != 11)
                {
                    WarmhomeUtils.toast
                            (
                                    context,
                                    WarmhomeUtils.getResourcesString
                                            (
                                                    context,
                                                    R.string.string_text_pleaseInputPhoneNum
                                            )
                            );
                }
                else
                {
                    submitData(newMobilNo);
                }
                break;
        }
    }

    /**
     * 功能描述：提交数据
     */
    private void submitData(String mobile)
    {
        // A new Handler is made for each submit and bound to the UI thread's looper, because
        // submitData runs from onClick; it receives the CommonParser result map in msg.obj.
        Handler submitHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
                WarmhomeUtils.cancelDialog();
                // A non-null map whose createResult unboxes to 0 counts as success. A null map or
                // any other code shows the failure toast and leaves the screen open for another
                // try.
                if (null != rMap && (int) rMap.get("createResult") == 0)
                {
                    WarmhomeUtils.toast
                            (
                                    context,
                                    WarmhomeUtils.getResourcesString
                                            (
                                                    context,
                                                    R.string.string_addAccount_addSucceed
                                            )
                            );
                    // The list screen reloads only when the returned Intent is non-null and
                    // ignores the result code. So this empty Intent, not the value 0
                    // (Activity.RESULT_CANCELED), is what makes it refresh.
                    setResult(0, new Intent());
                    finish();
                }
                else
                {
                    WarmhomeUtils.toast
                            (
                                    context,
                                    WarmhomeUtils.getResourcesString
                                            (
                                                    context,
                                                    R.string.string_addAccount_addFail
                                            )
                            );
                }
            }
        };
        // checkedType is "02" or "03" by this point, because the button only becomes clickable
        // after a radio choice.
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("newMobilNo", mobile);
        pMap.put("houseId", houseId);
        pMap.put("checkedType", checkedType);
        HttpRequestUtils.postRequest
                (
                        WarmhomeContants.addUserAccount,
                        pMap,
                        new CommonParser(),
                        submitHandler,
                        context
                );
        // The progress dialog is shown after the request is posted; submitHandler calls
        // cancelDialog before checking the result, so the dialog closes whether the add succeeds
        // or fails.
        WarmhomeUtils.showDialog
                (
                        WarmhomeUtils.getResourcesString
                                (
                                        context,
                                        R.string.string_text_submiting
                                ),
                        context
                );
        WarmhomeUtils.setCancelable(false);
    }
}
