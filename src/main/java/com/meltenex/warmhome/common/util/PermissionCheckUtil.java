/*
 * Gates features on the checkType of WarmhomeContants.userInfo and prompts the user when they do
 * not qualify. checkIsRegister accepts any non-empty checkType except "05".
 * checkIsRegisterOrAttestation also rejects "04" and can stay silent. A missing userInfo gives a
 * service-error toast. Prompts go through one static dialog, whose sure button acts on the
 * checkType read at the moment of the click.
 */
package com.meltenex.warmhome.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;
import com.meltenex.warmhome.view.usercenter.RoomAuthenticationActivity;

public class PermissionCheckUtil {

	private static Dialog selectDialog = null;

	/**
	 * 是否是注册用户(含验证中的)
	 */
	public static boolean checkIsRegister(final Context context) {
		// Here an empty string counts as invalid and only logs. Example: checkType "04" returns
		// true here but false in checkIsRegisterOrAttestation.
		boolean result = false;
		if (WarmhomeContants.userInfo == null) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_serviceErr));
			LogUtil.e("checkType-error", "");
		} else {
			String checkType = WarmhomeContants.userInfo.getCheckType();
			if (WarmhomeUtils.isEmpty(checkType)) {
				LogUtil.e("checkType-error", "");
			} else if (checkType.equals("05")) {
				dialog(context, context.getResources().getString(R.string.checkType_title_Visitor));
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 是否是注册用户(认证成功)
	 */
	public static boolean checkIsRegisterOrAttestation(final Context context) {
		// Same as the two-argument form with showDialog true.
		return checkIsRegisterOrAttestation(context, true);
	}

	/**
	 * 是否是注册用户(认证成功)
	 * 
	 * @param showDialog 不满足时是否弹出提示
	 */
	public static boolean checkIsRegisterOrAttestation(final Context context, boolean showDialog) {
		boolean result = false;
		if (WarmhomeContants.userInfo != null) {
			String checkType = WarmhomeContants.userInfo.getCheckType();
			// Only null is rejected here, so an empty checkType falls through to true, unlike
			// checkIsRegister.
			if (checkType == null) {
				LogUtil.e("checkType-error", "");
			} else if (checkType.equals("04")) {
				if (showDialog) {
					dialog(context, context.getResources().getString(R.string.checkType_title_RegisterNoComplete));
				}
			} else if (checkType.equals("05")) {
				if (showDialog) {
					dialog(context, context.getResources().getString(R.string.checkType_title_Visitor));
				}
			} else {
				result = true;
			}
		} else {
			// showDialog false also silences the toast, so the method then only returns false.
			if (showDialog) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_serviceErr));
			}
		}
		return result;
	}

	/**
	 * Only one dialog shows at a time. While selectDialog is non-null, later calls are ignored and
	 * their content is not shown. Both buttons reset it to null, and so does a call after the
	 * screen that showed it was destroyed.
	 */
	private static void dialog(final Context context, String content) {
		// context must be an Activity: the cast at setOwnerActivity needs it, and getOwnerActivity
		// is used here to drop a dialog left behind by a destroyed screen.
		if (selectDialog != null && selectDialog.getOwnerActivity().isDestroyed()) {
			selectDialog = null;
		}
		if (selectDialog == null) {
			selectDialog = new Dialog(context, R.style.MyDialog);
			selectDialog.setOwnerActivity((Activity) context);
			selectDialog.setContentView(R.layout.layout_dialog_choosetime);
			selectDialog.setCancelable(false);
			LinearLayout ll_exit = (LinearLayout) selectDialog.findViewById(R.id.ll_exit);
			LinearLayout ll_time = (LinearLayout) selectDialog.findViewById(R.id.ll_time);
			TextView tv_content = (TextView) selectDialog.findViewById(R.id.tv_content);
			ll_exit.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			Button bt_sure = (Button) selectDialog.findViewById(R.id.bt_sure);
			Button bt_cancel = (Button) selectDialog.findViewById(R.id.bt_cancel);

			tv_content.setText(content);

			bt_sure.setOnClickListener(new View.OnClickListener() {
				// 去认证
				@Override
				public void onClick(View arg0) {
					selectDialog.dismiss();
					selectDialog = null;

					// checkType is read again at click time. "04" starts
					// RoomAuthenticationActivity for a result with request code 1008, so the
					// calling Activity receives that result. "05" calls WarmhomeApp exit and then
					// opens RegisterUserInfoActivity. Any other value only closes the dialog.
					String checkType = WarmhomeContants.userInfo.getCheckType();
					if (checkType.equals("04")) {
						Intent intent = new Intent(context, RoomAuthenticationActivity.class);
						((Activity) context).startActivityForResult(intent, 1008);
					} else if (checkType.equals("05")) {
						WarmhomeApp.getInstance().exit();
						WarmhomeUtils.startActivity((Activity) context, RegisterUserInfoActivity.class, false, null);
					}
				}
			});
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectDialog.dismiss();
					selectDialog = null;
				}
			});

			selectDialog.show();
			WarmhomeUtils.cancelDialog();
		}
	}

}
