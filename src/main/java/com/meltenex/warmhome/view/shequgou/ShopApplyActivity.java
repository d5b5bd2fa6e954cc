/*
 * Screen where a user applies to open a shop in their community. onCreate binds the views, then
 * initView sets the title, the two request URLs and parsers, and loads a banner image whose
 * outcome reveals the application form. getHouseInfo fetches the user's checked houses, stores
 * them on the shared WarmhomeContants.userInfo, and getHouseData picks a house name and an
 * identity label from that list. onClick checks the three text fields and calls submitData, which
 * posts them with the house name and identity to the apply URL; the reply handler closes the page
 * on code "001" and otherwise shows the server message. If the house lookup has not returned or
 * matched nothing, houseName and userIdentity are still sent as empty strings.
 */
package com.meltenex.warmhome.view.shequgou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.model.base.BaseModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyHouseParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家入驻 
 **/
public class ShopApplyActivity extends BaseActivity {

	/**
	 * Not private, because ShopApplyActivity$$ViewBinder assigns these fields directly from the
	 * same package.
	 */
	@Bind(R.id.iv_shopApply_shopImage)
	ImageView iv_shopApply_shopImage;
	@Bind(R.id.rl_shopApply_applyInfos)
	RelativeLayout rl_shopApply_applyInfos;
	@Bind(R.id.et_shopApply_shopNameContent)
	EditText et_shopApply_shopNameContent;
	@Bind(R.id.et_shopApply_personContent)
	EditText et_shopApply_personContent;
	@Bind(R.id.et_shopApply_shopPhoneContent)
	EditText et_shopApply_shopPhoneContent;
	@Bind(R.id.bt_shopApply_submit)
	Button bt_shopApply_submit;

	public Context context;
	public Intent intent;

	/**
	 * Passed to the log and toast helpers so their output names this screen.
	 */
	public final String TAG = getClass().getSimpleName();
	// 是否显示提示信息
	private boolean isShowLoading = true;
	// 请求地址
	private String url;
	// 请求地址
	private String url1;
	// 数据解析器
	private MyParser parser;
	// 数据解析器
	private MyParser parser1;
	// 数据类型
	private Type type;
	// 异步请求消息处理器
	private Handler handler;
	// 异步请求消息处理器
	private Handler handler1;

	// 提交结果解析对象
	private BaseModel modelResult;

	// 店铺名称
	private String shopName = "";
	// 申请人
	private String applyPerson = "";
	// 手机号
	private String phone = "";
	// 房屋名称
	private String houseName = "";
	// 用户身份
	private String userIdentity = "";

	// 用户房屋列表数据
	private ArrayList<HouseModel> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view must be in place before ButterKnife.bind, or the binder's required-view
		// lookups fail.
		setContentView(R.layout.activity_shopapply);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		context = this;

