/*
 * Feeds a list view a fixed set of five entries, each a string resource name with an icon, built
 * once in the constructor. Rows are inflated from the given layout when no recycled view exists
 * and show the icon as background plus the name.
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

public class MyAppListadapter extends BaseAdapter {

	private int layout;
	private LayoutInflater inf;
	private ArrayList<SysListVO> listVo;
	private TextView textViewSpecialListApp;
	private ImageView imgAppIcon;
	
	public MyAppListadapter(Context context,  int layout) {
		this.layout = layout;
		inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listVo = new ArrayList<SysListVO>();
		// The name-and-int constructor is used here so the int slot holds a drawable resource id,
		// which getView reads back through getPss.
		listVo.add(new SysListVO(context.getString(R.string.twotab_developer_screenfilter), R.drawable.icon_screenfilter));
		listVo.add(new SysListVO(context.getString(R.string.twotab_developer_three), R.drawable.icon_toucher));
		listVo.add(new SysListVO(context.getString(R.string.twotab_developer_one), R.drawable.icon_orientation));
		listVo.add(new SysListVO(context.getString(R.string.twotab_developer_four), R.drawable.icon_cover));
		listVo.add(new SysListVO(context.getString(R.string.twotab_developer_two), R.drawable.icon_power));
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

		if(convertView == null){
			//시스템으로부터 xml파싱후 객체를 가져온후 메모리에 올린다. 최후 convertView변수에 메모리 상의 주소를 담는다.
			convertView = inf.inflate(layout, null);
		}
		
		imgAppIcon = (ImageView)convertView.findViewById(R.id.imgAppIcon);
		textViewSpecialListApp = (TextView)convertView.findViewById(R.id.textViewSpecialListApp);
		
		final SysListVO vo  = listVo.get(position);
		// The stored int is applied as a resource id, so it must name a drawable.
		imgAppIcon.setBackgroundResource(vo.getPss());
		textViewSpecialListApp.setText(vo.getName());
		
		// The row takes neither focus nor clicks itself, leaving taps to the list's own item
		// handling.
		convertView.setFocusable(false);
		convertView.setClickable(false);
		return convertView;
	}

}
