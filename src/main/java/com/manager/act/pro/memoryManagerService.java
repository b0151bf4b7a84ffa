/*
 * Runs a repeating background check that kills other apps' processes when free RAM drops under a
 * chosen limit. onStartCommand reads the interval, memory limit and optimizer level from
 * preferences, then timerStart replaces any running timer. On each tick, UpdateTimerTask reads
 * free memory and calls killOptimizerMethod when it is below the limit. That method kills the
 * processes the level selects, optionally clears caches and browser history, and posts a
 * notification with the count and summed memory of the killed processes. onDestroy stops the timer
 * so no tick runs after the service ends.
 */
package com.manager.act.pro;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.IBinder;
import android.provider.Browser;

import com.manager.act.pro.util.CNotification;
import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class memoryManagerService extends Service{
    private Context mContext;
    /**
     * After onStartCommand this holds the interval in milliseconds as a string, not the stored
     * spinner position.
     */
    private String spinnerAutoTimeTermPosition;
    /**
     * After onStartCommand this holds the free-memory limit in megabytes as a string, taken from
     * limitVal or the default.
     */
    private String spinnerAutoLimitMemoryTermPosition;
    /**
     * Raw level string from preferences. "1" and "2" pick stricter rules, and any other value,
     * including null, kills every non-whitelisted process.
     */
    private String spinnerOptimizerLevelPosition;
    private String[] intevalVal;
    private String[] limitVal;
    /**
     * Reset at the start of each killOptimizerMethod run. It counts the processes killed in that
     * run and decides whether a notification is posted.
     */
    private int killingAppCount = 0;
    /**
     * Sum of the total PSS, in kilobytes, of the processes killed in one run. It is multiplied by
     * 1024 for the notification text.
     */
    private int totalPssSize = 0;
    /**
     * Free RAM in megabytes, read again on each timer tick.
     */
    private int RAM_FREE_TOT_MEMORY_CIRCLE = 0;

    @Override
    public void onCreate(){
        super.onCreate();
        mContext = getApplicationContext();
        // Loaded once here. onStartCommand uses the stored spinner positions as indexes into these
        // arrays.
        intevalVal = getResources().getStringArray(R.array.autooptimizeintevallistvalue);
        limitVal = getResources().getStringArray(R.array.autooptimizelimitvalue);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancels the timer so the task stops ticking once the service is gone.
        timerStop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            spinnerOptimizerLevelPosition = StringUtil.getPreferences(mContext, "spinnerOptimizerLevelPosition");
            spinnerAutoTimeTermPosition = StringUtil.getPreferences(mContext, "spinnerAutoTimeTermPosition");

            // A missing or empty preference falls back to a 60-second interval. Otherwise the
            // stored position indexes intevalVal, e.g. position "2" reads intevalVal[2].
            if(spinnerAutoTimeTermPosition == null || "".equals(spinnerAutoTimeTermPosition)){
                //기본은 60초 설정
                spinnerAutoTimeTermPosition = "60000";
            }else{
                spinnerAutoTimeTermPosition = intevalVal[Integer.parseInt(spinnerAutoTimeTermPosition)];
            }

            spinnerAutoLimitMemoryTermPosition = StringUtil.getPreferences(mContext, "spinnerAutoLimitMemoryTermPosition");

            if(spinnerAutoLimitMemoryTermPosition == null || "".equals(spinnerAutoLimitMemoryTermPosition)){
                //설정없을경우 기본 기준값 100
                spinnerAutoLimitMemoryTermPosition = "100";
            }else{
                spinnerAutoLimitMemoryTermPosition = limitVal[Integer.parseInt(spinnerAutoLimitMemoryTermPosition)];
            }

            // Reached only if both lookups succeeded. A non-numeric or out-of-range position
            // throws into the catch below, so this start leaves any earlier timer as it was.
            timerStart();
        }catch(Exception e){
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private UpdateTimerTask task;
    private Timer timer;
    private void timerStart(){
        try{
            // Stopping first makes repeated start commands replace the timer instead of stacking
            // several timers that each kill processes.
            timerStop();
            task = new UpdateTimerTask();
            timer = new Timer();
            // The first check runs after 1 ms and then repeats every interval, e.g. "60000" gives
            // one check a minute.
            timer.schedule(task, 1, Integer.parseInt(spinnerAutoTimeTermPosition));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void timerStop(){
        try{
            if(timer != null){
                timer.cancel();
                timer = null;
            }

            if(task != null){
                task.cancel();
                task = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //여유 메모리가 기준값보다 적으면 최적화 실행
    private class UpdateTimerTask extends TimerTask {
        public void run() {
            try{
                // Runs on the Timer thread. The map value is divided by 1024: 204800 gives 200,
                // which is not below the default limit of 100, so nothing is killed. A missing or
                // non-numeric value throws and is caught here, and the timer keeps its schedule.
                RAM_FREE_TOT_MEMORY_CIRCLE = Integer.parseInt(StringUtil.getRamTotUsage().get("RAM_FREE_TOT_MEMORY")) / 1024;
                if(RAM_FREE_TOT_MEMORY_CIRCLE < Integer.parseInt(spinnerAutoLimitMemoryTermPosition)){
                    killOptimizerMethod();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void killOptimizerMethod(){
        killingAppCount = 0;
        totalPssSize = 0;
        try{
            ActivityManager activitymanager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();
            PackageManager pm = this.getPackageManager();
            List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
            // Maps package name to its info. The lookup below uses the process name, so a process
            // whose name differs from its package name, such as one with a ":" suffix, gets null.
            Map<String, ApplicationInfo> pidMap = new TreeMap<String,ApplicationInfo>();
            for (ApplicationInfo app: packs){
                pidMap.put(app.packageName, app);
            }

            for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo){
                ApplicationInfo appL = pidMap.get(rapi.processName);
                Debug.MemoryInfo[] memoryInfoArray = activitymanager.getProcessMemoryInfo(new int[] {rapi.pid});
                // A process whose name is stored in preferences with the value "WhiteList" is
                // never killed, at any level.
                if(!"WhiteList".equals(StringUtil.getPreferences(mContext, rapi.processName))){
                    //최적화 레벨에 라디오버튼 체크에 따라서 백그라운드 프로세스 죽이는 값을 Give해줌.
                    if("1".equals(spinnerOptimizerLevelPosition)){
                        // Level 1 kills non-system apps, plus any process of background importance,
                        // even if it is a system app.
                        if( ( appL!= null && ((appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) ) || rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND ){
                            // This app is never killed, whether matched by package name or by its
                            // own pid.
                            if(!rapi.processName.equals(mContext.getPackageName())&&android.os.Process.myPid() != rapi.pid){
                                // Memory is added only when the system returned an entry for the
                                // pid. The kill happens either way.
                                if(memoryInfoArray.length!=0) {
                                    Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
                                    totalPssSize+=pidMemoryInfo.getTotalPss();
                                }

                                // Three kill calls run in turn: a background-kill request by name,
                                // a direct kill by pid, and restartPackage by name. The count goes
                                // up by one whichever of them took effect.
                                activitymanager.killBackgroundProcesses(rapi.processName);
                                android.os.Process.killProcess(rapi.pid);
                                activitymanager.restartPackage(rapi.processName);
                                killingAppCount++;

                            }
                        }
                    }else if("2".equals(spinnerOptimizerLevelPosition)){
                        // Level 2 kills only processes that map to an installed non-system
                        // package. Unmatched names and system apps are kept, even in the
                        // background.
                        if( appL!= null && ((appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)){
                            if(!rapi.processName.equals(mContext.getPackageName())&&android.os.Process.myPid() != rapi.pid){
                                if(memoryInfoArray.length!=0) {
                                    Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
                                    totalPssSize+=pidMemoryInfo.getTotalPss();
                                }

                                activitymanager.killBackgroundProcesses(rapi.processName);
                                android.os.Process.killProcess(rapi.pid);
                                activitymanager.restartPackage(rapi.processName);
                                killingAppCount++;
                            }
                        }
                    }else{
                        // Any other level, including no stored value, kills every process that is
                        // not whitelisted and is not this app.
                        if(!rapi.processName.equals(mContext.getPackageName())&&android.os.Process.myPid() != rapi.pid){
                            if(memoryInfoArray.length!=0) {
                                Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
                                totalPssSize+=pidMemoryInfo.getTotalPss();
                            }
                            activitymanager.killBackgroundProcesses(rapi.processName);
                            android.os.Process.killProcess(rapi.pid);
                            activitymanager.restartPackage(rapi.processName);
                            killingAppCount++;
                        }
                    }
                }
            }

            //검색기록, 캐시삭제
            if("True".equals(StringUtil.getPreferences(mContext, "serviceCacheYn"))){
                // The preference value must equal "True" exactly, case included.
                HpMemoryInfo.deleteInnerCache(mContext, "");
            }

            if("True".equals(StringUtil.getPreferences(mContext, "serviceHistoryYn"))){
                // Deletes rows of the browser bookmarks provider whose bookmark column is not 1,
                // that is, history entries rather than saved bookmarks.
                memoryManagerService.this.getContentResolver().delete(android.provider.Browser.BOOKMARKS_URI,"bookmark != 1", null);
            }

            //알림메시지, 자동실행은 별도.
            if("True".equals(StringUtil.getPreferences(mContext, "autoServiceOptimizer_alimMsg"))){
                // No notification is posted when nothing was killed, even with the preference on.
                if(killingAppCount > 0){
                    Intent intentAlim = new Intent(this, MainOptimizer.class);
                    // The recovered figure is totalPssSize times 1024 in bytes, e.g. 51200 kB
                    // becomes 52428800 bytes before formatting. The long cast keeps the product
                    // out of int range.
                    CNotification.addNotification(
                            this,
                            intentAlim,
                            0x4D7,
                            R.drawable.icon_cache,
                            mContext.getString(R.string.service_optimized_did),
                            mContext.getString(R.string.service_optimized_did),
                            mContext.getString(R.string.ram_recover_memory)+" : "+StringUtil.getByteToGigaFormatSize(Long.parseLong(String.valueOf((long) totalPssSize*1024)))
                    );
                }
            }

        }catch(Exception e){
            // Any failure ends the run here. Processes already killed stay killed, and the later
            // steps, including the notification, are skipped.
            e.printStackTrace();
        }
    }

}
