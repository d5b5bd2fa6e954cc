/*
 * Click listener that opens BigPicActivity2 and passes the stored big-picture URL as the "path"
 * extra, so a tapped thumbnail shows its full image.
 */
package com.meltenex.warmhome.common.module.myinterface;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meltenex.warmhome.view.common.BigPicActivity2;

/**
 * 点击事件——点击显示大图
 * 
 * 
 */
public class SmallPicOnClickListener implements View.OnClickListener {
	Context context;
	String bigPicUrl;

	public SmallPicOnClickListener(Context context, String bigPicUrl) {
		this.context = context;
		this.bigPicUrl = bigPicUrl;
	}

	@Override
	public void onClick(View arg0) {
		Intent it = new Intent(context, BigPicActivity2.class);
		it.putExtra("path", bigPicUrl);
		context.startActivity(it);
	}
}
