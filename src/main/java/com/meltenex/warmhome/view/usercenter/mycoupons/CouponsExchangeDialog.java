/*
 * Shows a dialog with a title, a text field and two buttons for typing in a coupon to exchange.
 * The constructor builds the whole dialog straight away. Both buttons report to the one listener
 * the caller passes in, so that listener has to tell them apart, for example by view id. It can
 * read the typed text through getEditTextString and then close the dialog with cancel.
 */
package com.meltenex.warmhome.view.usercenter.mycoupons;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltenex.warmhome.R;

public class CouponsExchangeDialog {
	private Context context;
	private Dialog mDialog;
	private TextView tv_dialog_title;
	private EditText et_dialog_inputText;
	private Button btn_dialog_cancel;
	private Button btn_dialog_sure;
	private String title;
	private View.OnClickListener listener;
	

	public CouponsExchangeDialog(Context context, String title, View.OnClickListener listener) {
		this.context = context;
		this.title=title;
		this.listener = listener;
		initDialog();
	}

	/**
	 * <p>Description: 初始化弹框 </p>
	 */
	protected void initDialog() {
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setContentView(R.layout.layout_dialog_coupons_exchange);
		
		tv_dialog_title = (TextView) mDialog.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(title);
		
		et_dialog_inputText = (EditText) mDialog.findViewById(R.id.et_dialog_inputText);
		
		btn_dialog_cancel = (Button) mDialog.findViewById(R.id.btn_dialog_cancel);
		// Cancel and confirm share the same listener, so nothing here closes the dialog on its own
		// when either button is tapped.
		btn_dialog_cancel.setOnClickListener(listener);
		
		btn_dialog_sure = (Button) mDialog.findViewById(R.id.btn_dialog_sure);
		btn_dialog_sure.setOnClickListener(listener);

		// Back-key and outside-touch dismissal start out enabled; setCancelable can turn them off
		// later.
		mDialog.setCancelable(true);
	}
	
	/**
	 * <p>Description: 获取输入框的值 </p>
	 * @return 输入框的值
	 */
	public String getEditTextString(){
		if(et_dialog_inputText!=null){
			// Leading and trailing spaces are dropped, so "  AB12 " returns "AB12" and input made
			// only of spaces returns "".
			return et_dialog_inputText.getText().toString().trim();
		}
		return "";
	}

	/**
	 * <p>Description: 设置弹框是否可取消 </p>
	 * @param isCancelable
	 */
	public void setCancelable(boolean isCancelable){
		if (mDialog != null) {
			mDialog.setCancelable(isCancelable);
		}
	}
	
	/**
	 * <p>Description: 显示弹框 </p>
	 */
	public void show(){
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * <p>Description: 关闭弹框</p>
	 */
	public void cancel(){
		if (mDialog != null) {
			mDialog.cancel();
		}
	}
}
