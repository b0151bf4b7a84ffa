/*
 * Collects installed-app and running-process data for lists and clears app caches.
 * refreshPackageManager fills a static cache shared by the static methods, and initInstance also
 * rebuilds the package-name map and the per-process PSS map. getProcessSystemAppInfo,
 * getDownLoadAppInfo and getAppInfoInBackup read packs, appProcessInfo or pm without refreshing,
 * so one of those two must have run first or a NullPointerException follows. runningProcess builds
 * its own fresh lists instead. The cache-size helpers accumulate into the static externalAppCache,
 * and two cache-clearing methods reach PackageManager methods through reflection.
 */
package com.manager.act.pro.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.manager.act.pro.R;
import com.manager.act.pro.vo.SysListVO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HpMemoryInfo {
    /**
     * Shared by every caller and thread. refreshPackageManager replaces pm, packs, activitymanager
     * and appProcessInfo, and deleteInnerCache also resets pm.
     */
    public static PackageManager pm;
    public static List<ApplicationInfo> packs;
    public static ActivityManager activitymanager;
    public static List<ActivityManager.RunningAppProcessInfo> appProcessInfo;
    /**
     * Created here so they are never null. initInstance clears and refills them.
     */
    public static Map<String, ApplicationInfo> pidMap = new TreeMap<String,ApplicationInfo>();
    public static Map<String, Integer> pidPssMap = new TreeMap<String,Integer>();
    /**
     * Running byte total. getAppCacheLength resets it and applicationCacheSum adds to it.
     */
    public static long externalAppCache;
    /**
     * The constructor stores nothing. Instance methods take what they need from their argument or
     * from the static pm.
     */
    public HpMemoryInfo(Context context) {}

    public static void refreshPackageManager(Context context){
        pm = context.getPackageManager();
        packs = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
        activitymanager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        appProcessInfo = activitymanager.getRunningAppProcesses();
    }

    public static void initInstance(Context context){
        refreshPackageManager(context);
        // Clearing before the refill drops entries for packages or processes that are gone since
        // the last call.
        pidMap.clear();
        pidPssMap.clear();
        for (ApplicationInfo app: packs){
            pidMap.put(app.packageName, app);
        }
        for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo){
            // Asks for one pid at a time and takes the first entry's total PSS in kilobytes. Two
            // processes with the same name keep the later value.
            pidPssMap.put(rapi.processName, activitymanager.getProcessMemoryInfo(new int[] {rapi.pid})[0].getTotalPss());
        }
    }


    /**
     * 현재 실행중인 프로세스 정보를 알아낸다
     * ActivityManager.getRunningAppProcesses()
     * @param killContext 컨택스트
     */
    public ArrayList<SysListVO> runningProcess(Context killContext) throws Exception {
        // Unlike the static methods, this builds fresh lists from the given context, so the result
        // reflects the moment of the call.
        ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
        PackageManager packageManager = killContext.getPackageManager();
        ActivityManager activitymanager = (ActivityManager)killContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();
        List<ApplicationInfo> packs = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
        Map<String, ApplicationInfo> pidMap = new TreeMap<String,ApplicationInfo>();
        for (ApplicationInfo app: packs){
            pidMap.put(app.packageName, app);
        }
        for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo){
            ApplicationInfo appL = pidMap.get(rapi.processName);
            Debug.MemoryInfo[] memoryInfoArray = activitymanager.getProcessMemoryInfo(new int[] {rapi.pid});
            // Only processes whose name matches an installed package and that returned memory info
            // are listed.
            if(appL!=null && memoryInfoArray.length!=0){
                Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0];
                listVo.add(
                        new SysListVO(
                                "1"
                                ,appL.loadLabel(packageManager).toString()
                                ,rapi.processName
                                ,appL.loadIcon(packageManager)
                                ,pidMemoryInfo.getTotalPss()
                                ,rapi.pid
                                ,"0"
                                ,String.valueOf(rapi.importance)
                                ,0
                                ,""
                                ,""
                        )
                );
            }
        }
        return listVo;
    }


    /**
     * Only system apps are returned. Uses the static cache without refreshing it.
     */
    public static ArrayList<SysListVO> getProcessSystemAppInfo() throws Exception{
        ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();

        for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo){
            ApplicationInfo appL = pidMap.get(rapi.processName);
            // Skips processes without a matching package or without a PSS entry, e.g. ones started
            // after initInstance ran.
            if(appL!=null && pidPssMap.get(rapi.processName)!=null){
                if( ((appL.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) ){
                    listVo.add(
                            new SysListVO(
                                    "1"
                                    ,appL.loadLabel(pm).toString()
                                    ,rapi.processName
                                    ,appL.loadIcon(pm)
                                    ,pidPssMap.get(rapi.processName).intValue()
                                    ,rapi.pid
                                    ,"0"
                                    ,String.valueOf(rapi.importance)
                                    ,0
                                    ,""
                                    ,""
                            )
                    );
                }
            }
        }
        return listVo;
    }

    public static ArrayList<SysListVO> getProcessUserAppInfo(Context context) throws Exception{

        // An empty PSS map triggers a full rebuild. A filled one is reused as is, so the result
        // can lag behind processes started or stopped since.
        if(pidPssMap==null || pidPssMap.size()==0){
            initInstance(context);
        }

        ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();

        for (ApplicationInfo app: packs){
            // Walks installed packages rather than processes, so the output follows the package
            // order of the cache.
            if( (app.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM ){
                for(ActivityManager.RunningAppProcessInfo rapi : appProcessInfo){
                    if(app.packageName.equals(rapi.processName)&&pidPssMap.get(rapi.processName)!=null){
                        listVo.add(
                                new SysListVO(
                                        "1"
                                        ,app.loadLabel(pm).toString()
                                        ,rapi.processName
                                        ,app.loadIcon(pm)
                                        ,pidPssMap.get(rapi.processName).intValue()
                                        ,rapi.pid
                                        ,"0"
                                        ,String.valueOf(rapi.importance)
                                        ,0
                                        ,""
                                        ,""
                                )
                        );
                        // Stops at the first process whose name equals the package, so each user
                        // app appears at most once.
                        break;
                    }
                }
            }
        }
        return listVo;
    }

    public static ArrayList<SysListVO> getDownLoadAppInfo(Context context, String allFlag) throws Exception{
        ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String updateTime = "";
        for (ApplicationInfo app: packs){
            String appInstallSdCardFlag = "";
            // The install-location label comes from FLAG_EXTERNAL_STORAGE: the outer string when
            // the flag is set, the inner one otherwise.
            if( (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE /* 외장인식 성공 */){
                appInstallSdCardFlag = context.getResources().getString(R.string.cash_radio_outer);
            }else{
                appInstallSdCardFlag = context.getResources().getString(R.string.cash_radio_inner);
            }

            // "all" lists every installed package. Any other value, including null, lists only
            // packages without FLAG_SYSTEM.
            if("all".equals(allFlag)){
                try{
                    // A package removed since the list was read is left out, not the whole listing.
                    String appVersionName = context.getPackageManager().getPackageInfo(app.packageName, 0 ).versionName;
                    // The date is the APK file's last-modified time formatted as yyyy-MM-dd. The
                    // memory and pid slots are passed as 0.
                    updateTime = sf.format(new Date(new File(app.sourceDir).lastModified()));
                    listVo.add(
                            new SysListVO(
                                    "1"
                                    ,app.loadLabel(pm).toString()
                                    ,app.packageName
                                    ,app.loadIcon(pm)
                                    ,0
                                    ,0
                                    ,updateTime
                                    ,"0"
                                    ,0
                                    ,appInstallSdCardFlag
                                    ,appVersionName
                            )
                    );
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                // Builds the same entry as the "all" branch, limited to packages without
                // FLAG_SYSTEM.
                if( (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                    try{
                        String appVersionName = context.getPackageManager().getPackageInfo(app.packageName, 0 ).versionName;
                        updateTime = sf.format(new Date(new File(app.sourceDir).lastModified()));
                        listVo.add(
                                new SysListVO(
                                        "1"
                                        ,app.loadLabel(pm).toString()
                                        ,app.packageName
                                        ,app.loadIcon(pm)
                                        ,0
                                        ,0
                                        ,updateTime
                                        ,"0"
                                        ,0
                                        ,appInstallSdCardFlag
                                        ,appVersionName
                                )
                        );
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
        return listVo;
    }


    /**
     * Runs top once sorted by CPU and reads its output to the end, counting lines in pos. Lines of
     * 13 or fewer trimmed characters are passed over by the continue.
     */
    public void getCpuUsage(){
        Runtime runtime = Runtime.getRuntime();
        Process process = null;

        String cmd = "top -n 1 -s cpu";
        String line = "";
        try{
            process = runtime.exec(cmd);
            InputStream is=process.getInputStream();
            InputStreamReader isr= new InputStreamReader(is);
            BufferedReader br=new BufferedReader(isr);
            int pos = 0;
            while(true){
                line = br.readLine();
                if(line==null)break;
                else pos++;
                if(line.trim().length()<=13) continue;

            }
            br.close();
            process.destroy();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only on the external-storage folder Android/data/<package>/cache. "search" returns the
     * summed byte size, and "delete" deletes the files and returns 0. Any other flag, or a missing
     * folder, returns 0. Example: files of 1000 and 2500 bytes, one in a subfolder, give 3500 for
     * "search".
     */
    public static long getAppCacheLength(String packageName, String flag){
        long cacheLength = 0;
        try{
            // Resetting here keeps totals from earlier calls out of this one.
            externalAppCache = 0;
            String fullPath_internal = Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+packageName+"/cache";
            File dir = new File(fullPath_internal);
            if(dir == null || !dir.exists()) return cacheLength;
            if("search".equals(flag)) applicationCacheSum(dir);
            else if("delete".equals(flag)) clearApplicationCache(dir);
        }catch(Exception e){
            e.printStackTrace();
        }
        cacheLength = externalAppCache;
        return cacheLength;
    }

    /*	SD카드 Cache 용량 합계	*/
    public static void applicationCacheSum(File dir){
        // listFiles returns null when dir is not a readable directory. The loop then throws, the
        // catch logs it, and that folder adds nothing.
        File[] children = dir.listFiles();

        try{
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    applicationCacheSum(children[i]);
                } else {
                    // Adds file lengths in bytes. Folders count only through their contents.
                    externalAppCache += children[i].length();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void clearApplicationCache(File dir) {
        File[] children = dir.listFiles();
        try {
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    clearApplicationCache(children[i]);
                }
                else {
                    // Only files are deleted. The folder tree itself is left in place, emptied.
                    boolean delflag = children[i].delete();
                    System.out.println("삭제여부 : "+delflag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*	리플렉션으로 패키지 내부 캐시 삭제	*/
    public void deletePackageInnerCache(String packageName){
        try {
            // Loading the class first makes a missing class fail inside the try.
            Class.forName("android.content.pm.IPackageDataObserver");
            java.lang.reflect.Method deleteMethod = pm.getClass().getMethod("deleteApplicationCacheFiles", new Class[]{String.class, IPackageDataObserver.class});

            Object[] args = new Object[2];
            args[0]=packageName;
            args[1]=new IPackageDataObserver.Stub(){
                public void onRemoveCompleted(String removedPackageName, boolean succeeded) throws RemoteException{

                }
            };
            deleteMethod.invoke(pm, args);
        } catch (Exception e) {
        }
    }

    /**
     * Sets pm from the given context, then calls freeStorageAndNotify through reflection. It asks
     * to free one byte less than the whole data partition's size. The empty observer ignores
     * completion, and any failure is swallowed without a log.
     */
    public static void deleteInnerCache(final Context context, final String pkgName){

        try {
            pm = context.getPackageManager();
            Class[] parameterTypes = new Class[2];
            parameterTypes[0]=long.class;
            parameterTypes[1] = IPackageDataObserver.class;
            java.lang.reflect.Method freeMethod = pm.getClass().getMethod("freeStorageAndNotify", parameterTypes);

            Object[] args = new Object[2];
            args[0]=(getEnvironmentSize()-1);
            args[1] = new IPackageDataObserver.Stub(){
                public void onRemoveCompleted(String removedPackageName, boolean succeeded) throws RemoteException{

                }
            };
            freeMethod.invoke(pm, args);

        } catch (Exception e) {
        }
    }

    /**
     * Total size in bytes of the data partition, computed as block size times block count in long
     * arithmetic. For example, 4096 times 1000000 gives 4096000000, which is past the int range.
     */
    private static long getEnvironmentSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        return blockSize * statFs.getBlockCount();
    }

    /**
     * back-up 가능 설치된 App 정보 가져오기
     */
    public static ArrayList<SysListVO> getAppInfoInBackup(Context context) throws Exception{
        ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String updateTime = "";
        long imgFileSize=0;
        for (ApplicationInfo app: packs){
            // Only packages without FLAG_SYSTEM are listed. One whose APK cannot be opened, or
            // whose info lookup fails, is logged and skipped while the rest are still listed.
            if( (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                try{
                    FileInputStream apk = new FileInputStream(app.sourceDir);
                    // Reads the APK size in bytes through its channel. The stream is closed before
                    // the date and version lookups.
                    imgFileSize = apk.getChannel().size();
                    apk.close();
                    updateTime = sf.format(new Date(new File(app.sourceDir).lastModified()));
                    String appVersionName = context.getPackageManager().getPackageInfo(app.packageName, 0 ).versionName;
                    listVo.add(
                            new SysListVO(
                                    "1"
                                    ,app.loadLabel(pm).toString()
                                    ,app.packageName
                                    ,app.loadIcon(pm)
                                    ,0
                                    ,0
                                    ,""
                                    ,"0"
                                    ,imgFileSize
                                    ,appVersionName
                                    ,updateTime
                            )
                    );
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return listVo;
    }
}
