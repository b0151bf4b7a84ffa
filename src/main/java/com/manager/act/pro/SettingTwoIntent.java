/*
 * Shows the screen-off cleaning settings as a table of toggle rows, and offers store, share and
 * KakaoTalk actions from the options menu. onCreate builds a service intent and calls
 * displayScreen. displayScreen inflates and orders the rows, wires the click handlers, then calls
 * displaySettingValue to paint the toggles from stored preferences, and finally attaches a
 * slide-in layout animation. Each toggle flips a string preference between "True" and "False"
 * through StringUtil and swaps the image between setting_start and setting_stop. The main toggle
 * also starts or stops memoryCleanScreenOffService and decides whether the other two toggles are
 * visible.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.content.Context;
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

/**
 * 화면OFF설정
 * 
 */
public class SettingTwoIntent extends Activity {
	
	// Option Menu
	public static final int OPTION_MENU_01 = Menu.FIRST +1;
	/**
	 * Menu.FIRST is 1, so the four item ids are 2, 3, 4 and 5; onOptionsItemSelected switches on
	 * these same constants.
	 */
	public static final int OPTION_MENU_02 = Menu.FIRST +2;
	public static final int OPTION_MENU_03 = Menu.FIRST +3;
	public static final int OPTION_MENU_04 = Menu.FIRST +4;
	
	// Application share
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	/**
	 * Web form of the store page, passed to the KakaoTalk link in sendKakao, while the market: URI
	 * above is used for the store intent and as the install URL.
	 */
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";
			
	private LayoutInflater layoutInflater;
	private TableLayout tableLayout;
	private LinearLayout layoutAds;
	
	/**
	 * Tappable images that act as on/off switches; their background drawable shows the current
	 * state, and displaySettingValue resets all three from preferences.
	 */
	private ImageView imageView05;
	private ImageView imageView07;
	private ImageView imageView09;
	
	private TextView textview05;
	private TextView textview06;
	private TextView textview07;
	private TextView textview08;
	private TextView textview09;
	private TextView textview10;
	
	/**
	 * Built once in onCreate and reused by both startService and stopService, so the stop request
	 * names the same service component that was started.
	 */
	private Intent intentCleanService;
	
	/**
	 * Application context used for every preference read and write, so the stored values are
	 * shared beyond this activity's lifetime.
	 */
	private Context mContext;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls below, or config_table would
		// not be found.
		setContentView(R.layout.settingtwo_intent);	
		
		try {
			
			tableLayout = (TableLayout) findViewById(R.id.config_table);
			layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);	
			mContext = getApplicationContext();
			// Created before displayScreen because the main toggle's click handler reads this
			// field.
			intentCleanService = new Intent(this, memoryCleanScreenOffService.class);
			
