/*
 * A home-screen widget whose tap sends a private broadcast; onReceive handles it by listing
 * running processes and ending those allowed by a level preference and not whitelisted. It shows
 * progress on the widget while it works, then may clear the cache and browser history, and opens
 * an ad activity with the results. onUpdate binds the tap to every widget instance, and the
 * finally block restores the normal layout and calls onUpdate again so the tap stays bound.
 * killingAppCount and mContext are instance fields that are reset or set at the start of each
 * handled broadcast.
 */
package com.manager.act.pro;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Browser;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RemoteViews;

import com.manager.act.pro.util.HpMemoryInfo;
import com.manager.act.pro.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WidgetProviderOptimizer  extends  AppWidgetProvider{
    
    private Context mContext;
    /**
     * The click PendingIntent carries this action and onReceive matches it, so the two must stay
     * equal for a tap to start a clean.
     */
    private String ACTION_OPTIMIZER = "com.record.widget.OPTIMIZER";
    /**
     * Reset to 0 at the start of each clean; it drives the progress bar, the "Killed" text and the
     * "app" extra sent to the ad activity.
     */
    private int killingAppCount = 0;
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try{
            RemoteViews rViews = new RemoteViews(context.getPackageName(), R.layout.widget_optimizer);
            Intent recordIntentPower = new Intent(ACTION_OPTIMIZER);
            // Request code 0 with FLAG_UPDATE_CURRENT gives every widget instance the same
            // broadcast PendingIntent.
            PendingIntent pendoinPower = PendingIntent.getBroadcast(context, 0, recordIntentPower, PendingIntent.FLAG_UPDATE_CURRENT);
            rViews.setOnClickPendingIntent(R.id.image_optimizer, pendoinPower);
            final int N = appWidgetIds.length;
            for (int i=0; i<N; i++) {
                int widgetID = appWidgetIds[i];
                appWidgetManager.updateAppWidget(widgetID, rViews);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored so later steps and the finally block use the context of the broadcast being
        // handled.
        mContext = context;
        String action = intent.getAction();
        
        if (action.equals(ACTION_OPTIMIZER)) {
            killingAppCount = 0;
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            // While the clean runs the widget shows this rotate layout; the finally block puts
            // widget_optimizer back.
            RemoteViews rViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_optimizer_rotate);
            // A ComponentName update reaches every instance of this provider at once, not one
            // widget id.
            ComponentName watchWidget = new ComponentName(mContext, WidgetProviderOptimizer.class);
            
            try{
                // Level preference: "1" and "2" pick stricter filters below, and any other value,
                // including unset, picks the broadest one.
                String spinnerOptimizerLevelPosition = StringUtil.getPreferences(context, "spinnerOptimizerLevelPosition");
                Map<String, ApplicationInfo> pidMap;
                ApplicationInfo appL;
                ApplicationInfo app;
                ActivityManager activitymanager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();
                final PackageManager pm = mContext.getPackageManager();
                List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
                // Keyed by package name but looked up by process name, so a process whose name
                // differs from its package, such as "pkg:remote", gets null and counts as unknown.
                pidMap = new TreeMap<String, ApplicationInfo>();
                for (Iterator iterator = packs.iterator(); iterator.hasNext();) { 
                    app = (ApplicationInfo)iterator.next();
                    pidMap.put(app.packageName, app);
                }
                
                // Process count minus one serves as the progress maximum and the shown total; with
                // 12 running processes the widget reads "11 Apps".
                int totolVal =  appProcessInfo.size() -1;
                rViews.setTextViewText(R.id.textViewKillCnt, new StringBuilder().append(totolVal).append(" Apps").toString());
                
                for (ActivityManager.RunningAppProcessInfo rapi : appProcessInfo) { 
                    // A process whose name is stored in preferences with the value "WhiteList" is
                    // passed over, but still advances the widget refresh below.
                    appL = pidMap.get(rapi.processName);
                    
                    //WhiteList 앱은 건너뜀
                    if("WhiteList".equals(StringUtil.getPreferences(context, rapi.processName))){

                    }else{
                        // Level 1 targets a process that is a known non-system package or has
                        // background importance, never this app's own package or pid.
                        if("1".equals(spinnerOptimizerLevelPosition)){
                            if(
                                    ((appL != null &&  (appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) || rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                                    && !rapi.processName.equals(context.getPackageName())
                                    && Process.myPid() != rapi.pid){
                                activitymanager.killBackgroundProcesses(rapi.processName);
                                Process.killProcess(rapi.pid);
                                activitymanager.restartPackage(rapi.processName);
                                // Counts processes that were targeted, whether or not the kill
                                // calls actually ended them.
                                killingAppCount++;
                            }
                        }else if("2".equals(spinnerOptimizerLevelPosition)){
                            // Level 2 targets only known non-system packages, so unknown processes
                            // (appL null) and system apps are left alone.
                            if(
                                    (appL != null &&  (appL.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)
                                    && !rapi.processName.equals(context.getPackageName())
                                    && Process.myPid() != rapi.pid){
                                
                                activitymanager.killBackgroundProcesses(rapi.processName);
                                Process.killProcess(rapi.pid);
                                activitymanager.restartPackage(rapi.processName);
                                killingAppCount++;
                            }
                        }else{
                            // Any other level targets every non-whitelisted process except this
                            // app's own.
                            if(
                                    !rapi.processName.equals(context.getPackageName())
                                    && Process.myPid() != rapi.pid){
                                activitymanager.killBackgroundProcesses(rapi.processName);
                                Process.killProcess(rapi.pid);
                                activitymanager.restartPackage(rapi.processName);
                                killingAppCount++;
                            }
                        }
                    }
                    //프로그레스 바 업데이트
                    rViews.setProgressBar(R.id.progBarWidgetMemory, totolVal, killingAppCount, false);
                    rViews.setTextViewText(R.id.textViewKillName, new StringBuilder().append(killingAppCount).append(" Killed").toString());
                    // Runs once per process, skipped ones included, so the bar moves from 0 toward
                    // totolVal as the loop goes.
                    appWidgetManager.updateAppWidget(watchWidget, rViews);
                }
                
                //Ads Popup 불러오기
                Intent intentAds = new Intent(mContext, AdsPopIntent.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // broadcast context, not from an activity.
                intentAds.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentAds.putExtra("app", new StringBuilder().append(killingAppCount).toString());

                // The "cache" and "history" extras are added only when their option is exactly
                // "True", so the ad activity can tell which extra cleanups ran.
                if("True".equals(StringUtil.getPreferences(mContext, "serviceCacheYn"))){
                    HpMemoryInfo.deleteInnerCache(mContext, "");
                    intentAds.putExtra("cache", "true");
                }
                if("True".equals(StringUtil.getPreferences(mContext, "serviceHistoryYn"))){
                    // Deletes browser rows that are not bookmarks, which are the history entries.
                    mContext.getContentResolver().delete(Browser.BOOKMARKS_URI, "bookmark != 1", null);
                    intentAds.putExtra("history", "true");
                }
                
                intentAds.putExtra("command", "ram");
                mContext.startActivity(intentAds);
                
                
            }catch(Exception e){
                // Any failure skips the remaining processes and the ad activity, but the finally
                // block still resets the widget.
                e.printStackTrace();
            }finally{
                try{
                    //위젯 리셋
                    RemoteViews resetViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_optimizer);
                    // The reset layout has no click intent of its own, so onUpdate is called next
                    // to bind the tap again for every widget id.
                    appWidgetManager.updateAppWidget(watchWidget, resetViews);
                    onUpdate(mContext, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(mContext, WidgetProviderOptimizer.class)));
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            // Every other action, including the standard widget update, goes to AppWidgetProvider,
            // which dispatches to onUpdate.
            super.onReceive(context, intent);
        }
    }
    
    
    
    /**
     * Builds an endlessly repeating set: a one-second full turn about the view's center, while in
     * the last half-second the view shrinks toward its top-right corner (pivot 1.0, 0.0 of its
     * size) and fades out; fill-after keeps each end state.
     */
    public AnimationSet setAnimationSet() {
        AnimationSet mTestAnim; 
        mTestAnim = new AnimationSet(true);
        
        //Rotate Animation
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF, 0.50f);
        rotate.setDuration(1000);
        rotate.setFillAfter(true);
        
        //Shrink Animation
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);      
        scale.setFillAfter(true);
        scale.setStartOffset(500);
        scale.setDuration(500);
        
        //Fade out Animation
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(500);
        alpha.setStartOffset(500);
        
        mTestAnim.addAnimation(rotate);
        mTestAnim.addAnimation(scale);
        mTestAnim.addAnimation(alpha);
        mTestAnim.setRepeatMode(Animation.RESTART);
        mTestAnim.setRepeatCount(Animation.INFINITE);
        
        return mTestAnim;

    }
    
    /**
     * A ViewGroup whose onLayout does nothing, so any children get no position from it.
     */
    public static class MyViewGroup extends ViewGroup {
          public MyViewGroup(Context context) {
             super(context);
          }

          @Override
          protected void onLayout(boolean changed, int l, int t, int r, int b) { }
    }
}
