/*
 * Shows a grid or list of clickable thumbnails drawn from one of three data sources: a list of
 * string maps, a PicModel array, or a PictureCommonModel list. A setDatas call stores the chosen
 * source together with a dataType tag. getCount and getView branch on that tag and read only the
 * matching source. Each cell's ImageView is sized to the width and height given at construction,
 * and its small-picture URL is URL-decoded before being handed to PictureShowUtils for display.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.PictureShowUtils;
import com.meltenex.warmhome.model.PicModel;
import com.meltenex.warmhome.model.PictureCommonModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class PictureAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Both sizes stay WRAP_CONTENT when the one-argument constructor is used, and that value is
	 * passed to PictureShowUtils as well as to the layout params.
	 */
	private int mWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
	private int mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Stays 0 until a setter runs, so getCount returns 0 and getView loads nothing.
	 */
	private int dataType = 0;
	
	public static int DATATYPE_1 = 1;//对应的显示为集合[ArrayList<HashMap<String,Object>>]
	public static int DATATYPE_2 = 2;//对应的显示为对象数组[PicModel[]]
	public static int DATATYPE_3 = 3;//对应的显示为集合[ArrayList<PictureCommonModel>]
	
	private ArrayList<HashMap<String, Object>> mapDatas;
	private PicModel[] modelArrayDatas;
	private ArrayList<PictureCommonModel> commonModelDatas;
	
	
	public PictureAdapter(Context context, int width, int height){
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
	}
	
	public PictureAdapter(Context context){
		this.mContext = context;
	}
	
	
	/**
	 * The dataType argument must be 1 here (2 for setDatas2, 3 for setDatas3), because getCount
	 * and getView compare against the literals 1, 2 and 3 and read only the matching field. No
	 * setter calls notifyDataSetChanged, so a change made after the list is shown appears only
	 * once the caller notifies the adapter.
	 */
	public void setDatas1(int dataType, ArrayList<HashMap<String, Object>> mapDatas){
		this.dataType = dataType;
		this.mapDatas = mapDatas;
	}
	
	
	public void setDatas2(int dataType, PicModel[] modelArrayDatas){
		this.dataType = dataType;
		this.modelArrayDatas = modelArrayDatas;
	}
	
	
	public void setDatas3(int dataType, ArrayList<PictureCommonModel> commonModelDatas){
		this.dataType = dataType;
		this.commonModelDatas = commonModelDatas;
	}
	
	
	
	@Override
	public int getCount() {
		int val = 0;
		if (dataType == 1){
			if (mapDatas != null){
				val = mapDatas.size();
			}
		}else if (dataType == 2){
			if (modelArrayDatas != null){
				val = modelArrayDatas.length;
			}
		}else if (dataType == 3){
			if (commonModelDatas != null){
				val = commonModelDatas.size();
			}
		}
		return val;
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
		ViewHolder holder =null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_picture, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			// The cast assumes iv_pic's parent in layout_common_picture is a LinearLayout. The
			// size is applied only when a cell is first inflated, because recycled cells keep it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
			params.width = mWidth;
			params.height = mHeight;
			holder.iv_pic.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each stored URL is decoded as UTF-8 before display, so a%20b.jpg becomes a b.jpg. The
		// checked exception cannot occur for UTF-8 but still has to be caught.
		try {
			if (dataType == 1){
				String smallPicUrl = URLDecoder.decode(mapDatas.get(position).get("smallPicUrl").toString(), "utf-8");
				PictureShowUtils.showCanClickPicture(mContext, holder.iv_pic, mWidth, mHeight, smallPicUrl);
			}else if (dataType == 2){
				String smallPicUrl = URLDecoder.decode(modelArrayDatas[position].getSmallPicUrl(), "utf-8");
				PictureShowUtils.showCanClickPicture(mContext, holder.iv_pic, mWidth, mHeight, smallPicUrl);
			}else if (dataType == 3){
				String smallPicUrl = URLDecoder.decode(commonModelDatas.get(position).getSmallPicUrl(), "utf-8");
				PictureShowUtils.showCanClickPicture(mContext, holder.iv_pic, mWidth, mHeight, smallPicUrl);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView iv_pic;
	}
}
