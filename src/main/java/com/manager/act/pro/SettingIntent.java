/*
 * Builds the optimizer settings screen as a table of inflated rows, saves each choice through
 * StringUtil preferences, and starts or stops memoryManagerService to match. onCreate prepares the
 * inflater, the service intent and both spinner adapters. displayScreen then inflates, wires and
 * orders the rows and calls displaySettingValue, which copies stored values into the widgets.
 * Toggles and spinners write string preferences in which only "True" counts as on, and they call
 * startService again whenever the optimizer flag is on. The options menu opens the store page,
 * sends a plain-text share intent, or builds a KakaoLink message.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps no settings state of its own apart from two listener flags; every widget value is re-read
 * from preferences by displaySettingValue, so preferences are the single source of truth.
 */
public class SettingIntent extends Activity {

	private LinearLayout layoutAds;
	private TableLayout tableLayout;
	private LayoutInflater layoutInflater;
	/**
	 * Application context used for preference reads and writes in the service toggle and in
	 * displaySettingValue.
	 */
	private Context mContext;
	/**
	 * One explicit intent for memoryManagerService, shared by every startService and stopService
	 * call so they all target the same component.
	 */
	private Intent intentService;

	
	/**
	 * Item ids given to menu.add in onCreateOptionsMenu; onOptionsItemSelected switches on the
	 * same constants, so both places must change together.
	 */
	public static final int OPTION_MENU_01 = 2;
	public static final int OPTION_MENU_02 = 3;
	public static final int OPTION_MENU_03 = 4;
	public static final int OPTION_MENU_04 = 5;
	
	private TextView textview01;
	private TextView textview02;
	private TextView textview03;
	private TextView textview04;
	private TextView textview05;
	private TextView textview06;
	private TextView textview07;
	private TextView textview08;
	private TextView textview09;
	private TextView textview10;
	private TextView textview11;
	private TextView textview12;
	private TextView textview13;
	
	private ImageView imageView01;
	private ImageView imageView02;
	private ImageView imageView03;
	private ImageView imageView04;
	private ImageView imageView05;
	private ImageView imageView06;
	private ImageView imageView07;
	private ImageView imageView08;
	private ImageView imageView09;
	private ImageView imageView10;
	private ImageView imageView12;
	
	private Spinner spinnerAutoTimeTerm;
	private Spinner spinnerAutoLimitMemoryTerm;
	
	/**
	 * Built once in onCreate from string-array resources; a stored spinner position is an index
	 * into these arrays.
	 */
	private ArrayAdapter<CharSequence> arrayAdapterspinnerAutoTimeTerm;
	private ArrayAdapter<CharSequence> arrayAdapterspinnerAutoLimitMemory;
	
	private Button button01;
	private Button button02;
	private Button button03;
	private Button button04;
	private Button button05;
	private Button button06;
	private Button button07;
	private Button button08;
	private Button button09;
	private Button button10;
	/**
	 * 카카오톡 링크
	 */
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	/**
	 * Web store address passed as the link in sendKakao, while _LINK_MARKET serves the menu's
	 * store item and the install URL entry.
	 */
	private final String _LINK_URL 	  = "https://play.google.com/store/apps/details?id=com.manager.act.pro";
	
	/**
	 * True means the next onItemSelected comes from screen setup, not the user; each listener
	 * clears its own flag after its first call.
	 */
	private boolean isDefaultSelectionAutoTimeOn = true;
	private boolean isDefaultSelectionAutoLimitMemory = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before findViewById can locate config_table.
		setContentView(R.layout.setting_intent);
		
