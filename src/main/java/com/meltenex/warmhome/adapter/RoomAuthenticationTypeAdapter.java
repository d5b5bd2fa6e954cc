/*
 * Renders selectable tabs for room authentication types. Each cell shows a type's value, and a
 * cell whose checked flag is "1" gets a highlighted text color and a colored underline. getView
 * recycles cells through a ButterKnife ViewHolder and restyles the text on every call. After the
 * next layout pass it widens the underline to the measured text width plus a fixed pixel margin.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.model.RoomAuthenticationTypeModel.TypeModel;

import java.util.ArrayList;

public class RoomAuthenticationTypeAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<TypeModel> list=new ArrayList<TypeModel>();
	/**
	 * Pixel margin added to the text width when the underline is sized. It is computed once in the
	 * constructor from 30 dp.
	 */
	private int dp20=0;

	public RoomAuthenticationTypeAdapter(Context context){
		this.mContext=context;
		dp20=DisplayUtil.dip2px(context, 30);
	}
	public void setDatas(ArrayList<TypeModel> list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (null==convertView) {
			// Inflating against the parent without attaching it lets the cell take layout params
			// that suit the parent's type.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_common_toptab, parent,false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		// The size is read as a pixel dimension and applied with the pixel unit, so it is not
		// scaled a second time.
		holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.textNormalSize));
		TypeModel model=list.get(position);
		holder.tv_content.setText(model.getValue());
		// Only the exact string "1" counts as checked, and null or any other value gives the
		// normal text color and an underline in the empty color.
		if ("1".equals(model.getChecked())) {
			holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			holder.iv_line.setBackgroundColor(mContext.getResources().getColor(R.color.juhuangse));
		} else {
			holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.iv_line.setBackgroundColor(mContext.getResources().getColor(R.color.empty));
		}
		final TextView tv=holder.tv_content;
		final ImageView iv=holder.iv_line;
		// Size the underline to the text width once it has been laid out
		ViewTreeObserver vto=tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call so the width is set once, because
				// getWidth only has a real value after layout. The cast needs the underline's
				// parent to be a RelativeLayout. For example, if dp20 is 60, a 200 px wide text
				// gives a 260 px underline.
				tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) iv.getLayoutParams();
				lp.width=tv.getWidth()+dp20;
				iv.setLayoutParams(lp);
			}
			
		});
		
		return convertView;
	}

	class ViewHolder{
		@Bind(R.id.iv_icon)ImageView iv_icon;
		@Bind(R.id.tv_content)TextView tv_content;
		@Bind(R.id.tv_id)TextView tv_id;
		@Bind(R.id.iv_line)ImageView iv_line;
		
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
