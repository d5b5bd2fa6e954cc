/*
 * Supplies the rows of a month-card list, where each row shows a card's plate number, card type
 * and expiry date. Depending on flags, a row also shows a link to related users and a recharge
 * button. setDatas hands in the card list and a list-wide pay flag, and getView reads both for
 * every row it fills. Rows are recycled through a ViewHolder stored as the view tag, so getView
 * first resets padding and hides the optional views, then reveals only what the current card
 * allows. Clicks on the related-user area and on the recharge button go to the Context, which
 * therefore has to implement View.OnClickListener; each view's tag carries the row position.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MonthCardListModel;

import java.util.ArrayList;

/***
 * 我的车辆-我的月卡使用的adapter
 */
public class CarManageAdapter2 extends BaseAdapter {
	/**
	 * Used to inflate rows, convert dp to pixels, read colours, and act as the click listener.
	 */
	private Context context;
	/**
	 * Backing list; getCount, getItem and getView all index into it, so it must not be null.
	 */
	private ArrayList<MonthCardListModel> lists = new ArrayList<MonthCardListModel>();

	/**
	 * Pixel paddings, recomputed from 5dp and 8dp by WarmhomeUtils.dip2px on each getView call.
	 */
	private int paddingSize_5dp, paddingSize_8dp;

	/**
	 * Pay flag for the whole list; only the exact value "Y" lets a row show a recharge button.
	 */
	private String canPay = "";

