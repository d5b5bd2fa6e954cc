/*
 * Renders a product's SKUs as one scrolling page. The row at position 0 is a header with the main
 * picture, name, sale and original price, spec and intro. Every later row is a picture with the
 * height of the screen, and the row at position 1 also shows the image-detail caption. All rows
 * share one inflated layout and switch between its top and middle blocks by visibility, so a
 * recycled view must have both blocks set again. Screen width and height are read once, at
 * construction, and drive picture sizes for all pictures loaded through a single PicLoadTool.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.file.PicLoadTool;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ProductModel;

import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ProductModel.Sku> list;
	private int width;
	private PicLoadTool picLoadTool;
	int height;
	
	public ProductDetailAdapter(Context context) {
		this.mContext = context;
		picLoadTool = new PicLoadTool(mContext);
		// These values are kept for the adapter's lifetime: height becomes the height of every
		// picture, and width is passed to the loader.
		width = WarmhomeUtils.getScreenWidth(mContext);
		height = WarmhomeUtils.getScreenHeight(mContext);
	}
	
	public void setDatas(ArrayList<ProductModel.Sku> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row before setDatas.
		return list == null ? 0 : list.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_productdetail_item, null);
			holder.rl_productDetail_top = (RelativeLayout) convertView.findViewById(R.id.rl_productDetail_top);
			holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
			holder.iv_product1 = (ImageView) convertView.findViewById(R.id.iv_product1);
			holder.tv_productDetail_name = (TextView) convertView.findViewById(R.id.tv_productDetail_name);
			holder.tv_productDetail_salePrice = (TextView) convertView.findViewById(R.id.tv_productDetail_salePrice);
			holder.tv_productDetail_origPrice = (TextView) convertView.findViewById(R.id.tv_productDetail_origPrice);
			holder.tv_productDetail_specName = (TextView) convertView.findViewById(R.id.tv_productDetail_specName);
			holder.tv_productDetail_specValue = (TextView) convertView.findViewById(R.id.tv_productDetail_specValue);
			holder.tv_productDetail_explain = (TextView) convertView.findViewById(R.id.tv_productDetail_explain);
			holder.iv_line3 = (ImageView) convertView.findViewById(R.id.iv_line3);
			
			holder.ll_productDetail_middle = (RelativeLayout) convertView.findViewById(R.id.ll_productDetail_middle);
			holder.iv_product2 = (ImageView) convertView.findViewById(R.id.iv_product2);
			holder.tv_productDetail_imageDetail = (TextView) convertView.findViewById(R.id.tv_productDetail_imageDetail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.rl_more.setVisibility(View.GONE);
		
		ProductModel.Sku mSku = list.get(position);
		String pic = mSku.pic;
		
		// Position 0 shows the header block and hides the middle one, and the other branch does
		// the reverse, so a recycled view always ends up on the right block.
		if (position == 0){
			holder.rl_productDetail_top.setVisibility(View.VISIBLE);
			holder.ll_productDetail_middle.setVisibility(View.GONE);
			if (!WarmhomeUtils.isEmpty(pic)){
				// A new params object makes the header picture match the row width and take the
				// full height of the screen.
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
				holder.iv_product1.setLayoutParams(mLayoutParams);
				picLoadTool.loadImage4List4Activities(pic, "LLG", holder.iv_product1, width, 0);
			}
			
			if (!WarmhomeUtils.isEmpty(mSku.name)){
				holder.tv_productDetail_name.setText(mSku.name);
			}
			
			if (!WarmhomeUtils.isEmpty(mSku.salePrice)){
				holder.tv_productDetail_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(mSku.salePrice));
			}
			
			if (!WarmhomeUtils.isEmpty(mSku.origPrice)){
				holder.tv_productDetail_origPrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(mSku.origPrice));
				// setFlags replaces all paint flags and so clears anti-aliasing, which is why
				// anti-aliasing is turned back on right after the strike-through is set.
				holder.tv_productDetail_origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_productDetail_origPrice.getPaint().setAntiAlias(true);
			}
			
			// The spec label is hidden when spec is empty, and the intro text and its divider line
			// are shown or hidden together.
			if (!WarmhomeUtils.isEmpty(mSku.spec)){
				holder.tv_productDetail_specValue.setText(mSku.spec);
				holder.tv_productDetail_specName.setVisibility(View.VISIBLE);
			} else {
				holder.tv_productDetail_specName.setVisibility(View.GONE);
			}
			
			if (!WarmhomeUtils.isEmpty(mSku.intro)){
				holder.tv_productDetail_explain.setText(mSku.intro);
				holder.tv_productDetail_explain.setVisibility(View.VISIBLE);
				holder.iv_line3.setVisibility(View.VISIBLE);
			} else {
				holder.tv_productDetail_explain.setVisibility(View.GONE);
				holder.iv_line3.setVisibility(View.GONE);
			}
			
		} else {
			holder.rl_productDetail_top.setVisibility(View.GONE);
			holder.ll_productDetail_middle.setVisibility(View.VISIBLE);
			// Only the first picture row, position 1, carries the image-detail caption, so the
			// caption heads the gallery once.
			if (position == 1){
				holder.tv_productDetail_imageDetail.setVisibility(View.VISIBLE);
			} else {
				holder.tv_productDetail_imageDetail.setVisibility(View.GONE);
			}
			if (!WarmhomeUtils.isEmpty(pic)){
				// Here the existing params are edited, which assumes iv_product2's parent in
				// layout_productdetail_item is a RelativeLayout. The picture gets the full height
				// of the screen, as the header picture does.
				RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) holder.iv_product2.getLayoutParams();
				mLayoutParams.height = height;
				mLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				holder.iv_product2.setLayoutParams(mLayoutParams);
				picLoadTool.loadImage4List4Activities(pic, "LLG", holder.iv_product2, width, 0);
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		RelativeLayout rl_productDetail_top, rl_more;
		TextView tv_productDetail_name, tv_productDetail_salePrice, tv_productDetail_origPrice, tv_productDetail_explain, tv_productDetail_specName, tv_productDetail_specValue, tv_productDetail_imageDetail;
		ImageView iv_line3;
		ImageView iv_product1, iv_product2;
		RelativeLayout ll_productDetail_middle;
	}
}
