/*
 * Shows the text read from a QR code, passed in the "content" extra, under a fixed title.
 */
package com.meltenex.warmhome.view.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

public class ShowQRCodeContentActivity extends BaseActivity {
	private Context context;
	private String content;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_showqrcodecontent);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = this;

			initView();
		}
	}

	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_QRcodeResult));

		// A missing extra gives null, which the TextView shows as empty text.
		content = getIntent().getStringExtra("content");

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(content);
	}
}
