/*
 * Shows a paged list of community news under a row of category tabs. On first creation it posts a
 * request for dictionary type "10017" along with the stored version. dicRequestHandler saves any
 * newer dictionary and its version, builds the tabs from the local database, then asks for page 1.
 * requestHandler replaces or extends jxList depending on isRefresh, which header refresh, footer
 * refresh and tab taps set before each request. A tapped row opens the detail screen, and on
 * return that row's hit count is raised by one.
 */
package com.meltenex.warmhome.view.wuye.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.NewTopAdapter;
import com.meltenex.warmhome.adapter.NewsListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.DicServicesImpl;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.DicModel;
import com.meltenex.warmhome.parser.impl.DicListParser;
import com.meltenex.warmhome.parser.impl.NewsListParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻模块列表界面
 *
 */
public class NewsListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/** 调试标记 **/
	private final String TAG = getClass().getSimpleName();

	private Context context;

	/**
	 * 字典数据请求返回后执行操作
	 */
	Handler dicRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the loading dialog opened by requestType.
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (null != rMap) { // 请求成功
				int isNew = (Integer) rMap.get("isNew");
				// An isNew of 1 means the server sent a newer dictionary than the version that was
				// posted.
				if (isNew == 1) { // 判断版本是否最新
					@SuppressWarnings("unchecked")
					ArrayList<DicModel> dicList = (ArrayList<DicModel>) rMap.get("dicList");
					dicServices.saveDicList(context, "warmhome_01.db", null, 3, dicList, "10017", WarmhomeContants.userInfo.getCommunityId());
					// Saving the version after the rows means the next launch posts this version.
					saveDicVersion("10017", String.valueOf(rMap.get("versionNo")));
				}
				// Runs whether or not the dictionary changed, so an unchanged version still builds
				// the tabs from rows saved earlier.
				loadFromLocal();
				WarmhomeUtils.setViewGroupHeight(news_main_listView, NewsListActivity.this);
				requestNewsList(0);
			} else {
				WarmhomeUtils.cancelDialog();
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};

	/** 网络请求后台返回后执行操作类 **/
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 取出map集合中的数据
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (null != rMap) {

				int matchTotal = (Integer) rMap.get("matchTotal");
				// Kept as the upper bound that onFooterRefresh checks before asking for another
				// page.
				totalPage = (Integer) rMap.get("totalPage");

				// 有新闻
				if (matchTotal > 0) {
					rl_nodata.setVisibility(View.GONE);
					mPullToRefreshView.setPULLUPABLE(true);
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> newsList = (ArrayList<HashMap<String, String>>) rMap.get("data");
					// 刷新
					if (isRefresh) {
						// A refresh replaces the rows and resets pageIndex to 1, so the next
						// footer load asks for page 2.
						jxList = newsList;
						pageIndex = 1;
						newsListAdapter.setDatas(newsList);
					} else {
						// Appending depends on jxList having been set by an earlier successful
						// refresh.
						jxList.addAll(newsList);
					}
					newsListAdapter.notifyDataSetChanged();

				} else {
					// 当前分类没有新闻
					if (isRefresh) {
						// jxList stays null until a page with news has arrived.
						if (null != jxList) {
							jxList.clear();
						}
						rl_nodata.setVisibility(View.VISIBLE);
						newsListAdapter.notifyDataSetChanged();
					}
				}

			} else {
				// 网络访问失败
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				if (!isRefresh) {
					// The footer request already pre-incremented pageIndex, so a failure rolls it
					// back: for example, with pageIndex 2 the request for page 3 fails and
					// pageIndex returns to 2.
					pageIndex--;
				} else {
					rl_nodata.setVisibility(View.VISIBLE);
				}
			}

			// Both indicators are completed whichever gesture started the request.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();

		}
	};

	private DicServicesImpl dicServices; // 字典数据库操作类
	private ArrayList<DicModel> list; // 字典中读出来的List

	private GridView gd_type; // 分类
	private ListView news_main_listView; // 新闻列表

	private PullToRefreshView mPullToRefreshView; // 刷新
	private RelativeLayout rl_nodata; // 没有新闻时显示
	private NewTopAdapter newTopAdapter;
	private NewsListAdapter newsListAdapter; // 新闻列表适配器

	/**
	 * True puts the next response into replace mode; false makes it append.
	 */
	private boolean isRefresh = true;
	/**
	 * Number of the last page loaded.
	 */
	private int pageIndex = 1;
	/**
	 * Only the value "01" allows footer paging.
	 */
	private String region = "01"; // 区域
	private String sortCode; // 模块code
	private int totalPage; // 总页数
	/**
	 * Index of the checked tab. It starts at 0 to match the entry loadFromLocal prepends with
	 * checked "1".
	 */
	private int position = 0; // 当前选中的分类
	/**
	 * Row last opened; onActivityResult updates this index in jxList.
	 */
	private int listPosition = 0; // 当前选中的子项
	private ArrayList<HashMap<String, String>> jxList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 配置标题栏
		type = 1;
		super.setContentView(R.layout.activity_news_list);
		super.onCreate(savedInstanceState);
		// When the activity is rebuilt from saved state, it hands off to startMain and loads
		// nothing here.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
			requestType();
		}
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {

		context = this;
		WarmhomeApp.getInstance().addActivity(NewsListActivity.this);
		// 标题
		title.setText(getIntent().getStringExtra("title"));
		// 刷新控件
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.news_PullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setShowTimeGone(false);
		// 分类
		gd_type = (GridView) findViewById(R.id.gd_type);
		// 新闻列表
		news_main_listView = (ListView) findViewById(R.id.news_main_listView);
		// 初始化数据库
		dicServices = new DicServicesImpl();
		// 新闻列表适配器
		newsListAdapter = new NewsListAdapter(NewsListActivity.this);
		news_main_listView.setAdapter(newsListAdapter);
		// 无新闻
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
		// 设置显示新闻内容
		news_main_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 传值
				Bitmap bitmap = null;
				// If the row image is missing or is not a BitmapDrawable, the cast throws and the
				// click is dropped without opening the detail screen.
				try {
					bitmap = ((BitmapDrawable) (((ImageView) view.findViewById(R.id.picUrl)).getDrawable())).getBitmap();
					bitmap = WarmhomeUtils.scaleDownBitmap(bitmap, 60, context); // 对bitmap进行压缩

				} catch (Exception e) {
					LogUtil.w(TAG, TAG + ":图片为空");
					return;
				}

				Intent intent = new Intent(context, NewsDetailActivity.class);
				// Each extra is read from the row's own TextViews, not from jxList.
				intent.putExtra("communityNewsId", ((TextView) view.findViewById(R.id.communityNewsId)).getText().toString());
				intent.putExtra("url", ((TextView) view.findViewById(R.id.url)).getText().toString());
				intent.putExtra("praise", ((TextView) view.findViewById(R.id.praise)).getText().toString());
				intent.putExtra("isPraise", ((TextView) view.findViewById(R.id.isPraise)).getText().toString());
				intent.putExtra("isFavourite", ((TextView) view.findViewById(R.id.isFavourite)).getText().toString());
				intent.putExtra("title", ((TextView) view.findViewById(R.id.title)).getText().toString());
				intent.putExtra("summary", ((TextView) view.findViewById(R.id.summary)).getText().toString());
				intent.putExtra("bitmap", bitmap);
				startActivityForResult(intent, 0);

				// Recorded so onActivityResult knows which row to update.
				listPosition = position;
			}
		});
	}

	/**
	 * 请求字典数据
	 */
	private void requestType() {
		SharedPreferences infos = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		// Same key that saveDicVersion writes: "dic_10017_" followed by the community id.
		String versionNo = infos.getString("dic_" + "10017" + "_" + WarmhomeContants.userInfo.getCommunityId(), "");
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("dataType", "10017");
		// Nothing is stored on a first run, and a version is sent only when isStringRule accepts
		// it.
		if (WarmhomeUtils.isStringRule(versionNo)) {
			pMap.put("versionNo", versionNo);
		}
		HttpRequestUtils.postRequest(WarmhomeContants.updateDicList, pMap, new DicListParser(), dicRequestHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * 请求新闻列表数据
	 */
	private void requestNewsList(int type) {

		HashMap<String, String> pMap = new HashMap<String, String>();
		// Type 0 asks for page 1 without touching pageIndex. The handler resets it on success.
		if (type == 0) {
			pMap.put("pageIndex", "1");
		} else {
			// Any other type pre-increments pageIndex, so it already holds the page being
			// requested.
			pMap.put("pageIndex", "" + (++pageIndex));
		}
		pMap.put("region", region);
		pMap.put("sortCode", sortCode);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.findCommunityNewsList, pMap, new NewsListParser(), requestHandler, context);
	}

	/**
	 * 读取本地数据
	 */
	private void loadFromLocal() {
		// A new tab adapter is created each time the local dictionary is loaded.
		newTopAdapter = new NewTopAdapter(context);
		gd_type.setAdapter(newTopAdapter);
		list = dicServices.loadFromLocal(this, "warmhome_01.db", null, 3, "10017", null, WarmhomeContants.userInfo.getCommunityId());
		
		// A leading entry with an empty code is checked by default. It shifts every dictionary row
		// one index to the right.
		DicModel model = new DicModel();
		model.setCode("");
		model.setValue(WarmhomeUtils.getResourcesString(context, R.string.string_notice_choiceness));
		model.setChecked("1");
		
		list.add(0, model);
		
		newTopAdapter.setDatas(list);
		newTopAdapter.notifyDataSetChanged();
		// One column per entry keeps all the tabs in a single row.
		gd_type.setNumColumns(list.size());

		// 切换分类
		gd_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the tab that is already selected is ignored.
				if (NewsListActivity.this.position != position) {
					NewsListActivity.this.list.get(NewsListActivity.this.position).setChecked("0");
					NewsListActivity.this.list.get(position).setChecked("1");
					newTopAdapter.notifyDataSetChanged();
					// The first tab gives an empty sortCode, while the other tabs give their
					// dictionary code.
					sortCode = NewsListActivity.this.list.get(position).getCode();
					isRefresh = true;
					requestNewsList(0);
					NewsListActivity.this.position = position;
				}
			}
		});
	}

	/**
	 * 保存版本信息到偏好设置表
	 * 
	 * @param type
	 *            类型
	 * @param version
	 *            版本号
	 */
	private void saveDicVersion(String type, String version) {

		SharedPreferences infos = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		// commit writes synchronously, so the version is stored before the following loadFromLocal
		// call runs.
		infos.edit().putString("dic_" + type + "_" + WarmhomeContants.userInfo.getCommunityId(), version).commit();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefresh = false;
		// Another page is requested only for region "01" while pages remain. For example, with
		// pageIndex 3 and totalPage 3 the indicators are simply completed.
		if ("01".equals(region) && pageIndex < totalPage) {
			requestNewsList(1);

		} else {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		requestNewsList(0);
	}

	// 从详情界面返回时更新浏览数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Request code 0 comes from a row click, and this runs for any result code. showHits
			// is parsed, increased and stored back as text, so "7" becomes "8".
			jxList.get(listPosition).put("showHits", "" + (Integer.valueOf(jxList.get(listPosition).get("showHits")) + 1));
			newsListAdapter.notifyDataSetChanged();
			break;
		}
	}
}