		// initView must come first, because getHouseInfo posts to url1 with parser1, and both are
		// only set in initView.
		initView();
		getHouseInfo();
	}

	/**
	 * 初始化视图View
	 */
	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_shopApply));
		// 请求地址
		url = WarmhomeContants.url_applyOpenShop;
		// 创建数据类型对象
		type = new TypeToken<BaseModel>() {
		}.getType();
		// 解析数据类型
		parser = new MyParserImpl(type);

		// 获取房屋数据
		url1 = WarmhomeContants.findHouseCheckedList;
		// 解析数据类型
		parser1 = new MyHouseParser();

		// 设置图片类型（匹配方式）
		iv_shopApply_shopImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// View大小根据图片大小调整
		iv_shopApply_shopImage.setAdjustViewBounds(true);
		// 获取图片控件布局参数对象
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_shopApply_shopImage.getLayoutParams();
		// 获取屏幕宽度
		int width = WarmhomeUtils.getScreenWidth(context);
		// 加载图片
		Picasso.with(context).load(WarmhomeContants.SHOP_IMAGE + "!" + width + "x-").into(iv_shopApply_shopImage, new com.squareup.picasso.Callback() {

			// With FIT_XY and adjustViewBounds, WRAP_CONTENT lets the height follow the image's
			// aspect ratio at full screen width.
			@Override
			public void onSuccess() {
				// 加载成功
				// 图片高度根据宽度动态设置
				lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				// 设置申请资料可见状态
				rl_shopApply_applyInfos.setVisibility(View.VISIBLE);

				// 获取焦点
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// After a 500 ms delay, focus moves to the image, so no EditText holds it
						// when the form appears.
						iv_shopApply_shopImage.requestFocus();
						iv_shopApply_shopImage.requestFocusFromTouch();
					}
				}, 500);
			}

			// A height of 0 collapses the failed image, but the form is still shown so the user
			// can apply without it.
			@Override
			public void onError() {
				// 加载失败
				// 图片高度设置为0；
				lp.height = 0;
				// 设置申请资料可见状态
				rl_shopApply_applyInfos.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 获取房屋信息
	 */
	private void getHouseInfo() {
		// 创建全局异步请求消息处理器对象
		handler1 = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// 关闭提示信息
				WarmhomeUtils.cancelDialog();
				// 获取返回的数据
				HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;

				// A null map means the request failed; only the dialog is closed, and houseName
				// and userIdentity keep their current values.
				if (rMap != null) {
					// The list is kept on the shared userInfo, and getHouseData reads it back from
					// there instead of from rMap.
					WarmhomeContants.userInfo.setHouseModels((List<HashMap<String, Object>>) rMap.get("houseList"));
					// 获取社区业主房屋数据
					getHouseData();
				}
			};
		};

		// 网络检测
		if (!WarmhomeUtils.ifConnectNet(context)) {
			// 无网络
			WarmhomeUtils.toastNotConnectNet(context, TAG);
			// Returning before showDialog means no dialog is left open with nothing to close it.
			return;
		}

		// 显示提示信息
		if (isShowLoading) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			// The dialog cannot be dismissed by the user; only cancelDialog in handler1 closes it.
			WarmhomeUtils.setCancelable(false);
		}
		// 发送请求
		HttpRequestUtils.postRequest(url1, null, parser1, handler1, context);
	}

	/**
	 * 获取社区业主房屋数据
	 */
	@SuppressWarnings("unchecked")
	private void getHouseData() {
		// 获取社区业主房屋数据
		List<HashMap<String, Object>> tempList = WarmhomeContants.userInfo.getHouseModels();
		if (tempList != null) {
			for (HashMap<String, Object> hm : tempList) {
				// The first entry whose communityId equals the user's current community supplies
				// the house list; any later match is ignored.
				if (((String) hm.get("communityId")).equals(WarmhomeContants.userInfo.getCommunityId())) {
					// 获取用户房屋列表数据
					list = (ArrayList<HouseModel>) hm.get("list");
					break;
				}
			}
		}

		// If no entry matched, list keeps its previous value (null on first use), and the house
		// fields stay empty.
		if (list == null) {
			return;
		}

		// With several houses, the first whose certificate status is neither "02" nor "04" is
		// used. For example, statuses [02, 01, 04] pick the second house. An empty list also
		// enters this branch and leaves both fields unchanged.
		if (list.size() != 1) {
			for (HouseModel houseModel : list) {
				if ("02".equals(houseModel.getCertificateStatus()) || "04".equals(houseModel.getCertificateStatus())) {
					continue;
				}
				// 房屋名称
				houseName = houseModel.getHouseDetail();			
				// 业主身份
				String checkType = houseModel.getCheckType();
				// checkType "01" maps to user4, "02" to user2, and any other value, including
				// null, to user3.
				if ("01".equals(checkType)) {
					userIdentity = WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user4);
				} else if ("02".equals(checkType)) {
					userIdentity = WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user2);
				} else {
					userIdentity = WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user3);
				}
				// 跳出循环
				break;
			}
		} else {
			// A single house with status "02" or "04" leaves both fields unchanged.
			if ("02".equals(list.get(0).getCertificateStatus()) || "04".equals(list.get(0).getCertificateStatus())) {
				return;
			}
			// 房屋名称
			houseName = list.get(0).getHouseDetail();			
			// 业主身份
			String checkType = list.get(0).getCheckType();
			if ("01".equals(checkType)) {
				userIdentity = WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user4);
			} else if ("02".equals(checkType)) {
				userIdentity = WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user2);
			} else {
				userIdentity = WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user3);
			}
		}
	}

	/**
	 * 使用注解绑定点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.bt_shopApply_submit })
	public void onClick(View v) {
		// Only the submit button is bound to this method, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.bt_shopApply_submit:
			// 获取商家名称
			shopName = et_shopApply_shopNameContent.getText().toString();
			// 获取申请人
			applyPerson = et_shopApply_personContent.getText().toString();
			// 获取手机号
			phone = et_shopApply_shopPhoneContent.getText().toString();
			// 名称为空提示
			if (WarmhomeUtils.isEmpty(shopName)) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_hintShopName));
				return;
			}
			// 申请人为空提示
			if (WarmhomeUtils.isEmpty(applyPerson)) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_hintApplyPerson));
				return;
			}
			// 手机号为空提示
			if (WarmhomeUtils.isEmpty(phone)) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_hintPhone));
				return;
			}
			// submitData reads userInfo.getCommunityId(), so without userInfo the tap passes
			// validation but sends nothing.
			if (WarmhomeContants.userInfo != null) {
				// 上传数据
				submitData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// 创建全局异步请求消息处理器对象
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// 关闭提示信息
				WarmhomeUtils.cancelDialog();
				// 获取返回的数据
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;

				if (rMap != null) {
					// 解析数据得到提交结果
					modelResult = (BaseModel) rMap.get("data");
					// A reply map without a parsed "data" model is treated as a generic request
					// failure.
					if (modelResult != null) {
						// "001":"申请已经提交"
						String code = modelResult.code;
						String message = modelResult.msg;
						// On "001", the inputs are cleared and the page closes; any other code
						// shows the server's msg as a toast and logs it as a warning.
						if ("001".equals(code)) {
							et_shopApply_shopNameContent.setText("");
							et_shopApply_personContent.setText("");
							et_shopApply_shopPhoneContent.setText("");

							WarmhomeUtils.toastFromResources(context, R.string.string_text_submitSucceed);
							// 退出页面
							finish();
						} else {
							WarmhomeUtils.toast(context, message);
							// 日志信息
							LogUtil.w(TAG, message);
						}
					} else { // 服务端错误
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {
					// 请求失败
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
			};
		};

		// 网络检测
		if (!WarmhomeUtils.ifConnectNet(context)) {
			// 无网络
			WarmhomeUtils.toastNotConnectNet(context, TAG);
			// A new handler has been created, but no request or dialog starts when offline.
			return;
		}

		// The server keys differ from the local names: applyPerson is sent as linkman, phone as
		// mobile, and userIdentity as authentication.
		HashMap<String, String> pMap = new HashMap<String, String>();
		// 上传参数列表： 小区id-社区表主键
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		// 上传参数列表： 商家名称
		pMap.put("shopName", shopName);
		// 上传参数列表：联系人
		pMap.put("linkman", applyPerson);
		// 上传参数列表：手机号
		pMap.put("mobile", phone);
		// 房屋名称
		pMap.put("houseName", houseName);
		// 业主身份
		pMap.put("authentication", userIdentity);

		// 显示提示信息
		if (isShowLoading) {
			// The dialog cannot be cancelled, so it stays open until the handler above calls
			// cancelDialog.
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			WarmhomeUtils.setCancelable(false);
		}
		// 发送请求
		HttpRequestUtils.postRequest(url, pMap, parser, handler, context);
	}

}
