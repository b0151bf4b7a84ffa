/*
 * Device stand-in: the memory of running processes. Robolectric's ActivityManager answers
 * getProcessMemoryInfo with null; this shadow (listed in robolectric.properties) answers one
 * Debug.MemoryInfo per pid, with the PSS a run set for that pid, as setProcesses sets the
 * running processes themselves.
 */
package com.manager.act.pro.device;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.Map;

@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

	private static final Map<Integer, Integer> pssByPid = new HashMap<Integer, Integer>();

	/** Sets the total PSS, in kilobytes, that the process pid uses. */
	public static void setPss(int pid, int pssKb) {
		pssByPid.put(pid, pssKb);
	}

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			Integer pss = pssByPid.get(pids[i]);
			// Only otherPss is filled, unlike the real call, yet getTotalPss still gives the set
			// value.
			infos[i].otherPss = pss == null ? 0 : pss;
		}
		return infos;
	}

	@Resetter
	public static void reset() {
		ShadowActivityManager.reset();
		pssByPid.clear();
	}
}
