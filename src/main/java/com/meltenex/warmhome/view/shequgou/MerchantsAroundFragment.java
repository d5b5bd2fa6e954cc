/*
 * Shows a paged list of nearby shops, with a row of category tabs above it, in a title bar that
 * has a shop-application button. onCreateView binds the views and builds the title. It runs
 * initView only when the user's community is opened, and initView reads the tabs from
 * SharedPreferences, selects one and calls requestData. requestData posts catalogId, pageNo and
 * pageSize, and its Handler sorts the reply into a replaced list, an appended page or a toast.
 * Pull-down refresh, a tab tap, a swipe up at the list end and setForwardParams from the home page
 * all work by changing isRefresh, isShowingLoading, pageNo or catalogId and then calling
 * requestData again.
 */
package com.meltenex.warmhome.view.shequgou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MerchantsAroundAdapter;
import com.meltenex.warmhome.adapter.MerchantsTopStatusAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseFragment;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.DifferenceListModel;
import com.meltenex.warmhome.model.HomeListShopCatalogsModel;
import com.meltenex.warmhome.model.MerchantsAroundModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.AdvertListParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边商户-Fragment
 */
@SuppressLint("ValidFragment")
public class MerchantsAroundFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener {
    public final String TAG = this.getClass().getSimpleName();

    @Bind(R.id.rl_common_titleBar) RelativeLayout rl_common_titleBar;
    @Bind(R.id.back)ImageView back; // 返回
    @Bind(R.id.iv_title_shade) ImageView iv_title_shade;
    @Bind(R.id.iv_unopen) ImageView iv_unopen;
    @Bind(R.id.title) TextView title; // 标题内容
    @Bind(R.id.btn_titleBar_right) Button btn_titleBar_right; // 右边按钮

    @Bind(R.id.gv_common_status) GridView gv_common_status;
    @Bind(R.id.line_transversal_divider3) View line_transversal_divider3;
    @Bind(R.id.line_transversal_interval) View line_transversal_interval;

    @Bind(R.id.prv_common_refreshView) PullToRefreshView prv_common_refreshView;// 下拉刷新控件
    @Bind(R.id.lv_common_listView) ListView lv_common_listView;
    @Bind(R.id.rl_notData) RelativeLayout rl_notData;// 没有数据

    public Context mContext;
    private View view;//fragment的view
    public Intent intent;//新建Intent，原始载体

    /**
     * Built again on every requestData call, so each request's reply is read through the
     * fragment's current state.
     */
    private Handler mHandler;
    private Type type;
    private MyParser parser;
    private String url = null;// 请求服务器对象
    /**
     * When true, requestData shows a loading dialog that cannot be cancelled, and the Handler
     * closes it when the reply arrives.
     */
    private boolean isShowingLoading = true;// 是否显示加载动画
    /**
     * An empty string means no category has been chosen yet, so setTabSelected falls back to the
     * first tab.
     */
    private String catalogId = "";// 首页的分类ID
    /**
     * Lets onItemClick ignore taps on the tab that is already selected and uncheck the old tab
     * without looping over all of them.
     */
    private int selectedPosition=0;//商户分类选中的position
    /**
     * Raised by the swipe-up load-more gesture. A refresh puts it back to 1, and failed or empty
     * load-more replies lower it again.
     */
    private int pageNo=1;// 当前页(默认)
    private final int pageSize=15;// 页大小：15（默认）
    /**
     * Rounded up from the server's total. For example, a total of 31 gives 31/15 = 2 with
     * remainder 1, so there are 3 pages.
     */
    private int totalPage;// 总页数
    /**
     * True replaces lists with the reply, and false appends the reply to lists.
     */
    private boolean isRefresh=true; // 是否刷新数据

    private MerchantsAroundModel data;
    /**
     * Shared with the list adapter by reference. Load-more replies are appended here in place.
     */
    private ArrayList<MerchantsAroundModel.Shop> lists;
    private MerchantsAroundAdapter adapter;
    private MerchantsTopStatusAdapter statusAdapter;//顶部状态适配器
    private List<HomeListShopCatalogsModel> tabModels;//顶部tab标签集合model

