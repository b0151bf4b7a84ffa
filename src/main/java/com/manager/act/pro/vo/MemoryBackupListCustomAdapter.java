/*
 * Binds a list of AppListVO backup entries to rows showing icon, name, date, size, folder, file
 * name, version and installed state, with one checkbox per row. The checked state lives in a
 * boolean array sized once from the list when the adapter is built. getView fills a row and
 * restores its checkbox from that array. A checkbox click goes through onClick, which toggles the
 * flag, asks BackupedListIntent to recount and redraws. Callers use setAllChecked and getChecked
 * to set all flags or read the checked positions, so the list must keep its size while this
 * adapter is in use.
 */
package com.manager.act.pro.vo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.act.pro.BackupedListIntent;
import com.manager.act.pro.R;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;

public class MemoryBackupListCustomAdapter extends BaseAdapter implements View.OnClickListener {

	private int layout;
	private Context mcontext;
	private LayoutInflater inf;
	private ArrayList<AppListVO> listVo;

	private ImageView imgSubApp;
	
	private TextView textViewName;
	private TextView textViewDate;
	private TextView textViewSize;
	private TextView textViewPath;
	private TextView textViewVersion;
	private TextView textViewInstalledYn;
	private TextView textViewFileName;


	private CheckBox checkBoxKill;
	
	/**
	 * One flag per adapter position, and the only record of selection. Recycled rows get their
	 * checkbox state back from here on every bind.
	 */
	private boolean[] isCheckedConfrim;

	public boolean mIsScrolling = false;
	
	public MemoryBackupListCustomAdapter(Context context, int layout, ArrayList<AppListVO> listVo) {
		mcontext = context;
		this.layout = layout;
		this.listVo = listVo;

		inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Sized from the list as it is now, so positions added to listVo later have no flag, and
		// getView's read for them throws into its catch.
		isCheckedConfrim = new boolean[listVo.size()];
	}

	public AppListVO getItem(int position) {
		return listVo.get(position);
	}

	public int getCount() {
		return listVo.size();
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the row's checkbox, found once when the row is inflated and stored as the row's tag,
	 * so a recycled row skips that lookup.
	 */
	class ViewHolder {
		private CheckBox cBox = null;
	}

	/**
	 * Overwritten on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder viewHolder = null;

	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			if ( convertView == null ) {
				convertView = inf.inflate(layout, null);
				viewHolder = new ViewHolder();
				viewHolder.cBox = (CheckBox)convertView.findViewById(R.id.checkBoxKill);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			imgSubApp = (ImageView)convertView.findViewById(R.id.imgSubApp);
			textViewName= (TextView)convertView.findViewById(R.id.textViewName);
			textViewDate = (TextView)convertView.findViewById(R.id.textViewDate);
			textViewSize = (TextView)convertView.findViewById(R.id.textViewSize);
			textViewPath = (TextView)convertView.findViewById(R.id.textViewPath);
			textViewVersion = (TextView)convertView.findViewById(R.id.textViewVersion);
			textViewInstalledYn = (TextView)convertView.findViewById(R.id.textViewInstalledYn);
			textViewFileName = (TextView)convertView.findViewById(R.id.textViewFileName);
			
			checkBoxKill = (CheckBox) convertView.findViewById(R.id.checkBoxKill);
			// Retagged on every bind because a recycled row shows a new position, and onClick uses
			// this tag to pick which flag to toggle.
			checkBoxKill.setTag(Integer.valueOf(position));
			checkBoxKill.setOnClickListener(this);

			AppListVO vo = listVo.get(position);

			imgSubApp.setImageDrawable(vo.getDraIcon());

			textViewName.setText(vo.getName());
			textViewDate.setText(vo.getModifiedDate());
			textViewSize.setText(StringUtil.getByteToGigaFormatSize(vo.getSize()));
			// Splits the path at the last "/": "/sdcard/backup/app.apk" shows "Path :
			// /sdcard/backup" here and "File : app.apk" below. A path without "/" makes
			// substring(0, -1) throw, so the row stays partly filled.
			textViewPath.setText("Path : " + vo.getPath().substring(0, vo.getPath().lastIndexOf("/")));
			textViewVersion.setText("Version : " + vo.getVerSionName());
			textViewFileName.setText("File : " + vo.getPath().substring(vo.getPath().lastIndexOf("/") + 1));
			
			// Only the exact string "Y" counts as installed; null or any other value shows "Not
			// installed".
			if("Y".equals(vo.getInstalledYn())) {
				textViewInstalledYn.setText("Installed");
			} else {
				textViewInstalledYn.setText("Not installed");
			}

			convertView.setFocusable(false);
			convertView.setClickable(false);

			viewHolder.cBox.setFocusable(false);
			// Overrides whatever checked state the recycled checkbox still had with the flag for
			// this position.
			viewHolder.cBox.setChecked(isCheckedConfrim[position]);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return convertView;	
	}


	public void onClick(View v) {

		// The tag set in getView is unboxed here. This happens outside the try, so it depends on
		// that tag being an Integer.
		int position = (Integer)v.getTag();
		try {
			switch(v.getId()) {
			case R.id.checkBoxKill:
				// Toggles the flag first so the recount sees the new state, then redraws every
				// visible row.
				setChecked(position);
				BackupedListIntent.cacheBtnKillFileRecount();
				notifyDataSetChanged();

				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	/**
	 * Sets all flags but does not redraw, so visible checkboxes only change after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setAllChecked(boolean ischeked) {

		int tempSize = isCheckedConfrim.length;
		for (int position=0; position<tempSize; position++) {
			isCheckedConfrim[position] = ischeked;
		}
	}
	/**
	 * Flips rather than sets the flag, so two calls for the same position bring back its original
	 * state.
	 */
	public void setChecked(int position) {
		isCheckedConfrim[position] = !isCheckedConfrim[position];
	}

	/**
	 * Returns checked positions in ascending order. For example, flags {false, true, true} give
	 * [1, 2], and no checks give an empty list.
	 */
	public ArrayList<Integer> getChecked() {

		int tempSize = isCheckedConfrim.length;
		ArrayList<Integer> mArrayList = new ArrayList<Integer>();

		for (int position=0; position<tempSize; position++) {

			if (isCheckedConfrim[position]) {
				mArrayList.add(position);
			}
		}
		return mArrayList;
	}
}