		// Any setup failure is only printed, so the activity stays open with whatever rows were
		// built.
		try {
			
			/*테이블 레이아웃*/
			tableLayout = (TableLayout) findViewById(R.id.config_table);
			layoutInflater =  (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mContext = getApplicationContext();
			
			
			// Created before displayScreen because the row listeners capture this field.
			intentService = new Intent(SettingIntent.this,memoryManagerService.class);

			
			/*Spinners*/
			arrayAdapterspinnerAutoTimeTerm = ArrayAdapter.createFromResource(this,R.array.autooptimizeintevallistentry,R.layout.spinner_item);
			// The adapters must exist before displayScreen, which attaches them to the spinners it
			// inflates.
			arrayAdapterspinnerAutoTimeTerm.setDropDownViewResource(android.R.layout.simple_list_item_1);
			
			arrayAdapterspinnerAutoLimitMemory = ArrayAdapter.createFromResource(this, R.array.autooptimizelimitentry, R.layout.spinner_item);
			arrayAdapterspinnerAutoLimitMemory.setDropDownViewResource(android.R.layout.simple_list_item_1);
		
			
			displayScreen();
			
		} catch( Exception e ) {
			e.printStackTrace();
		}
		
	}
	
/**
 * 화면처리
 */
private void displayScreen(){
		
		try {
			
			// Re-arming both flags before the spinners are rebuilt keeps the initial selection
			// from being saved back or restarting the service.
			isDefaultSelectionAutoTimeOn = true;
			isDefaultSelectionAutoLimitMemory = true;
			
			//테이블 프로워 제거 
			tableLayout.removeAllViews();
			

			//자동 최적화 서비스 사용 여부
			TableRow tRow01 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row)); 
			tRow01.setBackgroundResource(R.drawable.row_all_round_75);
			textview01 = (TextView) tRow01.findViewById(R.id.table_row_text);
			textview01.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_service_yn));
			imageView01 = (ImageView) tRow01.findViewById(R.id.table_row_image_on);
			// Flips serviceOptimizerYn; any stored value other than "True", including null, is
			// treated as off, so the first tap turns it on.
			imageView01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if("True".equals( StringUtil.getPreferences( mContext, "serviceOptimizerYn" ))){
						StringUtil.savePreferences( mContext, "serviceOptimizerYn", "False" );
						imageView01.setBackgroundResource(R.drawable.setting_stop);
						
						// Stopping by the same intent ends the service started by the other branch
						// or by the spinner and notification handlers.
						SettingIntent.this.stopService(intentService);
					}else{
						StringUtil.savePreferences( mContext, "serviceOptimizerYn", "True" );
						imageView01.setBackgroundResource(R.drawable.setting_start);
						
						SettingIntent.this.startService(intentService);
						
					}
					// After the flag changes, displaySettingValue shows or hides the controls that
					// depend on the optimizer being on.
					OptimizerIntent.setNotification(mContext);				
					displaySettingValue();
				}
			});
			


			//기기 시작시 자동 실행
			TableRow tRow04 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row)); 
			tRow04.setBackgroundResource(R.drawable.top_round_75);
			textview04 = (TextView) tRow04.findViewById(R.id.table_row_text);
			textview04.setText(getApplicationContext().getString(R.string.setting_system_booting_auto_start));
			imageView04 = (ImageView) tRow04.findViewById(R.id.table_row_image_on);
			// Only stores system_onOff and swaps the icon; unlike the other controls it neither
			// restarts the service nor refreshes the screen.
			imageView04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if("True".equals( StringUtil.getPreferences( getApplicationContext(), "system_onOff" ))){
						StringUtil.savePreferences( getApplicationContext(), "system_onOff", "False" );
						imageView04.setBackgroundResource(R.drawable.setting_stop);
					}else{
						StringUtil.savePreferences( getApplicationContext(), "system_onOff", "True" );
						imageView04.setBackgroundResource(R.drawable.setting_start);
					}
				}
			});
			
			// When findViewById finds no such view the parent is null, and inflate then returns
			// the new row unattached, as the later addView calls require.
			TableRow tRow05 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview)); 
			tRow05.setBackgroundResource(R.drawable.bottom_round_75);
			textview05 = (TextView) tRow05.findViewById(R.id.table_row_text);
			textview05.setText(getApplicationContext().getString(R.string.setting_system_booting_auto_start_summary));
			

			TableRow tRow06 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview)); 
			tRow06.setBackgroundResource(R.drawable.top_round_75);
			textview06 = (TextView) tRow06.findViewById(R.id.table_row_text);
			textview06.setText(getApplicationContext().getString(R.string.setting_system_auto_time_interval));
			textview06.setTextColor(getResources().getColor(R.color.cus_root));
			
			TableRow tRow07 = (TableRow) layoutInflater.inflate(R.layout.table_row_spinner, (ViewGroup)findViewById(R.id.table_row_spinner)); 
			tRow07.setBackgroundResource(R.drawable.middle_round_empty_75);
			textview07 = (TextView) tRow07.findViewById(R.id.table_row_covertiming_text);
			// Fixed legend text beside the interval spinner; the spinner entries themselves come
			// from the resource array.
			textview07.setText("-1Min : 1Minute");
			spinnerAutoTimeTerm = (Spinner) tRow07.findViewById(R.id.table_row_covertiming_spinner);
			spinnerAutoTimeTerm.setAdapter(arrayAdapterspinnerAutoTimeTerm);
			spinnerAutoTimeTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
					// 첫 호출은 화면 초기화로 인한 선택이므로 저장하지 않는다
					if(!isDefaultSelectionAutoTimeOn){
						
						// Stores the index as a string; displaySettingValue parses it back with
						// Integer.parseInt.
						StringUtil.savePreferences( getApplicationContext(), "spinnerAutoTimeTermPosition", position+"" );
						// startService on a running service delivers another start request instead
						// of creating a second instance, so the service sees the new setting only
						// while the optimizer is on.
						if("True".equals( StringUtil.getPreferences( getApplicationContext(), "serviceOptimizerYn" ))){
							SettingIntent.this.startService(intentService);
						}
					}
					// Cleared after every call, so only the first selection after displayScreen is
					// skipped and later ones are saved.
					isDefaultSelectionAutoTimeOn = false;
				}
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			TableRow tRow08 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview)); 
			tRow08.setBackgroundResource(R.drawable.bottom_round_75);
			textview08 = (TextView) tRow08.findViewById(R.id.table_row_text);
			textview08.setText(getApplicationContext().getString(R.string.setting_system_auto_time_interval_background));
			
			
			TableRow tRow09 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview)); 
			tRow09.setBackgroundResource(R.drawable.top_round_75);
			textview09 = (TextView) tRow09.findViewById(R.id.table_row_text);
			textview09.setText(getApplicationContext().getString(R.string.setting_system_auto_best_limit));
			textview09.setTextColor(getResources().getColor(R.color.cus_root));
			
			TableRow tRow10 = (TableRow) layoutInflater.inflate(R.layout.table_row_spinner, (ViewGroup)findViewById(R.id.table_row_spinner)); 
			tRow10.setBackgroundResource(R.drawable.middle_round_empty_75);
			textview10 = (TextView) tRow10.findViewById(R.id.table_row_covertiming_text);
			textview10.setText("-100M : 100Megabyte");
			spinnerAutoLimitMemoryTerm = (Spinner) tRow10.findViewById(R.id.table_row_covertiming_spinner);
			spinnerAutoLimitMemoryTerm.setAdapter(arrayAdapterspinnerAutoLimitMemory);
			spinnerAutoLimitMemoryTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
					// Same pattern as the interval spinner: skip the setup selection, save the
					// index, restart the service only when the optimizer is on.
					if(!isDefaultSelectionAutoLimitMemory){
						
						StringUtil.savePreferences( getApplicationContext(), "spinnerAutoLimitMemoryTermPosition", position+"" );
						if("True".equals( StringUtil.getPreferences( getApplicationContext(), "serviceOptimizerYn" ))){
							SettingIntent.this.startService(intentService);
						}
					}
					isDefaultSelectionAutoLimitMemory = false;
				}
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
			TableRow tRow11 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview)); 
			tRow11.setBackgroundResource(R.drawable.bottom_round_75);
			textview11 = (TextView) tRow11.findViewById(R.id.table_row_text);
			textview11.setText(getApplicationContext().getString(R.string.setting_system_auto_best_limit_yn));
			
			
			//알림바 메시지 표시 여부
			TableRow tRow12 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row)); 
			tRow12.setBackgroundResource(R.drawable.top_round_75);
			textview12 = (TextView) tRow12.findViewById(R.id.table_row_text);
			textview12.setText(getApplicationContext().getString(R.string.setting_auto_optimizer_system_alimbar_yn));
			imageView12 = (ImageView) tRow12.findViewById(R.id.table_row_image_on);
			// Restarts the service after either change so a running service gets a fresh start
			// request carrying the new setting.
			imageView12.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if("True".equals( StringUtil.getPreferences( getApplicationContext(), "autoServiceOptimizer_alimMsg" ))){
						StringUtil.savePreferences( getApplicationContext(), "autoServiceOptimizer_alimMsg", "False" );
						imageView12.setBackgroundResource(R.drawable.setting_stop);
						
					}else{
						StringUtil.savePreferences( getApplicationContext(), "autoServiceOptimizer_alimMsg", "True" );
						imageView12.setBackgroundResource(R.drawable.setting_start);
					}
					if("True".equals( StringUtil.getPreferences( getApplicationContext(), "serviceOptimizerYn" ))){
						SettingIntent.this.startService(intentService);
					}
				}
			});
			
			TableRow tRow13 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview)); 
			tRow13.setBackgroundResource(R.drawable.bottom_round_75);
			textview13 = (TextView) tRow13.findViewById(R.id.table_row_text);
			textview13.setText(getApplicationContext().getString(R.string.setting_auto_optimizer_system_alimbar_yn_summary));
			
			//구분선
			TableRow row = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line)); 
			// Separator rows are inflated one per slot because a view can have only one parent in
			// the table.
			TableRow lineService02 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line)); 
			TableRow lineService03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line)); 
			TableRow lineService04 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line)); 
			TableRow lineService05 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line)); 
			TableRow lineService06 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line));
			TableRow lineService07 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line));
			
			//여백
			TableRow row1 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty)); 
			// Spacer rows follow the same one-instance-per-slot rule.
			TableRow lineEmpty02 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty)); 
			TableRow lineEmpty03 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty)); 
			TableRow lineEmpty04 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty)); 
			TableRow lineEmpty05 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty)); 
			TableRow lineEmptybottom = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));
			

			// Explicit indices fix the visual order: each control row sits above its summary row,
			// with top, middle and bottom backgrounds grouping them and spacers between groups.
			tableLayout.addView(tRow01, 0);
			tableLayout.addView(lineEmpty02, 1);
			tableLayout.addView(tRow04, 2);
			tableLayout.addView(lineService02, 3);
			tableLayout.addView(tRow05, 4);
			tableLayout.addView(lineEmpty03, 5);
			tableLayout.addView(tRow06, 6);
			tableLayout.addView(lineService03, 7);
			tableLayout.addView(tRow07, 8);
			tableLayout.addView(lineService04, 9);
			tableLayout.addView(tRow08, 10);
			tableLayout.addView(lineEmpty04, 11);
			tableLayout.addView(tRow09, 12);
			tableLayout.addView(lineService05, 13);
			tableLayout.addView(tRow10, 14);
			tableLayout.addView(lineService06, 15);
			tableLayout.addView(tRow11, 16);
			tableLayout.addView(lineEmpty05, 17);
			tableLayout.addView(tRow12, 18);
			tableLayout.addView(lineService07, 19);
			tableLayout.addView(tRow13, 20);
			tableLayout.addView(lineEmptybottom, 21);
			
			// Runs after the rows exist, because it writes into the image views and spinners
			// inflated above.
			displaySettingValue();
			// Only sets the layout animation; it plays when the table is next laid out.
			listViewAnimation(tableLayout);
		
		} catch( Exception e ) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Re-reads every stored preference and applies it to the widgets; it is called on first
	 * display and after each service toggle.
	 */
	private void displaySettingValue(){
		try {
			
			//기기 부팅시 자동실행
			if("True".equals( StringUtil.getPreferences( mContext, "system_onOff" ))){
				imageView04.setBackgroundResource(R.drawable.setting_start);
			}else{
				imageView04.setBackgroundResource(R.drawable.setting_stop);
			}
			
		
			//자동 최적화 시간 간격 처리
			String spinnerAutoTimeTermPosition = StringUtil.getPreferences( this, "spinnerAutoTimeTermPosition" );
			// An empty or null value falls back to index 0; a non-numeric value throws, and the
			// catch below skips the remaining updates.
			if(spinnerAutoTimeTermPosition != null && !"".equals(spinnerAutoTimeTermPosition))
				spinnerAutoTimeTerm.setSelection(Integer.parseInt(spinnerAutoTimeTermPosition));
			else spinnerAutoTimeTerm.setSelection(0);
			
			//자동 최적화 제한 메모리 
			String spinnerAutoLimitMemoryTermPosition = StringUtil.getPreferences( this, "spinnerAutoLimitMemoryTermPosition" );
			if(spinnerAutoLimitMemoryTermPosition != null && !"".equals(spinnerAutoLimitMemoryTermPosition))
				spinnerAutoLimitMemoryTerm.setSelection(Integer.parseInt(spinnerAutoLimitMemoryTermPosition));
			else spinnerAutoLimitMemoryTerm.setSelection(0);
			
			
			//서비스 최적화 알림 메시지
			if("True".equals( StringUtil.getPreferences( mContext, "autoServiceOptimizer_alimMsg" ))){
				imageView12.setBackgroundResource(R.drawable.setting_start);
			}else{
				imageView12.setBackgroundResource(R.drawable.setting_stop);
			}
			
			// The optimizer flag decides visibility: when off, the boot, notification and spinner
			// controls become INVISIBLE and keep their space, so the row layout does not shift.
			if("True".equals( StringUtil.getPreferences( mContext, "serviceOptimizerYn" ))){
				imageView01.setBackgroundResource(R.drawable.setting_start);
				
				imageView04.setVisibility(TextView.VISIBLE);
				
				imageView12.setVisibility(TextView.VISIBLE);
				spinnerAutoTimeTerm.setVisibility(TextView.VISIBLE);
				spinnerAutoLimitMemoryTerm.setVisibility(TextView.VISIBLE);
			}else{
				imageView01.setBackgroundResource(R.drawable.setting_stop);
				
				imageView04.setVisibility(TextView.INVISIBLE);
				
				imageView12.setVisibility(TextView.INVISIBLE);
				spinnerAutoTimeTerm.setVisibility(TextView.INVISIBLE);
				spinnerAutoLimitMemoryTerm.setVisibility(TextView.INVISIBLE);
			}


		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Each row fades in over 50 ms while sliding down from one row height above over 150 ms.
	 */
	private void listViewAnimation(TableLayout tableLayoutMiddle){
		//테이블 레이아웃 생성 프로그램 목록
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f,1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		// Y moves from -1.0 to 0.0 relative to the row's own height, so each row starts exactly
		// one row higher; X stays fixed.
		animation = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 
		    0.0f,Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(150);
		set.addAnimation(animation);

		// The 0.5 delay is a fraction of the set's 150 ms duration, so each row starts 75 ms after
		// the previous; the 22nd row begins at 21 × 75 = 1575 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		tableLayoutMiddle.setLayoutAnimation(controller);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; overridePendingTransition must follow that
		// call to replace the default exit animation.
		super.onBackPressed();
	
		overridePendingTransition(R.anim.zoom_disappear,R.anim.zoom_rev_appear);
    }
	

	//옵션 메뉴
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// All items use group 0 and order 0, so they appear in the order they are added.
		MenuItem item01 = menu.add(0, OPTION_MENU_01, 0,getResources().getString(R.string.option_menu_like));
		item01.setIcon(R.drawable.icon_star);
		item01.setAlphabeticShortcut('a');

	    MenuItem item02 = menu.add(0, OPTION_MENU_02, 0,getResources().getString(R.string.option_menu_setting));
		item02.setIcon(R.drawable.icon_setting);
		item02.setAlphabeticShortcut('b');

		MenuItem item03 = menu.add(0, OPTION_MENU_03, 0,getResources().getString(R.string.app_optionmenu_share));
		item03.setIcon(R.drawable.icon_share);
		item03.setAlphabeticShortcut('c');

		MenuItem item04 = menu.add(0, OPTION_MENU_04, 0,getResources().getString(R.string.app_optionmenu_kakaoshare));
		item04.setIcon(R.drawable.btn_kakao);
		item04.setAlphabeticShortcut('d');

		return true;
		
	}

	/**
	 * Handled items return true; unknown ids and any exception thrown inside a case fall through
	 * to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		
		try {

			switch(item.getItemId()){
			case OPTION_MENU_01:
				// Opens the store page through ACTION_VIEW; if no activity handles the URI,
				// startActivity throws and the catch below takes over.
				Uri marketUri = Uri.parse(_LINK_MARKET);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
				startActivity(marketIntent);

			    return result;
			case OPTION_MENU_02:

			    return result;
			    
			case OPTION_MENU_03 : 
				// Plain-text ACTION_SEND whose text is the resource message followed by a short
				// link on a new line.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(Intent.EXTRA_SUBJECT,"");
				intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
				intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents)+"\n http://goo.gl/VqfIH");
				startActivity(intent);
				
				return result;
			case OPTION_MENU_04 : 
				
				sendKakao();
				return result;
				
			default :
			  break;
		  }

		} catch( Exception e ) {
			e.printStackTrace();
		}
		// 처리되지 않았거나 처리 중 오류가 난 경우 기본 처리에 맡긴다
		result = super.onOptionsItemSelected(item);
		return result;

	}
	
	 /**
	  * Builds the message metadata, asks KakaoLink whether its intent is available, and only then
	  * opens the app link; all failures are printed.
	  */
	 private void sendKakao() {

		  try{

		  // 보낼 메시지
		  String text = getResources().getString(R.string.app_optionmenu_contents);

		   // One map per target platform; only an android entry is built.
		   ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

		   // The Hashtable's initial capacity of 1 simply grows as the four entries are put.
		   Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
		   metaInfoAndroid.put("os", "android");
		   metaInfoAndroid.put("devicetype", "phone");
		   metaInfoAndroid.put("installurl", _LINK_MARKET);
		   metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
		   metaInfoArray.add(metaInfoAndroid);
		   
		   KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

		   // Returns without any message or fallback when the check fails, so the menu item then
		   // does nothing visible.
		   if (!kakaoLink.isAvailableIntent()) {
		    return;
		   }

		   // The app's own version name goes with the link; any failure here, including a missing
		   // package entry, is logged so the menu never crashes.
		   kakaoLink.openKakaoAppLink(this, _LINK_URL, text, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getResources().getString(R.string.app_optionmenu_title), "UTF-8", metaInfoArray);
		  } catch (Exception e) {
		  	e.printStackTrace();
		  }

		 }

	
}
