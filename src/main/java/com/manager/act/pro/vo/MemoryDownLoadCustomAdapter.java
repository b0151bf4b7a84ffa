/*
 * Shows SysListVO apps with icon, name, value text, install-location flag and the text from
 * getCpu, plus a per-row button that opens the system uninstall screen. getView binds a row and
 * tags the button with its position. onClick resolves that entry, records the position as selected
 * and starts an ACTION_DELETE intent for "package:" plus the entry's value through the stored
 * context. The selected position is only stored and read back; it does not change how rows are
 * drawn.
 */
package com.manager.act.pro.vo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.act.pro.R;

import java.util.ArrayList;

public class MemoryDownLoadCustomAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Last position whose uninstall button was pressed. It starts at 0 and is kept non-negative by
	 * setSelectedPosition.
	 */
	private int selecetdPosition = 0;    

	private int layout;
	private Context mcontext;
	private LayoutInflater inf;
	private ArrayList<SysListVO> listVo;

	private ImageView imgSubApp;
	private TextView textViewAppname;
	private TextView textViewPath;
	private TextView btnKill;
	private TextView textViewStatus;
	private TextView textViewInstalledDay;
	private TextView textViewVersion;
	
	public boolean mIsScrolling = false;

	public MemoryDownLoadCustomAdapter(Context context, int layout, ArrayList<SysListVO> listVo) {
		mcontext = context;
		this.layout = layout;
		this.listVo = listVo;
		
		inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public int getCount() {
		return listVo.size();
	}

	public Object getItem(int position) {
		return listVo.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			// No holder is used, so every bind looks all the row's views up again.
			if ( convertView == null ) {
				convertView = inf.inflate(layout, null);	
			}
			
			imgSubApp = (ImageView)convertView.findViewById(R.id.imgSubApp);
			textViewAppname = (TextView)convertView.findViewById(R.id.textViewAppname);
			textViewPath = (TextView)convertView.findViewById(R.id.textViewPath);
			btnKill = (TextView)convertView.findViewById(R.id.btnKill);
			textViewStatus = (TextView)convertView.findViewById(R.id.textViewStatus);
			textViewInstalledDay = (TextView)convertView.findViewById(R.id.textViewInstalledDay);

			// Retagged on each bind because recycled rows move to new positions, and onClick
			// resolves the entry from this tag.
			btnKill.setTag(Integer.valueOf(position));
			btnKill.setOnClickListener(this);

			SysListVO vo = listVo.get(position);

			imgSubApp.setImageDrawable(vo.getDrawable());
			textViewAppname.setText(vo.getName());
			// The status line shows the entry's SD card install flag text, and the path line shows
			// its value.
			textViewStatus.setText(vo.getAppInstallSdCardFlag());
			textViewPath.setText(vo.getValue());
			
			imgSubApp.setImageDrawable(vo.getDrawable());

			convertView.setFocusable(false);
			convertView.setClickable(false);

			// The installed-day field is filled from the entry's getCpu value.
			textViewInstalledDay.setText(vo.getCpu());

		} catch(Exception e) {
			e.printStackTrace();
		}
		return convertView;	
	}
	
	public void onClick(View v) {
		
		try {
			// Inside the try, so a missing or non-Integer tag is caught and only printed.
			int position = (Integer)v.getTag();
			SysListVO data = (SysListVO)getItem(position);
	
			switch(v.getId()) {
			case R.id.btnKill:
				
				// Stored before the uninstall screen opens, so the caller can learn which row was
				// acted on once it returns.
				setSelectedPosition(position);	
				
				// Opens the system uninstall screen for this package
				Uri packageURI = Uri.parse("package:" + data.getValue());
			    // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work when the stored
			    // context is not an Activity.
			    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
																									Intent.FLAG_ACTIVITY_CLEAR_TOP |
																									Intent.FLAG_ACTIVITY_NEW_TASK);
			    mcontext.startActivity(uninstallIntent);				
				break;
				
			default:
				break;
				
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public int getSelectedPosition() {
		return selecetdPosition;
	}

	/**
	 * Negative positions are clamped to 0 (for example, -1 becomes 0). There is no upper bound
	 * check against the list size.
	 */
	public void setSelectedPosition(int position) {
		
		if( position < 0 ) {
			position = 0;
		}
		
		selecetdPosition = position;
	}
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
