/*
 * Shows the signed-in user's profile, first from the local user table and then refreshed from the
 * server, and lets each field be changed. Text fields open MyInfoSubmitActivity with a type, title
 * and current value under request code 1003. Sex and birthday are picked in dialogs built here and
 * posted directly through submitToServer. A picked or captured photo is copied to a local file,
 * shown and uploaded. Server replies arrive on Handlers: a successful save or upload calls
 * loadFromServer, whose result is written to the local table and redisplayed by loadFromLocal,
 * which reads the values it shows from WarmhomeContants.userInfo.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.UserServicesImpl;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.CircularImageView;
import com.meltenex.warmhome.common.module.myview.TimeChooseView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.PersonalInfoParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MyInfoSetActivity
 * @Description: 个人资料页面
 */
public class MyInfoSetActivity extends BaseActivity implements View.OnClickListener {
    /** 上下文 */
    private Context context;

    /** 个人头像按钮大布局 */
    private RelativeLayout rl_myphoto;

    /** 头像图片 */
    private CircularImageView iv_myphoto;

    /** 昵称 */
    private TextView tv_nickname;

    /** 个性签名 */
    private TextView tv_mysignature;

    /** 用户名 */
    private TextView tv_username;

    /** 邮箱 */
    private TextView tv_email;

    /** 性别 */
    private TextView tv_sex;

    /** 爱好 */
    private TextView tv_favorite;

    /** 手机号码 */
    private TextView tv_phone;

    /** 大图片路径 */
    ArrayList<String> bigPicPaths;

    /** 本地大图路径 */
    private String localBigPicPath;

    /** 修改生日对话框 */
    Dialog birthdayDialog;

    /** 修改生日界面-年 */
    TimeChooseView pv_year;

    /** 修改生日界面-日 */
    TimeChooseView pv_time;

    /** 修改生日界面-月 */
    TimeChooseView pv_day;

    /** 年份数据源 */
    List<String> yearData;

    /** 年 */
    String year;

    /** 月份数据源 */
    List<String> dayData;

    /** 月 */
    String day;

    /** 日数据源 */
    List<String> timeData;

    /** 日 */
    String time;

    /** 确定按钮 */
    Button bt_sure;

    /** 取消按钮 */
    Button bt_cancel;

    /** 用户信息表操作类 */
    private UserServicesImpl userServices;

    /** 生日显示框 */
    private TextView tv_birthday;

    /** 性别对话框 */
    Dialog sexDialog;

    /** 性别选择 */
    private int sexChooice;

    /** 性别 */
    private String sex;