			displayScreen();	
							
		} catch (Exception e) {
			e.printStackTrace();
		} // try
	}

	
	/**
	 * Display Screen
	 */
	private void displayScreen() {		
		try {
						
			// Clearing first keeps a repeated call from stacking a second copy of every row.
			tableLayout.removeAllViews();
			
			// The second argument is looked up in this activity's layout; when that lookup yields
			// null, inflate returns the new row itself rather than a parent, which the TableRow
			// cast depends on.
			TableRow tRow05 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup) findViewById(R.id.table_row) );
			tRow05.setBackgroundResource(R.drawable.top_round_75);
			textview05 = (TextView) tRow05.findViewById(R.id.table_row_text);
			textview05.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_screenoff_yn));
			
			imageView05 = (ImageView) tRow05.findViewById(R.id.table_row_image_on);
			// After flipping the preference and the service, the handler calls
			// OptimizerIntent.setNotification and then displaySettingValue, so the two dependent
			// toggles appear or hide to match the new main state.
			imageView05.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					
					// Comparing against the literal first means a null preference does not throw,
					// and any value other than exactly "True" counts as off, so the first tap
					// turns the feature on.
					if ( "True".equals( StringUtil.getPreferences(mContext, "autoScreenOffcleanYn") ) ) {
						StringUtil.savePreferences(mContext, "autoScreenOffcleanYn", "False");
						imageView05.setBackgroundResource(R.drawable.setting_stop);
						stopService(intentCleanService);
					} else {
						StringUtil.savePreferences(mContext, "autoScreenOffcleanYn", "True");
						imageView05.setBackgroundResource(R.drawable.setting_start);
						startService(intentCleanService);
					} // if 
					
					// 노티알림설정
					OptimizerIntent.setNotification(mContext);
					
					// refresh the displayed setting values
					displaySettingValue();
				} // onClick
			}); // OnClickListener
			
			TableRow tRow06 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup) findViewById(R.id.table_row_textview) );
			tRow06.setBackgroundResource(R.drawable.bottom_round_75);
			textview06 = (TextView) tRow06.findViewById(R.id.table_row_text);
			textview06.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_screenoff_comment));
			// The explanatory row under the main switch is drawn in the red panel colour, unlike
			// the other description rows.
			textview06.setTextColor(getResources().getColor(R.color.panel_color_red_nor));
			
			
			
			TableRow tRow07 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup) findViewById(R.id.table_row) );
			tRow07.setBackgroundResource(R.drawable.top_round_75);
			textview07 = (TextView) tRow07.findViewById(R.id.table_row_text);
			textview07.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_screenoff_result_yn));
			
			imageView07 = (ImageView) tRow07.findViewById(R.id.table_row_image_on);
			imageView07.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					
					// Unlike the main switch, this handler only writes the preference and swaps
					// its own image; it starts no service and does not redraw the other toggles.
					if ( "True".equals( StringUtil.getPreferences(mContext, "autoScreenOffcleanToastYn") ) ) {
						StringUtil.savePreferences(mContext, "autoScreenOffcleanToastYn", "False");
						imageView07.setBackgroundResource(R.drawable.setting_stop);
					} else {
						StringUtil.savePreferences(mContext, "autoScreenOffcleanToastYn", "True");
						imageView07.setBackgroundResource(R.drawable.setting_start);
					} // if 
					
				} // onClick
			}); // OnClickListener
			
			
			TableRow tRow08 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup) findViewById(R.id.table_row_textview) );
			tRow08.setBackgroundResource(R.drawable.bottom_round_75);
			textview08 = (TextView) tRow08.findViewById(R.id.table_row_text);
			textview08.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_screenoff_result_comment_yn));
			
	
				
			
			TableRow tRow09 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup) findViewById(R.id.table_row) );
			tRow09.setBackgroundResource(R.drawable.top_round_75);
			textview09 = (TextView) tRow09.findViewById(R.id.table_row_text);
			textview09.setText(getApplicationContext().getString(R.string.setting_system_booting_auto_start));
			
			imageView09 = (ImageView) tRow09.findViewById(R.id.table_row_image_on);
			imageView09.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					
					// getApplicationContext() here gives the same context stored in mContext, so
					// this key is shared with the read in displaySettingValue.
					if ( "True".equals( StringUtil.getPreferences(getApplicationContext(), "system_screenoff_onOff") ) ) {
						StringUtil.savePreferences(getApplicationContext(), "system_screenoff_onOff", "False");
						imageView09.setBackgroundResource(R.drawable.setting_stop);
					} else {
						StringUtil.savePreferences(getApplicationContext(), "system_screenoff_onOff", "True");
						imageView09.setBackgroundResource(R.drawable.setting_start);
					} // if 
					
				} // onClick
			}); // OnClickListener
			
			TableRow tRow10 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup) findViewById(R.id.table_row_textview) );
			tRow10.setBackgroundResource(R.drawable.bottom_round_75);
			textview10 = (TextView) tRow10.findViewById(R.id.table_row_text);
			textview10.setText(getApplicationContext().getString(R.string.setting_system_booting_auto_start_summary));
			
			

		   
			TableRow lineService01 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			TableRow lineService02 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			TableRow lineService03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			
			TableRow lineSetting01 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			TableRow lineSetting02 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			TableRow lineSetting03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			TableRow lineSetting04 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line) );
			
			
			TableRow lineEmpty01 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty) );
			TableRow lineEmpty02 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty) );
			TableRow lineEmpty03 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty) );
			TableRow lineEmpty04 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty) );
			TableRow lineEmpty05 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty) );
			TableRow lineEmpty06 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty) );
			
			TableRow line01 = (TableRow) layoutInflater.inflate(R.layout.table_row_line, (ViewGroup) findViewById(R.id.table_line) );
			TableRow line02 = (TableRow) layoutInflater.inflate(R.layout.table_row_line, (ViewGroup) findViewById(R.id.table_line) );
			TableRow line03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line, (ViewGroup) findViewById(R.id.table_line) );
			TableRow line04 = (TableRow) layoutInflater.inflate(R.layout.table_row_line, (ViewGroup) findViewById(R.id.table_line) );
			TableRow line05 = (TableRow) layoutInflater.inflate(R.layout.table_row_line, (ViewGroup) findViewById(R.id.table_line) );
			

			// The rows are added as three groups of four: toggle row, hidden line, description
			// row, empty spacer. tRow05 sits at index 0 and lineEmpty03 at index 11. The other
			// inflated lines are built but never attached.
			tableLayout.addView(tRow05, 0);
			tableLayout.addView(lineService01, 1);
			tableLayout.addView(tRow06, 2);
			tableLayout.addView(lineEmpty01, 3);
			tableLayout.addView(tRow07, 4);
			tableLayout.addView(lineService02, 5);
			tableLayout.addView(tRow08, 6);
			tableLayout.addView(lineEmpty02, 7);
			tableLayout.addView(tRow09, 8);
			tableLayout.addView(lineService03, 9);
			tableLayout.addView(tRow10, 10);
			tableLayout.addView(lineEmpty03, 11);
			
			// Runs only after all three image fields are assigned above; called earlier, their
			// setBackgroundResource calls would fail and be swallowed by the catch.
			displaySettingValue();
			
			// Attached after the rows are added, so the animation plays over these children when
			// the table is next laid out.
			listViewAnimation(tableLayout);
			
		} catch (Exception e) {
			e.printStackTrace();
		} // try
	} // displayScreen()
	
	
	/**
	 * 설정값을 가져와서 표시해준다. 
	 */
	private void displaySettingValue() {
		
		try {	
			
			/* 부팅시 자동실행 */
			String bootingYn = StringUtil.getPreferences(mContext, "system_screenoff_onOff");
			// Only an exact "True" shows the switch as on; a missing or other value shows it as
			// off.
			if ( "True".equals( bootingYn ) ) {
				imageView09.setBackgroundResource(R.drawable.setting_start);
			} else {
				imageView09.setBackgroundResource(R.drawable.setting_stop);
			} // if 
			
			
			/* 자동실행 토스트 메시지 */
			String settingScreenOffToastYn = StringUtil.getPreferences(mContext, "autoScreenOffcleanToastYn");
			if ( "True".equals( settingScreenOffToastYn ) ) {
				imageView07.setBackgroundResource(R.drawable.setting_start);
			} else {
				imageView07.setBackgroundResource(R.drawable.setting_stop);
			} // if 
			
		
			
			// ScreenOff
			String screenOffCleanYn = StringUtil.getPreferences(mContext, "autoScreenOffcleanYn");
			// ON
			if ( "True".equals( screenOffCleanYn ) ) {				
				imageView05.setBackgroundResource(R.drawable.setting_start);
				
				// The two secondary switches are shown only while screen-off cleaning is on.
				// INVISIBLE rather than GONE keeps their space in the row, so the layout does not
				// shift when they hide.
				imageView07.setVisibility(View.VISIBLE);				
				imageView09.setVisibility(View.VISIBLE);	
				
			// OFF
			} else {
				imageView05.setBackgroundResource(R.drawable.setting_stop);
				
				imageView07.setVisibility(View.INVISIBLE);				
				imageView09.setVisibility(View.INVISIBLE);	
			} // if
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // displaySettingValue
	
	
	/**
	 * listView Animation
	 * 
	 * @param tableLayoutMiddle
	 */
	private void listViewAnimation(TableLayout tableLayoutMiddle) {

		// Passing true makes the fade and the slide share one interpolator, so they run in step.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		// The fade lasts 50 ms, half the slide below, so a row is fully opaque before it finishes
		// moving.
		animation.setDuration(50);
		set.addAnimation(animation);

		// Starts each row one full height of itself above its final position and moves it down to
		// place, since both Y values are relative to the row.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// The delay of 0.5 is a fraction of the set's 100 ms duration, so each row starts 50 ms
		// after the one before. The twelfth row, at index 11, starts 550 ms after the first.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		tableLayoutMiddle.setLayoutAnimation(controller);
	}

	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		// Called after super.onBackPressed so the zoom transition replaces the default exit
		// animation as the activity finishes.
		overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);  
		// Every item uses group 0 and order 0, so the menu lists them in the order they are added
		// here.
		MenuItem menu2 = menu.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
		menu2.setIcon(R.drawable.icon_star);
		menu2.setAlphabeticShortcut('a');  
		
		MenuItem menu3 = menu.add(0, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting));
		menu3.setIcon(R.drawable.icon_setting);
		menu3.setAlphabeticShortcut('b');
		
		MenuItem menu4 = menu.add(0, OPTION_MENU_03, 0, getResources().getString(R.string.app_optionmenu_share));
		menu4.setIcon(R.drawable.icon_share);
		menu4.setAlphabeticShortcut('c');  
		
		MenuItem menu5 = menu.add(0, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare));
		menu5.setIcon(R.drawable.btn_kakao);
		menu5.setAlphabeticShortcut('d');
		return true;
	} // onCreateOptionsMenu()

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn = false;
		
		try {
			
			switch (item.getItemId()) {
				
				case OPTION_MENU_01:
															
					// If no installed app handles the market: scheme, startActivity throws; the
					// catch below logs it and control falls through to
					// super.onOptionsItemSelected.
					Uri uri = Uri.parse(_LINK_MARKET); 
					Intent likeIt = new Intent(Intent.ACTION_VIEW).setData(uri);
					startActivity(likeIt);
					
					return true;
				case OPTION_MENU_02:
															
					return true;
				case OPTION_MENU_03:
					
					// Sends plain text made of the contents string, a newline and a short link to
					// any app that accepts ACTION_SEND; the subject is left empty.
					Intent shareContent = new Intent(android.content.Intent.ACTION_SEND);
					shareContent.setType("text/plain");
					shareContent.addCategory(Intent.CATEGORY_DEFAULT);
					shareContent.putExtra(Intent.EXTRA_SUBJECT, ""); 
					shareContent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
					shareContent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents)+"\n" + " http://goo.gl/VqfIH");
					startActivity(shareContent);
					
					return true;
				case OPTION_MENU_04:
					
					sendKakao();

					return true;
					
			} // switch
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached for ids not handled above and for handled items whose code threw, so the
		// superclass decides the return value in both cases.
		bReturn = super.onOptionsItemSelected(item);
		
		return bReturn;
	} // onOptionsItemSelected
	
	
	// 카카오톡 공유
	private void sendKakao() {

		try {

			// 설치 전송 URL 및 버젼별 수행하기 위한 추가 명령 등록
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

			// Describes the Android target for the link: platform, device type, where to install
			// the app and the custom-scheme URL to open it. The list holds this single entry.
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
			
			metaInfoArray.add(metaInfoAndroid);
			

			// The link is opened only when isAvailableIntent() reports true; otherwise the method
			// returns without doing anything.
			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			// Android
			if (kakaoLink.isAvailableIntent()) {

				// The same contents text used by the plain share intent becomes the KakaoTalk
				// message.
				final String message = getResources().getString(R.string.app_optionmenu_contents) + "";
				// The version name is read from the package manager at call time, and any failure
				// here, such as a missing package, is caught and logged below.
				kakaoLink.openKakaoAppLink(this, _LINK_URL, message,
						getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
						getResources().getString(R.string.app_optionmenu_title),
						"UTF-8", metaInfoArray);

			}
		} catch (Exception e) {
			// Any failure in building or opening the link, including a failed package lookup, is
			// printed here and not shown to the user.
			e.printStackTrace();
		} // try

	} // sendKakao
	
}
