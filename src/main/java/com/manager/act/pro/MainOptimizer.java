/*
 * Builds the app's main menu screen as a TableLayout of inflated rows, grouped by rounded
 * backgrounds, separator rows and spacer rows; tapping a row's image opens another activity or a
 * system settings screen. onCreate first sets the content view, looks up the table and the
 * inflater, and keeps the application context, then calls init and displayScreen in that order,
 * because displayScreen depends on those fields. init runs a one-time first-launch reset of three
 * preferences and shows a notice dialog. The options menu offers four items: a store page, the
 * settings activity, a plain-text share, and a KakaoLink share built by sendKakao.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class MainOptimizer extends Activity {
	
	/**
	 * Obtained in onCreate before displayScreen runs; every row, separator and spacer is inflated
	 * through it.
	 */
	private LayoutInflater layoutInflater;
	
	/**
	 * The table that displayScreen empties and refills, and the target of the layout animation set
	 * in listViewAnimation.
	 */
	private TableLayout tableLayout;

	/**
	 * Only read in onResume, which checks it for null before animating it.
	 */
	private LinearLayout layoutAds;
	/**
	 * Application context kept from onCreate and used for preference reads and writes and as the
	 * context of most launch intents.
	 */
	private Context mContext;
	
	/**
	 * Row widgets are reassigned on every displayScreen call; in each pair the button carries the
	 * label and icon, and the image is the view that receives the click listener.
	 */
	private Button button01;
	private ImageView imageView01;
	
	private Button button02;
	private ImageView imageView02;
	
	private Button button03;
	private ImageView imageView03;
	
	private Button button04;
	private ImageView imageView04;
	
	private Button button04_01;
	private ImageView imageView04_01;
	
	private Button button04_02;
	private ImageView imageView04_02;
	
	private Button button05;
	private TextView textview05;
	private ImageView imageView05;
	
	private TextView textview0501;
	private ImageView imageView0501;
	
	private TextView textview0502;
	private ImageView imageView0502;
	
	private TextView textview0503;
	
	private TextView textview20;
	private TextView textview21;
	private TextView textview22;
	private ImageView imageView20;
	
	private TextView textview06;
	private ImageView imageView06;
	
	private ImageView imageView07;
	private ImageView imageView0701;
	
	private ImageView imageView0703;
	
	private TextView textview08;
	private ImageView imageView08;

	private TextView textview09;
	private ImageView imageView09;
	
	private TextView textview10;
	private ImageView imageView10;
	
	private TextView textview11;
	private ImageView imageView11;
	
	private TextView textview12;
	
	private TextView textview30;
	private TextView textview31;
	private ImageView imageView30;

	private TextView textview32;
	private ImageView imageView32;
	
	
	private Button buttonFileManagerRow;
	private ImageView imageViewFileManagerRow;
	

	/**
	 * Item ids shared by onCreateOptionsMenu and onOptionsItemSelected; they must stay distinct
	 * for the switch to route each item correctly.
	 */
	public final static int OPTION_MENU_01     = 2;
	public final static int OPTION_MENU_02     = 3;
	public final static int OPTION_MENU_03     = 4;
	public final static int OPTION_MENU_04     = 5;
	
	/**
	 * Store URI used by the first options item and as the install link inside the KakaoLink
	 * metadata.
	 */
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	
	/**
	 * Web form of the store page, passed to KakaoLink as the shared link.
	 */
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_intent);
		// init and displayScreen share one try block, so if init throws, displayScreen is skipped
		// and the table stays as the layout defined it.
		try {
			// Both lookups must come before init and displayScreen, which read tableLayout,
			// layoutInflater and mContext.
			tableLayout = (TableLayout)this.findViewById(R.id.config_table);

			layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = getApplicationContext();

			init();
			displayScreen();
		}catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * First-launch setup, keyed on the stored value of serviceInitial_0921.
	 */
	private void init() throws Exception {
		String serviceInitial_0921 = StringUtil.getPreferences(mContext, "serviceInitial_0921");
		// Only when the stored marker equals the empty string are the three switches set to
		// "False" and the marker set to "True". The dialog therefore shows once for as long as the
		// saved marker persists.
		if("".equals(serviceInitial_0921)) {
			StringUtil.savePreferences(mContext, "serviceOptimizerYn", "False");
			StringUtil.savePreferences(mContext, "autoScreenOffcleanYn", "False");
			StringUtil.savePreferences(mContext, "autoMemoryLowYn", "False");
			StringUtil.savePreferences(mContext, "serviceInitial_0921", "True");
			// 팝업으로 세가지 권한제거됨 알림
			AlertDialog.Builder builder = new AlertDialog.Builder(MainOptimizer.this).setTitle("Major News!!").setMessage("Deleted three kinds of unnecessary permissions")
					.setPositiveButton(getString(R.string.ads_confirm), new DialogInterface.OnClickListener() {
				    // The listener does nothing, so the positive button only closes the dialog.
				    public void onClick(DialogInterface dialog, int which) {}
			});
			builder.show();
		}
	}
	
	/**
	 * Inflates every row, wires its click target, then inserts all rows into the table in one pass
	 * at fixed indexes. Any exception is printed and stops the build.
	 */
	private void displayScreen() {
		try {
			// Clearing first keeps repeated calls from stacking duplicate rows, and it makes the
			// explicit indexes below start from an empty table.
			tableLayout.removeAllViews();
			
			// The cast assumes the table_row layout inflates to a TableRow; each row needs its own
			// inflation because a view can have only one parent.
			TableRow tRow01 = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			// Backgrounds form visual groups: the top shape on a group's first row, the middle
			// shape on inner rows, the bottom shape on the last row, and the all-round shape on a
			// single-row group.
			tRow01.setBackgroundResource(R.drawable.top_round_75);
			button01 = (Button) tRow01.findViewById(R.id.one_basic_service_btn);
			button01.setText(getApplicationContext().getString(R.string.menu_ram));
			button01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cache, 0, 0, 0);
			imageView01 = (ImageView) tRow01.findViewById(R.id.table_row_image_on);
			// Only the image gets a listener, so taps on the button text do not start anything
			// here.
			imageView01.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, RamIntent.class));
	// Called right after startActivity so the zoom transition applies to this launch.
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow02 = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			tRow02.setBackgroundResource(R.drawable.middle_round_empty_75);
			button02 = (Button) tRow02.findViewById(R.id.one_basic_service_btn);
			button02.setText(getApplicationContext().getString(R.string.menu_task));
			button02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_task, 0, 0, 0);
			imageView02 = (ImageView) tRow02.findViewById(R.id.table_row_image_on);
			imageView02.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, TaskIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});

			TableRow tRow03 = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			tRow03.setBackgroundResource(R.drawable.middle_round_empty_75);
			button03 = (Button) tRow03.findViewById(R.id.one_basic_service_btn);
			button03.setText(getApplicationContext().getString(R.string.menu_down));
			button03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_download, 0, 0, 0);
			imageView03 = (ImageView) tRow03.findViewById(R.id.table_row_image_on);
			imageView03.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, DownloadIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow04 = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			tRow04.setBackgroundResource(R.drawable.middle_round_empty_75);
			button04 = (Button) tRow04.findViewById(R.id.one_basic_service_btn);
			button04.setText(getApplicationContext().getString(R.string.menu_cache));
			button04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ram, 0, 0, 0);
			imageView04 = (ImageView) tRow04.findViewById(R.id.table_row_image_on);
			imageView04.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, CacheIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow04_01 = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			tRow04_01.setBackgroundResource(R.drawable.middle_round_empty_75);
			button04_01 = (Button) tRow04_01.findViewById(R.id.one_basic_service_btn);
			button04_01.setText(getApplicationContext().getString(R.string.menu_history));
			button04_01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history, 0, 0, 0);
			imageView04_01 = (ImageView) tRow04_01.findViewById(R.id.table_row_image_on);
			imageView04_01.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, HistoryIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow04_02 = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			tRow04_02.setBackgroundResource(R.drawable.middle_round_empty_75);
			button04_02 = (Button) tRow04_02.findViewById(R.id.one_basic_service_btn);
			button04_02.setText(getApplicationContext().getString(R.string.menu_backup));
			button04_02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_backup, 0, 0, 0);
			imageView04_02 = (ImageView) tRow04_02.findViewById(R.id.table_row_image_on);
			imageView04_02.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, BackupIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});

			// This row opens the file manager. It is the last row of the first group, which is why
			// it uses the bottom background.
			TableRow fileManagerRow = (TableRow) layoutInflater.inflate(R.layout.table_row, (ViewGroup)this.findViewById(R.id.table_row));
			fileManagerRow.setBackgroundResource(R.drawable.bottom_round_75);
			buttonFileManagerRow = (Button) fileManagerRow.findViewById(R.id.one_basic_service_btn);
			buttonFileManagerRow.setText(getApplicationContext().getString(R.string.menu_fileManager));
			buttonFileManagerRow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_folder, 0, 0, 0);
			imageViewFileManagerRow = (ImageView) fileManagerRow.findViewById(R.id.table_row_image_on);
			imageViewFileManagerRow.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, FileManagerIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			/**
			 * 하위 시스템 메뉴
			 */
			
			TableRow tRow06 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			tRow06.setBackgroundResource(R.drawable.row_all_round_75);
			textview06 = (TextView) tRow06.findViewById(R.id.table_row_text);
			textview06.setText(getApplicationContext().getString(R.string.app_optimizer_setting));
			imageView06 = (ImageView) tRow06.findViewById(R.id.table_row_image_whitelist);
			// A single-row group, drawn with the all-round background; it is inserted before
			// tRow05 even though its name sorts after it.
			imageView06.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, OptimizerIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			/**
			 * 자동 메모리 최적화
			 */
			TableRow tRow05 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			// First of a three-row group, top, middle and bottom, whose rows each open a different
			// settings activity.
			tRow05.setBackgroundResource(R.drawable.top_round_75);
			textview05 = (TextView) tRow05.findViewById(R.id.table_row_text);
			textview05.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_main_title));
			imageView05 = (ImageView) tRow05.findViewById(R.id.table_row_image_whitelist);
			imageView05.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, SettingIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow0501 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			tRow0501.setBackgroundResource(R.drawable.middle_round_empty_75);
			textview0501 = (TextView) tRow0501.findViewById(R.id.table_row_text);
			textview0501.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_main_title_two));
			imageView0501 = (ImageView) tRow0501.findViewById(R.id.table_row_image_whitelist);
			imageView0501.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, SettingTwoIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow0502 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			tRow0502.setBackgroundResource(R.drawable.bottom_round_75);
			textview0502 = (TextView) tRow0502.findViewById(R.id.table_row_text);
			textview0502.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_main_title_three));
			imageView0502 = (ImageView) tRow0502.findViewById(R.id.table_row_image_whitelist);
			imageView0502.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	startActivity(new Intent(mContext, SettingThreeIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
            
            /**
             * 디바이스 정보 & 앱사용
             */
			TableRow tRow08 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			// The two device rows reuse the title colour for their text, unlike the other
			// table_row_more rows.
			tRow08.setBackgroundResource(R.drawable.top_round_75);
			textview08 = (TextView) tRow08.findViewById(R.id.table_row_text);
			textview08.setText(getApplicationContext().getString(R.string.setting_system_device_storage));
			textview08.setTextColor(getResources().getColor(R.color.cus_title_color));
			imageView08 = (ImageView) tRow08.findViewById(R.id.table_row_image_whitelist);
			imageView08.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	// Opens the system internal storage settings screen instead of an activity of this app.
	Intent intent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
    // The new-task flag makes the settings screen start in its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});
			
			TableRow tRow09 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			tRow09.setBackgroundResource(R.drawable.bottom_round_75);
			textview09 = (TextView) tRow09.findViewById(R.id.table_row_text);
			textview09.setText(getApplicationContext().getString(R.string.setting_system_device_aplication));
			textview09.setTextColor(getResources().getColor(R.color.cus_title_color));
			imageView09 = (ImageView) tRow09.findViewById(R.id.table_row_image_whitelist);
			imageView09.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	// Opens the system screen that lists installed applications, using the same new-task launch as
	// the storage row.
	Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(intent);
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});

			/**
			 * 다른 설정
			 */
			
			TableRow tRow10 = (TableRow) layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)this.findViewById(R.id.table_row));
			tRow10.setBackgroundResource(R.drawable.row_all_round_75);
			textview10 = (TextView) tRow10.findViewById(R.id.table_row_text);
			textview10.setText(getApplicationContext().getString(R.string.setting_system_more));
			imageView10 = (ImageView) tRow10.findViewById(R.id.table_row_image_whitelist);
			imageView10.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
	// A single-row group that leads to MoreIntent.
	startActivity(new Intent(mContext, MoreIntent.class));
	overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
}});

