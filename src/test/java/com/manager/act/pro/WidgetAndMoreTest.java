/*
 * Covers two entry points: the optimizer home-screen widget and the More screen. The widget test
 * sets up a user, a system, a white-listed and the app's own process, plus a browser history row
 * and the preferences for kill level, history clearing and sound. It taps the widget, then checks
 * the kills, the cleared history, and the result popup's text and sound. It also checks that a
 * second tap works again. The More test checks that the entry for an installed app opens that app
 * and the entry for an absent app opens its market page.
 */
package com.manager.act.pro;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.Browser;
import android.widget.ListView;

import com.manager.act.pro.device.BrowserProvider;
import com.manager.act.pro.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import static com.manager.act.pro.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetAndMoreTest {

	@Test
	public void widgetTapKillsByLevelClearsAndShowsTheResultWithItsRing() throws Exception {
		// The provider gives Browser.BOOKMARKS_URI a backing store; the row with bookmark 0 is a
		// history entry for the optimizer to clear.
		Robolectric.setupContentProvider(BrowserProvider.class, "browser");
		ContentValues visit = new ContentValues();
		visit.put("bookmark", 0);
		visit.put("title", "Visited");
		app().getContentResolver().insert(Browser.BOOKMARKS_URI, visit);
		TestSupport.install("com.example.user", "User", false, "u");
		TestSupport.install("com.example.sys", "Sys", true, "s");
		TestSupport.install("com.example.white", "White", false, "w");
		// Marked as white-listed, so its pid 603 must survive.
		StringUtil.savePreferences(app(), "com.example.white", "WhiteList");
		// Pid 604 runs this app's own package, which the asserts require to stay alive.
		TestSupport.running(
				TestSupport.process("com.example.user", 601, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 10),
				TestSupport.process("com.example.sys", 602, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 10),
				TestSupport.process("com.example.white", 603, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 10),
				TestSupport.process(app().getPackageName(), 604, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 10));
		// Per the asserts below, level position 1 kills both the foreground user app and the
		// background system app.
		StringUtil.savePreferences(app(), "spinnerOptimizerLevelPosition", "1");
		// Turns on history clearing, which adds the deleted-history line to the result text.
		StringUtil.savePreferences(app(), "serviceHistoryYn", "True");
		StringUtil.savePreferences(app(), "sound_yn", "True");
		// Ring_1 must lead to R.raw.ring_one, which is checked through the popup's SoundPool.
		StringUtil.savePreferences(app(), "spinnerScreenSound", "Ring_1");

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		// Creates a widget instance from the optimizer layout; tapping its image fires what the
		// provider bound to it.
		int widget = widgets.createWidget(WidgetProviderOptimizer.class, R.layout.widget_optimizer);
		widgets.getViewFor(widget).findViewById(R.id.image_optimizer).performClick();
		TestSupport.idle();

		assertTrue(ShadowProcess.wasKilled(601));
		assertTrue(ShadowProcess.wasKilled(602));
		assertFalse(ShadowProcess.wasKilled(603));
		assertFalse(ShadowProcess.wasKilled(604));
		// History clearing must leave no rows at all under the bookmarks URI.
		try (Cursor left = app().getContentResolver().query(Browser.BOOKMARKS_URI, null, null, null, null)) {
			assertEquals(0, left.getCount());
		}
		// The result popup is started from the application context, so it is read from the app's
		// shadow.
		Intent shown = shadowOf(app()).getNextStartedActivity();
		assertEquals(AdsPopIntent.class.getName(), shown.getComponent().getClassName());
		AdsPopIntent result = Robolectric.buildActivity(AdsPopIntent.class, shown).setup().get();
		// The text is two kills (601 and 602), then a newline and the cleared-history line.
		assertEquals(result.getString(R.string.ads_killed_process) + " : 2\n" + result.getString(R.string.ads_deleted_history),
				TestSupport.text(result.getWindow().getDecorView(), R.id.tvRamReleasedNumberEtc));
		// The pool is a private field read by reflection; its shadow records which resources were
		// played.
		SoundPool pool = ReflectionHelpers.getField(result, "sound_pool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ring_one));
		// The widget is back to its button, bound to the same broadcast.
		widgets.getViewFor(widget).findViewById(R.id.image_optimizer).performClick();
		TestSupport.idle();
		// The second tap reaches the result popup again.
		assertEquals(AdsPopIntent.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreOpensAnInstalledAppOrItsMarketPage() throws Exception {
		// Installs a launcher app for the package that the More list's row 1 points at.
		TestSupport.launcherApp("com.skyarmy.quick.toucher", "Quick Toucher");
		MoreIntent more = TestSupport.fromMainRow("More", MoreIntent.class).get();
		ListView list = more.findViewById(R.id.listView1);
		// The More list has five rows, and row 1's label is the twotab_developer_three string.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(more.getString(R.string.twotab_developer_three), TestSupport.text(TestSupport.item(list, 1), R.id.textViewSpecialListApp));

		TestSupport.tapRow(list, 1);
		Intent open = shadowOf(more).getNextStartedActivity();
		// Row 1's app is installed, so tapping it starts that package's launch activity.
		assertEquals("com.skyarmy.quick.toucher", open.getComponent().getPackageName());
		TestSupport.tapRow(list, 4);
		// Row 4's app is not installed here, so tapping it opens the market details page for its
		// package.
		assertEquals(Uri.parse("market://details?id=com.skyarmy.powermanager"), shadowOf(more).getNextStartedActivity().getData());
	}
}
