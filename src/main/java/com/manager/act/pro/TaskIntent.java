/*
 * Lists running apps, lets the user tick and kill them, and opens a detail popup for any row.
 * onCreate binds the views and starts TaskRefrshThread, which fills HpMemoryInfo's static data off
 * the UI thread; onPostExecute then calls taskUserDisplay to build the list for the chosen radio
 * button. The adapter, the context and the buttons are static fields, so the static
 * taskSelectedRecount can relabel the kill button, and it works only after onCreate and the first
 * taskUserDisplay have set them. Killing, refreshing, radio changes and the sort dialog each
 * rebuild the adapter, which also clears every check mark.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.HpInfo;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.MemoryTaskKillerCustomAdapter;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * One object handles button clicks, row taps and radio changes; onClick tells the sources apart by
 * view id.
 */
public class TaskIntent extends Activity implements OnClickListener, OnItemClickListener, OnCheckedChangeListener {
	
	private CheckBox checkBoxAll;
	private RadioButton radioTaskUser;
	private RadioGroup radioTaskGroup;
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Replaced by each list rebuild, so check marks do not survive a rebuild; it stays null until
	 * the first background load finishes, and the methods that read it need it set.
	 */
	public static MemoryTaskKillerCustomAdapter memoryTaskKillerAdapter;
	/**
	 * The list fetched for the current radio choice, sorted by descending pss before it is shown.
	 */
	private ArrayList<SysListVO> arrTaskList;
	private Intent intentSetting;
	private Dialog dlg;
	private ProgressDialog mDialog;
	/**
	 * A shallow copy taken by sortCacheList: its own order, but the same SysListVO objects; the
	 * sort dialog reorders and rebinds this copy, not arrTaskList.
	 */
	private ArrayList<SysListVO> sortArrayData;
	/**
	 * Read by TaskRefrshThread.doInBackground: "TabTaskKiller" reloads memory data only when a
	 * cache is empty, and "TabTaskKillerRefresh" always reloads; it must be set before execute.
	 */
	private String excuteFlag;
	
	private PopupWindow popupWindowEnd;
	public static Button taskBtnKillBooster;
	public static Button btnTaskRefresh;
	public static Button btnTaskSort;
	
	/**
	 * Item ids given to menu.add and matched in onOptionsItemSelected; ALERT_DIALOG_TASK is passed
	 * to showDialog, but onCreateDialog builds the sort dialog for any id.
	 */
	public static final int OPTION_MENU_01 = 2;
	public static final int OPTION_MENU_02 = 3;
	public static final int OPTION_MENU_03 = 4;
	public static final int OPTION_MENU_04 = 5;
	static final int ALERT_DIALOG_TASK = 2;

	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";

	/**
	 * Filled from HpInfo in onCreate and used only to size and place the detail popup.
	 */
	private int SCREEN_HEIGHT = 0;
	private int SCREEN_WIDTH = 0;
	
	private TextView textViewTaskAppCount;
	
	/**
	 * The application context, kept static so the static taskSelectedRecount can read string
	 * resources.
	 */
	public static Context mContext;

	/**
	 * Index 0 sorts by size and index 1 by name, matching the `which` branches in onCreateDialog.
	 */
	private String[] taskItems = { "Sort By Size ", "Sort By Name " };

