/*
 * Shows the reader's pages as bitmaps from a BitmapProvider and turns pages in answer to swipes
 * and taps. The provider owns the page content and both bitmaps. The view only asks it to move
 * (goNextPage, goPrevPage, resetForward) and then redraws, fetching each bitmap at the exact size
 * of its page rectangle on every draw. mShown is the only turn state kept here, and it matters
 * only in one-page mode. A provider must be set before anything is drawn or any touch is handled.
 */
package com.Team.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Page view of the reader, drawn flat (no curl mesh). The provider draws the page on screen into
 * bitmap 0 and the page a turn goes to into bitmap 1; the view shows bitmap 1 after a turn or a
 * reset. A swipe to the left or a tap on the right half turns forward, a swipe to the right or a
 * tap on the left half turns back. In two-page mode both bitmaps are shown side by side, the
 * earlier page on the left (the provider's forward is 1 after a turn back).
 */
public class CurlView extends View {

	public interface BitmapProvider {
		Bitmap getBitmap(int width, int height, int index);

		/** Draws the next page; false when there is none. */
		boolean goNextPage();

		/** Draws the previous page; false when there is none. */
		boolean goPrevPage();

		void resetForward();

		int getForward();
	}

	public interface SizeChangedObserver {
		void onSizeChanged(int width, int height);
	}

	public static final int SHOW_ONE_PAGE = 1;
	public static final int SHOW_TWO_PAGES = 2;

	private BitmapProvider mProvider;
	private SizeChangedObserver mSizeObserver;
	private boolean mAllowLastPageCurl = true;
	private int mViewMode = SHOW_ONE_PAGE;
	private final RectF mMargins = new RectF();
	/** Bitmap shown in one-page mode; -1 is the empty page past the last one. */
	private int mShown = 1;
	private float mDownX;
	private final int mTouchSlop;

	public CurlView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setBitmapProvider(BitmapProvider provider) {
		mProvider = provider;
		invalidate();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeObserver = observer;
	}

	/** Whether the last page can be turned away, leaving an empty page. */
	public void setAllowLastPageCurl(boolean allow) {
		mAllowLastPageCurl = allow;
	}

	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
		invalidate();
	}

	/** Margins as parts of the view's width and height. */
	public void setMargins(float left, float top, float right, float bottom) {
		mMargins.set(left, top, right, bottom);
		invalidate();
	}

	/** Shows the pages the provider has just drawn anew; the provider starts without a direction. */
	public void reset() {
		if (mProvider != null) {
			mProvider.resetForward();
		}
		mShown = 1;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeObserver != null) {
			mSizeObserver.onSizeChanged(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mProvider == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		// Margins are fractions of the view size: with a width of 1000, a left margin of 0.1
		// starts the page at x 100, and a right margin of 0.1 ends it at x 900.
		Rect page = new Rect((int) (w * mMargins.left), (int) (h * mMargins.top),
				w - (int) (w * mMargins.right), h - (int) (h * mMargins.bottom));
		if (mViewMode == SHOW_TWO_PAGES) {
			// after a turn back (forward 1) bitmap 1 holds the earlier page, so it goes left
			int mid = page.centerX(), left = mProvider.getForward() == 1 ? 1 : 0;
			drawPage(canvas, left, new Rect(page.left, page.top, mid, page.bottom));
			// 1 - left puts the other bitmap on the right half, so each bitmap is drawn exactly
			// once.
			drawPage(canvas, 1 - left, new Rect(mid, page.top, page.right, page.bottom));
		} else if (mShown >= 0) {
			// mShown of -1 draws nothing, which is the empty page past the last one.
			drawPage(canvas, mShown, page);
		}
	}

	private void drawPage(Canvas canvas, int index, Rect dst) {
		// The bitmap is requested at the destination's size on every draw, so a resize or a
		// two-page half gets a matching bitmap. A missing or recycled bitmap is skipped rather
		// than drawn.
		Bitmap b = mProvider.getBitmap(dst.width(), dst.height(), index);
		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(b, null, dst, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mProvider == null) {
			// Without a provider no touch is consumed, so touches pass on to other views.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			// Consuming DOWN is what makes the view receive the matching UP.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// Movement beyond the touch slop is a swipe, and its sign picks the direction; a
			// smaller movement is a tap, judged by the half it lands in. With a slop of 16, down
			// at 300 and up at 100 gives dx -200, a forward swipe. A tap at 500 in a 720-wide view
			// is past 360, so it also turns forward.
			boolean forward = Math.abs(dx) > mTouchSlop ? dx < 0 : event.getX() > getWidth() / 2;
			turn(forward);
			return true;
		default:
			return true;
		}
	}

	/**
	 * Asks the provider to move and records what to show. A successful move shows bitmap 1, a
	 * failed forward move at the end shows the empty page when that is allowed, and a failed back
	 * move leaves everything as it was.
	 */
	private void turn(boolean forward) {
		if (mShown < 0) {
			// back from the empty page shows the last page again; the provider did not move
			if (!forward) {
				mShown = 1;
			}
		} else if (forward ? mProvider.goNextPage() : mProvider.goPrevPage()) {
			mShown = 1;
		} else if (forward && mAllowLastPageCurl) {
			// From here a further forward turn changes nothing, until a back turn returns to the
			// last page.
			mShown = -1;
		}
		invalidate();
	}
}
