/*
 * Shows one picture full size, preferring the local file and downloading from the server when that
 * fails. A finished download is written to the picture record through PicServices under the given
 * table name and then displayed. The delete icon does not delete anything itself; it returns the
 * picture's position with RESULT_OK so the caller can act on it. When the activity is recreated
 * from saved state it calls startMain instead of reading the extras again.
 */
package com.meltenex.warmhome.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.db.services.PicServices;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.MyImageView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.Map;

public class BigPicActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private String localpath, serverpath;
    private String tablename;
    private int position = 0;
    private MyImageView bigpic;
    private PicServices services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the title bar fields used in initView are not
        // declared here, so they come from BaseActivity.
        setContentView(R.layout.activity_bigpic);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            startMain();
        } else {
            localpath = getIntent().getStringExtra("localpath");
            serverpath = getIntent().getStringExtra("serverpath");
            // The PicServices instance arrives as a Serializable extra and is used later to update
            // the picture record.
            services = (PicServices) getIntent().getSerializableExtra("services");
            tablename = getIntent().getStringExtra("tablename");
            // Position defaults to 0 and is only passed back to the caller when the delete icon is
            // tapped.
            position = getIntent().getIntExtra("position", 0);
            LogUtil.i("mj", "position:" + position);
            initView();
        }
    }

    @SuppressLint("InlinedApi")
    void initView() {
        context = this;

        final int padding = WarmhomeUtils.dip2px(context, 10);

        rl_top.setBackgroundResource(R.color.color_white_translucent1);
        back.setImageResource(R.drawable.zuo_icon);
        title.setText("");
        iv_titleBar_right1.setImageResource(R.drawable.icon_delete);
        iv_titleBar_right1.setPadding(padding, 0, padding, 0);
        iv_titleBar_right1.setVisibility(View.VISIBLE);
        iv_title_line.setVisibility(View.GONE);

        bigpic = (MyImageView) this.findViewById(R.id.bigpic);

        iv_titleBar_right1.setOnClickListener(this);

        // 本地图片不可用时从服务器下载
        if (!WarmhomeUtils.isStringRule(localpath) || !setPic(localpath)) {
            WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), BigPicActivity.this);
            // The result comes back asynchronously to picHandler, which also closes the loading
            // dialog.
            HttpRequestUtils.getNetBitmap(serverpath, null, null, picHandler, null);
        }
    }

    Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null map means the download failed, and the loading dialog is still cancelled
            // below.
            Map<String, String> map = (Map<String, String>) msg.obj;
            if (map != null) {
                // The table name is added to the result map before updating the database, and the
                // "local" entry supplies the downloaded file to show.
                map.put("tablename", tablename);
                services.updatePicDetail(BigPicActivity.this, "warmhome_01.db", null, 3, map, 1);
                setPic(map.get("local"));
            }
            WarmhomeUtils.cancelDialog();
        }
    };


    /**
     * Returns false only when decoding yields no bitmap, which lets initView fall back to a
     * download.
     */
    private boolean setPic(String path) {
        Bitmap bm = FileUploadUtils.getImage(path, 3072);
        if (bm == null) {
            return false;
        } else {
            bigpic.setImageBitmap(bm);
        }

        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBar_right1:
                Intent intent = new Intent();
                // The position of the shown picture goes back to the caller with RESULT_OK; the
                // caller handles the actual deletion.
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);

                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the displayed bitmap's memory; the catch covers an image view that has no drawable
        // or a drawable that is not a BitmapDrawable.
        try {
            ((BitmapDrawable) bigpic.getDrawable()).getBitmap().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
