/*
 * Shows a dialog about the package named by the "pkgNmOfinstalledApp" extra. onCreate looks up
 * that package and builds a text of its label, version name, package file time and package name,
 * then creates and shows the dialog. The dialog's positive button opens the system app-details
 * screen for the package; both buttons then dismiss the dialog and finish the activity. If any
 * lookup or build step throws, or there is no intent, the activity finishes at once.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class PopAfterInstall extends Activity{
	
	/**
	 * These fields are filled in onCreate and read by createInflaterDialog and its button
	 * listeners, so they must be set before the dialog is created.
	 */
	private AlertDialog mDialog = null;
	private ApplicationInfo apl = null;
	private PackageManager pm = null;
	private TextView textviewDisplay;
	private String pkgNmOfinstalledApp = "";
	private String detailContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			if (intent != null) {
				pm = getPackageManager();
				SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
				pkgNmOfinstalledApp = intent.getStringExtra("pkgNmOfinstalledApp");

				// getApplicationInfo throws NameNotFoundException for a package that is not
				// installed, which lands in the outer catch.
				apl = pm.getApplicationInfo(pkgNmOfinstalledApp, PackageManager.GET_ACTIVITIES);

				try {
					String appVersionName = getPackageManager().getPackageInfo(pkgNmOfinstalledApp, 0).versionName;
					// File.lastModified returns 0 when the file cannot be read, which formats as
					// the start of the epoch in local time rather than failing.
					String updateTime = sdfNow.format(new Date(new File(apl.sourceDir).lastModified()));

					detailContent += "\n" + getString(R.string.app_installed_message_one) + " \n\n";
					detailContent += " " + getString(R.string.app_installed_message_two) + " " + apl.loadLabel(pm).toString() + "\n";
					detailContent += " " + getString(R.string.app_installed_message_three) + " " + appVersionName + "\n";
					detailContent += " " + getString(R.string.app_installed_message_four) + " " + updateTime + "\n";
					detailContent += " " + getString(R.string.app_installed_message_five) + " " + pkgNmOfinstalledApp + "\n";
					detailContent += "\n" + getString(R.string.app_installed_message_six) + "\n";

					// Created only after detailContent is complete, because createInflaterDialog
					// copies that text into the dialog's text view.
					mDialog = createInflaterDialog();
					mDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			} else {
				finish();
			}

		} catch (Exception e) {
			// No app to show, such as one removed again: the empty screen closes.
			e.printStackTrace();
			finish();
		}
	}

	// Popup Dialog
	private AlertDialog createInflaterDialog() {

		View innerView = getLayoutInflater().inflate(R.layout.install_receiver_all_trans, null);

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(apl.loadLabel(pm).toString()); 
		
		ab.setView(innerView);
		// Not cancelable, so Back and outside taps don't close it; the activity ends only through
		// the two buttons, and both call setDismiss.
		ab.setCancelable(false);
		ab.setIcon(apl.loadIcon(pm));

		textviewDisplay = (TextView) innerView.findViewById(R.id.textviewDisplay);
		textviewDisplay.setText(detailContent);

		ab.setPositiveButton(getString(R.string.app_installed_message_seven), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The details screen is started first, then this activity finishes, so the user is
				// left on that screen.
				convertAppDetail(pkgNmOfinstalledApp);
				setDismiss(mDialog);
			}
		});

		ab.setNegativeButton(getString(R.string.app_installed_message_eight), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDismiss(mDialog);
			}
		});

		return ab.create();
	}
	
	// 앱 상세설정.
	private void convertAppDetail(String pkgName){
		// API 9 and later use ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI, e.g.
		// package:com.example.app; older versions name the settings app's InstalledAppDetails
		// class directly and pass the package under two extra keys.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			try {
	            
				StringBuilder sb = new StringBuilder(200);
	            sb.append("package");
	            sb.append(":");
                sb.append(pkgName);
				Uri packageURI = Uri.parse(sb.toString());
				
				startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				Intent intentSetting = new Intent(Intent.ACTION_VIEW);
				intentSetting.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intentSetting.putExtra("com.android.settings.ApplicationPkgName", pkgName);
				intentSetting.putExtra("pkg", pkgName);
				startActivity(intentSetting);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Dismisses only a non-null, showing dialog, but always finishes the activity.
	 */
	private void setDismiss(Dialog dialog) {

		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
