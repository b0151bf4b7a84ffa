/*
 * Drives the main menu activity through several checks. These cover its first-run notice and the
 * preferences it writes, and the fourteen row labels of the config table. They also check the
 * screen or settings action each row's image starts, and the options-menu entries for rating,
 * settings, sharing and a messaging link. Each test builds a fresh activity with Robolectric,
 * triggers a click, and reads the intent it started from the activity's shadow.
 */
package com.manager.act.pro;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.manager.act.pro.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainOptimizerTest {

	@Test
	public void mainMenuShowsItsRowsOnceNoticesAndOpensEachScreen() {
		MainOptimizer main = Robolectric.buildActivity(MainOptimizer.class).setup().get();

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Major News!!", shadowOf(notice).getTitle().toString());
		// The first run stores False for the three automatic options and True for the initial-run
		// key.
		assertEquals(Arrays.asList("False", "False", "False", "True"),
				TestSupport.prefs("serviceOptimizerYn", "autoScreenOffcleanYn", "autoMemoryLowYn", "serviceInitial_0921"));
		assertEquals(Arrays.asList("RAM status", "Task killer", "App manager", "Cache cleaner", "History cleaner",
				"App backup", "File manager", "Optimizer settings", "Auto optimization (timer)", "Optimize at screen off",
				"Low-memory alert", "Storage", "Applications", "More"), TestSupport.rowTexts(main, R.id.config_table));

		// Each pair maps a row label to the activity its image opens. Storage and Applications are
		// left out because they start system settings actions, which are checked after the loop.
		Object[][] rows = {{"RAM status", RamIntent.class}, {"Task killer", TaskIntent.class}, {"App manager", DownloadIntent.class},
				{"Cache cleaner", CacheIntent.class}, {"History cleaner", HistoryIntent.class}, {"App backup", BackupIntent.class},
				{"File manager", FileManagerIntent.class}, {"Optimizer settings", OptimizerIntent.class},
				{"Auto optimization (timer)", SettingIntent.class}, {"Optimize at screen off", SettingTwoIntent.class},
				{"Low-memory alert", SettingThreeIntent.class}, {"More", MoreIntent.class}};
		for (Object[] row : rows) {
			clickImage(main, (String) row[0]);
			// The label is the assertion message, so a failure names the row whose click opened
			// the wrong screen.
			assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		clickImage(main, "Storage");
		assertEquals(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		clickImage(main, "Applications");
		assertEquals(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// The notice shows on the first run only.
		ShadowAlertDialog.reset();
		// Preferences written by the first build persist within the test, so this second build
		// starts with the initial-run key already set.
		Robolectric.buildActivity(MainOptimizer.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Finds the row by its label and clicks its last child, the image the tests treat as the row's
	 * button.
	 */
	private static void clickImage(MainOptimizer main, String rowText) {
		android.view.ViewGroup row = TestSupport.row(main, R.id.config_table, rowText);
		row.getChildAt(row.getChildCount() - 1).performClick();
	}

	@Test
	public void menuRatesOpensSettingsAndShares() {
		MainOptimizer main = Robolectric.buildActivity(MainOptimizer.class).setup().get();

		// The shadow runs the activity's option-item handling for that id without opening the menu
		// UI.
		shadowOf(main).clickMenuItem(MainOptimizer.OPTION_MENU_01);
		assertEquals(Uri.parse("market://details?id=com.manager.act.pro"), shadowOf(main).getNextStartedActivity().getData());
		shadowOf(main).clickMenuItem(MainOptimizer.OPTION_MENU_02);
		assertEquals(OptimizerIntent.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(MainOptimizer.OPTION_MENU_03);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the contents string, then a newline, a space and a short link.
		assertEquals(main.getString(R.string.app_optionmenu_contents) + "\n http://goo.gl/VqfIH", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void kakaoShareSendsTheEncodedLinkOnlyWhenKakaoTalkIsThere() throws Exception {
		MainOptimizer main = Robolectric.buildActivity(MainOptimizer.class).setup().get();
		// With nothing resolving the link scheme, pressing the item starts no activity.
		shadowOf(main).clickMenuItem(MainOptimizer.OPTION_MENU_04);
		assertNull(shadowOf(main).getNextStartedActivity());

		ResolveInfo kakao = new ResolveInfo();
		kakao.activityInfo = new ActivityInfo();
		kakao.activityInfo.packageName = "com.kakao.talk";
		kakao.activityInfo.name = "com.kakao.talk.Link";
		// Registers an activity for a view intent on the sendurl link, so the second press finds a
		// handler and sends.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://sendurl")), kakao);
		shadowOf(main).clickMenuItem(MainOptimizer.OPTION_MENU_04);

		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		Uri uri = link.getData();
		assertEquals("kakaolink", uri.getScheme());
		// The raw data string must carry the message URL-encoded as UTF-8, while getQueryParameter
		// below decodes it back to the plain contents string.
		assertTrue(link.getDataString().contains("msg=" + java.net.URLEncoder.encode(main.getString(R.string.app_optionmenu_contents), "UTF-8")));
		assertEquals(main.getString(R.string.app_optionmenu_contents), uri.getQueryParameter("msg"));
		assertEquals("com.manager.act.pro", uri.getQueryParameter("appid"));
		// metainfo is JSON text; the test only checks that it embeds the execute URL that reopens
		// this app and the store install URL.
		String meta = uri.getQueryParameter("metainfo");
		assertTrue(meta, meta.contains("\"executeurl\":\"crazyheartExe://startMemoryActivity\""));
		assertTrue(meta, meta.contains("\"installurl\":\"market://details?id=com.manager.act.pro\""));
		// The link opens this app: its executeurl resolves to the main screen.
		ResolveInfo opens = app().getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("crazyheartExe://startMemoryActivity")).addCategory(Intent.CATEGORY_BROWSABLE), 0);
		// Resolving the execute URL through the manifest's browsable filter must reach the main
		// activity, so the link sent above launches this app.
		assertEquals(new ComponentName(app(), MainOptimizer.class).getClassName(), opens.activityInfo.name);
	}
}
