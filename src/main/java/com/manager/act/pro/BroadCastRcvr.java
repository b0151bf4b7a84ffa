/*
 * Dispatches each broadcast by its action: after boot it restarts whichever of three background
 * services have both a feature flag and a matching system on/off flag set to "True". On screen on,
 * screen off and unlock it forwards the event name, as a "command" extra, to the services whose
 * feature flag is set. Custom actions switch one feature flag to "True" or "False", start or stop
 * that flag's service, then call OptimizerIntent.setNotification. A package-added broadcast opens
 * PopAfterInstall with the new package name when the popup flag is set. Flags are stored as
 * strings through StringUtil, so any value other than "True", a missing one included, counts as
 * off.
 */
package com.manager.act.pro;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.manager.act.pro.util.StringUtil;

public class BroadCastRcvr extends BroadcastReceiver {

  
    /**
     * Each service-toggle branch assigns its field just before using it, so no value from an
     * earlier broadcast is ever read.
     */
    private Intent intentService;
    private Intent intentCleanService;
    private Intent intentLowMwmoryService;

    /**
     * Actions are compared with equals in a fixed order in one if/else chain, so at most one
     * branch runs per broadcast and unknown actions fall through doing nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action makes the first equals call throw; that and any failure while starting a
        // service or activity reaches the catch, and the rest of the broadcast is skipped.
        try {
                // 부팅 후 실행
                if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                    
                    // Putting the literal first means a null preference gives false instead of
                    // throwing, and the match is case-sensitive, so "true" counts as off.
                    if ("True".equals(StringUtil.getPreferences(context, "serviceOptimizerYn")) &&
                            "True".equals(StringUtil.getPreferences(context, "system_onOff"))) {
                        // BackGround 작업 Optimizer
                       
                        ComponentName cn = new ComponentName(context.getPackageName(), memoryManagerService.class.getName());
                        // The explicit component built from this app's package name targets the
                        // service class directly, with no intent-filter matching; the two blocks
                        // below start their services the same way.
                        Intent intentService = new Intent();
                        intentService.setComponent(cn);
                        context.startService(intentService);
                    }

                    // Checked independently of the block above, so a boot can start none, some or
                    // all three services.
                    if ("True".equals(StringUtil.getPreferences(context, "autoScreenOffcleanYn")) &&
                            "True".equals(StringUtil.getPreferences(context, "system_screenoff_onOff"))) {
                        
                        // 스크린 Off 후 자동 메모리 최적화
                      
                        ComponentName cn = new ComponentName(context.getPackageName(), memoryCleanScreenOffService.class.getName());
                        Intent intentService = new Intent();
                        intentService.setComponent(cn);
                        context.startService(intentService);
                    }

                    if ("True".equals(StringUtil.getPreferences(context, "autoMemoryLowYn")) &&
                            "True".equals(StringUtil.getPreferences(context, "system_memorylow_onOff"))) {
                       
                        // 메모리가 낮을 때 메모리 최적화
                       
                        ComponentName cn = new ComponentName(context.getPackageName(), memoryLowMemoryService.class.getName());
                        Intent intentService = new Intent();
                        intentService.setComponent(cn);
                        context.startService(intentService);
                    }

                }

                // 스크린 Off 후 자동 메모리 최적화
                
                else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    
                    // Only the feature flag is read here, not the system on/off flag that the boot
                    // branch also requires.
                    if ("True".equals(StringUtil.getPreferences(context, "autoScreenOffcleanYn"))) {

                        Intent myIntent = new Intent(context, memoryCleanScreenOffService.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The extra carries the event name so the service can tell which screen
                        // event caused the start; if the service is already running, startService
                        // delivers this as another start request rather than creating it again.
                        myIntent.putExtra("command", "ACTION_SCREEN_ON");
                        context.startService(myIntent);
                    }
                    
                    // 메모리가 낮을 때 메모리 최적화
                    
                    if ("True".equals(StringUtil.getPreferences(context, "autoMemoryLowYn"))) {
                        Intent myIntent = new Intent(context, memoryLowMemoryService.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("command", "ACTION_SCREEN_ON");
                        context.startService(myIntent);
                    }

                }

                else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                    // Mirrors the screen-on branch for both services, with "ACTION_SCREEN_OFF" as
                    // the command.
                    if ("True".equals(StringUtil.getPreferences(context, "autoScreenOffcleanYn"))) {

                        Intent myIntent = new Intent(context, memoryCleanScreenOffService.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("command", "ACTION_SCREEN_OFF");
                        context.startService(myIntent);
                    }

                    if ("True".equals(StringUtil.getPreferences(context, "autoMemoryLowYn"))) {
                        Intent myIntent = new Intent(context, memoryLowMemoryService.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("command", "ACTION_SCREEN_OFF");
                        context.startService(myIntent);
                    }

                }

                else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    
                    // Unlock is forwarded only to memoryCleanScreenOffService;
                    // memoryLowMemoryService never receives an "ACTION_USER_PRESENT" command.
                    if ("True".equals(StringUtil.getPreferences(context, "autoScreenOffcleanYn"))) {
                       
                        Intent myIntent = new Intent(context, memoryCleanScreenOffService.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("command", "ACTION_USER_PRESENT");
                        context.startService(myIntent);
                    }

                }

                // Flashlight
                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.flash")) {
                    
                    // Runs without reading any preference, unlike the other branches.
                    StringUtil.executeFlash();
                    
                }

                // ServiceOptimizerYn
                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.serviceOptimizerY")) {

                        // The flag is saved before the service starts; the boot branch later reads
                        // this saved flag to decide whether to restart the service.
                        StringUtil.savePreferences(context, "serviceOptimizerYn", "True");
                        intentService = new Intent(context, memoryManagerService.class);
                        context.startService(intentService);

                        OptimizerIntent.setNotification(context);

                }

                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.serviceOptimizerN")) {

                        // stopService matches by component, so a new intent naming the same class
                        // stops the instance started earlier.
                        StringUtil.savePreferences(context, "serviceOptimizerYn", "False");
                        intentService = new Intent(context, memoryManagerService.class);
                        context.stopService(intentService);

                        OptimizerIntent.setNotification(context);

                }

                // 설치 후 정보 팝업
                else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // For a package-added broadcast the data is a package: URI whose
                    // scheme-specific part is the bare name, e.g. package:com.example.app gives
                    // com.example.app.
                    if ("True".equals(StringUtil.getPreferences(context, "installedPopInfoYn"))) {
                        Intent popIntent = new Intent(context, PopAfterInstall.class);
                        // A receiver's context is not an activity, so startActivity needs
                        // FLAG_ACTIVITY_NEW_TASK here or it throws.
                        popIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        popIntent.putExtra("pkgNmOfinstalledApp", intent.getData().getSchemeSpecificPart());
                        context.startActivity(popIntent);
                    }
                }

                // AutoScreenOffcleanYn
                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.autoScreenOffcleanY")) {

                        // Same save, start and notification order as the service-optimizer toggle,
                        // applied to the screen-off clean flag and its service.
                        StringUtil.savePreferences(context, "autoScreenOffcleanYn", "True");
                        intentCleanService = new Intent(context, memoryCleanScreenOffService.class);
                        context.startService(intentCleanService);

                        OptimizerIntent.setNotification(context);

                }

                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.autoScreenOffcleanN")) {

                        StringUtil.savePreferences(context, "autoScreenOffcleanYn", "False");
                        intentCleanService = new Intent(context, memoryCleanScreenOffService.class);
                        context.stopService(intentCleanService);

                        OptimizerIntent.setNotification(context);

                }

                // AutoMemoryLowYn
                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.autoMemoryLowY")) {

                        // Same pattern for the low-memory flag; the matching "N" action below
                        // saves "False" and stops the service.
                        StringUtil.savePreferences(context, "autoMemoryLowYn", "True");
                        intentLowMwmoryService = new Intent(context, memoryLowMemoryService.class);
                        context.startService(intentLowMwmoryService);

                        OptimizerIntent.setNotification(context);

                }

                else if (intent.getAction().equals("android.intent.action.memoryOptimizer.pro.autoMemoryLowN")) {

                        StringUtil.savePreferences(context, "autoMemoryLowYn", "False");
                        intentLowMwmoryService = new Intent(context, memoryLowMemoryService.class);
                        context.stopService(intentLowMwmoryService);

                        OptimizerIntent.setNotification(context);

                }

        } catch (Exception ex) {
            // Failures are only printed; the receiver returns normally, so the sender gets no sign
            // of them.
            ex.printStackTrace();
        }

    }

}
