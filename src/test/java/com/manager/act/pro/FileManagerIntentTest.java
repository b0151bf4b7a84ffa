/*
 * Robolectric tests of the file manager on external storage. Setup writes Docs with a.txt of 10
 * bytes and sub/b.txt of 20, an empty Music folder and a 100-byte note.txt in the root, then opens
 * the screen. Helpers find rows by name, check them, open folders, confirm dialogs, type names and
 * long-press rows. The tests compare the list, the path label and the files on disk after
 * browsing, creating, renaming, deleting, copying, moving and showing an image.
 */
package com.manager.act.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.manager.act.pro.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.manager.act.pro.TestSupport.column;
import static com.manager.act.pro.TestSupport.item;
import static com.manager.act.pro.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerIntentTest {

	private final File root = Environment.getExternalStorageDirectory();
	private FileManagerIntent files;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.directTasks();
		write(new File(root, "Docs/a.txt"), 10);
		write(new File(root, "Docs/sub/b.txt"), 20);
		new File(root, "Music").mkdirs();
		write(new File(root, "note.txt"), 100);
		files = TestSupport.fromMainRow("File manager", FileManagerIntent.class).get();
		TestSupport.idle();
		list = files.findViewById(R.id.listViewSys);
	}

	private static void write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
	}

	/**
	 * The index refers to the current listing, so it is looked up again after each folder change
	 * or refresh.
	 */
	private int row(String name) {
		return column(list, R.id.textViewName).indexOf(name);
	}

	private void check(String... names) {
		for (String name : names) item(list, row(name)).findViewById(R.id.checkBoxKill).performClick();
	}

	private void open(String folder) {
		TestSupport.tapRow(list, row(folder));
		TestSupport.idle();
	}

	private static void confirm() {
		// Presses the positive button of whichever alert dialog opened last.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/** Presses the row of the list as long as a long press takes, then lifts the finger. */
	private void longPress(String name) {
		// getChildAt counts only the rows on screen, hence the offset by the first visible
		// position.
		android.view.View child = list.getChildAt(row(name) - list.getFirstVisiblePosition());
		long now = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, child.getTop() + 10, 0));
		// The main looper is advanced a second while the finger is down, longer than the
		// long-press timeout, so the long press fires before the up event.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, 10, child.getTop() + 10, 0));
		TestSupport.idle();
	}

	/** Types the name into the open name dialog and saves it. */
	private static void typeName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.popup_edit_input)).setText(name);
		confirm();
	}

	@Test
	public void fileManagerBrowsesCreatesAndRenames() {
		// Folders come before files: Docs, Music, then note.txt.
		assertEquals(Arrays.asList("Docs", "Music", "note.txt"), column(list, R.id.textViewName));
		// A folder row counts its entries; Docs holds a.txt and sub, so 2.
		assertEquals("2 " + files.getString(R.string.file_comment_item), text(item(list, 0), R.id.textViewCntOrSize));
		assertEquals(StringUtil.getByteToGigaFormatSize(100), text(item(list, 2), R.id.textViewCntOrSize));

		open("Docs");
		assertEquals(root.getPath() + "/Docs", text(files.getWindow().getDecorView(), R.id.tvFullPath));
		// Inside Docs the subfolder sub again comes before a.txt.
		assertEquals(Arrays.asList("sub", "a.txt"), column(list, R.id.textViewName));
		files.findViewById(R.id.btnUpper).performClick();
		TestSupport.idle();
		assertEquals(root.getPath(), text(files.getWindow().getDecorView(), R.id.tvFullPath));

		files.findViewById(R.id.btnCreateFolder).performClick();
		typeName("New");
		assertTrue(new File(root, "New").isDirectory());
		assertEquals(files.getString(R.string.file_comment_folder_saved), ShadowToast.getTextOfLatestToast());
		files.findViewById(R.id.btnCreateFolder).performClick();
		// Creating a folder that already exists only gives a toast.
		typeName("New");
		assertEquals(files.getString(R.string.file_comment_folder_already_exist), ShadowToast.getTextOfLatestToast());

		// A long press opens the name dialog for a rename and does not enter the folder.
		longPress("Docs");
		assertEquals(root.getPath(), text(files.getWindow().getDecorView(), R.id.tvFullPath));
		typeName("Papers");
		// The renamed folder keeps its contents; a.txt is still 10 bytes.
		assertEquals(10, new File(root, "Papers/a.txt").length());
		assertEquals(Arrays.asList("Music", "New", "Papers", "note.txt"), column(list, R.id.textViewName));

		TestSupport.tapRow(list, row("note.txt"));
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(root, "note.txt")), view.getData());
		// A file row opens a view intent with the file URI and text/plain for a .txt file.
		assertEquals("text/plain", view.getType());
	}

	@Test
	public void deletesAFileAndAFolderWithItsContents() {
		// A folder with contents and a plain file are deleted together in one confirm.
		check("Docs", "note.txt");
		files.findViewById(R.id.btnFileDelete).performClick();
		confirm();
		assertFalse(new File(root, "Docs").exists());
		assertFalse(new File(root, "note.txt").exists());
		assertEquals(Arrays.asList("Music"), column(list, R.id.textViewName));
	}

	@Test
	public void copiesAndMovesIntoASiblingFolder() {
		check("Docs", "note.txt");
		files.findViewById(R.id.btnFileCopy).performClick();
		open("Music");
		files.findViewById(R.id.btnFilePaste).performClick();
		confirm();
		assertEquals(20, new File(root, "Music/Docs/sub/b.txt").length());
		assertEquals(100, new File(root, "Music/note.txt").length());
		// Copying leaves the originals in place.
		assertTrue(new File(root, "Docs/a.txt").exists());

		new File(root, "New").mkdirs();
		files.findViewById(R.id.btnHome).performClick();
		TestSupport.idle();
		check("Docs", "note.txt");
		files.findViewById(R.id.btnFileMove).performClick();
		open("New");
		files.findViewById(R.id.btnFilePaste).performClick();
		confirm();
		// Moving removes the originals and keeps the sizes.
		assertFalse(new File(root, "Docs").exists());
		assertFalse(new File(root, "note.txt").exists());
		assertEquals(10, new File(root, "New/Docs/a.txt").length());
		assertEquals(100, new File(root, "New/note.txt").length());
	}

	@Test
	public void aFolderIsNotCopiedIntoItsSubfolderButIntoALikeNamedSibling() {
		check("Docs");
		files.findViewById(R.id.btnFileCopy).performClick();
		open("Docs");
		open("sub");
		files.findViewById(R.id.btnFilePaste).performClick();
		// Pasting Docs into its own subfolder only shows a toast, and nothing is written there.
		confirm();
		assertEquals("하위 디렉토리로 복사할수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(root, "Docs/sub/Docs").exists());

		// Docs-old starts with Docs but is a sibling, so pasting into it works.
		new File(root, "Docs-old").mkdirs();
		files.findViewById(R.id.btnHome).performClick();
		TestSupport.idle();
		check("Docs");
		files.findViewById(R.id.btnFileCopy).performClick();
		open("Docs-old");
		files.findViewById(R.id.btnFilePaste).performClick();
		confirm();
		assertEquals(20, new File(root, "Docs-old/Docs/sub/b.txt").length());

		files.findViewById(R.id.btnUpper).performClick();
		TestSupport.idle();
		check("Docs");
		files.findViewById(R.id.btnFileCopy).performClick();
		// Pasting Docs into the root, its own parent, leaves Docs with its two entries and a.txt
		// unchanged.
		files.findViewById(R.id.btnFilePaste).performClick();
		confirm();
		assertEquals(2, new File(root, "Docs").list().length);
		assertEquals(10, new File(root, "Docs/a.txt").length());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void anImageRowShowsThePicture() throws Exception {
		// A 30 by 20 PNG; native graphics mode lets it decode to a real bitmap.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(root, "pic.png"));
		files.findViewById(R.id.btnRefresh).performClick();
		TestSupport.idle();
		android.widget.ImageView icon = item(list, row("pic.png")).findViewById(R.id.imgSubApp);
		TestSupport.idle();
		// A width of 30 means the icon bitmap was decoded at full size, not sampled down.
		assertEquals(30, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}
}
