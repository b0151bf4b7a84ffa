/*
 * Shows the device's RAM totals as text, progress bars and a pie chart, and redraws them once a
 * second while the screen is visible: a Timer started in onStart posts displayScreen to a
 * main-thread Handler, and onStop cancels it. The optimize button runs TaskRefrshThread, which
 * shows a spinner, ends running processes that match installed packages under a level read from
 * preferences, and records each one's memory first. When it finishes, the recorded PSS is summed
 * and sent to AdsIntent, together with flags for optional cache and browser-history clearing. The
 * options menu and sendKakao open the store page, settings, a text share or a link share.
 */
package com.manager.act.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.Browser;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.manager.act.pro.util.HpInfo;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Registers itself as the click listener for both buttons, so onClick dispatches on the clicked
 * view's id.
 */
public class RamIntent extends Activity implements View.OnClickListener{

	/**
	 * Opened by the first options item; the web form below is passed to sendKakao instead.
	 */
	private final String _LINK_MARKET  = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";
	
	/**
	 * Set in onCreate and used by the background task to load labels and icons, so that task
	 * relies on onCreate having run.
	 */
	private PackageManager pm;
	private DefaultRenderer renderer;
	private ProgressDialog mDialog;
	/**
	 * Application context, used for every preference read and for building the AdsIntent.
	 */
	private Context mContxt;
	
	private TextView textViewRamMemory;
	private TextView textViewRamUsedMemory;
	private TextView textViewRamFreeMemory;
	private ProgressBar progBarRamMemory;
	private ProgressBar progBarRamUsedMemory;
	private Button btnRamOptimize;
	private Button btnRamWhiteList;
	
	/**
	 * Created on the main thread, so Runnables posted to it from the Timer thread run where views
	 * may be touched.
	 */
	private Handler handler;
	private Timer timer = null;
	private UpdateTimerTask updateTimerTask = null;
	
