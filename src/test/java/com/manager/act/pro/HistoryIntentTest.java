/*
 * Exercises the history cleaner screen against a Robolectric content provider seeded with browser
 * pages, searches and a clipboard entry. setUp fills the bookmarks and searches tables through the
 * page and search inserts, opens the screen from its main-menu row and keeps the list view that
 * every tab reuses. The tests switch tabs through the spinner, tick row checkboxes and press the
 * delete button. They then compare both the table contents, read back with titles, and the rows
 * the list shows.
 */
package com.manager.act.pro;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;
import android.widget.ListView;
import android.widget.Spinner;

import com.manager.act.pro.device.BrowserProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.manager.act.pro.TestSupport.app;
import static com.manager.act.pro.TestSupport.column;
import static com.manager.act.pro.TestSupport.item;
import static com.manager.act.pro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryIntentTest {

	private HistoryIntent history;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.directTasks();
		// Registers the provider under the "browser" authority before any insert, so the Browser
		// URIs used by page and search resolve to it.
		Robolectric.setupContentProvider(BrowserProvider.class, "browser");
		// Rows with bookmark 0 make up the history tab in the order inserted; the one bookmark 1
		// row, Saved, shows up only on the bookmarks tab.
		page(0, 3, "News", "http://news.example", 1700000000000L);
		page(0, 1, "Apps", "http://apps.example", 1710000000000L);
		page(0, 7, "Zoo", "http://zoo.example", 1690000000000L);
		page(1, 2, "Saved", "http://saved.example", 1680000000000L);
		search("kittens", 1705000000000L);
		search("weather", 1706000000000L);
		((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setText("copied text");
		// The screen opens after seeding, so its first load already sees all four pages, both
		// searches and the clipboard text.
		history = TestSupport.fromMainRow("History cleaner", HistoryIntent.class).get();
		TestSupport.idle();
		list = history.findViewById(R.id.listViewSys);
	}

	private static void page(int bookmark, int visits, String title, String url, long date) {
		ContentValues values = new ContentValues();
		values.put("bookmark", bookmark);
		values.put("visits", visits);
		values.put("title", title);
		values.put("url", url);
		values.put("date", date);
		app().getContentResolver().insert(Browser.BOOKMARKS_URI, values);
	}

	private static void search(String text, long date) {
		ContentValues values = new ContentValues();
		values.put("search", text);
		values.put("date", date);
		app().getContentResolver().insert(Browser.SEARCHES_URI, values);
	}

	/**
	 * Returns one column of every row in the given table in the order the provider yields them;
	 * for example, title over BOOKMARKS_URI gives News, Apps, Zoo, Saved right after setUp.
	 */
	private static List<String> titles(Uri uri, String column) {
		List<String> titles = new ArrayList<String>();
		try (Cursor c = app().getContentResolver().query(uri, new String[]{column}, null, null, null)) {
			while (c.moveToNext()) titles.add(c.getString(0));
		}
		return titles;
	}

	/**
	 * Going by what the tests find on each, position 0 is history, 1 searches, 2 bookmarks and 3
	 * the clipboard.
	 */
	private void tab(int position) {
		((Spinner) history.findViewById(R.id.table_row_history_spinner)).setSelection(position);
		TestSupport.idle();
	}

	@Test
	public void historyCleanerListsEachKindAndDeletesTheCheckedRows() {
		// Unsorted, the history tab keeps insertion order and leaves out the bookmarked Saved row,
		// which is also why the count below reads 3, not 4.
		assertEquals(Arrays.asList("News", "Apps", "Zoo"), column(list, R.id.textViewTitle));
		assertEquals(history.getString(R.string.app_history_url) + " : http://news.example", text(item(list, 0), R.id.textViewUrl));
		assertEquals(history.getString(R.string.app_history_visits) + " : 3", text(item(list, 0), R.id.textViewVisits));
		// Formats the seeded timestamp with the default time zone, so the expected date text
		// follows whatever zone the run uses.
		assertEquals(history.getString(R.string.app_history_date) + " : " + new SimpleDateFormat("yyyy/MM/dd").format(new Date(1700000000000L)),
				text(item(list, 0), R.id.textViewDates));
		assertEquals("Total history count : 3", text(history.getWindow().getDecorView(), R.id.textViewHistoryCount));

		// Ticking rows 0 and 2 marks News and Zoo, and the delete removes exactly those from the
		// provider, leaving Apps and the untouched bookmark Saved.
		item(list, 0).findViewById(R.id.checkBoxKill).performClick();
		item(list, 2).findViewById(R.id.checkBoxKill).performClick();
		history.findViewById(R.id.cacheBtnKillFile).performClick();
		TestSupport.idle();
		assertEquals(Arrays.asList("Apps", "Saved"), titles(Browser.BOOKMARKS_URI, "title"));
		assertEquals(Arrays.asList("Apps"), column(list, R.id.textViewTitle));

		tab(1);
		assertEquals(Arrays.asList("kittens", "weather"), column(list, R.id.textViewTitle));
		tab(2);
		assertEquals(Arrays.asList("Saved"), column(list, R.id.textViewTitle));
		tab(3);
		// The clipboard tab shows the text set in setUp as its only row, and deleting it leaves
		// the clipboard holding an empty string.
		assertEquals(Arrays.asList("copied text"), column(list, R.id.textViewTitle));
		item(list, 0).findViewById(R.id.checkBoxKill).performClick();
		history.findViewById(R.id.cacheBtnKillFile).performClick();
		assertEquals("", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void searchesAndBookmarksAreDeletedFromTheirOwnTable() {
		// Row 1 of the searches tab is weather, so only kittens survives in the searches table.
		tab(1);
		item(list, 1).findViewById(R.id.checkBoxKill).performClick();
		history.findViewById(R.id.cacheBtnKillFile).performClick();
		TestSupport.idle();
		assertEquals(Arrays.asList("kittens"), titles(Browser.SEARCHES_URI, "search"));
		// On the bookmarks tab, row 0 is Saved; deleting it leaves the three history pages in the
		// shared table.
		tab(2);
		item(list, 0).findViewById(R.id.checkBoxKill).performClick();
		history.findViewById(R.id.cacheBtnKillFile).performClick();
		assertEquals(Arrays.asList("News", "Apps", "Zoo"), titles(Browser.BOOKMARKS_URI, "title"));
	}

	@Test
	public void sortsByTitleAndDateAndOpensAPage() {
		// The sort button opens a choice dialog and each clickOnItem picks from the latest one:
		// item 0 gives Zoo, News, Apps, while item 1 gives Apps, News, Zoo.
		history.findViewById(R.id.btnCashSort).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Arrays.asList("Zoo", "News", "Apps"), column(list, R.id.textViewTitle));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Apps", "News", "Zoo"), column(list, R.id.textViewTitle));

		// After the second sort, row 1 is News, so confirming the dialog starts a view intent on
		// its URL.
		TestSupport.tapRow(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://news.example"), open.getData());
	}
}
