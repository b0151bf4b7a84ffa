/*
 * Robolectric tests of the app manager list. Setup installs Beta, then Alpha with its APK file's
 * modified time set to a fixed day, and one system app. The tests then check the list rows, the
 * all-apps spinner, the date sort and the row actions that open the uninstall and store pages.
 */
package com.manager.act.pro;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import static com.manager.act.pro.TestSupport.column;
import static com.manager.act.pro.TestSupport.item;
import static com.manager.act.pro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadIntentTest {

	private DownloadIntent apps;
	private ListView list;
	private String alphaDate;

	@Before
	public void setUp() throws Exception {
		TestSupport.directTasks();
		TestSupport.install("com.example.beta", "Beta", false, "b");
		android.content.pm.PackageInfo alpha = TestSupport.install("com.example.alpha", "Alpha", false, "a");
		// The screen shows this file time as Alpha's install day, in yyyy-MM-dd form.
		new File(alpha.applicationInfo.sourceDir).setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05").getTime());
		alphaDate = "2024-03-05";
		TestSupport.install("com.example.system", "System", true, "s");
		apps = TestSupport.fromMainRow("App manager", DownloadIntent.class).get();
		TestSupport.idle();
		list = apps.findViewById(R.id.listViewSys);
	}

	@Test
	public void appManagerListsUserAppsAndUninstallsFromTheRow() {
		// By default only user apps are listed, including this app itself, in name order
		// regardless of install order.
		assertEquals(Arrays.asList("Alpha", "Beta", "Memory Optimizer"), column(list, R.id.textViewAppname));
		assertEquals("com.example.alpha", text(item(list, 0), R.id.textViewPath));
		// The status column shows the inner-storage label for these apps.
		assertEquals(apps.getString(R.string.cash_radio_inner), text(item(list, 0), R.id.textViewStatus));
		assertEquals(alphaDate, text(item(list, 0), R.id.textViewInstalledDay));
		assertEquals(apps.getString(R.string.downLoad_user_download_app) + " : 3", text(apps.getWindow().getDecorView(), R.id.textViewMemory));

		// Row 1 is Beta; its button starts the uninstall, which is recorded on the application
		// rather than the activity.
		item(list, 1).findViewById(R.id.btnKill).performClick();
		Intent uninstall = shadowOf(TestSupport.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.beta"), uninstall.getData());
	}

	@Test
	public void allAppsIncludeSystemAppsAndSortByDate() {
		((Spinner) apps.findViewById(R.id.download_spinner)).setSelection(1);
		TestSupport.idle();
		// Spinner position 1 lists all apps, system ones included, and the count label follows the
		// adapter size.
		assertTrue(column(list, R.id.textViewAppname).contains("System"));
		assertEquals(apps.getString(R.string.downLoad_all_download_app) + " : " + list.getAdapter().getCount(),
				text(apps.getWindow().getDecorView(), R.id.textViewMemory));

		apps.findViewById(R.id.btnCashSort).performClick();
		// Sort item 1 orders by date and puts Alpha's row last.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(alphaDate, text(item(list, list.getAdapter().getCount() - 1), R.id.textViewInstalledDay));
	}

	@Test
	public void rowPopupOpensTheAppAndItsMarketPage() {
		// Row 0 is Alpha; each tap opens a fresh popup, whose store and delete entries start the
		// market and uninstall views.
		TestSupport.tapRow(list, 0);
		assertEquals("Alpha", text(TestSupport.popup(), R.id.textViewAppName));
		TestSupport.popup().findViewById(R.id.textViewPlayGoogle).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.alpha"), shadowOf(apps).getNextStartedActivity().getData());
		TestSupport.tapRow(list, 0);
		TestSupport.popup().findViewById(R.id.textViewDelete).performClick();
		assertEquals(Uri.parse("package:com.example.alpha"), shadowOf(apps).getNextStartedActivity().getData());
	}
}
