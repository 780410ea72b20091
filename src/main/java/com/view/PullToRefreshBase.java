package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Team.R;

/**
 * A list (refreshableView) under a pull_to_refresh_header that hides above it. Pulling down while
 * the list shows its first row brings the header in; letting go once it is fully in sets it
 * refreshing and calls the OnRefreshListener; onRefreshComplete hides it again. The XML attributes
 * of the view also go to the inner list; PullToRefresh attributes set the backgrounds and the
 * header's text colour.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public static interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/** the header moves by half the finger's way */
	private static final float FRICTION = 2.0f;

	public T refreshableView;

	private final TextView mHeaderText;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private int mState = PULL_TO_REFRESH;
	private float mInitialY;
	private boolean mDragging = false;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		refreshableView = createRefreshableView(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			header.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			mHeaderText.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
		}
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			refreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
		}
		a.recycle();

		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = header.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);
	}

	/** The inner list, built from the view's own XML attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Hides the header after a refresh. */
	public void onRefreshComplete() {
		setState(PULL_TO_REFRESH);
		setHeaderTop(-mHeaderHeight);
	}

	private boolean isReadyForPull() {
		View first = refreshableView.getChildAt(0);
		return first == null || refreshableView.getFirstVisiblePosition() == 0
				&& first.getTop() >= refreshableView.getListPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (mState == REFRESHING) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = e.getY();
			mDragging = false;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !mDragging) {
			mDragging = e.getY() - mInitialY > mTouchSlop && isReadyForPull();
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mState == REFRESHING) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// reached only when the list did not take the touch (e.g. it is empty)
			mInitialY = e.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			int pulled = Math.max(0, Math.round((e.getY() - mInitialY) / FRICTION));
			mDragging = true;
			setHeaderTop(pulled - mHeaderHeight);
			setState(pulled >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging) {
				return false;
			}
			mDragging = false;
			if (mState == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				setHeaderTop(0);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else {
				setHeaderTop(-mHeaderHeight);
			}
			return true;
		}
		return false;
	}

	private void setHeaderTop(int top) {
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}

	private void setState(int state) {
		mState = state;
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderImage.setImageResource(state == RELEASE_TO_REFRESH ? R.drawable.pulltorefresh_up_arrow
				: R.drawable.pulltorefresh_down_arrow);
		mHeaderText.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_pull_label);
	}
}
