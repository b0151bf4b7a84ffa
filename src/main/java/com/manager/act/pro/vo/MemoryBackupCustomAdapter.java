/*
 * Backs a checkable list of application rows, each showing an icon, name, a date line, a formatted
 * size and a version. getView fills each row from SysListVO fields and restores its checkbox from
 * a boolean array indexed by position. Checkbox clicks come back to onClick, which toggles the
 * flag, asks BackupIntent to recount and redraws. getChecked returns the selected positions. The
 * flag array is sized once in the constructor, so the list must not grow afterwards.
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

import com.manager.act.pro.BackupIntent;
import com.manager.act.pro.R;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;

/**
 * 
 * @File : MemoryBackupCustomAdapter.java
 * @Package : com.manager.act.pro.vo 
 */
public class MemoryBackupCustomAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mcontext;
	private int layout;	
	private ArrayList<SysListVO> listVo;
	private LayoutInflater inf;
	
	private ImageView imgSubApp;									// Image View : 어플리케이션 아이콘
	private TextView textViewAppname;								// Textv View : 어플리케이션명
	private TextView textViewInstalledDate;							// Textv View : 설치일
	private TextView textViewSize;									// Textv View : 사이즈
	private TextView textViewVersion;								// Textv View : 버전
	private CheckBox checkBoxKill;
	
	public boolean mIsScrolling = false;
	/**
	 * One flag per list item; index i is the checked state of listVo.get(i).
	 */
	private boolean[] isCheckedConfrim;								// Check List
	private ViewHolder viewHolder = null;

	public MemoryBackupCustomAdapter(Context context, int layout, ArrayList<SysListVO> listVo) {
		mcontext = context;
		this.layout = layout;
		this.listVo = listVo;
		inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fixed at the list's size at this moment; items added later have no flag.
		isCheckedConfrim = new boolean[listVo.size()];
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public SysListVO getItem(int position) {
		return listVo.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return listVo.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A new row is inflated once and its checkbox cached in a holder through the view tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inf.inflate(layout, null);
				viewHolder = new ViewHolder();
				viewHolder.cBox = (CheckBox)convertView.findViewById(R.id.checkBoxKill);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			imgSubApp = (ImageView)convertView.findViewById(R.id.imgSubApp);
			textViewAppname = (TextView)convertView.findViewById(R.id.textViewAppname);
			textViewInstalledDate = (TextView)convertView.findViewById(R.id.textViewInstalledDate);
			textViewSize = (TextView)convertView.findViewById(R.id.textViewSize);
			checkBoxKill = (CheckBox)convertView.findViewById(R.id.checkBoxKill);
			textViewVersion = (TextView)convertView.findViewById(R.id.textViewVersion);
			
			// CHECKBOX POSITION SET
			checkBoxKill.setTag(position);
			checkBoxKill.setOnClickListener(this);
			
			SysListVO vo = listVo.get(position);
			
			imgSubApp.setImageDrawable(vo.getDrawable());
			textViewAppname.setText(vo.getName());
			// The installed-date view shows getWhiteListApp, and the version view shows
			// getAppInstallSdCardFlag after the "Ver: " prefix.
			textViewInstalledDate.setText(vo.getWhiteListApp());
			// The size text comes from getExtCache, formatted by StringUtil.
			textViewSize.setText(StringUtil.getByteToGigaFormatSize(vo.getExtCache()));
			textViewVersion.setText("Ver: " + vo.getAppInstallSdCardFlag());
			imgSubApp.setImageDrawable(vo.getDrawable());
			
			// The row itself is made non-focusable and non-clickable, and the checkbox
			// non-focusable, each time it is bound.
			convertView.setFocusable(false);
			convertView.setClickable(false);
			viewHolder.cBox.setFocusable(false);
			// A recycled view still shows the previous row's check state, so it is always reloaded
			// from the flag array.
			viewHolder.cBox.setChecked(isCheckedConfrim[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View vm) {
		// The tag is set to the row position in getView; this cast runs outside the try.
		int position = (Integer) vm.getTag();
		
		try {
			switch (vm.getId()) {
				case R.id.checkBoxKill:
					setChecked(position);
					// The recount runs after the toggle, so it sees the new state, and before the
					// redraw.
					BackupIntent.cacheBtnKillFileRecount();		// 선택항목 카운팅
					notifyDataSetChanged();
					break;
					
				default :
					break;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * 모두 선택
	 * @param ischeked
	 */
	public void setAllChecked( boolean ischeked ){
		// Sets every flag, but does not redraw; the caller must call notifyDataSetChanged.
		int tempSize = isCheckedConfrim.length;
		for(int a = 0 ; a<tempSize;a++){
			isCheckedConfrim[a] = ischeked;
		}
	}
	
	/**
	 * 선택시
	 * @param position
	 */
	public void setChecked( int position ){
		// Toggles rather than sets, so calling this twice for the same position restores the
		// original state.
		isCheckedConfrim[position] = !isCheckedConfrim[position];
	}
	
	/**
	 * 선택시 ARRAY LIST RETURN
	 * @return
	 */
	public ArrayList<Integer> getChecked(){
		// Returns checked positions in ascending order; the list is empty when nothing is checked.
		int tempSize = isCheckedConfrim.length;
		ArrayList<Integer> mArrayList = new ArrayList<Integer>();
		
		for(int b = 0 ; b<tempSize;b++){
			if(isCheckedConfrim[b]){
				mArrayList.add(b);
			}
		}
		return mArrayList;
	}
	
	class ViewHolder {
        private CheckBox cBox = null;
    }
}
