/*
 * Renders the accounts of one house as rows showing the account name, a check-type label and a
 * certificate status. Status "01" or "03" shows passed, "04" shows not passed, and any other
 * value, null included, shows waiting for review. Only waiting rows show the iv_j image and get a
 * click that opens the check screen with the row's checkId and request code 10091.
 */
package com.meltenex.warmhome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.usercenter.MyUserInHouserCheckActivity;

import java.util.HashMap;
import java.util.List;

public class MyUsersInHouseAdapter2 extends BaseAdapter {
	Context mContext;
	/**
	 * Each map is read by the keys "userAccount", "checkType", "certificateStatus" and "checkId".
	 * MyUsersInHouseAdapter supplies this list from a house's "data" entry.
	 */
	List<HashMap<String, String>> accountList;

	public MyUsersInHouseAdapter2(Context pContext) {
		this.mContext = pContext;
	}

	public void setDatas(List<HashMap<String, String>> pAccountList) {
		this.accountList = pAccountList;
	}

	@Override
	public int getCount() {
		return null == accountList ? 0 : accountList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_user_in_house_main2, null);
			holder.userAccount = (TextView) convertView
					.findViewById(R.id.userAccount);
			holder.tv_checkType = (TextView) convertView
					.findViewById(R.id.tv_checkType);
			holder.tv_certificateStatus = (TextView) convertView
					.findViewById(R.id.tv_certificateStatus);
			holder.ll_myaccountList = (LinearLayout) convertView
					.findViewById(R.id.ll_myaccountList);
			holder.iv_j = (ImageView) convertView.findViewById(R.id.iv_j);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.userAccount.setText(accountList.get(position).get("userAccount"));
		String checkType = accountList.get(position).get("checkType");
		// The literal comes first in each comparison, so a null checkType falls through to the
		// last label without throwing: "01" gives user4, "02" gives user2, and anything else gives
		// user3.
		if ("01".equals(checkType)) {
			holder.tv_checkType.setText(WarmhomeUtils.getResourcesString(mContext,
					R.string.string_houseAccount_user4));
		} else if ("02".equals(checkType)) {
			holder.tv_checkType.setText(WarmhomeUtils.getResourcesString(mContext,
					R.string.string_houseAccount_user2));
		} else {
			holder.tv_checkType.setText(WarmhomeUtils.getResourcesString(mContext,
					R.string.string_houseAccount_user3));
		}
		String certificateStatus = accountList.get(position).get(
				"certificateStatus");
		// "01" and "03" are treated the same way: white background, grey text and the image
		// hidden.
		if ("01".equals(certificateStatus) || "03".equals(certificateStatus)) {
			holder.iv_j.setVisibility(View.GONE);
			holder.ll_myaccountList.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holder.tv_certificateStatus.setText(WarmhomeUtils.getResourcesString(
					mContext, R.string.string_houseAccount_passed));
			holder.tv_certificateStatus.setTextColor(mContext.getResources()
					.getColor(R.color.textColorGray));
		} else if ("04".equals(certificateStatus)) {
			holder.iv_j.setVisibility(View.GONE);
			holder.ll_myaccountList.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holder.tv_certificateStatus.setText(WarmhomeUtils.getResourcesString(
					mContext, R.string.string_houseAccount_unpass));
			holder.tv_certificateStatus.setTextColor(mContext.getResources()
					.getColor(R.color.textColorGray));
		} else {
			// The final branch also catches a null or unknown status, so such rows are shown as
			// waiting for review and can be opened.
			holder.iv_j.setVisibility(View.VISIBLE);
			holder.tv_certificateStatus.setText(WarmhomeUtils.getResourcesString(
					mContext, R.string.string_houseAccount_waitExamine));
			holder.tv_certificateStatus.setTextColor(mContext.getResources()
					.getColor(R.color.juhuangse));
			holder.ll_myaccountList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(mContext,
							MyUserInHouserCheckActivity.class);
					// position is captured when the row is bound, so the click sends the checkId
					// of the row as it was when drawn.
					it.putExtra("checkId", accountList.get(position).get(
							"checkId"));
					((Activity) mContext).startActivityForResult(it, 10091);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView userAccount;
		TextView tv_checkType;
		TextView tv_certificateStatus;
		LinearLayout ll_myaccountList;
		ImageView iv_j;
	}
}