	/**
	 * Chooses the chart text sizes in displaySetting; if it stays 0, the smallest sizes apply.
	 */
	private int SCREEN_HEIGHT = 0;
	/**
	 * Item ids 2 to 5 are given to Menu.add and matched again in onOptionsItemSelected.
	 */
	public static final int OPTION_MENU_01 	= 2;
	public static final int OPTION_MENU_02 	= 3;
	public static final int OPTION_MENU_03 	= 4;
	public static final int OPTION_MENU_04 	= 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ram_intent);
		
		try{
			mContxt			= getApplicationContext();
			pm 				= getPackageManager();		//프로세스 PM
			handler 		= new Handler();

			HpInfo hInfo		= new HpInfo(getApplicationContext());
			SCREEN_HEIGHT	= hInfo.getSysScreenMaxHeigth();
			timer 			= new Timer();
			updateTimerTask = new UpdateTimerTask();
			
			// Draws once right away; the repeating refresh only begins when onStart schedules the
			// timer.
			displayScreen();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void displayScreen(){
		try{
			// Values arrive as strings in kilobytes, since each is multiplied by 1024 before byte
			// formatting. A missing key or a non-integer makes parseInt throw, which skips the
			// rest of this refresh and prints the trace.
			HashMap<String, String> hmRamMemory = StringUtil.getRamTotUsage();
			
			int RAM_FREE_MEMORY_CIRCLE		= Integer.parseInt(hmRamMemory.get("RAM_FREE_MEMORY"));
			int RAM_BUFFERS_MEMORY_CIRCLE	= Integer.parseInt(hmRamMemory.get("RAM_BUFFERS_MEMORY"));
			int RAM_CACHED_MEMORY_CIRCLE	= Integer.parseInt(hmRamMemory.get("RAM_CACHED_MEMORY"));
			int RAM_SWAPCACHED_MEMORY_CIRCLE= Integer.parseInt(hmRamMemory.get("RAM_SWAPCACHED_MEMORY"));
			int RAM_USE_MEMORY_CIRCLE 		= Integer.parseInt(hmRamMemory.get("RAM_USE_MEMORY"));
			// Float division keeps the ratio from truncating to 0; the product is then truncated.
			// Example: used 1500000 of 2000000 gives 0.75 * 100 = 75.
			int RamUsedPercentage = (int) (Float.valueOf(hmRamMemory.get("RAM_USE_MEMORY"))/Float.valueOf(hmRamMemory.get("RAM_TOT_MEMORY")) *100 );
			
			String RAM_TOT_MEMORY = hmRamMemory.get("RAM_TOT_MEMORY");
			String RAM_FREE_TOT_MEMORY = hmRamMemory.get("RAM_FREE_TOT_MEMORY");
			String RAM_USE_MEMORY = hmRamMemory.get("RAM_USE_MEMORY");
			
			//총메모리
			textViewRamMemory = (TextView)findViewById(R.id.textViewRamMemory);
			textViewRamMemory.setText("("+StringUtil.getByteToGigaFormatSize(Long.parseLong(RAM_TOT_MEMORY) * 1024) +") " +"100%");
			progBarRamMemory = (ProgressBar)findViewById(R.id.progBarRamMemory);
			// Bars use raw kilobyte counts as int, so 4 GB is 4194304, well within int range; the
			// total bar is always shown full.
			progBarRamMemory.setMax(Integer.parseInt(RAM_TOT_MEMORY));
			progBarRamMemory.setProgress(Integer.parseInt(RAM_TOT_MEMORY));
			
			//사용중인 메모리
			textViewRamUsedMemory = (TextView)findViewById(R.id.textViewRamUsedMemory);
			textViewRamUsedMemory.setText((RamUsedPercentage)+"%" + "  (" +StringUtil.getByteToGigaFormatSize(Long.parseLong(RAM_USE_MEMORY) * 1024)+")");
			progBarRamUsedMemory = (ProgressBar)findViewById(R.id.progBarRamUsedMemory);
			progBarRamUsedMemory.setMax(Integer.parseInt(RAM_TOT_MEMORY));
			progBarRamUsedMemory.setProgress(Integer.parseInt(RAM_USE_MEMORY));
			
			//남은 메모리
			textViewRamFreeMemory = (TextView) findViewById(R.id.textViewRamFreeMemory);
			// The free percentage is derived as 100 minus the used percentage, so the two always
			// add to 100, while the size shown comes from the separate RAM_FREE_TOT_MEMORY value.
			textViewRamFreeMemory.setText("("+StringUtil.getByteToGigaFormatSize(Long.parseLong(RAM_FREE_TOT_MEMORY) * 1024) +")  "+ (100 -RamUsedPercentage) +"%");
			
			renderer = new DefaultRenderer();
			renderer.setApplyBackgroundColor(true);
			renderer.setLabelsColor(Color.parseColor("#b6283c99"));
			
			// Order matters: slice i here, label i below and color i in the colors array all line
			// up by position.
			double[] values = {RAM_BUFFERS_MEMORY_CIRCLE,RAM_CACHED_MEMORY_CIRCLE,RAM_FREE_MEMORY_CIRCLE,RAM_SWAPCACHED_MEMORY_CIRCLE,RAM_USE_MEMORY_CIRCLE};
			
			CategorySeries category = new CategorySeries("Part");
			category.add(" Buffers  ",		values[0]);
			category.add(" Cached  ",		values[1]);
			category.add(" Free  ",			values[2]);
			category.add(" SwapCached  ",	values[3]);
			category.add(" Used  ",			values[4]);

			// The first four slices share one color and the Used slice gets a distinct one, one
			// SimpleSeriesRenderer per slice.
			int[] colors = {Color.parseColor("#ff0c8bab"),Color.parseColor("#ff0c8bab") ,Color.parseColor("#ff0c8bab") ,Color.parseColor("#ff0c8bab") ,Color.parseColor("#DF0101")};
			for(int color : colors){
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(color);
				renderer.addSeriesRenderer(r);
			}
			renderer.setZoomButtonsVisible(true);
			renderer.setZoomEnabled(true);
			
			GraphicalView gv = ChartFactory.getPieChartView(this, category, renderer);
			LinearLayout llbody = (LinearLayout)findViewById(R.id.ramll);
			// Clearing first makes each timer tick replace the chart instead of adding another
			// below it.
			llbody.removeAllViews();
			llbody.addView(gv);
			
			btnRamOptimize = (Button)findViewById(R.id.btnRamOptimize);
			btnRamOptimize.setOnClickListener(this);
			
			btnRamWhiteList = (Button)findViewById(R.id.btnRamWhiteList);
			btnRamWhiteList.setOnClickListener(this);
			
			displaySetting();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void displaySetting() throws Exception {
		// The first matching threshold wins: a height of 1280 gives 42/47, while 1279 falls to
		// 31/36.
		if(SCREEN_HEIGHT >= 1500){
			renderer.setLabelsTextSize(50f);
			renderer.setLegendTextSize(55f);
		}else if(SCREEN_HEIGHT >= 1280){
			renderer.setLabelsTextSize(42f);
			renderer.setLegendTextSize(47f);
        }else if(SCREEN_HEIGHT >= 1024){
        	renderer.setLabelsTextSize(31f);
        	renderer.setLegendTextSize(36f);
        }else if(SCREEN_HEIGHT >= 800){
	        renderer.setLabelsTextSize(20f);
	        renderer.setLegendTextSize(25f);
        }else if(SCREEN_HEIGHT >= 600){
	        renderer.setLabelsTextSize(16f);
	        renderer.setLegendTextSize(21f);
        }else{
	        renderer.setLabelsTextSize(14f);
	        renderer.setLegendTextSize(17f);
        }
	}
	
	/*
	 * 옵션 메뉴
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		
		// Arguments are group, item id, order and title; every item shares group 0 and order 0.
		MenuItem item1 = menu.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
		item1.setIcon(R.drawable.icon_star);
		item1.setAlphabeticShortcut('a');
		
		MenuItem item2 = menu.add(0, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting));
		item2.setIcon(R.drawable.icon_setting);
		item2.setAlphabeticShortcut('b');
		
		MenuItem item3 = menu.add(0, OPTION_MENU_03, 0,getResources().getString(R.string.app_optionmenu_share));
		item3.setIcon(R.drawable.icon_share);
		item3.setAlphabeticShortcut('c');
		
		MenuItem item4 = menu.add(0, OPTION_MENU_04, 0,getResources().getString(R.string.app_optionmenu_kakaoshare));
		item4.setIcon(R.drawable.btn_kakao);
		item4.setAlphabeticShortcut('d');
		
		return true;
	}
	
	/*
	 * 옵션 메뉴 선택
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		// Handled items return true; unknown ids and any exception fall back to the superclass
		// result.
		boolean result = true;
		try{
			switch(item.getItemId()){
			case OPTION_MENU_01:
				//별주기
				Uri marketUri = Uri.parse(_LINK_MARKET);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
				startActivity(marketIntent);
				break;
				
			case OPTION_MENU_02:
				//설정
				startActivity(new Intent(RamIntent.this, SettingIntent.class));
				overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
				break;
				
			case OPTION_MENU_03:
				//공유하기
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
				// The shared text is the app's contents string followed on a new line by a fixed
				// short link.
				shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents) + "\n http://goo.gl/VqfIH");
				startActivity(shareIntent);
				break;
				
			case OPTION_MENU_04:
				//카카오톡 추천하기
				sendKakao();
				break;
				
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/*
	 * 버튼 클릭 이벤트
	 */
	public void onClick(View vm) {
		try{
			switch(vm.getId()){
			case  R.id.btnRamWhiteList:
				//화이트 리스트 화면
				startActivity(new Intent(RamIntent.this, WhiteListIntent.class));
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
				break;
				
			case R.id.btnRamOptimize:
				btnRamOptimize();
				break;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/*
	 * RAM 최적화
	 */
	@SuppressLint("NewApi")
	private void btnRamOptimize() throws Exception {
		// AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
		// worker thread.
		new TaskRefrshThread().execute();
	}
	
	private void dialogStart() throws Exception {
		mDialog = new ProgressDialog(this);
		// Not cancelable, so the spinner stays until onPostExecute calls dialogEnd.
		mDialog.setCancelable(false);
		mDialog.setMessage("Doing Extreme Calculations...");
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.show();
	}
	
	private void dialogEnd() throws Exception {
		// mDialog is only set by dialogStart, so this must follow it; otherwise the null dialog
		// throws and the caller prints the trace.
		mDialog.dismiss();
	}
	
	/*
	 * 실행 중인 프로세스를 종료하고 결과 화면으로 이동
	 */
	private class TaskRefrshThread extends AsyncTask<Void, Void, ArrayList<SysListVO>>{
		
		/**
		 * Rebuilt at the start of each doInBackground; an exception part way through still returns
		 * the entries gathered so far.
		 */
		ArrayList<SysListVO> listVo;
		
		@Override
		public void onPreExecute(){
			try {
				dialogStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected ArrayList<SysListVO> doInBackground(Void... params) {
			try {
				listVo = new ArrayList<SysListVO>();
				
				PackageManager packageManager = getPackageManager();
				ActivityManager activitymanager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();
				
				
				// Maps package name to ApplicationInfo so each running process can be looked up by
				// its process name.
				List<ApplicationInfo> packs = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
				Map<String, ApplicationInfo> pidMap = new TreeMap<String, ApplicationInfo>();
				
				//Installed application data load!
				for(ApplicationInfo app :packs){
					pidMap.put(app.packageName, app);
				}
				
				for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo){
					// Only processes whose name equals a package name match; a process named with
					// a suffix after the package gets null and is skipped.
					ApplicationInfo appL = pidMap.get(rapi.processName);
					// Memory is queried for every running process, including ones the checks below
					// skip.
					Debug.MemoryInfo[] memoryInfoArray = activitymanager.getProcessMemoryInfo(new int[]{rapi.pid});
					
			    	// A process is skipped when it has no matching package, when its preference
			    	// value is "WhiteList", or when it is this app itself.
			    	if(appL!= null && !"WhiteList".equals(StringUtil.getPreferences(mContxt, rapi.processName)) && !mContxt.getPackageName().equals(rapi.processName)){
			    		
			    		// Level "1" ends non-system apps and any app in the background importance
			    		// class; level "2" ends only non-system apps; any other or absent value
			    		// ends every matched process.
			    		if("1".equals(StringUtil.getPreferences(mContxt, "spinnerOptimizerLevelPosition"))){	
			    			if((appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM ||  rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
								// The entry is recorded before the process is ended. With no
								// memory info, the process is still ended but is left out of the
								// count and total.
								if(memoryInfoArray.length != 0){
									Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
									listVo.add(new SysListVO("1", appL.loadLabel(pm).toString(), rapi.processName, appL.loadIcon(pm), pidMemoryInfo.getTotalPss(), rapi.pid, "0", String.valueOf(rapi.importance), 0, "", ""));
								}
								// Each selected process gets all three calls in turn: background
								// kill, kill by pid, then restartPackage by name.
								activitymanager.killBackgroundProcesses(rapi.processName);
								android.os.Process.killProcess(rapi.pid);
								activitymanager.restartPackage(rapi.processName);
							}else{
								continue;
							}
			    		}else if("2".equals(StringUtil.getPreferences(mContxt, "spinnerOptimizerLevelPosition"))){
			    			if((appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM){
								if(memoryInfoArray.length != 0){
									Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
									listVo.add(new SysListVO("1", appL.loadLabel(pm).toString(), rapi.processName, appL.loadIcon(pm), pidMemoryInfo.getTotalPss(), rapi.pid, "0", String.valueOf(rapi.importance), 0, "", ""));
								}
								activitymanager.killBackgroundProcesses(rapi.processName);
								android.os.Process.killProcess(rapi.pid);
								activitymanager.restartPackage(rapi.processName);
							}else{
								continue;
							}
			    		}else{
			    			if(memoryInfoArray.length != 0){
								Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
								listVo.add(new SysListVO("1", appL.loadLabel(pm).toString(), rapi.processName, appL.loadIcon(pm), pidMemoryInfo.getTotalPss(), rapi.pid, "0", String.valueOf(rapi.importance), 0, "", ""));
							}

							activitymanager.killBackgroundProcesses(rapi.processName);
							android.os.Process.killProcess(rapi.pid);
							activitymanager.restartPackage(rapi.processName);
			    		}
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Never null, since the list is created as the try block's first step.
			return listVo;
		}
		
		@SuppressLint("NewApi")
		public void onPostExecute(ArrayList<SysListVO> resultVoList){
			try {
				dialogEnd();
				Intent intentAds = new Intent(mContxt, AdsIntent.class);
				
				// getTotalPss is in kilobytes, so the sum is multiplied by 1024 to give bytes. For
				// example, 150000 KB becomes 153600000 bytes. The product is computed in long.
				int pss = 0;
				 for (SysListVO vo : resultVoList) {
					 pss += vo.getPss();
				}
				 // Extras are all strings: "app" is the number of recorded processes, "ram" their
				 // summed memory formatted from bytes.
				 intentAds.putExtra("app", String.valueOf(resultVoList.size()));
				 intentAds.putExtra("ram", StringUtil.getByteToGigaFormatSize(Long.parseLong(String.valueOf((long) pss*1024))));
				
				// The match is exact and case-sensitive, so only the stored string "True" enables
				// cache clearing.
				if("True".equals(StringUtil.getPreferences(mContxt, "serviceCacheYn"))){
					HpMemoryInfo.deleteInnerCache(mContxt, "");
					intentAds.putExtra("cache", "true");
				}
				
				if("True".equals(StringUtil.getPreferences(mContxt, "serviceHistoryYn"))){
					// Removes rows of the browser bookmarks provider whose bookmark column is not
					// 1, leaving saved bookmarks.
					getContentResolver().delete(Browser.BOOKMARKS_URI, "bookmark != 1", null);
					intentAds.putExtra("history", "true");
				}
				
				intentAds.putExtra("command", "ram");
				startActivity(intentAds);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}//class end
	
	
	/*
	 * 타이머 RAM 출력
	 */
	private class UpdateTimerTask extends TimerTask {
		
		public void run() {
			// TimerTask.run executes on the Timer's own thread, so the redraw is handed to the
			// main-thread handler.
			handler.post(new Runnable(){
				public void run(){
					try {
						displayScreen();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private void startTimer() {
		try{
			// A cancelled Timer cannot schedule again, so each onStart builds a new Timer and
			// task. The ones made in onCreate are cancelled and replaced here.
			stopTimer();
			timer = new Timer();
			updateTimerTask = new UpdateTimerTask();
			// First run after 10 ms, then every 1000 ms measured from the start of the previous
			// run (fixed delay).
			timer.schedule(updateTimerTask, 10, 1000);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	private void stopTimer(){
		try{
			// The null checks let stopTimer run any number of times, including from startTimer
			// before a timer exists.
			if (timer != null){
				timer.cancel();
				timer = null;
			}
			
			if(updateTimerTask != null){
				updateTimerTask.cancel();
				updateTimerTask = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		startTimer();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the once-a-second redraw while the screen is hidden; onStart builds a fresh timer
		// on return.
		stopTimer();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the closing transition replaces the default one.
		overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	}
	
	/*
	 * 카카오톡 공유하기
	 */
	private void sendKakao(){
		try{
    		ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
           	// The initial capacity of 1 only sizes the table; it grows as the four keys are added.
           	Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
           	metaInfoAndroid.put("os", "android");
           	metaInfoAndroid.put("devicetype", "phone");
           	metaInfoAndroid.put("installurl", "market://details?id=com.manager.act.pro");
           	metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
            metaInfoArray.add(metaInfoAndroid);
            
            KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
            // When isAvailableIntent is false, nothing is sent and no message is shown.
            if(kakaoLink.isAvailableIntent()){
            	  String msg = getResources().getString(R.string.app_optionmenu_contents)+"";
                  // getPackageInfo can throw NameNotFoundException, which the catch prints.
                  kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getResources().getString(R.string.app_optionmenu_title)+"", "UTF-8", metaInfoArray); 
            }
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