	/**
	 * Set by onItemClick just before the popup opens; the popup's listeners read
	 * popupDetailPkgName when clicked, so they act on the last tapped row.
	 */
	private String popupDetailPkgName;
	private String popupDetailAppName = "";
	private Drawable popupDetailAppImage = null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.task_intent);
        
        inflater = this.getLayoutInflater();
        mContext = this.getApplicationContext();
        
        HpInfo hInfo = new HpInfo(this.getApplicationContext());
        
        SCREEN_HEIGHT = hInfo.getSysScreenMaxHeigth();
    	SCREEN_WIDTH = hInfo.getSysScreenMaxWidth();
    	
    	displayScreen();
        
    }
    
    /**
     * Looks up the views, registers this activity as their listener, then starts the first load;
     * if a lookup throws, the trace is printed and no load starts.
     */
    private void displayScreen() {
    	try{
    		
	    	listView = (ListView)findViewById(R.id.listViewSys);
	    	radioTaskGroup = (RadioGroup)findViewById(R.id.radioTaskGroup);
	    	radioTaskGroup.setOnCheckedChangeListener(this);
	    	radioTaskUser = (RadioButton)findViewById(R.id.radioTaskUser);
	    	textViewTaskAppCount = (TextView)findViewById(R.id.textViewTaskAppCount);
	    	textViewTaskAppCount.setOnClickListener(this);
	    	checkBoxAll = (CheckBox)findViewById(R.id.checkBoxAll);
	    	checkBoxAll.setOnClickListener(this);
	    	taskBtnKillBooster = (Button)findViewById(R.id.taskBtnKillBooster);
	    	taskBtnKillBooster.setOnClickListener(this);
	    	btnTaskRefresh = (Button)findViewById(R.id.btnTaskRefresh);
	    	btnTaskRefresh.setOnClickListener(this);
	    	btnTaskSort = (Button)findViewById(R.id.btnTaskSort);
	    	btnTaskSort.setOnClickListener(this);
			
	    	// Reuses memory data that is already loaded, reloading only when one of HpMemoryInfo's
	    	// four collections is null or empty.
	    	excuteFlag = "TabTaskKiller";
	    	new TaskRefrshThread().execute();
	    	
    	} catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        
        MenuItem item = menu.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
        item.setIcon(R.drawable.icon_star);        
        item.setAlphabeticShortcut('a');
        
        menu.add(0, OPTION_MENU_02, 0,getResources().getString(R.string.option_menu_setting)).setIcon(R.drawable.icon_setting).setAlphabeticShortcut('b');
        menu.add(0, OPTION_MENU_03, 0,getResources().getString(R.string.app_optionmenu_share)).setIcon(R.drawable.icon_share).setAlphabeticShortcut('c');
        menu.add(0, OPTION_MENU_04, 0,getResources().getString(R.string.app_optionmenu_kakaoshare)).setIcon(R.drawable.btn_kakao).setAlphabeticShortcut('d');
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	try{
			switch (item.getItemId()) {
	    		case OPTION_MENU_01:
				
					// The market: scheme opens this app's store page in whatever app handles that
					// scheme.
					Uri marketUri = Uri.parse(_LINK_MARKET);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
					startActivity(marketIntent);
					
					return true;
				
	    		case OPTION_MENU_02:
	    				    				
					Intent intent = new Intent(this, SettingIntent.class);
					startActivity(intent);
					overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	    				
					return true;
				
	    		case OPTION_MENU_03:
	    		
	    			// A plain-text ACTION_SEND lets the user pick any sharing app; the body is a
	    			// string resource followed by a fixed URL on its own line.
	    			Intent intentMulti = new Intent(Intent.ACTION_SEND);
	    			intentMulti.setType("text/plain");
	    			intentMulti.addCategory(Intent.CATEGORY_DEFAULT);
	    			intentMulti.putExtra(Intent.EXTRA_SUBJECT, "");
	    			intentMulti.putExtra(Intent.EXTRA_TITLE, this.getResources().getString(R.string.app_optionmenu_title));
	    			intentMulti.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.app_optionmenu_contents) + "\n http://goo.gl/VqfIH");
	    			
	    			startActivity(intentMulti);
	    			
	    			return true;
	    			
	    		case OPTION_MENU_04:
	    		
	    			sendKakao();
	    			
	    			return true;
				
			}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return super.onOptionsItemSelected(item);
    }

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
				case R.id.checkBoxAll: 
					// The count is taken after every row's flag is set, so the button shows the
					// new total.
					btnTaskCheckAll(checkBoxAll.isChecked());
					taskSelectedRecount();
					
					break;
					
				case R.id.btnTaskRefresh: 
					TabTaskKillerRefresh(); 
					
					break;
					
				case R.id.taskBtnKillBooster: 
					taskKillProcess();
					
					break;
					
				case R.id.btnTaskSort: 
					// Activity-managed dialogs are created by onCreateDialog the first time and
					// reused after that.
					showDialog(ALERT_DIALOG_TASK);
					
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * With no row ticked it only shows a toast; otherwise the adapter kills the checked apps and
	 * returns them, their pss values are summed, a refresh starts, and AdsIntent opens with the
	 * app count and the freed memory. For example, three killed apps give the extra "app" = "3".
	 */
	private void taskKillProcess() throws Exception {
		if(memoryTaskKillerAdapter.getChecked().size() != 0){
			Intent intentAds = new Intent(mContext, AdsIntent.class);
			ArrayList<SysListVO> resultVoList = memoryTaskKillerAdapter.killProcessApp();
			// Unticks select-all, since the rows it covered are about to be reloaded.
			checkBoxAll.setChecked(false);
			
			int pss = 0;
			for (SysListVO vo: resultVoList)  {
				pss += vo.getPss();
			}
			
			intentAds.putExtra("app", resultVoList.size()+"");
			// pss is summed in kilobytes, so it is multiplied by 1024 to get bytes before
			// formatting, e.g. 51200 kB of freed memory becomes 52428800 bytes. The product is
			// computed in long.
			intentAds.putExtra("ram", StringUtil.getByteToGigaFormatSize(Long.parseLong(String.valueOf((long) pss*1024))));
			
			// REFRESH
			TabTaskKillerRefresh();
			
			// startActivity runs as soon as the refresh task has started, so AdsIntent opens while
			// the list reloads in the background.
			intentAds.putExtra("command", "task");
			startActivity(intentAds);
		}  else {
			Toast.makeText(this, "Please Select CheckBox...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A new AsyncTask is made for each call, because an AsyncTask instance can run only once; this
	 * flag forces a full reload before the list is rebuilt.
	 */
	public void TabTaskKillerRefresh() throws Exception {
		excuteFlag = "TabTaskKillerRefresh";
		new TaskRefrshThread().execute();
	}
    
    /**
     * Rebuilds the list from data HpMemoryInfo already holds; it is called after each background
     * load and on each radio change, and a radio change does not reload.
     */
    public void taskUserDisplay(){
    	try {
    		// User apps come from the package manager data, and the other choice lists the system
    		// apps, so the count and the kill list depend on this radio choice.
    		if(radioTaskUser.isChecked()){
    			listView = (ListView)findViewById(R.id.listViewSys);
    			arrTaskList = HpMemoryInfo.getProcessUserAppInfo(mContext);
			} else {
				arrTaskList = HpMemoryInfo.getProcessSystemAppInfo();
			}
    		
    		// The copy is taken before the sort below, so sortArrayData keeps the fetched order
    		// until the sort dialog reorders it.
    		sortCacheList(arrTaskList);
			
			// Size 비교로 DESC
			Collections.sort(arrTaskList, StringUtil.myComparatorPssDesc);

			// For example, 12 apps show as the label text followed by " : 12 App".
			textViewTaskAppCount.setText(getResources().getString(R.string.task_processing_program) + " : "+ arrTaskList.size()+" App") ;
			
            // A new adapter starts with nothing checked, so select-all is cleared and the button
            // recounted to match.
            memoryTaskKillerAdapter = new MemoryTaskKillerCustomAdapter(getApplicationContext(),R.layout.memory_task_killer, arrTaskList);
            
            listView.setOnItemClickListener(this);
            listView.setAdapter(memoryTaskKillerAdapter);
            
            checkBoxAll.setChecked(false);
            taskSelectedRecount();
    		
			listViewAnimation();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			SysListVO data = memoryTaskKillerAdapter.getItem(position);
			popupDetailPkgName = data.getValue();
			popupDetailAppName = data.getName();
			popupDetailAppImage = data.getDrawable();
			
			popupDetailAppScreen();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs mContext, taskBtnKillBooster and the adapter to be set; with two rows ticked the
	 * button reads the kill label followed by " (2)".
	 */
	public static void taskSelectedRecount(){
		taskBtnKillBooster.setText(mContext.getString(R.string.task_btn_killprocess) + " ("+ memoryTaskKillerAdapter.getChecked().size() + ")");
	}
	
	/**
	 * Each row fades in over 50 ms while sliding down from one row height above over 200 ms; the
	 * 0.5 delay starts each row half an animation length after the one before.
	 */
	private void listViewAnimation(){
    	AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        listView.setLayoutAnimation(controller);
	}
    
    /**
     * Builds a new list on every call, so earlier sort results are dropped.
     */
    private void sortCacheList(ArrayList<SysListVO> sysListVO){
    	sortArrayData = new ArrayList<SysListVO>();
    	for(int i=0; i<sysListVO.size(); i++){
    		sortArrayData.add(sysListVO.get(i));
    	}
    }
    
    /**
     * A spinner the user cannot cancel covers the screen during the background load; each call
     * makes a new dialog and overwrites mDialog.
     */
    private void dialogStart(){
    	try{
			mDialog = new ProgressDialog(this);
			mDialog.setCancelable(false);
			mDialog.setMessage("Doing Extreme Calculations...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void dialogEnd(){
    	try{
    		// The check covers a dialogStart that failed before mDialog was assigned.
    		if(mDialog != null){mDialog.dismiss();}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Any open popup is closed first; the new one is three quarters of the screen width and two
	 * thirds of its height, so on a 1080x1920 screen it is 810x1280.
	 */
	private void popupDetailAppScreen() {
		try {
			// 최초 생성 시, NULL로 지정하여 재사용 한다.
			if (popupWindowEnd != null) {
				popupWindowEnd.dismiss();
				popupWindowEnd = null;
			}

			int _POP_WIDTH = this.SCREEN_WIDTH - (this.SCREEN_WIDTH / 4);
			int _POP_HEIGHT = this.SCREEN_HEIGHT - (this.SCREEN_HEIGHT / 3);

			// Pop Upd의 layout 변경
			View layout = inflater.inflate(R.layout.popup_app_many_detail,(ViewGroup) findViewById(R.id.popDetail));
			popupWindowEnd = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);

			// Pop Up UI 정의
			TextView textViewAppName = (TextView) layout.findViewById(R.id.textViewAppName);
			textViewAppName.setText(popupDetailAppName);

			ImageView imgViewApp = (ImageView) layout.findViewById(R.id.imgSubApp);
			// getApplicationIcon throws if the package is not installed; the catch at the end then
			// shows a toast and the popup is never shown.
			imgViewApp.setBackgroundDrawable(getPackageManager().getApplicationIcon(popupDetailPkgName));

			Button textViewtDetail = (Button) layout.findViewById(R.id.textViewtDetail);
			Button textViewDisplay = (Button) layout.findViewById(R.id.textViewDisplay);
			Button textViewPlayGoogle = (Button) layout.findViewById(R.id.textViewPlayGoogle);
			Button textViewWhiteList = (Button) layout.findViewById(R.id.textViewWhiteList);
			Button textViewDelete = (Button) layout.findViewById(R.id.textViewDelete);
			Button pop_btnClose = (Button) layout.findViewById(R.id.btnClose);

			// The whitelist button turns red when the preference stored under the package name
			// equals "WhiteList".
			if ("WhiteList".equals(StringUtil.getPreferences(mContext, popupDetailPkgName))) {
				textViewWhiteList.setTextColor(Color.RED);
			}

			// 이벤트 생성
			textViewtDetail.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// On failure the toast explains it; the popup closes either way.
						convertAppDetail(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(TaskIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			// 이벤트 생성
			textViewDisplay.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						convertAppScreen(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(TaskIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			// 이벤트 생성
			textViewPlayGoogle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Opens the store page of the tapped app, not this one.
						Uri marketUri = Uri.parse("market://details?id="+ popupDetailPkgName);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
						startActivity(marketIntent);

					} catch (Exception e) {
						Toast.makeText(TaskIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			// 이벤트 생성
			textViewWhiteList.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Toggles the mark: an existing value is deleted, otherwise it is saved; the
					// popup closes, so the new colour shows when it is opened again.
					if ("WhiteList".equals(StringUtil.getPreferences(mContext, popupDetailPkgName))) {
						StringUtil.deletePreferences(mContext, popupDetailPkgName);
					} else {
						StringUtil.savePreferences(mContext, popupDetailPkgName, "WhiteList");
					}
					popupWindowEnd.dismiss();
				}
			});

			// 이벤트 생성
			textViewDelete.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						Uri packageURI = Uri.parse("package:"+popupDetailPkgName);
						// ACTION_DELETE with a package: URI asks the system uninstaller to remove
						// the app; the user still confirms it there.
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(uninstallIntent);
					} catch (Exception e) {
						Toast.makeText(TaskIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			// 이벤트 생성
			pop_btnClose.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupWindowEnd.dismiss();
				}
			});

			popupWindowEnd.update();
			// Placed at the bottom, with no horizontal offset, raised by a quarter of the popup
			// height, for example 320 px when the height is 1280.
			popupWindowEnd.showAtLocation(layout, Gravity.BOTTOM, (_POP_WIDTH * 0), (_POP_HEIGHT / 4));

		} catch (Exception e) {
			Toast.makeText(this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
    
    /**
     * getLaunchIntentForPackage returns null for a package with no launchable activity; the
     * caller's catch shows a toast on any exception.
     */
    private void convertAppScreen(String pkgName) throws Exception{
		intentSetting = this.getPackageManager().getLaunchIntentForPackage(pkgName);
		startActivity(intentSetting);
	}
	
	/**
	 * From API 9 the public app-details settings action with a package: URI is used; older systems
	 * get an explicit settings component with the package name under two extra keys.
	 */
	private void convertAppDetail(String pkgName) throws Exception{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		    intentSetting = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:"+pkgName));
			startActivity(intentSetting);
	    } else {
			intentSetting = new Intent(Intent.ACTION_VIEW);
			intentSetting.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intentSetting.putExtra("com.android.settings.ApplicationPkgName", pkgName);        
			intentSetting.putExtra("pkg", pkgName);
			startActivity(intentSetting);
		}
	}
    
	@Override
    protected void onStart() {
        super.onStart();
    }
    
	@Override
    protected void onStop() {
    	super.onStop();
    }

	@Override
	public void onBackPressed() {
		if(popupWindowEnd != null && popupWindowEnd.isShowing()) {
			popupWindowEnd.dismiss();
			popupWindowEnd = null;
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		try{
			dlg = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon_sort)
			.setTitle("Sort")
			.setSingleChoiceItems(taskItems, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Sorts the shared copy in place, then binds it through a new adapter and
					// updates the count.
					if(which == 0){
						// Size 비교로 DESC
						Collections.sort(sortArrayData, StringUtil.myComparatorPssDesc);
					} else if(which == 1){
						// Name 비교로 DESC
						Collections.sort(sortArrayData, StringUtil.myComparatorNameAsc);
					} else {
						// ACTIVE 비교로 DESC
						Collections.sort(sortArrayData, StringUtil.myComparatorStausDesc);
					}
					
					textViewTaskAppCount.setText(getResources().getString(R.string.task_processing_program) + " : "+ sortArrayData.size()+" App") ;
					
		            memoryTaskKillerAdapter = new MemoryTaskKillerCustomAdapter(getApplicationContext(),R.layout.memory_task_killer, sortArrayData);
		            
		            listView.setOnItemClickListener(TaskIntent.this);
		            listView.setAdapter(memoryTaskKillerAdapter);
		            
		            listViewAnimation();
		            
		            // 당처 리스트에서 Check된 항목 취소
		            btnTaskCheckAll(false);
		            checkBoxAll.setChecked(false);
		            taskSelectedRecount();
					
					dialog.dismiss();
				}
			}).create();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dlg;
	}
	
	/**
	 * Sets every row's flag, then notifyDataSetChanged redraws the visible check boxes.
	 */
	private void btnTaskCheckAll(boolean flag){
		memoryTaskKillerAdapter.setAllChecked(flag);
		memoryTaskKillerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * onPreExecute shows the spinner on the UI thread, doInBackground loads HpMemoryInfo's static
	 * data off it, and onPostExecute closes the spinner and rebuilds the list on the UI thread.
	 */
	class TaskRefrshThread extends AsyncTask<Void, Void, ArrayList<SysListVO>> {
		
		ArrayList<SysListVO> listVo;
		
        @Override
        public void onPreExecute() {
			dialogStart();
        }
        
        @Override
        protected ArrayList<SysListVO> doInBackground(Void... arg0) {
        	
        	try {
	        	if("TabTaskKiller".equals(excuteFlag)){
	        		// A reload happens only if any of the four cached collections is null or
	        		// empty, so data loaded elsewhere is reused.
	        		if(HpMemoryInfo.pidPssMap == null || HpMemoryInfo.pidPssMap.size() == 0 
	        		|| HpMemoryInfo.packs == null || HpMemoryInfo.packs.size() == 0 
	        		|| HpMemoryInfo.appProcessInfo == null || HpMemoryInfo.appProcessInfo.size() == 0 
	        		|| HpMemoryInfo.pidMap == null || HpMemoryInfo.pidMap.size() == 0 ) {
	        			HpMemoryInfo.initInstance(mContext);
	        		}
	        	} else if("TabTaskKillerRefresh".equals(excuteFlag)){
	        		// A refresh reloads every time, so killed apps drop out of the list.
	        		HpMemoryInfo.initInstance(mContext);
	        	}
        	} catch (Exception e) {
        		e.printStackTrace();
			}
        	
        	
            return listVo;
        }
        @Override
        public void onPostExecute(ArrayList<SysListVO> resultVoList) {
        	try {
				// The spinner closes before the rebuild, so it does not stay up if building the
				// list throws.
				dialogEnd();
				taskUserDisplay();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedid) {
		try {
			taskUserDisplay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Builds one meta-info map for an Android phone with the install and execute URLs, then sends
     * the message through KakaoLink only when isAvailableIntent reports that the target can be
     * opened; otherwise nothing happens.
     */
    private void sendKakao(){
    	try{
	    	ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
	    	Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
	    	metaInfoAndroid.put("os", "android");
	    	metaInfoAndroid.put("devicetype", "phone");
	    	metaInfoAndroid.put("installurl", _LINK_MARKET);
	    	metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
	    	metaInfoArray.add(metaInfoAndroid);

	    	KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
	    	// 카카오톡설치여부확인
	    	if (kakaoLink.isAvailableIntent()) {
	    		String msg = getResources().getString(R.string.app_optionmenu_contents);
	    		// The message carries the store URL, the content string, this package's name and
	    		// installed version name, and the title string, encoded as UTF-8.
	    		kakaoLink.openKakaoAppLink(TaskIntent.this,_LINK_URL,msg, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName,getResources().getString(R.string.app_optionmenu_title),"UTF-8", metaInfoArray);
	    	}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
}
