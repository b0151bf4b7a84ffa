/*
 * Robolectric tests of the app backup screen and the list of backed-up APKs. Each test starts with
 * four installed apps whose APK contents are short strings, so their sizes are the string lengths,
 * and opens the backup screen. Helpers check rows and press backup, or open the backup list with
 * the archive parser primed. Backups land in Optimizer/backup on external storage, which the tests
 * read directly to see what was copied or deleted.
 */
package com.manager.act.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.manager.act.pro.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.manager.act.pro.TestSupport.app;
import static com.manager.act.pro.TestSupport.column;
import static com.manager.act.pro.TestSupport.item;
import static com.manager.act.pro.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Kept so that openList can register them as the parsed info of the backed-up files.
	 */
	private PackageInfo alpha;
	private PackageInfo beta;
	private BackupIntent backup;
	private ListView list;
	/**
	 * Where the screen writes the copies; the tests compare files here byte for byte.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Optimizer/backup");

	@Before
	public void setUp() throws Exception {
		TestSupport.directTasks();
		// The backup screen writes to external storage, so the storage is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The last argument becomes the APK content: 15, 25 and 5 bytes for Alpha, Beta and Gamma.
		// The System app installed with true does not appear in the list the first test checks.
		alpha = TestSupport.install("com.example.alpha", "Alpha", false, "alpha apk bytes");
		beta = TestSupport.install("com.example.beta", "Beta", false, "the beta apk, the longest");
		TestSupport.install("com.example.gamma", "Gamma", false, "gamma");
		TestSupport.install("com.example.system", "System", true, "system apk");
		backup = TestSupport.fromMainRow("App backup", BackupIntent.class).get();
		TestSupport.idle();
		list = backup.findViewById(R.id.listViewSys);
	}

	/** The user apps listed, less this app itself. */
	private java.util.List<String> testApps() {
		java.util.List<String> names = column(list, R.id.textViewAppname);
		names.remove("Memory Optimizer");
		return names;
	}

	/** Checks the rows of those apps and backs them up. */
	private void backUp(String... labels) {
		// The row index is looked up by label for each app, since the list order depends on the
		// current sort.
		for (String label : labels) item(list, column(list, R.id.textViewAppname).indexOf(label)).findViewById(R.id.checkBoxKill).performClick();
		backup.findViewById(R.id.btnBackup).performClick();
		TestSupport.idle();
	}

	/** Opens the backup list; the APK parser answers for the backed-up files as for the installed ones. */
	private BackupedListIntent openList() {
		// The copied files are plain text, not real archives, so each backup path is given the
		// PackageInfo to report.
		for (PackageInfo info : new PackageInfo[]{alpha, beta}) {
			shadowOf(app().getPackageManager()).setPackageArchiveInfo(new File(folder, info.packageName + ".apk").getPath(), info);
		}
		backup.findViewById(R.id.btnBackupListGo).performClick();
		BackupedListIntent backups = TestSupport.next(backup, BackupedListIntent.class);
		TestSupport.idle();
		return backups;
	}

	@Test
	public void appBackupCopiesTheCheckedApks() throws Exception {
		// The default order is by size, largest first: Beta 25 bytes, Alpha 15, Gamma 5.
		assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), testApps());
		int alphaRow = column(list, R.id.textViewAppname).indexOf("Alpha");
		assertEquals("Ver: 1.5", text(item(list, alphaRow), R.id.textViewVersion));
		// 15 is the length of the string installed as Alpha's APK.
		assertEquals(StringUtil.getByteToGigaFormatSize(15), text(item(list, alphaRow), R.id.textViewSize));

		backUp("Alpha", "Beta");
		// Only checked apps are copied, each file named after its package, with the APK bytes
		// unchanged.
		assertArrayEquals("alpha apk bytes".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "com.example.alpha.apk").toPath()));
		assertArrayEquals("the beta apk, the longest".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "com.example.beta.apk").toPath()));
		assertFalse(new File(folder, "com.example.gamma.apk").exists());
		// On success the completion dialog gives the message followed by the backup path from
		// StringUtil.
		assertEquals(backup.getString(R.string.backup_after_message) + " " + StringUtil.getFilePath(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anAppThatCannotBeCopiedIsNamedAndTheRestAreBackedUp() throws Exception {
		// Beta is removed from the package manager after the list loaded, while its row can still
		// be checked; the test expects its copy to fail.
		shadowOf(app().getPackageManager()).removePackage("com.example.beta");
		backUp("Beta", "Alpha", "Gamma");
		assertTrue(new File(folder, "com.example.alpha.apk").exists());
		assertTrue(new File(folder, "com.example.gamma.apk").exists());
		assertFalse(new File(folder, "com.example.beta.apk").exists());
		// The failure toast names the app by label, and Alpha and Gamma, checked after Beta, are
		// still copied.
		assertEquals("Backup failed : Beta", ShadowToast.getTextOfLatestToast());
		// No completion dialog came after the progress dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
	}

	@Test
	public void backupListSortBySizeKeepsEqualSizesInPlace() throws Exception {
		// The extra file has Alpha's 15 bytes but is parsed as Beta, giving two rows of equal
		// size.
		backUp("Alpha");
		File copy = new File(folder, "alpha-copy.apk");
		Files.copy(new File(folder, "com.example.alpha.apk").toPath(), copy.toPath());
		shadowOf(app().getPackageManager()).setPackageArchiveInfo(copy.getPath(), beta);
		BackupedListIntent backups = openList();
		ListView apks = backups.findViewById(R.id.listViewSys);
		backups.findViewById(R.id.btnBackupSort).performClick();
		// Item 1 of this screen's sort dialog sorts by size.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		java.util.List<String> bySize = column(apks, R.id.textViewName);
		backups.findViewById(R.id.btnBackupSort).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Sorting by size again must not swap the two 15-byte rows.
		assertEquals(bySize, column(apks, R.id.textViewName));
	}

	@Test
	public void backupListShowsTheApksDeletesAndInstalls() throws Exception {
		backUp("Alpha", "Beta");
		BackupedListIntent backups = openList();
		ListView apks = backups.findViewById(R.id.listViewSys);
		assertEquals(2, apks.getAdapter().getCount());
		int alphaRow = column(apks, R.id.textViewName).indexOf("Alpha");
		assertEquals("Version : 1.5", text(item(apks, alphaRow), R.id.textViewVersion));
		assertEquals(StringUtil.getByteToGigaFormatSize(15), text(item(apks, alphaRow), R.id.textViewSize));
		// Alpha is still installed at this point, and its row reads Installed.
		assertEquals("Installed", text(item(apks, alphaRow), R.id.textViewInstalledYn));
		assertEquals(backups.getString(R.string.backup_user_installed_apk_cnt) + " : 2", text(backups.getWindow().getDecorView(), R.id.tvDownLoadAppCnt));

		// Tapping a row and confirming the dialog starts a package-installer view of that file.
		TestSupport.tapRow(apks, alphaRow);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent install = shadowOf(backups).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(folder, "com.example.alpha.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// The checked file is already gone right after the delete button is pressed; only after
		// the following dialog is confirmed does the list show Beta alone.
		item(apks, alphaRow).findViewById(R.id.checkBoxKill).performClick();
		backups.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(folder, "com.example.alpha.apk").exists());
		assertTrue(new File(folder, "com.example.beta.apk").exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(Arrays.asList("Beta"), column(apks, R.id.textViewName));
	}

	@Test
	public void backupNeedsACheckedAppAndListsSortAndShowDetails() {
		// With nothing checked, backup only shows a toast.
		backup.findViewById(R.id.btnBackup).performClick();
		assertEquals("Please Select CheckBox...", ShadowToast.getTextOfLatestToast());
		backup.findViewById(R.id.btnBackupSort).performClick();
		// On the backup screen item 1 orders by name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), testApps());

		backUp("Alpha", "Beta");
		BackupedListIntent backups = openList();
		ListView apks = backups.findViewById(R.id.listViewSys);
		backups.findViewById(R.id.btnBackupSort).performClick();
		// On the backup list item 1 orders by size, Beta's 25 bytes before Alpha's 15, and item 2
		// orders by name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Beta", "Alpha"), column(apks, R.id.textViewName));
		backups.findViewById(R.id.btnBackupSort).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(Arrays.asList("Alpha", "Beta"), column(apks, R.id.textViewName));

		// Row 1 is Beta after the name sort; its details dialog shows the label, the file name and
		// the folder.
		TestSupport.tapRow(apks, 1);
		android.view.View details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Beta", text(details, R.id.content_name));
		assertEquals("com.example.beta.apk", text(details, R.id.content_filename));
		assertEquals(folder.getPath(), text(details, R.id.content_path));
	}
}
