/*
 * Loads a whole book into memory and serves it a screen at a time. openbook reads the bytes and
 * settles the charset, and nextPage and prePage move the byte window. onDraw paints the lines the
 * window holds, laying them out first when none are held. All of these share mBufBegin, mBufEnd
 * and mLines: pageDown fills lines forward, pageUp walks back a paragraph at a time, and both wrap
 * decoded text with layout. setCharset must come before openbook, which derives the unit size and
 * byte order from it.
 */
package com.Team.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages a text file for the reader. The file is held as bytes in its charset; a page is the byte
 * range [begin, end) whose paragraphs (split at '\n') fill the lines that fit the screen.
 * As ReadBookActivity expects, a prePage right after paging forward stays on the page drawn (it
 * only takes end back to begin), and after paging back the factory lags: end stays at begin, so
 * the next nextPage gives the same page again, except at position 0. islastPage/isfirstPage tell
 * that the last such move found no page. onDraw paints the current page with the title on top
 * and percent and battery below.
 */
public class BookPageFactory {
	public String mBookFileName = null;

	private byte[] mBuf = new byte[0];
	private int mBufBegin = 0;
	private int mBufEnd = 0;
	private String mCharset = "GBK";
	/** bytes per character unit: 2 for UTF-16, else 1 (a '\n' byte cannot occur inside GBK or UTF-8 characters) */
	private int mUnit = 1;
	private boolean mBigEndian = false;

	private List<String> mLines = new ArrayList<String>();
	private boolean mFirstPage = false;
	private boolean mLastPage = false;

	private final int mWidth, mHeight;
	private final int mMarginWidth, mStatusHeight;
	private int mFontSize = 24;
	private int mLineCount;
	private float mVisibleWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStatusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBgBitmap = null;
	private int mBgColor = 0xffff9e85;
	private int mFontColor = 0xff000000;
	private String mPageTitle = null;
	private String mBattery = "";

	public BookPageFactory(Context context, int width, int height) {
		float density = context.getResources().getDisplayMetrics().density;
		mWidth = width;
		mHeight = height;
		// Scaled by density: at density 2 the side margins are 20 px and each status band is 48
		// px.
		mMarginWidth = (int) (10 * density);
		mStatusPaint.setTextSize(12 * density);
		mStatusHeight = (int) (24 * density);
		setFontSize(mFontSize);
	}

	public void setCharset(String charset) {
		mCharset = charset;
	}

	public void openbook(String path) throws IOException {
		RandomAccessFile f = new RandomAccessFile(path, "r");
		try {
			mBuf = new byte[(int) f.length()];
			f.readFully(mBuf);
		} finally {
			f.close();
		}
		mBookFileName = path;
		mUnit = mCharset.toUpperCase().startsWith("UTF-16") ? 2 : 1;
		// Plain UTF-16 counts as big-endian unless the file starts with the little-endian byte
		// order mark FF FE.
		mBigEndian = mCharset.equalsIgnoreCase("UTF-16BE")
				|| mCharset.equalsIgnoreCase("UTF-16") && !(mBuf.length > 1 && (mBuf[0] & 0xff) == 0xFF && (mBuf[1] & 0xff) == 0xFE);
		if (mUnit == 2) {
			// pieces are decoded apart, so the byte order must be named
			mCharset = mBigEndian ? "UTF-16BE" : "UTF-16LE";
		}
		mBufBegin = mBufEnd = 0;
		mLines.clear();
		mFirstPage = mLastPage = false;
	}

	public void destroy() {
		mBuf = new byte[0];
		mBookFileName = null;
		mBufBegin = mBufEnd = 0;
		mLines.clear();
	}

	public void nextPage() throws IOException {
		if (mBufEnd >= mBuf.length) {
			mLastPage = true;
			return;
		}
		mLastPage = mFirstPage = false;
		mBufBegin = mBufEnd;
		mLines = pageDown();
	}

