/*
 * Lists SysListVO apps with their icon, name and formatted external cache size, each row carrying
 * a checkbox. Check flags sit in a boolean array sized once at construction. getView restores each
 * checkbox from that array, while onClick toggles the tagged position and redraws. cacheFileDelete
 * turns the checked positions from getChecked into delete calls on HpMemoryInfo and adds up the
 * cache sizes stored on those entries. It does not clear the flags afterwards, so callers reset
 * them or build a new adapter.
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

import com.manager.act.pro.R;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;

public class MemoryDownAppCacheExtendCustomAdapter extends BaseAdapter implements View.OnClickListener {

    private int layout;
    private LayoutInflater inf;
    private ArrayList<SysListVO> listVo;

    private ImageView imgSubApp;
    private TextView textViewAppname;
    private TextView textViewCache;
    private CheckBox checkBoxKill;

    /**
     * Indexed by adapter position, with the same order as listVo. Its length is fixed at
     * construction.
     */
    private boolean[] isCheckedConfrim;

    public MemoryDownAppCacheExtendCustomAdapter(Context context, int layout, ArrayList<SysListVO> listVo) {
        this.layout = layout;

        this.listVo = listVo;

        isCheckedConfrim = new boolean[this.listVo.size()];

        inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
                viewHolder.cBox = (CheckBox) convertView.findViewById(R.id.checkBoxKill);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            imgSubApp = (ImageView)convertView.findViewById(R.id.imgSubApp);
            textViewAppname = (TextView)convertView.findViewById(R.id.textViewAppname);
            textViewCache = (TextView)convertView.findViewById(R.id.textViewCache);
            checkBoxKill = (CheckBox) convertView.findViewById(R.id.checkBoxKill);

            // Every view in the row is tagged with its position on each bind, but only the
            // checkbox tag is read by onClick here.
            textViewAppname.setTag(Integer.valueOf(position));
            textViewCache.setTag(Integer.valueOf(position));
            imgSubApp.setTag(Integer.valueOf(position));
            checkBoxKill.setTag(Integer.valueOf(position));
            checkBoxKill.setOnClickListener(this);

            SysListVO vo = listVo.get(position);

            imgSubApp.setImageDrawable(vo.getDrawable());
            textViewAppname.setText(vo.getName());
            // Shows the entry's external cache byte count in the size format from StringUtil.
            textViewCache.setText(StringUtil.getByteToGigaFormatSize(vo.getExtCache()));

            viewHolder.cBox.setFocusable(false);
            // Restores this position's flag onto the recycled checkbox so that its old state does
            // not carry over.
            viewHolder.cBox.setChecked(isCheckedConfrim[position]);

            imgSubApp.setImageDrawable(vo.getDrawable());
        } catch(Exception e) {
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

    public void onClick(View v) {

        // Read outside the try, so it relies on getView having set an Integer tag on the clicked
        // view.
        int position = (Integer) v.getTag();

        try {
            switch(v.getId()) {
                case R.id.checkBoxKill:
                    // Toggles, then redraws so every visible checkbox reflects the array.
                    setChecked(position);

                    notifyDataSetChanged();

                    break;

                default:
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Changes only the flags; the caller must call notifyDataSetChanged for visible rows to
     * update.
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
     * Checked positions in ascending order; an empty list when nothing is checked.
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

    /**
     * Returns the sum of the extCache values stored on the checked entries, not a measured amount
     * freed. For example, checked entries with 1024 and 2048 give 3072. If a delete call throws,
     * the exception reaches the caller, the deletions already made stay done, and no total is
     * returned.
     */
    public long cacheFileDelete() throws Exception {

        ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
        ArrayList<Integer> mArrayList = getChecked();
        SysListVO appVo;
        int position;

        long sizeDelete = 0;

        for (position=0; position < mArrayList.size(); position++) {

            // getItem reads the field list, not the local list declared above, so positions refer
            // to the displayed rows.
            appVo = (SysListVO)getItem(mArrayList.get(position));
            // Passes the entry's value with mode "delete" to HpMemoryInfo and ignores the returned
            // length.
            HpMemoryInfo.getAppCacheLength(appVo.getValue(), "delete");

            listVo.add(appVo);

            sizeDelete += appVo.getExtCache();
        }

        return sizeDelete;
    }

}
