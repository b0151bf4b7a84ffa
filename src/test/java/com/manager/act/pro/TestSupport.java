package com.manager.act.pro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.manager.act.pro.device.ShadowProcessMemory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Installs apps, sets running processes and runs the app's background tasks to their end. */
final class TestSupport {

	private TestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs AsyncTasks where they are started, so a test sees their results once it idles. */
	static void directTasks() {
		// Runnable::run executes each task on the calling thread when it is started.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs a package whose APK is a real file of the given content, laid out as today's devices do. */
	static PackageInfo install(String pkg, String label, boolean system, String apkContent) throws Exception {
		// Each APK goes to <cache>/<pkg>-1/base.apk, and missing parent directories are created
		// first.
		File apk = new File(app().getCacheDir(), pkg + "-1/base.apk");
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(apkContent.getBytes("UTF-8"));
		}
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The version is derived from the label length, so "Small" gives "1.5".
		info.versionName = "1." + label.length();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = label;
		// PackageManager returns nonLocalizedLabel as the label when it is set, so the app lists
		// show the given label.
		info.applicationInfo.nonLocalizedLabel = label;
		// The tests rely on this flag to split apps between the user and system lists.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(app().getPackageManager()).installPackage(info);
		// Each package gets a plain green icon, so an icon lookup for it returns a drawable.
		shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(android.graphics.Color.GREEN));
		return info;
	}

	static ActivityManager.RunningAppProcessInfo process(String name, int pid, int importance, int pssKb) {
		// The package list holds only the process name, so each process maps to the package of the
		// same name.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name});
		info.importance = importance;
		// The memory figure is recorded per pid, in kB, apart from the returned info.
		ShadowProcessMemory.setPss(pid, pssKb);
		return info;
	}

	static void running(ActivityManager.RunningAppProcessInfo... processes) {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// This replaces the process list from any earlier call. The copy keeps the varargs array
		// out of it.
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>(Arrays.asList(processes)));
	}

	static List<String> prefs(String... keys) {
		List<String> values = new ArrayList<String>();
		for (String key : keys) values.add(com.manager.act.pro.util.StringUtil.getPreferences(app(), key));
		return values;
	}

	/** The texts of the rows of a screen's table, in order. */
	static List<String> rowTexts(android.app.Activity activity, int tableId) {
		List<String> texts = new ArrayList<String>();
		android.view.ViewGroup table = activity.findViewById(tableId);
		for (int i = 0; i < table.getChildCount(); i++) {
			android.widget.TextView text = firstText(table.getChildAt(i));
			// Rows with no TextView are skipped, so the result can be shorter than the child
			// count.
			if (text != null) texts.add(text.getText().toString());
		}
		return texts;
	}

	/** The row of a screen's table whose first text is the given one. */
	static android.view.ViewGroup row(android.app.Activity activity, int tableId, String text) {
		android.view.ViewGroup table = activity.findViewById(tableId);
		for (int i = 0; i < table.getChildCount(); i++) {
			android.widget.TextView first = firstText(table.getChildAt(i));
			if (first != null && text.equals(first.getText().toString())) return (android.view.ViewGroup) table.getChildAt(i);
		}
		throw new AssertionError("no row " + text);
	}

	private static android.widget.TextView firstText(android.view.View view) {
		// Depth-first in child order: the view itself wins if it is a TextView, otherwise the
		// first TextView found beneath it.
		if (view instanceof android.widget.TextView) return (android.widget.TextView) view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.TextView found = firstText(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Opens the main menu, taps the image of the row with the given text and starts the screen it asks for. */
	static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> fromMainRow(String rowText, Class<T> type) {
		MainOptimizer main = org.robolectric.Robolectric.buildActivity(MainOptimizer.class).setup().get();
		android.view.ViewGroup row = row(main, R.id.config_table, rowText);
		// The row's last child is the tappable image.
		row.getChildAt(row.getChildCount() - 1).performClick();
		android.content.Intent started = shadowOf(main).getNextStartedActivity();
		// If nothing was started, started is null and this throws a NullPointerException.
		org.junit.Assert.assertEquals(type.getName(), started.getComponent().getClassName());
		// Returns the set-up controller rather than the activity, so callers can drive its
		// lifecycle.
		return org.robolectric.Robolectric.buildActivity(type, started).setup();
	}

	/** Starts the activity the given one asked for last, checking its class. */
	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		android.content.Intent started = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), started.getComponent().getClassName());
		return org.robolectric.Robolectric.buildActivity(type, started).setup().get();
	}

	/** This machine's /proc/meminfo figure of that name, in kB. */
	static long meminfo(String name) throws Exception {
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/proc/meminfo"))) {
			// Matching on name + ":" keeps "Active" from matching "Active(anon)". Only digits are
			// kept, so "MemTotal:  16318236 kB" gives 16318236.
			if (line.startsWith(name + ":")) return Long.parseLong(line.replaceAll("[^0-9]", ""));
		}
		throw new AssertionError(name);
	}

	/** The view the list's adapter gives for that row. */
	static android.view.View item(android.widget.ListView list, int position) {
		// Passing a null convertView builds a fresh view each call, not the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(android.view.View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of one view of every row of the list. */
	static List<String> column(android.widget.ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(text(item(list, i), id));
		return texts;
	}

	/** Taps the row of the list, as a user's tap does. */
	static void tapRow(android.widget.ListView list, int position) {
		// The position doubles as the row id.
		list.performItemClick(item(list, position), position, position);
	}

	/** The popup window that a screen opened last. */
	static android.view.View popup() {
		// Throws a NullPointerException if no popup has been opened.
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	/** Installs an app with a launcher activity. */
	static void launcherApp(String pkg, String label) throws Exception {
		install(pkg, label, false, label);
		android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".Main");
		android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
		filter.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** Forgets the quick-toggle notification's static parts, which would outlive one test's app. */
	static void forgetNotification() {
		// Static fields outlive the per-test application, so each one is reset here.
		OptimizerIntent.mContext = null;
		OptimizerIntent.mNM = null;
		OptimizerIntent.remoteViews = null;
		OptimizerIntent.mPendingIntent = null;
		OptimizerIntent.mPendingPopCleanerIntent = null;
	}
}