	public void prePage() throws IOException {
		if (mBufBegin <= 0) {
			mBufBegin = 0;
			mFirstPage = true;
			return;
		}
		mLastPage = mFirstPage = false;
		// Only end moves on this call; the next prePage then finds end equal to begin and really
		// steps back.
		if (mBufEnd > mBufBegin) {
			mBufEnd = mBufBegin;
			return;
		}
		// pageUp moves begin one page earlier; pageDown then lays that page out so mLines and end
		// match it.
		pageUp();
		mLines = pageDown();
		if (mBufBegin > 0) {
			mBufEnd = mBufBegin;
		}
	}

	public boolean islastPage() {
		return mLastPage;
	}

	public boolean isfirstPage() {
		return mFirstPage;
	}

	public int getBeginPos() {
		return mBufBegin;
	}

	public void setBeginPos(int pos) {
		// Example with a 1000-byte file: 1500 becomes 1000 and -5 becomes 0. The position is not
		// snapped to a character or paragraph start.
		mBufBegin = Math.max(0, Math.min(pos, mBuf.length));
	}

	/** Goes to the position set by setBeginPos; its page is laid out by the next onDraw or nextPage. */
	public void seekToPos() {
		mBufEnd = mBufBegin;
		mFirstPage = mLastPage = false;
		mLines.clear();
	}

	public int getBufLen() {
		return mBuf.length;
	}

	public int getPercent() {
		return mBuf.length == 0 ? 0 : (int) (mBufBegin * 100L / mBuf.length);
	}

	/** Moves to the paragraph holding the given percent of the file; returns the new begin. */
	public int setPercent(int percent) {
		// Example for a 1000-byte UTF-16 file: 50 gives 500, and 100 is capped at 998, the last
		// unit. An empty file yields -1, which paraStart clamps to 0.
		int pos = Math.min((int) (mBuf.length * (long) Math.max(0, percent) / 100), mBuf.length - mUnit);
		setBeginPos(paraStart(pos - pos % mUnit));
		seekToPos();
		return mBufBegin;
	}

	public void setPageTitle(String title) {
		mPageTitle = title;
	}

	public void setBatteryString(String battery) {
		mBattery = battery;
	}

	public void setBgBitmap(Bitmap bg) {
		mBgBitmap = bg;
	}

	public void setBgColor(int color) {
		mBgColor = color;
	}

	public void setFontColor(int color) {
		mFontColor = color;
	}

	public void setFontSize(int size) {
		mFontSize = size;
		mPaint.setTextSize(size);
		mVisibleWidth = mWidth - 2 * mMarginWidth;
		// Example: height 800, status bands of 48 and font 24 give line height 30 and (800 - 96) /
		// 30 = 23 lines.
		mLineCount = Math.max(1, (mHeight - 2 * mStatusHeight) / lineHeight());
		// the current page is laid out again at the next onDraw
		mBufEnd = mBufBegin;
		mLines.clear();
	}

