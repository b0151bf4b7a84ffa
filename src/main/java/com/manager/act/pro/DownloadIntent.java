/*
 * An Android activity that lists downloaded apps, shows internal storage use, and offers per-app
 * actions in a popup. onCreate prepares the spinner adapter and calls displayScreen, which fills
 * the storage bar and wires the buttons and the spinner. onStart, the refresh button and a spinner
 * change each run TaskRefrshThread, which loads apps in the background using the stored spinner
 * position. It then copies them into sortArrayData, sorts by name and installs a fresh adapter.
 * The sort dialog re-sorts sortArrayData, so it relies on a finished refresh, and onItemClick
 * fills the popupDetail fields that the popup and its buttons read later.
 */
package com.manager.act.pro;

import android.annotation.SuppressLint;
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
import android.provider.Settings;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.HpInfo;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.MemoryDownLoadCustomAdapter;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

@SuppressLint("NewApi")
public class DownloadIntent extends Activity implements OnClickListener,
		OnItemClickListener {
	private LayoutInflater inflater;
	private Intent intentSetting;
	private Button btnCashRefresh, btnCashSort;
	private TextView textViewSystemMemory, textViewMemory; 
	private ProgressBar progBarSystemMemory;
	private ListView listView;
	private ArrayList<SysListVO> sortArrayData;
	private Dialog dlg;
	private Spinner spinnerDownLoadKind;
	private ProgressDialog mDialog;
	private MemoryDownLoadCustomAdapter mMemoryDownLoadCustomAdapter;
	private Context mContext;
	private PopupWindow popupWindowEnd;
	private ArrayAdapter<CharSequence> arrayAdapterspinnerDownLoadKind;
	private boolean isDefaultSelectionDownLoadKind = true;
	private String popupDetailPkgName;
	private ArrayList<SysListVO> arrTaskList; 
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro"; 

	/**
	 * Maximum screen size from HpInfo, read once in onCreate; only used to size and place the
	 * detail popup.
	 */
	private int SCREEN_HEIGHT = 0, SCREEN_WIDTH = 0;
	/**
	 * Menu ids offset from Menu.FIRST; onOptionsItemSelected switches on these same values, so
	 * changing one here changes which action runs.
	 */
	public static final int OPTION_MENU_01 = Menu.FIRST + 1, 
			OPTION_MENU_02 = Menu.FIRST + 2, 
			OPTION_MENU_03 = Menu.FIRST + 3, 
			OPTION_MENU_04 = Menu.FIRST + 4 ;

	static final int ALERT_DIALOG_CASH = 1; 
	static final int ALERT_DIALOG_TASK = 2;  

	/**
	 * Row the list scrolls back to after a refresh; setSelectedPosition clamps it to zero or more.
	 */
	private int selecetdPosition = 0;
	/**
	 * Index in this array is the "which" value of the sort dialog: 0 sorts by name, any other
	 * index uses myComparatorCpuDesc.
	 */
	private String[] cashItems = { "Sort By Name ", "Sort By Date " };
	private String popupDetailAppName = "";
	private Drawable popupDetailAppImage = null;

	/**
	 * Any exception during setup is only printed, so the screen can open with some views left
	 * unwired.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_intent);

		try {
			inflater = getLayoutInflater();
			mContext = getApplicationContext();
			HpInfo hInfo = new HpInfo(getApplicationContext());
			SCREEN_HEIGHT = hInfo.getSysScreenMaxHeigth();
			SCREEN_WIDTH = hInfo.getSysScreenMaxWidth();

			arrayAdapterspinnerDownLoadKind = ArrayAdapter.createFromResource(
					this, R.array.downloadkindvalue, R.layout.spinner_item);
			arrayAdapterspinnerDownLoadKind
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
			displayScreen();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Storage sizes are read twice: the Giga-formatted strings are for the label, and the gettSize
	 * strings are parsed as ints for the bar.
	 */
	private void displayScreen() {
		try {
			
			listView = (ListView) findViewById(R.id.listViewSys);
			textViewSystemMemory = (TextView)findViewById(R.id.textViewSystemMemory);
			progBarSystemMemory = (ProgressBar)findViewById(R.id.progBarSystemMemory);
			textViewMemory = (TextView)findViewById(R.id.textViewMemory);
			HashMap<String, Long> hmMemory = StringUtil.getMemoryInfo();
			String totInterFormatMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Total_Internal_MemorySize"));			
			String aviInterFormatMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Available_Internal_MemorySize"));
			String usedInterFormatMemoSize = StringUtil.getByteToGigaFormatSize(hmMemory.get("Used_Internal_MemorySize"));
			String totInterMemoSize = StringUtil.gettSize(hmMemory.get("Total_Internal_MemorySize"));
			String aviInterMemoSize = StringUtil.gettSize(hmMemory.get("Available_Internal_MemorySize"));
			String usedInterMemoSize = StringUtil.gettSize(hmMemory.get("Used_Internal_MemorySize"));
			textViewSystemMemory.setText(usedInterFormatMemoSize + " / " + totInterFormatMemoSize);
			// Max and progress come from the same gettSize conversion, so the bar shows used
			// divided by total; for example 12 used of 32 total fills it 37.5 percent.
			progBarSystemMemory.setMax(Integer.parseInt(totInterMemoSize));
			progBarSystemMemory.setProgress(Integer.parseInt(usedInterMemoSize));
		
			btnCashRefresh = (Button)findViewById(R.id.btnCashRefresh);
			btnCashRefresh.setOnClickListener(this);
			btnCashSort = (Button)findViewById(R.id.btnCashSort);
			btnCashSort.setOnClickListener(this);
					
					
			
			// A Spinner fires onItemSelected once when it is first laid out; this flag swallows
			// that first call so it neither overwrites the saved choice nor starts a second
			// refresh on top of the one onStart runs.
			isDefaultSelectionDownLoadKind = true;
			spinnerDownLoadKind = (Spinner) findViewById(R.id.download_spinner);
			spinnerDownLoadKind.setAdapter(arrayAdapterspinnerDownLoadKind);
			spinnerDownLoadKind.setOnItemSelectedListener(new OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

							if (!isDefaultSelectionDownLoadKind) {
								// Position is saved before the refresh because TaskRefrshThread
								// reads the filter from this preference, not from the spinner.
								StringUtil.savePreferences(getApplicationContext(), "spinnerDowqnLoadKindPosition",	position + "");
								
								setSelectedPosition(0);
								new TaskRefrshThread().execute();
							}
							isDefaultSelectionDownLoadKind = false;
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			// Restores the saved filter; any stored value other than "0" or "1", including none,
			// leaves the spinner on its default item.
			String spinnerLevelPosition = StringUtil.getPreferences(this,
					"spinnerDowqnLoadKindPosition");
			if ("0".equals(spinnerLevelPosition)) {
				spinnerDownLoadKind.setSelection(0);
			} else if ("1".equals(spinnerLevelPosition)) {
				spinnerDownLoadKind.setSelection(1);
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem optMenu01 = menu.add(0, OPTION_MENU_01, 0, getResources()
				.getString(R.string.option_menu_like));
		optMenu01.setIcon(R.drawable.icon_star);
		optMenu01.setAlphabeticShortcut('a');
		MenuItem optMenu02 = menu.add(0, OPTION_MENU_02, 0, getResources()
				.getString(R.string.option_menu_setting));
		optMenu02.setIcon(R.drawable.icon_setting);
		optMenu02.setAlphabeticShortcut('b');
		MenuItem optMenu03 = menu.add(0, OPTION_MENU_03, 0, getResources()
				.getString(R.string.app_optionmenu_share));
		optMenu03.setIcon(R.drawable.icon_share);
		optMenu03.setAlphabeticShortcut('c');
		MenuItem optMenu04 = menu.add(0, OPTION_MENU_04, 0, getResources()
				.getString(R.string.app_optionmenu_kakaoshare));
		optMenu04.setIcon(R.drawable.btn_kakao);
		optMenu04.setAlphabeticShortcut('d');
		return true;
	}

	/**
	 * Exceptions from any branch, such as no app handling the market link, are printed and
	 * answered with the superclass result instead of true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		try {

			switch (item.getItemId()) {
			case OPTION_MENU_01:
				Uri marketUri = Uri.parse(_LINK_MARKET);
				// Opens this app's own store page through the market scheme.
				Intent marketIntent = new Intent("android.intent.action.VIEW").setData(marketUri);
				startActivity(marketIntent);
				break;
			case OPTION_MENU_02:
				startActivity(new Intent(this, SettingIntent.class));
				overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
				break;
			case OPTION_MENU_03: 
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					share.setType("text/plain");
					share.addCategory(Intent.CATEGORY_DEFAULT);
					
					share.putExtra(Intent.EXTRA_SUBJECT, "");
					share.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
					share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents)+"\n http://goo.gl/VqfIH");		
					startActivity(share);
					break;
			case OPTION_MENU_04: 
					sendKakao();
					break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Refresh reloads the list at once; sort only opens the dialog, whose choice acts on the last
	 * loaded list.
	 */
	public void onClick(View v) {
	   try{
	        switch (v.getId()) {
	        case  R.id.btnCashRefresh:
	        	listRefresh();
	        	break;
	        case  R.id.btnCashSort:
	        	showDialog(ALERT_DIALOG_CASH);
	        	break;
	        	
	        }
	   }catch(Exception e){
		   e.printStackTrace();
	   }
	}
	
	
	/**
	 * Resets the scroll target to the top before reloading, unlike onStart, which keeps the last
	 * tapped row.
	 */
	private void listRefresh() throws Exception {
		setSelectedPosition(0);
		new TaskRefrshThread().execute();
	}



	/**
	 * Every run creates a new instance, because an AsyncTask can be executed only once; the
	 * progress dialog covers the screen from onPreExecute to onPostExecute.
	 */
	class TaskRefrshThread extends AsyncTask<Void, Void, ArrayList<SysListVO>> {
		ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
		private String spinnerLevelPosition;

		public void onPreExecute() {
			dialogStart();
		}

		@Override
		protected ArrayList<SysListVO> doInBackground(Void... arg0) {

			try {

				// Refreshes HpMemoryInfo's package data before the query, so apps installed or
				// removed since the last load are reflected.
				HpMemoryInfo.refreshPackageManager(mContext);

				spinnerLevelPosition = StringUtil.getPreferences(mContext,
						"spinnerDowqnLoadKindPosition");
				// Stored "1" asks for the "all" list; "0", a missing value and anything else all
				// use the empty filter.
				if ("0".equals(spinnerLevelPosition)) {
					listVo = HpMemoryInfo.getDownLoadAppInfo(mContext, "");
				} else if ("1".equals(spinnerLevelPosition)) {
					listVo = HpMemoryInfo.getDownLoadAppInfo(mContext, "all");
				} else {
					listVo = HpMemoryInfo.getDownLoadAppInfo(mContext, "");
				}

			} catch (Exception e) {
			}
			return listVo;
		}

		public void onPostExecute(ArrayList<SysListVO> result) {
			try {
				dialogEnd();

				// Reads the listVo field rather than the result argument; both are the same list
				// object returned by doInBackground.
				if ("0".equals(spinnerLevelPosition)) {
					textViewMemory.setText(getResources().getString(
							R.string.downLoad_user_download_app) + " : " + listVo.size());
				} else if ("1".equals(spinnerLevelPosition)) {
					textViewMemory.setText(getResources().getString(
							R.string.downLoad_all_download_app) + " : " + listVo.size());
				} else {
					textViewMemory.setText(getResources().getString(
							R.string.downLoad_user_download_app) + " : " + listVo.size());
				}
				// sortArrayData is copied before the name sort, so it holds the same items in load
				// order until the sort dialog reorders it.
				sortCacheList(listVo);
				Collections.sort(listVo,StringUtil.myComparatorNameAsc);
				mMemoryDownLoadCustomAdapter = new MemoryDownLoadCustomAdapter(
						getApplicationContext(),R.layout.memory_lownload_killer , listVo);

				listView.setOnItemClickListener(DownloadIntent.this);
				listView.setAdapter(mMemoryDownLoadCustomAdapter);
				// Scrolls so the row above the remembered one is at the top, leaving one row of
				// context; for example, after tapping row 5 and returning, onStart stores 5 and
				// the list opens at row 4.
				listView.setSelection(getSelectedPosition() - 1);

				// Set after setAdapter, so the staggered entry animation plays on the newly bound
				// rows.
				listViewAnimation();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getSelectedPosition() {
		return selecetdPosition;
	}

	public void setSelectedPosition(int pos) {
		selecetdPosition = pos < 0 ? 0 : pos;
	}

	/**
	 * The adapter's highlighted position is what onStart reads back when the user returns from
	 * another screen.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		try {

			if (mMemoryDownLoadCustomAdapter != null) {
				mMemoryDownLoadCustomAdapter.setSelectedPosition(position);
			}

			SysListVO data = (SysListVO) mMemoryDownLoadCustomAdapter.getItem(position);
			// These three fields outlive this call: the popup's button listeners read
			// popupDetailPkgName when they are clicked, not when they are created.
			popupDetailPkgName = data.getValue();
			popupDetailAppName = data.getName();
			popupDetailAppImage = data.getDrawable();
			popupDetailAppScreen();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each row fades in over 50 ms while sliding down from one row-height above over 150 ms. With
	 * a delay of 0.5, each row starts half the 150 ms set duration after the one before, so row 3
	 * starts about 150 ms in.
	 */
	private void listViewAnimation() throws Exception {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(

		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,

		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		animation.setDuration(150);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		listView.setLayoutAnimation(controller);
	}

	/**
	 * Non-cancelable so the user cannot interact with the old list while a load runs; dialogEnd
	 * dismisses the same instance from onPostExecute.
	 */
	private void dialogStart() {
		try {
			mDialog = new ProgressDialog(this);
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

	/**
	 * Shows one popup at a time: any earlier popup is dismissed before a new one is built.
	 */
	private void popupDetailAppScreen() {
		try {

			if (popupWindowEnd != null) {
				popupWindowEnd.dismiss();
				popupWindowEnd = null;
			}

			// Popup takes three quarters of the width and two thirds of the height; on a 1080 by
			// 1920 screen that is 810 by 1280 pixels.
			int _POP_WIDTH = SCREEN_WIDTH - (SCREEN_WIDTH / 4);
			int _POP_HEIGHT = SCREEN_HEIGHT - (SCREEN_HEIGHT / 3);
			View layout = inflater.inflate(R.layout.popup_app_many_detail,
					(ViewGroup) findViewById(R.id.popDetail));
			popupWindowEnd = new PopupWindow(layout, _POP_WIDTH, _POP_HEIGHT);
			
			TextView textViewAppName  = (TextView)layout.findViewById(R.id.textViewAppName);
			textViewAppName.setText(popupDetailAppName);
			
			ImageView imgViewApp  = (ImageView) layout.findViewById(R.id.imgSubApp);
			// Looks the icon up by package name; if the package is gone, the lookup throws, the
			// outer catch shows a toast and no popup appears.
			imgViewApp.setBackgroundDrawable(getPackageManager().getApplicationIcon(popupDetailPkgName));

			Button textViewtDetail = (Button) layout.findViewById(R.id.textViewtDetail);
			Button textViewDisplay = (Button) layout.findViewById(R.id.textViewDisplay);
			Button textViewPlayGoogle = (Button) layout.findViewById(R.id.textViewPlayGoogle);
			Button textViewWhiteList = (Button) layout.findViewById(R.id.textViewWhiteList);
			Button textViewDelete = (Button) layout.findViewById(R.id.textViewDelete);
			
			Button pop_btnClose = (Button) layout.findViewById(R.id.btnClose);

			// The whitelist is stored as a preference keyed by package name with the value
			// "WhiteList"; a red label marks an app already on it.
			if ("WhiteList".equals(StringUtil.getPreferences(mContext,
					popupDetailPkgName))) {
				textViewWhiteList.setTextColor(Color.RED);
			}


			textViewtDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						convertAppDetail(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(DownloadIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			textViewDisplay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						convertAppScreen(popupDetailPkgName);
						popupWindowEnd.dismiss();
					} catch (Exception e) {
						Toast.makeText(DownloadIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			textViewPlayGoogle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						Uri marketUri = Uri
								.parse("market://details?id="
										+ popupDetailPkgName);
						Intent marketIntent = new Intent(
								"android.intent.action.VIEW").setData(marketUri);
						startActivity(marketIntent);
					} catch (Exception e) {
						Toast.makeText(DownloadIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
					}
					popupWindowEnd.dismiss();
				}
			});

			textViewWhiteList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Toggles membership: an existing entry is deleted, otherwise it is saved. The
					// label colour updates only the next time the popup is built.
					if ("WhiteList".equals(StringUtil.getPreferences(mContext,
							popupDetailPkgName))) {
						StringUtil.deletePreferences(mContext, popupDetailPkgName);
					} else {
						StringUtil.savePreferences(mContext, popupDetailPkgName,
								"WhiteList");
					}
					popupWindowEnd.dismiss();
				}
			});

			textViewDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						Uri packageURI = Uri.parse("package:" + popupDetailPkgName);
						// Hands the package to the system uninstall flow; the list is not reloaded
						// here.
						Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(uninstallIntent);
					} catch (Exception e) {
						Toast.makeText(DownloadIntent.this, "This app can not be confirmed.", Toast.LENGTH_SHORT).show();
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
			// Anchored to the bottom edge with no horizontal shift (width times zero) and lifted
			// by a quarter of its own height, 320 pixels in the example above.
			popupWindowEnd.showAtLocation(layout, Gravity.BOTTOM, _POP_WIDTH * 0,_POP_HEIGHT / 4);

		} catch (Exception e) {
			Toast.makeText(DownloadIntent.this, "This app can not be confirmed.",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	
	/**
	 * getLaunchIntentForPackage returns null for a package with no launcher entry; any exception
	 * from starting it goes to the caller's catch, which shows a toast.
	 */
	private void convertAppScreen(String appPkgName) throws Exception {
		intentSetting = getPackageManager().getLaunchIntentForPackage(appPkgName);
		startActivity(intentSetting);
	} 
	

	/**
	 * From API 9 on, the public app-details settings action with a package URI is used. Older
	 * systems get an explicit Settings component with the package name under two extra keys.
	 */
	private void convertAppDetail(String appPkgName) throws Exception {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Uri packageURI = Uri.parse("package:" + appPkgName);
			intentSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
			startActivity(intentSetting);
		} else {
			intentSetting = new Intent(Intent.ACTION_VIEW);
			intentSetting.setClassName("com.android.settings",	"com.android.settings.InstalledAppDetails");
			intentSetting.putExtra("com.android.settings.ApplicationPkgName",appPkgName);
			intentSetting.putExtra("pkg", appPkgName);
			startActivity(intentSetting);
		}
	}

	 
	
	/**
	 * Runs a reload every time the activity becomes visible, including right after onCreate,
	 * keeping the previously tapped row as the scroll target.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			
			if(mMemoryDownLoadCustomAdapter != null){
				setSelectedPosition(mMemoryDownLoadCustomAdapter.getSelectedPosition());
			}
			new TaskRefrshThread().execute();
		
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Back first closes an open detail popup and only leaves the activity when none is showing.
	 */
	@Override
	public void onBackPressed() {
		if (popupWindowEnd != null && popupWindowEnd.isShowing()) {
			popupWindowEnd.dismiss();
			popupWindowEnd = null;
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
		}
	}

	/**
	 * showDialog creates this dialog once and then reuses it. The listener reads the sortArrayData
	 * field at click time, so later refreshes are still sorted.
	 */
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		try {
			dlg = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon_sort).setTitle("Sort")
					.setSingleChoiceItems(cashItems, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									
									
									if(which == 0){  
										Collections.sort(sortArrayData, StringUtil.myComparatorNameAsc);
									}else{     
										
										Collections.sort(sortArrayData, StringUtil.myComparatorCpuDesc);										
					                  
									}
									
									try {

										// A new adapter is bound instead of notifying the old one,
										// so the tapped-row highlight resets, while the list
										// scrolls to the remembered row itself rather than the row
										// above it.
										mMemoryDownLoadCustomAdapter = new MemoryDownLoadCustomAdapter(getApplicationContext(),
												R.layout.memory_lownload_killer, sortArrayData); 
										listView.setOnItemClickListener(DownloadIntent.this);
										listView.setAdapter(mMemoryDownLoadCustomAdapter);
										listView.setSelection(getSelectedPosition());
										listViewAnimation();
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).create();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dlg;
	}

	/**
	 * Shallow copy: the list is new but the SysListVO objects are shared with the list handed to
	 * the adapter.
	 */
	private void sortCacheList(ArrayList<SysListVO> sysListVO) throws Exception {
		sortArrayData = new ArrayList<SysListVO>();
		for (int i = 0; i < sysListVO.size(); i++) {
			sortArrayData.add(sysListVO.get(i));
		}
	}
	
	/**
	 * Sends one metadata entry for Android phones with the market install link and the app's
	 * execute URI. Nothing is sent if KakaoLink reports the intent is not available.
	 */
	private void sendKakao(){
		try {
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
			metaInfoArray.add(metaInfoAndroid);
			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			if (kakaoLink.isAvailableIntent()) {
				String msg = getResources().getString(R.string.app_optionmenu_contents);
				
				// The installed version name of this package is read at send time and passed along
				// with the title and the UTF-8 encoding.
				kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, getPackageName(), getPackageManager().getPackageInfo(getPackageName(),0).versionName,getResources().getString(R.string.app_optionmenu_title),"UTF-8", metaInfoArray);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
