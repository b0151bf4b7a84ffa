/*
 * Shows a caller-supplied list of entries as rows with the entry's drawable, its name and a marker
 * icon. The list is kept by reference, so changes the caller makes appear once the list view
 * redraws.
 */
package com.manager.act.pro.vo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.act.pro.R;

import java.util.ArrayList;

public class SeletedSpecialListadapter extends BaseAdapter {

	private int layout;
	private LayoutInflater inf;
	private ArrayList<SysListVO> listVo;
	private TextView textViewSpecialListApp;
	private ImageView imgAppIcon;
	private ImageView imgRoteIcon;
	
	
	public SeletedSpecialListadapter(Context context,  int layout , ArrayList<SysListVO> listVo) {
		this.layout = layout;
		this.listVo = listVo;
		inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return listVo.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is rebound in full, so each view it shows is set again below.
		if(convertView == null){
			//시스템으로부터 xml파싱후 객체를 가져온후 메모리에 올린다. 최후 convertView변수에 메모리 상의 주소를 담는다.
			convertView = inf.inflate(layout, null);
		}
		
		imgAppIcon = (ImageView)convertView.findViewById(R.id.imgAppIcon);
		textViewSpecialListApp = (TextView)convertView.findViewById(R.id.textViewSpecialListApp);
		imgRoteIcon = (ImageView) convertView.findViewById(R.id.imgRoteIcon);
		
		// Throws for a position outside the list, as the list view is expected to ask only within
		// getCount.
		final SysListVO vo  = listVo.get(position);
		imgAppIcon.setImageDrawable(vo.getDrawable());
		textViewSpecialListApp.setText(vo.getName());
		// An empty marker clears the icon; any other entry shows the layout's marker again, as
		// a recycled row may have had it cleared.
		if("".equals(vo.getWhiteListApp())) {
			imgRoteIcon.setImageDrawable(null);
		} else {
			imgRoteIcon.setImageResource(R.drawable.xml_button_more);
		}
		// The row takes neither focus nor clicks itself, leaving taps to the list's item handling.
		convertView.setFocusable(false);
		convertView.setClickable(false);
		return convertView;
	}

}
