/*
 * Lists the apps that hold cache on either external (outer) or internal (inner) storage, chosen by
 * a radio group, and lets the user sort the list, clear cache and act on a single app. onCreate
 * looks up the package size query by reflection, and displayScreen then wires the views. It either
 * shows a list kept from an earlier scan or starts CashTabList. That task scans installed packages
 * on a worker thread behind a spinner dialog, stores the result in a static field and passes it to
 * CashListDisplay. CashListDisplay copies the result into sortArrayData, sorts it by size and
 * installs a fresh adapter. The static lists and totals outlive the Activity, so reopening the
 * screen skips the scan until a refresh or a clear.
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
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.HpInfo;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.MemoryDownAppCacheExtendCustomAdapter;
import com.manager.act.pro.vo.SysListVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Description : 캐쉬 히스토리 페이지
 *
 */
public class CacheIntent extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

	//마켓 링크
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL      = "https://play.google.com/store/apps/details?id=com.manager.act.pro";

	//상수값들
	private int SCREEN_HEIGHT = 0;
	/**
	 * Both screen dimensions come from HpInfo in onCreate, and popupDetailAppScreen derives the
	 * popup's size from them.
	 */
	private int SCREEN_WIDTH = 0;

	//CashManager Size
	public static long totalCacheExtendSize = 0; //전체 캐쉬 크기
	/**
	 * Both totals are static and shared by every instance. A scan zeroes the selected type's total
	 * and adds each app's cache bytes to it, and the clear action zeroes it again.
	 */
	public static long totalCacheInnerSize = 0; 	//전체 캐쉬 크기

	//캐쉬 관련
	private PackageManager      pm;
	private ListView                    listView;
	/**
	 * Both adapters are of the same class, one per storage type. Each is replaced by a new
	 * instance whenever its list is shown or re-sorted, so a reference taken earlier points to a
	 * list that is no longer displayed.
	 */
	private MemoryDownAppCacheExtendCustomAdapter memoryDownAppCacheExtendCustomAdapter;
	private MemoryDownAppCacheExtendCustomAdapter memoryDownAppCacheInnerCustomAdapter;
	private TextView                    textViewAppCount;
	private TextView                    textViewInnerTitle;
	private TextView                    textViewInnerMemory;
	private TextView                    textViewAppCountTitle;
	private ProgressBar                 progBarInnerMemory;
	private Button                      btnCashRefresh;
	private Button                      cacheBtnKillFile;
	private Button                      btnCashSort;
	private RadioGroup 					radioCacheGroup;
	private RadioButton                 radioCacheInner;
	private RadioButton                 radioCacheOuter;
	/**
	 * dialogStart creates a new spinner dialog for each scan, and showProgress and dialogEnd
	 * always use the latest one.
	 */
	private ProgressDialog      mDialog = null;
	/**
	 * Index 0 sorts by cache size, descending, and index 1 by name, ascending. This matches the
	 * which argument handled in onCreateDialog.
	 */
	private String[] cashItems = {"Sort By Size ","Sort By Name " };
	/**
	 * Holds a working copy of the last displayed list. Sorting reorders this copy and leaves the
	 * static result lists in scan order. It stays null until the first display.
	 */
	private ArrayList<SysListVO> sortArrayData;
	/**
	 * Stays null when the reflective lookup in onCreate failed.
	 */
	private Method              getPackageSizeInfo = null;
	private Intent              intentSetting;
	private Context 			mContext;

	//카테고리 팝업 관련
	private LayoutInflater inflater;
	private PopupWindow popupWindowEnd;
	private Dialog dlg;
	/**
	 * Holds the details of the row tapped last. The popup's button listeners read these fields
	 * when they are clicked.
	 */
	private String popupDetailPkgName;
	private String popupDetailAppName = "";
	private Drawable popupDetailAppImage = null;
	/**
	 * Each list is null until the first scan of its type completes. While a list is non-null,
	 * opening the screen or switching to that type reuses it instead of scanning again.
	 */
	public static ArrayList<SysListVO>  cashExtendResultVoList = null; //외부 캐쉬 리스트
	public static ArrayList<SysListVO>  cashInnerResultVoList = null; //내부 캐쉬 리스트

	/**
	 * This is the dialog id passed to showDialog, and onCreateDialog builds the sort dialog
	 * whatever id it receives.
	 */
	static final int ALERT_DIALOG_CASH = 1;

	//OptionMenu
	public static final int OPTION_MENU_01 = 2;
	public static final int OPTION_MENU_02 = 3;
	public static final int OPTION_MENU_03 = 4;
	public static final int OPTION_MENU_04 = 5;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cache_intent);

		try{

			// The inflater, application context and package manager are stored before
			// displayScreen runs, because the popup, the whitelist preferences and the background
			// scan all depend on them.
			inflater = getLayoutInflater();
			mContext 		= getApplicationContext();
			pm = this.getPackageManager();

			//screen size
			HpInfo hInfo           = new HpInfo(getApplicationContext());
			SCREEN_HEIGHT = hInfo.getSysScreenMaxHeigth();
			SCREEN_WIDTH = hInfo.getSysScreenMaxWidth();

			// Looked up by reflection because the method is not part of the public PackageManager
			// API. If the lookup throws, the screen still runs; only the inner scan finds nothing.
			try{
				getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			}catch(Exception e){
				e.printStackTrace();
			}
			displayScreen();
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * displayScreen
	 */
	private void displayScreen(){

		try{

			//CacheCleaner
			textViewAppCountTitle = (TextView) this.findViewById(R.id.textViewAppCountTitle);
			textViewAppCount = (TextView) this.findViewById(R.id.textViewAppCount);
			textViewAppCount.setOnClickListener(this);

			cacheBtnKillFile             = (Button) this.findViewById(R.id.cacheBtnKillFile);
			cacheBtnKillFile.setOnClickListener(this);
			btnCashRefresh               = (Button) this.findViewById(R.id.btnCashRefresh);
			btnCashRefresh.setOnClickListener(this);

			radioCacheGroup = (RadioGroup) this.findViewById(R.id.radioCacheGroup);
			radioCacheGroup.setOnCheckedChangeListener(this);

			radioCacheInner = (RadioButton) this.findViewById(R.id.radioCacheInner);
			radioCacheOuter = (RadioButton) this.findViewById(R.id.radioCacheOuter);
			btnCashSort                  = (Button) this.findViewById(R.id.btnCashSort);
			btnCashSort.setOnClickListener(this);

			//화면 메모리 셋팅
			CacheCleanerMemoryDisplay();

			//라디오 버튼 셋팅, 외부 캐쉬 리스트 먼저 뿌려줌.
			if(radioCacheOuter.isChecked()){
				// A list left in the static field by an earlier scan is shown without scanning.
				// Otherwise a scan starts and its result arrives later through onPostExecute.
				if(cashExtendResultVoList != null) {
					CashListDisplay(cashExtendResultVoList);
				}else{
					new CashTabList().execute();
				}
			}else{
				if(cashInnerResultVoList != null) {
					CashListDisplay(cashInnerResultVoList);
				}else{
					new CashTabList().execute();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * CacheCleaner 하드웨어
	 */
	private void CacheCleanerMemoryDisplay(){

		// Installs an empty adapter for the selected storage type, so the list stays blank until a
		// result is displayed. Then it fills the title, the used / total text and the progress bar
		// for that storage.
		try{

			//메모리 ListView
			listView = (ListView) this.findViewById(R.id.listViewSys);

			//아답타 등록
			ArrayList<SysListVO> arrtemp = new ArrayList<SysListVO>();
			if(radioCacheOuter.isChecked()) {
				memoryDownAppCacheExtendCustomAdapter = new MemoryDownAppCacheExtendCustomAdapter(getApplicationContext(), R.layout.memory_cache_sdcard, arrtemp);
				listView.setAdapter(memoryDownAppCacheExtendCustomAdapter);
			}else{
				memoryDownAppCacheInnerCustomAdapter = new MemoryDownAppCacheExtendCustomAdapter(getApplicationContext(), R.layout.memory_cache_incard, arrtemp);
				listView.setAdapter(memoryDownAppCacheInnerCustomAdapter);
			}

			//Max값이 Int 값이라서 Mb로 넣어준다.
			HashMap<String,Long> hmMemory = StringUtil.getMemoryInfo();
			// Values are read from the map by fixed keys. The gettSize strings feed the progress
			// bar and the formatted strings feed the label.
			String totInterMemoSize = StringUtil.gettSize(hmMemory.get("Total_Internal_MemorySize")); //Total
			String ableInterMemoSize = StringUtil.gettSize(hmMemory.get("Available_Internal_MemorySize")); //Free
			String usedInterMemoSize = StringUtil.gettSize(hmMemory.get("Used_Internal_MemorySize")); //Used

			String totInterFormatMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Total_Internal_MemorySize")); //Total
			String ableInterFormatMemoSize = StringUtil.FormatSize(hmMemory.get("Available_Internal_MemorySize")); //Free
			String usedInterFormatMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Used_Internal_MemorySize")); //Used

			String totExterMemoSize = StringUtil.gettSize(hmMemory.get("Total_External_MemorySize")); //Total
			String ableExterMemorySize = StringUtil.gettSize(hmMemory.get("Available_External_MemorySize")); //Free
			String usedExterMemoSize = StringUtil.gettSize(hmMemory.get("Used_External_MemorySize")); //useed

			String totExterFormateMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Total_External_MemorySize")); //Total
			String ableExterFormateMemorySize = StringUtil.FormatSize(hmMemory.get("Available_External_MemorySize")); //Free
			String usedExterFormateMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Used_External_MemorySize")); //useed

			//라디오 체크여부 Display 값 변경(Outer)
			if(radioCacheOuter.isChecked()) {

				//메모리 Inner
				textViewInnerTitle  = (TextView) this.findViewById(R.id.textViewInnerTitle);
				textViewInnerTitle.setText( this.getResources().getString(R.string.cash_radio_outer) );
				textViewInnerMemory = (TextView) this.findViewById(R.id.textViewInnerMemory);
				textViewInnerMemory.setText( usedExterFormateMemoSize + " / " + totExterFormateMemoSize );
				progBarInnerMemory  = (ProgressBar) this.findViewById(R.id.progBarInnerMemory);
				// ProgressBar takes int values, so the size strings are parsed. A string that is
				// not an integer throws NumberFormatException, which the catch below logs, and the
				// bar keeps its earlier values.
				progBarInnerMemory.setMax( Integer.parseInt(totExterMemoSize) );
				progBarInnerMemory.setProgress(Integer.parseInt(usedExterMemoSize));

			//라디오 체크여부 Display 값 변경(Inner)
			}else{

				//메모리 Inner
				textViewInnerTitle  = (TextView) this.findViewById(R.id.textViewInnerTitle);
				textViewInnerTitle.setText( this.getResources().getString(R.string.cash_radio_inner) );
				textViewInnerMemory = (TextView) this.findViewById(R.id.textViewInnerMemory);
				textViewInnerMemory.setText( usedInterFormatMemoSize + " / " + totInterFormatMemoSize );
				progBarInnerMemory  = (ProgressBar) this.findViewById(R.id.progBarInnerMemory);
				progBarInnerMemory.setMax( Integer.parseInt(totInterMemoSize) );
				progBarInnerMemory.setProgress(Integer.parseInt(usedInterMemoSize));
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * cacheRefresh
	 */
	private void cacheRefresh() throws Exception{

		// Only the selected type's total is cleared, and the other type's total and cached list
		// are kept. The empty adapter from CacheCleanerMemoryDisplay stays on screen until the new
		// scan finishes.
		if(radioCacheOuter.isChecked()){
			totalCacheExtendSize = 0;
		}else{
			totalCacheInnerSize  = 0;
		}
		textViewAppCount.setTextColor(Color.BLACK);
		textViewAppCount.setText("0");
		textViewAppCountTitle.setText("Total Cache Size");
		CacheCleanerMemoryDisplay();

		// Each refresh starts a new task, and that type's static list is overwritten when the task
		// finishes.
		new CashTabList().execute();
	}

	/**
	 * CacheCleanerRadioChanged
	 */
	private void CacheCleanerRadioChanged() throws Exception{

		// Totals are not cleared here, unlike in cacheRefresh. A cached list is shown with the
		// total left over from its own scan, so each type keeps its own figure across switches.
		textViewAppCount.setText("0");
		textViewAppCountTitle.setText("Total Cache Size");

		//화면 메모리 셋팅
		CacheCleanerMemoryDisplay();

		//라디오 버튼 셋팅, 외부 캐쉬 리스트 먼저 뿌려줌.
		if(radioCacheOuter.isChecked()){
			if(cashExtendResultVoList != null) {
				CashListDisplay(cashExtendResultVoList);
			}else {
				CacheCleanerMemoryDisplay();
				new CashTabList().execute();
			}
		}else{
			if(cashInnerResultVoList != null) {
				CashListDisplay(cashInnerResultVoList);
			}else {
				CacheCleanerMemoryDisplay();
				new CashTabList().execute();
			}
		}
	}

	/**
	 * 캐쉬 리스트 화면 표시
	 */
	private synchronized void CashListDisplay(ArrayList<SysListVO> resultVoList) throws Exception{

		//BackGround 쓰레드 에서 UI 그려주기 위해 맴버 변수로 뺀다.
		sortCacheList(resultVoList);

		//메모리 ListView
		listView = (ListView) this.findViewById(R.id.listViewSys);
		// sortCacheList has already copied the list into sortArrayData, so this sort reorders only
		// the copy. A display always opens in size order, whatever order the sort dialog chose
		// before.
		Collections.sort(sortArrayData,StringUtil.myComparatorCashDesc);
		if(radioCacheOuter.isChecked()) {

			//외부 메모리 List
			this.runOnUiThread(new Runnable() {
				// runOnUiThread runs the Runnable at once when it is called on the UI thread, as
				// it is from onPostExecute. The new adapter therefore exists before the next lines
				// use it.
				public void run() {
					memoryDownAppCacheExtendCustomAdapter = new MemoryDownAppCacheExtendCustomAdapter(getApplicationContext(), R.layout.memory_cache_sdcard, sortArrayData);
				}
			});
			memoryDownAppCacheExtendCustomAdapter.notifyDataSetChanged();
			// The outer total is shown in red with a prefix string, and the inner total below is
			// shown in black. For example, three apps found gives the title Total Cache Size (3
			// App).
			textViewAppCount.setText(this.getResources().getString(R.string.cach_keep)+" "+StringUtil.getByteToGigaFormatSize(totalCacheExtendSize));
			textViewAppCount.setTextColor(Color.RED);
			textViewAppCountTitle.setText("Total Cache Size"+" ("+(resultVoList.size())+" App)");
			// The click listener is set together with the adapter, so onItemClick resolves
			// positions against the rows shown here.
			listView.setOnItemClickListener(this);
			listView.setAdapter(memoryDownAppCacheExtendCustomAdapter);
		}else{

			//내부 메모리 List
			this.runOnUiThread(new Runnable() {
				public void run() {
					memoryDownAppCacheInnerCustomAdapter = new MemoryDownAppCacheExtendCustomAdapter(getApplicationContext(), R.layout.memory_cache_incard, sortArrayData);
				}
			});
			memoryDownAppCacheInnerCustomAdapter.notifyDataSetChanged();
			textViewAppCount.setText(StringUtil.getByteToGigaFormatSize(totalCacheInnerSize));
			textViewAppCount.setTextColor(Color.BLACK);
			textViewAppCountTitle.setText("Total Cache Size"+" ("+(sortArrayData.size())+" App)");
			listView.setOnItemClickListener(this);
			listView.setAdapter(memoryDownAppCacheInnerCustomAdapter);
		}

		//리스트 울렁거리기
		listViewAnimation();
	}


	//옵션메뉴가 최초에 한번만 실행됨
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds four items with ids OPTION_MENU_01 to OPTION_MENU_04, and returning true lets the
		// menu be shown.
		super.onCreateOptionsMenu(menu);

		//좋아하나보죠. 평점좀 주세요. 후기도 꼭 부탁드려요*^^* '
		MenuItem item01 = menu.add(0, OPTION_MENU_01, 0, this.getResources().getString(R.string.option_menu_like));
		item01.setIcon(R.drawable.icon_star);
		item01.setAlphabeticShortcut('a');


		//내 핸드폰 전체 꾸미기
		MenuItem item02 = menu.add(0, OPTION_MENU_02, 0, this.getResources().getString(R.string.option_menu_setting));
		item02.setIcon(R.drawable.icon_setting);
		item02.setAlphabeticShortcut('b');

		//친구에게 알리기.
		MenuItem item03 = menu.add(0, OPTION_MENU_03, 0, this.getResources().getString(R.string.app_optionmenu_share));
		item03.setIcon(R.drawable.icon_share);
		item03.setAlphabeticShortcut('c');


		//친구에게 카카오로 알리기.
		MenuItem item04 = menu.add(0, OPTION_MENU_04, 0, this.getResources().getString(R.string.app_optionmenu_kakaoshare));
		item04.setIcon(R.drawable.btn_kakao);
		item04.setAlphabeticShortcut('d');

		return true;
	}

	//옵션메뉴 아이템을 선택하면 이 함수(콜백 메서드)가 호출됨
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean swtichResult = false;

		try{
			// Each handled item returns true. An unmatched id, or an exception thrown inside a
			// case, falls through to the superclass.
			switch (item.getItemId()) {
				case OPTION_MENU_01:{

					//좋아하나보죠. 평점좀 주세요. 후기도 꼭 부탁드려요*^^*
					Uri marketUri = Uri.parse(_LINK_MARKET);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
					startActivity(marketIntent);
					return true;
				}
				case OPTION_MENU_02:{
					startActivity(new Intent(CacheIntent.this, SettingIntent.class));
					overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
					return true;
				}
				case OPTION_MENU_03:{

					//친구에게 공유하기
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(Intent.EXTRA_SUBJECT, "");
					intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
					intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents) + "\n http://goo.gl/VqfIH");
					startActivity(intent);
					return true;

				}
				case OPTION_MENU_04:{
					sendKakao();
					return true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		swtichResult = super.onOptionsItemSelected(item);
		return swtichResult;
	}

	/**
	 * onClick
	 *
	 */
	public void onClick(View v){

		try{
			// The sort button goes through showDialog, so onCreateDialog builds the sort dialog
			// once and later clicks reuse it.
			switch(v.getId()){
				case R.id.btnCashRefresh: //새로고침 버튼
					cacheRefresh();
					break;
				case R.id.cacheBtnKillFile: //캐쉬 지우기 버튼
					btnInnerCacheFileDelete();
					break;
				case R.id.btnCashSort:{
					showDialog(ALERT_DIALOG_CASH);
					break;
				}
				default:;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * btnInnerCacheFileDelete , cache_btnKillFile 파일삭제
	 */
	private void btnInnerCacheFileDelete() {
		// Clears cache for the selected type, reports the recovered size in a toast and then
		// rescans through cacheRefresh. For the inner type the message uses totalCacheInnerSize,
		// so it has to be built before that total is zeroed.
		try {

			//파일삭제
			String popOptiMizerMessage = "";
			if(radioCacheInner.isChecked()){

				//캐쉬 파일 삭제(내부)
				HpMemoryInfo.deleteInnerCache(mContext, "");

				//Message
				popOptiMizerMessage += this.getResources().getString(R.string.cash_recoverd_size)+" : "+StringUtil.getByteToGigaFormatSize(totalCacheInnerSize);

				//셋팅
				totalCacheInnerSize = 0;
				textViewAppCount.setText("0");
				textViewAppCountTitle.setText("Total Cache Size");

			}else if(radioCacheOuter.isChecked()){
				// The outer adapter returns the byte count its deletion removed, and that value,
				// not the static total, goes into the message.
				long sizeDelete = memoryDownAppCacheExtendCustomAdapter.cacheFileDelete();

				//Message
				popOptiMizerMessage += this.getResources().getString(R.string.cash_recoverd_size)+" : "+StringUtil.getByteToGigaFormatSize(sizeDelete);

				//셋팅
				totalCacheExtendSize = 0;
				textViewAppCount.setText("0");
			}

			//알림창 Show
			Toast.makeText(this, popOptiMizerMessage, Toast.LENGTH_LONG).show();

			//Refresh
			cacheRefresh();

		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * onItemClick
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is looked up in the adapter for the selected type. The row's value is used
		// as the package name and its name as the popup's label.
		try {
			
			//캐쉬 타입 상세화면
			if(radioCacheOuter.isChecked()) {
				SysListVO data = (SysListVO) memoryDownAppCacheExtendCustomAdapter.getItem(position);
				popupDetailPkgName = data.getValue();
				popupDetailAppName = data.getName();
				popupDetailAppImage = data.getDrawable();
				popupDetailAppScreen();
			}else{
				SysListVO data = (SysListVO) memoryDownAppCacheInnerCustomAdapter.getItem(position);
				popupDetailPkgName = data.getValue();
				popupDetailAppName = data.getName();
				popupDetailAppImage = data.getDrawable();
				popupDetailAppScreen();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * listViewAnimation()
	 */
	private void listViewAnimation(){

		try{

			// Each row fades in over 50 ms while sliding down over 200 ms from one of its own
			// heights above. An AnimationSet lasts as long as its longest child, so the 0.5 delay
			// starts each row 100 ms after the one before.
			AnimationSet set = new AnimationSet(true);
		
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(50);
			set.addAnimation(animation);
		  
			animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
			);
			 
			animation.setDuration(200);
			set.addAnimation(animation);
		  
			LayoutAnimationController controller =
			    new LayoutAnimationController(set, 0.5f);
			// The layout animation plays on the list's next layout, such as the one after
			// setAdapter.
			listView.setLayoutAnimation(controller);
			
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	
	
	/**
	 * sortCacheList(ArrayList<SysListVO> sysListVO)
	 */
	private void sortCacheList(ArrayList<SysListVO> sysListVO) throws Exception{

		// Copies the elements into a new list, but the SysListVO objects themselves are shared
		// with the source list.
		sortArrayData = new ArrayList<SysListVO>();
		for(int i=0;i<sysListVO.size();i++){
			sortArrayData.add(sysListVO.get(i));
		}

	}


	/**
	 * dialogStart
	 */
	/**
	 * Shows a scan's progress; the dialog's views are changed on the UI thread only.
	 */
	private void showProgress(final String message){
		runOnUiThread(new Runnable() {
			public void run() {
				mDialog.setMessage(message);
			}
		});
	}

	private void dialogStart(){

		try{
			// The dialog is not cancelable, so the spinner stays up until onPostExecute calls
			// dialogEnd.
			mDialog = new ProgressDialog(this);
	        mDialog.setCancelable(false);
	        mDialog.setMessage("Doing Extreme Calculations...");
	        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mDialog.show(); 
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	
	/**
	 * dialogEnd
	 */
	private void dialogEnd(){
		mDialog.dismiss();
	}

	


	/**
	 * popupDetailApp()
	 */
	private void popupDetailAppScreen() {

		try {

			// Only one popup is kept at a time, so an open one is dismissed before a new one is
			// built.
			if(popupWindowEnd != null){
				popupWindowEnd.dismiss();
				popupWindowEnd = null;
			}

			// The popup takes three quarters of the screen width and two thirds of its height. On
			// a 1080 x 1920 screen that is 810 x 1280, shown at the bottom and raised by a quarter
			// of its height, which is 320.
			int _POP_WIDTH = SCREEN_WIDTH - SCREEN_WIDTH / 4;
			int _POP_HEIGHT = SCREEN_HEIGHT - SCREEN_HEIGHT / 3;
			View layout = inflater.inflate(R.layout.popup_app_many_detail, (ViewGroup) findViewById(R.id.popDetail));
			popupWindowEnd = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);

			//AppName
			TextView textViewAppName = (TextView) layout.findViewById(R.id.textViewAppName);
			textViewAppName.setText(popupDetailAppName);					
			
			//AppImage
			ImageView imgViewApp  = (ImageView) layout.findViewById(R.id.imgSubApp);
			// The icon is looked up by package name. An unknown package throws, and the outer
			// catch then shows the toast and no popup appears.
			imgViewApp.setBackgroundDrawable(getPackageManager().getApplicationIcon(popupDetailPkgName));
			
			//상세설정
			Button textViewtDetail = (Button) layout.findViewById(R.id.textViewtDetail);
			Button textViewDisplay = (Button) layout.findViewById(R.id.textViewDisplay);
			Button textViewPlayGoogle = (Button) layout.findViewById(R.id.textViewPlayGoogle);
			Button textViewWhiteList = (Button) layout.findViewById(R.id.textViewWhiteList);
			Button textViewDelete = (Button) layout.findViewById(R.id.textViewDelete);
			Button pop_btnClose = (Button) layout.findViewById(R.id.btnClose);

			//화이트 모드 리스트 셋팅
			if ("WhiteList".equals(StringUtil.getPreferences(mContext, popupDetailPkgName))) {
				// Whitelist state is a preference keyed by package name with the value WhiteList.
				// Red text marks a whitelisted app when the popup opens.
				textViewWhiteList.setTextColor(Color.RED);
			}
			

			//상세설정 보기
			textViewtDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					try {
						// The popup is dismissed after a successful start and again after the
						// catch, so it closes whether or not the start worked.
						convertAppDetail(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(CacheIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});
			
			//App Convert Setting
			textViewDisplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					try {
						convertAppScreen(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(CacheIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});	
			
			//PlayGoogle 이동
			textViewPlayGoogle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					// Opens the store page for the selected package. If no app handles the intent,
					// startActivity throws and the toast is shown.
					try {
						Uri marketUri 		= Uri.parse("market://details?id="+popupDetailPkgName);
						Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
						startActivity(marketIntent);
					} catch (Exception e) {
						Toast.makeText(CacheIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});


			//WhiteList
			textViewWhiteList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					// Toggles the entry, removing the stored value when it is present and writing
					// it otherwise. The new state shows the next time the popup opens.
					if("WhiteList".equals(StringUtil.getPreferences(mContext, popupDetailPkgName))){
						StringUtil.deletePreferences(mContext, popupDetailPkgName);
					}else{
						StringUtil.savePreferences(mContext, popupDetailPkgName,"WhiteList");
					}
					popupWindowEnd.dismiss();
				}
			});

			//App Delete
			textViewDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					try {

						// The deletion request names the selected package through a package: URI
						// and is started as a new task.
						Uri packageURI = Uri.parse("package:" + popupDetailPkgName);
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(uninstallIntent);
					} catch (Exception e) {
						Toast.makeText(CacheIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});	
			
			//btnClose
			pop_btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindowEnd.dismiss();
				}
			});

			popupWindowEnd.update();
			popupWindowEnd.showAtLocation(layout, Gravity.BOTTOM, _POP_WIDTH*0, _POP_HEIGHT/4);


		} catch (Exception e) {
			Toast.makeText(CacheIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * convertAppScreen
	 *
	 * @param  pkgName
	 */
	private void convertAppScreen(String pkgName) throws Exception {

		// getLaunchIntentForPackage yields null for a package with no launchable activity.
		// startActivity then throws, and the popup's catch shows the toast.
		intentSetting = getPackageManager().getLaunchIntentForPackage(pkgName);
		this.startActivity(intentSetting);

	}

	/**
	 * convertAppDetail
	 *
	 * @param  pkgName
	 */
	private void convertAppDetail(String pkgName) throws Exception {

		Uri packageURI;
		// From Gingerbread on, the settings details action takes a package: URI. Older versions
		// are reached through an explicit component, with the package name placed in two extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			packageURI = Uri.parse("package:" + pkgName);
			intentSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			this.startActivity(intentSetting);
		} else {
			intentSetting = new Intent(Intent.ACTION_VIEW);
			intentSetting.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intentSetting.putExtra("com.android.settings.ApplicationPkgName", pkgName);
			intentSetting.putExtra("pkg", pkgName);
			this.startActivity(intentSetting);
		}

	}

	/**
	 * onStart()
	 */
	protected void onStart() {
		super.onStart();
	}


	/**
	 * onStop()
	 */
	protected void onStop() {
		super.onStop();
	}
	

	/**
	 * onBackPressed()
	 */
	public void onBackPressed() {
		// Back closes an open popup first. Only when none is showing does it leave the Activity,
		// with the zoom transition.
		if(popupWindowEnd != null && popupWindowEnd.isShowing()){
			popupWindowEnd.dismiss();
			popupWindowEnd = null;
		}else{
			super.onBackPressed();
			overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
		}
	}




	/**
	 * 캐쉬 목록을 백그라운드에서 조회
	 *
	 */
	class CashTabList extends AsyncTask<Void,Void,ArrayList<SysListVO>>{
		/**
		 * Rows are added on the worker thread for the outer scan and on binder threads for the
		 * inner one. The same list is returned and also stored in the static field.
		 */
		private ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();

		//BackGround 로딩전 on
		public void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the spinner is already showing when
			// progress messages arrive.
			dialogStart();
		}

		//BackGround 로딩
		protected ArrayList<SysListVO> doInBackground(Void... params) {

			// The storage type is chosen from the radio state at the moment the task runs.
			if(radioCacheOuter.isChecked()) {
				totalCacheExtendSize = 0;

				List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
				for(int i = 0; i < packs.size(); i++) {

					try {

						try{
							ApplicationInfo   app        = packs.get(i);
							long              size       = HpMemoryInfo.getAppCacheLength(app.packageName, "search");
							// Only apps with a positive cache length become rows. Each row carries
							// the app's label, package name, icon and size in bytes.
							if(size > 0) {
								listVo.add(new SysListVO("1", app.loadLabel(pm).toString(), app.packageName, app.loadIcon(pm), 0, 0, "", "0", size, "", ""));
								totalCacheExtendSize += size;
							}
						}catch(Exception e){
						}finally{
							// The sleep and the progress message run for every package, even when
							// its lookup failed. With 120 packages the message goes from Checking
							// [ 0 / 120 ] to Checking [ 119 / 120 ].
							Thread.sleep(5);
							showProgress("Checking [ "+i+" / "+packs.size()+" ].......");
						}
					}catch (Exception e){
					}

				}

				// The list is stored only after the loop, so this branch never places a
				// half-filled list in the static field.
				cashExtendResultVoList = listVo; //백그라운드 끝나고 담는다.

			}else{
				totalCacheInnerSize = 0;

				List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
				// Counts the queries whose answer has not come yet; the list is handed over when
				// every answer is in.
				final CountDownLatch sizesLeft = new CountDownLatch(packs.size());
				for (int i = 0; i < packs.size(); i++) {

					try {

						try{
							// The size query is asynchronous. Entries and the inner total are
							// added in the observer callback when the system reports stats, not in
							// this loop. Callbacks come on binder threads, so they add under the
							// list's lock.
							synchronized(packs){
								PackageInfo p = packs.get(i);
								// If getPackageSizeInfo is null, invoke throws here and the catch
								// below counts that package down, so await still returns, with an
								// empty list.
								getPackageSizeInfo.invoke(pm, p.packageName, new IPackageStatsObserver.Stub() {
									public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
										try {
											if(pStats.cacheSize > 0) {
												try {
													PackageManager pm = CacheIntent.this.getPackageManager();
													ApplicationInfo apl = pm.getApplicationInfo(pStats.packageName, PackageManager.GET_ACTIVITIES);
													synchronized(listVo){
														totalCacheInnerSize += pStats.cacheSize;
														listVo.add(new SysListVO("1",apl.loadLabel(pm).toString(),pStats.packageName,apl.loadIcon(pm),0,0,"","0",pStats.cacheSize,"","") );
													}
												} catch (Exception e) {
												}
											}
										} finally {
											// countDown sits in finally, so each answer that
											// arrives counts once, even when the package lookup or
											// the row building throws.
											sizesLeft.countDown();
										}
									}
								});
							}

						}catch (Exception e){
							// A query that could not be sent gets no answer.
							sizesLeft.countDown();
						}finally{
							Thread.sleep(10);
							showProgress("Checking [ "+i+" / "+packs.size()+" ].......");
						}
					}catch (Exception e){
					}

				}

				try {
					// Blocks the worker thread until every package is counted down, so the
					// returned list holds each reported entry before onPostExecute runs.
					sizesLeft.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				cashInnerResultVoList = listVo; //백그라운드 끝나고 담는다.
			}



			return listVo;
		}

		/**
		 * Runs on the UI thread, closing the spinner and then displaying the list that
		 * doInBackground returned.
		 */
		public void onPostExecute(ArrayList<SysListVO> resultVoList) {

			try{
				dialogEnd();
				CashListDisplay(resultVoList);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}


	//정렬 다이얼로그
	protected Dialog onCreateDialog(int id) {
		// Builds the sort dialog for any id, with the first item checked at the start.
		super.onCreateDialog(id);

		try {
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.icon_sort)
					.setTitle("Sort")
					.setSingleChoiceItems(cashItems, 0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							//Sortting
							if (which == 0) {
								// Sorts sortArrayData in place, then installs a new adapter over
								// it for the selected type. The list is redrawn in the new order
								// with the row animation.
								Collections.sort(sortArrayData, StringUtil.myComparatorCashDesc);
							} else {
								Collections.sort(sortArrayData, StringUtil.myComparatorNameAsc);
							}

							listView = (ListView) CacheIntent.this.findViewById(R.id.listViewSys);
							listView.setOnItemClickListener(CacheIntent.this);
							if (radioCacheOuter.isChecked()) {
								memoryDownAppCacheExtendCustomAdapter = new MemoryDownAppCacheExtendCustomAdapter(getApplicationContext(), R.layout.memory_cache_sdcard, sortArrayData);
								listView.setAdapter(memoryDownAppCacheExtendCustomAdapter);
							} else {
								memoryDownAppCacheInnerCustomAdapter = new MemoryDownAppCacheExtendCustomAdapter(getApplicationContext(), R.layout.memory_cache_incard, sortArrayData);
								listView.setAdapter(memoryDownAppCacheInnerCustomAdapter);
							}
							listViewAnimation();
							dialog.dismiss();
						}

					}).create();
		}catch (Exception e){
			e.printStackTrace();
		}
		return dlg;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {

		try{
			// Only the cache radio group triggers a reload, and that reload goes through
			// CacheCleanerRadioChanged.
			if(group.getId() == R.id.radioCacheGroup){
				CacheCleanerRadioChanged();
			}
		}catch (Exception e){
			e.printStackTrace();
		}



	}


	//카카오 링크를 이용해서
	private void sendKakao()
	{
		// parameter 0. 플랫폼별 정보 생성
		try{

			// Describes a single Android platform entry, holding the install link and an execute
			// URI that is used to open this app from the message.
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);




			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");


			// The install URL reuses the same store link as the rating menu item.
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");

			metaInfoArray.add(metaInfoAndroid);

			// parameter 1. KakaoTalk
			final KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

			// When the messenger's intent is not available, nothing is sent and no message is
			// shown to the user.
			if (!kakaoLink.isAvailableIntent())
			{
				return;
			}

			// parameter 2. message
			String msg = this.getResources().getString(R.string.app_optionmenu_contents);

			// parameter 3. web url
			String urlQr = _LINK_URL;
			
		/*
		* parameter 4. Apps Key
		*
		*/
			// 사용되는 apps keys
			final String appsKeys = getPackageName();

		/*
		* parameter 5. app version
		*
		*/
			final String appVer = getPackageManager().getPackageInfo(getPackageName(),0).versionName;

		/*
		* parameter 6. app name
		*
		*/
			final String appName = this.getResources().getString(R.string.app_optionmenu_title);

		/*
		* parameter 7. encoding
		*
		*/
			final String enc = "UTF-8";

		/*
		* parameter 8. platform ( multiple platforms )
		*
		*/
			final ArrayList<Map<String, String>> platforms = metaInfoArray;

			// [3] parent type 카카오톡 친구들과 채팅으로 메시지를 전송합니다.
			kakaoLink.openKakaoAppLink(this, urlQr, msg, appsKeys, appVer, appName, enc, platforms);

		}catch(Exception e){
			// Any failure while gathering the parameters or opening the link is only logged.
			e.printStackTrace();
		}
	}

}
