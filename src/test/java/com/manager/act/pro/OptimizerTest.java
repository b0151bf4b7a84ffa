/*
 * Covers the optimizer settings screen, the quick-toggle notification, the one-tap cleaner, the
 * torch broadcast and the install popup. Settings are read and written through StringUtil
 * preferences holding "True"/"False" strings or spinner values. Each test checks that a click
 * stores the matching value and starts or stops the matching activity, service or hardware state.
 * Notification clicks are made on a view inflated from the posted notification's content. deliver
 * hands the manifest's receivers any broadcast that has a data scheme.
 */
package com.manager.act.pro;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.manager.act.pro.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.manager.act.pro.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptimizerTest {

	@Before
	public void setUp() {
		TestSupport.directTasks();
		TestSupport.forgetNotification();
	}

	/**
	 * Every settings row keeps its control as child 1, which row(...).getChildAt(1) relies on
	 * throughout.
	 */
	private static ViewGroup row(OptimizerIntent settings, String text) {
		return TestSupport.row(settings, R.id.config_table, text);
	}

	/**
	 * Reads which drawable resource the switch image's background was created from, so the test
	 * can tell the on picture from the off picture without comparing bitmaps.
	 */
	private static int switchPicture(ViewGroup row) {
		return shadowOf(((ImageView) row.getChildAt(1)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void optimizerSettingsStoreEachOption() {
		OptimizerIntent settings = TestSupport.fromMainRow("Optimizer settings", OptimizerIntent.class).get();
		String[][] switches = {{"Also clear cache", "serviceCacheYn"}, {"Also clear browser history", "serviceHistoryYn"},
				{"Sound after optimization", "sound_yn"}, {"Info popup after install", "installedPopInfoYn"}};
		// Each switch is clicked twice. The first click stores True and shows setting_start; the
		// second stores False and shows setting_stop, so every option ends where it began.
		for (String[] option : switches) {
			ViewGroup row = row(settings, option[0]);
			row.getChildAt(1).performClick();
			assertEquals(option[1], "True", StringUtil.getPreferences(app(), option[1]));
			assertEquals(option[1], R.drawable.setting_start, switchPicture(row));
			row.getChildAt(1).performClick();
			assertEquals(option[1], "False", StringUtil.getPreferences(app(), option[1]));
			assertEquals(option[1], R.drawable.setting_stop, switchPicture(row));
		}

		((Spinner) row(settings, "Optimization level").getChildAt(1)).setSelection(2);
		TestSupport.idle();
		// The level spinner stores its position as a string, so position 2 reads back as "2".
		assertEquals("2", StringUtil.getPreferences(app(), "spinnerOptimizerLevelPosition"));
		((Spinner) row(settings, "Sound").getChildAt(1)).setSelection(1);
		TestSupport.idle();
		// The sound spinner stores a name rather than a position: position 1 is saved as Ring_2.
		assertEquals("Ring_2", StringUtil.getPreferences(app(), "spinnerScreenSound"));

		row(settings, "White list").getChildAt(1).performClick();
		assertEquals(WhiteListIntent.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		row(settings, "System sound settings").getChildAt(1).performClick();
		assertEquals(android.provider.Settings.ACTION_SOUND_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
		row(settings, "Preview").getChildAt(1).performClick();
		// The preview intent shows up on the application's shadow, not the activity's, and names
		// this app's own package as the installed app.
		Intent preview = shadowOf(app()).getNextStartedActivity();
		assertEquals(PopAfterInstall.class.getName(), preview.getComponent().getClassName());
		assertEquals(app().getPackageName(), preview.getStringExtra("pkgNmOfinstalledApp"));
	}

	/**
	 * Looks up the notification posted with id 4659 and applies its RemoteViews into a throwaway
	 * FrameLayout, giving real views to read and click; returns null when none is posted.
	 */
	private static View notificationView() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(4659);
		return notification == null ? null : notification.contentView.apply(app(), new FrameLayout(app()));
	}

	private static String status(View notification, int id) {
		return ((TextView) notification.findViewById(id)).getText().toString();
	}

	@Test
	public void quickToggleNotificationShowsAndFlipsTheAutoOptions() {
		OptimizerIntent settings = TestSupport.fromMainRow("Optimizer settings", OptimizerIntent.class).get();
		// Clicking the row posts the notification with all three automatic options at OFF.
		row(settings, "Quick-toggle notification").getChildAt(1).performClick();
		View notification = notificationView();
		assertEquals(Arrays.asList("OFF", "OFF", "OFF"), Arrays.asList(status(notification, R.id.tvServiceStatusOne),
				status(notification, R.id.tvServiceStatusTwo), status(notification, R.id.tvServiceStatusThree)));

		// The three arrays line up by index: each status cell flips one preference and starts or
		// stops one service.
		int[] cells = {R.id.tvServiceStatusOne, R.id.tvServiceStatusTwo, R.id.tvServiceStatusThree};
		String[] keys = {"serviceOptimizerYn", "autoScreenOffcleanYn", "autoMemoryLowYn"};
		Class<?>[] services = {memoryManagerService.class, memoryCleanScreenOffService.class, memoryLowMemoryService.class};
		for (int i = 0; i < cells.length; i++) {
			// A fresh view is applied before every click and read, because an applied view is a
			// snapshot and does not follow later updates to the notification.
			notificationView().findViewById(cells[i]).performClick();
			TestSupport.idle();
			assertEquals(keys[i], "True", StringUtil.getPreferences(app(), keys[i]));
			// Turning a cell on must start that option's service, and turning it off below must
			// stop the same one.
			assertEquals(services[i].getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
			assertEquals("ON", status(notificationView(), cells[i]));

			notificationView().findViewById(cells[i]).performClick();
			TestSupport.idle();
			assertEquals(keys[i], "False", StringUtil.getPreferences(app(), keys[i]));
			assertEquals(services[i].getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
			assertEquals("OFF", status(notificationView(), cells[i]));
		}

		row(settings, "Quick-toggle notification").getChildAt(1).performClick();
		// A second click on the row removes the notification altogether.
		assertNull(notificationView());
	}

	@Test
	public void notificationBuiltByTheReceiverFirstStillOpensTheCleanerAndHome() {
		// With this message option set, the low-memory broadcast alone must produce the
		// notification, with its third cell ON, without the settings screen having built it.
		StringUtil.savePreferences(app(), "serviceOptimizer_alimMsg", "True");
		app().sendBroadcast(new Intent("android.intent.action.memoryOptimizer.pro.autoMemoryLowY"));
		TestSupport.idle();
		assertEquals("ON", status(notificationView(), R.id.tvServiceStatusThree));

		// The booster and home views still work on the receiver-built notification: one opens the
		// cleaner popup, the other the main screen.
		notificationView().findViewById(R.id.booster_service).performClick();
		assertEquals(AdsPopCleanerIntent.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		notificationView().findViewById(R.id.home_service).performClick();
		assertEquals(MainOptimizer.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneTapCleanerKillsByLevelAndPlaysTheChosenRing() throws Exception {
		TestSupport.install("com.example.user", "User", false, "u");
		TestSupport.install("com.example.sys", "Sys", true, "s");
		TestSupport.install("com.example.white", "White", false, "w");
		StringUtil.savePreferences(app(), "com.example.white", "WhiteList");
		// Four foreground processes run, the last being this app itself. At level 2 only pid 401
		// must be killed, while the system app, the white-listed app and this app survive.
		TestSupport.running(
				TestSupport.process("com.example.user", 401, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 10),
				TestSupport.process("com.example.sys", 402, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 10),
				TestSupport.process("com.example.white", 403, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 10),
				TestSupport.process(app().getPackageName(), 404, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 10));
		StringUtil.savePreferences(app(), "spinnerOptimizerLevelPosition", "2");
		StringUtil.savePreferences(app(), "sound_yn", "True");
		StringUtil.savePreferences(app(), "spinnerScreenSound", "Ring_2");
		// With cache clearing on, the result text gains the deleted-cache line after the killed
		// count of 1.
		StringUtil.savePreferences(app(), "serviceCacheYn", "True");

		AdsPopCleanerIntent cleaner = Robolectric.buildActivity(AdsPopCleanerIntent.class).setup().get();
		assertTrue(ShadowProcess.wasKilled(401));
		assertFalse(ShadowProcess.wasKilled(402));
		assertFalse(ShadowProcess.wasKilled(403));
		assertFalse(ShadowProcess.wasKilled(404));
		assertEquals(cleaner.getString(R.string.ads_killed_process) + " : 1\n" + cleaner.getString(R.string.ads_deleted_cache),
				TestSupport.text(cleaner.getWindow().getDecorView(), R.id.tvRamReleasedNumberEtc));
		// Reads the cleaner's private sound_pool field by reflection to see which ring resource it
		// played; Ring_2 must play ring_two and not ring_one.
		SoundPool pool = ReflectionHelpers.getField(cleaner, "sound_pool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ring_two));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.ring_one));
	}

	@Test
	public void torchBroadcastTogglesTheCameraTorch() {
		app().sendBroadcast(new Intent("android.intent.action.memoryOptimizer.pro.flash"));
		TestSupport.idle();
		// The torch camera is kept in a static field of StringUtil, and the same instance is
		// checked again after the second broadcast.
		Camera camera = ReflectionHelpers.getStaticField(StringUtil.class, "cam");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		// A second identical broadcast turns the torch off by stopping the preview and releasing
		// the camera.
		app().sendBroadcast(new Intent("android.intent.action.memoryOptimizer.pro.flash"));
		TestSupport.idle();
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
	}

	/**
	 * Hands the system's broadcast to the receivers the manifest registers for it, as the system
	 * does (Robolectric matches the filter but delivers no broadcast with a data scheme).
	 */
	private static void deliver(Intent intent) {
		for (android.content.BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(intent)) {
			// Calls onReceive directly on the test thread, then idles so any work the receiver
			// posts runs before the checks.
			receiver.onReceive(app(), intent);
		}
		TestSupport.idle();
	}

	@Test
	public void installedAppOpensThePopupWhenTheOptionIsOn() throws Exception {
		TestSupport.install("com.example.fresh", "Fresh", false, "f");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh"));
		deliver(added);
		// With installedPopInfoYn unset, the added-package broadcast starts nothing.
		assertNull(shadowOf(app()).getNextStartedActivity());

		StringUtil.savePreferences(app(), "installedPopInfoYn", "True");
		deliver(added);
		Intent popIntent = shadowOf(app()).getNextStartedActivity();
		assertEquals(PopAfterInstall.class.getName(), popIntent.getComponent().getClassName());
		// Builds the popup activity from the very intent the receiver started, so it sees the same
		// package extra.
		PopAfterInstall pop = Robolectric.buildActivity(PopAfterInstall.class, popIntent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String shown = ((TextView) dialog.findViewById(R.id.textviewDisplay)).getText().toString();
		// The dialog text must name the app label, its version 1.5 and its package.
		assertTrue(shown, shown.contains(pop.getString(R.string.app_installed_message_two) + " Fresh"));
		assertTrue(shown, shown.contains(pop.getString(R.string.app_installed_message_three) + " 1.5"));
		assertTrue(shown, shown.contains("com.example.fresh"));

		// Confirming the dialog opens the system details page for the installed package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent details = shadowOf(pop).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals(Uri.parse("package:com.example.fresh"), details.getData());
	}
}
