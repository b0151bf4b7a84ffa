/*
 * Shows a header row and a list of other apps, with an options menu. onCreate sets the layout,
 * keeps a LayoutInflater and calls displayScreen, which adds the header row to the table, binds
 * MyAppListadapter to the list and gives its rows a slide-in layout animation. Tapping list
 * positions 0 to 4 launches the matching installed package, or opens its store page when launching
 * throws. The menu opens this app's store page or the settings screen, shares a plain-text message
 * through any app that accepts one, or builds a link message in sendKakao.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.vo.MyAppListadapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

@SuppressWarnings({ "deprecation" })
public class MoreIntent extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// _LINK_MARKET opens this app's page in the store app; _LINK_URL is the web form of the same
	// page, passed as the link in sendKakao and also used there as the install address.
	private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
	private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";

	// option menu ids
	private static final int OPTION_MENU_01 = 2;
	// onOptionsItemSelected switches on these ids, so each must stay distinct.
	private static final int OPTION_MENU_02 = 3;
	private static final int OPTION_MENU_03 = 4;
	private static final int OPTION_MENU_04 = 5; 

	private TableLayout tableLayout;
	// Assigned in onCreate before displayScreen runs, because displayScreen inflates every row
	// through it.
	private LayoutInflater layoutInflater;
	private TextView textview11;
	private TextView textview111;
	private ImageView imageView11;
	private TextView textview12;

	// setContentView must come before displayScreen, which finds the table and list by id in this
	// layout; a failure is printed and leaves the screen partly built.
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.more_intent);
			layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			displayScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        
		// menu.add returns the new item, which is why the later entries chain setIcon and
		// setAlphabeticShortcut; returning true at the end lets the menu be shown.
		MenuItem item = menu.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
        item.setIcon(R.drawable.icon_star);
        item.setAlphabeticShortcut('a');

        menu.add(0, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting)).setIcon(R.drawable.icon_setting)
        									.setAlphabeticShortcut('b');
        
        menu.add(0, OPTION_MENU_03, 0, getResources().getString(R.string.app_optionmenu_share)).setIcon(R.drawable.icon_share)
									.setAlphabeticShortcut('c');
        
        menu.add(0, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare)).setIcon(R.drawable.btn_kakao)
									.setAlphabeticShortcut('d');
	
        
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
	        // Each handled id returns true to mark the selection consumed; an unknown id, or an
	        // exception in any case, falls through to the superclass call.
	        switch (item.getItemId()) {
	        case OPTION_MENU_01:
	            Uri marketUri1 = Uri.parse(_LINK_MARKET);
	            Intent marketIntent1 = new Intent(Intent.ACTION_VIEW).setData(marketUri1);
	            startActivity(marketIntent1);
	            return true;       
	        case OPTION_MENU_02:
	          startActivity(new Intent(MoreIntent.this, SettingIntent.class));
	          // Called right after startActivity so the zoom animations replace the default
	          // transition into the settings screen.
	          overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	          return true;
	        case OPTION_MENU_03:
	        	// ACTION_SEND with type text/plain lets the user pick any app that takes text; the
	        	// subject is empty and the body is the contents string, then a newline, a space
	        	// and a short link.
	        	Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_optionmenu_contents)+"\n "+"http://goo.gl/VqfIH");
                
                startActivity(intent);
	        	return true;
            
	        case OPTION_MENU_04:
	            sendKakao();
	            return true;
	        }
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		v.getId();
       
      
	}
	
	private void displayScreen(){
		try {
			tableLayout = (TableLayout) findViewById(R.id.config_table);

			TableRow tRow111 = (TableRow) layoutInflater.inflate(R.layout.table_row_textview_two, (ViewGroup) findViewById(R.id.table_row_textview));
			tRow111.setBackgroundResource(R.drawable.row_all_round_75);
			
			textview111 = (TextView) tRow111.findViewById(R.id.table_row_text_one);
			textview111.setText(getApplicationContext().getString(R.string.twotab_developer));  
			textview111.setTextColor(getResources().getColor(R.color.cus_root));
			
			TableRow row = (TableRow) layoutInflater.inflate(R.layout.table_row_line_hidden, (ViewGroup) findViewById(R.id.table_line));
			TableRow row1 = (TableRow) layoutInflater.inflate(R.layout.table_row_hidden_empty, (ViewGroup) findViewById(R.id.table_hidden_empty));

			// add table row
			tableLayout.addView(tRow111, 0);
			
			// The adapter gets only a context and a row layout, so the list items come from
			// MyAppListadapter itself; onItemClick maps positions 0 to 4 to fixed packages, so the
			// adapter's item order must match that mapping.
			MyAppListadapter adpater = new MyAppListadapter(getApplicationContext(), R.layout.table_row_myapp_list);
	    	ListView listView =  (ListView)this.findViewById(R.id.listView1);
	    	// Clicks go to this activity's onItemClick.
	    	listView.setOnItemClickListener(this);
	    	listView.setDividerHeight(2);
	    	listView.setDivider(getResources().getDrawable(R.drawable.line));
	    	listView.setAdapter(adpater);
	    	
	    	// listView Animation.
	    	listViewAnimation("listview", listView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// open the app if installed, otherwise its market page
		
		if(pos == 0){
			try {
				// getLaunchIntentForPackage returns null when the package has no launcher entry;
				// starting a null intent then throws, which is what sends control to the
				// store-page fallback in the catch. Positions above 4 do nothing.
				Intent intentSettings = getPackageManager().getLaunchIntentForPackage("com.skyarmy.screenfilter");
				startActivity(intentSettings);
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}catch(Exception e){ 
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.skyarmy.screenfilter")));
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}
		}else if(pos == 1){
			try {
				Intent intentSettings = getPackageManager().getLaunchIntentForPackage("com.skyarmy.quick.toucher");
				startActivity(intentSettings);
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}catch(Exception e){ 
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.skyarmy.quick.toucher")));
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}
		}else if(pos == 2){
			try {
				Intent intentSettings = getPackageManager().getLaunchIntentForPackage("com.skyarmy.orientation.locker.fresh");
				startActivity(intentSettings);
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}catch(Exception e){ 
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.skyarmy.orientation.locker.fresh")));
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}
		}else if(pos == 3){
			try {
				Intent intentSettings = getPackageManager().getLaunchIntentForPackage("com.skyarmy.sensornearcover");
				startActivity(intentSettings);
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}catch(Exception e){ 
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.skyarmy.sensornearcover")));
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}
		}else if(pos == 4){
			try {
				Intent intentSettings = getPackageManager().getLaunchIntentForPackage("com.skyarmy.powermanager");
				startActivity(intentSettings);
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}catch(Exception e){ 
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.skyarmy.powermanager")));
				overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
			}
		}
	}
	
	//List View Animation.
	private void listViewAnimation(String flag, ListView listView){

		// With true, the child animations share the set's interpolator. Each row fades in over 50
		// ms while it slides into place over 400 ms from one of its own widths to the left and one
		// of its own heights above.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(400);
		set.addAnimation(animation);

		// The delay is a fraction of the set's duration, which is its longest child (400 ms), so
		// each row starts 200 ms after the one before: row 0 at 0 ms, row 1 at 200 ms, row 2 at
		// 400 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

		// Only the flag "listview" attaches the controller; any other flag builds the animation
		// and drops it.
		if("listview".equals(flag)){
			listView.setLayoutAnimation(controller);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the zoom animations replace the default closing
		// transition.
		overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
	}
	

	// Send Kakao
	private void sendKakao() {

		try {
			// A single metadata entry describes the Android phone target: the store address to
			// install from, and a custom-scheme address meant to open the memory screen.
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
			metaInfoArray.add(metaInfoAndroid);

			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
			// When isAvailableIntent is false the method returns without sending anything and
			// without telling the user.
			if (kakaoLink.isAvailableIntent()) {

				String msg = getResources().getString(R.string.app_optionmenu_contents)
						+ "";

				// Passes the web link, the contents text, this app's package and version name, the
				// title string, "UTF-8" as the encoding and the metadata list; getPackageInfo can
				// throw NameNotFoundException, which the catch below prints.
				kakaoLink.openKakaoAppLink(this, _LINK_URL, msg, getPackageName(),
						getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
						getResources().getString(R.string.app_optionmenu_title), "UTF-8", metaInfoArray);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
