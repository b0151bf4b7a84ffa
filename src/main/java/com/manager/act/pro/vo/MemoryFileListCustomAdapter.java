/*
 * Lists FileVO entries with name, an icon loaded in the background by LoadIcon, child count or
 * size, modification date and a three-letter attribute string, each with a checkbox. Check flags
 * live in a boolean array sized once at construction. getView restores each checkbox from that
 * array. onClick toggles the flag and tells FileManagerIntent to cancel its automatic checking,
 * without redrawing. The context is held in a static field, so building a new adapter replaces it
 * for every instance, and icon loading and string lookups use the one set last.
 */
package com.manager.act.pro.vo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.act.pro.FileManagerIntent;
import com.manager.act.pro.R;
import com.manager.act.pro.util.LoadIcon;
import com.manager.act.pro.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MemoryFileListCustomAdapter extends BaseAdapter implements View.OnClickListener {

	private int layout;
	private LayoutInflater inf;
	private ArrayList<FileVO> listVo;
	private SimpleDateFormat dateFormat;

	private ImageView imgSubApp;
	
	private TextView textViewName;
	private TextView textViewCntOrSize;
	private TextView textViewDate;
	private TextView textViewRwx;

	private CheckBox checkBoxKill;
	
	/**
	 * One flag per adapter position with a length fixed at construction; it is the only record of
	 * which rows are checked.
	 */
	private boolean[] isCheckedConfrim;

	public boolean mIsScrolling = false;
	
	/**
	 * Static, so it is shared by all instances and belongs to whichever adapter was constructed
	 * last.
	 */
	public static Context mcontext;
	
	public MemoryFileListCustomAdapter(Context context, int layout, ArrayList<FileVO> listVo) {
		mcontext = context;
		this.layout = layout;
		this.listVo = listVo;

		// Day-precision year-month-day text for the file date.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		isCheckedConfrim = new boolean[listVo.size()];
	}

	public FileVO getItem(int position) {
		return listVo.get(position);
	}

	public int getCount() {
		return listVo.size();
	}

	public long getItemId(int position) {
		return position;
	}
	class ViewHolder {
		private CheckBox cBox = null;
	}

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
			textViewCntOrSize = (TextView)convertView.findViewById(R.id.textViewCntOrSize);
			textViewDate = (TextView)convertView.findViewById(R.id.textViewDate);
			textViewRwx = (TextView)convertView.findViewById(R.id.textViewRwx);
			
			// Retagged on every bind since a recycled row's image now belongs to a different
			// position.
			imgSubApp.setTag(Integer.valueOf(position));
			
			checkBoxKill = (CheckBox) convertView.findViewById(R.id.checkBoxKill);
			checkBoxKill.setTag(Integer.valueOf(position));
			checkBoxKill.setOnClickListener(this);

			FileVO vo = listVo.get(position);

			textViewName.setText(vo.getfName());
			
			// Takes the text after the last ".", so "notes.txt" gives "txt". A name with no "."
			// makes lastIndexOf return -1, and the whole name is used, so "README" stays "README".
			// An unknown extension yields a null MIME type.
			String ext = vo.getfName().substring(vo.getfName().lastIndexOf(".")+1);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			
			// A new LoadIcon task runs for every bind, keyed by position, and sets the icon
			// asynchronously with the file's MIME type, folder, name, size and directory flag.
			new LoadIcon(mcontext, imgSubApp, mimeType, vo.getUpperPath(), vo.getfName(), vo.getfSize(), vo.isDir())
			.execute(position);
			
			// Directories show their child count followed by a resource string; files show their
			// formatted size.
			if(vo.isDir()) {
				textViewCntOrSize.setText(vo.getfChildCnt() + " " + mcontext.getString(R.string.file_comment_item));
			} else {
				textViewCntOrSize.setText(StringUtil.getByteToGigaFormatSize(vo.getfSize()));
			}
			
			// The file date is treated as milliseconds since the epoch, which is what Date(long)
			// expects.
			textViewDate.setText(dateFormat.format(new Date(vo.getfDate())));
			
			// Attribute string: directory, readable, writable
			String xrw = "";
			
			if(vo.isDir()) {
				xrw += "D";
			} else {
				xrw += "-";
			}
			
			if(vo.isCanRead()) {
				xrw += "R";
			} else {
				xrw += "-";
			}
			
			if(vo.isCanWrite()) {
				xrw += "W";
			} else {
				xrw += "-";
			}
			
			textViewRwx.setText(xrw);
			
			convertView.setFocusable(false);
			convertView.setClickable(false);

			viewHolder.cBox.setFocusable(false);
			// Restores this position's flag so a recycled checkbox does not keep the previous
			// row's state.
			viewHolder.cBox.setChecked(isCheckedConfrim[position]);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return convertView;	
	}

	public void onClick(View v) {

		int position = (Integer)v.getTag();
		try {
			switch(v.getId()) {
			case R.id.checkBoxKill:
				// The tapped checkbox already shows its new state, so no redraw follows the
				// toggle.
				setChecked(position);
				
				// Runs after every manual toggle, so any user change to a flag cancels the
				// screen's automatic checking.
				FileManagerIntent.cancelAutoChecked();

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
	 * Sets every flag without redrawing; the caller must refresh the list for visible checkboxes
	 * to update.
	 */
	public void setAllChecked(boolean ischeked) {

		int tempSize = isCheckedConfrim.length;
		for (int position=0; position<tempSize; position++) {
			isCheckedConfrim[position] = ischeked;
		}
	}
	public void setChecked(int position) {
		isCheckedConfrim[position] = !isCheckedConfrim[position];
	}

	/**
	 * Checked positions in ascending order. For example, flags {true, false, true} give [0, 2],
	 * and none checked gives an empty list.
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
