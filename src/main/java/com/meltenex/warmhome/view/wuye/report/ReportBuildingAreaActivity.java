/*
 * Lets the user choose between two location rows for a report and relays the location picked on
 * the next screen back to this screen's caller. Each row opens BuildingAndAreaSelectActivity with
 * request code 1 and a TypeFlag of 1 or 2. When that screen answers with data, its type, value and
 * detail extras are copied into a fresh intent, returned with result code 1, and this screen
 * finishes. A restored instance skips setup and calls startMain instead.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

/**
 * 报事-选择楼栋或区域
 */
public class ReportBuildingAreaActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = ReportBuildingAreaActivity.class.getSimpleName();
	private Context context;
	private Intent intent;

	private RelativeLayout rl_buildingArea_building;
	private RelativeLayout rl_buildingArea_area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_buildingarea);
		super.onCreate(savedInstanceState);
		// When recreated from saved state, initView never runs, so context and the click listeners
		// stay unset and startMain takes over.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
		}
	}

	/**
	 * 加载布局-注册控件事件
	 */
	private void initView() {
		context = this;

		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_selectBuildingAndArea));

		rl_buildingArea_building = (RelativeLayout) findViewById(R.id.rl_buildingArea_building);
		rl_buildingArea_area = (RelativeLayout) findViewById(R.id.rl_buildingArea_area);

		rl_buildingArea_building.setOnClickListener(this);
		rl_buildingArea_area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_buildingArea_building:
			// TypeFlag 1 marks the building row and 2 the area row. Both rows use request code 1,
			// so the returned "type" extra is what tells the choices apart.
			intent = new Intent(context, BuildingAndAreaSelectActivity.class);
			intent.putExtra("TypeFlag", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_buildingArea_area:
			intent = new Intent(context, BuildingAndAreaSelectActivity.class);
			intent.putExtra("TypeFlag", 2);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with non-null data is handled, and the result code is not checked. A
		// selection closed without data leaves this screen open.
		if (data != null) {
			if (requestCode == 1) {
				String value = data.getStringExtra("value");
				String type = data.getStringExtra("type");
				String detail = data.getStringExtra("detail");
				LogUtil.i(TAG, "报事地址选择：value=" + value + ",type=" + type + ",detail=" + detail);
				intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("value", value);
				intent.putExtra("detail", detail);
				// The extras are passed through unchanged, so any extra the selection screen did
				// not set arrives at the caller as null.
				setResult(1, intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
