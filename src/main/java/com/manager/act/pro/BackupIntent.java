/*
 * Lists installed apps in a checkable list and copies the package files of the checked ones into a
 * backup folder on external storage. onCreate reads the screen size, binds the buttons and starts
 * TaskRefrshThread, whose onPostExecute builds the list, the sorted copy behind the adapter and
 * the count and size labels. The static adapter, buttons and context are shared with the static
 * button-label helper and both background tasks, so list actions work only after a refresh has set
 * the adapter. Tapping a row opens a detail popup with launch, settings, store, whitelist and
 * uninstall actions, and the sort dialog re-sorts the copy and rebuilds the adapter.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.FileUtil;
import com.manager.act.pro.util.HpInfo;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.MemoryBackupCustomAdapter;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * Serves as the click listener for the four toolbar buttons and the item listener for list rows,
 * so one onClick switches on the view id.
 */
public class BackupIntent extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/** Button **/
	public static Button btnBackup;
	/**
	 * These buttons, like btnBackup above, are static so cacheBtnKillFileRecount can reach them
	 * without an instance; they hold the views of the last created activity.
	 */
	public static Button btnBackupSort;
	public static Button btnBackupRefresh;
	public static Button btnBackupListGo;
	
	/** Global Variable **/
	private final String _LINK_MARKET  		 		= "market://details?id=com.manager.act.pro";
	private final String _LINK_URL					= "https://play.google.com/store/apps/details?id=com.manager.act.pro";
	/**
	 * Item ids start one above Menu.FIRST, so the four items take FIRST+1 to FIRST+4, and
	 * onOptionsItemSelected matches on them.
	 */
	public final static int OPTION_MENU_01	 	 	= Menu.FIRST+1;
	public final static int OPTION_MENU_02   	 	= Menu.FIRST+2;
	public final static int OPTION_MENU_03		 	= Menu.FIRST+3;
	public final static int OPTION_MENU_04			= Menu.FIRST+4;
	
	private ListView listView;
	/**
	 * Assigned only by the refresh task's onPostExecute and by the sort dialog; goBackup,
	 * onItemClick, BackupThread and cacheBtnKillFileRecount read rows and checked positions from
	 * it.
	 */
	public  static MemoryBackupCustomAdapter mMemoryBackupCustomAdapter;
	/**
	 * Unsorted list from the last refresh; its size and summed getExtCache values feed the two
	 * labels.
	 */
	private ArrayList<SysListVO> arrTaskList;
	/**
	 * Copy of arrTaskList that the adapter shows and the sort dialog reorders in place, so sorting
	 * leaves arrTaskList's order unchanged.
	 */
	private ArrayList<SysListVO> sortArrayData;
	
	private Dialog dlg;
	/**
	 * Spinner shown by dialogStart and closed by dialogEnd; each dialogStart call replaces it.
	 */
	private ProgressDialog mDialog;
	
	private TextView tvDownLoadAppCnt;
	private TextView tvDownLoadAppSize;
	
	/**
	 * These detail fields are copied from the last tapped row in onItemClick, and the popup
	 * listeners read them at click time.
	 */
	private String popupDetailPkgName;
	private String popupDetailAppName = "";
	private Drawable popupDetailAppImage = null;
	private LayoutInflater inflater;
	private PopupWindow popupWindowEnd;
	/**
	 * Filled in onCreate from HpInfo and used to size the detail popup; they stay 0 if that lookup
	 * throws.
	 */
	private int SCREEN_HEIGHT = 0;
	private int SCREEN_WIDTH = 0;
	
	/**
	 * Holds the last intent built by convertAppScreen or convertAppDetail.
	 */
	private Intent intentSetting;	
	
	/**
	 * Application context kept statically so the static helper and the tasks can use it.
	 */
	public  static Context mContext;
	
	/** Sort Items **/
	private String[] cashItems = {"Sort By Size ", "Sort By Name","Sort By Date"};
	/**
	 * Id passed to showDialog by the sort button; onCreateDialog builds the sort dialog for
	 * whatever id it gets.
	 */
	static final int ALERT_DIALOG_CASH = 1;
	static final int ALERT_DIALOG_TASK = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_intent);
		
		this.inflater = this.getLayoutInflater();
		// Stored before displayScreen runs, since the refresh task it starts reads mContext.
		BackupIntent.mContext = this.getApplicationContext();
		
		/** All Control ID---> **/			
		tvDownLoadAppCnt = (TextView)findViewById(R.id.tvDownLoadAppCnt);
		tvDownLoadAppSize = (TextView)findViewById(R.id.tvDownLoadAppSize);
		
		/** Screen Resolution * DPI **/
		HpInfo hInfo = new HpInfo(getApplicationContext());
		// Screen size, list loading and folder creation share one try, so an exception while
		// reading the size skips the other two.
		try{
			SCREEN_HEIGHT = hInfo.getSysScreenMaxHeigth();
			SCREEN_WIDTH = hInfo.getSysScreenMaxWidth();
			
			displayScreen();
			FileUtil.makeDirectory(Environment.getExternalStorageDirectory()+"/Optimizer/backup/");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	  * @Bind buttons and load the app list
	  */
	private void displayScreen(){
		try{
			listView = (ListView)findViewById(R.id.listViewSys);
			
			btnBackup = (Button)findViewById(R.id.btnBackup);
			btnBackup.setOnClickListener(this);
						
			btnBackupSort = (Button)findViewById(R.id.btnBackupSort);
			btnBackupSort.setOnClickListener(this);
			
			btnBackupRefresh = (Button)findViewById(R.id.btnBackupRefresh);
			btnBackupRefresh.setOnClickListener(this);
			
			btnBackupListGo = (Button)findViewById(R.id.btnBackupListGo);
			btnBackupListGo.setOnClickListener(this);
			
			// The list is filled asynchronously; until onPostExecute runs, the adapter is unset
			// and the item listener is not attached.
			new TaskRefrshThread().execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/*****************************************************
	  * @Options Menu
	  * @param menu
	  * @return
	  ******************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	   super.onCreateOptionsMenu(menu);
	   // Add(int groupId, int itemId, int order, int titleRes)
	   MenuItem mi = menu.add(Menu.NONE, OPTION_MENU_01, Menu.NONE, getResources().getString(R.string.option_menu_like));
	   mi.setIcon(R.drawable.icon_star);
	   mi.setAlphabeticShortcut('a');
	   
	   mi = menu.add(Menu.NONE, OPTION_MENU_02, Menu.NONE, getResources().getString(R.string.option_menu_setting));
	   mi.setIcon(R.drawable.icon_setting);
	   mi.setAlphabeticShortcut('b');   
	   
	   mi = menu.add(Menu.NONE, OPTION_MENU_03, Menu.NONE, getResources().getString(R.string.app_optionmenu_share));
	   mi.setIcon(R.drawable.icon_share);
	   mi.setAlphabeticShortcut('c');
	   
	   mi = menu.add(Menu.NONE, OPTION_MENU_04, Menu.NONE, getResources().getString(R.string.app_optionmenu_kakaoshare));
	   mi.setIcon(R.drawable.btn_kakao);
	   mi.setAlphabeticShortcut('d');
	   
	   return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Records whether one of the four ids was handled; other ids fall through to the
		// superclass in the return.
		boolean bRet = false;
		try{
			switch(item.getItemId()) {
			   case OPTION_MENU_01:
				   Uri linkUri = Uri.parse(_LINK_MARKET);
				   Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(linkUri);
				   startActivity(marketIntent); 
				   bRet=true;
				   break;
			   case OPTION_MENU_02:
				   startActivity(new Intent(this, SettingIntent.class));
				   overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
				   bRet=true;
				   break;	 
				   
			   case OPTION_MENU_03:
				   Intent sendIntent = new Intent(Intent.ACTION_SEND);
				   sendIntent.setType("text/plain");
				   sendIntent.addCategory(Intent.CATEGORY_DEFAULT); 
				   sendIntent.putExtra(Intent.EXTRA_SUBJECT, ""); 
				   sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title)); 
				   // The shared text is the contents string followed by a fixed short address on a
				   // new line.
				   sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents)+"\n "+"http://goo.gl/VqfIH"); 	
				   startActivity(sendIntent);
				   bRet=true;
				   break;
				   
			   case OPTION_MENU_04:
				   sendKakao();
				   bRet=true;
				   break;	
				   				   
			   default:
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return bRet ? true : super.onOptionsItemSelected(item);
	}
	
	/********************************************
	  * @Button Click ID
	  * @param view
	  ********************************************/
	public void onClick(View view) {
		try {
			// Exceptions thrown by the helpers are printed and the click has no other effect.
			switch (view.getId()) {
				case R.id.btnBackupRefresh:
					backupListRefresh();
				         break;
				         
				case R.id.btnBackup:
					goBackup();
			         break;	
			         
				case R.id.btnBackupSort:
					// showDialog calls onCreateDialog only the first time this id is shown and
					// reuses that dialog afterwards.
					showDialog(ALERT_DIALOG_CASH);         
					break;
					
				case R.id.btnBackupListGo:
					// overridePendingTransition applies the zoom pair to the activity just
					// started.
					startActivity(new Intent(mContext, BackupedListIntent.class));
					overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);          
					break;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/********************************************
	  * @Set Button text
	  * @return
	  ********************************************/
	public static void cacheBtnKillFileRecount(){
		// The label becomes the backup name plus the checked count, so 3 checked rows give the
		// name followed by (3). It reads the static button, context and adapter, so it needs
		// onCreate and a finished refresh first.
		BackupIntent.btnBackup.setText(BackupIntent.mContext.getString(R.string.backup_name) + " (" +BackupIntent.mMemoryBackupCustomAdapter.getChecked().size()+")");
	}
	
	/********************************************
	  * @refresh list
	  * @return
	  ********************************************/
	private void backupListRefresh() throws Exception{
		// Resets both labels and the button to their bare strings so old counts are not shown
		// while the task reloads.
		tvDownLoadAppCnt.setText(getString(R.string.backup_user_installed_app_cnt));
		tvDownLoadAppSize.setText(getString(R.string.backup_user_installed_app_size));		
		
		btnBackup.setText(getString(R.string.backup_name));
		new TaskRefrshThread().execute();
	}
	
	/********************************************
	  * @Go Backup
	  * @return
	  ********************************************/	
	private void goBackup() throws Exception{
		// With nothing checked only a toast appears; otherwise BackupThread copies the checked
		// apps.
		if (BackupIntent.mMemoryBackupCustomAdapter.getChecked().size() == 0){
			Toast.makeText(this, "Please Select CheckBox...", Toast.LENGTH_SHORT).show();
			
		}else{
			new BackupThread().execute();
		}
	}
		
	/**********************************************
	  * @listview click event
	  * @param v
	  **********************************************/
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try{
			// position indexes the adapter, which shows sortArrayData in its current order, not
			// arrTaskList.
			SysListVO data = mMemoryBackupCustomAdapter.getItem(position);
			popupDetailPkgName = data.getValue();
			popupDetailAppName = data.getName();
			popupDetailAppImage = data.getDrawable();
			
			popupDetailAppScreen();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/******************************************************
	  * @List item layout animation
	  * @return
	  ******************************************************/
	private void listViewAnimation() throws Exception{
		// true makes both animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);		
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(50);
	    set.addAnimation(animation);
	
		// Each row slides down from one of its own heights above its slot and ends in place.
		animation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF , 0.0f, Animation.RELATIVE_TO_SELF , 0.0f,
			Animation.RELATIVE_TO_SELF , -1.0f, Animation.RELATIVE_TO_SELF , 0.0f
		);
		animation.setDuration(150);
		set.addAnimation(animation);
	
		// The delay is a fraction of the set's 150 ms duration, so each row starts 75 ms after the
		// one before it: the third row starts at 150 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		listView.setLayoutAnimation(controller);
	}
	
	private void dialogStart(){
		try{
			this.mDialog = new ProgressDialog(this);
			// Not cancelable, so the spinner stays until the owning task's onPostExecute calls
			// dialogEnd.
			this.mDialog.setCancelable(false);
			this.mDialog.setMessage("Doing Extreme Calculations...");
			this.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	private void dialogEnd(){
		// Dismisses the most recently created spinner.
		this.mDialog.dismiss();
	}
	
	/*****************************************************************
	  * @Popup screen : App Detail
	  ******************************************************************/
	private void popupDetailAppScreen(){
		try{
			// An earlier popup is closed first so taps on several rows never stack popups.
			if(popupWindowEnd!=null){
				popupWindowEnd.dismiss();
				popupWindowEnd = null;
			}	
			
			// The popup takes three quarters of the width and two thirds of the height with
			// integer division: a 1080 by 1920 screen gives 810 by 1280.
			int _POP_WIDTH = SCREEN_WIDTH - SCREEN_WIDTH/4;
			int _POP_HEIGHT = SCREEN_HEIGHT - SCREEN_HEIGHT/3;
			
			View layout = inflater.inflate(R.layout.popup_app_many_detail, (ViewGroup)findViewById(R.id.popDetail));
			popupWindowEnd = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);
			
			TextView textViewAppName = (TextView)layout.findViewById(R.id.textViewAppName);
			textViewAppName.setText(popupDetailAppName);
			
			ImageView imgViewApp = (ImageView)layout.findViewById(R.id.imgSubApp);
			// getApplicationIcon throws for a package name that is not installed; the outer catch
			// then shows the toast and no popup opens.
			imgViewApp.setBackgroundDrawable(getPackageManager().getApplicationIcon(popupDetailPkgName));
			
			Button textViewtDetail = (Button)layout.findViewById(R.id.textViewtDetail);
			Button textViewDisplay = (Button)layout.findViewById(R.id.textViewDisplay);
			Button textViewPlayGoogle = (Button)layout.findViewById(R.id.textViewPlayGoogle);			
			Button textViewWhiteList = (Button)layout.findViewById(R.id.textViewWhiteList);
			Button textViewDelete = (Button)layout.findViewById(R.id.textViewDelete);
			Button pop_btnClose = (Button)layout.findViewById(R.id.btnClose);
			
			// A package counts as whitelisted when the preference stored under its name equals
			// WhiteList; such packages get a red button label.
			if(("WhiteList").equals(StringUtil.getPreferences(mContext, popupDetailPkgName))){
				textViewWhiteList.setTextColor(Color.RED);
			}
			
			textViewtDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Any exception from building or starting the settings intent becomes a
						// toast; the popup is closed either way.
						convertAppDetail(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(mContext,"This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});
			
			textViewDisplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Same handling as the detail button, but launches the app itself.
						convertAppScreen(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(mContext,"This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});	
			
			textViewPlayGoogle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Opens the store page for the tapped package; if nothing handles the
						// market scheme, startActivity throws and the toast is shown.
						Uri linkUri = Uri.parse("market://details?id="+popupDetailPkgName);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(linkUri);
						startActivity(marketIntent);
					} catch (Exception e) {
						Toast.makeText(mContext,"This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});
			
			textViewWhiteList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Toggles the flag: removes the preference when whitelisted, otherwise stores
					// WhiteList under the package name. The new state shows on the next popup,
					// since this one closes.
					if(("WhiteList").equals(StringUtil.getPreferences(mContext, popupDetailPkgName))){
						StringUtil.deletePreferences(mContext, popupDetailPkgName);
					}else{
						StringUtil.savePreferences(mContext, popupDetailPkgName, "WhiteList");
					}
					popupWindowEnd.dismiss();
				}
			});
			
			textViewDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {						
						/** Uninstall **/
			            Uri packageURI = Uri.parse("package:"+popupDetailPkgName);
			            // ACTION_DELETE with a package URI asks the system to show its uninstall
			            // prompt; the list is not reloaded here, so the row stays until the next
			            // refresh.
			            Intent uninstallIntent =new Intent(Intent.ACTION_DELETE, packageURI).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            startActivity(uninstallIntent);
			            
					} catch (Exception e) {
						Toast.makeText(mContext,"This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}		
					popupWindowEnd.dismiss();
				}
			});
			
			pop_btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindowEnd.dismiss();					
				}
			});
						
			popupWindowEnd.update();
			// Placed against the bottom with an x offset of 0 and a y offset of a quarter of the
			// popup height, 320 for a height of 1280.
			popupWindowEnd.showAtLocation(layout, Gravity.BOTTOM, _POP_WIDTH*0, _POP_HEIGHT/4);
		}catch(Exception e){
			Toast.makeText(mContext,"This app can not be confirmed.", Toast.LENGTH_SHORT).show();
			
			e.printStackTrace();
		}
	}
	
	/***********************************************
	  * @Convert Screen App - pop (Screen)
	  * @param pkgName
	  **********************************************/
	private void convertAppScreen(String pkgName) throws Exception{
		// getLaunchIntentForPackage returns null for a package without a launcher entry;
		// startActivity then throws and the popup listener shows its toast.
		intentSetting = this.getPackageManager().getLaunchIntentForPackage(pkgName);		
		this.startActivity(intentSetting);
	}
	
	/***********************************************
	  * @Convert Detail App - pop (Detail Info)
	  * @param pkgName
	  **********************************************/	
	private void convertAppDetail(String pkgName) throws Exception {
		/**
		 * API 9 and above use the settings action, older versions the settings class directly
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Uri packageURI = Uri.parse("package:"+pkgName);
            intentSetting = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            this.startActivity(intentSetting);
        } else {
        	// The package name is passed under both extra keys.
        	intentSetting = new Intent(Intent.ACTION_VIEW);
        	intentSetting.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
        	intentSetting.putExtra("com.android.settings.ApplicationPkgName", pkgName);
        	intentSetting.putExtra("pkg", pkgName);
        	this.startActivity(intentSetting);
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
	  


	public void onBackPressed() {
		// The first back press closes an open popup; only when none is showing does the activity
		// finish with its zoom transition.
		if(popupWindowEnd!=null && popupWindowEnd.isShowing()){
			popupWindowEnd.dismiss();
			popupWindowEnd = null;
		}else{
			super.onBackPressed();
			overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
		}		
	}
	
	/****************************************
	  * @Copy list for sorting
	  * @param sysListVO
	  ****************************************/
	private void sortCacheList(ArrayList<SysListVO> sysListVO) throws Exception{
		// Copies references only, so both lists share the same row objects; an empty input gives
		// an empty copy.
		this.sortArrayData = new ArrayList<SysListVO>();
		for(int i=0; i<sysListVO.size(); i++){
			this.sortArrayData.add(sysListVO.get(i));
		}
	}
	
	/****************************************
	  * @Dialog Event
	  * @param id
	  ****************************************/
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		try{
			// The choice index picks the comparator: 0 sorts by size descending, 1 by name
			// ascending, and any other index uses myComparatorWhiteListDesc.
			dlg = new AlertDialog.Builder(this)
			          .setIcon(R.drawable.icon_sort)
			          .setTitle("Sort")
			          .setSingleChoiceItems(cashItems, 0, new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog,int flag) {
			                	if(flag == 0){
			                		Collections.sort(sortArrayData, StringUtil.myComparatorCashDesc);
			                	}else if (flag == 1){
			                		Collections.sort(sortArrayData, StringUtil.myComparatorNameAsc);
			                	}else{
			                		Collections.sort(sortArrayData, StringUtil.myComparatorWhiteListDesc);
			                	}
			                	
			                	listView = (ListView)findViewById(R.id.listViewSys);
			                	listView.setOnItemClickListener(BackupIntent.this);
			            		listView.setAdapter(mMemoryBackupCustomAdapter);
			                	
			                	// After sorting, a new adapter over sortArrayData is set so the
			                	// rows show in the new order, and the button label below drops its
			                	// count.
			                	mMemoryBackupCustomAdapter = new MemoryBackupCustomAdapter(getApplicationContext(), R.layout.memory_backup_row, sortArrayData);
			            		listView.setAdapter(mMemoryBackupCustomAdapter);
								
			            		try{
			            			btnBackup.setText(getString(R.string.backup_name));
			            			listViewAnimation();
			            		}catch(Exception e){
			            			e.printStackTrace();
			            		}
			            		
			                    dialog.dismiss();
			                }
			           }).create();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return dlg;
	}
	
	/******************************
	  * @Dialog Simple Message
	  ******************************/
	private void DialogSimple(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// The message is the completion text followed by the backup folder path from getFilePath,
		// the same prefix BackupThread copies into.
		alt_bld.setMessage(getApplicationContext().getString(R.string.backup_after_message)+" "+StringUtil.getFilePath())
		       .setCancelable(true)
		       .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int id) {
		                	 try{		     		 		
		                		 dialog.cancel();
			     		 	}catch(Exception e){}
	                     }
	              });
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getApplicationContext().getString(R.string.backup_name));
		alert.setIcon(R.drawable.icon_backup);
		alert.show();
	}

	
	/******************************************
	  * @Send Message (kakao link)
	  ******************************************/
	private void sendKakao(){
		try{
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
					
			// Initial capacity is 1; the table grows to hold the four entries.
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", "market://details?id=com.manager.act.pro");
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
			metaInfoArray.add(metaInfoAndroid);
					
			final KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			// Nothing is sent when no app can handle the link intent.
			if (kakaoLink.isAvailableIntent()) {
				String msg = ""+getResources().getString(R.string.app_optionmenu_contents);
				// The version name is read from this app's own package info; getPackageInfo can
				// throw, which the catch below prints.
				kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getResources().getString(R.string.app_optionmenu_title), "UTF-8", metaInfoArray);		
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @user backup
	 */
	class BackupThread extends AsyncTask<Void, Void, ArrayList<SysListVO>>{
		/**
		 * Rows that failed, returned to onPostExecute; an empty list means every checked app was
		 * copied.
		 */
		ArrayList<SysListVO> listVo;
		
		public void onPreExecute(){
			// Runs on the UI thread, so the spinner is up before copying starts.
			dialogStart();
		}
		
		protected ArrayList<SysListVO> doInBackground(Void... params) {
			// Collects the apps whose copy failed; the loop goes on with the next one.
			listVo = new ArrayList<SysListVO>();
			try{				
				PackageManager pm = mContext.getPackageManager(); 
				// Checked positions are adapter indexes and are turned into rows with getItem.
				ArrayList<Integer> mArrayList = BackupIntent.mMemoryBackupCustomAdapter.getChecked();
				
				for (int position = 0; position < mArrayList.size(); position++) {
					SysListVO appVo = BackupIntent.mMemoryBackupCustomAdapter.getItem(mArrayList.get(position));					
					try{
						// A package that is no longer installed throws here; that row counts as
						// failed and the loop goes on.
						ApplicationInfo apl = pm.getApplicationInfo(appVo.getValue(), PackageManager.GET_ACTIVITIES);     
					    // The backup file is named after the package, since installed package files
					    // may all share one name (base.apk).
					    if(!FileUtil.fileCopy(apl.publicSourceDir, StringUtil.getFilePath()+apl.packageName+".apk")){
					    	// A false result from fileCopy marks the row as failed, the same as an
					    	// exception.
					    	listVo.add(appVo);
					    }
					}catch(Exception e){
						e.printStackTrace();
						listVo.add(appVo);
					}
			    }
				
			}catch(Exception e){
				// An exception outside the per-app try ends the loop; rows not yet reached are not
				// in the failed list.
				e.printStackTrace();
			}
			
			return listVo;
		}
		
		public void onPostExecute(ArrayList<SysListVO> resultVoList){			
			try{				   
				dialogEnd();
				// The completion dialog stands for a backup of every checked app; otherwise the
				// apps that were not copied are named.
				if(resultVoList.isEmpty()){
					DialogSimple();
				}else{
					String failed = "";
					for(SysListVO vo : resultVoList){
						// Names are joined with a comma and a space: failures Notes then Clock
						// give Notes, Clock.
						failed += ("".equals(failed) ? "" : ", ") + vo.getName();
					}
					Toast.makeText(mContext, "Backup failed : " + failed, Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @user download app list refrash
	 */
	class TaskRefrshThread extends AsyncTask<Void, Void, ArrayList<SysListVO>>{
		/**
		 * This task never assigns it; onPostExecute ignores its argument and loads the list
		 * itself.
		 */
		ArrayList<SysListVO> listVo;
		
		public void onPreExecute(){
			dialogStart();
		}
		
		protected ArrayList<SysListVO> doInBackground(Void... params) {
			try{
				// Refresh exceptions are ignored, so the list still loads after a failed refresh.
				HpMemoryInfo.refreshPackageManager(mContext);
			}catch(Exception e){
				
			}
			
			return listVo;
		}
		
		public void onPostExecute(ArrayList<SysListVO> resultVoList){			
			try{
				dialogEnd();
				
				// Loaded on the UI thread after the spinner closes.
				arrTaskList = HpMemoryInfo.getAppInfoInBackup(mContext);
				sortCacheList(arrTaskList);
			    // The default order is by size descending, matching the first sort choice.
			    Collections.sort(sortArrayData, StringUtil.myComparatorCashDesc);
			    
			    mMemoryBackupCustomAdapter = new MemoryBackupCustomAdapter(getApplicationContext(), R.layout.memory_backup_row, sortArrayData);
				
			    // The item listener is attached here, once rows exist.
			    listView.setOnItemClickListener(BackupIntent.this);
			    listView.setAdapter(mMemoryBackupCustomAdapter);
				   
			    // Sum of getExtCache over every row: rows of 2000, 3000 and 5000 give 10000, which
			    // getByteToGigaFormatSize formats for the size label.
			    long allCash = 0;
			    tvDownLoadAppCnt.setText(getString(R.string.backup_user_installed_app_cnt)+" : "+arrTaskList.size());
				for(int i=0; i<arrTaskList.size(); i++){
					allCash = allCash+arrTaskList.get(i).getExtCache();
				}
				tvDownLoadAppSize.setText(getString(R.string.backup_user_installed_app_size)+" : "+StringUtil.getByteToGigaFormatSize(allCash));
				
				// Set after the adapter so the rows just bound play the slide-in.
				listViewAnimation();
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
