/*
 * A service that registers a receiver for screen-on, screen-off and user-present broadcasts, and
 * acts on the "command" extra given to onStart. On screen off it ends non-system, non-whitelisted
 * processes, sums their memory use and saves a summary message to preferences. On screen on when
 * no lock screen restricts input, or on user present, it toasts that saved message if the toast
 * option is "True". The message passes from killOptimizerMethod through preferences back to
 * onStart.
 */
package com.manager.act.pro;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.IBinder;
import android.os.Process;
import android.widget.Toast;

import com.manager.act.pro.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class memoryCleanScreenOffService extends Service {
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired.
     */
    private BroadCastRcvr receiver;
    
    private int killingAppCount = 0;
    private int totalPssSize = 0;
    private Context mContext;
    
    private String autoScreenOffcleanToastYn;
    /**
     * Reread from preferences on each onStart, and cleared then rebuilt by killOptimizerMethod.
     */
    private String popOptiMizerMessage = "";
    private KeyguardManager km;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        
        receiver = new BroadCastRcvr();
        registerReceiver(receiver, filter);

        km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The application context outlives this service and is used for preferences and toasts.
        mContext = this.getApplicationContext();
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        String command = "";
        
        try{
            autoScreenOffcleanToastYn = StringUtil.getPreferences(mContext, "autoScreenOffcleanToastYn");
            popOptiMizerMessage = StringUtil.getPreferences(mContext, "popOptiMizerMessage");
            
            if(intent != null){
                // With a null intent the command stays "" and matches no branch; a missing extra
                // gives null, which also matches none.
                command = intent.getStringExtra("command");
            }
            
            if("ACTION_SCREEN_OFF".equals(command)){
                killOptimizerMethod();
            }else if("ACTION_SCREEN_ON".equals(command)){
                // With the lock screen up no toast is shown here; the later user-present command
                // shows it after unlock.
                if(!km.inKeyguardRestrictedInputMode()){
                    if("True".equals(autoScreenOffcleanToastYn)
                            && !"".equals(popOptiMizerMessage)){
                        Toast.makeText(mContext, popOptiMizerMessage , Toast.LENGTH_LONG).show();
                    }
                }
            }else if("ACTION_USER_PRESENT".equals(command)){
                if("True".equals(autoScreenOffcleanToastYn)
                        && !"".equals(popOptiMizerMessage)){
                    Toast.makeText(mContext, popOptiMizerMessage , Toast.LENGTH_LONG).show();
                }
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Ends each process that is a known non-system package, is not whitelisted and is not this
     * app, summing its PSS in kilobytes. Unlike the widget it has no level setting and no pid
     * check. It then stores the summary message.
     */
    private void killOptimizerMethod() {
        Map<String, ApplicationInfo> pidMap;
        ApplicationInfo app;
        ApplicationInfo appL;
        int[]  pids;
        Debug.MemoryInfo[] memoryInfoArray;
        Debug.MemoryInfo pidMemoryInfo;
        
        killingAppCount = 0;
        totalPssSize = 0;
        // Counters and message start empty each pass, so totals never carry over from an earlier
        // screen-off.
        popOptiMizerMessage = "";
        
        try{
            ActivityManager activitymanager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();
            
            final PackageManager pm = getPackageManager(); 
            List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
            // Process names are looked up by package name, so processes named differently from
            // their package get null and are skipped.
            pidMap = new TreeMap<String, ApplicationInfo>();
            for (Iterator iterator = packs.iterator(); iterator.hasNext();) { 
                app = (ApplicationInfo)iterator.next();
                pidMap.put(app.packageName, app);
            }

            for (ActivityManager.RunningAppProcessInfo rapi : appProcessInfo) { 
                appL = pidMap.get(rapi.processName);
                pids = new int[] { rapi.pid };   
                // Memory is read for every process, whitelisted or skipped ones included, but only
                // added for the ones being killed.
                memoryInfoArray = activitymanager.getProcessMemoryInfo(pids);

                if("WhiteList".equals(StringUtil.getPreferences(mContext, rapi.processName))){

                }else{
                    if(
                            (appL != null &&  (appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) 
                            && !rapi.processName.equals(mContext.getPackageName())){
                        if(memoryInfoArray.length != 0){
                            pidMemoryInfo = memoryInfoArray[0];
                            // getTotalPss reports kilobytes; the sum stays in kilobytes until
                            // formatting.
                            totalPssSize += pidMemoryInfo.getTotalPss();
                        }
                        
                        activitymanager.killBackgroundProcesses(rapi.processName);
                        Process.killProcess(rapi.pid);
                        activitymanager.restartPackage(rapi.processName);
                        killingAppCount++;
                    }
                }
                
                
            }
            // The message gets text only when something was counted; it is saved either way, so a
            // pass that closed nothing leaves no old message to toast.
            if(killingAppCount > 0 ){
                popOptiMizerMessage = popOptiMizerMessage + "Killed process : " + killingAppCount + " Apps \n";
                // The cast to long comes before the multiply so large totals do not overflow int;
                // 51200 KB becomes 52428800 bytes for the formatter.
                popOptiMizerMessage = popOptiMizerMessage + "Recovered Ram : " + StringUtil.getByteToGigaFormatSize(Long.parseLong(String.valueOf((long) totalPssSize * 1024)));
            }
            //팝업메세지 처리
            StringUtil.savePreferences(mContext, "popOptiMizerMessage", popOptiMizerMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
