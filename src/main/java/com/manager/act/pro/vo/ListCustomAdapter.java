/*
 * Binds system value rows to a three-column layout showing name, value formatted as a size, and a
 * second text. For each row it also starts a LoadView task that sets text colours by item name.
 * The row position written into the title view's tag links the two: when the task finishes, it
 * only recolours the view if that tag still matches the position it was started for.
 */
package com.manager.act.pro.vo;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.act.pro.R;
import com.manager.act.pro.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 
 * @File : ListCustomAdapter.java
 * @Package : com.manager.act.pro.vo 
 */
public class ListCustomAdapter extends BaseAdapter {
	private Context mcontext;
	private int layout;	
	private ArrayList<SysListVO> listVo;
	private LayoutInflater inf;
	
	private TextView tvTitle;
	private TextView tvUsageNumber;
    private TextView tvUsagePercent;
    
    public boolean mIsScrolling = false;

	public ListCustomAdapter(Context context, int layout, ArrayList<SysListVO> listVo) {
		mcontext = context;
		this.layout = layout;
		this.listVo = listVo;	
		inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		
		// There is no view holder, so the three findViewById lookups run on every bind, including
		// for recycled views.
		if (convertView == null) {
			convertView = inf.inflate(layout, null);
		}
		
		tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
		tvUsageNumber   = (TextView)convertView.findViewById(R.id.tvUsageNumber);
		tvUsagePercent  = (TextView)convertView.findViewById(R.id.tvUsagePercent);	
		
		// TEXTVIEW POSITION SET
		tvTitle.setTag(position);
		
		SysListVO vo = listVo.get(position);
				
        tvTitle.setText(vo.getName());
        // The value is multiplied by 1024 before formatting; for example, "2048" becomes 2097152.
        // Non-numeric text throws here, and nothing catches it.
        tvUsageNumber.setText(StringUtil.getByteToGigaFormatSize(Long.parseLong(vo.getValue())*1024) + "");
        tvUsagePercent.setText(vo.getImportance());

        // One task is started per bind; stale tasks on recycled views are filtered out by the tag
        // check in onPostExecute.
        new LoadView(mcontext, vo.getName(), tvTitle, tvUsageNumber, tvUsagePercent).execute(position);
        
		return convertView;
	}
	
	/**
	 * 항목 이름에 따라 글자 색상 지정
	 */
	public class LoadView extends AsyncTask<Integer, Void, TextView> {
		private Context context;
		
		private String flagNm;						// 항목 이름
		
		/**
		 * Only the title is held weakly; the two other TextViews are held strongly until the task
		 * is collected.
		 */
		private final WeakReference<TextView> tv;
		private TextView tvUsageNumber;
		private TextView tvUsagePercent;	
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the main thread.
		 */
		private int imgPos;
		
		/**
        *  Constructor
        * @param context
        * @param flagNm
        * @param tv
        * @param tvUsageNumber
        * @param tvUsagePercent
        */
       public LoadView (Context context, String flagNm, TextView tv, TextView tvUsageNumber, TextView tvUsagePercent) {
    	   this.context = context;
    	   this.flagNm = flagNm;
    	   this.tv = new WeakReference<TextView>(tv);
    	   this.tvUsageNumber = tvUsageNumber;
    	   this.tvUsagePercent = tvUsagePercent;
       }

       /* (non-Javadoc)
        * @see android.os.AsyncTask#onPreExecute()
        */
       @Override
       protected void onPreExecute() {
    	   super.onPreExecute(); 
       }
       
       /* (non-Javadoc)
        * @see android.os.AsyncTask#doInBackground(Params[])
        */
       @Override
       protected TextView doInBackground(Integer... pos) {
           try {    
	           // Recording the position is the only background work; the returned null result is
	           // never used.
	           imgPos = pos[0];	
           } catch (Exception e) {
        	   e.printStackTrace();
           }	
    	   return null;
       }
       
       /* (non-Javadoc)
        * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
        */
       @Override
       protected void onPostExecute(TextView result) {
    	   try {
    		// The weak reference may already be cleared if the row view was discarded, and then
    		// nothing is coloured.
    		if (tv != null && tv.get() != null) {
				TextView textView = tv.get();
				
				// 재사용된 뷰가 아직 같은 위치를 가리킬 때만 색상 적용
				if (textView != null && textView.getTag() != null && Integer.valueOf(textView.getTag().toString()).intValue() == imgPos) {
					// "Used" turns all three texts red; the four memory names below recolour only
					// the title.
					if ("Used".equals(flagNm)) {
						textView.setTextColor(context.getResources().getColor(R.color.red));
						tvUsageNumber.setTextColor(context.getResources().getColor(R.color.red));
						tvUsagePercent.setTextColor(context.getResources().getColor(R.color.red));
					} else if ("Free".equals(flagNm)
							|| "Buffers".equals(flagNm)
							|| "Cached".equals(flagNm)
							|| "Swapcached".equals(flagNm)) {
						// Names that match neither branch leave all colours unchanged, including
						// any colour a recycled view kept from an earlier row.
						textView.setTextColor(Color.parseColor("#b6283c99"));
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
       }   
	}	
}
