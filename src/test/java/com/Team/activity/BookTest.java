/*
 * Runs the books feature end to end on the test server. It reaches the categories from the home
 * tile, opens the online grid of a category or a search with its covers, and downloads a book
 * whose text and cover land in TeamContant.BookPath and join the shelf. The reader is then checked
 * for page turns, saved position and menu settings. The helpers chain: categories opens the first
 * screen and waits for its list, shelf goes on to the shelf through button2, open taps a cover in
 * the shelf's first row, menu opens a reader menu item's dialog, and confirm presses OK and runs
 * the main looper. Tests that stop the server assign a fresh one in finally.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.contant.TeamContant;
import com.Team.dao.DataBaseHelper;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.utils.RemoteImageView;
import com.calbedor.tools.FileUtility;
import com.view.PullToRefreshGridView;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * J12: books from the home tile: categories and search, the online list and its download, the
 * shelf and the reader (its pages are drawn for real, hence native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookTest extends AppTestBase {
	@Test
	public void downloadABookOfACategoryAndReadItFromTheShelf() {
		SearchBookTypeActivity s = categories();
		ListView types = (ListView) s.findViewById(R.id.booklist);
		// Index 1 of the category list is 农业技术, and clicking it starts OnLineBookList for that
		// category.
		assertEquals("农业技术", ((TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.textview001)).getText().toString());
		types.performItemClick(null, 1, 1);
		OnLineBookList online = Robolectric.buildActivity(OnLineBookList.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// books waits for the grid and checks that this category has two books.
		GridView grid = books(online, 2);
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("书名：柑橘病虫害防治", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		RemoteImageView cover = (RemoteImageView) cell.findViewById(R.id.remote_image_view);
		// the 4-pixel cover of the server in place of the default picture unbook
		assertTrue(waitFor(() -> cover.getDrawable().getIntrinsicWidth() == 4));

		grid.performItemClick(cell, 1, 1);
		// the download starts a second later, once the progress dialog shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The latest alert is the completion dialog, which follows the progress one.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("书籍下载完成，点击确定进入“我的书库”直接阅读", shadowOf(done).getMessage().toString());
		String dir = TeamContant.BookPath;
		// Both the text and the cover exist in BookPath with non-empty contents.
		assertTrue(new File(dir + "gjbc.txt").length() > 0 && new File(dir + "gjbc.png").length() > 0);
		confirm(done);
		// The shelf's intent is kept here and used after the second click, whose dialog is never
		// confirmed.
		Intent toShelf = shadowOf(online).getNextStartedActivity();
		// a book already downloaded is offered on the shelf, not fetched again
		grid.performItemClick(cell, 1, 1);
		assertEquals("书籍已下载，点击确定进入“我的书库”直接阅读",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, toShelf).setup().get();
		// the two books of the first run, then the one downloaded
		Map<String, Object> third = shelf.mList.get(2);
		assertEquals("柑橘病虫害防治", third.get("name"));
		assertEquals(dir + "gjbc.png", third.get("smalllogo"));

		// The third book fills the third slot of the shelf's first row, so cover3 opens it.
		ReadBookActivity reader = open(shelf, R.id.bookshelf_cover3_image);
		assertEquals(dir + "gjbc.txt", reader.pagefactory.mBookFileName);
		// A book never read opens at position 0.
		assertEquals(0, reader.pagefactory.getBeginPos());
	}

	@Test
	public void searchRefusesEmptyTextAndFindsBooksByTheirText() {
		SearchBookTypeActivity s = categories();
		s.findViewById(R.id.send).performClick();
		assertEquals("内容不为空", ShadowToast.getTextOfLatestToast());
		// An empty search shows a toast and starts nothing.
		assertNull(shadowOf(s).getNextStartedActivity());
		((TextView) s.findViewById(R.id.editText)).setText("柑橘");
		s.findViewById(R.id.send).performClick();
		OnLineBookList found = Robolectric.buildActivity(OnLineBookList.class, shadowOf(s).getNextStartedActivity()).setup().get();
		GridView grid = books(found, 1);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("作者：刘敏", ((TextView) cell.findViewById(R.id.author)).getText().toString());
		// the covers load one after another; the last shows before the test ends, so none lands in the next
		RemoteImageView cover = (RemoteImageView) cell.findViewById(R.id.remote_image_view);
		assertTrue(waitFor(() -> cover.getDrawable().getIntrinsicWidth() == 4));
	}

	@Test
	public void categoriesWithoutAServerTellToCheckTheNetwork() throws Exception {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waiting for the city makes sure the user has loaded before the tile is tapped.
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		home.findViewById(R.id.mybookslibrary).performClick();
		// Stopped after the tile has started the intent but before the categories screen sends its
		// request.
		server.stop();
		try {
			SearchBookTypeActivity s = Robolectric.buildActivity(SearchBookTypeActivity.class,
					shadowOf(home).getNextStartedActivity()).setup().get();
			assertTrue(waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast())));
			assertNull(((ListView) s.findViewById(R.id.booklist)).getAdapter());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aDownloadWithoutAServerIsNotReportedDone() throws Exception {
		SearchBookTypeActivity s = categories();
		((ListView) s.findViewById(R.id.booklist)).performItemClick(null, 1, 1);
		OnLineBookList online = Robolectric.buildActivity(OnLineBookList.class, shadowOf(s).getNextStartedActivity()).setup().get();
		GridView grid = books(online, 2);
		server.stop();
		try {
			// The first cell's book is requested with no server answering.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The progress dialog is dismissed, and the failure shows as a toast.
			assertFalse(online.progressDialog.isShowing());
			assertEquals("没有获取到书籍信息", ShadowToast.getTextOfLatestToast());
			// no completion dialog after the progress one
			assertEquals(online.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void readerTurnsPagesAndReopensTheBookWhereItWas() {
		BookShelfActivity shelf = shelf();
		ReadBookActivity reader = open(shelf, R.id.bookshelf_cover1_image);
		String book = TeamContant.BookPath + "book1.txt";
		View page = ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		// A tap on the right quarter turns forward: the reader saves the new start in
		// book1.txt.pos and direction 2 in book1.txt.direct. A tap on the left quarter goes back
		// to 0 and writes direction 1.
		tap(page, page.getWidth() * 3 / 4);
		int second = reader.pagefactory.getBeginPos();
		assertTrue(second > 0);
		assertEquals(second, FileUtility.ReadStructFromFile(book + ".pos"));
		assertEquals(2, FileUtility.ReadStructFromFile(book + ".direct"));
		tap(page, page.getWidth() / 4);
		assertEquals(0, reader.pagefactory.getBeginPos());
		assertEquals(1, FileUtility.ReadStructFromFile(book + ".direct"));
		// Turning forward again before finish leaves second as the saved position.
		tap(page, page.getWidth() * 3 / 4);
		reader.finish();

		ReadBookActivity again = open(shelf, R.id.bookshelf_cover1_image);
		// The new reader starts from the saved .pos value, where the last one stopped.
		assertEquals(second, again.pagefactory.getBeginPos());
	}

	@Test
	public void readerMenuSetsTheFontSizeTheJumpAndTheColours() {
		ReadBookActivity reader = open(shelf(), R.id.bookshelf_cover1_image);
		SharedPreferences prefs = app.getSharedPreferences("PrefEsbook", Context.MODE_PRIVATE);
		// no size stored yet (-1): the screen's default, 24 at 320 pixels, is stored; no colour
		// stored (-1): the page lies on the picture bookbg
		assertEquals(24, prefs.getInt("fontsize", 0));
		assertEquals(ReadBookActivity.mNewDefaultBg.getPixel(1, 1), ReadBookActivity.mCurPageBitmap.getPixel(1, 1));

		SeekBar bar = menu(reader, 0).findViewById(R.id.seekBar1);
		// The bar shows 12 for the stored 24, and moving it to 18 stores 30, so here the size is
		// the progress plus 12.
		assertEquals(12, bar.getProgress());
		bar.setProgress(18);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(30, prefs.getInt("fontsize", 0));
		assertEquals("字体设置成功！", ShadowToast.getTextOfLatestToast());

		SeekBar jump = menu(reader, 1).findViewById(R.id.seekBar1);
		// Ten right presses move the jump bar. The position file changes as the bar moves, before
		// the dialog is confirmed, and confirming then moves the reader there.
		for (int i = 0; i < 10; i++) {
			jump.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		int pos = FileUtility.ReadStructFromFile(TeamContant.BookPath + "book1.txt.pos");
		assertTrue(pos > 0);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(pos, reader.pagefactory.getBeginPos());

		ListView colours = menu(reader, 2).findViewById(R.id.listView_backgroundselect);
		// Choosing entry 2 and confirming stores position 2 and the colour bgcolorarray[2].
		colours.performItemClick(null, 2, 2);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, prefs.getInt("backgroundposition", 0));
		int colour = reader.getResources().getIntArray(R.array.bgcolorarray)[2];
		assertEquals(colour, prefs.getInt("backgroundcolor", 0));
		assertEquals("配色方案设置成功！", ShadowToast.getTextOfLatestToast());
		// A 1x1 bitmap of the page's config, filled with the colour, gives the pixel value after
		// conversion to that config, so colour depth cannot upset the comparison.
		Bitmap page = Bitmap.createBitmap(1, 1, ReadBookActivity.mCurPageBitmap.getConfig());
		page.eraseColor(colour);
		assertEquals(page.getPixel(0, 0), ReadBookActivity.mCurPageBitmap.getPixel(1, 1));
	}

	@Test
	public void longPressOnTheShelfDeletesTheBook() {
		BookShelfActivity shelf = shelf();
		String book = TeamContant.BookPath + "book1.txt";
		ListView rows = shelf.getListView();
		// The slot is the cover's parent view, which holds the click and long-press handlers.
		View slot = (View) rows.getAdapter().getView(0, null, rows).findViewById(R.id.bookshelf_cover1_image).getParent();
		slot.performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除书籍《农家科技常识》？", shadowOf(ask).getMessage().toString());
		confirm(ask);
		assertEquals("书籍删除成功！", ShadowToast.getTextOfLatestToast());
		// After the deletion the file is gone, the database keeps one book, and the shelf list
		// starts with the other book.
		assertFalse(new File(book).exists());
		assertEquals(1, new DataBaseHelper(app).getBookList().size());
		assertEquals("乡村小故事", shelf.mList.get(0).get("name"));
	}

	@Test
	public void aShelfOfThirteenBooksFillsItsLastRowWithEmptySlots() {
		shelf();
		DataBaseHelper db = new DataBaseHelper(app);
		// Books 3 to 13 are added, eleven of them, next to the two already stored, making
		// thirteen.
		for (int i = 3; i <= 13; i++) {
			Map<String, Object> book = new HashMap<String, Object>();
			for (String key : new String[] { "author", "brief", "smalllogo", "readtime", "isdownload", "booktype" }) {
				book.put(key, "");
			}
			book.put("name", "书" + i);
			book.put("bookurl", TeamContant.BookPath + "book" + i + ".txt");
			book.put("guid", "guid" + i);
			db.addBookInfo(book);
		}
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		// Thirteen books in rows of three need 15 slots, so the list holds two empty entries and
		// the grid has 5 rows.
		assertEquals(15, shelf.mList.size());
		ListView rows = shelf.getListView();
		assertEquals(5, rows.getAdapter().getCount());
		// the last row, drawn in the recycled first row: its third slot is empty and opens nothing
		View last = rows.getAdapter().getView(4, rows.getAdapter().getView(0, null, rows), rows);
		((View) last.findViewById(R.id.bookshelf_cover3_image).getParent()).performClick();
		// The empty slot starts nothing.
		assertNull(shadowOf(shelf).getNextStartedActivity());
	}

	/** The home screen of the registered user; its books tile opens the categories. */
	private SearchBookTypeActivity categories() {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		home.findViewById(R.id.mybookslibrary).performClick();
		SearchBookTypeActivity s = Robolectric.buildActivity(SearchBookTypeActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) s.findViewById(R.id.booklist);
		// The adapter is set once the server's categories arrive.
		assertTrue(waitFor(() -> list.getAdapter() != null));
		return s;
	}

	/** The shelf from the categories' button, with the two books of the first run. */
	private BookShelfActivity shelf() {
		SearchBookTypeActivity s = categories();
		s.findViewById(R.id.button2).performClick();
		return Robolectric.buildActivity(BookShelfActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
	}

	private static GridView books(OnLineBookList online, int count) {
		// The grid sits inside PullToRefreshGridView as its refreshableView field.
		GridView grid = ((PullToRefreshGridView) online.findViewById(R.id.book_gridview)).refreshableView;
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		assertEquals(count, grid.getAdapter().getCount());
		return grid;
	}

	/** Taps the cover in the first shelf row and opens the reader it starts. */
	private static ReadBookActivity open(BookShelfActivity shelf, int cover) {
		ListView rows = shelf.getListView();
		((View) rows.getAdapter().getView(0, null, rows).findViewById(cover).getParent()).performClick();
		return Robolectric.buildActivity(ReadBookActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
	}

	/** Menu key (the menu stays open after a jump), then the menu's item; gives the view of the dialog it opens. */
	private static View menu(ReadBookActivity reader, int item) {
		// The key is pressed only while the menu is closed.
		if (!reader.mMenu.isShowing()) {
			reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		assertTrue(reader.mMenu.isShowing());
		AdapterView<?> items = reader.mMenu.getContentView().findViewById(R.id.moveMenuChange);
		// Comparing with the alert shown before the click proves that the item opened a new
		// dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		items.performItemClick(null, item, item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, dialog);
		return shadowOf(dialog).getView();
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button posted, such as the reader's redraw and the toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v, float x) {
		// A down and an up 50 ms apart at mid-height make one tap at x.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2, 0));
	}
}