    private SharedPreferences sp;// 本地文件
    private String merchantsData; // 缓存中取出的商户分类数据

    public MerchantsAroundFragment(){}
    /**
     * Preselects a category. setTabSelected matches it against the cached tabs.
     */
    public MerchantsAroundFragment(String catalogId) {
        this.catalogId=catalogId;
    }

    /**
     * 首页跳转过来
     */
    public void setForwardParams(String catalogId) {
        // Before the first successful reply (ifFirstLoad is cleared in requestData's Handler), it
        // only stores the id, so the first load already requests that category. After that, it
        // selects the tab and reloads at once without a loading dialog.
        if (!WarmhomeUtils.isEmpty(catalogId)) {
            if (ifFirstLoad) {

                this.catalogId=catalogId;

            } else {

                this.catalogId=catalogId;
                setTabSelected();

                isRefresh=true;
                isShowingLoading = false;
                requestData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored fragment gets no view, so binding and the title setup are skipped.
        if (savedInstanceState != null) {
            return null;
        }
        view = inflater.inflate(R.layout.activity_common_refreshlist, container,false);
        ButterKnife.bind(this, view);
        mContext = getActivity();

        initTitle();

        // The list is set up only when the user's community is marked opened ("1"). Otherwise the
        // not-opened image takes the place of the refresh view.
        if(WarmhomeContants.userInfo!=null&&WarmhomeContants.userInfo.getCommunity()!=null&&"1".equals(WarmhomeContants.userInfo.getCommunity().opened)){
            iv_unopen.setVisibility(View.GONE);
            prv_common_refreshView.setVisibility(View.VISIBLE);
            initView();
        }else{
            // 未开通
            iv_unopen.setVisibility(View.VISIBLE);
            prv_common_refreshView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 初始化标题
     */
    private void initTitle () {
        // 初始化标题信息
        rl_common_titleBar.setVisibility(View.VISIBLE);

        // 获取标题栏布局：LinearLayout
        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) rl_common_titleBar.getLayoutParams();
        // 增加布局高（增加状态栏的高度，为了显示的效果）
        titleLp.height += WarmhomeContants.StatusBarHeight;
        // Grows the title bar by the status bar height. For example, a 48px bar on a 24px status
        // bar becomes 72px.
        rl_common_titleBar.setLayoutParams(titleLp);

        // 显示阴影（增加状态栏的高度，为了显示的效果）
        if (WarmhomeContants.StatusBarHeight > 0) {
            iv_title_shade.setVisibility(View.VISIBLE);

            // 获取阴影：RelativeLayout
            RelativeLayout.LayoutParams shadeLp = (RelativeLayout.LayoutParams) iv_title_shade.getLayoutParams();
            // 增加布局高（增加状态栏的高度，为了显示的效果）
            shadeLp.height = (WarmhomeContants.StatusBarHeight * 3 / 2);
            // The shade is 1.5 times the status bar height, using integer maths: 24 gives 36, and
            // 25 gives 37.
            iv_title_shade.setLayoutParams(shadeLp);
        }

        // 隐藏返回键
        back.setVisibility(View.GONE);

        // 标题名称
        title.setText(WarmhomeUtils.getResourcesString(getActivity(), R.string.string_merchants_name));

        // 右边按钮
        btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(getActivity(), R.string.string_shopping_shopApply));
        btn_titleBar_right.setVisibility(View.VISIBLE);//设置View可见
        // The fragment's own onClick tells this button apart by its id.
        btn_titleBar_right.setOnClickListener(this);
    }


    private void initView() {

        // Only pulling down is enabled. Loading more is done by the touch listener below instead.
        prv_common_refreshView.setOnHeaderRefreshListener(this);//设置PullToRefreshView刷新回调（实现的接口是自定义的）
        prv_common_refreshView.setPULLUPABLE(false);//设置上拉不可刷新
        prv_common_refreshView.setShowTimeGone(false);

        url=WarmhomeContants.url_queryShops;
        type = new TypeToken<MerchantsAroundModel>() {}.getType();
        parser = new MyParserImpl(type);

        statusAdapter=new MerchantsTopStatusAdapter(mContext);
        gv_common_status.setAdapter(statusAdapter);
        // The tab grid and the shop list share one item listener. onItemClick tells them apart by
        // the parent's id.
        gv_common_status.setOnItemClickListener(this);

        adapter = new MerchantsAroundAdapter(mContext);
        lv_common_listView.setDividerHeight(0);
        lv_common_listView.setAdapter(adapter);
        lv_common_listView.setOnItemClickListener(this);

        // 第一次进入时，并查询默认展示的商户分类集合
        initTabData();

        //给ItemListView添加Touch监听
        lv_common_listView.setOnTouchListener(new View.OnTouchListener() {
            // The y position where the finger went down. MOVE and UP compare against it to tell
            // the drag direction.
            float y=0;

            @SuppressWarnings("deprecation")
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        y = ev.getY();
                        // 解决ScrollView嵌套ListView滑动冲突-阻止父控件获取Touch事件
                        prv_common_refreshView.requestDisallowInterceptTouchEvent(true);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // When the list has rows and is not scrolled to the very top, the parent
                        // stays blocked so the list scrolls. The count check comes first, so
                        // getChildAt(0) is only read when rows exist.
                        if (adapter.getCount() != 0
                                && (lv_common_listView.getFirstVisiblePosition() != 0 || lv_common_listView.getChildAt(0).getTop() != 0)) {
                            break;
                        }
                        // Dragging down from the top hands the gesture back to the refresh view,
                        // which can then start a pull-down refresh.
                        if (ev.getY() > y) {
                            // 解决ScrollView嵌套ListView滑动冲突-允许父控件获取Touch事件
                            prv_common_refreshView.requestDisallowInterceptTouchEvent(false);

                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        //加载更多
                        if(lists!=null){
                            // Load more only when the last row is visible and the finger ended
                            // higher than it started, which means a swipe up.
                            if(lv_common_listView.getLastVisiblePosition()==lv_common_listView.getCount()-1&& ev.getY()<y){
                                pageNo++;
                                // Going past totalPage undoes the increment, so pageNo stays on
                                // the last real page.
                                if(pageNo>totalPage){//没有更多数据
                                    pageNo--;
                                    WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_notMoreData));
                                }else{
                                    isRefresh=false;
                                    isShowingLoading = true;
                                    requestData();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Returns false so the ListView still gets every event for its own scrolling and
                // item clicks.
                return false;
            }
        });

    }
    /**
     * 初始化Tab商户分类数据
     */
    private void initTabData() {
        // 首次进入，查询缓存数据中是否存在商户分类集合
        sp= mContext.getSharedPreferences("warmHome_advertList", 0);
        // The key is built from the community id and login name, so each user and community has
        // its own cached tab list. It reads userInfo without a null check, so this is only reached
        // after the opened-community check.
        merchantsData = sp.getString("data_" + WarmhomeContants.userInfo.getCommunityId()+"_"+WarmhomeContants.userInfo.getLoginName(), "");
        // 缓存中存在商户分类集合，即表明缓存有数据（或者说登录后，首页已经获取过数据，这里不重复进行服务器获取数据了）
        if (!WarmhomeUtils.isEmpty(merchantsData)) {

            // With no cached tabs, or an empty tab list, nothing below runs: the grid stays as
            // laid out and no shop request is made from here.
            DifferenceListModel tabModel = new AdvertListParser().parserShopCatalogs(merchantsData);
            // tabModel不为空时，查询tab数据
            if (tabModel!=null){
                tabModels= (List<HomeListShopCatalogsModel>) tabModel.getList();

                // 数据有值时，加载
                if (tabModels!=null&&tabModels.size()>0){
                    // 显示顶部标签布局-分类查询
                    gv_common_status.setVisibility(View.VISIBLE);
                    line_transversal_divider3.setVisibility(View.VISIBLE);
                    line_transversal_interval.setVisibility(View.VISIBLE);

                    setTabSelected();

                    // Uses one column per tab, so every tab fits in a single row.
                    gv_common_status.setNumColumns(tabModels.size());//设置列数
                    statusAdapter.setDatas(tabModels);//数据赋予适配器
                    statusAdapter.notifyDataSetChanged();

                    // 获取列表信息
                    requestData();
                }
            }
        }
    }

    /**
     * 指定位置分类Tab选中
     */
    void setTabSelected(){
        // Requires tabModels to be loaded and non-empty: the empty case takes the first tab and
        // stores its id as the category.
        if(WarmhomeUtils.isEmpty(catalogId)){
            catalogId=tabModels.get(0).getId();
            tabModels.get(0).setChecked(true);
            selectedPosition=0;
        } else {
            // With a given id, the matching tab is checked and every other tab is unchecked. If no
            // tab matches, all tabs end up unchecked and selectedPosition keeps its old value.
            for (int i=0;i<tabModels.size();i++){
                if(catalogId.equals(tabModels.get(i).getId())){
                    catalogId=tabModels.get(i).getId();
                    tabModels.get(i).setChecked(true);
                    selectedPosition=i;
                } else {
                    tabModels.get(i).setChecked(false);
                }
            }
        }
        statusAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestData() {
        // Runs the same community-opened check as onCreateView, so a call made after the community
        // closes only switches to the not-opened image.
        if(WarmhomeContants.userInfo!=null&&WarmhomeContants.userInfo.getCommunity()!=null&&"1".equals(WarmhomeContants.userInfo.getCommunity().opened)){
            iv_unopen.setVisibility(View.GONE);
            prv_common_refreshView.setVisibility(View.VISIBLE);
            // If no context has been stored yet, it sets up the views first. initView, through
            // initTabData, calls back into this method once cached tabs exist, and that call sends
            // the request.
            if(mContext==null){
                mContext=getActivity();
                initView();
            }else{
                LogUtil.i("mj", "分类id:"+catalogId);

                mHandler=new Handler() {
                    public void handleMessage(Message msg) {
                        // Every reply closes the dialog, even when none was shown because
                        // isShowingLoading was false.
                        WarmhomeUtils.cancelDialog();
                        @SuppressWarnings("unchecked")
                        Map<String, Object> rMap=(Map<String, Object>) msg.obj;
                        //结果不为空
                        if (rMap!=null) {
                            data=(MerchantsAroundModel) rMap.get("data");
                            if (data!=null&&!WarmhomeUtils.isEmpty(data.getCode())) {
                                // "001" marks success. Any other non-empty code shows the server's
                                // message as a toast.
                                if ("001".equals(data.getCode())) {// 成功
                                    ifFirstLoad = false;

                                    // The total arrives as a string and is parsed before the page
                                    // count is derived.
                                    int total=Integer.valueOf(data.getTotal());
                                    totalPage=total/pageSize;
                                    if(total%pageSize>0){
                                        totalPage++;
                                    }

                                    ArrayList<MerchantsAroundModel.Shop> list=data.getShops();
                                    if (isRefresh) {//刷新
                                        // An empty first page hides the refresh view and shows the
                                        // no-data layout. lists keeps its old rows, which the
                                        // adapter receives again.
                                        if (list!=null&&list.size()>0) {
                                            lists=list;
                                            isData(true);
                                        }else {
                                            isData(false);
                                        }
                                    } else {//加载更多
                                        if (list!=null&&list.size()>0) {
                                            lists.addAll(list);
                                            isData(true);
                                        } else {
                                            // An empty load-more page undoes the pageNo increment
                                            // from the touch listener, so the next swipe asks for
                                            // the same page.
                                            pageNo--;
                                            WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_notMoreData));
                                        }
                                    }
                                } else {//请求错误
                                    // On any failure, pageNo is rolled back only for load-more
                                    // requests. A refresh already sent page 1, so there is nothing
                                    // to undo.
                                    if(!isRefresh){
                                        pageNo--;
                                    }
                                    WarmhomeUtils.toast(mContext, data.getMsg());
                                }
                            } else {//请求错误
                                if(!isRefresh){
                                    pageNo--;
                                }
                                WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_toast_failRequest));
                            }
                        } else {//请求错误
                            if(!isRefresh){
                                pageNo--;
                            }
                            WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_toast_failRequest));
                        }
                    }
                };
                // 控制Loading条显示
                if (isShowingLoading) {
                    WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_loading), mContext);
                    WarmhomeUtils.setCancelable(false);
                }
                HashMap<String, String> pMap=new HashMap<String, String>();
                if (isRefresh) {
                    // A refresh always asks for page 1, whatever pageNo held before.
                    pageNo = 1;
                }
                pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
                pMap.put("catalogId", catalogId);
                pMap.put("pageNo", "" + pageNo);
                pMap.put("pageSize", "" + pageSize);

                // The reply comes back through mHandler, so this method returns before any data
                // has changed.
                HttpRequestUtils.postRequest(url, pMap, parser, mHandler, mContext);
            }
        }else{
            iv_unopen.setVisibility(View.VISIBLE);
            prv_common_refreshView.setVisibility(View.GONE);
        }
    }

    //根据是否有数据切换列表与空提示，并刷新列表
    private void isData(boolean isData) {
        if (isData) {
            prv_common_refreshView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        } else {
            prv_common_refreshView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
        // The adapter gets the same lists reference on every call. Both the row sizing and the
        // notify come after it, so they see the new rows.
        adapter.setDatas(lists);
        //把ListView改成ScrollView (处理与子ListView的滑动冲突)
        WarmhomeUtils.setViewGroupHeight(lv_common_listView, (Activity) mContext);
        adapter.notifyDataSetChanged();
    }

    //刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isRefresh = true;
        isShowingLoading = true;
        requestData();
        // Ends the pull indicator right after the request is sent, without waiting for the
        // Handler's reply.
        prv_common_refreshView.onHeaderRefreshComplete();
        prv_common_refreshView.onFooterRefreshComplete();
    }

    //点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titleBar_right:
                // Only the right title button is handled. It opens the shop-application screen.
                intent = new Intent(mContext, ShopApplyActivity.class);
                mContext.startActivity(intent);
                break;
            default:break;
        }
    }

    //点击商户列表或分类标签
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_common_listView:// 商户列表信息
                // 商家详情页面
                intent = new Intent(mContext, ShoppingActivity.class);
                // position indexes lists directly, so it assumes the list's rows come straight
                // from lists with no header rows.
                intent.putExtra("shopId", (lists.get(position).id));// 传递店铺信息
                mContext.startActivity(intent);
                break;
            case R.id.gv_common_status:
                // Tapping the tab that is already selected does nothing.
                if(position!=selectedPosition){
                    UMengAnalyticsUtils.statisticsEventCount1(mContext, 14);
                    catalogId=tabModels.get(position).getId();
                    // Only the old tab and the new tab change their checked state. Then the list
                    // is cleared and hidden while the new category loads as a refresh from page 1.
                    tabModels.get(selectedPosition).setChecked(false);
                    tabModels.get(position).setChecked(true);
                    selectedPosition=position;
                    statusAdapter.notifyDataSetChanged();

                    isRefresh=true;
                    isShowingLoading = true;
                    prv_common_refreshView.setVisibility(View.GONE);
                    if (adapter!=null){
                        adapter.clear();
                    }
                    requestData();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to BaseFragment. This fragment takes no action of its own on
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
