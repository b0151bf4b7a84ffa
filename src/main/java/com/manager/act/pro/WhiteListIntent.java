/*
 * Builds the whitelist settings screen: a six-row table made in code with a header row whose image
 * toggles the stored whitelist_yn flag, a row whose text shows the whitelist count and whose image
 * opens WhiteList, a summary row and spacer rows. ThreeTabDisplaySettingValue keeps the screen in
 * line with that flag by setting the toggle image and either filling listView1 with
 * StringUtil.runningOnlySpecialProcess or hiding it. It runs after the table is built, on each
 * resume and after each toggle. The options menu opens the store page or the settings screen, or
 * shares the app as plain text or through sendKakao.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.SeletedSpecialListadapter;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class WhiteListIntent extends Activity implements
		View.OnClickListener
{

	private LayoutInflater layoutInflater;

	/* Table */
	private TableLayout tableLayout;
	/**
	 * These views are assigned in displayScreen and read by ThreeTabDisplaySettingValue, so the
	 * table must be built before that method can update them.
	 */
	private TextView textview1100;
	private TextView textview1100_0;
	private TextView textview1100_00;
	private ImageView imageSysDisplay_1099;
	private ImageView imageSysDisplay_1100;
	private Context mContext;

	/* OPTION MENU */
	private static final int OPTION_MENU_01 = 2;
	/**
	 * Item ids passed to sub.add and matched again in onOptionsItemSelected; ids run 2 to 5.
	 */
	private static final int OPTION_MENU_02 = 3;
	private static final int OPTION_MENU_03 = 4;
	private static final int OPTION_MENU_04 = 5;

	/* SERVICE MESSAGE */
	private Intent intentService;

	/**
	 * Opened by the first menu item and also sent as the install link in sendKakao.
	 */
	private final String _LINK_MARKET =
			"market://details?id=com.manager.act.pro";

	/**
	 * The web form of the store page, passed as the link in sendKakao.
	 */
	private final String _LINK_URL =
			"https://play.google.com/store/apps/details?id=com.manager.act.pro";

	/* Override */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{

			setContentView(R.layout.whitelist_intent);

			layoutInflater =
					(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mContext = getApplicationContext();

			tableLayout = (TableLayout) findViewById(R.id.config_table_three);

			// displayScreen ends by calling ThreeTabDisplaySettingValue, and onResume calls it
			// again, so on first start the list is filled twice.
			displayScreen();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu sub)
	{
		super.onCreateOptionsMenu(sub);
		MenuItem item;
		// All items share order 0, so they appear in the order they are added.
		item = sub.add(0, OPTION_MENU_01, 0, getResources().getString(R.string.option_menu_like));
		item.setIcon(R.drawable.icon_star);
		item.setAlphabeticShortcut('a');

		item = sub.add(0, OPTION_MENU_02, 0, getResources().getString(R.string.option_menu_setting));
		item.setIcon(R.drawable.icon_setting);
		item.setAlphabeticShortcut('b');

		item = sub.add(0, OPTION_MENU_03, 0, getResources().getString(R.string.app_optionmenu_share));
		item.setIcon(R.drawable.icon_share);
		item.setAlphabeticShortcut('c');

		item = sub.add(0, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare));
		item.setIcon(R.drawable.btn_kakao);
		item.setAlphabeticShortcut('d');
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			switch (item.getItemId())
			{
				case OPTION_MENU_01:
					// When no app can open the market link, startActivity throws, the catch
					// swallows it and the call falls through to the superclass result.
					Uri uri = Uri.parse(_LINK_MARKET);
					Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
					startActivity(it);
					return true;
				case OPTION_MENU_02:
					startActivity(new Intent(WhiteListIntent.this, SettingIntent.class));
					overridePendingTransition(R.anim.zoom_disappear, R.anim.zoom_rev_appear);
					return true;

				case OPTION_MENU_03:

					// Plain-text share: the text body is the app description string with a link
					// appended after a newline.
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.putExtra(Intent.EXTRA_SUBJECT, "");
					i.putExtra(
							Intent.EXTRA_TITLE,
							getResources().getString(
									R.string.app_optionmenu_title));
					i.putExtra(
							Intent.EXTRA_TEXT,
							getResources().getString(
									R.string.app_optionmenu_contents)
									+ "\n "
									+ "http://goo.gl/VqfIH");
					startActivity(i);

					return true;

				case OPTION_MENU_04:

					sendKakao();
					return true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached for ids not handled above and after any exception in the switch.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Refreshing on resume shows changes made in WhiteList, which this screen opens.
		ThreeTabDisplaySettingValue();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/* Override */

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			// Only imageSysDisplay_1100 registers this activity as its listener, so this is the
			// single case handled.
			case R.id.table_row_image_whitelist:
				Intent i = new Intent(WhiteListIntent.this, WhiteList.class);
				startActivity(i);

				overridePendingTransition(
						R.anim.zoom_appear,
						R.anim.zoom_disappear);

				break;
		}
	}

	private void displayScreen()
	{
		try
		{

			tableLayout = (TableLayout) findViewById(R.id.config_table_three);

			TableRow tRow1100_00 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_basic,
					(ViewGroup) findViewById(R.id.table_row));
			// Top, middle and bottom rounded backgrounds make the rows at indices 0, 2 and 4 read
			// as one grouped block.
			tRow1100_00.setBackgroundResource(R.drawable.top_round_75);
			textview1100_00 = (TextView) tRow1100_00
					.findViewById(R.id.table_row_text);
			textview1100_00.setText(getApplicationContext().getString(
					R.string.ram_whitelist_main_title));

			imageSysDisplay_1099 = (ImageView) tRow1100_00
					.findViewById(R.id.table_row_image_on);

			imageSysDisplay_1099.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					// Any value other than "True", including a missing one, counts as off, so the
					// first tap after install turns the whitelist on.
					if ("True".equals(StringUtil.getPreferences(
							getApplicationContext(), "whitelist_yn")))
					{

						StringUtil.savePreferences(getApplicationContext(),
								"whitelist_yn", "False");

						imageSysDisplay_1099
								.setBackgroundResource(R.drawable.setting_stop);
					} else
					{

						StringUtil.savePreferences(getApplicationContext(),
								"whitelist_yn", "True");

						imageSysDisplay_1099
								.setBackgroundResource(R.drawable.setting_start);
					}

					if ("True".equals(StringUtil.getPreferences(
							getApplicationContext(), "coverMainYn")))
					{

						startService(intentService);
					}

					// Runs after the flag is saved so the list and count follow the new value.
					ThreeTabDisplaySettingValue();
				}
			});

			TableRow lineOne_4_0 = (TableRow) layoutInflater
					.inflate(R.layout.table_row_line_hidden, (ViewGroup)
							findViewById(R.id.table_line));

			TableRow tRow1100_0 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_more,
					(ViewGroup) findViewById(R.id.table_row_whitelist));
			tRow1100_0.setBackgroundResource(R.drawable.middle_round_empty_75);
			textview1100_0 = (TextView) tRow1100_0
					.findViewById(R.id.table_row_text);
			textview1100_0.setTextColor(Color.parseColor("#ffeca7be"));

			imageSysDisplay_1100 = (ImageView) tRow1100_0
					.findViewById(R.id.table_row_image_whitelist);
			imageSysDisplay_1100.setOnClickListener(this);

			TableRow lineOne_4 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_line_hidden,
					(ViewGroup) findViewById(R.id.table_line));
			TableRow tRow1100_1 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_textview,
					(ViewGroup) findViewById(R.id.table_row_textview));
			tRow1100_1.setBackgroundResource(R.drawable.bottom_round_75);
			textview1100 = (TextView) tRow1100_1
					.findViewById(R.id.table_row_text);
			textview1100.setText(getApplicationContext().getString(
					R.string.setting_whitelist_summary));
			textview1100.setTextColor(Color.parseColor("#c0c0c0"));

			TableRow hiddenEmpty22 = (TableRow) layoutInflater.inflate(
					R.layout.table_row_hidden_empty,
					(ViewGroup) findViewById(R.id.table_hidden_empty));

			// Fixed indices 0 to 5 set the top-to-bottom order: header, spacer, count row, spacer,
			// summary, empty row.
			tableLayout.addView(tRow1100_00, 0);
			tableLayout.addView(lineOne_4_0, 1);
			tableLayout.addView(tRow1100_0, 2);
			tableLayout.addView(lineOne_4, 3);
			tableLayout.addView(tRow1100_1, 4);
			tableLayout.addView(hiddenEmpty22, 5);

			ThreeTabDisplaySettingValue();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void ThreeTabDisplaySettingValue()
	{
		try
		{
			// Looked up on each call rather than kept in a field.
			ListView listView = (ListView) findViewById(R.id.listView1);

			if ("True".equals(StringUtil.getPreferences(getApplicationContext(),
					"whitelist_yn")))
			{

				imageSysDisplay_1099.setBackgroundResource(R.drawable.setting_start);
				ArrayList<SysListVO> arraylist =
						StringUtil.runningOnlySpecialProcess(getApplicationContext());

				SeletedSpecialListadapter adapter =
						new SeletedSpecialListadapter(getApplicationContext(), R.layout.table_row_special_list, arraylist);

				listView.setDividerHeight(2);
				listView.setDivider(getResources().getDrawable(R.drawable.line));
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);

				// With three processes returned, the count row reads "-Whitelist Count : 3".
				textview1100_0.setText("-Whitelist Count : " + arraylist.size());
				listViewAnimation("listview", listView);

			} else
			{
				imageSysDisplay_1099.setBackgroundResource(R.drawable.setting_stop);
				// INVISIBLE keeps the list's space in the layout rather than collapsing it.
				listView.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * Animation
	 */
	private void listViewAnimation(String flag, ListView listView)
	{
		// Each row fades in over 50 ms and slides down from one row height above; with the 0.5
		// delay each row starts 100 ms after the previous one.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation =
				new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		set.addAnimation(animation);

		LayoutAnimationController controller =
				new LayoutAnimationController(set, 0.5f);

		// Only the flag "listview" applies the animation; any other flag builds it and discards
		// it.
		if ("listview".equals(flag))
		{
			listView.setLayoutAnimation(controller);
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_disappear,
				R.anim.zoom_rev_appear);
	}

	private void sendKakao() {
		try {
			ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

			// One metadata entry for Android phones carrying the install link and the link that
			// opens the app.
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", _LINK_MARKET);
			metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");

			metaInfoArray.add(metaInfoAndroid);

			// 전송 객체 생성
			KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

			// 카카오톡 설치여부 확인
			if (kakaoLink.isAvailableIntent())
			{
				String contentStr = getResources().getString(R.string.app_optionmenu_contents);
				// Sends only when the helper reports it can open its app; otherwise nothing
				// happens and no message is shown. getPackageInfo can throw for the package
				// lookup, and the catch below swallows that.
				kakaoLink.openKakaoAppLink(this, _LINK_URL, contentStr, getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getResources().getString(R.string.app_optionmenu_title), "UTF-8", metaInfoArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
