/*
 * Shows a cleanup result screen built from values another component puts in the launch intent,
 * followed by a live RAM breakdown. onCreate binds the views, hides the ad area and the pulldown
 * button, and then calls displayScreen. displayScreen fills the views only when the "command"
 * extra is "ram" or "task". It writes the message from the "app", "cache" and "history" extras,
 * then reads memory figures from StringUtil.getRamTotUsage and hands six rows to a
 * ListCustomAdapter. The confirm button and the back key both finish the activity.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.act.pro.util.StringUtil;
import com.manager.act.pro.vo.ListCustomAdapter;
import com.manager.act.pro.vo.SysListVO;

import java.util.ArrayList;
import java.util.HashMap;

public class AdsIntent extends Activity implements View.OnClickListener{
	
	private Button btnConfirm;
	private Button btnPulldown;
	private TextView tvRamReleased;
	private TextView tvRamReleasedNumber;
	private TextView tvRamReleasedNumberEtc;
	private ListView listViewSys;
	/**
	 * app, cache and history hold the raw intent extras exactly as displayScreen reads them. cache
	 * and history only count as set when they equal the lowercase string true.
	 */
	private String app;
	private String cache; 
	private String history;
	private String ram;
	private LinearLayout adLayoutAlpha;
	private LinearLayout changeLayout;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the view lookups or displayScreen is caught and printed here. A
        // failure part way leaves whatever was already filled: for example, a missing
        // RAM_FREE_TOT_MEMORY makes Long.parseLong throw after the message text has been set, so
        // the list stays empty.
        try {
            setContentView(R.layout.ads_intent);
            
            btnConfirm = (Button) findViewById(R.id.btnConfirm);
            btnPulldown = (Button) findViewById(R.id.btnPulldown);
            tvRamReleased = (TextView) findViewById(R.id.tvRamReleased);
            tvRamReleasedNumber = (TextView) findViewById(R.id.tvRamReleasedNumber);
            tvRamReleasedNumberEtc = (TextView) findViewById(R.id.tvRamReleasedNumberEtc);
            tvRamReleasedNumberEtc.setTextColor(getResources().getColor(R.color.dim_black));
            listViewSys = (ListView) findViewById(R.id.listViewSys);
            
            
            btnConfirm.setOnClickListener(this);
            btnPulldown.setOnClickListener(this);

            adLayoutAlpha = (LinearLayout) findViewById(R.id.adLayoutAlpha);
			changeLayout = (LinearLayout) findViewById(R.id.changeLayout);
			
			// INVISIBLE, unlike GONE, keeps the ad container's space in the layout while
			// changeLayout shows the result.
			adLayoutAlpha.setVisibility(View.INVISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			btnPulldown.setVisibility(View.INVISIBLE);
            
            displayScreen();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void displayScreen() throws Exception{
    	Intent intentAds = getIntent();
    	if(intentAds != null){
    		String command = intentAds.getStringExtra("command");
    		// Any other command, or no command extra, leaves every view as the layout defines it.
    		if("ram".equals(command) || "task".equals(command)){
    			tvRamReleased.setText(getString(R.string.ads_ram_recoverd_completed));
    			
    			app = intentAds.getStringExtra("app");
    			String popOptiMizerMessage = "";
    			// The killed-process count is shown as received; a missing app extra is
    			// concatenated as the text null.
    			popOptiMizerMessage += getString(R.string.ads_killed_process)+" : "+app;
    			
    			cache = intentAds.getStringExtra("cache");
				if("true".equals(cache)) popOptiMizerMessage += "\n"+getString(R.string.ads_deleted_cache);
    			history = intentAds.getStringExtra("history");
    			if("true".equals(history)) popOptiMizerMessage += "\n"+getString(R.string.ads_deleted_history);
    			tvRamReleasedNumberEtc.setText(popOptiMizerMessage);
    			
    			// 2. Ram 
    			HashMap<String, String> hmRamMemory = StringUtil.getRamTotUsage();
    			String RAM_TOT_MEMORY = hmRamMemory.get("RAM_TOT_MEMORY");
    			String RAM_FREE_MEMORY = hmRamMemory.get("RAM_FREE_MEMORY");
    			String RAM_FREE_TOT_MEMORY = hmRamMemory.get("RAM_FREE_TOT_MEMORY");
    			String RAM_USE_MEMORY = hmRamMemory.get("RAM_USE_MEMORY");
    			
    			String RAM_BUFFERS_MEMORY = hmRamMemory.get("RAM_BUFFERS_MEMORY");
    			String RAM_CACHED_MEMORY = hmRamMemory.get("RAM_CACHED_MEMORY");
    			String RAM_SWAPCACHED_MEMORY = hmRamMemory.get("RAM_SWAPCACHED_MEMORY");
    			
    			// free memory comes in KB; converted to bytes for formatting
    			tvRamReleasedNumber.setText(StringUtil.getByteToGigaFormatSize(Long.parseLong(RAM_FREE_TOT_MEMORY) * 1024));
    			
                // Whole-percent used share: RAM_USE_MEMORY 2999 and RAM_TOT_MEMORY 4000 give a
                // float ratio of 74.975, and the int cast truncates it to 74.
                int RamUsedPercentage = (int) ((Float.valueOf(hmRamMemory.get("RAM_USE_MEMORY")) / Float.valueOf(hmRamMemory.get("RAM_TOT_MEMORY")) *100));
                ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
                listVo.add(new SysListVO("Free", RAM_FREE_MEMORY, "+", Color.parseColor("#b6283c99")));
                listVo.add(new SysListVO("Buffers", RAM_BUFFERS_MEMORY, "+", Color.parseColor("#b6283c99")));
                listVo.add(new SysListVO("Cached", RAM_CACHED_MEMORY, "+", Color.parseColor("#b6283c99")));
                // The Swapcached row carries the complement of the used share, 100 - 74 = 26 in
                // the example above. Free, Buffers and Cached show only a plus sign.
                listVo.add(new SysListVO("Swapcached", RAM_SWAPCACHED_MEMORY, String.valueOf((100-RamUsedPercentage) + "%"), Color.parseColor("#b6283c99")));				        
                listVo.add(new SysListVO("Used", RAM_USE_MEMORY, String.valueOf(RamUsedPercentage + "%"), getResources().getColor(R.color.red)));
                // The last row marks the total as 100%, so the percentage column reads as shares
                // of RAM_TOT_MEMORY.
                listVo.add(new SysListVO("= Total", RAM_TOT_MEMORY, "100%", getResources().getColor(R.color.white)));
				
                // The rows are added in display order: Free, Buffers, Cached, Swapcached, Used,
                // then Total.
                ListCustomAdapter listCustomAdapter = new ListCustomAdapter(getApplicationContext(), R.layout.list_row, listVo);
                listViewSys.setAdapter(listCustomAdapter);
    			
    			
    		}
    	}
    }
    
    @Override
    public void onClick(View view) {
    	try {
	        // Only btnConfirm has a case. btnPulldown shares this listener but has no case and is
	        // hidden in onCreate, so a click on it does nothing.
	        switch (view.getId()) {
	        	case R.id.btnConfirm:
	        		finish();
	        		break;
	        }
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    /**
     * These lifecycle overrides only call through to Activity and add no behaviour.
     */
    @Override
    protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back closes the screen with finish() directly, the same as the confirm button.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
