/*
 * Starts the app the way a launcher would and dumps what it shows. The launcher activity is looked
 * up through the package manager, then built and resumed by Robolectric. Its visible texts are
 * printed depth-first, and the decor view is drawn at a fixed 480×1600 size into a PNG. Native
 * graphics mode is what makes the draw produce real pixels.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manager.act.pro.device.BrowserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: resolves the launcher activity from the manifest, starts it, prints the texts on its
 * screen and writes target/start.png. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Registered before launch, so any query to the "browser" authority during startup reaches
		// this provider.
		Robolectric.setupContentProvider(BrowserProvider.class, "browser");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		// A null info, meaning no launcher match, fails here with a NullPointerException.
		// asSubclass throws ClassCastException if the manifest's launcher entry is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Runs work the activity posted to the main looper during setup, so the printed texts
		// include it.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + info.activityInfo.name);
		View root = activity.getWindow().getDecorView();
		print(root);

		// The rows slide in by a layout animation, which a still picture would catch at its start.
		ViewGroup table = activity.findViewById(R.id.config_table);
		table.setLayoutAnimation(null);
		for (int i = 0; i < table.getChildCount(); i++) table.getChildAt(i).clearAnimation();
		// The exact 480×1600 specs match the bitmap below; a mismatch would crop the picture or
		// leave a blank area.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		Bitmap bitmap = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target/
		// does not exist there; Maven creates it before tests run.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/start.png");
	}

	/**
	 * Walks the tree in pre-order. isShown is false if the view or any ancestor is not VISIBLE, so
	 * hidden branches print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
