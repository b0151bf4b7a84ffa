/*
 * Backs a checkable list of browser visits, searches, bookmarks or clipboard text; a tab index
 * chosen at construction picks which one. getView fills each row's text according to that tab and
 * restores its checkbox from a boolean array indexed by position. Checkbox clicks come back to
 * onClick, which toggles the flag, redraws the list and asks HistoryIntent to recount.
 * historyDelete turns the checked positions back into items and deletes them through a
 * ContentResolver. The flag array is sized once from the list, so the list must not grow after the
 * adapter is built.
 */
package com.manager.act.pro.vo;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.manager.act.pro.HistoryIntent;
import com.manager.act.pro.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * @File : HistoryCustomAdapter.java
 * @Package : com.manager.act.pro.vo 
 */
public class HistoryCustomAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Layout resource inflated for every new row view.
	 */
	private int layout;									// Layout
	/**
	 * Tab index fixed at construction: 0 visits, 1 searches, 2 bookmarks, 3 clipboard.
	 * historyDelete takes its own index and does not read this field.
	 */
	private int selectedPosition;						// 선택된 Tab Position
	private ArrayList<HistoryVO> listVo;			// Bean Class
	
	/**
	 * These view fields are reassigned on every getView call, so between calls they refer only to
	 * the most recently bound row.
	 */
	private TextView textViewTitle;						// Textv View : TITLE	
	private TextView textViewUrl;						// Textv View : URL	
	private TextView textViewVisits;					// Textv View : Visits	
	private TextView textViewDates;						// Textv View : Dates	
	
	private CheckBox checkBoxKill;
	private LayoutInflater inf;							// Adapter LayoutInflater
	/**
	 * One flag per list item; index i is the checked state of listVo.get(i).
	 */
	private boolean[] isCheckedConfrim;					// Check List
	private Context mContext;							// Context
	/**
	 * Shared by all rows and reassigned on each getView call, so it never holds per-row state.
	 */
	private ViewHolder viewHolder = null;

	public HistoryCustomAdapter(Context context, int layout, ArrayList<HistoryVO> listVo, int selectedPosition) {
		this.layout = layout;
		this.listVo = listVo;
		this.selectedPosition = selectedPosition;

		isCheckedConfrim = new boolean[listVo.size()];
		
		// Initial LayoutInflater		
		inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
	        // A new row is inflated once and its checkbox is cached in a holder through the view
	        // tag; a recycled row reuses that holder and skips the lookup.
	        if(convertView == null) {
	        	convertView = inf.inflate(layout, null);
	        	viewHolder = new ViewHolder();
	        	viewHolder.cBox = (CheckBox)convertView.findViewById(R.id.checkBoxKill);
	        	convertView.setTag(viewHolder);
            } else {
            	viewHolder = (ViewHolder)convertView.getTag();
            }
	        
	        HistoryVO vo = listVo.get(position);
	        
	        // 0: 방문 기록, 2: 북마크
	        if (0 == selectedPosition || 2 == selectedPosition) {
	        	textViewTitle = (TextView)convertView.findViewById(R.id.textViewTitle);
	        	textViewUrl = (TextView)convertView.findViewById(R.id.textViewUrl);
	        	textViewVisits = (TextView)convertView.findViewById(R.id.textViewVisits);
	        	textViewDates = (TextView)convertView.findViewById(R.id.textViewDates);
	        	
	        	textViewTitle.setText(vo.getTitle().trim());
	        	textViewUrl.setText(mContext.getString(R.string.app_history_url) + " : " + vo.getUrl());
	        	textViewVisits.setText(mContext.getString(R.string.app_history_visits) + " : " + vo.getVisits());
	        	
	        	// An empty date shows a blank line. Any other value is parsed as epoch
	        	// milliseconds, and a non-numeric value throws NumberFormatException, which the
	        	// outer catch absorbs after the title, URL and visit count are already set.
	        	if (!"".equals(vo.getDate())) {
	        		textViewDates.setText(mContext.getString(R.string.app_history_date) + " : " + getDate(Long.parseLong(vo.getDate()), "yyyy/MM/dd"));
	        	} else {
	        		textViewDates.setText("");
	        	}
			} else if (1 == selectedPosition) {		// 검색 기록
				textViewTitle = (TextView)convertView.findViewById(R.id.textViewTitle);
				textViewDates = (TextView)convertView.findViewById(R.id.textViewDates);
				
				textViewTitle.setText(vo.getTitle());
				// Unlike the visits and bookmarks tabs, this does not check for an empty date, so
				// an empty string throws and the date line keeps whatever a recycled view showed.
				textViewDates.setText(mContext.getString(R.string.app_history_search_date) + " : " + getDate(Long.parseLong(vo.getDate()), "yyyy/MM/dd"));
			} else if (3 == selectedPosition) {		// 클립보드
				textViewTitle = (TextView)convertView.findViewById(R.id.textViewTitle);
				// The clipboard tab shows the item's URL value in the title view; the other text
				// views are left untouched.
				textViewTitle.setText(vo.getUrl());
			}
	        
	        
	        // The position is stored on the checkbox so that onClick can find the item; the
	        // adapter itself is the listener for every row.
	        checkBoxKill = (CheckBox)convertView.findViewById(R.id.checkBoxKill);
			checkBoxKill.setTag(position);
			checkBoxKill.setOnClickListener(this);
			
			viewHolder.cBox.setFocusable(false);
			// A recycled view still shows the previous row's check state, so the state is always
			// reloaded from the flag array.
			viewHolder.cBox.setChecked(isCheckedConfrim[position]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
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
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View vm) {
		// The tag is set to the row position in getView; a view without an Integer tag throws
		// here, outside the try.
		int position = (Integer) vm.getTag();
		
		try {
			switch (vm.getId()) {
				case R.id.checkBoxKill:
					// The flag is toggled before the recount, so HistoryIntent sees the new state
					// when it counts.
					setChecked(position);
					notifyDataSetChanged();
					
					HistoryIntent.cacheBtnKillFileRecount();		// 선택항목 카운팅
					break;
					
				default :
					break;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 모두 선택
	 * @param ischeked
	 */
	public void setAllChecked( boolean ischeked ){
		// Sets every flag, but does not redraw; the caller must call notifyDataSetChanged for the
		// checkboxes to change on screen.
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
	
	/**
	 * HISTORY 관련 DELETE METHOD
	 * @param cr
	 * @param selectedPosition
	 * @return
	 * @throws Exception
	 */
	public int historyDelete(ContentResolver cr, int selectedPosition) throws Exception {
		// Positions map straight to listVo entries, so the list must not have been reordered since
		// the rows were checked.
		ArrayList<Integer> mArrayList = getChecked();
		
		int cntDelete = mArrayList.size();		// 삭제 대상 사이즈
		
		for(int a=0; a<cntDelete; a++){			
			HistoryVO appVo = (HistoryVO)getItem(mArrayList.get(a));
			
			// Visits and bookmarks share the same URI. Tab 0 only deletes rows whose bookmark is
			// not 1 and tab 2 only deletes rows whose bookmark is not 0, so neither tab removes
			// the other's rows. The id is concatenated directly into the selection.
			if (selectedPosition == 0) {
				cr.delete(Browser.BOOKMARKS_URI, "bookmark != 1 and _id == " + appVo.getId(), null);
			} else if (1 == selectedPosition) {
				cr.delete(Browser.SEARCHES_URI, "_id == " + appVo.getId(), null);
			} else if (2 == selectedPosition) {
				cr.delete(Browser.BOOKMARKS_URI, "bookmark != 0 and _id == " + appVo.getId(), null);
			} else if (3 == selectedPosition) {
				// Each checked clipboard item clears the whole clipboard, so three checked items
				// make three identical calls.
				ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("");
			}
		}
		// Returns how many items were checked, not how many rows the provider deleted; the check
		// flags are not cleared here.
		return cntDelete;
	}
	
	/**
	 * getDate
	 * @param milliSeconds
	 * @param dateFormat
	 * @return
	 */
	public String getDate(long milliSeconds, String dateFormat) {
	    // A new formatter is made per call, using the default locale and time zone, so the same
	    // millisecond value can show different dates on different devices.
	    DateFormat formatter = new SimpleDateFormat(dateFormat);
	 
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(milliSeconds);
	    return formatter.format(calendar.getTime());
	}
	
	class ViewHolder {
        private CheckBox cBox = null;
    }
}
