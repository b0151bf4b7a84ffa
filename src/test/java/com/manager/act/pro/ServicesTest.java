/*
 * Runs the three background services behind the automatic options (the timed optimizer, the
 * screen-off cleaner and the low-memory alert), plus the boot broadcast that starts them. Each
 * test turns the option on from its settings screen, takes the service intent the screen started,
 * and runs it with a ServiceController. Broadcasts then make the service be started again with a
 * new intent, which is fed back through withIntent and startCommand. setUp registers three
 * processes of 2048 kB each: a user app, a white-listed app and a foreground system app.
 */
package com.manager.act.pro;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.manager.act.pro.device.ShadowProcessMemory;
import com.manager.act.pro.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.manager.act.pro.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.forgetNotification();
		TestSupport.install("com.example.user", "User", false, "u");
		TestSupport.install("com.example.white", "White", false, "w");
		TestSupport.install("com.example.sys", "Sys", true, "s");
		StringUtil.savePreferences(app(), "com.example.white", "WhiteList");
		TestSupport.running(
				TestSupport.process("com.example.user", 501, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 2048),
				TestSupport.process("com.example.white", 502, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 2048),
				TestSupport.process("com.example.sys", 503, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 2048));
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void clickSwitch(android.app.Activity screen, String text) {
		TestSupport.row(screen, R.id.config_table, text).getChildAt(1).performClick();
	}

	/** Runs the service as the system runs the intent a screen or the receiver started. */
	private static <T extends android.app.Service> ServiceController<T> run(Class<T> type) {
		// Takes the oldest started-service intent and fails if it is not for the expected class,
		// so the service runs with the extras the screen or receiver put on it.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(type, started).create().startCommand(0, 1);
	}

	/**
	 * Sleeps in real time so the service's timer can fire, then idles so anything it posted to the
	 * main looper runs before the checks.
	 */
	private static void waitForTick(long millis) throws InterruptedException {
		Thread.sleep(millis);
		TestSupport.idle();
	}

	@Test
	public void autoOptimizerKillsWhenFreeRamIsUnderTheLimitAndNotifies() throws Exception {
		SettingIntent settings = TestSupport.fromMainRow("Auto optimization (timer)", SettingIntent.class).get();
		clickSwitch(settings, "Notify after auto optimization");
		// Clears the services started so far, so that run(...) below picks up the one started by
		// the auto-optimization switch.
		shadowOf(app()).clearStartedServices();
		Spinner limit = (Spinner) TestSupport.row(settings, R.id.config_table, "-100M : 100Megabyte").getChildAt(1);
		// Picks the last limit position, which lies above this machine's free RAM, so the tick has
		// to kill.
		limit.setSelection(limit.getAdapter().getCount() - 1);
		TestSupport.idle();
		assertEquals(String.valueOf(limit.getAdapter().getCount() - 1), StringUtil.getPreferences(app(), "spinnerAutoLimitMemoryTermPosition"));
		clickSwitch(settings, "Use auto optimization");
		assertEquals("True", StringUtil.getPreferences(app(), "serviceOptimizerYn"));

		// Raises pid 501's PSS to 2400000 kB, so the recovered amount in the notification clearly
		// reflects this process.
		ShadowProcessMemory.setPss(501, 2400000);
		ServiceController<memoryManagerService> service = run(memoryManagerService.class);
		waitForTick(500);
		service.destroy();
		// With no level chosen every process but the white list's goes.
		assertTrue(ShadowProcess.wasKilled(501));
		assertFalse(ShadowProcess.wasKilled(502));
		assertTrue(ShadowProcess.wasKilled(503));
		// The recovered figure sums the PSS of the killed pids 501 and 503: 2400000 + 2048 =
		// 2402048 kB, times 1024 for bytes.
		assertEquals(app().getString(R.string.ram_recover_memory) + " : " + StringUtil.getByteToGigaFormatSize((2400000L + 2048) * 1024),
				shadowOf(notifications()).getNotification(0x4D7).extras.getString(android.app.Notification.EXTRA_TEXT));

		// With a limit under this machine's free RAM the tick finds enough memory and kills nothing.
		ShadowProcess.clearKilledProcesses();
		notifications().cancelAll();
		// Position 0 is the smallest limit, and a fresh service with start id 2 runs one more tick
		// against it.
		StringUtil.savePreferences(app(), "spinnerAutoLimitMemoryTermPosition", "0");
		service = Robolectric.buildService(memoryManagerService.class).create().startCommand(0, 2);
		waitForTick(500);
		service.destroy();
		assertFalse(ShadowProcess.wasKilled(501));
		assertNull(shadowOf(notifications()).getNotification(0x4D7));

		clickSwitch(settings, "Use auto optimization");
		// Turning the switch off stops the timed service.
		assertEquals(memoryManagerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void screenOffKillsAndScreenOnShowsTheResult() {
		SettingTwoIntent settings = TestSupport.fromMainRow("Optimize at screen off", SettingTwoIntent.class).get();
		// The result-at-screen-on switch is turned on first, so the later screen-on pass shows its
		// toast.
		clickSwitch(settings, "Show result at screen on");
		clickSwitch(settings, "Optimize when screen turns off");
		assertEquals("True", StringUtil.getPreferences(app(), "autoScreenOffcleanYn"));
		ServiceController<memoryCleanScreenOffService> service = run(memoryCleanScreenOffService.class);

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestSupport.idle();
		// Screen off makes the service be started again, and that new intent is delivered to the
		// running service so it does the kill pass.
		service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
		// Only the background user app is killed here: the white-listed app is spared and the
		// foreground system app is kept.
		assertTrue(ShadowProcess.wasKilled(501));
		assertFalse(ShadowProcess.wasKilled(502));
		assertFalse(ShadowProcess.wasKilled(503));

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		TestSupport.idle();
		service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 3);
		// One killed process of 2048 kB shows as 2.00MB in the toast.
		assertEquals("Killed process : 1 Apps \nRecovered Ram : 2.00MB", ShadowToast.getTextOfLatestToast());

		// A second pass with only the white list's and system processes running closes nothing,
		// and the unlock after it shows no toast.
		ShadowToast.reset();
		TestSupport.running(TestSupport.process("com.example.white", 502, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 2048));
		// This pass uses ACTION_USER_PRESENT for the unlock instead of SCREEN_ON, and each
		// broadcast's service intent is delivered in turn.
		for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT}) {
			app().sendBroadcast(new Intent(action));
			TestSupport.idle();
			service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 4);
		}
		assertEquals(0, ShadowToast.shownToastCount());
		service.destroy();
	}

	@Test
	public void lowMemoryAlertNotifiesExactlyAboveTheThresholdAndClearsAtScreenOff() throws Exception {
		SettingThreeIntent settings = TestSupport.fromMainRow("Low-memory alert", SettingThreeIntent.class).get();
		Spinner threshold = (Spinner) TestSupport.row(settings, R.id.config_table, "Alert above").getChildAt(1);
		threshold.setSelection(1);
		TestSupport.idle();
		// The threshold spinner stores its position as a string.
		assertEquals("1", StringUtil.getPreferences(app(), "spinnerAutoLowMemoryPosition"));
		shadowOf(app()).clearStartedServices();
		clickSwitch(settings, "Alert when memory is high");
		ServiceController<memoryLowMemoryService> service = run(memoryLowMemoryService.class);
		// Waits 1.5 seconds of real time, then idles, before looking for the alert.
		waitForTick(1500);

		HashMap<String, String> ram = StringUtil.getRamTotUsage();
		// Computes the used share from a fresh reading, truncated to a whole percent. For example,
		// 6.6 GB of 8 GB gives 82. The assertion expects alert 5652 exactly when that figure is
		// above 80, so 82 must have posted it.
		int used = (int) (Float.valueOf(ram.get("RAM_USE_MEMORY")) / Float.valueOf(ram.get("RAM_TOT_MEMORY")) * 100);
		assertEquals("used " + used + "%", used > 80, shadowOf(notifications()).getNotification(5652) != null);

		// Whatever the machine's use, a posted alert is taken down when the screen goes off.
		com.manager.act.pro.util.CNotification.addNotification(app(), new Intent(app(), MainOptimizer.class), 5652, R.drawable.icon_task, "t", "t", "t");
		// Screen off makes the service be started again, and delivering that intent below must
		// remove the hand-posted notification that shares the alert's id.
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestSupport.idle();
		service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
		assertNull(shadowOf(notifications()).getNotification(5652));
		service.destroy();
	}

	@Test
	public void bootStartsExactlyTheServicesWhoseOptionAndBootSwitchAreOn() {
		// Each service has an option key and a boot key. Only the optimizer has both set to True;
		// the screen-off service lacks its boot switch, and the low-memory service lacks its
		// option.
		StringUtil.savePreferences(app(), "serviceOptimizerYn", "True");
		StringUtil.savePreferences(app(), "system_onOff", "True");
		StringUtil.savePreferences(app(), "autoScreenOffcleanYn", "True");
		StringUtil.savePreferences(app(), "system_screenoff_onOff", "False");
		StringUtil.savePreferences(app(), "autoMemoryLowYn", "False");
		StringUtil.savePreferences(app(), "system_memorylow_onOff", "True");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.idle();
		List<String> started = new ArrayList<String>();
		// Drains every service start the boot broadcast queued, so the list holds all of them, not
		// just the first.
		for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
			started.add(i.getComponent().getClassName());
		}
		assertEquals(Arrays.asList(memoryManagerService.class.getName()), started);
	}
}
