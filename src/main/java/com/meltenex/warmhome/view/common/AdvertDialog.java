/*
 * Shows an advert image in a dialog with a custom style and turns a tap on the image into
 * navigation chosen by the advert's forward type. The constructor builds the dialog at once and
 * registers it with the shared DialogTask. setImage must run before the picture is tapped, because
 * onClick reads the stored advertModel. Tapping either the picture or the close icon unregisters,
 * dismisses and nulls the dialog, so any later show or hide call does nothing.
 */
package com.meltenex.warmhome.view.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.MyImageView;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.AdvertModel;
import com.meltenex.warmhome.view.home.DialogTask;
import com.meltenex.warmhome.view.home.HomeFragment;
import com.meltenex.warmhome.view.shequgou.ProductDetailActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

/**
 * 广告对话框
 *
 */
public class AdvertDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private View view;
    private MyImageView iv_pic;
    private ImageView iv_close;
    private AdvertModel advertModel;
    private HomeFragment hf;
    private DialogTask dialogTask;
    /**
     * Applied through setCancelable in initView, so it decides whether the dialog can be cancelled
     * without using its own buttons.
     */
    private boolean CANCELABLE;
    private Intent intent;

    public AdvertDialog(HomeFragment hf, Context context, boolean cancel) {
        mContext = context;
        this.hf = hf;
        dialogTask = DialogTask.getInstance();
        // Must be assigned before initView runs, because initView reads it.
        CANCELABLE = cancel;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.MyDialog);
        view = View.inflate(mContext, R.layout.layout_dialog_advert, null);
        mDialog.setContentView(view);
        iv_pic = (MyImageView) mDialog.findViewById(R.id.iv_pic);
        iv_close = (ImageView) mDialog.findViewById(R.id.iv_close);

        iv_pic.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        mDialog.setCancelable(CANCELABLE);
        // The dialog is registered with the shared DialogTask here, and both branches of onClick
        // remove it again before dismissing.
        dialogTask.addTask(mDialog);
    }

    /**
     * 设置广告展示样式
     */
    public void setImage(AdvertModel advertModel, String picPath, HomeFragment.OnAdvertChangedListener listener) {
        this.advertModel = advertModel;
        // The requested width is 80% of the screen, computed in integer steps: a 1080 px screen
        // gives 1080 / 10 * 8 = 864, so the URL becomes picPath + "!864x-".
        int width = WarmhomeUtils.getScreenWidth(mContext);
        Picasso.with(mContext).load(picPath + "!" + width / 10 * 8 + "x-").into(iv_pic);
    }

    public void show() {
        // Skipped when the dialog was already dismissed and nulled in onClick, or when it is
        // already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            // hide keeps the dialog object alive, unlike the dismiss in onClick, so show can
            // display it again.
            mDialog.hide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Unregister first, then dismiss, then drop the reference; the null field makes
                // later show and hide calls do nothing.
                dialogTask.removeTask(mDialog);
                mDialog.dismiss();
                mDialog = null;
                // 获取跳转类型
                String forwardType = advertModel.getForwardType();
                // 链接
                String forwardUrl = advertModel.getForwardUrl();
                // 跳转参数  商家id，商品id，分类id 等
                String forwardParams = advertModel.getForwardParams();
                // 如果有需要跳转的则进行页面跳转
                if (!WarmhomeUtils.isEmpty(forwardType)) {
                    // Type "1" treats the whole forward parameter string as the shop id.
                    if (forwardType.equals("1")) {
                        intent = new Intent(mContext, ShoppingActivity.class);
                        intent.putExtra("shopId", forwardParams);
                        mContext.startActivity(intent);
                    } else if (forwardType.equals("2")) {
                        // Type "2" expects "shopId:catalogId"; for example, "12:5" opens the shop
                        // with shopId "12" and catalogId "5".
                        String[] temp = forwardParams.split(":");
                        intent = new Intent(mContext, ShoppingActivity.class);
                        intent.putExtra("shopId", temp[0]);
                        intent.putExtra("catalogId", temp[1]);
                        mContext.startActivity(intent);
                    } else if (forwardType.equals("3")) {
                        intent = new Intent(mContext, ProductDetailActivity.class);
                        intent.putExtra("productId", forwardParams);
                        mContext.startActivity(intent);
                    } else if (forwardType.equals("4")) {
                        // Type "4" opens the notice page only when a URL is present, with an empty
                        // title and the ABOUTUS type.
                        if (!WarmhomeUtils.isEmpty(forwardUrl)) {
                            intent = new Intent(mContext, NoticeDetailActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("type", SystemSetActivity.ABOUTUS);
                            intent.putExtra("url", forwardUrl);
                            mContext.startActivity(intent);
                        }
                    } else if (forwardType.equals("6")) {
                        String[] forwardParam = forwardParams.split(":");
                        // Type "6" makes the catalog part optional: "7" calls jumpEvent("1", "7",
                        // null, "", 0), and "7:9" passes "9". Any other type only closes the
                        // dialog.
                        hf.jumpEvent("1", forwardParam[0], null, forwardParam.length > 1 ? forwardParam[1] : "", 0);
                    }
                }
                break;
            case R.id.iv_close:
                dialogTask.removeTask(mDialog);
                mDialog.dismiss();
                mDialog = null;
                break;
        }
    }
}
