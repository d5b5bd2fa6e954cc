/*
 * Shows the outcome of a coupon exchange as a dialog whose picture and amount block depend on the
 * result code. For the two success codes, the picture and the amount text are set only after the
 * first layout pass, because the image height is known only then. For the two failure codes, the
 * picture loads at once and the amount block is hidden. A tap on the root layout goes to the
 * caller's listener, and any other result code leaves the picture unset.
 */
package com.meltenex.warmhome.view.usercenter.mycoupons;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.MyImageView;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

public class CouponsExchangeResultDialog {
	private Context context;
	private Dialog mDialog;
	private RelativeLayout rl_dialog_layout;
	private RelativeLayout rl_dialog_money;
	private MyImageView iv_dialog_picture;
	private TextView tv_dialog_count;
	private TextView tv_dialog_rmb;
	/**
	 * One of the four resultCode_ constants below, read once by initDialog to pick the picture and
	 * whether the amount shows.
	 */
	private int resultCode;
	/**
	 * Amount text shown on success, such as "12.50"; it must not be null for the success codes,
	 * since setViewPic calls indexOf on it.
	 */
	private String money;
	private View.OnClickListener listener;
	private int height;
	
	/** 红包兑换成功，兑换成功 */
	public final static int resultCode_exchange_success = 1;
	/** 已兑换过，兑换失败 */
	public final static int resultCode_exchange_exist = 2;
	/** 红包未激活，兑换失败 */
	public final static int resultCode_exchange_not = 3;
	/** 红包兑换成功，使用红包购物 */
	public final static int resultCode_exchange_success4shopping = 4;


	public CouponsExchangeResultDialog(Context context, String money, int resultCode, View.OnClickListener listener) {
		this.context = context;
		this.money = money;
		this.resultCode = resultCode;
		this.listener = listener;
		initDialog();
	}

	/**
	 * <p>Description: 初始化弹框 </p>
	 */
	protected void initDialog() {
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setContentView(R.layout.layout_dialog_coupons_exchange_result);
		rl_dialog_layout = (RelativeLayout) mDialog.findViewById(R.id.rl_dialog_layout);
		rl_dialog_money = (RelativeLayout) mDialog.findViewById(R.id.rl_dialog_money);
		iv_dialog_picture = (MyImageView) mDialog.findViewById(R.id.iv_dialog_picture);
		tv_dialog_count = (TextView) mDialog.findViewById(R.id.tv_dialog_count);
		tv_dialog_rmb = (TextView) mDialog.findViewById(R.id.tv_dialog_rmb);
		//因 AbsoluteSizeSpan无法将字体调为DP值，而是PX，所以这里设置为字符串对应的像素值，使其一致
		tv_dialog_rmb.setTextSize(15.0f);
		//字体加粗
		TextPaint tp = tv_dialog_count.getPaint();
        // Fake bold thickens the strokes through the paint, so it applies to both the plain and
        // the spanned text set later.
        tp.setFakeBoldText(true);
        
        TextPaint tp2 = tv_dialog_rmb.getPaint();
        tp2.setFakeBoldText(true);
		
		// The chain checks each code once. Failure codes hide rl_dialog_money right away, while
		// success codes leave it to setViewPic, which makes it visible after layout.
		if (resultCode == resultCode_exchange_success) {
			//红包兑换成功，兑换成功
			setViewPic(R.drawable.icon_coupons_1);
			
		} else if (resultCode == resultCode_exchange_exist) {
			//已兑换过，兑换失败
			Picasso.with(context).load(R.drawable.icon_coupons_2).into(iv_dialog_picture);
			rl_dialog_money.setVisibility(View.GONE);
			
		} else if (resultCode == resultCode_exchange_not) {
			//红包未激活，兑换失败
			Picasso.with(context).load(R.drawable.icon_coupons_3).into(iv_dialog_picture);
			rl_dialog_money.setVisibility(View.GONE);
			
		} else if (resultCode == resultCode_exchange_success4shopping) {
			//红包兑换成功，使用红包购物
			setViewPic(R.drawable.hongbao_icon);
		}
		

		// The whole dialog area is the click target, so the caller decides what a tap on the
		// result does.
		rl_dialog_layout.setOnClickListener(listener);

		mDialog.setCancelable(true);
	}
	
	/**
	 * Registers a layout listener that removes itself on its first call, so the body runs once,
	 * after the image has a real height. That height positions the amount block: a 400 px image
	 * gives a top padding of 100 px.
	 */
	private void setViewPic(final int resourceId) {
		//直接获取view的宽高为0，因此监听布局完成后再获取
		ViewTreeObserver vto = iv_dialog_picture.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// removeOnGlobalLayoutListener exists only from API 16, which is why the lint check is
			// suppressed.
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				height = iv_dialog_picture.getHeight();
				// 监听结束
				iv_dialog_picture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
				rl_dialog_money.setVisibility(View.VISIBLE);
				rl_dialog_money.setPadding(0,  height / 4, 0, 0);
				Picasso.with(context).load(resourceId).into(iv_dialog_picture);
				
				// The integer part gets the 30 dp size and the rest the 15 dp size. For "12.50",
				// point is 2, so "12" is large and ".50" is small. For "100", point becomes 3, so
				// all of it is large and the second span covers the empty range 3 to 3.
				int point = money.indexOf(".");
				//没有小数点时整个金额都用大字号
				if (point < 0) {
					point = money.length();
				}
				Spannable WordtoSpan = new SpannableString(money);

				WordtoSpan.setSpan(
						new AbsoluteSizeSpan(WarmhomeUtils.dip2px(context, 30)), 0, point,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				WordtoSpan.setSpan(new AbsoluteSizeSpan(WarmhomeUtils.dip2px(context, 15)), point,
						money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_dialog_count.setText(WordtoSpan);
			}
		});
	}
	
	public void setCancelable(boolean isCancelable){
		if (mDialog != null) {
			mDialog.setCancelable(isCancelable);
		}
	}
	
	public void show(){
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void cancel(){
		if (mDialog != null) {
			mDialog.cancel();
		}
	}
}
