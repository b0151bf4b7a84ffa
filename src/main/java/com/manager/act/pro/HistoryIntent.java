/*
 * Shows the device browser's history, past searches, bookmarks or the current clipboard text in
 * one list, chosen by a spinner whose position is kept in preferences under
 * "spinnerHistoryKindPosition". displayScreen wires the spinner and calls displayScreenAfter,
 * which reads that preference and starts one of four AsyncTasks. Three of them query the browser
 * provider off the UI thread, the clipboard task reads in onPostExecute instead, and each ends by
 * building a fresh HistoryCustomAdapter for the list. Buttons reload the list, delete the checked
 * rows through the adapter, or open a sort dialog that re-sorts the copy held in sortArrayData.
 * The adapter, the delete button and the application context are static so the static recount
 * method can relabel the button, and tapping a row offers to open its URL or rerun its search.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.manager.act.pro.util.KakaoLink;
import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.HistoryCustomAdapter;
import com.manager.act.pro.vo.HistoryVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

public class HistoryIntent extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Menu item ids matched in onOptionsItemSelected; they only need to differ from each other
     * within this menu.
     */
    public static final int OPTION_MENU_01 = 2;
    public static final int OPTION_MENU_02 = 3;
    public static final int OPTION_MENU_03 = 4;
    public static final int OPTION_MENU_04 = 5;
    /**
     * Store page URI used by the first menu item and as the installurl metadata in sendKakao;
     * _LINK_URL is the web form handed to the KakaoLink helper.
     */
    private final String _LINK_MARKET = "market://details?id=com.manager.act.pro";
    private final String _LINK_URL = "https://play.google.com/store/apps/details?id=com.manager.act.pro";
    /**
     * The only id passed to showDialog, by the sort button; onCreateDialog builds the sort dialog
     * without checking which id it got.
     */
    static final int ALERT_DIALOG_CASH = 1;

    /**
     * Static so cacheBtnKillFileRecount can relabel the delete button without an activity
     * reference; each onCreate overwrites these with the new views.
     */
    public static Button cacheBtnKillFile, btnCashRefresh, btnCashSort;
    private ListView listView;
    /**
     * Application context, static so the static recount method can look up strings.
     */
    public static Context mContext;
    private CheckBox checkBoxAll;
    private TextView textViewHistoryCount;

    private Spinner spinnerHistoryKind;
    private ArrayAdapter<CharSequence> arrayAdapterspinnerHistoryKind;
    /**
     * True until the spinner's first selection callback after its listener is attached; the
     * listener uses it to skip that callback.
     */
    private boolean isDefaultSelectionHistoryKind = true;
    /**
     * Replaced by every list task and every sort choice; static so cacheBtnKillFileRecount can
     * count its checked rows.
     */
    public static HistoryCustomAdapter historyCustomAdapter;

    private ProgressDialog mDialog;
    /**
     * Copy of the last loaded list that the sort dialog sorts; set by sortCacheList in the
     * history, search and bookmark tasks.
     */
    private ArrayList<HistoryVO> sortArrayData;
    /**
     * Sort dialog labels; index 0 picks the title comparator and any other index the date
     * comparator.
     */
    private String[] historyItems = new String[]{"Sort By Title ", "Sort By Date "};
    /**
     * Holds the dialog built by onCreateDialog so it can be returned after the try block.
     */
    private Dialog dlg;

    /**
     * The tapped row's URL and title, set in onItemClick and read later by the dialog Yes
     * handlers, which run after onItemClick has returned.
     */
    private String historyUrl = "", historyTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_intent);

        try {
            // Stored in the static field before anything that calls cacheBtnKillFileRecount can
            // run.
            mContext = getApplicationContext();
            arrayAdapterspinnerHistoryKind = ArrayAdapter.createFromResource(this, R.array.historykindvalue,
                    R.layout.spinner_item);
            arrayAdapterspinnerHistoryKind
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The buttons must be bound before displayScreen, because displayScreenAfter sets the
            // delete button's label and the sort button's visibility.
            cacheBtnKillFile = (Button) findViewById(R.id.cacheBtnKillFile);
            cacheBtnKillFile.setOnClickListener(this);

            btnCashRefresh = (Button) findViewById(R.id.btnCashRefresh);
            btnCashRefresh.setOnClickListener(this);

            btnCashSort = (Button) findViewById(R.id.btnCashSort);
            btnCashSort.setOnClickListener(this);

            displayScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the kind spinner and count label, then loads the list; refresh and delete call it
     * again to rebuild from the saved kind.
     */
    private void displayScreen() {
        try {
            // Reset so the callback the spinner fires after setAdapter below is skipped again on
            // every rebuild.
            isDefaultSelectionHistoryKind = true;
            spinnerHistoryKind = (Spinner) findViewById(R.id.table_row_history_spinner);
            spinnerHistoryKind.setAdapter(arrayAdapterspinnerHistoryKind);
            spinnerHistoryKind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                    // The first callback reports the spinner's initial selection, not a user
                    // choice; skipping it keeps the preference unchanged and avoids starting a
                    // second load on top of the one displayScreenAfter starts below. A real choice
                    // is stored as text, so picking the third entry stores "2" and the reload runs
                    // the bookmark task.
                    if (!isDefaultSelectionHistoryKind) {
                        StringUtil.savePreferences(getApplicationContext(),
                                "spinnerHistoryKindPosition", String
                                        .valueOf(position));
                        displayScreenAfter();
                    }
                    isDefaultSelectionHistoryKind = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            textViewHistoryCount = (TextView) findViewById(R.id.textViewHistoryCount);
            // Placeholder until a task's onPostExecute writes the real count.
            textViewHistoryCount.setText("Total history count : 0");
            displayScreenAfter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the saved spinner position to a list task, sets the sort button's visibility and moves
     * the spinner to match.
     */
    private void displayScreenAfter() {
        try {

            listView = (ListView) findViewById(R.id.listViewSys);
            checkBoxAll = (CheckBox) findViewById(R.id.checkBoxAll);
            checkBoxAll.setOnClickListener(this);
            cacheBtnKillFile.setText(mContext.getString(R.string.history_btn_clear));
            String spinnerOptimizerLevelPosition = StringUtil
                    .getPreferences(HistoryIntent.this,
                            "spinnerHistoryKindPosition");

            // Example: with no saved preference (null) or any value outside "0".."3", the else
            // branch shows history as position 0; the sort button is shown only for history and
            // searches.
            if ("0".equals(spinnerOptimizerLevelPosition)) {
                btnCashSort.setVisibility(View.VISIBLE);
                // Keeps the spinner in step with the preference after displayScreen has
                // re-attached its adapter.
                spinnerHistoryKind.setSelection(0);
                new ExeHistoryList().execute();

            } else if ("1".equals(spinnerOptimizerLevelPosition)) {
                btnCashSort.setVisibility(View.VISIBLE);
                spinnerHistoryKind.setSelection(1);
                new ExeSearchedHistoryList().execute();

            } else if ("2".equals(spinnerOptimizerLevelPosition)) {
                btnCashSort.setVisibility(View.INVISIBLE);
                spinnerHistoryKind.setSelection(2);
                new ExeHistoryBookmarkList().execute();
            } else if ("3".equals(spinnerOptimizerLevelPosition)) {
                btnCashSort.setVisibility(View.INVISIBLE);
                spinnerHistoryKind.setSelection(3);
                new ExeHistoryClipboardList().execute();
            } else {
                btnCashSort.setVisibility(View.VISIBLE);
                spinnerHistoryKind.setSelection(0);
                new ExeHistoryList().execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Each added item's id is later matched in onOptionsItemSelected.
        MenuItem mi01 = menu.add(0, OPTION_MENU_01, 0,
                getResources().getString(R.string.option_menu_like));
        mi01.setIcon(R.drawable.icon_star);
        mi01.setAlphabeticShortcut('a');

        MenuItem mi02 = menu.add(0, OPTION_MENU_02, 0,
                getResources().getString(R.string.option_menu_setting));
        mi02.setIcon(R.drawable.icon_setting);
        mi02.setAlphabeticShortcut('b');

        MenuItem mi03 = menu.add(0, OPTION_MENU_03, 0,
                getResources().getString(R.string.app_optionmenu_share));
        mi03.setIcon(R.drawable.icon_share);
        mi03.setAlphabeticShortcut('c');


        // Chained because no reference to this item is needed afterwards.
        menu.add(0, OPTION_MENU_04, 0, getResources().getString(R.string.app_optionmenu_kakaoshare))
                .setIcon(R.drawable.btn_kakao)
                .setAlphabeticShortcut('d');

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Stays true for the four handled ids; only an unmatched id or a thrown exception reaches
        // the super call below.
        boolean check = true;
        try {
            switch (item.getItemId()) {
                case OPTION_MENU_01:
                    // With no app to handle the store URI, startActivity throws, the catch prints
                    // it and control falls through to super.
                    Uri marketUri = Uri.parse(_LINK_MARKET);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                            .setData(marketUri);
                    startActivity(marketIntent);
                    return check;
                case OPTION_MENU_02:
                    startActivity(new Intent(this, SettingIntent.class));
                    // Animation pair also used by onBackPressed.
                    overridePendingTransition(R.anim.zoom_disappear,
                            R.anim.zoom_rev_appear);
                    return check;
                case OPTION_MENU_03:
                    // Plain-text share sheet carrying the app's promotional text from resources.
                    Intent sendMsg = new Intent(Intent.ACTION_SEND);
                    sendMsg.setType("text/plain");
                    sendMsg.addCategory(Intent.CATEGORY_DEFAULT);
                    sendMsg.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendMsg.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_optionmenu_title));
                    sendMsg.putExtra(Intent.EXTRA_TEXT,
                            getResources().getString(R.string.app_optionmenu_contents) + "\n http://goo.gl/VqfIH");
                    startActivity(sendMsg);
                    return check;
                case OPTION_MENU_04:
                    // Any failure is handled inside sendKakao, so true is returned even when
                    // nothing opens.
                    sendKakao();
                    return check;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        check = super.onOptionsItemSelected(item);

        return check;
    }

    @Override
    public void onClick(View view) {

        try {
            // Dispatches by view id; the checkbox listener is set in displayScreenAfter and the
            // three buttons in onCreate.
            switch (view.getId()) {
                case R.id.btnCashRefresh:
                    // Refresh reruns the whole setup, including rereading the saved kind.
                    displayScreen();
                    break;
                case R.id.cacheBtnKillFile:
                    historyDelete();
                    break;
                case R.id.btnCashSort:
                    showDialog(ALERT_DIALOG_CASH);
                    break;
                case R.id.checkBoxAll:
                    // Applies the checkbox state to every row, then relabels the delete button
                    // with the new count.
                    btnTaskCheckAll(checkBoxAll.isChecked());
                    cacheBtnKillFileRecount();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current spinner position so the adapter can tell which kind of rows it is
     * deleting, then reloads; the label is reset without a count because the reload clears every
     * check.
     */
    private void historyDelete() {
        try {
            historyCustomAdapter.historyDelete(getContentResolver(), spinnerHistoryKind.getSelectedItemPosition());

            displayScreen();
            cacheBtnKillFile.setText(mContext.getString(R.string.history_btn_clear));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void btnTaskCheckAll(boolean status) {
        historyCustomAdapter.setAllChecked(status);
        historyCustomAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the checked-row count to the delete label; e.g. three checked rows give the clear
     * text followed by " (3)". It reads static fields, so it must not run before onCreate and the
     * first list task have set them.
     */
    public static void cacheBtnKillFileRecount() {
        cacheBtnKillFile.setText(mContext.getString(R.string.history_btn_clear) + " (" + historyCustomAdapter.getChecked().size() + ")");
    }

    /**
     * Fields are cleared first so a previous tap's values never reach the dialogs. Positions 0 and
     * 2 offer the row's URL, position 1 offers the search text stored as its title, and for
     * position 3 no branch runs, so a tap only clears the fields.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        try {
            historyUrl = "";
            historyTitle = "";

            HistoryVO data = (HistoryVO) historyCustomAdapter.getItem(position);

            if (spinnerHistoryKind.getSelectedItemPosition() == 0
                    || 2 == spinnerHistoryKind.getSelectedItemPosition()) {
                historyUrl = data.getUrl();
                historyTitle = data.getTitle();
                DialogHistory();
            } else if (1 == spinnerHistoryKind.getSelectedItemPosition()) {
                historyTitle = data.getTitle();
                DialogHistorySearched();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the URL in the message and the title as the heading; the dialog is not cancelable, so
     * only Yes or No closes it.
     */
    private void DialogHistory() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage(
                getApplicationContext().getString(R.string.app_history_go) + "\n\n" + historyUrl)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Bookmark and history tasks replace a null URL with "", so such a row
                            // makes Yes do nothing.
                            if (historyUrl != null && !"".equals(historyUrl)) {
                                Intent intentUrl = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(historyUrl));
                                startActivity(intentUrl);
                                overridePendingTransition(R.anim.zoom_appear,
                                        R.anim.zoom_disappear);
                            }

                        } catch (Exception e) {
                            // Reached when no activity can view the parsed URI, among other
                            // failures.
                            Toast.makeText(HistoryIntent.this, "No search Website", Toast.LENGTH_SHORT).show();
                        }

                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            // No only closes the dialog; the saved fields stay until the next tap.
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }

        });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(historyTitle);
        alert.setIcon(R.drawable.icon_history);
        alert.show();
    }

    /**
     * Offers to run a web search for the tapped row's saved search text, held in historyTitle.
     */
    private void DialogHistorySearched() {

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage(getApplicationContext().getString(R.string.app_history_history_go)).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {

                            // An empty query starts nothing, though the dialog still closes.
                            if (historyTitle != null && !"".equals(historyTitle)) {
                                Intent intentSearch = new Intent(Intent.ACTION_WEB_SEARCH);
                                intentSearch.putExtra(SearchManager.QUERY, historyTitle);
                                startActivity(intentSearch);
                                overridePendingTransition(R.anim.zoom_appear, R.anim.zoom_disappear);
                            }

                        } catch (Exception e) {
                            Toast.makeText(HistoryIntent.this, "No search Website", Toast.LENGTH_SHORT).show();
                        }

                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }

        });
        AlertDialog alert = alt_bld.create();

        alert.setTitle(historyTitle);
        alert.setIcon(R.drawable.icon_history);

        alert.show();
    }

    /**
     * Gives the list a layout animation that fades rows in and slides them down, played when the
     * list next lays out its children, which happens after the new adapter is set.
     */
    private void listViewAnimation(ListView listView) {
        try {

            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            // Fade lasts 50 ms, shorter than the 200 ms slide, so rows are opaque before they stop
            // moving.
            animation.setDuration(50);
            set.addAnimation(animation);

            // A fromY of -1.0 relative to self starts each row one of its own heights above its
            // place and ends at its place.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(200);
            set.addAnimation(animation);

            LayoutAnimationController controller =
                    new LayoutAnimationController(set, 0.5f);
            listView.setLayoutAnimation(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the element references into a new list so sorting reorders only the copy; the list
     * the task gave the adapter keeps its order until a sort choice builds a new adapter over the
     * copy.
     */
    private void sortCacheList(ArrayList<HistoryVO> sysListVO) throws Exception {

        sortArrayData = new ArrayList<HistoryVO>();

        for (int i = 0; i < sysListVO.size(); i++) {
            sortArrayData.add(sysListVO.get(i));
        }
    }

    /**
     * Loads bookmark rows, those whose BOOKMARK column is not 0, from the browser provider.
     */
    class ExeHistoryBookmarkList extends AsyncTask<Void, Void, ArrayList<HistoryVO>> {

        private ArrayList<HistoryVO> listVo = new ArrayList<HistoryVO>();

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the query starts; onPostExecute dismisses the dialog
            // shown here.
            dialogStart();
        }

        @Override
        protected ArrayList<HistoryVO> doInBackground(Void... params) {

            //bookmark : 1이면 bookmark 0이면 history

            ContentResolver cr = getContentResolver();
            try {
                // The projection order fixes the indices read below: 0 id, 1 bookmark, 2 visits, 3
                // title, 4 url, 5 date.
                Cursor c = cr.query(Browser.BOOKMARKS_URI,
                        new String[]{Browser.BookmarkColumns._ID
                                , Browser.BookmarkColumns.BOOKMARK
                                , Browser.BookmarkColumns.VISITS
                                , Browser.BookmarkColumns.TITLE
                                , Browser.BookmarkColumns.URL
                                , Browser.BookmarkColumns.DATE}
                        , Browser.BookmarkColumns.BOOKMARK + " != 0", null, null);

                // An empty cursor fails moveToFirst, so the task returns an empty list and the
                // count shows 0.
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        // The date is passed as "" rather than read from column 5, so bookmark
                        // rows carry no date.
                        listVo.add(new HistoryVO(c.getString(0)
                                , c.getString(1)
                                , c.getString(2)
                                , c.getString(3)
                                , c.getString(4) == null ? "" : c.getString(4)
                                , ""));

                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                // A failed query, or a null cursor failing at moveToFirst, lands here; any rows
                // read before the failure are still returned.
                e.printStackTrace();
            }

            return listVo;
        }

        @Override
        public void onPostExecute(ArrayList<HistoryVO> resultVoList) {
            try {
                // Dismissed first so the progress dialog closes even if a later step throws.
                dialogEnd();

                sortCacheList(resultVoList);
                textViewHistoryCount.setText(
                        "Total bookmark count : " + resultVoList.size());
                checkBoxAll.setChecked(false);

                // The old adapter is simply dropped; a new one is built below over the new rows.
                if (historyCustomAdapter != null) {
                    historyCustomAdapter = null;
                }

                // The adapter also receives the spinner position, the same value historyDelete
                // passes later.
                historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext(),
                        R.layout.history_adapter_list, resultVoList, spinnerHistoryKind.getSelectedItemPosition());
                // Set on every load because each task builds the list anew.
                listView.setOnItemClickListener(HistoryIntent.this);
                listView.setAdapter(historyCustomAdapter);
                listViewAnimation(listView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the clipboard text as a single row; no progress dialog is shown, and doInBackground
     * only returns the empty list so that onPostExecute can read the clipboard on the UI thread
     * and fill that same list.
     */
    class ExeHistoryClipboardList extends AsyncTask<Void, Void, ArrayList<HistoryVO>> {

        private ArrayList<HistoryVO> listVo = new ArrayList<HistoryVO>();

        @Override
        protected ArrayList<HistoryVO> doInBackground(Void... params) {
            return listVo;
        }

        @Override
        public void onPostExecute(ArrayList<HistoryVO> resultVoList) {
            try {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // A null or empty clipboard leaves the list empty; otherwise its text goes into
                // the url slot and fixed placeholder strings fill the other slots, giving at most
                // one row.
                if (clipboard.getText() != null && !"".equals(clipboard.getText().toString())) {
                    listVo.add(new HistoryVO("", "Search", "visits"
                            , "title"
                            , clipboard.getText().toString()

                            , ""));

                }

                // This label carries no count, unlike the other kinds.
                textViewHistoryCount.setText(
                        "Copied/cut contents");
                checkBoxAll.setChecked(false);

                if (historyCustomAdapter != null) {
                    historyCustomAdapter = null;

                }
                historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext(),
                        R.layout.history_clipboard_adapter_list, listVo, spinnerHistoryKind.getSelectedItemPosition());
                listView.setOnItemClickListener(HistoryIntent.this);
                listView.setAdapter(historyCustomAdapter);
                listViewAnimation(listView);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads history rows, those whose BOOKMARK column is not 1, including the date column that the
     * date sort can use.
     */
    class ExeHistoryList extends AsyncTask<Void, Void, ArrayList<HistoryVO>> {

        private ArrayList<HistoryVO> listVo = new ArrayList<HistoryVO>();

        @Override
        public void onPreExecute() {
            dialogStart();
        }

        @Override
        protected ArrayList<HistoryVO> doInBackground(Void... params) {

            //bookmark : 1이면 bookmark 0이면 history

            ContentResolver cr = getContentResolver();
            try {
                // Same projection as the bookmark task, so the same indices 0 to 5 are read below.
                Cursor c = cr.query(Browser.BOOKMARKS_URI, new String[]{Browser.BookmarkColumns._ID
                                , Browser.BookmarkColumns.BOOKMARK
                                , Browser.BookmarkColumns.VISITS
                                , Browser.BookmarkColumns.TITLE
                                , Browser.BookmarkColumns.URL
                                , Browser.BookmarkColumns.DATE}
                        , Browser.BookmarkColumns.BOOKMARK + " != 1", null, null);

                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        // Unlike bookmarks, the real date from column 5 is kept.
                        listVo.add(new HistoryVO(c.getString(0)
                                , c.getString(1)
                                , c.getString(2)
                                , c.getString(3)
                                , c.getString(4) == null ? "" : c.getString(4)
                                , c.getString(5)));
                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return listVo;
        }

        @Override
        public void onPostExecute(ArrayList<HistoryVO> resultVoList) {
            try {
                dialogEnd();

                sortCacheList(resultVoList);
                textViewHistoryCount.setText(
                        "Total history count : " + resultVoList.size());
                checkBoxAll.setChecked(false);

                if (historyCustomAdapter != null) {
                    historyCustomAdapter = null;
                }
                historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext()
                        , R.layout.history_adapter_list, resultVoList, spinnerHistoryKind.getSelectedItemPosition());
                listView.setOnItemClickListener(HistoryIntent.this);
                listView.setAdapter(historyCustomAdapter);
                listViewAnimation(listView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads past search queries from the browser's searches table, with no filter.
     */
    class ExeSearchedHistoryList extends AsyncTask<Void, Void, ArrayList<HistoryVO>> {

        private ArrayList<HistoryVO> listVo = new ArrayList<HistoryVO>();

        @Override
        public void onPreExecute() {
            dialogStart();
        }

        @Override
        protected ArrayList<HistoryVO> doInBackground(Void... params) {

            ContentResolver cr = getContentResolver();
            try {
                // Only id, search text and date are fetched, so indices 0 to 2 are read below.
                Cursor c = cr.query(Browser.SEARCHES_URI,
                        new String[]{Browser.SearchColumns._ID, Browser.SearchColumns.SEARCH, Browser.SearchColumns.DATE}
                        , null, null, null);

                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        // The search text goes into the title slot, so the title sort orders by
                        // query and onItemClick uses it as the search query; the other slots get
                        // fixed placeholder strings.
                        listVo.add(new HistoryVO(c.getString(0)
                                , "Search"
                                , "visits"
                                , c.getString(1)
                                , "url"
                                , c.getString(2)));

                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return listVo;
        }

        @Override
        public void onPostExecute(ArrayList<HistoryVO> resultVoList) {
            try {
                dialogEnd();

                sortCacheList(resultVoList);
                textViewHistoryCount.setText(
                        "Total history count : " + resultVoList.size());
                checkBoxAll.setChecked(false);

                if (historyCustomAdapter != null) {
                    historyCustomAdapter = null;
                }


                // Uses the search row layout instead of the history one.
                historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext(),
                        R.layout.history_search_adapter_list, resultVoList, spinnerHistoryKind.getSelectedItemPosition());
                listView.setOnItemClickListener(HistoryIntent.this);
                listView.setAdapter(historyCustomAdapter);
                listViewAnimation(listView);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Not cancelable, so the user cannot dismiss it before the task's onPostExecute calls
     * dialogEnd.
     */
    private void dialogStart() {
        try {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Doing Extreme Calculations...");
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog shown by the latest dialogStart; only the tasks that call dialogStart
     * in onPreExecute call this.
     */
    private void dialogEnd() {
        mDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Set after super so the transition applies to the finish it starts.
        super.onBackPressed();

        overridePendingTransition(R.anim.zoom_disappear,
                R.anim.zoom_rev_appear);
    }

    /**
     * showDialog builds this dialog once per id and then reuses it, so the click listener reads
     * sortArrayData and the spinner position at click time, not at build time; entry 0 starts
     * checked.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        try {
            dlg = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon_sort)
                    .setTitle(
                            "Sort")
                    .setSingleChoiceItems(
                            historyItems,
                            0,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Example: choosing "Sort By Title " (index 0) sorts the copy
                                    // with the title comparator; "Sort By Date " (index 1) uses
                                    // the date comparator.
                                    if (which == 0)
                                        Collections.sort(sortArrayData, StringUtil.myComparatorHistoryTitleDesc);
                                    else
                                        Collections.sort(sortArrayData, StringUtil.myComparatorHistoryDateDesc);

                                    // Looked up again and given the item listener because the
                                    // adapter is replaced below.
                                    listView = (ListView) findViewById(R.id.listViewSys);
                                    listView.setOnItemClickListener(HistoryIntent.this);

                                    if (historyCustomAdapter != null) {
                                        historyCustomAdapter = null;
                                    }

                                    // History and bookmarks share one layout; searches and
                                    // clipboard each keep their own, as in the tasks.
                                    if (spinnerHistoryKind.getSelectedItemPosition() == 0
                                            || 2 == spinnerHistoryKind.getSelectedItemPosition()) {
                                        historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext(),
                                                R.layout.history_adapter_list, sortArrayData, spinnerHistoryKind.getSelectedItemPosition());
                                    } else if (1 == spinnerHistoryKind.getSelectedItemPosition()) {
                                        historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext(),
                                                R.layout.history_search_adapter_list, sortArrayData, spinnerHistoryKind.getSelectedItemPosition());
                                    } else if (3 == spinnerHistoryKind.getSelectedItemPosition()) {
                                        historyCustomAdapter = new HistoryCustomAdapter(getApplicationContext(),
                                                R.layout.history_clipboard_adapter_list, sortArrayData, spinnerHistoryKind.getSelectedItemPosition());
                                    }

                                    listView.setAdapter(historyCustomAdapter);
                                    listViewAnimation(listView);

                                    // Closes the dialog after the choice; the dialog itself is
                                    // kept for the next showDialog call.
                                    dialog.dismiss();
                                }
                            }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dlg;
    }

    /**
     * Builds one metadata map for an Android phone with install and launch targets, and opens the
     * share only when the KakaoLink helper reports that its intent can be handled; otherwise
     * nothing happens.
     */
    private void sendKakao() {
        try {

            ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
            // Capacity 1 is only a starting size; the table grows for the four entries below.
            Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
            metaInfoAndroid.put("os", "android");
            metaInfoAndroid.put("devicetype", "phone");
            metaInfoAndroid.put("installurl", _LINK_MARKET);
            metaInfoAndroid.put("executeurl", "crazyheartExe://startMemoryActivity");
            metaInfoArray.add(metaInfoAndroid);

            // 카카오링크 객체 (해당 디바이스에 카카오톡이 설치되어있는 여부 확인)
            KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

            if (kakaoLink.isAvailableIntent()) {
                String msg = getResources().getString(R.string.app_optionmenu_contents).toString();

                // Passes the web link, the promotional message, the package name and version name,
                // the title and "UTF-8" as the encoding, plus the metadata list.
                kakaoLink.openKakaoAppLink(this, _LINK_URL,
                        msg
                        , getPackageName(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
                        getResources().getString(R.string.app_optionmenu_title).toString(), "UTF-8", metaInfoArray);
            }
        } catch (Exception ex) {
        	// getPackageInfo can throw NameNotFoundException; it and any failure from the helper
        	// are only printed.
        	ex.printStackTrace();
        }
    }
}
