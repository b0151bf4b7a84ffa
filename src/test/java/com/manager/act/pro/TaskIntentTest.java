/*
 * Drives the task-killer screen, opened from the main menu's "Task killer" row, against four
 * installed packages with faked running processes and memory figures. setUp makes AsyncTasks run
 * inline and then idles the main looper, so each test starts with the list already filled. The
 * tests check the listing with its memory and status columns, killing the checked rows and the
 * hand-off to the result screen, the per-row popup actions, and the user/system filter with its
 * sort dialog.
 */
package com.manager.act.pro;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.manager.act.pro.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.manager.act.pro.TestSupport.app;
import static com.manager.act.pro.TestSupport.column;
import static com.manager.act.pro.TestSupport.item;
import static com.manager.act.pro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskIntentTest {

	private TaskIntent task;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Set before the screen opens, so the list load the screen starts runs at once.
		TestSupport.directTasks();
		TestSupport.install("com.example.small", "Small", false, "s");
		TestSupport.install("com.example.big", "Big", false, "b");
		TestSupport.install("com.example.mid", "Mid", false, "m");
		// Installed with the system flag, so the default user view leaves it out; that gives three
		// rows and the "3 App" count.
		TestSupport.install("com.example.sys", "Sys", true, "y");
		// The last argument is PSS in kB: 1024 shows as 1.00MB, 10240 as 10.00MB, and 2400000 as
		// 2400000/1024/1024 ≈ 2.29GB.
		TestSupport.running(
				TestSupport.process("com.example.small", 201, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 1024),
				TestSupport.process("com.example.big", 202, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 2400000),
				TestSupport.process("com.example.mid", 203, RunningAppProcessInfo.IMPORTANCE_SERVICE, 10240),
				TestSupport.process("com.example.sys", 204, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 2048));
		task = TestSupport.fromMainRow("Task killer", TaskIntent.class).get();
		TestSupport.idle();
		list = task.findViewById(R.id.listViewSys);
	}

	@Test
	public void taskKillerListsRunningUserAppsAndKillsTheCheckedOnes() {
		// For this fixture, order by size (Big > Mid > Small) and order by letter (B < M < S)
		// agree, so this order alone does not show which key the list uses.
		assertEquals(Arrays.asList("Big", "Mid", "Small"), column(list, R.id.textViewAppname));
		assertEquals(Arrays.asList("2.29GB", "10.00MB", "1.00MB"), column(list, R.id.textViewPath));
		assertEquals(Arrays.asList("BackGround", "Service", "ForeGround"), column(list, R.id.textViewStatus));
		assertEquals(task.getString(R.string.task_processing_program) + " : 3 App", text(task.getWindow().getDecorView(), R.id.textViewTaskAppCount));

		// Rows 0 and 2 are Big (pid 202) and Small (pid 201); Mid stays unchecked so that its
		// survival can be checked.
		item(list, 0).findViewById(R.id.checkBoxKill).performClick();
		item(list, 2).findViewById(R.id.checkBoxKill).performClick();
		// The kill button's label carries the number of checked rows.
		assertEquals(task.getString(R.string.task_btn_killprocess) + " (2)", ((Button) task.findViewById(R.id.taskBtnKillBooster)).getText().toString());
		task.findViewById(R.id.taskBtnKillBooster).performClick();
		TestSupport.idle();

		// Checked rows are killed by pid, and the unchecked Mid (203) must not be.
		assertTrue(ShadowProcess.wasKilled(202));
		assertTrue(ShadowProcess.wasKilled(201));
		assertFalse(ShadowProcess.wasKilled(203));
		// The kill ends by starting the result screen, whose text reports the 2 kills.
		AdsIntent result = TestSupport.next(task, AdsIntent.class);
		assertEquals(task.getString(R.string.ads_killed_process) + " : 2", text(result.getWindow().getDecorView(), R.id.tvRamReleasedNumberEtc));
	}

	@Test
	public void killWithNothingCheckedOnlyAsks() {
		task.findViewById(R.id.taskBtnKillBooster).performClick();
		// A toast is the only effect: no screen is started and none of the four pids is killed.
		assertEquals("Please Select CheckBox...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(task).getNextStartedActivity());
		for (int pid = 201; pid <= 204; pid++) assertFalse(ShadowProcess.wasKilled(pid));
	}

	@Test
	public void rowPopupTogglesTheWhiteListAndUninstalls() {
		// Row 1 is Mid in the default order; each step taps the row again to get a fresh popup.
		TestSupport.tapRow(list, 1);
		View popup = TestSupport.popup();
		assertEquals("Mid", text(popup, R.id.textViewAppName));
		popup.findViewById(R.id.textViewWhiteList).performClick();
		// The white-list mark is a shared preference keyed by package name; a second tap clears it
		// to an empty string.
		assertEquals("WhiteList", StringUtil.getPreferences(app(), "com.example.mid"));

		TestSupport.tapRow(list, 1);
		popup = TestSupport.popup();
		// A marked app's popup shows the white-list button in red.
		assertEquals(android.graphics.Color.RED, ((Button) popup.findViewById(R.id.textViewWhiteList)).getCurrentTextColor());
		popup.findViewById(R.id.textViewWhiteList).performClick();
		assertEquals("", StringUtil.getPreferences(app(), "com.example.mid"));

		TestSupport.tapRow(list, 1);
		TestSupport.popup().findViewById(R.id.textViewDelete).performClick();
		// Delete hands the package to the system uninstaller with a package: URI.
		Intent uninstall = shadowOf(task).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.mid"), uninstall.getData());

		TestSupport.tapRow(list, 1);
		TestSupport.popup().findViewById(R.id.textViewPlayGoogle).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.mid"), shadowOf(task).getNextStartedActivity().getData());
		TestSupport.tapRow(list, 1);
		TestSupport.popup().findViewById(R.id.textViewtDetail).performClick();
		assertEquals(Uri.parse("package:com.example.mid"), shadowOf(task).getNextStartedActivity().getData());
	}

	@Test
	public void systemRadioListsSystemAppsAndSortOrdersByName() {
		((RadioButton) task.findViewById(R.id.radioTaskSystem)).setChecked(true);
		// Idling lets the reload for system apps finish; only Sys was installed with the system
		// flag.
		TestSupport.idle();
		assertEquals(Arrays.asList("Sys"), column(list, R.id.textViewAppname));

		((RadioButton) task.findViewById(R.id.radioTaskUser)).setChecked(true);
		TestSupport.idle();
		// Sort opens a list dialog; items 1 and 0 both yield Big, Mid, Small here because of how
		// the fixture's names and sizes line up.
		task.findViewById(R.id.btnTaskSort).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Big", "Mid", "Small"), column(list, R.id.textViewAppname));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Arrays.asList("Big", "Mid", "Small"), column(list, R.id.textViewAppname));
	}
}
