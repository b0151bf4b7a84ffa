/*
 * Binds entries as rows showing icon, name, an importance label, package name and a text read from
 * a per-package preference store. The row checkbox is display-only: it cannot be tapped and is
 * checked exactly when the stored text reads "WhiteList". The public flag array and its toggle,
 * set-all and query methods stay apart from that display, since getView never reads them.
 */
package com.manager.act.pro.vo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.act.pro.R;

import java.util.ArrayList;

public class WhiteListCustomAdapter extends ArrayAdapter<SysListVO> implements
		View.OnClickListener {

	private int layout;
	private LayoutInflater inf;
	private TextView textViewAppname;
	private ImageView imgSubApp;
	/**
	 * One flag per position, sized at construction and writable from outside; it does not drive
	 * the shown checkboxes.
	 */
	public boolean[] isCheckedConfrim;
	private TextView textViewPath;
	private TextView textViewStatus;
	private ArrayList<SysListVO> listVo;
	private Context mContext;
	// 선택 삭제를 위한 체크박스
	private CheckBox checkBoxKill;
	private TextView textViewWhiteListApp;

	private ViewHolder viewHolder = null;

	public WhiteListCustomAdapter(Context context, int layout,
			ArrayList<SysListVO> listVo) {

		super(context, layout, listVo);
		this.mContext = context;
		this.layout = layout;
		this.listVo = listVo;
		isCheckedConfrim = new boolean[listVo.size()];

		inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			if (convertView == null) {
				convertView = inf.inflate(layout, null);

				viewHolder = new ViewHolder();

				viewHolder.cBox = (CheckBox) convertView.findViewById(R.id.checkBoxKill);
				viewHolder.tView = (TextView) convertView.findViewById(R.id.textViewWhiteListApp);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			imgSubApp = (ImageView) convertView.findViewById(R.id.imgSubApp);
			textViewAppname = (TextView) convertView.findViewById(R.id.textViewAppname);
			textViewPath = (TextView) convertView.findViewById(R.id.textViewPath);
			textViewStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
			checkBoxKill = (CheckBox) convertView.findViewById(R.id.checkBoxKill);
			textViewWhiteListApp = (TextView) convertView.findViewById(R.id.textViewWhiteListApp);

			textViewAppname.setTag(Integer.valueOf(position));
			textViewPath.setTag(Integer.valueOf(position));
			imgSubApp.setTag(Integer.valueOf(position));
			checkBoxKill.setTag(Integer.valueOf(position));
			
			// Taps cannot change the checkbox; its state comes only from the stored preference
			// below.
			checkBoxKill.setClickable(false);
			
			final SysListVO vo = getItem(position);

			textViewAppname.setText(vo.getName());

		   String imporTance;
			
			if ("100".equals(vo.getImportance())) {
				imporTance = "ForeGround";
			} else if ("300".equals(vo.getImportance())) {
				imporTance = "Service";
			} else if ("400".equals(vo.getImportance())) {
				imporTance = "BackGround";
			} else if ("200".equals(vo.getImportance())) {
				imporTance = "Visible";
			} else if ("130".equals(vo.getImportance())) {
				imporTance = "Perceptible";
			} else if ("500".equals(vo.getImportance())) {
				imporTance = "Empty";
			} else {
				// Unknown codes keep their number followed by "None", e.g. "325" shows "325None"
				// and a null code "nullNone".
				imporTance = vo.getImportance() + "None";
			}

			textViewStatus.setText(imporTance);

			textViewPath.setText(vo.getValue());

			// A package with no saved value gets "", so its row takes the unchecked branch.
			textViewWhiteListApp.setText(getPreferences(vo.getValue()));

			//화이트리스프로그램을 조건으로 체크박스에 체크를 할것인가 안할것인가 판단한다.
			//화이트리스트로 처리시 체크박스가 활성화 됨을 알수있다.
			if("WhiteList".equals(textViewWhiteListApp.getText())) {

				textViewWhiteListApp.setTextColor(Color.RED);
				checkBoxKill.setChecked(true);
				// checkBoxKill and the holder's checkbox are found by the same id on the same row,
				// so both calls set one view.
				viewHolder.cBox.setChecked(true);
			}else {

				textViewWhiteListApp.setTextColor(Color.WHITE);
				// Unchecking here resets a recycled row last bound to a white-listed entry.
				checkBoxKill.setChecked(false);
			}
			
			viewHolder.cBox.setFocusable(false);
			imgSubApp.setImageDrawable(vo.getDrawable());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public void setChecked(int position) {
		// Changes only the flag; nothing is redrawn and the shown checkbox stays as it was.
		isCheckedConfrim[position] = !isCheckedConfrim[position];
	}

	@Override
	public SysListVO getItem(int position) {
		return listVo.get(position);
	}

	@Override
	public int getCount() {
		return listVo.size(); // 아이템 갯수 반환 함수
	}

	@Override
	public long getItemId(int position) {
		return position; // position의 아이템 ID 반환함수
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyDataSetChanged() { // 갱신해라
		super.notifyDataSetChanged();
	}

	public void setAllChecked(boolean ischeked) { // 전체 체크
		final int tempSize = isCheckedConfrim.length;

		for (int i = 0; i < tempSize; i++) {
			this.isCheckedConfrim[i] = ischeked;
		}
	}

	// position에 해당하는 아이템의 체크값 반환
	public boolean getChecked(int position) {
		// Throws for a position at or past the array length fixed at construction.
		return isCheckedConfrim[position];
	}

	// 체크된 아이템들의 position 목록 반환
	public ArrayList<Integer> getChecked() {
		// Ascending positions of set flags, e.g. [false, true, true] gives [1, 2].
		final int tempSize = isCheckedConfrim.length; // 전체길이
		ArrayList<Integer> mArrayList = new ArrayList<Integer>();
		for (int i = 0; i < tempSize; i++) { // 처음부터 끝까지
			if (isCheckedConfrim[i]) { // 체크가 되었다면
				mArrayList.add(i); // 목록에 추가
			}
		}
		return mArrayList;
	}

	/**
	 * 패키지명을 이름과 키로 하는 설정값을 가져 온다.
	 * @param writePkgName 패키지명을 전달 한다. 
	 * @return 전달된 패키지명에 해당되는 저장된 값을 반환 한다. 없으면 빈 문자열.
	 */
	private String getPreferences(String writePkgName) {
		
		// Each package has its own private preferences file named after it, holding the value
		// under the same name as key, e.g. package "a.b" reads key "a.b" from file "a.b".
		return mContext.getSharedPreferences(writePkgName, mContext.MODE_PRIVATE).getString(writePkgName, "");
	}
	
	/**
	 * Caches a row's checkbox and white-list text; stored as the row's tag.
	 */
	class ViewHolder {
		private CheckBox cBox = null;
		private TextView tView = null;
	}

}
