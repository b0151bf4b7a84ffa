/*
 * Exercises the white-list screen, reached from the RAM status screen, with three launcher apps
 * installed. Edits go through the editor activity: mark() opens it from the count row, taps rows
 * to toggle apps, then resumes the list screen so it shows the new state. The tests cover the
 * on/off switch, the listed and counted apps, the editor's sort and marks, a load racing a pause
 * and resume, and that the RAM screen's optimize spares a marked app. The RAM screen's controller
 * is kept so it can be torn down after each test.
 */
package com.manager.act.pro;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.manager.act.pro.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import static com.manager.act.pro.TestSupport.app;
import static com.manager.act.pro.TestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {

	private ActivityController<RamIntent> ramScreen;
	private RamIntent ram;
	private ActivityController<WhiteListIntent> whiteListScreen;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline here; the third test swaps in a queuing executor for its own
		// loads.
		TestSupport.directTasks();
		TestSupport.launcherApp("com.example.alpha", "Alpha");
		TestSupport.launcherApp("com.example.beta", "Beta");
		TestSupport.launcherApp("com.example.gamma", "Gamma");
		ramScreen = TestSupport.fromMainRow("RAM status", RamIntent.class);
		ram = ramScreen.get();
		ram.findViewById(R.id.btnRamWhiteList).performClick();
		// The white-list screen is built from the intent that the RAM screen's button started.
		whiteListScreen = buildActivity(WhiteListIntent.class, shadowOf(ram).getNextStartedActivity()).setup();
	}

	@After
	public void tearDown() {
		// Only the RAM screen is driven through pause, stop and destroy.
		ramScreen.pause().stop().destroy();
	}

	private ViewGroup row(int index) {
		// Row 0 holds the on/off switch, and row 2 holds the count and the editor opener; each
		// control sits in child 1.
		return (ViewGroup) ((ViewGroup) whiteListScreen.get().findViewById(R.id.config_table_three)).getChildAt(index);
	}

	/** Opens the editor from the count row and taps the rows of those apps. */
	private WhiteList mark(String... labels) {
		row(2).getChildAt(1).performClick();
		// Paused before the editor starts and resumed after the taps, as when the user returns
		// from it, so the list screen can show the edits once resumed.
		whiteListScreen.pause();
		WhiteList editor = TestSupport.next(whiteListScreen.get(), WhiteList.class);
		ListView list = editor.findViewById(R.id.listViewWhiteList);
		// Each tap toggles that app's mark; a label missing from the list gives index -1.
		for (String label : labels) TestSupport.tapRow(list, column(list, R.id.textViewAppname).indexOf(label));
		whiteListScreen.resume();
		return editor;
	}

	@Test
	public void markedAppsAreListedAndCountedWhileTheSwitchIsOn() {
		row(0).getChildAt(1).performClick();
		assertEquals("True", StringUtil.getPreferences(app(), "whitelist_yn"));

		// Marks are stored per package as "WhiteList"; after Alpha and Gamma the count row reads
		// 2.
		mark("Alpha", "Gamma");
		assertEquals("WhiteList", StringUtil.getPreferences(app(), "com.example.gamma"));
		ListView listed = whiteListScreen.get().findViewById(R.id.listView1);
		assertEquals(Arrays.asList("Alpha", "Gamma"), column(listed, R.id.textViewSpecialListApp));
		assertEquals("-Whitelist Count : 2", TestSupport.text(row(2), R.id.table_row_text));

		// Tapping a marked app again unmarks it, so the count goes from 2 to 1.
		mark("Alpha");
		assertEquals(Arrays.asList("Gamma"), column(listed, R.id.textViewSpecialListApp));
		assertEquals("-Whitelist Count : 1", TestSupport.text(row(2), R.id.table_row_text));

		row(0).getChildAt(1).performClick();
		assertEquals("False", StringUtil.getPreferences(app(), "whitelist_yn"));
		// Switching off hides the list rather than emptying it.
		assertEquals(View.INVISIBLE, listed.getVisibility());
	}

	@Test
	public void editorSortsByNameAndShowsTheMarks() {
		WhiteList editor = mark("Beta");
		ListView list = editor.findViewById(R.id.listViewWhiteList);
		editor.findViewById(R.id.btnSettingWhiteListSubTitle).performClick();
		// Item 1 of the sort dialog orders by name; the fourth row is a launcher entry this test
		// did not install.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Memory Optimizer"), column(list, R.id.textViewAppname));
		// Only Beta carries the mark text; the other rows show an empty string.
		assertEquals(Arrays.asList("", "WhiteList", "", ""), column(list, R.id.textViewWhiteListApp));
	}

	@Test
	public void returningToTheEditorWhileItLoadsLeavesNoDialogShowing() {
		java.util.List<Runnable> loads = new java.util.ArrayList<Runnable>();
		// Queues each load instead of running it, so the pause and resume happen while loads are
		// still pending.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		row(2).getChildAt(1).performClick();
		buildActivity(WhiteList.class, shadowOf(whiteListScreen.get()).getNextStartedActivity()).setup().pause().resume();
		// The editor's setup, pause and resume queued two loads between them.
		assertEquals(2, loads.size());
		for (Runnable load : loads) load.run();
		TestSupport.idle();
		// After both loads finish, no progress dialog may still be showing.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.ProgressDialog) assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aMarkedAppSurvivesOptimize() {
		mark("Alpha");
		// Set after marking, so these two background processes are the only candidates.
		TestSupport.running(
				TestSupport.process("com.example.alpha", 301, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 100),
				TestSupport.process("com.example.beta", 302, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 100));
		ram.findViewById(R.id.btnRamOptimize).performClick();
		TestSupport.idle();
		assertFalse(ShadowProcess.wasKilled(301));
		// Alpha (301) is marked and survives, while the unmarked Beta (302) is killed.
		assertTrue(ShadowProcess.wasKilled(302));
	}
}
