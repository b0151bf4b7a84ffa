/*
 * Runs a memory cleanup as soon as the screen opens and then shows the result. onCreate loads two
 * ring sounds, kills running processes according to the saved optimizer level, may play a ring,
 * and only then calls displayScreen. killOptimizerMethod also clears the inner cache and
 * non-bookmark browser history when those preferences are on, and it leaves its outcome in the
 * app, cache and history fields. displayScreen reads those fields rather than the intent, so it
 * has to run after the kill step. The RAM list is built from StringUtil.getRamTotUsage the same
 * way as on the intent-driven result screens.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.ListCustomAdapter;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdsPopCleanerIntent extends Activity{
	
	private TextView tvRamReleased;
	private TextView tvRamReleasedNumber;
	private TextView tvRamReleasedNumberEtc;
	private Button btnPulldown;
	private ListView listViewSys;
    /**
     * The level is read at the start of killOptimizerMethod. 1 and 2 select the narrower rules;
     * any other value, including unset, selects the rule that targets every process.
     */
    private String spinnerOptimizerLevelPosition;
    /**
     * Counts the processes that were sent kill calls. It is never reset, so it holds one run's
     * total only if killOptimizerMethod runs once per instance.
     */
    private int killingAppCount = 0;
    private SoundPool sound_pool;
	private int sound_ring_1;
	private int sound_ring_2;
    
    /**
     * Results for displayScreen: app is the kill count as a string. cache and history become true
     * only when their step ran; otherwise they stay null.
     */
    private String app;
	private String cache; 
	private String history; 

    private LinearLayout adLayoutAlpha;
	private LinearLayout changeLayout;
	
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.ads_pop_intent);
            
            // Must run before the sound step below, which plays from sound_pool and the ids set
            // here.
            setJinSound();
            
            
            btnPulldown = (Button) findViewById(R.id.btnPulldown);
            btnPulldown.setVisibility(View.GONE);
            tvRamReleased = (TextView) findViewById(R.id.tvRamReleased);
            tvRamReleasedNumber = (TextView) findViewById(R.id.tvRamReleasedNumber);
            tvRamReleasedNumberEtc = (TextView) findViewById(R.id.tvRamReleasedNumberEtc);
            tvRamReleasedNumberEtc.setTextColor(getResources().getColor(R.color.dim_black));
            listViewSys = (ListView) findViewById(R.id.listViewSys);
            adLayoutAlpha = (LinearLayout) findViewById(R.id.adLayoutAlpha);
			changeLayout = (LinearLayout) findViewById(R.id.changeLayout);
			
			adLayoutAlpha.setVisibility(View.INVISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			
        	// 1. KILL
        	killOptimizerMethod(getApplicationContext());
        	
        	// 0. Sound
    		String sound_yn = StringUtil.getPreferences(getApplicationContext(), "sound_yn");
    		// The sound flag is compared with True (capital T), while the cache and history fields
    		// use lowercase true.
    		if("True".equals(sound_yn)){
    			String spinnerScreenSound = StringUtil.getPreferences(getApplicationContext(), "spinnerScreenSound");
    			// The half-second sleep blocks the thread running onCreate, before displayScreen
    			// fills the views.
    			Thread.sleep(500);
    			// Ring_2 plays the second ring; Ring_1, any other value or no value plays the
    			// first.
    			if("Ring_1".equals(spinnerScreenSound)){
    				sound_pool.play(sound_ring_1, 1, 1, 0, 0, 1);
    			}else if("Ring_2".equals(spinnerScreenSound)){
    				sound_pool.play(sound_ring_2, 1, 1, 0, 0, 1);
    			}else{
    				sound_pool.play(sound_ring_1, 1, 1, 0, 0, 1);
    			}
    		}
        	
            // Runs last because it reads the app, cache and history fields that
            // killOptimizerMethod sets.
            displayScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Keeps the ids returned by load for the play calls in onCreate. An exception is only printed,
	 * which leaves the ids at 0.
	 */
	private void setJinSound() {	
		try{
			//sound
			sound_pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); //최대 2개 , 스트림타입,퀄리티
			sound_ring_1 = sound_pool.load(getApplicationContext(), R.raw.ring_one, 1);
			sound_ring_2 = sound_pool.load(getApplicationContext(), R.raw.ring_two, 1); 
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the intent-driven screens, this builds the message from fields. If the kill step
	 * threw before the count was stored, app is null and prints as the text null.
	 */
	private void displayScreen() throws Exception{
			// ADS
			tvRamReleased.setText(getString(R.string.ads_ram_recoverd_completed));
			
			String popOptiMizerMessage = "";
			popOptiMizerMessage += getString(R.string.ads_killed_process)+" : "+app;
			
			if("true".equals(cache)) popOptiMizerMessage += "\n"+getString(R.string.ads_deleted_cache);
			if("true".equals(history)) popOptiMizerMessage += "\n"+getString(R.string.ads_deleted_history);
			tvRamReleasedNumberEtc.setText(popOptiMizerMessage);
			

			HashMap<String, String> hmRamMemory = StringUtil.getRamTotUsage();
			String RAM_TOT_MEMORY = hmRamMemory.get("RAM_TOT_MEMORY");
			String RAM_FREE_MEMORY = hmRamMemory.get("RAM_FREE_MEMORY");
			String RAM_FREE_TOT_MEMORY = hmRamMemory.get("RAM_FREE_TOT_MEMORY");
			String RAM_USE_MEMORY = hmRamMemory.get("RAM_USE_MEMORY");
			
			String RAM_BUFFERS_MEMORY = hmRamMemory.get("RAM_BUFFERS_MEMORY");
			String RAM_CACHED_MEMORY = hmRamMemory.get("RAM_CACHED_MEMORY");
			String RAM_SWAPCACHED_MEMORY = hmRamMemory.get("RAM_SWAPCACHED_MEMORY");
			
			// free memory comes in KB; converted to bytes for formatting
			tvRamReleasedNumber.setText(StringUtil.getByteToGigaFormatSize(Long.parseLong(RAM_FREE_TOT_MEMORY) * 1024));
			
            // Same truncating percent: 1500 used of 6000 total gives 25.0, so Used shows 25% and
            // Swapcached shows 75%.
            int RamUsedPercentage = (int) ((Float.valueOf(hmRamMemory.get("RAM_USE_MEMORY")) / Float.valueOf(hmRamMemory.get("RAM_TOT_MEMORY")) *100));
            ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
            listVo.add(new SysListVO("Free", RAM_FREE_MEMORY, "+", Color.parseColor("#b6283c99")));
            listVo.add(new SysListVO("Buffers", RAM_BUFFERS_MEMORY, "+", Color.parseColor("#b6283c99")));
            listVo.add(new SysListVO("Cached", RAM_CACHED_MEMORY, "+", Color.parseColor("#b6283c99")));
            listVo.add(new SysListVO("Swapcached", RAM_SWAPCACHED_MEMORY, String.valueOf((100-RamUsedPercentage) + "%"), Color.parseColor("#b6283c99")));				        
            listVo.add(new SysListVO("Used", RAM_USE_MEMORY, String.valueOf(RamUsedPercentage + "%"), getResources().getColor(R.color.red)));
            listVo.add(new SysListVO("= Total", RAM_TOT_MEMORY, "100%", getResources().getColor(R.color.white)));
			
            ListCustomAdapter listCustomAdapter = new ListCustomAdapter(getApplicationContext(), R.layout.list_row, listVo);
            listViewSys.setAdapter(listCustomAdapter);
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// The rings are loaded in onCreate; their sound pool goes with the screen.
		if(sound_pool != null) sound_pool.release();
	}

	/**
	 * These lifecycle overrides only call through to Activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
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

	/**
	 * Back finishes the screen directly.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Reads the level and walks every running process once. Each process that is not whitelisted
	 * is tested against the level's rule; when it is chosen, it gets three kill calls and is
	 * counted.
	 */
	private void killOptimizerMethod(Context context){
		spinnerOptimizerLevelPosition = StringUtil.getPreferences(context, "spinnerOptimizerLevelPosition");
        try {
        	ActivityManager activitymanager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE); 
        	List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();
        	List<ApplicationInfo> packs = context.getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
 
        	// Indexes installed apps by package name so each process can be looked up by its
        	// process name. A process whose name differs from its package name, such as one with a
        	// colon suffix, finds no entry and gets a null appL.
        	Map<String, ApplicationInfo> pidMap = new TreeMap<String, ApplicationInfo>();
        	for (ApplicationInfo app : packs) {
        		pidMap.put(app.packageName, app);
        	}
 
        	for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo) {
        		// kill
        		ApplicationInfo appL = pidMap.get(rapi.processName) ;
        		// A process is skipped when the preference stored under its process name equals
        		// WhiteList.
        		if(!"WhiteList".equals(StringUtil.getPreferences(context, rapi.processName))){
        			// Level 1 kills non-system apps that are found in the map. It also kills any
        			// process at background importance, even a system one or one with no map
        			// entry.
        			if("1".equals(spinnerOptimizerLevelPosition)){
        				// 제한 레벨
        				if ( (appL != null && (appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) || rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
        					// Every level spares this app's own package name and its own pid.
        					if(!rapi.processName.equals(context.getPackageName())){
        						if(android.os.Process.myPid() != rapi.pid){
        							String processName = rapi.processName;
        							// A chosen process gets killBackgroundProcesses by name,
        							// killProcess by pid and restartPackage by name. It is counted
        							// once whatever those calls achieve.
        							activitymanager.killBackgroundProcesses(processName);
        							android.os.Process.killProcess(rapi.pid);
        							activitymanager.restartPackage(processName);

        							killingAppCount++;
        						}
        					}
        				}
        			} else if("2".equals(spinnerOptimizerLevelPosition)){
        				// 표준 레벨
        				if ( (appL != null && (appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) ) {
        					// At level 2 only processes with a map entry that lacks FLAG_SYSTEM
        					// reach this point, so unmatched process names are never killed.
        					if(!rapi.processName.equals(context.getPackageName())){
        						if(android.os.Process.myPid() != rapi.pid){
        							String processName = rapi.processName;
        							activitymanager.killBackgroundProcesses(processName);
        							android.os.Process.killProcess(rapi.pid);
        							activitymanager.restartPackage(processName);

        							killingAppCount++;
        						}
        					}
        				}
        			} else {
        				// 공격레벨
        				if(!rapi.processName.equals(context.getPackageName())){
        					// At any other level every non-whitelisted process except this one
        					// reaches this point, system apps included.
        					if(android.os.Process.myPid() != rapi.pid){
        						String processName = rapi.processName;
        						activitymanager.killBackgroundProcesses(processName);
        						android.os.Process.killProcess(rapi.pid);
        						activitymanager.restartPackage(processName);

        						killingAppCount++;
        					}
        				}
        			}
        		}
        	}
        	// The count is stored only after the loop ends. An exception during the loop jumps to
        	// the catch, which also skips the cache and history steps.
        	app = String.valueOf(killingAppCount);
        	
            // 2. Cache
            String serviceCacheYn = StringUtil.getPreferences(context, "serviceCacheYn");
            if("True".equals(serviceCacheYn)){
            	HpMemoryInfo.deleteInnerCache(context, "");
            	// cache becomes true only if deleteInnerCache returned without throwing.
            	cache = "true";
            }

            // 3. History 
            String serviceHistoryYn = StringUtil.getPreferences(context, "serviceHistoryYn");
            if("True".equals(serviceHistoryYn)){
            	final ContentResolver resolver = context.getContentResolver();
            	// Deletes only rows whose BOOKMARK column is not 1, so saved bookmarks remain and
            	// plain history entries are removed.
            	final String BOOKMARKS_SELECTION = Browser.BookmarkColumns.BOOKMARK + " != 1";
            	resolver.delete(Browser.BOOKMARKS_URI, BOOKMARKS_SELECTION, null);
            	// Set after delete returns, so a throwing delete leaves history null and the
            	// message omits that line.
            	history = "true";
            }

        } catch (Exception e){
            e.printStackTrace();
        }
	}
}
