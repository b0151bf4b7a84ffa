/*
 * Shows the running processes in a list where tapping a row adds that process to the whitelist or
 * removes it, and lets the user re-sort the list from a dialog. Each onResume starts WhiteListExe,
 * which shows a spinner the user cannot cancel and loads the processes through
 * StringUtil.runningProcess in the background. On the UI thread it then sorts them
 * whitelist-first, binds a fresh WhiteListCustomAdapter and plays the row animation. The sort
 * dialog repeats that load and bind on the UI thread with the chosen comparator. Whitelist
 * membership lives in SharedPreferences, one preference file per process value, which onItemClick
 * reads and flips.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.SysListVO;
import com.manager.act.pro.vo.WhiteListCustomAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class WhiteList extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener
{

	private ProgressDialog mDialog;
	private ListView listView;
	/**
	 * Replaced wholesale by each load, never appended to, and read by onItemClick only through
	 * whiteListCustomAdapter, which wraps whichever list was bound last.
	 */
	private ArrayList<SysListVO> sortArrayData;
	private WhiteListCustomAdapter whiteListCustomAdapter;
	private Button btnSettingWhiteListSubTitle;
	private static final int ALERT_DIALOG_WHITELIST = 3;
	private Dialog dlg = null;
	/**
	 * Index order matters: onCreateDialog maps choice 0 to the whitelist comparator, 1 to the name
	 * comparator and any other index to the status comparator.
	 */
	private String[] taskItems =
	{ "Sort By WhiteList ", "Sort By Name ", "Sort By Status " };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white_list);
		try
		{

			listView = (ListView) findViewById(R.id.listViewWhiteList);
			btnSettingWhiteListSubTitle = (Button) findViewById(R.id.btnSettingWhiteListSubTitle);
			btnSettingWhiteListSubTitle.setOnClickListener(this);
			// Starts empty so the field is not null before the first background load replaces it.
			sortArrayData = new ArrayList<SysListVO>();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void dialogStart()
	{
		try
		{
			// A dialog still shown by an earlier load goes first, so only one stays on screen.
			if (mDialog != null) mDialog.dismiss();
			mDialog = new ProgressDialog(WhiteList.this);
			mDialog.setCancelable(false);
			mDialog.setMessage("Please wait a moment....");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void dialogEnd()
	{

		// Relies on dialogStart having run first; onPreExecute and onPostExecute of WhiteListExe
		// keep that pairing.
		mDialog.dismiss();
	}

	/* Activity Ac Start */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A load still running when the screen goes takes its dialog window with it.
		if (mDialog != null) mDialog.dismiss();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{

			// Runs on every resume, so coming back to this screen reloads the list and restores
			// the whitelist-first order, dropping any order picked in the sort dialog.
			new WhiteListExe().execute();

		} catch (Exception e)
		{
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_disappear,
				R.anim.zoom_rev_appear);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/* Activity Ac End */

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.btnSettingWhiteListSubTitle:
					// The first call builds the dialog through onCreateDialog; later calls show
					// that same instance again.
					showDialog(ALERT_DIALOG_WHITELIST);
					break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		// A row counts as whitelisted only when its preference holds exactly "WhiteList"; anything
		// else, including the empty default for a missing entry, leads to a save, so each tap
		// flips the stored state.
		try
		{

			// 최종 선택 아이템 Check 또는 체크 해제
			if ("WhiteList".equals(getPreferences(whiteListCustomAdapter
					.getItem(position).getValue())))
			{
				deletePreferences(whiteListCustomAdapter.getItem(position)
						.getValue());
			} else
			{
				savePreferences(whiteListCustomAdapter.getItem(position)
						.getValue());
			}

			// Runs after the preference is written so the row's check mark follows the newly
			// stored state.
			whiteListCustomAdapter.setChecked(position);
			whiteListCustomAdapter.notifyDataSetChanged();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * File name and key are both the given value, so a value "p" is read from file "p" under key
	 * "p"; returns "" when nothing is stored.
	 */
	private String getPreferences(String writePkgName)
	{

		String strAnswer = "";

		SharedPreferences pref =
				getSharedPreferences(writePkgName, MODE_PRIVATE);

		strAnswer = pref.getString(writePkgName, "");

		return strAnswer;
	}

	private void savePreferences(String writePkgName)
	{

		SharedPreferences prefs =
				getSharedPreferences(writePkgName, MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(writePkgName, "WhiteList");

		// commit writes synchronously, so the next getPreferences call for the same value already
		// sees "WhiteList".
		editor.commit();
	}

	private void deletePreferences(String writePkgName)
	{
		SharedPreferences prefs =
				getSharedPreferences(writePkgName, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// With the key gone, getPreferences falls back to "" and the row reads as not whitelisted.
		editor.remove(writePkgName);

		editor.commit();
	}

	/*
	 * Animation
	 */
	private void listViewAnimation()
	{
		try
		{
			// Each row fades in over 50 ms while sliding down from one row height above its place
			// over 200 ms.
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

			// The 0.5 delay is a fraction of the set's 200 ms length, so each row starts 100 ms
			// after the one before it; the third row starts at 200 ms.
			LayoutAnimationController controller =
					new LayoutAnimationController(set, 0.5f);

			listView.setLayoutAnimation(controller);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		super.onCreateDialog(id);
		try
		{
			// Built once per id; the single-choice list starts with item 0 marked.
			dlg =
					new AlertDialog.Builder(this)
							.setIcon(R.drawable.icon_sort)
							.setTitle("Sort")
							.setSingleChoiceItems(taskItems, 0,
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface d,
												int selected)
										{
											if (0 == selected)
											{
												// Reloads the processes on the UI thread with no
												// spinner, unlike the load in WhiteListExe.
												sortArrayData =
														StringUtil
																.runningProcess(getApplicationContext());
												Collections.sort(sortArrayData,
														StringUtil.myComparatorWhiteListDesc);
											} else if (1 == selected)
											{
												sortArrayData =
														StringUtil
																.runningProcess(getApplicationContext());
												Collections.sort(sortArrayData,
														StringUtil.myComparatorNameAsc);
											} else
											{
												sortArrayData =
														StringUtil
																.runningProcess(getApplicationContext());
												Collections.sort(sortArrayData,
														StringUtil.myComparatorStausDesc);
											}

											// A new adapter replaces the earlier one, and
											// onItemClick reads positions from this field, so it
											// must always point to the adapter on screen.
											whiteListCustomAdapter =
													new WhiteListCustomAdapter(
															getApplicationContext(),
															R.layout.white_list_rows,
															sortArrayData);

											listView.setOnItemClickListener(WhiteList.this);

											listView.setDividerHeight(1);

											listView.setAdapter(whiteListCustomAdapter);

											listViewAnimation();

											d.dismiss();
										}
									}).create();

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return dlg;
	}

	class WhiteListExe extends AsyncTask<Void, Void, ArrayList<SysListVO>>
	{
		/**
		 * Stays empty and is what onPostExecute receives; the loaded data travels through
		 * sortArrayData instead.
		 */
		private ArrayList<SysListVO> listVo;

		public WhiteListExe()
		{
			listVo = new ArrayList<SysListVO>();
		}

		@Override
		public void onPreExecute()
		{
			dialogStart();
		}

		@Override
		protected ArrayList<SysListVO> doInBackground(Void... params)
		{

			// Writes the shared activity field from the background thread; onPostExecute reads it
			// after this returns.
			sortArrayData =
					StringUtil
							.runningProcess(getApplicationContext());

			return listVo;
		}

		@Override
		public void onPostExecute(ArrayList<SysListVO> resultVoList)
		{
			try
			{
				// The spinner is dismissed first, so it is already gone when a later step throws
				// into the catch below.
				dialogEnd();

				// The first load always shows whitelisted processes first, matching choice 0 of
				// the sort dialog.
				Collections.sort(sortArrayData,
						StringUtil.myComparatorWhiteListDesc);

				whiteListCustomAdapter =
						new WhiteListCustomAdapter(
								getApplicationContext(),
								R.layout.white_list_rows,
								sortArrayData);

				listView.setOnItemClickListener(WhiteList.this);

				listView.setDividerHeight(1);

				listView.setAdapter(whiteListCustomAdapter);

				listViewAnimation();

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
