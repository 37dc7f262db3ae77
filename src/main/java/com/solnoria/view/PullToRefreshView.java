/*
 * A vertical layout that wraps an adapter view with a hidden header above it and a footer below,
 * and turns drags at the list's top or end into refresh callbacks. onInterceptTouchEvent decides
 * whether a drag belongs to this view and records its direction in mPullState. onTouchEvent then
 * moves the header, list and footer together by changing only the header's top margin. On release,
 * a long enough pull sets mRefreshing, which blocks new intercepts until the caller calls the
 * matching onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.solnoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaozhan.R;

/**
 * 下拉刷新、上拉加载：竖直布局，列表上方加头部，下方加尾部。头部的上边距为负时藏在上方，
 * 拖动时改变这个边距，列表和尾部随之移动。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private AdapterView<?> mAdapterView;
	private View mHeaderView;
	private TextView mHeaderText;
	private TextView mHeaderUpdated;
	private TextView mFooterView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private int mLastY;
	private int mPullState;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must have the adapter view as child 0; the header is then inserted
		// before it, so afterwards the header is child 0, the list child 1 and the footer child 2.
		mAdapterView = (AdapterView<?>) getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.refresh_updated);
		mFooterView = (TextView) inflater.inflate(R.layout.refresh_footer, this, false);
		mHeaderHeight = measureHeight(mHeaderView);
		mFooterHeight = measureHeight(mFooterView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A top margin of minus the header's height puts it just above this view's top edge: a 60
		// px header rests at -60, and that is the resting margin every reset returns to.
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, params);
		// 尾部高度固定，列表占满时它仍排在列表下方
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private int measureHeight(View child) {
		// Size 0 with UNSPECIFIED lets each view report its natural height before any layout has
		// happened.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(spec, spec);
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen Y is used so the reference point does not shift while this view moves as
			// its margin changes.
			mLastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// mLastY stays at the down position here, so the first move that reaches onTouchEvent
			// shifts the margin by the whole distance dragged so far.
			return isRefreshViewScroll(y - mLastY);
		}
		return false;
	}

	/** 列表在顶部时向下拉、显示到最后一行时向上拉，才由本view处理 */
	private boolean isRefreshViewScroll(int deltaY) {
		// While a refresh runs, or while the finger has moved no farther than the touch slop, the
		// list keeps the gesture.
		if (mRefreshing || Math.abs(deltaY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			return false;
		}
		View first = mAdapterView.getChildAt(0);
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// Pull down is taken only when the first item is shown with its top not above the list's
		// top, or when the list has no child view.
		if (deltaY > 0 && mAdapterView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= 0)) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& (last == null || last.getBottom() <= mAdapterView.getHeight())) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Each move shifts the margin by the finger's travel since the last event: dragging up
			// 50 px from -60 gives -110, which also lifts the list and footer by 50 px.
			setHeaderTopMargin(getHeaderTopMargin() + y - mLastY);
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			// The header must be fully shown (margin 0 or more) to refresh, and it is held at 0
			// while the listener works.
			if (mPullState == PULL_DOWN && topMargin >= 0) {
				mRefreshing = true;
				setHeaderTopMargin(0);
				mHeaderText.setText(R.string.refreshing);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && topMargin <= -(mHeaderHeight + mFooterHeight)) {
				mRefreshing = true;
				setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
				mFooterView.setText(R.string.loading);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				// Any shorter pull snaps back to the resting margin with the header hidden.
				setHeaderTopMargin(-mHeaderHeight);
			}
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderText.setText(R.string.pull_down);
	}

	/** 结束刷新，并把text显示为最后更新时间 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdated.setText(lastUpdated);
		onHeaderRefreshComplete();
	}

	/**
	 * Resetting the margin brings the list back down over the footer's space.
	 */
	public void onFooterRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mFooterView.setText(R.string.pull_up);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
