/*
 * Shows the intent-driven cleanup summary and RAM breakdown, then may ring once the views are
 * filled. onCreate loads two sounds, binds the views, hides the ad area and the pulldown button,
 * and calls displayScreen. displayScreen fills the views only when the command extra is ram or
 * task. Afterwards, if the sound preference is True, onCreate waits one second and plays the ring
 * chosen by spinnerScreenSound. onDestroy releases the pool.
 */
package com.manager.act.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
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

public class AdsPopIntent extends Activity implements View.OnClickListener{

	private TextView tvRamReleased;
	private TextView tvRamReleasedNumber;
	private TextView tvRamReleasedNumberEtc;
	private Button btnPulldown;
	private ListView listViewSys;
	/**
	 * app, cache and history are copied from the intent extras in displayScreen and are not read
	 * anywhere else.
	 */
	private String app;
	private String cache; 
	private String history; 
	private String ram;
	private LinearLayout adLayoutAlpha;
	private LinearLayout changeLayout;
	private SoundPool sound_pool;
	private int sound_ring_1;
	private int sound_ring_2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One catch covers view setup, displayScreen and the sound step. An exception in
		// displayScreen therefore skips the ring too.
		try {
			setContentView(R.layout.ads_pop_intent);
			// Loaded first, so sound_pool and the ring ids exist when the sound step at the end of
			// onCreate plays them.
			setJinSound();

			btnPulldown = (Button) findViewById(R.id.btnPulldown);
			// INVISIBLE hides the button but keeps its space in the layout.
			btnPulldown.setVisibility(View.INVISIBLE);
			tvRamReleased = (TextView) findViewById(R.id.tvRamReleased);
			tvRamReleasedNumber = (TextView) findViewById(R.id.tvRamReleasedNumber);
			tvRamReleasedNumberEtc = (TextView) findViewById(R.id.tvRamReleasedNumberEtc);
			tvRamReleasedNumberEtc.setTextColor(getResources().getColor(R.color.dim_black));
			listViewSys = (ListView) findViewById(R.id.listViewSys);
			adLayoutAlpha = (LinearLayout) findViewById(R.id.adLayoutAlpha);
			changeLayout = (LinearLayout) findViewById(R.id.changeLayout);
			
			adLayoutAlpha.setVisibility(View.INVISIBLE);
			changeLayout.setVisibility(View.VISIBLE);

			// The views are filled before the sound step, so the one-second sleep below comes
			// after displayScreen.
			displayScreen();

			String sound_yn = StringUtil.getPreferences(getApplicationContext(), "sound_yn");
			if("True".equals(sound_yn)){
				String spinnerScreenSound = StringUtil.getPreferences(getApplicationContext(), "spinnerScreenSound");
				// Blocks the thread running onCreate for one second before playing.
				Thread.sleep(1000);
				// Ring_2 plays the second ring; Ring_1, any other value or no value plays the
				// first.
				if("Ring_1".equals(spinnerScreenSound)){
					sound_pool.play(sound_ring_1, 1, 1, 0, 0, 1);
				}else if("Ring_2".equals(spinnerScreenSound)){
					sound_pool.play(sound_ring_2, 1, 1, 0, 0, 1);
				}else{
					sound_pool.play(sound_ring_1, 1, 1, 0, 0, 1);
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ids returned by load are kept for the play call in onCreate. A failure is only printed
	 * and leaves the ids at 0.
	 */
	private void setJinSound() {	
		try{
			//sound
			sound_pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); //최대 2개 , 스트림타입,퀄리티
			sound_ring_1 = sound_pool.load(getApplicationContext(), R.raw.ring_one, 1);
			sound_ring_2 = sound_pool.load(getApplicationContext(), R.raw.ring_two, 1); 
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private void displayScreen() throws Exception{
		// ADS
		Intent intentAds = getIntent();
		if(intentAds != null){
			String command = intentAds.getStringExtra("command");
			// Any other command, or none, leaves the views as the layout defines them.
			if("ram".equals(command) || "task".equals(command)){
				tvRamReleased.setText(getString(R.string.ads_ram_recoverd_completed));

				app = intentAds.getStringExtra("app");
				String popOptiMizerMessage = "";
				// A missing app extra is concatenated as the text null.
				popOptiMizerMessage += getString(R.string.ads_killed_process)+" : "+app;

				cache = intentAds.getStringExtra("cache");
				// cache and history add a line only when the extra is exactly lowercase true.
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

				// Truncating percent: 2999 used of 4000 total is 74.975, which becomes 74, so
				// Swapcached shows 26%.
				int RamUsedPercentage = (int) ((Float.valueOf(hmRamMemory.get("RAM_USE_MEMORY")) / Float.valueOf(hmRamMemory.get("RAM_TOT_MEMORY")) *100));
				ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
				listVo.add(new SysListVO("Free", RAM_FREE_MEMORY, "+", Color.parseColor("#b6283c99")));
				listVo.add(new SysListVO("Buffers", RAM_BUFFERS_MEMORY, "+", Color.parseColor("#b6283c99")));
				listVo.add(new SysListVO("Cached", RAM_CACHED_MEMORY, "+", Color.parseColor("#b6283c99")));
				listVo.add(new SysListVO("Swapcached", RAM_SWAPCACHED_MEMORY, String.valueOf((100-RamUsedPercentage) + "%"), Color.parseColor("#b6283c99")));				        
				listVo.add(new SysListVO("Used", RAM_USE_MEMORY, String.valueOf(RamUsedPercentage + "%"), getResources().getColor(R.color.red)));
				listVo.add(new SysListVO("= Total", RAM_TOT_MEMORY, "100%", getResources().getColor(R.color.white)));

				ListCustomAdapter listCustomAdapter = new ListCustomAdapter(getApplicationContext(), R.layout.list_row, listVo);
				listViewSys.setAdapter(listCustomAdapter);
			}
		}
	}

	/**
	 * No view id has a case, so every click falls to default and does nothing.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			default:
				break;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The rings are loaded in onCreate; their sound pool goes with the screen.
		if(sound_pool != null) sound_pool.release();
	}

	/**
	 * These lifecycle overrides only call through to Activity.
	 */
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
	 * Back finishes the screen directly.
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
