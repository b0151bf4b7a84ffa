/*
 * Shows a settings screen for automatic low-memory handling and keeps each control in step with
 * string preferences. onCreate sets up the inflater, the service intent and the spinner adapter,
 * then calls displayScreen, which rebuilds the table rows and hands off to displaySettingValue to
 * draw icons, spinner position and visibility from the stored values. The first toggle writes
 * "autoMemoryLowYn" and starts or stops memoryLowMemoryService. The spinner saves its position and
 * restarts the service when it is on. The second toggle only flips "system_memorylow_onOff". The
 * options menu opens the store page, shares plain text, or builds a KakaoLink message.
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

public class SettingThreeIntent extends Activity {
	
	/**
	 * The market URI opens the store app directly and is also sent as the install URI in
	 * sendKakao, while the web URL below is the link passed to openKakaoAppLink.
	 */
	private final String _LINK_MARKET		= "market://details?id=com.manager.act.pro";
	private final String _LINK_URL			= "https://play.google.com/store/apps/details?id=com.manager.act.pro";

	/**
	 * Menu item ids used both when adding items and in the onOptionsItemSelected switch, so they
	 * must stay distinct from each other.
	 */
	public static final int OPTION_MENU_01 	= 2;
	public static final int OPTION_MENU_02 	= 3;
	public static final int OPTION_MENU_03 	= 4;
	public static final int OPTION_MENU_04 	= 5;
		
	private LinearLayout layoutAds;
	
	private LayoutInflater layoutInflater;
	private Context mContext;
	private TableLayout tableLayout;
	
	/**
	 * One intent is reused for both startService and stopService, so a stop targets the same
	 * service component that a start launched.
	 */
	private Intent intentLowMemoryService;
	
	private Spinner spinnerAutoLowMemory;
	/**
	 * When true, the next onItemSelected call is ignored. Spinner reports its initial selection
	 * once it is laid out, and without this flag that report would rewrite the saved position and
	 * restart the service just because the screen opened.
	 */
	private boolean isDefaultSelectionAutoLowMemory;
	
	private ArrayAdapter<CharSequence> arrayAdapterspinnerAutoLowMemory;
	
	private TextView textview05;
	private TextView textview06;
	private TextView textview07;
	private TextView textview09;
	private TextView textview10;
	
	private ImageView imageView05;
	private ImageView imageView07;
	private ImageView imageView09;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingthree_intent);
        
        try {
        	tableLayout = (TableLayout)findViewById(R.id.config_table);
            
        	layoutInflater 								= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	// The application context is kept for the preference reads and writes done later
        	// inside click listeners.
        	mContext 									= getApplicationContext();
        	     	
        	// The intent and adapter must exist before displayScreen runs, because the rows it
        	// builds use both.
        	intentLowMemoryService						= new Intent(SettingThreeIntent.this, memoryLowMemoryService.class);
        	
        	// The adapter is built once here and attached again to each new spinner every time
        	// displayScreen rebuilds the table.
        	arrayAdapterspinnerAutoLowMemory 			= ArrayAdapter.createFromResource(this, R.array.autooptimizelowmemoryvalue, R.layout.spinner_item);
    		arrayAdapterspinnerAutoLowMemory.setDropDownViewResource(android.R.layout.simple_list_item_1);
            
        	displayScreen();						
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }   
       
    private void displayScreen() {    	
    	try {
    		// A new spinner is built below, so the flag is set again to skip that spinner's first
    		// selection report.
    		isDefaultSelectionAutoLowMemory	= true;
        			
        	// Clearing first lets this method run more than once without duplicating rows. The
        	// fixed indices passed to addView below assume an empty table.
        	tableLayout.removeAllViews();

        	TableRow tRow05 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		tRow05.setBackgroundResource(R.drawable.top_round_75);	    		
    		textview05 = (TextView)tRow05.findViewById(R.id.table_row_text);
    		textview05.setText(getApplicationContext().getString(R.string.setting_system_auto_memory_low_yn));
    		imageView05	= (ImageView)tRow05.findViewById(R.id.table_row_image_on);
    		imageView05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any stored value other than exactly "True", including an unset one, counts
					// as off, so the first tap on a fresh install turns the option on.
					if("True".equals(StringUtil.getPreferences(mContext, "autoMemoryLowYn"))) {
						StringUtil.savePreferences(mContext, "autoMemoryLowYn", "False");
						imageView05.setBackgroundResource(R.drawable.setting_stop);
						stopService(intentLowMemoryService);
					} else {
						StringUtil.savePreferences(mContext, "autoMemoryLowYn", "True");
						imageView05.setBackgroundResource(R.drawable.setting_start);
	            		startService(intentLowMemoryService);
					}
					// After the preference and service change, the notification is refreshed.
					// displaySettingValue then shows or hides the spinner and the second toggle to
					// match the new state.
					OptimizerIntent.setNotification(mContext);
					
					displaySettingValue();
				}
			});
    		
    		TableRow tRow06 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview));
        	tRow06.setBackgroundResource(R.drawable.bottom_round_75);	    		
    		textview06	= (TextView)tRow06.findViewById(R.id.table_row_text);
    		textview06.setText(getApplicationContext().getString(R.string.setting_system_auto_memory_low_comment));
    		textview06.setTextColor(getResources().getColor(R.color.panel_color_red_nor));
    		
    		TableRow tRow07 = (TableRow) layoutInflater.inflate(R.layout.table_row_spinner, (ViewGroup)findViewById(R.id.table_row_spinner));
    		tRow07.setBackgroundResource(R.drawable.row_all_round_75);
    		textview07 			= (TextView)tRow07.findViewById(R.id.table_row_covertiming_text);
    		textview07.setText(getApplicationContext().getString(R.string.setting_system_auto_memory_low_usage_comment));
    		textview07.setTextColor(getResources().getColor(R.color.cus_root));
    		spinnerAutoLowMemory = (Spinner)tRow07.findViewById(R.id.table_row_covertiming_spinner);    		
    		spinnerAutoLowMemory.setAdapter(arrayAdapterspinnerAutoLowMemory);
    		spinnerAutoLowMemory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The position is stored as text, for example position 2 becomes "2", which
					// displaySettingValue reads back with Integer.parseInt.
					if(isDefaultSelectionAutoLowMemory == false) {
						StringUtil.savePreferences(getApplicationContext(), "spinnerAutoLowMemoryPosition", position+"");
						
	            		if("True".equals(StringUtil.getPreferences(getApplicationContext(), "autoMemoryLowYn"))) {
	            			// Starting a service that is already running does not create a second
	            			// instance; Android delivers another start request to it. The call is
	            			// skipped entirely while the option is off.
	            			startService(new Intent(intentLowMemoryService));
	            		}
					}
					isDefaultSelectionAutoLowMemory = false;
				}
				public void onNothingSelected(AdapterView<?> parent) {					
				}			
			});    		

    		TableRow tRow09 = (TableRow) layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		tRow09.setBackgroundResource(R.drawable.top_round_75);	    		
    		textview09 = (TextView)tRow09.findViewById(R.id.table_row_text);
    		textview09.setText(getApplicationContext().getString(R.string.setting_system_booting_auto_start));
    		imageView09	= (ImageView)tRow09.findViewById(R.id.table_row_image_on);	    		
    		imageView09.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// This toggle only flips its own preference and starts or stops nothing. It is
					// reachable only while "autoMemoryLowYn" is "True", because
					// displaySettingValue hides it otherwise.
					if("True".equals(StringUtil.getPreferences(getApplicationContext(), "system_memorylow_onOff"))) {
						StringUtil.savePreferences(getApplicationContext(), "system_memorylow_onOff", "False");
						imageView09.setBackgroundResource(R.drawable.setting_stop);
					} else {
						StringUtil.savePreferences(getApplicationContext(), "system_memorylow_onOff", "True");
						imageView09.setBackgroundResource(R.drawable.setting_start);
					}
				}
			});
    		
    		TableRow tRow10 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview));
        	tRow10.setBackgroundResource(R.drawable.bottom_round_75);	    		
    		textview10	= (TextView)tRow10.findViewById(R.id.table_row_text);
    		textview10.setText(getApplicationContext().getString(R.string.setting_system_booting_auto_start_summary));    		
    		
    		TableRow lineService01		= (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden,  (ViewGroup)findViewById(R.id.table_line));
    		TableRow lineService02		= (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden,  (ViewGroup)findViewById(R.id.table_line));
    		
    		TableRow lineEmpty01		= (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));
            TableRow lineEmpty02		= (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));
            TableRow lineEmpty03		= (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));
            
            TableRow row = (TableRow) layoutInflater.inflate(R.layout.table_row_line, (ViewGroup)findViewById(R.id.table_line));
            
            // Rows go in at indices 0 to 9, so each toggle row sits directly above its description
            // row, separated by a line row, with empty spacer rows between the groups.
            tableLayout.addView(tRow05, 0);
            tableLayout.addView(lineService01, 1);
            tableLayout.addView(tRow06, 2);
            tableLayout.addView(lineEmpty01, 3);
            tableLayout.addView(tRow07, 4);
            tableLayout.addView(lineEmpty02, 5);
            tableLayout.addView(tRow09, 6);
            tableLayout.addView(lineService02, 7);
            tableLayout.addView(tRow10, 8);
            tableLayout.addView(lineEmpty03, 9);
            
        	// Values are applied only after every row is attached, since displaySettingValue
        	// touches the image views and spinner created above.
        	displaySettingValue();
        		
        	// Only installs the layout animation; it plays when the table next lays out its
        	// children.
        	listViewAnimation(tableLayout);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Called both at the end of displayScreen and from the first toggle's click handler, so it has
     * to give a correct result for any mix of preference values.
     */
    private void displaySettingValue() {
    	try {    		
    		if("True".equals(StringUtil.getPreferences(mContext, "system_memorylow_onOff"))) {
    			imageView09.setBackgroundResource(R.drawable.setting_start);
    		} else {
    			imageView09.setBackgroundResource(R.drawable.setting_stop);
    		}
    		
    		String spinnerAutoLowMemoryPosition	= StringUtil.getPreferences(SettingThreeIntent.this, "spinnerAutoLowMemoryPosition");		    		
    		// A missing or empty position falls back to the first entry. A non-numeric value makes
    		// parseInt throw, and the catch below then skips the visibility updates that follow.
    		if (spinnerAutoLowMemoryPosition == null || "".equals(spinnerAutoLowMemoryPosition)) {
    			spinnerAutoLowMemory.setSelection(0);
    		} else {
    			spinnerAutoLowMemory.setSelection(Integer.parseInt(spinnerAutoLowMemoryPosition));
    		}
        		
    		if("True".equals(StringUtil.getPreferences(mContext, "autoMemoryLowYn"))) {
    			imageView05.setBackgroundResource(R.drawable.setting_start);
    			// INVISIBLE rather than GONE keeps the space reserved, so the rows do not shift
    			// when the option is toggled.
    			spinnerAutoLowMemory.setVisibility(View.VISIBLE);    			
    			imageView09.setVisibility(View.VISIBLE);
    		} else {
    			imageView05.setBackgroundResource(R.drawable.setting_stop);
    			spinnerAutoLowMemory.setVisibility(View.INVISIBLE);    			
    			imageView09.setVisibility(View.INVISIBLE);
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();    		
    	}
    }
    
    private void listViewAnimation(TableLayout tableLayoutMiddle) {
    	// Passing true makes the two animations share the set's interpolator.
    	AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        // Each row slides down from one of its own heights above its final place while it fades in
        // over 50 ms.
        animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the set's 100 ms duration, so each row starts 50 ms after
        // the previous one. Row index 9 starts at 450 ms and finishes at 550 ms.
        LayoutAnimationController controller =
            new LayoutAnimationController(set, 0.5f);
        
        tableLayoutMiddle.setLayoutAnimation(controller);
    }
	
	@Override
	public void onBackPressed() {
		// The parent call finishes the activity first; overridePendingTransition afterwards
		// replaces the exit animation with the zoom pair.
		super.onBackPressed();
		try {
			overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
            super.onCreateOptionsMenu(menu);

            // All four items use order 0, so they appear in the order they are added, with
            // shortcut letters a to d.
            MenuItem menuItem01 = menu.add(Menu.NONE, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
            menuItem01.setIcon(R.drawable.icon_star);
            menuItem01.setAlphabeticShortcut('a');

            MenuItem menuItem02 = menu.add(Menu.NONE, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting));
            menuItem02.setIcon(R.drawable.icon_setting);
            menuItem02.setAlphabeticShortcut('b');

            MenuItem menuItem03 = menu.add(Menu.NONE, OPTION_MENU_03, 0, getResources().getString(R.string.app_optionmenu_share));
            menuItem03.setIcon(R.drawable.icon_share);
            menuItem03.setAlphabeticShortcut('c');

            MenuItem menuItem04 = menu.add(Menu.NONE, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare));
            menuItem04.setIcon(R.drawable.btn_kakao);
            menuItem04.setAlphabeticShortcut('d');            

            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            boolean retValue = true;
            try {
                    switch (item.getItemId()) {
                    case OPTION_MENU_01:
                            // If no app can handle the market URI, startActivity throws. The catch
                            // below logs the error and falls back to the parent handler.
                            Uri uri                         = Uri.parse(_LINK_MARKET);
                            Intent marketAdvanceIntent      = new Intent(Intent.ACTION_VIEW).setData(uri);
                            startActivity(marketAdvanceIntent);
                            break;
                    case OPTION_MENU_02:
                            break;
                    case OPTION_MENU_03:                    
                            // Plain-text share whose body is the contents string, a newline and a
                            // short link. The subject is left empty and the title comes from the
                            // app title string.
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents)+"\n http://goo.gl/VqfIH");
                            startActivity(shareIntent);
                            break;
                    case OPTION_MENU_04:
                    	sendKakao();
                            break;
                    default:
                            // Ids not added in onCreateOptionsMenu are passed on to the parent
                            // implementation.
                            retValue = super.onOptionsItemSelected(item);
                    }
            } catch(Exception loException) {
                    loException.printStackTrace();
                    retValue = super.onOptionsItemSelected(item);
            }
            return retValue;
    }
    
    private void sendKakao() {
		try {
			// A single-entry list describes an Android phone target, giving the install URI and
			// the URI to run when the app is present.
			ArrayList<Map<String, String>> metaInfoArray    = new ArrayList<Map<String, String>>();

            Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
            metaInfoAndroid.put("os", "android");
            metaInfoAndroid.put("devicetype", "phone");
            metaInfoAndroid.put("installurl", _LINK_MARKET);
            metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
            metaInfoArray.add(metaInfoAndroid);

            KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
            // When the helper reports that its intent cannot be handled, the method returns
            // without opening anything or telling the user.
            if(kakaoLink.isAvailableIntent()){
                    // The version name is read from the package manager. A lookup failure there is
                    // caught by the outer catch, like every other failure in this method.
                    final String appVer         	= getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    final String appName        	= getResources().getString(R.string.app_optionmenu_title);
                    final String msg            	= getResources().getString(R.string.app_optionmenu_contents);
                    final String KakaoLinkEncoding  = "UTF-8";

                    kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, getPackageName(), appVer, appName, KakaoLinkEncoding,    metaInfoArray);
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
