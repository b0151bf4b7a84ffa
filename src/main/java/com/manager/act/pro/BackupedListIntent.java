/*
 * Scans the SD card root on a background AsyncTask for .apk files, reads each archive's package
 * info, and lists them with icon, size, date, version and whether that package is installed. The
 * flow runs from onCreate through displayScreen to BackupListThread, whose onPostExecute copies
 * the results into sortArrayData, sorts them, and builds the adapter held in a static field. The
 * sort dialog re-sorts that same list and rebuilds the adapter. Deleting works from the adapter's
 * checked positions and ends in a rescan. Tapping a row opens a detail dialog that can hand the
 * archive to the package installer.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.FileUtil;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.AppListVO;
import com.manager.act.pro.vo.MemoryBackupListCustomAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class BackupedListIntent extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Application context kept statically so cacheBtnKillFileRecount can build its label without
	 * an instance; it is only usable after onCreate has run.
	 */
	public static Context mContext;
	private ListView listView;
	/**
	 * Replaced on every scan and every sort, so positions from getChecked and onItemClick always
	 * refer to the order of the current adapter.
	 */
	public static MemoryBackupListCustomAdapter mMemoryBackupListCustomAdapter;
	/**
	 * Working copy of the scan results that the sort dialog reorders in place; it stays null until
	 * the first scan's onPostExecute assigns it.
	 */
	private ArrayList<AppListVO> sortArrayData;
	private ProgressDialog mDialog;
	private Dialog dlg;
	private TextView tvDownLoadAppCnt;
	private TextView tvDownLoadAppSize;
	/**
	 * Written by onItemClick and read later by runAppFromApkFileOnSdCard when Yes is pressed, so
	 * it always holds the path of the last row tapped.
	 */
	private String popupDetailPath;
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";
	public static Button btnBackupRefresh;
	public static Button btnBackupSort;
	public static Button btnDelete;
	/**
	 * Menu.FIRST is 1, so these ids are 2 through 5; onOptionsItemSelected switches on them.
	 */
	public static final int OPTION_MENU_01 = Menu.FIRST+1;
	public static final int OPTION_MENU_02 = Menu.FIRST+2;
	public static final int OPTION_MENU_03 = Menu.FIRST+3;
	public static final int OPTION_MENU_04 = Menu.FIRST+4;
	/**
	 * Ids for the Activity's managed dialogs; onCreateDialog builds the sort dialog whatever id it
	 * is given.
	 */
	static final int ALERT_DIALOG_CASH = 1;
	static final int ALERT_DIALOG_TASK = 2;
	/**
	 * Index order matters: onCreateDialog maps 0 to installed, 1 to size, 2 to name and 3 to date.
	 */
	private String[] cashItems = new String[] {"Sort By Installed","Sort By Size ", "Sort By Name", "Sort By Date"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_list_intent);
		mContext = getApplicationContext();
		displayScreen();
	}
	private void  displayScreen(){
		try {
			listView = (ListView) findViewById(R.id.listViewSys);
			btnDelete = (Button)findViewById(R.id.btnDelete);
			btnDelete.setOnClickListener(this);
			btnBackupSort = (Button)findViewById(R.id.btnBackupSort);
			btnBackupSort.setOnClickListener(this);
			btnBackupRefresh = (Button)findViewById(R.id.btnBackupRefresh);
			btnBackupRefresh.setOnClickListener(this);
			tvDownLoadAppCnt = (TextView) findViewById(R.id.tvDownLoadAppCnt); 
			tvDownLoadAppSize = (TextView) findViewById(R.id.tvDownLoadAppSize); 
			// The scan runs off the UI thread; views bound above are filled in only when
			// onPostExecute runs.
			new BackupListThread().execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item0 = menu.add(0, OPTION_MENU_01, Menu.NONE, getResources().getString(R.string.option_menu_like));
		item0.setIcon(R.drawable.icon_star);
		item0.setAlphabeticShortcut('a');

		MenuItem item1 = menu.add(0, OPTION_MENU_02, Menu.NONE, getResources().getString(R.string.option_menu_setting));
		item1.setIcon(R.drawable.icon_setting);
		item1.setAlphabeticShortcut('b');
		
		MenuItem item2 = menu.add(0, OPTION_MENU_03, Menu.NONE, getResources().getString(R.string.app_optionmenu_share));
		item2.setIcon(R.drawable.icon_share);
		item2.setAlphabeticShortcut('c');
		
		MenuItem item4 = menu.add(0, OPTION_MENU_04, Menu.NONE, getResources().getString(R.string.app_optionmenu_kakaoshare));
		item4.setIcon(R.drawable.btn_kakao);
		item4.setAlphabeticShortcut('d');
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Each handled id returns true; any other id falls through to the superclass.
			switch (item.getItemId()) {
			case OPTION_MENU_01:
				Uri marketUri = Uri.parse( _LINK_MARKET );
				Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
				startActivity(marketIntent);
				return true;
			case OPTION_MENU_02:
				startActivity(new Intent(this, SettingIntent.class));
				overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
				return true;
			case OPTION_MENU_03:
				Intent msg = new Intent(Intent.ACTION_SEND);
				msg.setType("text/plain");
				msg.addCategory(Intent.CATEGORY_DEFAULT);
				msg.putExtra(Intent.EXTRA_SUBJECT, "");
				String shareSub = getResources().getString(R.string.app_optionmenu_title);
				msg.putExtra(Intent.EXTRA_TITLE, shareSub);
				String mailContent = getResources().getString(R.string.app_optionmenu_contents);
				mailContent += "\n http://goo.gl/VqfIH";
				String shareBody =mailContent;
				msg.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(msg);
				return true;
			case OPTION_MENU_04:
				sendKakao();
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onClick(View v) {
		try{
			switch (v.getId()){
			case R.id.btnBackupSort:
				showDialog(ALERT_DIALOG_CASH);
				break;
			case R.id.btnBackupRefresh:
				backupListRefresh();
				break;
			case R.id.btnDelete:
				goApkDelete();
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}//end onClick
	// regionCacheListView Methods


	public static void cacheBtnKillFileRecount(){
		// For example, with three positions checked the label reads like the delete text followed
		// by " (3)". It needs both mContext and the adapter to be set, so it only works after the
		// first scan finishes.
		btnDelete.setText(mContext.getString(R.string.backup_delete_apk)+" ("+mMemoryBackupListCustomAdapter.getChecked().size()+")");
	}
	private void backupListRefresh() throws Exception {
		// Labels go back to their bare texts while the rescan runs; onPostExecute appends the new
		// count and size.
		tvDownLoadAppCnt.setText(getString(R.string.backup_user_installed_apk_cnt));
		tvDownLoadAppSize.setText(getString(R.string.backup_user_installed_app_size));
		btnDelete.setText(getString(R.string.backup_delete_apk));
		new BackupListThread().execute();
		
	}
	
	private void goApkDelete(){
		try{
			// Positions are read from the current adapter before anything changes it, because the
			// refresh that follows replaces the adapter.
			ArrayList<Integer> mArrayList = mMemoryBackupListCustomAdapter.getChecked();
            if( mMemoryBackupListCustomAdapter.getChecked().size() != 0 ){
            	
            	for( int i = 0; i < mArrayList.size(); i++ ){
		    		AppListVO appVo = mMemoryBackupListCustomAdapter.getItem(mArrayList.get(i));
		    		// Files are deleted before the dialog appears; the dialog only reports this
		    		// and triggers the rescan.
		    		FileUtil.fileDelete(appVo.getPath());
		    	}//end for
            	deleteApk();
                    
            }else{
                Toast.makeText(this, "Please Select CheckBox...", Toast.LENGTH_SHORT).show();
            }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// installed or not
	private String appInstalledOrNot(String uri) {
	    PackageManager packageManager = getPackageManager();
	    String app_installed = "N";
	    try {
	        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = "Y";
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = "N";
	    }
	    return app_installed;
	}
	
	private void deleteApk(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getApplicationContext().getString(
				R.string.backup_delete_apk_after_message)).setCancelable(true)
				.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Confirm rescans so deleted archives drop out of the list; because
							// the dialog is cancelable, dismissing it another way skips the
							// rescan.
							backupListRefresh();
						dialog.cancel();
						} catch (Exception e) {
						}
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(getApplicationContext().getString(R.string.backup_delete_apk));
		alert.setIcon(R.drawable.ic_delete_pressed);
		alert.show();
	
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// The position counts in the adapter's current sort order, not in scan order.
			AppListVO data = mMemoryBackupListCustomAdapter.getItem(position);
			popupDetailPath = data.getPath();
			// The dialog is built first and the inflated detail layout is attached with setView
			// just before it is shown.
			AlertDialog alert = DialogSimple();
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_detail_app, (ViewGroup) findViewById(R.id.popup_backup_root));
			
			TextView content_Name = (TextView)layout.findViewById(R.id.content_name);
			content_Name.setText(data.getName());
			
			TextView content_VerSionName = (TextView)layout.findViewById(R.id.content_versionname);
			content_VerSionName.setText(data.getVerSionName());
			
			TextView content_Size = (TextView)layout.findViewById(R.id.content_size);
			content_Size.setText(StringUtil.getByteToGigaFormatSize(data.getSize()));
			
			TextView content_FileName = (TextView)layout.findViewById(R.id.content_filename);
			// Splits the path at the last slash: "/sdcard/backup/app.apk" gives the file name
			// "app.apk" here and the folder "/sdcard/backup" below.
			content_FileName.setText(data.getPath().substring(data.getPath().lastIndexOf("/")+1));
			
			
			TextView content_Path = (TextView)layout.findViewById(R.id.content_path);
			content_Path.setText(data.getPath().substring(0,data.getPath().lastIndexOf("/")));
			
			alert.setTitle(data.getName());
			// Use the APK's icon for the detail dialog
			alert.setIcon(data.getDraIcon());
			alert.setView(layout);
			alert.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private AlertDialog DialogSimple(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(getApplicationContext().getString(
				R.string.backup_install_apk_question)).setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							Toast.makeText(BackupedListIntent.this, getString(R.string.app_please_waits), Toast.LENGTH_SHORT).show();
							runAppFromApkFileOnSdCard();
						} catch (Exception e) {
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		return alert;

	}
	
	protected void runAppFromApkFileOnSdCard() {
	    PackageManager pm = getPackageManager();

	    String fullPath = popupDetailPath;
	    // Reads the package name from the archive itself; getLaunchIntentForPackage then returns
	    // null when no installed package of that name offers a launch activity.
	    PackageInfo packageInfo = pm.getPackageArchiveInfo(fullPath, 0);
	    Intent intent = pm.getLaunchIntentForPackage(packageInfo.packageName);

	    if (intent == null) {
	        // not installed yet: hand the APK to the package installer
	        File file = new File(fullPath);
	        Intent viewIntent = new Intent();
	        viewIntent.setAction(android.content.Intent.ACTION_VIEW);
	        // The APK MIME type lets the system package installer take the file.
	        viewIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	        startActivity(viewIntent);
	    } else {
	    	Toast.makeText(this, "App is already installed.", Toast.LENGTH_SHORT).show();
	    }
	    
	}
	
	private void listViewAnimation() throws Exception{
		// Each row fades in over 50 ms while sliding down from one row height above over 150 ms;
		// the 0.5 delay starts each row half an animation length after the one before.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		listView.setLayoutAnimation(controller);
	}
	private void dialogStart() {
		try {
			mDialog = new ProgressDialog(this);
			// Not cancelable, so the list can't be used during the scan; dialogEnd in
			// onPostExecute dismisses it.
			mDialog.setCancelable(false);
			mDialog.setMessage("Doing Extreme Calculations...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void dialogEnd() {
		mDialog.dismiss();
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
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
    }
	// endregion

	// regionThread
	class BackupListThread extends AsyncTask<Void, Void, ArrayList<AppListVO> > {
		/**
		 * Each execute uses a new task, so this list starts empty on every scan.
		 */
		ArrayList<AppListVO> listVo = new ArrayList<AppListVO>();
		public void onPreExecute() {
			dialogStart();
		}
		
		@Override
		protected ArrayList<AppListVO>  doInBackground(Void... params) {

		    try {
		    	
		    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    	PackageManager pm = getPackageManager();
		    	// Walks the whole SD card root with no depth limit.
		    	File[] allMatchingFiles = FindFiles();
			    for (File f : allMatchingFiles) {
			      // One archive that fails to read is left out, and the scan goes on with the next.
			      try {
				        String APKFilePath = f.getAbsolutePath();
				        PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath,
				                 0);
				        if (pi != null) {
				            ApplicationInfo appInfo = pi.applicationInfo;
				            // Pointing both source dirs at the archive lets loadIcon and loadLabel
				            // read resources from an APK that is not installed.
				            appInfo.sourceDir = APKFilePath;
			                appInfo.publicSourceDir = APKFilePath;
				            Drawable APKicon = appInfo.loadIcon(pm);
				            String AppName = appInfo.loadLabel(pm).toString();
				            // The date is the file's last-modified time in yyyy-MM-dd form, not
				            // the package's own install time.
				            String updateTime = dateFormat.format(new Date(f.lastModified()));  
				            // Passes the archive path, icon, byte length, date, version name,
				            // version code as text, package name and the "Y"/"N" flag from
				            // appInstalledOrNot.
				            listVo.add(new AppListVO("",AppName, 
				            		APKFilePath, 
				            		APKicon, 
				            		f.length(), 
				            		updateTime,
				            		"",
				            		pi.versionName,
				            		String.valueOf(pi.versionCode),
				            		pi.packageName,
				            		appInstalledOrNot(pi.packageName) ));
			            
						}
			      } catch (Exception e) {
			        e.printStackTrace();
			      }
			    }
		    }catch(Exception e){
		    	e.printStackTrace();
		    }	
			// Whatever was collected is returned, even if the outer try stopped part way.
			return listVo;
		}
		public void onPostExecute(ArrayList<AppListVO>  resultVoList) {
			try{
				dialogEnd();
				// The default sort uses the installed comparator, matching item 0, which the sort
				// dialog checks initially.
				sortCacheList(resultVoList);
				Collections.sort(sortArrayData, StringUtil.myComparatorBackListInstalledDesc);
				mMemoryBackupListCustomAdapter = new MemoryBackupListCustomAdapter(getApplicationContext(), R.layout.memory_backup_list_row, sortArrayData);
				listView.setOnItemClickListener(BackupedListIntent.this);
				listView.setAdapter(mMemoryBackupListCustomAdapter);
				tvDownLoadAppCnt.setText(getString(R.string.backup_user_installed_apk_cnt) +" : "+ resultVoList.size());
				long totalSize = 0;
				// Sums raw file lengths; for example, archives of 10, 20 and 30 MB give 60 MB
				// before formatting.
				for(int i =0;resultVoList.size()>i;i++){
					totalSize += resultVoList.get(i).getSize();
				}
				tvDownLoadAppSize.setText(getString(R.string.backup_user_installed_app_size) +" : "+  StringUtil.getByteToGigaFormatSize(totalSize));
				listViewAnimation();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}// end ListThread
	// regionSort Methods
	private void sortCacheList(ArrayList<AppListVO> appList) throws Exception {
		// Copies entry by entry, so later sorts reorder sortArrayData without touching the task's
		// result list.
		sortArrayData = new ArrayList<AppListVO>();
		for (int i = 0; i < appList.size(); i++) {
			sortArrayData.add(appList.get(i));
		}
	}//spread appListVO data input Array
	// endregion

  @Override
  protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and reused by showDialog, so after the first
		// pick the radio button shows the last choice instead of item 0.
		super.onCreateDialog(id);
		try {
				dlg = new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon_sort)
						.setTitle("Sort")
						.setSingleChoiceItems(cashItems, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int position) {
										// Position 1 sorts by size, 2 by name, 3 by date; 0 or any
										// other value falls back to the installed order.
										if (position == 1) {
											Collections.sort(sortArrayData , StringUtil.myComparatorBackListSizeDesc);
										} else if (position == 2) {
											Collections.sort(sortArrayData , StringUtil.myComparatorBackListNameAsc);
										} else if (position == 3) {
											Collections.sort(sortArrayData , StringUtil.myComparatorBackListDateDesc);
										}else {
											Collections.sort(sortArrayData , StringUtil.myComparatorBackListInstalledDesc);
										}
										listView = (ListView) findViewById(R.id.listViewSys);
										listView.setOnItemClickListener(BackupedListIntent.this);
										listView.setAdapter(mMemoryBackupListCustomAdapter);
										// A fresh adapter is built over the re-sorted list and set
										// on the view, so positions read afterwards match the new
										// order.
										mMemoryBackupListCustomAdapter = new MemoryBackupListCustomAdapter(getApplicationContext(),R.layout.memory_backup_list_row,sortArrayData);
										listView.setAdapter(mMemoryBackupListCustomAdapter);
										try {
											// The count is dropped from the delete label since the
											// list has just been rebuilt.
											btnDelete.setText(getString(R.string.backup_delete_apk));
											listViewAnimation();
										} catch (Exception e) {
											e.printStackTrace();
										}
										dialog.dismiss();
									}
								}).create();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dlg;
  }
  
	private void sendKakao(){
		try{
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
	
			// Initial capacity is only a hint; the table grows as the four keys go in.
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
			metaInfoArray.add(metaInfoAndroid);
	
	
			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			// When isAvailableIntent is false nothing is shown and the menu item does nothing.
			if(kakaoLink.isAvailableIntent()){
				String msg = getResources().getString(R.string.app_optionmenu_contents) ;
				kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, 
						getResources().getString(R.string.app_optionmenu_title), "UTF-8", metaInfoArray);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Helpers for gzip-compressed serialized string lists and for collecting files by name filter
	 * under a directory tree.
	 */
	public class FileUtils {
	    public FileUtils() {

	    }

	    /**
	     * The list is written through ObjectOutputStream over GZIP; closing the outer stream
	     * closes the gzip and file streams under it.
	     */
	    public void saveArray(String filename, List<String> output_field){
	        try{
	            FileOutputStream fos = new FileOutputStream(filename);
	            GZIPOutputStream gzos = new GZIPOutputStream(fos);

	            ObjectOutputStream out = new ObjectOutputStream(gzos);

	            out.writeObject(output_field);

	            out.flush();
	            out.close();
	        }catch(IOException e){
	            e.getStackTrace();
	        }
	    }
	    /**
	     * Returns null when the file is missing or cannot be read or cast.
	     */
	    public List<String> loadArray(String filename){
	        List<String> input_field = null;
	        try{

	            FileInputStream fis =  new FileInputStream(filename);
	            GZIPInputStream gzis = new GZIPInputStream(fis);
	            ObjectInputStream in = new ObjectInputStream(gzis);

	            input_field = (List<String>) in.readObject();

	            in.close();

	        }catch(Exception e) {
	            e.getStackTrace();
	        }

	        return input_field;
	    }
	    public File[] listFilesAsArray(File directory, FilenameFilter[] filter, int recurse){
	    	Collection<File> files = listFiles(directory, filter, recurse);
	    	
	    	File[] arr = new File[files.size()];
	    	return files.toArray(arr);
	    }
	    /**
	     * An entry is added once for each filter that accepts it. A recurse of -1 or less descends
	     * into every entry without limit, since it becomes -2, -3 and so on; a positive value
	     * limits depth to that many directory levels, so 1 lists the directory and its direct
	     * subdirectories.
	     */
	    public Collection<File> listFiles(File directory, FilenameFilter[] filter, int recurse){
	    	// List of files / directories
	    	Vector<File> files = new Vector<File>();
	    	
	    	// Get files / directories in the directory
	    	File[] entries = directory.listFiles();
	    	
	    	// Go over entries
	        if(entries==null){return files;}
	    	for (File entry : entries){
	    		
	    		// If there is no filter or the filter accepts the 
	    		// file / directory, add it to the list
	    		for(FilenameFilter filefilter : filter){
		    		if ( filter == null || filefilter.accept(directory, entry.getName()) ){
		    			files.add(entry);
		    		}
	    		}
	    		
	    		// If the file is a directory and the recurse level 
	    		// is more than 0 (or no recursion), get the sub
	    		// dir / files too
	    		if (recurse <= -1 || (recurse > 0 && entry.isDirectory())){
	    			//Decrement recursion level by 1
	    			recurse--;
	    			// Decrementing before the call and restoring after keeps the same level for
	    			// the next sibling entry.
	    			files.addAll( listFiles(entry, filter, recurse) );
	    			//Increment recursion level by 1
	    			recurse++;
	    		}
	    	}	    	
	    	return files;
	    }
	}//end fileUtils class

	private File[] FindFiles() {
	    // Create a filename filter
	    String[] fileTypes = new String[] {"apk"};
	    // One filter per extension; with only "apk" this is a single filter, and endsWith is
	    // case-sensitive, so "app.APK" does not match.
	    FilenameFilter[] filter = new FilenameFilter[fileTypes.length];

	    int i = 0;
	    for (final String type : fileTypes) {
	        filter[i] = new FilenameFilter()
	        {
	            @Override
	            public boolean accept(final File dir, final String name)
	            {
	                return name.endsWith("." + type);
	            }
	        };
	        i++;
	    }

	    // Find every file recursively in sdcard's home folder
	    FileUtils fileUtils = new FileUtils();
	    // -1 means no depth limit, so every folder under the SD card root is searched.
	    return fileUtils.listFilesAsArray(new File( FileUtil.getSdcardRoot()), filter, -1);
	}

}
