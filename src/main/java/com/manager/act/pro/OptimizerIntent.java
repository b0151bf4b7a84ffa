/*
 * Builds a settings screen as a table of inflated rows whose toggles and spinners read and write
 * string preferences through StringUtil, and keeps an ongoing status-bar notification in step with
 * those preferences. onCreate prepares the two spinner adapters and calls displayScreen, which
 * inflates every row, wires its listeners and adds the rows in a fixed order, then calls
 * displaySettingValue to paint the saved state and attach an entry animation. Toggles store the
 * strings "True" or "False", and any other stored value, including none, reads as off. The static
 * setNotification shares lazily created notification objects with any caller, and either posts
 * notification 4659 or cancels it depending on the "serviceOptimizer_alimMsg" preference. An
 * options menu opens the store page, another settings screen, a plain-text share or a KakaoLink
 * share.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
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
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class OptimizerIntent extends Activity {	
	private TableLayout tableLayout;
    private LayoutInflater layoutInflater;	
    private Spinner spinnerOptimizerLevelTerm, spinnerScreenSound;
    private ArrayAdapter<CharSequence> arrayAdapterspinnerOptimizerLevel, arrayAdapterSpinnerSound;	
    /**
     * Set to the application context in onCreate; setNotification fills it from its argument only
     * while it is still null, so a call made before this screen ever opens still has a context to
     * build with.
     */
    public static Context mContext = null;
    /**
     * Created once and then reused, so every setNotification call adds its text, image and click
     * actions to this same object instead of starting from a fresh layout.
     */
    public static RemoteViews remoteViews = null;
    public static Notification mNoti;
    public static NotificationManager mNM;
    /**
     * Built lazily inside setNotification: the first opens the main screen and the second opens
     * the cleaner popup; both are reused by every later notification build.
     */
    public static PendingIntent mPendingIntent, mPendingPopCleanerIntent;
    private TextView textview02, textview03, textview06, textview0601
    				, textview07, textview0701, textview0702, textview0703, textview0704
    				, textview30, textview31, textview32
    				, textview20, textview21, textview22;
	private ImageView imageView02, imageView07, imageView0701, imageView0703, imageView30, imageView32, imageView20; 
    private final String _LINK_MARKET 		= "market://details?id=com.manager.act.pro";
	private final String _LINK_URL 			= "https://play.google.com/store/apps/details?id=com.manager.act.pro";
	/**
	 * Menu.FIRST is 1, so the four item ids are 2 through 5; onOptionsItemSelected switches on
	 * these same constants.
	 */
	public static final int OPTION_MENU_01 = Menu.FIRST + 1;
	public static final int OPTION_MENU_02 = Menu.FIRST + 2;
	public static final int OPTION_MENU_03 = Menu.FIRST + 3;
	public static final int OPTION_MENU_04 = Menu.FIRST + 4;
	/**
	 * True means the next onItemSelected callback from that spinner comes from restoring the saved
	 * value and must not be written back; each listener clears its flag after its first callback.
	 */
	private boolean isDefaultSelectionOptimizerLevel = true;
	private boolean isDefaultSelectionScreenSound = true;    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimizer_intent);
		try {
			tableLayout			= (TableLayout)findViewById(R.id.config_table);
			layoutInflater 		= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // The application context outlives this activity, which matters because it is stored
            // in a static field that setNotification keeps using after the screen closes.
            mContext 			= getApplicationContext();	
            // Entries come from a resource array; the selected position, not the label, is what
            // gets saved for this spinner.
            arrayAdapterspinnerOptimizerLevel = ArrayAdapter.createFromResource(OptimizerIntent.this, R.array.autooptimizelevelentry, R.layout.spinner_item);
            arrayAdapterspinnerOptimizerLevel.setDropDownViewResource(android.R.layout.simple_list_item_1);
            // For this spinner the label text itself is saved, and displaySettingValue maps it
            // back to a position.
            arrayAdapterSpinnerSound = ArrayAdapter.createFromResource(OptimizerIntent.this, R.array.soundselectspiner, R.layout.spinner_item);
            arrayAdapterSpinnerSound.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Depends on the inflater and both adapters being set above; an exception anywhere in
			// the build is caught below and leaves the table as far as it got.
			displayScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts or removes the ongoing notification with three ON/OFF toggles plus cleaner and home
	 * buttons; it is static so code outside this activity can refresh the notification after a
	 * preference changes, and every exception is only printed.
	 */
	public static void setNotification(Context context) {
		try {			
			// Each shared object is created only when null, so repeated calls reuse the first
			// context, manager and view set.
			if(mContext == null) mContext = context;
	    	if(mNM == null) mNM = (NotificationManager)mContext.getSystemService(NOTIFICATION_SERVICE);
			if(remoteViews == null) remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.noti_toggle_select);
			// Made here, not in onCreate, so that the buttons work when another screen or the
			// receiver builds the notification first.
			if(mPendingIntent == null) {
				Intent intent = new Intent(mContext, MainOptimizer.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Intent intentPopCleaner = new Intent(mContext, AdsPopCleanerIntent.class);
				intentPopCleaner.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Both use request code 0, but their intents target different classes, so the
				// system keeps them as two separate pending intents; FLAG_UPDATE_CURRENT refreshes
				// extras if one already exists.
				mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mPendingPopCleanerIntent = PendingIntent.getActivity(mContext, 0, intentPopCleaner, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			// Only the exact string "True" posts the notification; "False", a missing value or
			// anything else cancels it in the else branch.
			if("True".equals(StringUtil.getPreferences(mContext, "serviceOptimizer_alimMsg"))) {
				remoteViews.setImageViewResource(R.id.flash_service, R.drawable.light);
				remoteViews.setOnClickPendingIntent(R.id.flash_service, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.flash"), PendingIntent.FLAG_UPDATE_CURRENT));
				remoteViews.setViewVisibility(R.id.flash_service, View.GONE);
				// Each toggle button broadcasts the opposite of its shown state: when the
				// preference is "True" the label reads ON and a tap sends the action ending in N,
				// otherwise OFF and the action ending in Y. All these broadcasts share request
				// code 0 but differ by action, so they stay distinct pending intents.
				if("True".equals(StringUtil.getPreferences(mContext, "serviceOptimizerYn"))) {
					remoteViews.setTextViewText(R.id.tvServiceStatusOne, "ON");					
					remoteViews.setOnClickPendingIntent(R.id.tvServiceStatusOne, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.serviceOptimizerN"), PendingIntent.FLAG_UPDATE_CURRENT));
				} else {
					remoteViews.setTextViewText(R.id.tvServiceStatusOne, "OFF");					
					remoteViews.setOnClickPendingIntent(R.id.tvServiceStatusOne, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.serviceOptimizerY"), PendingIntent.FLAG_UPDATE_CURRENT));
				}				
				if("True".equals(StringUtil.getPreferences(mContext, "autoScreenOffcleanYn"))) {
					remoteViews.setTextViewText(R.id.tvServiceStatusTwo, "ON");
					remoteViews.setOnClickPendingIntent(R.id.tvServiceStatusTwo, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.autoScreenOffcleanN"), PendingIntent.FLAG_UPDATE_CURRENT));
				} else {
					remoteViews.setTextViewText(R.id.tvServiceStatusTwo, "OFF");
					remoteViews.setOnClickPendingIntent(R.id.tvServiceStatusTwo, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.autoScreenOffcleanY"), PendingIntent.FLAG_UPDATE_CURRENT));
				}				
				if("True".equals(StringUtil.getPreferences(mContext, "autoMemoryLowYn"))) {
					remoteViews.setTextViewText(R.id.tvServiceStatusThree, "ON");
					remoteViews.setOnClickPendingIntent(R.id.tvServiceStatusThree, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.autoMemoryLowN"), PendingIntent.FLAG_UPDATE_CURRENT));
				} else {
					remoteViews.setTextViewText(R.id.tvServiceStatusThree, "OFF");
					remoteViews.setOnClickPendingIntent(R.id.tvServiceStatusThree, PendingIntent.getBroadcast(mContext, 0, new Intent("android.intent.action.memoryOptimizer.pro.autoMemoryLowY"), PendingIntent.FLAG_UPDATE_CURRENT));
				}				
				remoteViews.setImageViewResource(R.id.booster_service, R.drawable.cleaner);
				remoteViews.setOnClickPendingIntent(R.id.booster_service, mPendingPopCleanerIntent);
		    	remoteViews.setImageViewResource(R.id.home_service,R.drawable.button_navi);
		    	remoteViews.setOnClickPendingIntent(R.id.home_service, mPendingIntent);				
				// Ongoing and not auto-cancelled, so the user cannot swipe it away and it stays
				// until cancel(4659) runs; the whole visible body comes from remoteViews.
				mNoti = new NotificationCompat.Builder(mContext)
							.setContentTitle(mContext.getString(R.string.app_name))
							.setContentText(mContext.getString(R.string.alimbar_msg))
							.setSmallIcon(R.drawable.icon_cache)
							.setTicker(mContext.getString(R.string.alimbar_msg))
							.setAutoCancel(false)
							.setOngoing(true)
							.setContent(remoteViews).build();				
				// Reusing the fixed id 4659 makes each call replace the previous notification
				// instead of adding a second one.
				if(mNM != null) mNM.notify(4659, mNoti);
			} else {
				// Cancels by the same id used by notify above, so turning the preference off
				// removes exactly that notification.
				if(mNM != null) mNM.cancel(4659);	
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole settings table: each row is inflated from a layout, given its text, color
	 * and listener, and the finished rows are added in one fixed order at the end before the saved
	 * values are painted onto them.
	 */
	private void displayScreen() {
		TableRow tRow02, tRow03, tRow06, tRow0601, tRow07, tRow0701, tRow0702, tRow0703, tRow0704, tRow30, tRow31, tRow32, tRow20, tRow21;
		TableRow lineService01, lineService02, lineService03, lineService12, lineService13, lineService14, lineEmpty00, lineEmpty01, lineEmpty03, lineEmpty04
					, line00, line01, line02, line03;
		try {	
            // Reset before the table is rebuilt so the spinners' first callbacks after this rebuild
            // are again treated as the restore and not saved.
            isDefaultSelectionOptimizerLevel = true;
            isDefaultSelectionScreenSound = true;
            // Remove all previous children
    		tableLayout.removeAllViews();                       
    		//tRow02 设置-通知栏
    		tRow02 = (TableRow)layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		// Rows use top, middle and bottom rounded backgrounds so that consecutive rows read as
    		// one card; moving a row between cards means changing its background to match its new
    		// position.
    		tRow02.setBackgroundResource(R.drawable.top_round_75);
    		textview02 = (TextView)tRow02.findViewById(R.id.table_row_text);
    		textview02.setText(getApplicationContext().getString(R.string.setting_system_alimbar_yn));  
    		imageView02 = (ImageView)tRow02.findViewById(R.id.table_row_image_on);
    		// Flips the stored flag and swaps the icon to match; the new state is read from
    		// preferences at tap time, not from the icon.
    		imageView02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if("True".equals(StringUtil.getPreferences(getApplicationContext(), "serviceOptimizer_alimMsg"))) {
						StringUtil.savePreferences(getApplicationContext(), "serviceOptimizer_alimMsg", "False");
						imageView02.setBackgroundResource(R.drawable.setting_stop);
					} else {
						StringUtil.savePreferences(getApplicationContext(), "serviceOptimizer_alimMsg", "True");
						imageView02.setBackgroundResource(R.drawable.setting_start);
					}
					// Unlike the other toggles, this one applies its change at once, posting or
					// cancelling the notification through the shared static state.
					setNotification(mContext);
				}
            });
    		
    		//tRow03 设置-通知栏
    		tRow03 = (TableRow)layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview));
    		tRow03.setBackgroundResource(R.drawable.bottom_round_75);
    		textview03 = (TextView)tRow03.findViewById(R.id.table_row_text);
    		textview03.setText(getApplicationContext().getString(R.string.setting_system_alimbar_yn_summary)); 
    		//lineEmpty00
    		lineEmpty00 = (TableRow)layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));    		

    		//tRow06 设置-自动优化
    		tRow06 = (TableRow)layoutInflater.inflate(R.layout.table_row_spinner, (ViewGroup)findViewById(R.id.table_row_spinner));
    		tRow06.setBackgroundResource(R.drawable.top_round_75);    		
    		textview06 = (TextView)tRow06.findViewById(R.id.table_row_covertiming_text);
    		textview06.setText(getApplicationContext().getString(R.string.setting_optimizer_level));
    		textview06.setTextColor(getResources().getColor(R.color.cus_root));
    		spinnerOptimizerLevelTerm = (Spinner)tRow06.findViewById(R.id.table_row_covertiming_spinner);
			spinnerOptimizerLevelTerm.setAdapter(arrayAdapterspinnerOptimizerLevel);    			      		
    		spinnerOptimizerLevelTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The first callback follows the setSelection made in displaySettingValue and
					// is skipped; later ones save the position as text, so choosing the third
					// entry stores "2".
					if(!isDefaultSelectionOptimizerLevel)
						StringUtil.savePreferences(getApplicationContext(), "spinnerOptimizerLevelPosition", position+"");
					isDefaultSelectionOptimizerLevel = false;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
    		//tRow0601
    		tRow0601 = (TableRow)layoutInflater.inflate(R.layout.table_row_textview, (ViewGroup)findViewById(R.id.table_row_textview));
    		tRow0601.setBackgroundResource(R.drawable.middle_round_empty_75);
    		textview0601 = (TextView)tRow0601.findViewById(R.id.table_row_text);
    		textview0601.setText(getApplicationContext().getString(R.string.setting_optimizer_summary));
    		textview0601.setTextColor(getResources().getColor(R.color.cus_title_color));
    		//lineService01
    		lineService01 = (TableRow)layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line));
    		//tRow07 设置-自动优化 -白名单
    		tRow07 = (TableRow)layoutInflater.inflate(R.layout.table_row_more, (ViewGroup)findViewById(R.id.table_row));
    		tRow07.setBackgroundResource(R.drawable.bottom_round_75);
    		textview07 = (TextView)tRow07.findViewById(R.id.table_row_text);
    		textview07.setText(getApplicationContext().getString(R.string.ram_whitelist_main_title));
    		textview07.setTextColor(getResources().getColor(R.color.cus_root));
    		imageView07 = (ImageView)tRow07.findViewById(R.id.table_row_image_whitelist);
    		imageView07.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {					
					// Opened from the application context held in mContext, while the transition
					// animation is still applied to this activity.
					startActivity(new Intent(mContext, WhiteListIntent.class));
					overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
				}
            });    		
    		//lineEmpty03
    		lineEmpty03 = (TableRow)layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));

    		//tRow0701 设置-自动优化 -临时文件
    		tRow0701 = (TableRow)layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		tRow0701.setBackgroundResource(R.drawable.middle_round_empty_75);
    		textview0701 = (TextView)tRow0701.findViewById(R.id.table_row_text);
    		textview0701.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_cache_yn));    		
    		imageView0701 = (ImageView)tRow0701.findViewById(R.id.table_row_image_on);
    		imageView0701.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {					
					// Only the flag and the icon change; nothing else on this screen depends on
					// this preference.
					if("True".equals(StringUtil.getPreferences(mContext, "serviceCacheYn"))) {
						StringUtil.savePreferences(mContext, "serviceCacheYn", "False");
						imageView0701.setBackgroundResource(R.drawable.setting_stop);
					} else {
						StringUtil.savePreferences(mContext, "serviceCacheYn", "True");
						imageView0701.setBackgroundResource(R.drawable.setting_start);
					}
				}
            });
			// tRow0702
			tRow0702 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_textview,
					(ViewGroup) findViewById(R.id.table_row_textview));
			tRow0702.setBackgroundResource(R.drawable.middle_round_empty_75);
			textview0702 = (TextView) tRow0702.findViewById(R.id.table_row_text);
			textview0702.setText(getApplicationContext().getString(
					R.string.setting_system_auto_optimizer_cache_yn_summary));
			textview0702.setTextColor(getResources().getColor(
					R.color.cus_title_color));
			//lineService02
			lineService02 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_line_hidden,
					(ViewGroup) findViewById(R.id.table_line));
    		//tRow0703 设置-自动优化 -历史记录
    		tRow0703 = (TableRow)layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		tRow0703.setBackgroundResource(R.drawable.middle_round_empty_75);
    		textview0703 = (TextView)tRow0703.findViewById(R.id.table_row_text);
    		textview0703.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_history_yn));    		
    		imageView0703 = (ImageView)tRow0703.findViewById(R.id.table_row_image_on);
    		imageView0703.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {					
					// Same flip as the cache toggle, for the history preference.
					if("True".equals(StringUtil.getPreferences(mContext, "serviceHistoryYn"))) {
						StringUtil.savePreferences(mContext, "serviceHistoryYn", "False");
						imageView0703.setBackgroundResource(R.drawable.setting_stop);
					} else {
						StringUtil.savePreferences(mContext, "serviceHistoryYn", "True");
						imageView0703.setBackgroundResource(R.drawable.setting_start);
					}
				}
            });
			//tRow0704
			tRow0704 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview,(ViewGroup) findViewById(R.id.table_row_textview));
			tRow0704.setBackgroundResource(R.drawable.middle_round_empty_75);
			textview0704 = (TextView) tRow0704.findViewById(R.id.table_row_text);
			textview0704.setText(getApplicationContext().getString(R.string.setting_system_auto_optimizer_history_yn_summary));
			textview0704.setTextColor(getResources().getColor(R.color.cus_title_color));
			//lineService03
			lineService03 = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden,(ViewGroup) findViewById(R.id.table_line));			

    		//tRow30 声音开关选择    		
    		tRow30 = (TableRow)layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		tRow30.setBackgroundResource(R.drawable.top_round_75);
    		textview30 = (TextView)tRow30.findViewById(R.id.table_row_text);
    		textview30.setText(getApplicationContext().getString(R.string.basic_sound_yn));
    		imageView30 = (ImageView)tRow30.findViewById(R.id.table_row_image_on);
    		imageView30.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// Showing or hiding the sound spinner is tied to this flag both here and
						// in displaySettingValue, so the spinner is visible exactly when the
						// stored value is "True".
						if("True".equals(StringUtil.getPreferences(getApplicationContext(), "sound_yn"))) {
							StringUtil.savePreferences(getApplicationContext(), "sound_yn", "False");
							imageView30.setBackgroundResource(R.drawable.setting_stop);
							// INVISIBLE rather than GONE keeps the row's height, so the table
							// layout does not shift when sound is switched off.
							spinnerScreenSound.setVisibility(View.INVISIBLE);							
						} else {
							StringUtil.savePreferences(getApplicationContext(), "sound_yn", "True");
							imageView30.setBackgroundResource(R.drawable.setting_start);
							spinnerScreenSound.setVisibility(View.VISIBLE);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
            });
    		//lineService12
    		lineService12 = (TableRow)layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line));
    		
    		//tRow31  声音开关选择
    		tRow31 = (TableRow)layoutInflater.inflate(R.layout.table_row_covertiming, (ViewGroup)findViewById(R.id.table_row_covertiming));
    		tRow31.setBackgroundResource(R.drawable.middle_round_empty_75);    		
    		textview31 = (TextView)tRow31.findViewById(R.id.table_row_covertiming_text);
    		textview31.setText(getApplicationContext().getString(R.string.basic_sound_yn_summary));
    		textview31.setTextColor(getResources().getColor(R.color.cus_title_color));
    		spinnerScreenSound = (Spinner)tRow31.findViewById(R.id.table_row_covertiming_spinner);
    		spinnerScreenSound.setAdapter(arrayAdapterSpinnerSound);    			      		
    		spinnerScreenSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The first callback is the restore and is skipped; after that the item label
					// is saved, so picking the second entry stores that entry's text, which
					// displaySettingValue later matches against "Ring_1" or "Ring_2".
					if(!isDefaultSelectionScreenSound) {
						try {
							String screenHiddenVal = arrayAdapterSpinnerSound.getItem(position).toString();
							StringUtil.savePreferences(getApplicationContext(), "spinnerScreenSound", screenHiddenVal);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					isDefaultSelectionScreenSound = false;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});    		
    		//lineService13
    		lineService13 = (TableRow)layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup)findViewById(R.id.table_line));
    		
    		//tRow32 系统声音设置
    		tRow32 = (TableRow)layoutInflater.inflate(R.layout.table_row_optimizer, (ViewGroup)findViewById(R.id.table_row_whitelist));
    		tRow32.setBackgroundResource(R.drawable.bottom_round_75);
    		textview32 = (TextView)tRow32.findViewById(R.id.table_row_text);
    		textview32.setText(getApplicationContext().getString(R.string.basic_sound_stress_summary));
    		textview32.setTextColor(getResources().getColor(R.color.cus_title_color));
    		imageView32 = (ImageView)tRow32.findViewById(R.id.table_row_image_optimizer);
    		imageView32.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// FLAG_ACTIVITY_NEW_TASK puts the system sound settings in their own task
					// rather than on top of this activity's stack.
					Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
				}
            });
    		//lineEmpty04
    		lineEmpty04 = (TableRow)layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));
    		
    		//tRow20 软件安装之后自动弹出内存提示程序
    		tRow20 = (TableRow)layoutInflater.inflate(R.layout.table_row_basic, (ViewGroup)findViewById(R.id.table_row));
    		tRow20.setBackgroundResource(R.drawable.top_round_75);
    		textview20 = (TextView)tRow20.findViewById(R.id.table_row_text);
    		textview20.setText(getApplicationContext().getString(R.string.app_installed_title));    		
    		imageView20 = (ImageView)tRow20.findViewById(R.id.table_row_image_on);
    		// textview22 is only assigned further down this method, but no click can arrive before
    		// the method finishes, so the field is set by the time this listener runs.
    		imageView20.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if("True".equals(StringUtil.getPreferences(mContext, "installedPopInfoYn"))) {
						StringUtil.savePreferences(mContext, "installedPopInfoYn", "False");
						imageView20.setBackgroundResource(R.drawable.setting_stop);
						// The preview button is hidden along with the feature, matching the state
						// displaySettingValue restores.
						textview22.setVisibility(View.INVISIBLE);
					} else {
						StringUtil.savePreferences(mContext, "installedPopInfoYn", "True");
						imageView20.setBackgroundResource(R.drawable.setting_start);
						textview22.setVisibility(View.VISIBLE);						
					}
				}
            });
    		//lineService14
			lineService14 = (TableRow) layoutInflater.inflate( R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line));
    		//tRow21
    		tRow21 = (TableRow)layoutInflater.inflate(R.layout.table_row_tv_two, (ViewGroup)findViewById(R.id.table_row_textview));
    		tRow21.setBackgroundResource(R.drawable.bottom_round_75);
    		textview21 = (TextView)tRow21.findViewById(R.id.table_row_text);
    		textview21.setText(getApplicationContext().getString(R.string.app_installed_preview));
    		textview21.setTextColor(getResources().getColor(R.color.cus_title_color));    		
    		textview22 = (TextView)tRow21.findViewById(R.id.table_row_text_text);
    		textview22.setTextColor(getResources().getColor(R.color.cus_title_color));
    		textview22.setBackgroundResource(R.drawable.xml_button_preview);    		
    		textview22.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Previews the after-install popup by passing this app's own package name as
					// the installed app; starting from the application context rather than an
					// activity is why FLAG_ACTIVITY_NEW_TASK is included.
					Intent resultIntentPop = new Intent(mContext, PopAfterInstall.class);
			        resultIntentPop.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			        resultIntentPop.putExtra("pkgNmOfinstalledApp", mContext.getPackageName());
			        mContext.startActivity(resultIntentPop);
				}
            });
    		//lineEmpty01
    		lineEmpty01 = (TableRow)layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup)findViewById(R.id.table_hidden_empty));
    		
            //1line
            line00 = (TableRow)layoutInflater.inflate(R.layout.table_row_line, (ViewGroup)findViewById(R.id.table_line));
            //2line
            line01 = (TableRow)layoutInflater.inflate(R.layout.table_row_line, (ViewGroup)findViewById(R.id.table_line));
            //3line
            line02 = (TableRow)layoutInflater.inflate(R.layout.table_row_line, (ViewGroup)findViewById(R.id.table_line));
            //4line
            line03 = (TableRow)layoutInflater.inflate(R.layout.table_row_line, (ViewGroup)findViewById(R.id.table_line));
            
    		// The table was emptied above, so each index equals the current child count and the
    		// rows land in this order, 0 through 27. The screen order differs from the build
    		// order: the whitelist row, built right after the level summary, sits at 16 as the
    		// bottom of the auto-optimize card. The four cards are the notification toggle (0 to
    		// 3), auto-optimize (4 to 17), sound (18 to 23) and the install popup (24 to 27).
    		tableLayout.addView(tRow02, 0);	
    		tableLayout.addView(line00, 1);
    		tableLayout.addView(tRow03, 2);
    		tableLayout.addView(lineEmpty00, 3);
    		tableLayout.addView(tRow06, 4);             
            tableLayout.addView(line01, 5);
            tableLayout.addView(tRow0601, 6);
            tableLayout.addView(lineService01, 7);
            tableLayout.addView(tRow0701, 8);
            tableLayout.addView(line02, 9);
            tableLayout.addView(tRow0702, 10);
            tableLayout.addView(lineService02, 11);
            tableLayout.addView(tRow0703, 12);
            tableLayout.addView(line03, 13);
            tableLayout.addView(tRow0704, 14);
            tableLayout.addView(lineService03, 15);
            tableLayout.addView(tRow07, 16);
            tableLayout.addView(lineEmpty03, 17);
            tableLayout.addView(tRow30, 18);
            tableLayout.addView(lineService12, 19);
            tableLayout.addView(tRow31, 20);
            tableLayout.addView(lineService13, 21);
            tableLayout.addView(tRow32, 22);
            tableLayout.addView(lineEmpty04, 23);
    		tableLayout.addView(tRow20, 24);
    		tableLayout.addView(lineService14, 25);
    		tableLayout.addView(tRow21, 26);
    		tableLayout.addView(lineEmpty01, 27);
    		// Runs only after every row exists and both spinners have adapters, because it writes
    		// into those views and calls setSelection on the spinners.
    		displaySettingValue();    		
		} catch (Exception e) {
			e.printStackTrace();			
		}		
	}

	/**
	 * Paints the stored preferences onto the rows built by displayScreen and then sets the table's
	 * entry animation; one try block covers it all, so an exception skips every later step, the
	 * animation included.
	 */
	private void displaySettingValue() {
		String hiddenVal;
		int spinnerSelectPosition = 0;
		try {
			//通知栏
			if("True".equals(StringUtil.getPreferences(mContext, "serviceOptimizer_alimMsg"))) {
				imageView02.setBackgroundResource(R.drawable.setting_start);
			} else {
				imageView02.setBackgroundResource(R.drawable.setting_stop);
			}
			//自动优化-内存清理等级
			hiddenVal = StringUtil.getPreferences(this, "spinnerOptimizerLevelPosition");
			// A missing or empty position falls back to 0; a stored "2" selects the third entry.
			if(hiddenVal == null || "".equals(hiddenVal)) hiddenVal = "0";
			// A value that is not a number throws here, and the catch below then skips the
			// remaining restore steps and the animation.
			spinnerOptimizerLevelTerm.setSelection(Integer.parseInt(hiddenVal));
			//自动优化-临时文件
			if("True".equals(StringUtil.getPreferences(mContext, "serviceCacheYn"))) {
				imageView0701.setBackgroundResource(R.drawable.setting_start);
			} else {
				imageView0701.setBackgroundResource(R.drawable.setting_stop);				
			}
			//自动优化-历史记录
			if("True".equals(StringUtil.getPreferences(mContext, "serviceHistoryYn"))) {
				imageView0703.setBackgroundResource(R.drawable.setting_start);
			} else {
				imageView0703.setBackgroundResource(R.drawable.setting_stop);				
			}
			//声音开关选择
			if("True".equals(StringUtil.getPreferences(getApplicationContext(), "sound_yn"))) {
				imageView30.setBackgroundResource(R.drawable.setting_start);
				spinnerScreenSound.setVisibility(View.VISIBLE);
			} else {
				imageView30.setBackgroundResource(R.drawable.setting_stop);
				spinnerScreenSound.setVisibility(View.INVISIBLE);
			}
			hiddenVal = StringUtil.getPreferences(this, "spinnerScreenSound");
			// The stored label maps to a position: "Ring_1" gives 0, "Ring_2" gives 1, and any
			// other text leaves the default 0.
			if(hiddenVal.equals("Ring_1"))		spinnerSelectPosition = 0;
			else if(hiddenVal.equals("Ring_2"))	spinnerSelectPosition = 1;
			// This setSelection is what produces the spinner's first callback, which
			// isDefaultSelectionScreenSound makes the listener ignore.
			spinnerScreenSound.setSelection(spinnerSelectPosition);			
			//安装新应用之后自动弹出提示程序
			if("True".equals(StringUtil.getPreferences(mContext, "installedPopInfoYn"))) {
				imageView20.setBackgroundResource(R.drawable.setting_start);
				textview22.setVisibility(View.VISIBLE);
			} else {
				imageView20.setBackgroundResource(R.drawable.setting_stop);
				textview22.setVisibility(View.INVISIBLE);
			}			
			// Called last so the animation is in place before the table's first layout pass, when
			// layout animations run.
			listViewAnimation(tableLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives every child row of the table the same fade-and-slide entrance, staggered from one row
	 * to the next.
	 */
	private void listViewAnimation(TableLayout tableLayoutMiddle) {
		AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // Fade from fully transparent to opaque in 50 ms, alongside a 100 ms slide; the set shares
        // one interpolator because of the true argument.
        animation.setDuration(50);
        set.addAnimation(animation);        
        // Starts each row one full row height above its place and moves it down to rest.
        animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The delay is a fraction of the set's duration, which is its longest child at 100 ms, so
        // each row starts 50 ms after the previous; the 28th row starts 1350 ms in.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        tableLayoutMiddle.setLayoutAnimation(controller);
    }	
	
	/**
	 * Adds four items in one group, all with order 0, so they keep insertion order; each also gets
	 * a letter shortcut from a to d.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {    
	    super.onCreateOptionsMenu(menu);
	    MenuItem itemAppRate = menu.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
	    itemAppRate.setIcon(R.drawable.icon_star);
	    itemAppRate.setAlphabeticShortcut('a');
	    MenuItem itemSetting = menu.add(0, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting));
	    itemSetting.setIcon(R.drawable.icon_setting);
	    itemSetting.setAlphabeticShortcut('b');
	    MenuItem itemShare = menu.add(0, OPTION_MENU_03, 0, getResources().getString(R.string.app_optionmenu_share));
	    itemShare.setIcon(R.drawable.icon_share);
	    itemShare.setAlphabeticShortcut('c');
	    MenuItem itemKakaoShare = menu.add(0, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare));
	    itemKakaoShare.setIcon(R.drawable.btn_kakao);
	    itemKakaoShare.setAlphabeticShortcut('d');
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// A known id returns true here; unknown ids, and any exception from a branch, fall
			// through to the super call at the end.
			switch (item.getItemId()) {
			case OPTION_MENU_01:				
				Uri marketUri = Uri.parse(_LINK_MARKET);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
				// If no app can handle the market URI, startActivity throws, the catch prints it,
				// and the method returns the super result instead of true.
				startActivity(marketIntent);
				return true;
			case OPTION_MENU_02:
				startActivity(new Intent(this, SettingIntent.class));
				overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
				return true;
			case OPTION_MENU_03:				
				// A plain-text share: the title and contents come from string resources, and the
				// system chooser picks the target app.
				Intent is = new Intent(android.content.Intent.ACTION_SEND);
				is.setType("text/plain");
				is.addCategory(Intent.CATEGORY_DEFAULT);
				is.putExtra(Intent.EXTRA_SUBJECT, "");
				is.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
				is.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents) + "\n " + "http://goo.gl/VqfIH");
				startActivity(is);
				return true;
			case OPTION_MENU_04:			    
				// sendKakao catches its own exceptions, so this branch always returns true.
				sendKakao();
			    return true;		    				
			}
		} catch (Exception e){
			e.printStackTrace();
		}					
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// The transition is applied after super finishes the activity, so it animates the way back
		// out of this screen.
		super.onBackPressed();		
		overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	}
	
	/**
	 * Shares the app through the KakaoLink helper with one metadata entry describing an Android
	 * phone install and launch URI; nothing happens if the helper reports no matching intent, and
	 * exceptions, such as a failed package lookup, are only printed.
	 */
	private void sendKakao() {
	    try {
	        ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
	        Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
	        metaInfoAndroid.put("os", "android");
	        metaInfoAndroid.put("devicetype", "phone");
	        metaInfoAndroid.put("installurl", "market://details?id=com.manager.act.pro");
	        metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
	        // The list carries exactly one map, the Android phone entry built above.
	        metaInfoArray.add(metaInfoAndroid);
	        final KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
	        // Checked first so openKakaoAppLink is called only when the helper reports a usable
	        // intent.
	        if (kakaoLink.isAvailableIntent()) {
	            final String appendMessage = getResources().getString(R.string.app_optionmenu_contents);
	            // The version name comes from this package's own PackageInfo, read at call time,
	            // and the message and title come from string resources, sent as UTF-8.
	            kakaoLink.openKakaoAppLink(this, "https://play.google.com/store/apps/details?id=com.manager.act.pro",
	                    "" + appendMessage ,
	                    this.getPackageName(),
	                    this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName,
	                    "" + getResources().getString(R.string.app_optionmenu_title),
	                    "UTF-8", metaInfoArray);
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}		
}
