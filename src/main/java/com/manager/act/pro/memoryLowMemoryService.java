/*
 * A service that checks RAM use while the screen is on and posts a notification when use passes a
 * threshold. onStart maps a preference to 70, 80 or 90 percent, then starts the polling timer or,
 * on screen off, stops it and removes the notification. The timer task first runs after one second
 * and then every minute, compares used against total RAM, and calls messagePlay when use is above
 * the threshold. onDestroy removes notification 5652, unregisters the receiver and stops the
 * timer.
 */
package com.manager.act.pro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.manager.act.pro.util.CNotification;
import com.manager.act.pro.util.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class memoryLowMemoryService extends Service {
    
    private BroadCastRcvr receiver;
    private Context mContext;
    private Timer timer;
    private UpdateTimerTask task;
    /**
     * Threshold percent, set again on each onStart from the preference.
     */
    private int spinnerLowMemory = 0;
    /**
     * Last computed use percent; the timer task writes it and messagePlay reads it on the same
     * timer thread.
     */
    int RamUsedPercentage = 0;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        
        receiver = new BroadCastRcvr();
        registerReceiver(receiver, filter);
        
        mContext = this.getApplicationContext();
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        CNotification.removeNotification(mContext, 5652);
        unregisterReceiver(receiver);
        timerStop();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        String command = "";
        
        try{
            String imsiLowMemoryPosition = StringUtil.getPreferences(mContext, "spinnerAutoLowMemoryPosition");
            // Maps "0" to 70, "1" to 80 and "2" to 90; any other value, including unset, falls
            // back to 70.
            if("0".equals(imsiLowMemoryPosition)){
                spinnerLowMemory = 70;
            }else if("1".equals(imsiLowMemoryPosition)){
                spinnerLowMemory = 80;
            }else if("2".equals(imsiLowMemoryPosition)){
                spinnerLowMemory = 90;
            }else{
                spinnerLowMemory = 70;
            }
                
            if(intent != null){
                command = intent.getStringExtra("command");
            }
            
            // Screen off stops polling and clears the notification; screen on and any other
            // command, a null intent included, start polling.
            if("ACTION_SCREEN_OFF".equals(command)){
                timerStop();
                CNotification.removeNotification(mContext, 5652);
            }else if("ACTION_SCREEN_ON".equals(command)){
                timerStart();
            }else{
                timerStart();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private void timerStart(){
        try{
            // Stopping first means repeated starts never leave two timers running.
            timerStop();
            task = new UpdateTimerTask();
            timer = new Timer();
            timer.schedule(task, 1000, 60000);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private void timerStop(){
        try{
            if (timer != null) {
                // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped
                // and timerStart builds new ones.
                timer.cancel();
                timer = null;
            }
            
            if (task != null) {
                task.cancel();
                task = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private class UpdateTimerTask extends TimerTask {
        @Override
        public void run (){
            try{
                HashMap<String,String> hmRamMemory = StringUtil.getRamTotUsage();
                // Float division then truncation: 1500 used of 2000 total gives 75; the check is
                // strictly greater, so use exactly at 70 does not notify.
                RamUsedPercentage = (int)((Float.valueOf(hmRamMemory.get("RAM_USE_MEMORY")) / Float.valueOf(hmRamMemory.get("RAM_TOT_MEMORY"))) * 100);
                if(RamUsedPercentage > spinnerLowMemory){
                    messagePlay();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    private void messagePlay(){
        Intent intentNotifi = new Intent(mContext, MainOptimizer.class);
        // Uses the fixed id 5652, the one removed on screen off and in onDestroy; tapping opens
        // MainOptimizer, and title and ticker show the same percent text.
        CNotification.addNotification(mContext, intentNotifi, 5652, R.drawable.icon_task,
                (mContext.getString(R.string.setting_system_auto_memory_low_usage_comment_status) + " " + RamUsedPercentage + "%"),
                (mContext.getString(R.string.setting_system_auto_memory_low_usage_comment_status) + " " + RamUsedPercentage + "%"),
                mContext.getString(R.string.setting_system_auto_memory_low_usage_comment_message));
    }
}