/////////// 화면 Line과 빈 공간 일경우 ////////
			
			TableRow lineService01 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService02 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService04 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService05 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService06 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineRow01 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineRow02 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineRow03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService10 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService11 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			TableRow lineService15 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)this.findViewById(R.id.table_line));
			
			// Spacer rows separate groups and also close the table after the last row.
			TableRow lineEmpty01 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)this.findViewById(R.id.table_hidden_empty));
			TableRow lineEmpty02 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)this.findViewById(R.id.table_hidden_empty));
			TableRow lineEmpty05 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)this.findViewById(R.id.table_hidden_empty));
			TableRow lineEmpty06 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)this.findViewById(R.id.table_hidden_empty));
			TableRow lineEmpty07 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)this.findViewById(R.id.table_hidden_empty));
			
			// Indexes run 0 to 27 without gaps, and each equals the child count at that moment.
			// Inserting or removing a row means renumbering every later addView.
			tableLayout.addView(tRow01, 0);
			tableLayout.addView(lineService01, 1);
			tableLayout.addView(tRow02, 2);
			tableLayout.addView(lineService02, 3);
			tableLayout.addView(tRow03, 4);
			tableLayout.addView(lineService03, 5);
			tableLayout.addView(tRow04, 6);
			tableLayout.addView(lineService04, 7);
			tableLayout.addView(tRow04_01, 8);
			tableLayout.addView(lineService05, 9);
			tableLayout.addView(tRow04_02, 10);
			tableLayout.addView(lineService06, 11);
			tableLayout.addView(fileManagerRow, 12);
			
			// Spacer between the first group, seven rows with six separators at 0–12, and the
			// single settings row at 14.
			tableLayout.addView(lineEmpty01, 13);
			
			tableLayout.addView(tRow06, 14);
			
			tableLayout.addView(lineEmpty02, 15);
			
			// The three-row group occupies 16–20; its separators come from lineService10 and
			// lineService11.
			tableLayout.addView(tRow05, 16);
			tableLayout.addView(lineService10, 17);
			tableLayout.addView(tRow0501, 18);
			tableLayout.addView(lineService11, 19);
			tableLayout.addView(tRow0502, 20);
			
			tableLayout.addView(lineEmpty05, 21);
			
			// The device group at 22–24, then tRow10 at 26 with a trailing spacer at 27.
			tableLayout.addView(tRow08, 22);
			tableLayout.addView(lineService15, 23);
			tableLayout.addView(tRow09, 24);
			
			tableLayout.addView(lineEmpty06, 25);
			
			tableLayout.addView(tRow10, 26);
			tableLayout.addView(lineEmpty07, 27);
			
			// Runs after all 28 children are added, so the layout animation covers every row on
			// the next layout pass.
			displaySettingValue();
		}catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Wraps the animation setup so that any exception from it is printed and does not leave
	 * displayScreen.
	 */
	private void displaySettingValue() {
		try {
			listViewAnimation(tableLayout);
			
		}catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Each child fades in over 50 ms and slides down over 100 ms. The set lasts 100 ms, its
	 * longest part, and the 0.5 delay staggers children by half of that. Example: with 28
	 * children, row k starts at k × 50 ms, so the last one starts at 1350 ms.
	 */
	private void listViewAnimation(TableLayout tableLayoutMiddle) {
	    // true makes both animations share the set's interpolator.
	    AnimationSet set = new AnimationSet(true);
 
	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(50);
	    set.addAnimation(animation);
 
	    // A Y start of -1.0 relative to self begins each child one of its own heights above its
	    // final place and ends at 0.
	    animation = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
	    );
	    animation.setDuration(100);
	    set.addAnimation(animation);
 
	    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
	    tableLayoutMiddle.setLayoutAnimation(controller);
	}
	
	@Override
	public void onBackPressed() {
		// The base call finishes the activity first, then the reverse zoom pair is applied to that
		// exit.
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(layoutAds!=null) {
			// The zoom animation comes from StringUtil, and its duration is set to 1000 ms before
			// it is attached.
			Animation ani = StringUtil.animatZoomAppear(mContext);
			ani.setDuration(1000);
			layoutAds.setAnimation(ani);		
		}
	}

	// ================================================= //
	// 환경 설정
	// ================================================= //
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added after the base call; returning true makes the menu show.
		super.onCreateOptionsMenu(menu);

		// ======================= //
		// 추가	
		// ======================= //
		MenuItem itemFavorite = menu.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
		itemFavorite.setIcon(R.drawable.icon_star);
		itemFavorite.setAlphabeticShortcut('a');
		// ======================= //
		// 환경 설정
		// ======================= //
		MenuItem itemOption = menu.add(0, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting));
		itemOption.setIcon(R.drawable.icon_setting);
		itemOption.setAlphabeticShortcut('b');
		
		// ======================= //
		// 추가	
		// ======================= //
		MenuItem itemShare   = menu.add(0, OPTION_MENU_03, 0, getResources().getString(R.string.app_optionmenu_share));
		itemShare.setIcon(R.drawable.icon_share);
		itemShare.setAlphabeticShortcut('c');
		
		// ======================= //
		// 추가	
		// ======================= //
		MenuItem itemKakao   = menu.add(0, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare));
		itemKakao.setIcon(R.drawable.btn_kakao);
		itemKakao.setAlphabeticShortcut('d');
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled id returns true right after its action. Unknown ids, and any exception that
		// is caught and printed, fall through to the base handler.
		boolean isReturn = true;
		try {
			switch(item.getItemId()) {
			case OPTION_MENU_01 : {
				// Opens the store URI with ACTION_VIEW. If no app can handle it, startActivity
				// throws, and the catch below prints the error before falling through.
				Uri   uri = Uri.parse(_LINK_MARKET);
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
				startActivity(intent);
			} return isReturn;
			case OPTION_MENU_02 : {
				// Opens the same settings activity as tRow06, but with the reverse zoom transition
				// used for back navigation.
				startActivity(new Intent(this, OptimizerIntent.class));
				overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
			} return isReturn;
				
				
			 case OPTION_MENU_03 : {
					// Sends plain text through the system share chooser: the title comes from a
					// string resource, and the body is the contents string plus a newline and a
					// short link.
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.addCategory(Intent.CATEGORY_DEFAULT);
					share.putExtra(Intent.EXTRA_SUBJECT, "");
					share.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
					share.putExtra(Intent.EXTRA_TEXT,  getResources().getString(R.string.app_optionmenu_contents) + "\n" + " http://goo.gl/VqfIH");
		
					startActivity(share);
				} return isReturn;
			case OPTION_MENU_04 : {
				// All work and all error handling for this item happen inside sendKakao.
				sendKakao();
			} return isReturn;
			}
		} catch(Exception e) { e.printStackTrace(); }
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds a list with one Android metadata map, then asks KakaoLink to open its app link only
	 * when isAvailableIntent reports that the intent can be used. Any failure, including a failed
	 * package lookup, is printed and swallowed.
	 */
	private void sendKakao() {
		try {
			final ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
			
	        // Hashtable rejects null keys and values, which holds here because every entry is a
	        // constant string.
	        final Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
	        metaInfoAndroid.put("os", "android");
	        metaInfoAndroid.put("devicetype", "phone");
	        metaInfoAndroid.put("installurl", _LINK_MARKET);
	        metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
	        metaInfoArray.add(metaInfoAndroid);

	        // The availability check comes first, so when the intent is unavailable nothing is
	        // sent and the user sees no message.
	        final KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
	        if (kakaoLink.isAvailableIntent()) {
	            final String text = getResources().getString(R.string.app_optionmenu_contents);
	            // The version name is read from this app's own package info at send time, and the
	            // text is sent with UTF-8 encoding.
	            kakaoLink.openKakaoAppLink(this, _LINK_URL, text, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getResources().getString(R.string.app_optionmenu_title), "UTF-8", metaInfoArray); 
	        }
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