	public CarManageAdapter2(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference rather than copying its items, and does not call
	 * notifyDataSetChanged, so the caller must do that for the list view to redraw.
	 */
	public void setDatas(ArrayList<MonthCardListModel> lists, String canPay) {
		this.lists = lists;
		this.canPay = canPay;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the row slot, not the card, when the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets a holder stored as its tag. A recycled row reuses the holder from its
		// tag, so every view it holds may still show another card's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_carmanage_mainlist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		paddingSize_5dp = WarmhomeUtils.dip2px(context, 5);
		paddingSize_8dp = WarmhomeUtils.dip2px(context, 8);

		// Padding is set in code on every call, on new and recycled rows alike.
		holder.tv_monthCard_lock.setPadding(0, paddingSize_8dp, 0,
				paddingSize_8dp);
		holder.tv_monthCard_recharge.setPadding(0, paddingSize_8dp, 0,
				paddingSize_8dp);
		holder.rl_monthCard_relationUser.setPadding(0, paddingSize_5dp, 0,
				paddingSize_5dp);

		// ---》设置按钮
		holder.tv_monthCard_recharge.setTextColor(context.getResources()
				.getColor(R.color.white));
		holder.tv_monthCard_recharge
				.setBackgroundResource(R.drawable.activity_common_radius_yellow2yellow);

		// 隐藏子空间
		holder.tv_carInfo_info2.setVisibility(View.GONE);
		holder.tv_carInfo_carState.setVisibility(View.GONE);
		holder.line_common_divider2.setVisibility(View.GONE);
		holder.iv_carInfo_lockState.setVisibility(View.GONE);
		holder.tv_carInfo_lockState.setVisibility(View.GONE);
		holder.tv_monthCard_lock.setVisibility(View.GONE);

		// The optional views above are hidden first because a recycled row may have shown them for
		// an earlier card; the branches below turn on only what this card needs.
		MonthCardListModel monthCard = lists.get(position);

		// 分割线
		if (position == 0) {
			// The first row has no top divider and every later row shows it: position 0 hides it,
			// position 1 shows it.
			holder.line_common_divider1.setVisibility(View.GONE);
		} else {
			holder.line_common_divider1.setVisibility(View.VISIBLE);
		}

		// 填充数据

		// 车牌号
		if (!WarmhomeUtils.isEmpty(monthCard.getPlateNo())) {
			holder.tv_carInfo_carNumber.setText(monthCard.getPlateNo());
		} else {
			holder.tv_carInfo_carNumber.setText("");
		}
		// 车辆状态
		if (!WarmhomeUtils.isEmpty(monthCard.getIsInPark())) {
			// Any non-empty value other than "Y" is treated as not parked.
			if ("Y".equals(monthCard.getIsInPark())) {
				holder.tv_carInfo_carState.setText(R.string.string_carManage_inParking);
			} else {
				holder.tv_carInfo_carState.setText(R.string.string_carManage_notInParking);
			}
		}
		// 停车类型
		if (!WarmhomeUtils.isEmpty(monthCard.getCardType())) {
			holder.tv_monthCard_cardType.setText(monthCard.getCardType());
		} else {
			holder.tv_monthCard_cardType.setText("");
		}
		// 有效期
		if (!WarmhomeUtils.isEmpty(monthCard.getBeginTime())
				&& !WarmhomeUtils.isEmpty(monthCard.getEndTime())) {
			// Both the begin and end time must be non-empty, yet only the end time is shown. If
			// either is missing the field is cleared, so a recycled row does not keep a previous
			// date.
			holder.tv_monthCard_periodOfValidity.setText(monthCard.getEndTime());
		} else {
			holder.tv_monthCard_periodOfValidity.setText("");
		}
		// 是否是业主：（Y：显示关联用户入口，N：隐藏）
		if (!WarmhomeUtils.isEmpty(monthCard.getIsOwner())) {
			// Only "Y" shows the related-user entry and its separator line; "N", any other value
			// or an empty value hides both. The position tag lets the click handler find this
			// card.
			if ("Y".equals(monthCard.getIsOwner())) {
				holder.rl_monthCard_relationUser.setVisibility(View.VISIBLE);
				holder.view_monthCard_line.setVisibility(View.VISIBLE);
				holder.rl_monthCard_relationUser.setOnClickListener((View.OnClickListener) context);
				holder.rl_monthCard_relationUser.setTag(position);
			} else {
				holder.rl_monthCard_relationUser.setVisibility(View.GONE);
				holder.view_monthCard_line.setVisibility(View.GONE);
			}
		} else {
			holder.rl_monthCard_relationUser.setVisibility(View.GONE);
			holder.view_monthCard_line.setVisibility(View.GONE);
		}

		// 是否可交费（Y：卡类型为02时显示充值按钮，否则不显示）
		Log.i("print", "canPay:" + canPay);
		Log.i("print", "CardTypeCode:" + monthCard.getCardTypeCode());
		// The recharge button shows only when canPay is "Y" and the card type code is "02". In
		// every other case, including an empty code, the button is hidden.
		if (!WarmhomeUtils.isEmpty(canPay) && "Y".equals(canPay)) {
			if (!WarmhomeUtils.isEmpty(monthCard.getCardTypeCode())) {
				// For example, canPay "Y" with code "02" shows the button, while code "01" or
				// canPay "N" reaches a branch that hides the button, its container and divider5.
				if ("02".equals(monthCard.getCardTypeCode())) {
					holder.ll_monthCard_operationButton.setVisibility(View.VISIBLE);
					holder.tv_monthCard_recharge.setVisibility(View.VISIBLE);
					holder.line_common_divider5.setVisibility(View.VISIBLE);
					holder.tv_monthCard_recharge.setOnClickListener((View.OnClickListener) context);
					// The tag is set on each bind, so a recycled button reports the position of
					// the card it now shows.
					holder.tv_monthCard_recharge.setTag(position);
				} else {
					holder.tv_monthCard_recharge.setVisibility(View.GONE);
					holder.ll_monthCard_operationButton.setVisibility(View.GONE);
					holder.line_common_divider5.setVisibility(View.GONE);
				}
			} else {
				holder.tv_monthCard_recharge.setVisibility(View.GONE);
				holder.ll_monthCard_operationButton.setVisibility(View.GONE);
				holder.line_common_divider5.setVisibility(View.GONE);
			}
		} else {
			holder.tv_monthCard_recharge.setVisibility(View.GONE);
			holder.ll_monthCard_operationButton.setVisibility(View.GONE);
			holder.line_common_divider5.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		@Bind(R.id.line_common_divider1)
		View line_common_divider1;
		@Bind(R.id.line_common_divider2)
		View line_common_divider2;
		@Bind(R.id.line_common_divider5)
		View line_common_divider5;
		@Bind(R.id.iv_carInfo_lockState)
		ImageView iv_carInfo_lockState;
		@Bind(R.id.tv_carInfo_lockState)
		TextView tv_carInfo_lockState;
		@Bind(R.id.tv_carInfo_carNumber)
		TextView tv_carInfo_carNumber;
		@Bind(R.id.tv_carInfo_info2)
		TextView tv_carInfo_info2;
		@Bind(R.id.tv_carInfo_carState)
		TextView tv_carInfo_carState;
		@Bind(R.id.tv_monthCard_cardType)
		TextView tv_monthCard_cardType;
		@Bind(R.id.tv_monthCard_periodOfValidity)
		TextView tv_monthCard_periodOfValidity;
		@Bind(R.id.rl_monthCard_relationUser)
		RelativeLayout rl_monthCard_relationUser;
		@Bind(R.id.tv_monthCard_lock)
		TextView tv_monthCard_lock;
		@Bind(R.id.ll_monthCard_operationButton)
		LinearLayout ll_monthCard_operationButton;
		@Bind(R.id.tv_monthCard_recharge)
		TextView tv_monthCard_recharge;
		@Bind(R.id.view_monthCard_line)
		View view_monthCard_line;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
