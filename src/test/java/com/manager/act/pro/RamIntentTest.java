/*
 * Checks the RAM status screen, which reads this machine's memory figures, draws them as a chart
 * and kills processes on optimize according to the chosen level. setUp installs four packages, one
 * of them white-listed. runAll then registers five running processes with fixed pids 101 to 105,
 * and killed reports which of those pids were killed. The last test checks the figures from
 * StringUtil.getRamTotUsage against their own sums and against a separate meminfo reading.
 */
package com.manager.act.pro;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.act.pro.util.StringUtil;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;

import static com.manager.act.pro.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RamIntentTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.directTasks();
		TestSupport.install("com.example.user", "User", false, "u");
		TestSupport.install("com.example.sysfg", "SysFg", true, "f");
		TestSupport.install("com.example.sysbg", "SysBg", true, "b");
		TestSupport.install("com.example.white", "White", false, "w");
		StringUtil.savePreferences(app(), "com.example.white", "WhiteList");
	}

	private static void runAll() {
		// Clears earlier kills first, so each call starts a clean round for the next optimize
		// press.
		ShadowProcess.clearKilledProcesses();
		TestSupport.running(
				TestSupport.process("com.example.user", 101, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 1000),
				TestSupport.process("com.example.sysfg", 102, RunningAppProcessInfo.IMPORTANCE_FOREGROUND, 2000),
				TestSupport.process("com.example.sysbg", 103, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 3000),
				TestSupport.process("com.example.white", 104, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 4000),
				TestSupport.process("com.manager.act.pro", 105, RunningAppProcessInfo.IMPORTANCE_BACKGROUND, 5000));
	}

	/**
	 * Returns the killed pids in ascending order separated by single spaces. For example, it gives
	 * "101 103" when only the user app and the background system app were killed, or "" when none
	 * were.
	 */
	private static String killed() {
		StringBuilder pids = new StringBuilder();
		for (int pid = 101; pid <= 105; pid++) if (ShadowProcess.wasKilled(pid)) pids.append(pid).append(' ');
		return pids.toString().trim();
	}

	@Test
	public void ramScreenShowsThisMachinesMemoryAndOptimizeEndsOnTheResult() throws Exception {
		ActivityController<RamIntent> controller = TestSupport.fromMainRow("RAM status", RamIntent.class);
		RamIntent ram = controller.get();

		long total = TestSupport.meminfo("MemTotal");
		// MemTotal is in kilobytes, so it is multiplied by 1024 before byte formatting; the total
		// line always reads 100%.
		assertEquals("(" + StringUtil.getByteToGigaFormatSize(total * 1024) + ") 100%",
				((TextView) ram.findViewById(R.id.textViewRamMemory)).getText().toString());
		String used = ((TextView) ram.findViewById(R.id.textViewRamUsedMemory)).getText().toString();
		int usedPercent = Integer.parseInt(used.substring(0, used.indexOf('%')));
		assertTrue(used, usedPercent > 0 && usedPercent < 100);
		// The free line ends with two spaces and the complement of the used percent; for example,
		// 63% used gives a line ending in "  37%".
		assertTrue(((TextView) ram.findViewById(R.id.textViewRamFreeMemory)).getText().toString().endsWith("  " + (100 - usedPercent) + "%"));
		assertTrue(((LinearLayout) ram.findViewById(R.id.ramll)).getChildAt(0) instanceof GraphicalView);

		runAll();
		ram.findViewById(R.id.btnRamOptimize).performClick();
		TestSupport.idle();
		// With no level set, the user app and both system apps are killed, while the white-listed
		// app (104) and this app (105) stay.
		assertEquals("101 102 103", killed());

		AdsIntent result = TestSupport.next(ram, AdsIntent.class);
		assertEquals(ram.getString(R.string.ads_killed_process) + " : 3",
				((TextView) result.findViewById(R.id.tvRamReleasedNumberEtc)).getText().toString());
		ListView rows = result.findViewById(R.id.listViewSys);
		// After this optimize, the result screen's list holds six rows.
		assertEquals(6, rows.getAdapter().getCount());
		controller.pause().stop().destroy();
	}

	@Test
	public void optimizerLevelsChooseWhatIsKilled() {
		ActivityController<RamIntent> controller = TestSupport.fromMainRow("RAM status", RamIntent.class);
		// Level 1 kills the user app and the background system app; level 2 kills only the user
		// app.
		String[][] levels = {{"1", "101 103"}, {"2", "101"}};
		for (String[] level : levels) {
			// The level is saved before the press, so the running screen reads the new value on
			// each round.
			StringUtil.savePreferences(app(), "spinnerOptimizerLevelPosition", level[0]);
			runAll();
			controller.get().findViewById(R.id.btnRamOptimize).performClick();
			TestSupport.idle();
			assertEquals("level " + level[0], level[1], killed());
		}
		controller.pause().stop().destroy();
	}

	@Test
	public void meminfoFiguresAreReadByName() throws Exception {
		HashMap<String, String> ram = StringUtil.getRamTotUsage();
		long total = TestSupport.meminfo("MemTotal");
		long reclaimable = TestSupport.meminfo("MemFree") + TestSupport.meminfo("Buffers") + TestSupport.meminfo("Cached") + TestSupport.meminfo("SwapCached");
		assertEquals(String.valueOf(total), ram.get("RAM_TOT_MEMORY"));
		// The figures move while the machine runs; the sums hold within one reading.
		long used = Long.parseLong(ram.get("RAM_USE_MEMORY"));
		assertTrue(used > 0);
		assertEquals(total, used + Long.parseLong(ram.get("RAM_FREE_TOT_MEMORY")));
		assertEquals(Long.parseLong(ram.get("RAM_FREE_TOT_MEMORY")), Long.parseLong(ram.get("RAM_FREE_MEMORY")) + Long.parseLong(ram.get("RAM_BUFFERS_MEMORY"))
				+ Long.parseLong(ram.get("RAM_CACHED_MEMORY")) + Long.parseLong(ram.get("RAM_SWAPCACHED_MEMORY")));
		// The separate reading can drift from the one getRamTotUsage took, so it only has to land
		// within a tenth of total. With a total of 8,000,000 kB, the gap may be up to 800,000 kB.
		assertFalse(Math.abs(reclaimable - Long.parseLong(ram.get("RAM_FREE_TOT_MEMORY"))) > total / 10);
	}
}
