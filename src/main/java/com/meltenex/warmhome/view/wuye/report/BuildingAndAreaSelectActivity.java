/*
 * Lets the user pick a building, then optionally one of its units, or else an area, from a single
 * server response, and hands the choice back through setResult. initView reads the TypeFlag extra
 * and wires the views, then calls getServerData. requestHandler stores buildingList1 and areaList
 * and shows the list that matches typeFlag. Typing runs searchData, which builds filtered copies.
 * onItemClick reads the full or the filtered list, chosen by isSearch, and either drops to the
 * unit level (levelFlag 2) or finishes with value, type and detail extras. The back icon and the
 * back key return from the unit level to the building level instead of closing.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.BuildingAreaSelectAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.BuildingAreaSelectParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报事-楼栋和面积的选择Activity
 */
public class BuildingAndAreaSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	protected ImageView back;
	protected TextView title;

	private Context context;
	private LinearLayout ll_buildingAreaSelect;
	private EditText et_buildingAreaSelect_search;
	private GridView gv_buildingAreaSelect;
	private BuildingAreaSelectAdapter buildingAreaSelectAdapter;
	/**
	 * buildingList1 and areaList come straight from the response, and buildingList2 holds the
	 * units of the building last tapped. The Search lists are filtered copies that are cleared and
	 * reused on each keystroke, not reallocated.
	 */
	private ArrayList<HashMap<String, Object>> buildingList1, buildingList2,
			buildingListSearch1, buildingListSearch2, areaList, areaListSearch;// 返回的楼栋数据列表
	private HashMap<String, Object> data = null;
	/**
	 * Decides which list onItemClick indexes, so it must agree with the list the adapter is
	 * currently showing, or a tap picks the wrong item.
	 */
	private boolean isSearch = false;// 判断是否用搜索框进行过搜索
	/**
	 * Set from the TypeFlag extra: 1 means buildings and units, 2 means areas. Any other value
	 * leaves the title unchanged, and the handler then fills no list.
	 */
	private int typeFlag = 0;// 传递界面的请求楼栋列表还是面积列表
	/**
	 * 1 is the building level and 2 the unit level. It only changes behaviour while typeFlag is 1;
	 * for areas it stays 0 and is passed to the adapter as such.
	 */
	private int levelFlag = 0;// 传递界面的请求楼栋和单元列表
	private int pos = 0;
	private RelativeLayout rl_notData;// 暂无数据的提示界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_buildingarea_select);
		super.onCreate(savedInstanceState);
		// When restored from saved state, startMain runs instead of initView, so none of the
		// selection state here is rebuilt.
		if (savedInstanceState != null) {
			startMain();
		} else {

			initView();
		}
	}

	private void initView() {
		context = this;
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		typeFlag = getIntent().getIntExtra("TypeFlag", 0);// 得到界面请求的是楼栋还是面积列表  1代表楼栋、2代表面积
		if (typeFlag == 1) {
			title.setText(WarmhomeUtils.getResourcesString(context,
					R.string.report_text_selectBuilding));
			// A building selection always starts at the building level.
			levelFlag = 1;
		} else if (typeFlag == 2) {
			title.setText(WarmhomeUtils.getResourcesString(context,
					R.string.report_text_selectArea));
		}

		ll_buildingAreaSelect = (LinearLayout) findViewById(R.id.ll_buildingAreaSelect);
		et_buildingAreaSelect_search = (EditText) findViewById(R.id.et_buildingAreaSelect_search);
		// The watcher is attached before any data exists; searchData checks each list for null, so
		// typing before the response changes no list.
		et_buildingAreaSelect_search.addTextChangedListener(myWatcher);
		gv_buildingAreaSelect = (GridView) findViewById(R.id.gv_buildingAreaSelect);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		// The no-data panel stays shown until a successful response hides it.
		rl_notData.setVisibility(View.VISIBLE);

		gv_buildingAreaSelect.setOnItemClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rules as onKeyDown: close at the building level, or step back from the unit
				// level.
				if (typeFlag == 1) {
					if(levelFlag == 1){
						finish();
					}else{
						typeFlag = 1;
						levelFlag = 1;
						isSearch = false;
						// Clearing the box goes through myWatcher, and searchData with empty text
						// and levelFlag already 1 puts buildingList1 back in the adapter. This is
						// what actually swaps the grid back from units to buildings.
						et_buildingAreaSelect_search.setText("");
						title.setText(WarmhomeUtils.getResourcesString(
								context, R.string.report_text_selectBuilding));
					}
				} else {
					finish();
				}
			}
		});

		// The adapter has to exist before the request, because requestHandler fills it.
		buildingAreaSelectAdapter = new BuildingAreaSelectAdapter(context);
		gv_buildingAreaSelect.setAdapter(buildingAreaSelectAdapter);
		getServerData();
	}

	/**
	 * 获取小区楼栋和面积数据
	 */
	private void getServerData() {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		// The dialog cannot be dismissed by the user; requestHandler closes it at the end of every
		// branch.
		WarmhomeUtils.setCancelable(false);
		// No parameters are sent. BuildingAreaSelectParser's result reaches requestHandler as a
		// Map in msg.obj.
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportAddressList,
				null, new BuildingAreaSelectParser(), requestHandler, context);
	}

	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// Four outcomes: a null or empty map toasts a generic failure; a nonzero error toasts
			// errorMessage; empty datas shows the no-data panel; otherwise the list for typeFlag
			// is shown.
			if (rMap != null && rMap.size() > 0) {
				// The map must carry an Integer under error, because the cast unboxes it.
				int error = (int) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					rl_notData.setVisibility(View.GONE);
					ll_buildingAreaSelect.setVisibility(View.VISIBLE);
					data = (HashMap<String, Object>) rMap.get("datas");
					if (data != null && data.size() > 0) {

						// Both lists are kept whatever typeFlag is, but only the matching one
						// reaches the adapter.
						buildingList1 = (ArrayList<HashMap<String, Object>>) data
								.get("buildingList");
						areaList = (ArrayList<HashMap<String, Object>>) data
								.get("areaList");
						if (typeFlag == 1) {
							if (buildingList1 != null && buildingList1.size() > 0) {
								// levelFlag is 1 here, because initView set it for typeFlag 1.
								buildingAreaSelectAdapter.setDatas(
										buildingList1, typeFlag, levelFlag);
								buildingAreaSelectAdapter
										.notifyDataSetChanged();
							} else {
								rl_notData.setVisibility(View.VISIBLE);
								ll_buildingAreaSelect.setVisibility(View.GONE);
								Log.i("mj", "buildingList1为null");
							}
						} else if (typeFlag == 2) {
							if (areaList != null && areaList.size() > 0) {
								buildingAreaSelectAdapter.setDatas(areaList,
										typeFlag, levelFlag);
								buildingAreaSelectAdapter.notifyDataSetChanged();
							} else {
								rl_notData.setVisibility(View.VISIBLE);
								ll_buildingAreaSelect.setVisibility(View.GONE);
							}
						}
					} else {
						rl_notData.setVisibility(View.VISIBLE);
						ll_buildingAreaSelect.setVisibility(View.GONE);
						Log.i("mj", "data为null");
					}
				} else {
					rl_notData.setVisibility(View.VISIBLE);
					ll_buildingAreaSelect.setVisibility(View.GONE);
					WarmhomeUtils.toast(context, errorMessage);
				}
			} else {
				rl_notData.setVisibility(View.VISIBLE);
				ll_buildingAreaSelect.setVisibility(View.GONE);
				WarmhomeUtils
						.toast(context, WarmhomeUtils.getResourcesString(
								context,
								R.string.string_text_toast_failRequest));
			}
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * 通过搜索到的内容进行查询
	 */
	private void searchData() {
		// Matching uses String.contains, so it is a case-sensitive substring test. For example,
		// text "3" keeps both "A3" and "B13". Every item needs a String under the name key being
		// tested.
		String content = et_buildingAreaSelect_search.getText().toString();
		if (typeFlag == 1) {
			if(levelFlag == 1){
				if (buildingList1 != null) {
					// Empty text shows the full list again and clears isSearch, undoing the true
					// that onTextChanged just set.
					if (content != null && !"".equals(content)) {
						if(buildingListSearch1 != null){
							buildingListSearch1.clear();
						}else{
							buildingListSearch1 = new ArrayList<HashMap<String,Object>>();
						}
						for(HashMap<String, Object> building:buildingList1){
							String buildingName = (String)building.get("buildingName");
							if(buildingName.contains(content)){
								buildingListSearch1.add(building);
							}
						}
						// onItemClick indexes this same filtered list while isSearch is true, so
						// grid positions line up with list entries.
						buildingAreaSelectAdapter.update(buildingListSearch1,
								typeFlag,levelFlag);
					} else {
						if (buildingAreaSelectAdapter != null) {
							isSearch = false;
							buildingAreaSelectAdapter.update(buildingList1, typeFlag,levelFlag);
						}
					}
				}
			} else if (levelFlag == 2) {
				if (buildingList2 != null) {
					if (content != null && !"".equals(content)) {
						if(buildingListSearch2 != null){
							buildingListSearch2.clear();
						}else{
							buildingListSearch2 = new ArrayList<HashMap<String,Object>>();
						}
						// At the unit level, entries are matched on unitName instead of
						// buildingName.
						for(HashMap<String, Object> building:buildingList2){
							String unitName = (String)building.get("unitName");
							if(unitName.contains(content)){
								buildingListSearch2.add(building);
							}
						}
						buildingAreaSelectAdapter.update(buildingListSearch2,
								typeFlag,levelFlag);
					} else {
						if (buildingAreaSelectAdapter != null) {
							isSearch = false;
							buildingAreaSelectAdapter.update(buildingList2, typeFlag,levelFlag);
						}
					}
				}
			}
		} else if (typeFlag == 2) {
			if (areaList != null) {
				if (content != null && !"".equals(content)) {
					if(areaListSearch != null){
						areaListSearch.clear();
					}else{
						areaListSearch = new ArrayList<HashMap<String, Object>>();
					}
					// Areas are matched on areaName.
					for(HashMap<String, Object> area:areaList){
						String areaName = (String)area.get("areaName");
						if(areaName.contains(content)){
							areaListSearch.add(area);
						}
					}
					buildingAreaSelectAdapter.update(areaListSearch, typeFlag,levelFlag);
				} else {
					if (buildingAreaSelectAdapter != null) {
						isSearch = false;
						buildingAreaSelectAdapter.update(areaList, typeFlag,levelFlag);
					}
				}
			}
		}
	}

	/**
	 * 搜索框输入内容监听
	 */
	TextWatcher myWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// isSearch is set before filtering; searchData resets it when the text is empty.
			// Programmatic setText("") calls also arrive here.
			isSearch = true;
			searchData();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is resolved against a list chosen by typeFlag, levelFlag and isSearch,
		// mirroring what searchData last gave the adapter.
		if (typeFlag == 1) {
			if(levelFlag == 1){
				if(!isSearch){
					if (buildingList1 != null && buildingList1.size() > 0) {
						HashMap<String, Object> map = buildingList1.get(position);
						if (map != null) {
							pos = position;
							// A building with a non-empty unitList opens its units. For example,
							// three units fill the grid with three entries and the title switches
							// to the unit prompt. A building without units is returned directly as
							// a buildingId.
							if (!WarmhomeUtils.isEmpty(map.get("unitList"))) {
								if (buildingList2 == null) {
									buildingList2 = new ArrayList<HashMap<String, Object>>();
								} else {
									buildingList2.clear();
								}
								// Units are copied into buildingList2, so later clear() calls
								// leave the building's own unitList intact.
								buildingList2.addAll((ArrayList<HashMap<String, Object>>) map.get("unitList"));
								if (buildingAreaSelectAdapter != null) {
									// levelFlag must change before setText(""), so that the
									// watcher's searchData refreshes buildingList2 rather than
									// buildingList1.
									levelFlag = 2;
									isSearch = false;
									buildingAreaSelectAdapter.update(buildingList2,
											typeFlag,levelFlag);
									et_buildingAreaSelect_search.setText("");
									title.setText(WarmhomeUtils.getResourcesString(
											context, R.string.string_report_selectUnit));
								}
							} else {
								Intent intent = new Intent();
								// The result carries the chosen id in value, which kind of id it
								// is in type, and a display name in detail.
								intent.putExtra("value", (String) map.get("buildingId"));
								intent.putExtra("type", "buildingId");
								intent.putExtra("detail", (String) map.get("buildingName"));
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						}
					}
				} else{
					// Same handling as above, but indexed into the filtered buildings, because the
					// grid shows buildingListSearch1 while isSearch is true.
					if (buildingListSearch1 != null && buildingListSearch1.size() > 0) {
						HashMap<String, Object> map = buildingListSearch1.get(position);
						if (map != null) {
							pos = position;
							if (!WarmhomeUtils.isEmpty(map.get("unitList"))) {
								if (buildingList2 == null) {
									buildingList2 = new ArrayList<HashMap<String, Object>>();
								} else {
									buildingList2.clear();
								}
								buildingList2.addAll((ArrayList<HashMap<String, Object>>) map.get("unitList"));
								if (buildingAreaSelectAdapter != null) {
									levelFlag = 2;
									isSearch = false;
									buildingAreaSelectAdapter.update(buildingList2,
											typeFlag,levelFlag);
									et_buildingAreaSelect_search.setText("");
									title.setText(WarmhomeUtils.getResourcesString(
											context, R.string.string_report_selectUnit));
								}
							} else {
								Intent intent = new Intent();
								intent.putExtra("value", (String) map.get("buildingId"));
								intent.putExtra("type", "buildingId");
								intent.putExtra("detail", (String) map.get("buildingName"));
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						}
					}
				}
			} else if(levelFlag == 2){
				if(!isSearch){
					// At the unit level a tap always finishes, returning the unit with type
					// unitId.
					if (buildingList2 != null && buildingList2.size() >= 1) {
						HashMap<String, Object> map = buildingList2.get(position);
						if(map != null){
							Intent intent = new Intent();
							intent.putExtra("type", "unitId");
							intent.putExtra("value", (String) map.get("unitId"));
							intent.putExtra("detail", (String) map.get("unitName"));
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				} else{
					if (buildingListSearch2 != null && buildingListSearch2.size() >= 1) {
						HashMap<String, Object> map = buildingListSearch2.get(position);
						if(map != null){
							Intent intent = new Intent();
							intent.putExtra("type", "unitId");
							intent.putExtra("value", (String) map.get("unitId"));
							intent.putExtra("detail", (String) map.get("unitName"));
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				}
			
			}
		} else if (typeFlag == 2) {
			// Areas have no deeper level, so any tap returns the area straight away.
			if (!isSearch) {
				if (areaList != null && areaList.size() >= 1) {
					HashMap<String, Object> map = areaList.get(position);
					if (map != null) {
						Intent intent = new Intent();
						intent.putExtra("value", (String) map.get("areaId"));
						intent.putExtra("type", "areaId");
						intent.putExtra("detail", (String) map.get("areaName"));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			} else {
				if (areaListSearch != null && areaListSearch.size() >= 1) {
					HashMap<String, Object> map = areaListSearch.get(position);
					if (map != null) {
						Intent intent = new Intent();
						intent.putExtra("value", (String) map.get("areaId"));
						intent.putExtra("type", "areaId");
						intent.putExtra("detail", (String) map.get("areaName"));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (typeFlag == 1) {
				if(levelFlag == 1){
					finish();
				}else{
					typeFlag = 1;
					levelFlag = 1;
					isSearch = false;
					et_buildingAreaSelect_search.setText("");
					title.setText(WarmhomeUtils.getResourcesString(
							context, R.string.report_text_selectBuilding));
				}
			} else {
				finish();
			}
			// Returning true stops the default back handling from also closing the screen when
			// stepping back to buildings.
			return true;
		}
		// Only back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