	public void onDraw(Canvas c) {
		// After openbook, seekToPos or a font change, mLines is empty and mBufEnd equals
		// mBufBegin, so the page is laid out here from the current begin.
		if (mLines.isEmpty()) {
			mLines = pageDown();
		}
		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			c.drawBitmap(mBgBitmap, 0, 0, null);
		} else {
			c.drawColor(mBgColor);
		}
		mPaint.setColor(mFontColor);
		mStatusPaint.setColor(mFontColor);
		int y = mStatusHeight;
		for (String line : mLines) {
			y += lineHeight();
			c.drawText(line.replace("\uFEFF", ""), mMarginWidth, y, mPaint);
		}
		if (mPageTitle != null) {
			c.drawText(mPageTitle, mMarginWidth, mStatusHeight * 2 / 3, mStatusPaint);
		}
		float percent = mBuf.length == 0 ? 0 : mBufBegin * 100f / mBuf.length;
		int base = mHeight - mStatusHeight / 3;
		c.drawText(String.format("%.1f%%", percent), mMarginWidth, base, mStatusPaint);
		c.drawText(mBattery, mWidth - mMarginWidth - mStatusPaint.measureText(mBattery), base, mStatusPaint);
	}

	private int lineHeight() {
		return mFontSize * 5 / 4;
	}

	/** Lines of the page from mBufEnd on; mBufEnd moves past them. */
	private List<String> pageDown() {
		List<String> lines = new ArrayList<String>();
		List<Integer> offs = new ArrayList<Integer>();
		while (lines.size() < mLineCount && mBufEnd < mBuf.length) {
			// mBufEnd may sit inside a paragraph after a page break, so only the tail from there
			// to the paragraph end is decoded.
			mBufEnd = layout(mBufEnd, paraEnd(mBufEnd), lines, offs, mLineCount);
		}
		return lines;
	}

	/** Moves mBufBegin back by one page of lines; mBufEnd follows it. */
	private void pageUp() {
		List<Integer> offs = new ArrayList<Integer>();
		while (offs.size() < mLineCount && mBufBegin > 0) {
			// The unit before begin is either the previous paragraph's '\n' or, when begin sits
			// inside a paragraph, part of that paragraph; either way its paragraph start is found.
			int start = paraStart(mBufBegin - mUnit);
			List<Integer> o = new ArrayList<Integer>();
			layout(start, mBufBegin, new ArrayList<String>(), o, Integer.MAX_VALUE);
			offs.addAll(0, o);
			mBufBegin = start;
		}
		// Keeps only the last page of line starts: with 23 lines per page and 30 collected, begin
		// moves to the start at index 7.
		if (offs.size() > mLineCount) {
			mBufBegin = offs.get(offs.size() - mLineCount);
		}
		mBufEnd = mBufBegin;
	}

	/**
	 * Breaks the text of [start, end) (a paragraph or its head) into lines until lines holds max;
	 * offs gets each line's starting byte. Returns where the next line starts (end if all fitted).
	 */
	private int layout(int start, int end, List<String> lines, List<Integer> offs, int max) {
		String text = decode(start, end);
		if (text.endsWith("\n")) {
			// A trailing line break is stripped so it does not become an extra empty line.
			text = text.substring(0, text.length() - (text.endsWith("\r\n") ? 2 : 1));
		}
		int pos = start;
		do {
			if (lines.size() >= max) {
				// The start of the unplaced text becomes the next page's begin.
				return Math.min(pos, end);
			}
			// An empty paragraph still gives one empty line. Otherwise at least one character is
			// taken, so a glyph wider than the line cannot stall the loop.
			int n = text.length() == 0 ? 0 : Math.max(1, mPaint.breakText(text, true, mVisibleWidth, null));
			String line = text.substring(0, n);
			lines.add(line);
			offs.add(pos);
			pos += encode(line).length;
			text = text.substring(n);
		} while (text.length() > 0);
		return end;
	}

	private boolean newlineAt(int i) {
		if (mUnit == 1) {
			return mBuf[i] == '\n';
		}
		// In UTF-16 the '\n' is the byte pair 0, '\n' in big-endian order and '\n', 0 in
		// little-endian; the bound check stops a read past an odd trailing byte.
		return i + 1 < mBuf.length && (mBigEndian ? mBuf[i] == 0 && mBuf[i + 1] == '\n' : mBuf[i] == '\n' && mBuf[i + 1] == 0);
	}

	/** End (after its '\n') of the paragraph that holds pos. */
	private int paraEnd(int pos) {
		while (pos < mBuf.length) {
			boolean nl = newlineAt(pos);
			pos += mUnit;
			if (nl) {
				break;
			}
		}
		return Math.min(pos, mBuf.length);
	}

	/** Start of the paragraph that holds pos. */
	private int paraStart(int pos) {
		pos = Math.max(0, pos);
		// The result is 0 or the position right after a newline; for UTF-16, pos must be
		// unit-aligned.
		while (pos > 0 && !newlineAt(pos - mUnit)) {
			pos -= mUnit;
		}
		return pos;
	}

	private String decode(int start, int end) {
		try {
			return new String(mBuf, start, end - start, mCharset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset falls back to the platform default, as encode does, so decode and
			// encode stay consistent.
			return new String(mBuf, start, end - start);
		}
	}

	private byte[] encode(String s) {
		try {
			return s.getBytes(mCharset);
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}
}
