/*
 * Supplies the home screen's list rows, choosing one of eight layouts per row from each
 * DifferenceListModel's type and filling it when the row is first inflated. Type 0 runs a banner
 * pager: loadPics builds its pages and ll_diandian dots, and the CountDownTimer held in time
 * advances pages. onPageSelected restarts that timer, and the banner touch listener pauses and
 * resumes it. The fields ad1List, tabpager_advert, ll_diandian, groupView and temp hold the banner
 * state these inner classes share. Advert and more-button clicks all end in clickADEvent, which
 * opens a screen chosen from the view id or from an 'AD1,n' or 'AD2,n' tag.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.common.module.myview.WarmhomeViewPager;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.AdvertModel;
import com.meltenex.warmhome.model.DifferenceListModel;
import com.meltenex.warmhome.view.groupbuy.GroupListActivity;
import com.meltenex.warmhome.view.home.HomeFragment;
import com.meltenex.warmhome.view.shequgou.ProductDetailActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeListAdapter extends BaseAdapter{
    /**
     * Each element's getType picks the row layout (0 to 7) and its getList supplies that row's
     * items; getView reads both by position.
     */
    private List<DifferenceListModel>  myList;  //数据集合
    private Context mContext;
    /**
     * Reused by every navigation in clickADEvent; each branch assigns a new Intent before starting
     * it.
     */
    private Intent intent;
    //定义常量，判断进入详情的入口
    public static final String AD1="AD1";//第一种广告页
    public static final String AD2="AD2";//第二种广告页
    /**
     * Notified only by the rl_moreshop click, with an empty string.
     */
    private HomeFragment.OnAdvertChangedListener onAdvertChangedListener;
    private int advertHeight;//广告高
    /**
     * Pager of the most recently created type-0 row; initHeight, loadPics and the timer's onFinish
     * act on this field rather than on a holder.
     */
    private WarmhomeViewPager tabpager_advert;
    /**
     * These three sizes are fixed in the constructor from the screen width. They size the type-1
     * images and are also written into those images' URLs.
     */
    private int width_ad2_left;//第二种列表左侧item宽
    private int height_ad2;//第二种列表item高
    private int width_ad2_right;//第二种列表右侧item宽
    private MyOnClickListener myClickListener;
    private LinearLayout ll_diandian;
    private ArrayList<AdvertModel> ad1List;//图片地址数据
    private ArrayList<AdvertModel> ad2List;//图片地址数据
    /**
     * One dot per entry of ad1List, in the same order, so onPageSelected can index it by page
     * position.
     */
    private ArrayList<ImageView> groupView ;//小点集合
    /**
     * Autoplay timer. loadPics and onPageSelected replace it, and startTime restarts it. stopTime
     * only cancels it, so startTime can reuse the object.
     */
    private MyTimeCount time;
    private AdapterView.OnItemClickListener itemClickListener;//item点击事件监听
    /**
     * Grows by one for each dot ever created and is used as that dot's view id, so dots get ids 1,
     * 2, 3 and so on across all loadPics calls.
     */
    private int temp = 0;//控制小圆点view的Id

    /**
     * Worked example for a 1080px-wide screen: the left width is 1080*4/9 = 480, the height is
     * also 480, and the right width is 1080-480-1 = 599.
     */
    public HomeListAdapter(Context mContext,HomeFragment.OnAdvertChangedListener onAdvertChangedListener,AdapterView.OnItemClickListener itemClickListener){
        this.mContext=mContext;
        this.itemClickListener=itemClickListener;
        this.onAdvertChangedListener=onAdvertChangedListener;
        int width= WarmhomeUtils.getScreenWidth(mContext);
        width_ad2_left=width*4/9;
        height_ad2=width_ad2_left;
        width_ad2_right=width-width_ad2_left-1;
        myClickListener=new MyOnClickListener();

    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged; the caller must
     * do that for the list to redraw.
     */
    public void setDatas(List<DifferenceListModel> myList){
        this.myList=myList;

    }
    /**
     * Clears the very list passed to setDatas, so the caller's list empties too. With no list set
     * it does nothing, not even a refresh.
     */
    public void clearDatas(){
        if (myList!=null) {
            myList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount(){
        // Zero until setDatas is called, so the list asks for no rows before there is data.
        return myList==null?0:myList.size();
    }


    @Override
    public Object getItem(int position){
        return null;
    }


    @Override
    public long getItemId(int position){

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model type unchanged. BaseAdapter requires it to lie between 0 and
        // getViewTypeCount()-1, here 0 to 7, matching the cases in getView.
        return myList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // One per case in getView; adding a row type means raising this count.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case inflates and fills its layout only when convertView is null. A convertView
        // handed back by the list is returned as it is, with its earlier content.
        int type=getItemViewType(position);
        switch (type){
            case 0:
                // Order matters here. tabpager_advert must be stored before initHeight, and
                // ll_diandian and ad1List before loadPics, because those methods read the adapter
                // fields rather than the holder.
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_ad1,null);
                    ViewHolder4Ad1 holder=new ViewHolder4Ad1(convertView);
                    tabpager_advert=holder.tabpager_advert;
                    initHeight();
                    ll_diandian=holder.ll_diandian;
                    ad1List=(ArrayList<AdvertModel>)myList.get(position).getList();
                    loadPics(holder.tabpager_advert);
                    // setCanMove gets true only when there are two or more banners.
                    if (ad1List.size()>1) {
                        holder.tabpager_advert.setCanMove(true);
                    }else{
                        holder.tabpager_advert.setCanMove(false);
                    }
                    convertView.setTag(holder);
                }
                break;
            case 1:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_ad2,null);
                    ViewHolder4Ad2 holder=new ViewHolder4Ad2(convertView);
                    ad2List=(ArrayList<AdvertModel>)myList.get(position).getList();
                    if (ad2List!=null){
                        if (ad2List.size()>0){
                            // The image URL is the picture address plus '!' and the target size.
                            // With the 1080px example this appends '!480x480' here, and '!599x240'
                            // for the top and bottom images.
                            Picasso.with(mContext).load(ad2List.get(0).getPic()+"!"+(width_ad2_left)+"x"+(height_ad2)).into(holder.iv_left);
                            // Only adverts with a non-empty id become clickable; the 'AD2,i' tag
                            // is what clickADEvent parses to find the advert again.
                            if(!WarmhomeUtils.isEmpty(ad2List.get(0).getId())){
                                holder.iv_left.setTag("AD2,0");
                                holder.iv_left.setOnClickListener(myClickListener);
                            }

                        }
                        // Each slot is loaded only if the list has that many entries, so with one
                        // or two adverts the later images get no picture.
                        if (ad2List.size()>1){
                            Picasso.with(mContext).load(ad2List.get(1).getPic()+"!"+(width_ad2_right)+"x"+(height_ad2/2)).into(holder.iv_top);
                            if(!WarmhomeUtils.isEmpty(ad2List.get(1).getId())){
                                holder.iv_top.setTag("AD2,1");
                                holder.iv_top.setOnClickListener(myClickListener);
                            }
                        }
                        if (ad2List.size()>2){
                            Picasso.with(mContext).load(ad2List.get(2).getPic()+"!"+(width_ad2_right)+"x"+(height_ad2/2)).into(holder.iv_bottom);
                            if(!WarmhomeUtils.isEmpty(ad2List.get(2).getId())){
                                holder.iv_bottom.setTag("AD2,2");
                                holder.iv_bottom.setOnClickListener(myClickListener);
                            }
                        }

                    }
                    convertView.setTag(holder);
                }
                break;
            case 2:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_operate1,null);
                    ViewHolder4Opt1 holder=new ViewHolder4Opt1(convertView);
                    // Types 2, 3, 4 and 6 follow one pattern: hand the row's list to the holder's
                    // inner adapter and send item clicks to the listener given to the constructor.
                    holder.homeOperate1Adapter.setDatas((List) myList.get(position).getList());
                    holder.gv_operate1.setOnItemClickListener(itemClickListener);
                    convertView.setTag(holder);
                }
                break;
            case 3:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_operate2,null);
                    ViewHolder4Opt2 holder=new ViewHolder4Opt2(convertView);
                    holder.homeOperate2Adapter.setDatas((List) myList.get(position).getList());
                    holder.gv_operate2.setOnItemClickListener(itemClickListener);
                    convertView.setTag(holder);
                }
                break;
            case 4:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_shopcatalogs,null);
                    ViewHolder4Spctl holder=new ViewHolder4Spctl(convertView);
                    holder.homeListShopCatalogsAdapter.setDatas((List)myList.get(position).getList());
                    holder.gv_shopcatalogs.setOnItemClickListener(itemClickListener);
                    convertView.setTag(holder);
                }
                break;
            case 5:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_hotshop,null);
                    ViewHolder4HotShop holder=new ViewHolder4HotShop(convertView);
                    holder.homeListHotShopAdapter.setDatas((List)myList.get(position).getList());
                    holder.lv_mylist.setOnItemClickListener(itemClickListener);
                    // The shared myClickListener is used here too; clickADEvent recognises this
                    // view by its id.
                    holder.rl_moreshop.setOnClickListener(myClickListener);
                    // Runs after the inner adapter has its data, so the list passed in already
                    // holds this row's items.
                    WarmhomeUtils.setListViewHeightBasedOnChildren(holder.lv_mylist);
                    convertView.setTag(holder);
                }
                break;
            case 6:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_hotskus,null);
                    ViewHolder4HotSkus holder=new ViewHolder4HotSkus(convertView);
                    holder.homeListHotSkusAdapter.setDatas((List)myList.get(position).getList());
                    holder.gv_skus.setOnItemClickListener(itemClickListener);
                    convertView.setTag(holder);
                }
                break;
            case 7:
                if (convertView==null){
                    convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_hotgroup,null);
                    ViewHolder4HotGroup holder=new ViewHolder4HotGroup(convertView);
                    holder.homeListHotGroupAdapter.setDatas((List)myList.get(position).getList());
                    holder.lv_mylist.setOnItemClickListener(itemClickListener);
                    holder.rl_moregroup.setOnClickListener(myClickListener);
                    WarmhomeUtils.setListViewHeightBasedOnChildren(holder.lv_mylist);
                    convertView.setTag(null);
                }
                break;
        }
        return convertView;
    }
    //第一种ViewHolder
    class ViewHolder4Ad1{
        /**
         * Filled by ButterKnife.bind in the constructor through
         * HomeListAdapter$ViewHolder4Ad1$$ViewBinder.
         */
        @Bind(R.id.tabpager_advert)
        WarmhomeViewPager tabpager_advert;
        @Bind(R.id.ll_diandian)
        LinearLayout ll_diandian;

        public ViewHolder4Ad1(View view){
            ButterKnife.bind(this,view);
        }
    }
    //第二种ViewHolder
    class ViewHolder4Ad2{
        @Bind(R.id.iv_left)
        ImageView iv_left;
        @Bind(R.id.iv_top)
        ImageView iv_top;
        @Bind(R.id.iv_bottom)
        ImageView iv_bottom;


        public ViewHolder4Ad2(View view){
            ButterKnife.bind(this,view);
            // The casts require each image's parent in layout_homelist_ad2 to be a RelativeLayout.
            // The left image is square, and the top and bottom images each take half its height.
            // For example, the left image is 480x480 and the two right images are 599x240 each.
            RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams) iv_left.getLayoutParams();
            lp1.width=width_ad2_left;
            lp1.height=height_ad2;
            iv_left.setLayoutParams(lp1);
            RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams) iv_top.getLayoutParams();
            lp2.width=width_ad2_right;
            lp2.height=(height_ad2)/2;
            iv_top.setLayoutParams(lp2);
            RelativeLayout.LayoutParams lp3=(RelativeLayout.LayoutParams) iv_bottom.getLayoutParams();
            lp3.width=width_ad2_right;
            lp3.height=(height_ad2)/2;
            iv_bottom.setLayoutParams(lp3);
        }
    }

    //第一个运营ViewHolder
    class ViewHolder4Opt1{
        @Bind(R.id.gv_operate1)
        WarmhomeGridView gv_operate1;
        /**
         * Each holder owns its own inner adapter, created after binding so gv_operate1 is already
         * set when setAdapter runs.
         */
        private HomeOperate1Adapter homeOperate1Adapter;
        public ViewHolder4Opt1(View view){
            ButterKnife.bind(this,view);
            homeOperate1Adapter= new HomeOperate1Adapter(mContext);
            gv_operate1.setAdapter(homeOperate1Adapter);

        }
    }
    //第二个运营ViewHolder
    class ViewHolder4Opt2{
        @Bind(R.id.gv_operate2)
        WarmhomeGridView gv_operate2;
        private HomeOperate2Adapter homeOperate2Adapter;
        public ViewHolder4Opt2(View view){
            ButterKnife.bind(this,view);
            homeOperate2Adapter= new HomeOperate2Adapter(mContext);
            gv_operate2.setAdapter(homeOperate2Adapter);

        }
    }
    //商城目录ViewHolder
    class ViewHolder4Spctl{
        @Bind(R.id.gv_shopcatalogs)
        WarmhomeGridView gv_shopcatalogs;
        private HomeListShopCatalogsAdapter homeListShopCatalogsAdapter;
        public ViewHolder4Spctl(View view){
            ButterKnife.bind(this,view);
            homeListShopCatalogsAdapter= new HomeListShopCatalogsAdapter(mContext);
            gv_shopcatalogs.setAdapter(homeListShopCatalogsAdapter);

        }
    }
    //热门店铺ViewHolder
    class ViewHolder4HotShop{
        @Bind(R.id.lv_mylist)
        ListView lv_mylist;
        @Bind(R.id.rl_moreshop)
        RelativeLayout rl_moreshop;
        private HomeListHotShopAdapter homeListHotShopAdapter;
        public ViewHolder4HotShop(View view){
            ButterKnife.bind(this,view);
            homeListHotShopAdapter= new HomeListHotShopAdapter(mContext);
            lv_mylist.setAdapter(homeListHotShopAdapter);

        }
    }
    //热门商品ViewHolder
    class ViewHolder4HotSkus{
        @Bind(R.id.gv_skus)
        WarmhomeGridView gv_skus;
        private HomeListHotSkusAdapter homeListHotSkusAdapter;
        public ViewHolder4HotSkus(View view){
            ButterKnife.bind(this,view);
            homeListHotSkusAdapter= new HomeListHotSkusAdapter(mContext);
            gv_skus.setAdapter(homeListHotSkusAdapter);

        }
    }
    //参团热购ViewHolder
    class ViewHolder4HotGroup{
        /**
         * Bound by the same id as the list in ViewHolder4HotShop, but looked up in this holder's
         * own row.
         */
        @Bind(R.id.lv_mylist)
        ListView lv_mylist;
        @Bind(R.id.rl_moregroup)
        RelativeLayout rl_moregroup;
        private HomeListHotGroupAdapter homeListHotGroupAdapter;
        public ViewHolder4HotGroup(View view){
            ButterKnife.bind(this,view);
            homeListHotGroupAdapter= new HomeListHotGroupAdapter(mContext);
            lv_mylist.setAdapter(homeListHotGroupAdapter);

        }
    }

    //更多按钮，点击事件监听
    class MyOnClickListener implements View.OnClickListener{
        /**
         * One instance serves the type-1 images, rl_moreshop and rl_moregroup; clickADEvent tells
         * them apart by id and tag.
         */
        @Override
        public void onClick(View v) {
            clickADEvent(v);
        }
    }


    //初始化高度
    void initHeight(){
        // Only the height is set, from getHomeBannerHeight; the width stays as the layout gives
        // it. tabpager_advert must be assigned before this runs.
        advertHeight= WarmhomeUtils.getHomeBannerHeight(mContext);
        ViewGroup.LayoutParams lp=tabpager_advert.getLayoutParams();
        lp.height=advertHeight;
        tabpager_advert.setLayoutParams(lp);
    }
    /**
     * Rebuilds the banner from ad1List. It hides dots left by an earlier call, installs a fresh
     * pager adapter and page listener, adds one dot per banner, and restarts the timer at page 0.
     */
    void loadPics(WarmhomeViewPager vpContainter){
        //清除点元素
        if (groupView!=null && groupView.size()>0){
            // A row bound again (measured first, then laid out) has a new, empty ll_diandian.
            for (int i=1;i<temp+1;i++){
                if (ll_diandian.findViewById(i)!=null) ll_diandian.findViewById(i).setVisibility(View.GONE);
            }
        }
        // vpContainter is handed to the page adapter, which passes it to each banner's touch
        // listener for stopTime and startTime.
        MyPagerAdapter adapter=new MyPagerAdapter(vpContainter);
        tabpager_advert.setAdapter(adapter);
        tabpager_advert.setOnPageChangeListener(new MyOnPageChangeListener());
        int picL=ad1List.size();
        groupView = new ArrayList<ImageView>();
        // Each dot is a 5dp square with a 5dp gap on its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WarmhomeUtils.dip2px(mContext, 5f), WarmhomeUtils.dip2px(mContext, 5f));
        layoutParams.setMargins(0, 0, WarmhomeUtils.dip2px(mContext, 5f), 0);
        // Example: a first call with three banners gives dots with ids 1 to 3. A second call with
        // two banners first hides ids 1 to 3 in ll_diandian, then adds ids 4 and 5.
        for(int i = 0; i < picL; i++){
            temp++;
            ImageView view = new ImageView(mContext);
            view.setId(temp);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(layoutParams);
            if (i==0){//第一张图设置为页数提示点（先设置后加入）
                view.setBackgroundResource(R.drawable.top_dian1);
            }else{
                view.setBackgroundResource(R.drawable.top_dian2);
            }
            groupView.add(view);
            ll_diandian.addView(view);
        }
        // Cancelling the old timer first keeps an earlier countdown from moving the rebuilt pager.
        if (time!=null){
            time.cancel();
            time=null;
        }
        if (ad1List!=null&&ad1List.size()>0){
            // getPlayTime is read as whole seconds and turned into milliseconds, so '5' gives
            // 5000. A non-numeric value makes Integer.valueOf throw. The 1000 ms tick has no
            // effect because onTick is empty.
            time=new MyTimeCount(Integer.valueOf(ad1List.get(0).getPlayTime())*1000,1000);
            // onFinish moves to position+1, so starting at 0 makes the first jump go to the second banner.
            time.setPosition(0);
            time.start();
        }
    }

    /**
     * viewpager的适配器
     *
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Passed on to each page's touch listener.
         */
        WarmhomeViewPager viewPager;
        public MyPagerAdapter(WarmhomeViewPager viewPager){
            this.viewPager=viewPager;
        }
        @Override
        // 用来判断视图对象是否是同一个
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return ad1List.size();
        }
        //返回一个对象  （ViewGroup: viewpager）
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view=null;
            if (ad1List!=null&&ad1List.size()>0){
                // Each page's image is requested at full screen width and banner height, e.g.
                // '!1080x' followed by the value from getHomeBannerHeight.
                int width= WarmhomeUtils.getScreenWidth(mContext);
                view = new ImageView(mContext);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(mContext).load(ad1List.get(position).getPic()+"!"+width+"x"+WarmhomeUtils.getHomeBannerHeight(mContext)).into(view);
                // Only banners with a non-empty id get the 'AD1,position' tag and the touch
                // listener. Touching any other banner neither pauses autoplay nor opens anything.
                if(!WarmhomeUtils.isEmpty(ad1List.get(position).getId())) {
                    view.setTag("AD1," + position);
                    view.setOnTouchListener(new MyOnTouchListener(viewPager));
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so removing it undoes that
            // addView.
            container.removeView((View) object);
        }
    }

    /**
     *滑动时小圆点的颜色改变
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        /**
         * Runs for user swipes and timer moves alike. It highlights the matching dot and starts a
         * fresh timer for that page, which keeps autoplay going.
         */
        @Override
        public void onPageSelected(int position) {
            // Out-of-range positions are ignored, leaving the dots and the timer as they were.
            if (position >= 0 && position < ad1List.size()) {
                groupView.get(position).setBackgroundResource(R.drawable.top_dian1);
                for (int i = 0; i < groupView.size(); i++) {
                    if (i != position) {
                        groupView.get(i).setBackgroundResource(R.drawable.top_dian2);
                    }
                }
                if (time!=null){
                    time.cancel();
                    time=null;
                }
                // Each page waits its own playTime; a page with '3' is shown for 3000 ms before
                // onFinish moves on.
                time=new MyTimeCount(Integer.valueOf(ad1List.get(position).getPlayTime())*1000,1000);
                time.setPosition(position);
                time.start();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * 定时器
     *
     */
    class MyTimeCount extends CountDownTimer {
        /**
         * The page this countdown was started for; onFinish moves to the page after it.
         */
        private int position;

        /**
         * millisInFuture is fixed here, so restarting this object with start() reuses the duration
         * of the page it was created for.
         */
        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            if (ad1List!=null){
                // Past the last index, the pager jumps back to item 0 without animation; otherwise
                // it animates to the next item. When the page changes, onPageSelected starts the
                // next timer, which keeps autoplay looping.
                if (position+1>=ad1List.size()){//超过最后一页时跳回第一项
                    if (tabpager_advert!=null){
                        tabpager_advert.setCurrentItem(0,false);
                    }
                }else{
                    if (tabpager_advert!=null){
                        tabpager_advert.setCurrentItem(position+1);
                    }
                }
            }
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long l) {
        }

        /**
         * Must be set before start, because onFinish reads it when the countdown ends.
         */
        public void setPosition(int  position){
            this.position=position;
        }
    }

    /**
     *点击事件和暂停解除的监听器
     */
    class MyOnTouchListener implements View.OnTouchListener{
        /**
         * Where and when the current press began; the 15px and 1000 ms checks below compare
         * against these values.
         */
        float x=0f;
        float y=0f;
        long pressTime=0;
        WarmhomeViewPager viewPager;
        public MyOnTouchListener(WarmhomeViewPager viewPager){
            this.viewPager=viewPager;
        }
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event){

            switch (event.getAction()) {
                // A press pauses autoplay until the finger lifts or moves away.
                case MotionEvent.ACTION_DOWN:
                    x=event.getX();
                    y=event.getY();
                    pressTime=new Date().getTime();
                    stopTime(viewPager);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: a press at (100,50) followed by a move to (120,52) gives dx 20 >
                    // 15, so autoplay resumes while the drag goes on.
                    if ((Math.abs(event.getX() - x) > 15f) || (Math.abs(event.getY() - y) > 15f)) {
                        startTime(viewPager);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startTime(viewPager);
                    // On release the timer resumes. A press shorter than 1000 ms whose movement
                    // stayed under 15px on both axes counts as a click.
                    if ((Math.abs(event.getX() - x) < 15f) && (Math.abs(event.getY() - y) < 15f)) {
                        // A release 600 ms after the press counts as a click; one at 1200 ms does
                        // not.
                        long totalTime=new Date().getTime()-pressTime;
                        LogUtil.i("print","totalTime:"+totalTime);
                        if(totalTime<1000){
                            clickADEvent(v);
                        }
                    }
                    break;
            }
            // Returning true claims the gesture from ACTION_DOWN on, so this image keeps getting
            // the MOVE and UP events.
            return true;
        }
    }

    /**
     * 恢复定时器
     */
    private void startTime(WarmhomeViewPager viewPager) {
        // With no timer yet, it creates one for page 0 from the first banner's playTime. Otherwise
        // it points the existing timer at the current page and starts it again with the duration
        // it was built with.
        if (ad1List!=null&&ad1List.size()>0){
            if(time==null){
                time=new MyTimeCount(Integer.valueOf(ad1List.get(0).getPlayTime())*1000,1000);
                time.setPosition(0);
            }else{
                time.setPosition(viewPager.getCurrentItem());
            }
            time.start();
        }
    }

    /**
     * 暂停定时器
     */
    public void stopTime(WarmhomeViewPager viewPager) {
        // Cancels without clearing the field, so the next startTime reuses this object.
        if (time!=null){
            time.cancel();
        }
    }

    /**
     * 动态广告事件
     *
     */
    private void clickADEvent(View v){

        // rl_moreshop and rl_moregroup are matched by id. Any other view must carry a
        // 'prefix,index' tag such as 'AD1,2', meaning entry 2 of ad1List.
        int id=v.getId();
        if (id==R.id.rl_moreshop) {//更多店铺，点击事件
            if (onAdvertChangedListener!=null){
                onAdvertChangedListener.refushData("");
            }
        }else if(id==R.id.rl_moregroup){//更多参团热购，点击事件
            // Counts the event with code 17 before opening GroupListActivity.
            UMengAnalyticsUtils.statisticsEventCount1(mContext,17);
            intent=new Intent(mContext,GroupListActivity.class);
            mContext.startActivity(intent);
        }else{
            String[] temp=((String) v.getTag()).split(",");//进入详情的入口
            ArrayList<AdvertModel> adList;
            // Any prefix other than AD1 selects ad2List; AD1 counts event 10 and AD2 counts event
            // 13.
            if (temp[0].equals(AD1)){
                adList= ad1List;
                UMengAnalyticsUtils.statisticsEventCount1(mContext,10);
            }else {
                adList= ad2List;
                UMengAnalyticsUtils.statisticsEventCount1(mContext,13);
            }
            // The index is used as is, so it must be valid in the list currently held in ad1List
            // or ad2List.
            int clickPosition=Integer.valueOf(temp[1]);//点击的广告位置
            String forwardType=adList.get(clickPosition).getForwardType();
            String forwardUrl=adList.get(clickPosition).getForwardUrl();
            String forwardParams=adList.get(clickPosition).getForwardParams();
            // An empty forwardType, or any value other than 1, 2, 3, 4 and 6, opens nothing.
            if (!WarmhomeUtils.isEmpty(forwardType)){
                if (forwardType.equals("1")){
                    intent=new Intent(mContext,ShoppingActivity.class);
                    intent.putExtra("shopId",forwardParams);
                    mContext.startActivity(intent);
                }else if(forwardType.equals("2")){
                    // Type 2 params hold a shop and a catalog joined by ':'. For example, '12:7'
                    // gives shopId 12 and catalogId 7. Without a ':', reading temp1[1] throws.
                    String[] temp1=forwardParams.split(":");
                    intent=new Intent(mContext,ShoppingActivity.class);
                    intent.putExtra("shopId",temp1[0]);
                    intent.putExtra("catalogId",temp1[1]);
                    mContext.startActivity(intent);
                }else if(forwardType.equals("3")){
                    intent=new Intent(mContext,ProductDetailActivity.class);
                    intent.putExtra("productId",forwardParams);
                    mContext.startActivity(intent);
                }else if(forwardType.equals("4")){
                    // Type 4 opens nothing when forwardUrl is empty.
                    if (!WarmhomeUtils.isEmpty(forwardUrl)) {
                        intent = new Intent(mContext, NoticeDetailActivity.class);
                        intent.putExtra("title","");
                        intent.putExtra("type", SystemSetActivity.ABOUTUS);
                        intent.putExtra("url", forwardUrl);
                        mContext.startActivity(intent);
                    }
                }else if(forwardType.equals("6")){
                    // Type 6 casts itemClickListener to HomeFragment, so that listener must be
                    // one. Params 'a:b' pass 'a' and 'b', while params without ':' pass the whole
                    // string and ''.
                    String[] forwardParam=forwardParams.split(":");
                    ((HomeFragment)itemClickListener).jumpEvent("1",forwardParam[0],null,forwardParam.length>1?forwardParam[1]:"",0);
                }
            }
        }
    }
}