    /**
     * @Description: 从服务器加载个人信息结果处理Handler
     */
    Handler personalInfoHandler = new Handler() {
        // Runs when the profile request started by loadFromServer finishes. It closes the loading
        // dialog that method opened, and on a parsed reply stores the UserModel and redraws the
        // screen from the local copy.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            // The dialog is closed before the null check, so it also disappears when the request
            // fails and the parser yields no map.
            WarmhomeUtils.cancelDialog();
            if (map != null) {
                // The reply's UserModel is under the key "data". It is written with the same
                // database name and version 3 that loadFromLocal reads with, so the following
                // reload shows the server's values.
                UserModel userModel = (UserModel) map.get("data");
                // 把返回的个人信息保存到本地
                userServices.updateUserinfo(context,
                        "warmhome_01.db",
                        null,
                        3,
                        userModel);
                // 重新从本地加载
                loadFromLocal();
            }
        }
    };

    /**
     *
     * @Description: 提交个人信息变更结果处理Handler
     *
     */
    private Handler submitHandler = new Handler() {
        @SuppressWarnings({ "unchecked", "static-access" })
        @Override
        public void handleMessage(Message msg) {
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            if (rMap != null) {
                // Only an updateResult of 0 counts as success, and then the whole profile is
                // fetched again so the local table and the views match the server. Any other
                // result leaves the screen as onClick last set it, for example the birthday or sex
                // text already changed there.
                if ((Integer) rMap.get("updateResult") == 0) {
                    // 重新加载并保存到本地
                    loadFromServer();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class already runs with this
        // content view in place; initView later uses the inherited title view.
        setContentView(R.layout.activity_myinfoset);
        super.onCreate(savedInstanceState);
        // When the activity is recreated with saved state it is not rebuilt: startMain is called
        // and the method returns, leaving every view field unset.
        if (savedInstanceState != null) {
            // 重新启动应用
            startMain();
            return;
        } else {
            // context must be assigned first, because initView, loadFromLocal and loadFromServer
            // all read it. Local data is shown before the server request so the screen fills at
            // once, and the server reply later overwrites it through personalInfoHandler.
            context = this;
            // 初始化控件
            initView();
            // 加载本地数据
            loadFromLocal();
            // 加载服务器上的数据
            loadFromServer();
        }
    }

    /**
     * @Method: initView
     * @Description: 初始化控件
     */
    private void initView() {
        // userServices has to exist before loadFromLocal, which onCreate calls right after this
        // method.
        WarmhomeApp.getInstance().addActivity(this);
        userServices = new UserServicesImpl();

        // 设置标题
        title.setText(WarmhomeUtils.getResourcesString(context,
                R.string.string_myInfo_name));

        // 头像框
        iv_myphoto = (CircularImageView) findViewById(R.id.iv_myphoto);
        rl_myphoto = (RelativeLayout) findViewById(R.id.rl_myphoto);

        // 个人信息
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_favorite = (TextView) findViewById(R.id.tv_favorite);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_mysignature = (TextView) findViewById(R.id.tv_mysignature);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        // Every row routes to onClick. The sex and birthday dialog buttons reuse this same
        // listener, so their ids are handled there too.
        rl_myphoto.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_username.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_favorite.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_mysignature.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Intent is built for every click, but only the plain text rows use it. Each such row
        // passes type, title and current content and starts with request code 1003, which
        // onActivityResult answers by reloading from the local table.
        Intent it = new Intent(context, MyInfoSubmitActivity.class);
        String type, title, content;

        switch (v.getId()) {
            case R.id.rl_myphoto:
                // 个人头像按钮
                WarmhomeUtils.choosePic(this);
                break;
            case R.id.tv_nickname:
                // The type string becomes the key MyInfoSubmitActivity posts to the server and the
                // key it then passes to updateUserInfoForOnlyOne.
                type = "nickName";
                title = WarmhomeUtils.getResourcesString(context,
                        R.string.myInfo_text_nickName);
                content = WarmhomeContants.userInfo.getNickName();
                it.putExtra("type", type);
                it.putExtra("title", title);
                it.putExtra("content", content);
                startActivityForResult(it, 1003);
                break;
            case R.id.tv_username:
                type = "name";
                title = WarmhomeUtils.getResourcesString(context,
                        R.string.myInfo_text_name);
                content = WarmhomeContants.userInfo.getUserName();
                it.putExtra("type", type);
                it.putExtra("title", title);
                it.putExtra("content", content);
                startActivityForResult(it, 1003);
                break;
            case R.id.tv_email:
                type = "email";
                title = WarmhomeUtils.getResourcesString(context,
                        R.string.myInfo_text_email);
                content = WarmhomeContants.userInfo.getEmail();
                it.putExtra("type", type);
                it.putExtra("title", title);
                it.putExtra("content", content);
                startActivityForResult(it, 1003);
                break;
            case R.id.tv_sex:
                // 性别框
                chooseSex();
                break;
            case R.id.tv_favorite:
                type = "favorite";
                title = WarmhomeUtils.getResourcesString(context,
                        R.string.myInfo_text_hobby);
                content = WarmhomeContants.userInfo.getFavorite();
                it.putExtra("type", type);
                it.putExtra("title", title);
                it.putExtra("content", content);
                startActivityForResult(it, 1003);
                break;
            case R.id.tv_birthday:
                // 生日
                showTimeDialog();
                break;
            case R.id.tv_mysignature:
                // 个人签名框
                type = "personalMark";
                title = WarmhomeUtils.getResourcesString(context,
                        R.string.myInfo_text_autograph);
                content = WarmhomeContants.userInfo.getPersonalMark();
                it.putExtra("type", type);
                it.putExtra("title", title);
                it.putExtra("content", content);
                startActivityForResult(it, 1003);
                break;
            case R.id.tv_phone:
                // 手机号码按钮
                WarmhomeUtils.startActivity((Activity)context, ChangeMobileNoActivity.class, false, null);
                break;
            case R.id.bt_sure:
                // 生日修改确定按钮
                String birthDay = (year + day + time)
                .replace(WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_year), "-")
                .replace(WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_month), "-")
                .replace(WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_day), "");
                // year, day and time hold wheel labels. With the presets they are "1970" plus the
                // year suffix, "7" plus the month suffix and "16" plus the day suffix, so the
                // replacements give "1970-7-16". Month and day are not zero-padded, and a wheel
                // that was never moved keeps its preset. Here day carries the month and time the
                // day of month.
                tv_birthday.setText(birthDay);
                birthdayDialog.cancel();
                // The new text is shown before the post. If the server accepts it, submitHandler
                // reloads the profile; otherwise the shown text stays unsaved until the next
                // reload.
                this.submitToServer("birthday", birthDay);
                break;
            case R.id.bt_cancel:
                // 生日修改取消按钮
                birthdayDialog.cancel();
                break;
            case R.id.rg_boy:
                // 性别男
                this.sex = "01";
                tv_sex.setText(WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_male));
                // Sex is sent as the code "01" or "02", the same codes loadFromLocal turns back
                // into labels. sexChooice is not changed here; it follows only after the server
                // reload runs loadFromLocal.
                this.submitToServer("sex", sex);
                sexDialog.dismiss();
                break;
            case R.id.rg_girl:
                // 性别女
                this.sex = "02";
                tv_sex.setText(WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_female));
                this.submitToServer("sex", sex);
                sexDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @Method: loadFromServer
     * @Description: 从服务器加载数据
     */
    private void loadFromServer() {
        // The dialog shown here is closed by personalInfoHandler. The request carries no
        // parameters.
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
                R.string.string_text_loading), context);
        // 从服务器上下载个人信息
        HttpRequestUtils.postRequest(WarmhomeContants.personalInfo,
                                     null,
                                     new PersonalInfoParser(),
                                     personalInfoHandler,
                                     context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1003 returns from MyInfoSubmitActivity, which has already written any accepted
        // value to the local table. resultCode is not checked, so backing out of that screen also
        // triggers a reload.
        if(requestCode == 2 || requestCode == 1003){
            this.loadFromLocal();

        } else if (requestCode == 1004) {
            // 上传头像
            if (data != null) {
                Uri uri = data.getData();
                try {
                     // A decoded path containing a colon is treated as carrying a media id after
                     // its first colon, and that id is looked up by _ID in the external images
                     // table. This branch skips the extension and size checks made in the other
                     // two branches.
                     String filePath = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
                     if(filePath.contains(":")){
                         String[] strArray = filePath.split(":");
                         String idVaule = strArray[1];
                         Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                         String selection = MediaStore.Images.Media._ID+"=?";
                         String selectionArgs = idVaule;
                         localBigPicPath = WarmhomeUtils.getDataColumn(context, contentUri,
                             selection, new String[]{selectionArgs});

                     } else {
                         String[] pojo = {MediaStore.Images.Media.DATA};
                         // Otherwise the file path is read from the DATA column of the Uri's first
                         // row.
                         Cursor cursor = managedQuery(uri, pojo, null, null, null);
                         if(cursor!=null){
                             int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                             cursor.moveToFirst();
                             localBigPicPath = cursor.getString(colunm_index);
                             // 大文件处理
                             if(localBigPicPath.endsWith("jpg") || localBigPicPath.endsWith("png")){
                                 File file = new File(localBigPicPath);
                                 // Only paths ending exactly in "jpg" or "png" pass, so upper-case
                                 // endings are refused. The size test uses integer division:
                                 // 11,534,335 bytes gives 10 and passes, while 11,534,336 bytes
                                 // gives 11 and is refused.
                                 if(file.length()/1024/1024>10){
                                     WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                                             R.string.string_text_pictureSizeRemind));
                                     return;
                                 }
                             }else{
                                 WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                                         R.string.string_text_fileFontError));
                                 return;
                             }
                         }else{
                             // Without a cursor the Uri's own path is used and held to the same
                             // extension and size rules.
                             localBigPicPath = uri.getPath();
                             if(localBigPicPath.endsWith("jpg") || localBigPicPath.endsWith("png")){
                                 File file = new File(localBigPicPath);
                                 if(file.length()/1024/1024>10){
                                     WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                                             R.string.string_text_pictureSizeRemind));
                                     return;
                                 }
                             }else{
                                 WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                                         R.string.string_text_fileFontError));
                                 return;
                             }
                         }
                     }

                     // 保存到本地地址
                     localBigPicPath = FileUploadUtils.savPic2Local(localBigPicPath,
                                                                    null,
                                                                    100,
                                                                    "Upload",
                                                                    "temp");

                     // 把本地图片加载到对应的ImageView中
                     Picasso.with(context)
                             .load(new File(localBigPicPath))
                             .resize(WarmhomeUtils.dip2px(context,40),
                                     WarmhomeUtils.dip2px(context,40))
                             // 失败时展示图片
                             .error(R.drawable.icon_me_photo)
                             .into(iv_myphoto);
                     // Uploads send a single path: the list is created once and cleared before the
                     // new copy is added.
                     if(bigPicPaths==null){
                         bigPicPaths = new ArrayList<String>();
                     } else {
                         bigPicPaths.clear();
                     }
                     bigPicPaths.add(localBigPicPath);
                     // picSubmit opens an uncancellable dialog. rsHandler closes it on failure,
                     // and on success personalInfoHandler closes it after the reload.
                     this.picSubmit();
                } catch (Exception e) {
                    // Any failure in this branch ends with the file-format toast and no upload,
                    // whether it comes from decoding, a path with nothing after the colon, or the
                    // copy.
                    e.printStackTrace();
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                            R.string.string_text_fileFontError));
                }
            }
        } else if (requestCode == 1005) {
            try {
                // The file referenced by WarmhomeUtils.myCaptureFile is copied through
                // savPic2Local. A failed copy returns without display or upload.
                localBigPicPath = FileUploadUtils.savPic2Local(WarmhomeUtils.myCaptureFile.getPath(),
                                                               null,
                                                               200,
                                                               "Upload",
                                                               "temp");

            } catch (Exception e) {
                return;
            } finally {
                // The shared capture reference is cleared whether or not the copy worked, so a
                // later result cannot reuse a stale file.
                WarmhomeUtils.myCaptureFile = null;
            }

            // 把本地图片加载到对应的ImageView中
            Picasso.with(context)
                    .load(new File(localBigPicPath))
                    .resize(WarmhomeUtils.dip2px(context,40),
                            WarmhomeUtils.dip2px(context,40))
                    // 失败时展示图片
                    .error(R.drawable.icon_me_photo)
                    .into(iv_myphoto);
            if(bigPicPaths==null){
                bigPicPaths = new ArrayList<String>();
            }
            // Clearing is unconditional here, so the list again holds only this one path.
            bigPicPaths.clear();
            bigPicPaths.add(localBigPicPath);
            this.picSubmit();
        }
    }

    /**
     * Receives the upload reply from picSubmit. A non-empty list of file ids counts as success,
     * and the profile is fetched again so the local table and the avatar are refreshed from the
     * server. Otherwise a failure toast is shown and the upload dialog is closed.
     */
    Handler rsHandler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
            if (fileidList != null && fileidList.size() > 0) {
                loadFromServer();
            } else {
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_uploadFail));
                WarmhomeUtils.cancelDialog();
            }
        }
    };

    /**
     * @Method: loadFromLocal
     * @Description: 从本地加载个人信息
     */
    private void loadFromLocal() {
        // 从本地库中查询个人信息
        userServices.loadUserinfo(this,
                "warmhome_01.db",
                null,
                3,
                WarmhomeContants.userInfo.getLoginName());
        // The stored picture URL is URL-encoded and is decoded before loading. An empty value
        // shows the default icon, which is also Picasso's error image.
        try {
            // 显示个人图片
            if (WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getEmSmallPicUrl())) {
                iv_myphoto.setImageResource(R.drawable.icon_me_photo);
            } else {
            Picasso.with(context)
                    .load(URLDecoder.decode(WarmhomeContants.userInfo.getEmSmallPicUrl(), "utf-8"))
                    .resize(WarmhomeUtils.dip2px(context, 40),
                            WarmhomeUtils.dip2px(context, 40))
                    .error(R.drawable.icon_me_photo)
                    .into(iv_myphoto);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 显示昵称
        tv_nickname.setText(WarmhomeContants.userInfo.getNickName());
        // 显示手机号码
        tv_phone.setText(WarmhomeContants.userInfo.getMobileNo());
        // 显示用户名
        tv_username.setText(WarmhomeContants.userInfo.getUserName());
        // 显示邮箱
        tv_email.setText(WarmhomeContants.userInfo.getEmail());
        // 显示性别
        sex = WarmhomeContants.userInfo.getSex();
        // sexChooice preselects the sex dialog: empty or "01" gives 0 (male checked), and "02"
        // gives 1 (female checked). Any other code leaves both tv_sex and sexChooice as they were.
        if (sex == null || "".equals(sex)) {
            tv_sex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_unknown));
            sexChooice = 0;
        } else if ("01".equals(sex)) {
            tv_sex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_male));
            sexChooice = 0;
        } else if ("02".equals(sex)) {
            tv_sex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_female));
            sexChooice = 1;
        }
        // 显示爱好
        tv_favorite.setText(WarmhomeContants.userInfo.getFavorite());
        // 显示生日
        long birthday = WarmhomeContants.userInfo.getBirthday();
        // A birthday of 0 means unset and shows an empty field; any other value is formatted by
        // long2birthday.
        if (birthday == 0l) {
            tv_birthday.setText("");
        } else {
            tv_birthday.setText(WarmhomeUtils.long2birthday(birthday));
        }
        // 显示个人签名
        tv_mysignature.setText(WarmhomeContants.userInfo.getPersonalMark());
    }

    /**
     * Builds a fresh dialog on each call. Its radio buttons are handled in onClick, which submits
     * the choice and dismisses the dialog. The initial check comes from sexChooice, so female is
     * checked only when it is 1.
     */
    public void chooseSex() {
        sexDialog = new Dialog(this, R.style.MyDialog);
        sexDialog.setContentView(R.layout.layout_dialog_choosesex);

        RadioButton rg_boy = (RadioButton) sexDialog.findViewById(R.id.rg_boy);
        RadioButton rg_girl = (RadioButton) sexDialog.findViewById(R.id.rg_girl);

        rg_boy.setOnClickListener(this);
        rg_girl.setOnClickListener(this);

        if(sexChooice == 1){
            rg_girl.setChecked(true);
        } else {
            rg_boy.setChecked(true);
        }

        WarmhomeUtils.setDialogWidthAndHeight(sexDialog, context);
        sexDialog.show();
    }

    /**
     * @Method: picSubmit
     * @Description: 头像上传
     */
    private void picSubmit() {
        // 显示上传进度对话框
        WarmhomeUtils.showDialog(
                WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_pictureUploadding),
                context);
        // The user cannot dismiss this dialog, so it stays until rsHandler closes it on failure or
        // personalInfoHandler closes it after the reload that follows success.
        WarmhomeUtils.setCancelable(false);
        // 提交到服务器
        HttpRequestUtils.postFile2Server(WarmhomeContants.url_uploadPicture_property,
                                         bigPicPaths, "1004",
                                         new CommonParser(),
                                         rsHandler);
    }

    /**
     * @Method: submitToServer
     * @Description: 提交数据到服务器
     */
    void submitToServer(String submitToServerType, String submitToServerContent) {
        // 提交用户信息到服务器上
        HashMap<String, String> pMap = new HashMap<String, String>();
        // Only one key and value are posted per call. The reply goes to submitHandler, and no
        // progress dialog is shown for this request.
        pMap.put(submitToServerType, submitToServerContent);
        HttpRequestUtils.postRequest(WarmhomeContants.savePersonalInfo,
                                     pMap,
                                     new CommonParser(),
                                     submitHandler,
                                     context);
    }

    /**
     * @Method: showTimeDialog
     * @Description: 生日选择框
     */
    @SuppressWarnings("deprecation")
    private void showTimeDialog() {
        // A new dialog and new data lists are created on each call, and year, day and time are
        // reset to their presets, so a previous choice is not carried over.
        this.birthdayDialog = new Dialog(this, R.style.MyDialog);
        this.birthdayDialog.setContentView(R.layout.layout_dialog_choosetime);

        // pv_day is filled from dayData with month labels 1–12, and pv_time from timeData with day
        // labels 1–31. Each listener writes the chosen label into the field that onClick joins on
        // confirm.
        pv_year = (TimeChooseView) birthdayDialog.findViewById(R.id.pv_year);
        pv_time = (TimeChooseView)  birthdayDialog.findViewById(R.id.pv_time);
        pv_day = (TimeChooseView)  birthdayDialog.findViewById(R.id.pv_day);
        ImageView iv_line2 = (ImageView) birthdayDialog.findViewById(R.id.iv_line2);
        iv_line2.setBackgroundColor(this.getResources().getColor(R.color.juhuangse2));

        pv_year.setOnSelectListener(new TimeChooseView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                year = text;
            }
        });

        pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                day = text;
            }
        });

        pv_time.setOnSelectListener(new TimeChooseView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                time = text;
            }
        });

        bt_sure = (Button) birthdayDialog.findViewById(R.id.bt_sure);
        bt_cancel = (Button) birthdayDialog.findViewById(R.id.bt_cancel);
        // Confirm and cancel are handled by this activity's onClick under the bt_sure and
        // bt_cancel ids.
        bt_sure.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        yearData = new ArrayList<String>();
        dayData = new ArrayList<String>();
        timeData = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        int yearMax = c.get(Calendar.YEAR);
        // The preset year is the one the wheel shows centred, item size/2 of 1940..yearMax; a
        // current year of 2000 gives 1940 + 61 / 2 = 1970.
        this.year = 1940 + (yearMax - 1939) / 2 + WarmhomeUtils.getResourcesString(context, R.string.string_text_year);
        // Years run from 1940 through the current year inclusive, which is yearMax − 1939 entries
        // in all.
        for (int year = 1940; year < yearMax + 1; year++) {
            yearData.add(year + WarmhomeUtils.getResourcesString(context, R.string.string_text_year));
        }

        // The month preset 7 and the day preset 16 follow the same size/2 rule as the year: index
        // 6 of 12 months and index 15 of 31 days.
        this.day = "7" + WarmhomeUtils.getResourcesString(context, R.string.string_text_month);
        for (int day = 1; day < 13; day++) {
            dayData.add(day + WarmhomeUtils.getResourcesString(context, R.string.string_text_month));
        }

        this.time = "16" + WarmhomeUtils.getResourcesString(context, R.string.string_text_day);
        // Day labels 1–31 are offered whatever month is selected.
        for (int time = 1; time < 32; time++) {
            timeData.add(time + WarmhomeUtils.getResourcesString(context, R.string.string_text_day));
        }

        pv_year.setData(yearData);
        pv_day.setData(dayData);
        pv_time.setData(timeData);

        WarmhomeUtils.setDialogWidthAndHeight(birthdayDialog, context);
        this.birthdayDialog.show();
    }
}
