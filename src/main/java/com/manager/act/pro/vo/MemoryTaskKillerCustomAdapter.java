/*
 * Adapts a list of running-process entries for a list view, each row showing icon, name, an
 * importance label, memory size and a checkbox. Check state lives in a boolean array indexed by
 * position, not in the rows, so recycled rows are reset from it on every bind. A checkbox tap
 * flips the flag, calls TaskIntent's recount and redraws. killProcessApp walks the checked
 * positions and stops each process except this app's own.
 */
package com.manager.act.pro.vo;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.act.pro.R;
import com.manager.act.pro.TaskIntent;
import com.manager.act.pro.util.StringUtil;

import java.util.ArrayList;

public class MemoryTaskKillerCustomAdapter extends ArrayAdapter<SysListVO> implements
        View.OnClickListener {

    private int layout;
    private LayoutInflater inf;
    private TextView textViewAppname;
    private ImageView imgSubApp;
    /**
     * One flag per list position; its length is fixed in the constructor, so flags only line up
     * with entries while the list keeps that size.
     */
    private boolean[] isCheckedConfrim;
    private TextView textViewPath;
    private TextView textViewStatus;
    private ArrayList<SysListVO> listVo;
    private Context mcontext;
    // 선택 삭제를 위한 체크박스
    private CheckBox checkBoxKill;

    /**
     * Reassigned on every getView call, so it refers only to the row being bound during that call.
     */
    private ViewHolder viewHolder = null;

    public MemoryTaskKillerCustomAdapter(Context context, int layout, ArrayList<SysListVO> listVo) {

        super(context, layout, listVo);

        try {
            this.mcontext = context;
            this.layout = layout;
            this.listVo = listVo;
            isCheckedConfrim = new boolean[listVo.size()];
            inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            // A row is inflated only when no recycled view is given; its holder goes into the
            // view's tag so later binds of that view reuse it.
            if (convertView == null) {
                convertView = inf.inflate(layout, null);

                viewHolder = new ViewHolder();

                viewHolder.cBox = (CheckBox) convertView.findViewById(R.id.checkBoxKill);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            imgSubApp = (ImageView) convertView.findViewById(R.id.imgSubApp);
            textViewAppname = (TextView) convertView.findViewById(R.id.textViewAppname);
            textViewPath = (TextView) convertView.findViewById(R.id.textViewPath);
            textViewStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
            checkBoxKill = (CheckBox) convertView.findViewById(R.id.checkBoxKill);

            // Positions are rewritten on each bind because a recycled view may last have shown
            // another position; onClick reads them back.
            textViewAppname.setTag(Integer.valueOf(position));
            textViewPath.setTag(Integer.valueOf(position));
            imgSubApp.setTag(Integer.valueOf(position));
            checkBoxKill.setTag(Integer.valueOf(position));

            // One listener serves every checkbox, so clicks are told apart only by the position
            // tag.
            checkBoxKill.setOnClickListener(this);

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
                // Any other code is shown with a trailing space, e.g. "325" becomes "325 " and a
                // null code "null ".
                imporTance = vo.getImportance() + " ";
            }

            textViewStatus.setText(imporTance);

            // PSS is multiplied by 1024 before formatting, e.g. 2048 becomes 2097152 bytes; the
            // product is computed in long, so it does not wrap above 2 GB.
            textViewPath.setText(""
                    + StringUtil.getByteToGigaFormatSize(Long.parseLong(String.valueOf((long) vo.getPss() * 1024))));

            imgSubApp.setImageDrawable(vo.getDrawable());

            // Turning off focus keeps the row itself selectable; the checked state then comes from
            // the array, clearing state left on a recycled row.
            viewHolder.cBox.setFocusable(false);
            viewHolder.cBox.setChecked(isCheckedConfrim[position]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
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
        // The position comes from the tag set in getView, not from where the view sits in the
        // list.
        final int position = (Integer) view.getTag();
        try {
            switch (view.getId()) {
               case R.id.checkBoxKill:
                    // The flag is flipped before the recount call and the redraw, and the redraw
                    // rebinds the checkbox from the array.
                    setChecked(position);
                    TaskIntent.taskSelectedRecount(); //리스트 클릭시 총갯수를 카운터 함수를 호출한다.
                    notifyDataSetChanged();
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

    /**
     * Does not redraw; call notifyDataSetChanged afterwards so visible checkboxes follow.
     */
    public void setAllChecked(boolean ischeked) { // 전체 체크
        final int tempSize = isCheckedConfrim.length;

        for (int i = 0; i < tempSize; i++) {
            this.isCheckedConfrim[i] = ischeked;
        }
    }

    // position에 해당하는 아이템의 체크값을 설정 반전
    public void setChecked(int position) {
        // Toggles rather than sets, so two calls for one position restore the flag.
        isCheckedConfrim[position] = !isCheckedConfrim[position];
    }

    // 체크된 아이템들의 position 목록 반환
    public ArrayList<Integer> getChecked() {
        // Positions come back in ascending order, e.g. flags [true, false, true] give [0, 2]; with
        // nothing checked the list is empty.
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
     * 백그라운드 프로세스 종료
     */
    public ArrayList<SysListVO> killProcessApp() throws Exception {
        // 종료된 어플그룹명을 담는다.

        final ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
        try {
            ActivityManager am = (ActivityManager) mcontext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            final ArrayList<Integer> mArrayList = getChecked();

            for (int position = 0; position < mArrayList.size(); position++) {

                final SysListVO appVo = getItem(mArrayList.get(position));

                // Skipped when either the package or the pid is this app's, so none of the three
                // calls below targets it.
                if (!appVo.getValue().equals(mcontext.getPackageName())
                        && android.os.Process.myPid() != appVo.getPid()) {

                    am.killBackgroundProcesses(appVo.getValue());
                    android.os.Process.killProcess(appVo.getPid());
                    am.restartPackage(appVo.getValue());
                }

                // Added even when skipped above, so the result holds every checked entry reached
                // before any failure.
                listVo.add(appVo);

            }
        } catch (Exception e) {
            // A failure ends the loop and is printed; the entries gathered so far are still
            // returned.
            e.printStackTrace();
        }

        return listVo;
    }

    class ViewHolder {
        private CheckBox cBox = null;
    }

}
