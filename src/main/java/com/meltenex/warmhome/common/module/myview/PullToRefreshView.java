/*
 * Turns vertical drags made at the content's edges into pull-to-refresh and pull-to-load-more
 * gestures. onInterceptTouchEvent uses isRefreshViewScroll to take over a drag once the content is
 * at its top or bottom, and that check also records the direction in mPullState. onTouchEvent then
 * moves everything by changing only the header's top margin, which is the single position state:
 * -header height is rest, 0 shows the header fully, and -(header + footer) shows the footer fully.
 * While either side is REFRESHING, no new pull starts until the matching complete method runs.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.IMyAdapter;

/**
 * 下拉刷新、上拉加载更多的布局。
 * The header (refresh_header) sits above the content with a negative top margin and the footer
 * (refresh_footer) below it. Pulling the content (a ListView/GridView or a ScrollView declared in
 * the layout) down past the header height and releasing calls onHeaderRefresh; pulling it up past
 * the footer height calls onFooterRefresh. The callers end both with onHeaderRefreshComplete /
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	// 刷新状态
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	// 拉动方向
	private static final int PULL_NONE = -1;
	/**
	 * mPullState takes these values. PULL_NONE means no direction has been chosen yet, and it is
	 * set again on each ACTION_DOWN and after each release.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * Screen Y (getRawY) of the last event used; each deltaY is measured against it.
	 */
	private int mLastMotionY;
	private int mTouchSlop;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;

	/**
	 * Each state goes from PULL_TO_REFRESH to RELEASE_TO_REFRESH when its threshold is crossed, to
	 * REFRESHING on release, and back to PULL_TO_REFRESH through resetHeader or resetFooter.
	 */
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;

	private boolean pullUpAble = true;
	private boolean pullDownAble = true;
	// 保存上次刷新时间的SharedPreferences("warmHome")键
	private String lastUpdatedKey;
	/**
	 * Told true on every pull move and false once the pull ends.
	 */
	private IMyAdapter myAdapter;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs in the constructor, before any children from XML are added, so the header becomes child
	 * 0. Its negative top margin, equal to its measured height, keeps it just above the visible
	 * area.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.icon);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.tv_time_des);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.progressbar);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
		// resetHeader needs the child views found above. lastUpdatedKey is still null here, so no
		// time is shown yet.
		resetHeader();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added after the children inflated from XML, so it ends up last, below the
		// content.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.icon);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
		mFooterViewHeight = measureHeight(mFooterView);
		// 固定高度，内容视图占满剩余高度时底部视图也有自己的高度
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		resetFooter();
		// 内容视图：第一个AdapterView或ScrollView
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
				break;
			}
			if (child instanceof ScrollView) {
				mScrollView = (ScrollView) child;
				break;
			}
		}
	}

	/**
	 * Measuring with UNSPECIFIED gives the view's natural height whatever this layout's size is.
	 * The header and footer heights stay fixed from then on.
	 */
	private int measureHeight(View child) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(spec, spec);
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Returning true on a move that is past the slop at an edge takes the rest of the gesture
		// from the child. mLastMotionY is not updated here, so the first move handled in
		// onTouchEvent applies the whole distance since the down.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件处理按下事件时，由本控件接收后续事件
			mLastMotionY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// A move that is not an edge pull is still consumed. mLastMotionY stays at the down
			// point, so the next check again measures from there.
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				return true;
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Updated only after a pull move, so each later deltaY is the step since the previous
			// event.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL takes the same path but never starts a refresh; it only snaps back.
			boolean release = event.getAction() == MotionEvent.ACTION_UP;
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// Example with a 60 px header: a 120 px drag down moves the margin from -60 by
				// half that distance to 0, so releasing starts the refresh.
				if (release && topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					resetHeader();
				}
			} else if (mPullState == PULL_UP_STATE) {
				// Only a pull up takes the margin below -header height. Example with a 60 px
				// header and a 50 px footer: a 100 px drag up gives -60 - 50 = -110, which meets
				// the threshold.
				if (release && Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					resetFooter();
				}
			}
			if (mPullState != PULL_NONE && myAdapter != null) {
				myAdapter.setIfDownMove(false);
			}
			mPullState = PULL_NONE;
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 是否由本控件处理这次滑动：内容已在顶部且向下拉，或已在底部且向上拉。
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// While a refresh runs in either direction, no new pull starts.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		boolean down = deltaY > 0;
		// && binds tighter than ||, so this rejects any pull in a direction that has been turned
		// off.
		if (down && !pullDownAble || !down && !pullUpAble) {
			return false;
		}
		boolean atEdge = true;
		if (mAdapterView != null) {
			if (down) {
				View child = mAdapterView.getChildAt(0);
				// An empty adapter view counts as being at the top. Otherwise the first item must
				// be visible, with its top not above the top padding.
				atEdge = child == null || (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop());
			} else {
				View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				// Pulling up needs the last item to be visible, with its bottom inside the bottom
				// padding.
				atEdge = child == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
						&& child.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
			}
		} else if (mScrollView != null) {
			if (down) {
				atEdge = mScrollView.getScrollY() == 0;
			} else {
				View child = mScrollView.getChildAt(0);
				// The scroll view is at its bottom when its child's height fits within the
				// viewport height plus the scroll offset.
				atEdge = child == null || child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
			}
		}
		if (atEdge) {
			// Side effect: the direction chosen here drives onTouchEvent until the gesture ends.
			mPullState = down ? PULL_DOWN_STATE : PULL_UP_STATE;
		}
		return atEdge;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Text and arrow change only when the margin crosses 0, the point where the header is
		// fully shown, not on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.setRotation(180);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setRotation(0);
			mHeaderState = PULL_TO_REFRESH;
		}
		if (myAdapter != null) {
			myAdapter.setIfDownMove(true);
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The same pattern as the header, using -(header + footer) as the threshold.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.setRotation(180);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setRotation(0);
			mFooterState = PULL_TO_REFRESH;
		}
		if (myAdapter != null) {
			myAdapter.setIfDownMove(true);
		}
	}

	/**
	 * 按手指移动距离的一半移动头部视图，下拉时不高于初始位置，上拉时不低于初始位置。
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Half the finger's travel is applied, so a 30 px move from -60 gives -45. The clamp keeps
		// a pull down from going below -header height and a pull up from going above it.
		int newTopMargin = (int) (params.topMargin + deltaY * 0.5f);
		if (mPullState == PULL_DOWN_STATE) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 holds the header fully in view. The listener is called on the touch path, after
		// the UI has been updated.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// This margin moves the content up by the footer's height, so the footer stays in view
		// while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams asks for a new layout, and that layout is what actually moves the
		// header, content and footer.
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void resetHeader() {
		mHeaderState = PULL_TO_REFRESH;
		mHeaderImageView.setRotation(0);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		// Each reset reloads the saved time, so a time the caller stores before
		// onHeaderRefreshComplete shows up at once.
		updateLastTime();
	}

	private void resetFooter() {
		mFooterState = PULL_TO_REFRESH;
		mFooterImageView.setRotation(0);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
	}

	private void updateLastTime() {
		// With no key set, the time text is left as it is.
		if (lastUpdatedKey == null) {
			return;
		}
		SharedPreferences warmHome = getContext().getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		String time = warmHome.getString(lastUpdatedKey, null);
		// A missing or blank stored value clears the text. Otherwise the label string is placed in
		// front of the stored value as it is.
		if (time == null || "".equals(time)) {
			mHeaderUpdateTextView.setText("");
		} else {
			mHeaderUpdateTextView.setText(getResources().getString(R.string.warmhomelistview_header_last_time) + time);
		}
	}

	/**
	 * 头部刷新完成，头部视图回到初始位置
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		resetHeader();
	}

	/**
	 * 加载更多完成，底部视图回到初始位置
	 */
	public void onFooterRefreshComplete() {
		// The footer is shown by moving the header's margin, so finishing a load puts that margin
		// back to rest.
		setHeaderTopMargin(-mHeaderViewHeight);
		resetFooter();
	}

	/**
	 * 设置保存上次刷新时间的键（SharedPreferences "warmHome"），头部显示该时间
	 */
	public void setLastUpdated(String key) {
		lastUpdatedKey = key;
		updateLastTime();
	}

	/**
	 * false：不显示刷新时间
	 */
	public void setShowTimeGone(boolean show) {
		// true makes the time visible; false removes it from the layout.
		mHeaderUpdateTextView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setPULLUPABLE(boolean able) {
		pullUpAble = able;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPULLDOWNABLE(boolean able) {
		pullDownAble = able;
	}

	/**
	 * 隐藏头部视图，下拉仍然回调onHeaderRefresh
	 */
	public void hideHeaderView() {
		// INVISIBLE keeps the header's space, so the margins and thresholds still work the same
		// way.
		mHeaderView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏底部视图，上拉仍然回调onFooterRefresh
	 */
	public void hideFooterView() {
		mFooterView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 拖动时通知适配器(setIfDownMove)
	 */
	public void setMyAdapter(IMyAdapter adapter) {
		myAdapter = adapter;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载更多回调
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
