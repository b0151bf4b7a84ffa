/*
 * Robolectric tests of the cache cleaner. Three apps are installed; Alpha gets 2000 plus 1000
 * bytes of external cache, one file in a subfolder, Beta gets 500, and Gamma gets none unless a
 * test adds it. The outer scan lists apps with external caches, the inner scan takes sizes from
 * registered PackageStats, and the tests check rows, totals, sort order and what deletion frees.
 */
package com.manager.act.pro;

import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.manager.act.pro.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.manager.act.pro.TestSupport.app;
import static com.manager.act.pro.TestSupport.column;
import static com.manager.act.pro.TestSupport.item;
import static com.manager.act.pro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheIntentTest {

	private File alphaCache;
	private File betaCache;

	@Before
	public void setUp() throws Exception {
		TestSupport.directTasks();
		// The scans keep their results in static fields, which outlive one test's app.
		CacheIntent.cashExtendResultVoList = null;
		CacheIntent.cashInnerResultVoList = null;
		TestSupport.install("com.example.alpha", "Alpha", false, "a");
		TestSupport.install("com.example.beta", "Beta", false, "b");
		TestSupport.install("com.example.gamma", "Gamma", false, "g");
		alphaCache = cache("com.example.alpha");
		betaCache = cache("com.example.beta");
		write(new File(alphaCache, "one"), 2000);
		write(new File(alphaCache, "images/two"), 1000);
		write(new File(betaCache, "three"), 500);
	}

	private static File cache(String pkg) {
		// The per-package folder under external storage where the tests place cache files for the
		// outer scan to find.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
	}

	private static void write(File file, int size) throws Exception {
		// Parent folders are made first so that nested paths such as images/two can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only the length matters; the content is zeros.
			out.write(new byte[size]);
		}
	}

	@Test
	public void cacheCleanerListsExternalCachesAndDeletesTheCheckedOne() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 256000 blocks with 64000 free and 64000 available give (256000 - 64000) / 256000 = 0.75
		// used, which the bar below shows as 750 of 1000.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 256000, 64000, 64000);
		CacheIntent cache = TestSupport.fromMainRow("Cache cleaner", CacheIntent.class).get();
		TestSupport.idle();
		ListView list = cache.findViewById(R.id.listViewSys);

		// Gamma has no cache folder and gets no row; Alpha's 3000 bytes place it above Beta's 500.
		assertEquals(Arrays.asList("Alpha", "Beta"), column(list, R.id.textViewAppname));
		assertEquals(Arrays.asList(StringUtil.getByteToGigaFormatSize(3000), StringUtil.getByteToGigaFormatSize(500)), column(list, R.id.textViewCache));
		// The total 3500 is 3000 + 500, and the title counts the 2 listed apps.
		assertEquals(cache.getString(R.string.cach_keep) + " " + StringUtil.getByteToGigaFormatSize(3500), text(cache.getWindow().getDecorView(), R.id.textViewAppCount));
		assertEquals("Total Cache Size (2 App)", text(cache.getWindow().getDecorView(), R.id.textViewAppCountTitle));
		assertEquals(cache.getString(R.string.cash_radio_outer), text(cache.getWindow().getDecorView(), R.id.textViewInnerTitle));
		ProgressBar storage = cache.findViewById(R.id.progBarInnerMemory);
		assertEquals(1000, storage.getMax());
		assertEquals(750, storage.getProgress());

		// Row 0 is Alpha; only the checked row is deleted, including the file in its subfolder.
		item(list, 0).findViewById(R.id.checkBoxKill).performClick();
		cache.findViewById(R.id.cacheBtnKillFile).performClick();
		TestSupport.idle();

		assertEquals(cache.getString(R.string.cash_recoverd_size) + " : " + StringUtil.getByteToGigaFormatSize(3000), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(alphaCache, "one").exists());
		assertFalse(new File(alphaCache, "images/two").exists());
		assertTrue(new File(betaCache, "three").exists());
		// The deleted app's row leaves the list.
		assertEquals(Arrays.asList("Beta"), column(list, R.id.textViewAppname));
	}

	@Test
	public void internalCachesComeFromThePackageStatsAndDeleteFreesThemAll() throws Exception {
		// Beta gets no PackageStats and is left out of the inner list.
		stats("com.example.alpha", 4096);
		stats("com.example.gamma", 8192);
		CacheIntent cache = TestSupport.fromMainRow("Cache cleaner", CacheIntent.class).get();
		TestSupport.idle();
		// The inner scan waits on its own thread for the size answers, which come on the main looper here.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		((RadioButton) cache.findViewById(R.id.radioCacheInner)).setChecked(true);
		awaitScan();
		ListView list = cache.findViewById(R.id.listViewSys);

		// Largest first: Gamma with 8192, then Alpha with 4096; the total is 12288.
		assertEquals(Arrays.asList("Gamma", "Alpha"), column(list, R.id.textViewAppname));
		assertEquals(StringUtil.getByteToGigaFormatSize(12288), text(cache.getWindow().getDecorView(), R.id.textViewAppCount));
		assertEquals(cache.getString(R.string.cash_radio_inner), text(cache.getWindow().getDecorView(), R.id.textViewInnerTitle));

		// No row is checked, yet the toast reports all 12288 bytes; awaitScan then waits until the
		// latest dialog closes.
		cache.findViewById(R.id.cacheBtnKillFile).performClick();
		assertEquals(cache.getString(R.string.cash_recoverd_size) + " : " + StringUtil.getByteToGigaFormatSize(12288), ShadowToast.getTextOfLatestToast());
		awaitScan();
	}

	/** Runs the main looper until the scan on its own thread has ended and closed its progress dialog. */
	private static void awaitScan() throws InterruptedException {
		// Gives up after 1000 rounds of 10 ms, about ten seconds, instead of hanging when the
		// dialog stays open.
		for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			TestSupport.idle();
		}
	}

	private static void stats(String pkg, long cacheSize) throws Exception {
		// The package must already be installed; its PackageInfo is passed again with stats that
		// hold only a cache size.
		PackageInfo info = app().getPackageManager().getPackageInfo(pkg, 0);
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cacheSize;
		shadowOf(app().getPackageManager()).addPackage(info, stats);
	}

	@Test
	public void sortBySizeKeepsEqualSizesInPlace() throws Exception {
		// Gamma's 3000 bytes equal Alpha's, so only Beta, with 500, has a fixed place, last.
		write(new File(cache("com.example.gamma"), "four"), 3000);
		CacheIntent cache = TestSupport.fromMainRow("Cache cleaner", CacheIntent.class).get();
		TestSupport.idle();
		ListView list = cache.findViewById(R.id.listViewSys);
		java.util.List<String> shown = column(list, R.id.textViewAppname);
		assertEquals("Beta", shown.get(2));
		cache.findViewById(R.id.btnCashSort).performClick();
		// Item 0 sorts by size; the two equal rows must keep their order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(shown, column(list, R.id.textViewAppname));
	}

	@Test
	public void sortByNameAndThePopup() throws Exception {
		// 5000 bytes puts Gamma first in the size order.
		write(new File(cache("com.example.gamma"), "four"), 5000);
		CacheIntent cache = TestSupport.fromMainRow("Cache cleaner", CacheIntent.class).get();
		TestSupport.idle();
		ListView list = cache.findViewById(R.id.listViewSys);
		assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), column(list, R.id.textViewAppname));
		cache.findViewById(R.id.btnCashSort).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), column(list, R.id.textViewAppname));

		// After the name sort, row 2 is Gamma; its popup opens the store page by package name.
		TestSupport.tapRow(list, 2);
		assertEquals("Gamma", text(TestSupport.popup(), R.id.textViewAppName));
		TestSupport.popup().findViewById(R.id.textViewPlayGoogle).performClick();
		assertEquals("market://details?id=com.example.gamma", shadowOf(cache).getNextStartedActivity().getDataString());
	}
}
