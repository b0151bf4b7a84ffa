/*
 * Static helpers for an Android app: they format byte counts and numbers as text, read storage,
 * RAM and CPU figures from StatFs and /proc, and sort SysListVO, HistoryVO and AppListVO lists
 * with ready-made comparators. They also keep one string per package in SharedPreferences, and the
 * two launcher-app list builders read it to mark apps as "WhiteList". The rest loads animation
 * resources, opens or closes the status bar through reflection, and switches the camera torch on
 * and off. The class holds static state: the three service-optimizer strings, and the isLighOn/cam
 * pair, which executeFlash keeps in step across its alternating calls.
 */
package com.manager.act.pro.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.manager.act.pro.R;
import com.manager.act.pro.vo.AppListVO;
import com.manager.act.pro.vo.HistoryVO;
import com.manager.act.pro.vo.SysListVO;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class StringUtil {
	/**
	 * Null or empty input gives ""; anything else is parsed as a double and printed with comma
	 * grouping and no fraction digits, so "1234567.6" becomes "1,234,568". Non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public static String moneyFormatStr(String moneyFormatStr) {
		String szReturn = "";		
		if (moneyFormatStr == null || "".equals(moneyFormatStr)) {			
			szReturn = "";			
		} else {			
			double money = Double.parseDouble(moneyFormatStr);
			DecimalFormat df = new DecimalFormat("#,###,###,###,###,###");
			szReturn = df.format(money);			
		}
		return szReturn;	
	}
	
	
	public static String moneyFormatint(int moneyFormatint) {
		// The int goes through a string to a double only to reuse the same grouping pattern;
		// 1234567 gives "1,234,567".
		double money = Double.parseDouble(moneyFormatint+"");
		DecimalFormat df = new DecimalFormat("#,###,###,###,###,###");
		String szReturn = df.format(money);
		return szReturn;	
	}
	
	/**
	 * Cuts every char at or below ' ' (space and control characters) from both ends, and null
	 * gives "" instead of null. "  ab \n" gives "ab".
	 */
	public static String trim(String str) {
		if (null == str) {
			return "";
		}
		int startIndex = 0;
		int endIndex = 0;

		char[] val = str.toCharArray();

		endIndex = val.length;
		// The second loop can never pass startIndex, so an all-blank string ends with both indexes
		// equal and returns "".
		while ((startIndex < endIndex) && (val[startIndex] <= ' ')) {
			startIndex++;
		}

		while ((startIndex < endIndex) && (val[endIndex - 1] <= ' ')) {
			endIndex--;
		}

		// A new substring is built only when something was cut; otherwise the same instance is
		// returned.
		if ((startIndex > 0) || (endIndex < val.length))
			str = str.substring(startIndex, endIndex);

		return str;
	}

	/**
	 * Integer division runs at most twice, so MB is the largest unit and fractions are dropped:
	 * 5,000,000,000 bytes gives 4,882,812 KB, then 4,768 MB, printed "4,768MB". Values under 1024
	 * get no suffix.
	 */
	public static String FormatSize(long size) {
		String suffix = null;

		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Commas go in from right to left, so the offsets still to come stay valid: 1234567
		// becomes "1234,567" and then "1,234,567".
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}

	/**
	 * Scales like FormatSize but returns no unit and no commas, so 2048 and 2,097,152 both give
	 * "2"; the caller must know the unit some other way.
	 */
	public static String gettSize(long size) {

		if (size >= 1024) {
			size /= 1024;
			if (size >= 1024) {
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		return resultBuffer.toString();
	}

	/**
	 * Float division keeps fractions: under 1024 the raw count gets "byte" ("512byte"), the MB and
	 * GB branches print two decimals, and 1,572,864 bytes gives 1536 KB, then "1.50MB".
	 */
	public static String getByteToGigaFormatSize(long paramSize) {
		String rtnNum = String.valueOf(paramSize);
		float tempSize = paramSize;
		if (tempSize >= 1024) {
			String suffix = "KB";
			tempSize /= 1024.0F;
			if (tempSize >= 1024) {
				suffix = "MB";
				tempSize /= 1024.0F;
				// The float goes through its decimal string before becoming a double, so 1.1f
				// stays 1.1 and does not widen to 1.100000023841858 before formatting.
				rtnNum = String.valueOf(fixPrecision(Double
						.parseDouble(String.valueOf(tempSize)), "####.00"))
						+ suffix;
				// The GB test is nested, so it runs only on the value already divided down to MB,
				// and its result replaces the MB string.
				if (tempSize >= 1024) {
					suffix = "GB";
					tempSize /= 1024.0F;
					rtnNum = String
							.valueOf(fixPrecision(Double.parseDouble(String
									.valueOf(tempSize)), "####.00"))
							+ suffix;
				}
			} else {
				// The KB branch keeps one decimal; 1536 bytes gives "1.5KB".
				rtnNum = String.valueOf(fixPrecision(String
						.valueOf(tempSize), 1)) + suffix;
			}
		} else {
			rtnNum = String.valueOf(rtnNum) + "byte";
		}

		return rtnNum;
	}

	/**
	 * Only the exact MEDIA_MOUNTED state counts; a read-only mount reports false.
	 */
	public static boolean IsExternalMemoryAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static long GetTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The block size is widened to long before the multiply, so large volumes do not overflow
		// int.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public static long GetAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		// Available blocks are those usable by apps, which can be fewer than the free blocks.
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;

	}

	public static long GetTotalExternalMemorySize() {
		if (IsExternalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			// -1 marks unmounted storage; getMemoryInfo stores 0 in that case.
			return -1;
		}
	}

	public static long GetAvailableExternalMemorySize() {
		if (IsExternalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return -1;
		}

	}

	/**
	 * All six keys are always present, in bytes. Each getter builds its own StatFs, so a used
	 * figure comes from separate reads and can drift from the stored total and available figures
	 * if space changes between calls.
	 */
	public static HashMap<String, Long> getMemoryInfo() {

		HashMap<String, Long> hm = new HashMap<String, Long>();
		hm.put("Total_Internal_MemorySize", Long
				.valueOf(GetTotalInternalMemorySize()));
		hm.put("Available_Internal_MemorySize", Long
				.valueOf(GetAvailableInternalMemorySize()));
		hm.put("Used_Internal_MemorySize",
				Long.valueOf(GetTotalInternalMemorySize()
						- GetAvailableInternalMemorySize()));
		if (IsExternalMemoryAvailable()) {
			hm.put("Total_External_MemorySize", Long
					.valueOf(GetTotalExternalMemorySize()));

			hm.put("Available_External_MemorySize",
					Long.valueOf(GetAvailableExternalMemorySize()));

			hm.put("Used_External_MemorySize", Long
					.valueOf(GetTotalExternalMemorySize()
							- GetAvailableExternalMemorySize()));
		} else {
			hm.put("Total_External_MemorySize", Long.valueOf(0L));

			hm.put("Available_External_MemorySize", Long.valueOf(0L));

			hm.put("Used_External_MemorySize", Long.valueOf(0L));
		}
		return hm;
	}

	public static HashMap<String, String> getRamTotUsage() {
		Runtime runtime = Runtime.getRuntime();
		HashMap<String, String> hm = new HashMap<String, String>();
		try {

			String cmd[] = {
					"/system/bin/sh",
					"-c",
					"cat /proc/meminfo" };
			// The shell runs cat on /proc/meminfo; all figures read from it are in kB and stay in
			// kB in the result.
			Process process = runtime.exec(cmd);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			// Each line is "Name:   value kB"; the five figures are taken by their names, as the
			// lines' order differs between kernels (MemAvailable stands third since Linux 3.14).
			HashMap<String, String> meminfo = new HashMap<String, String>();
			String line;
			while ((line = buffer.readLine()) != null) {
				// A line such as "MemTotal:  3882088 kB" becomes the key "MemTotal" and the value
				// "3882088"; a line with no "kB" keeps its whole trimmed value.
				String[] nameValue = line.split(":");
				meminfo.put(nameValue[0].trim(), nameValue[1].split("kB")[0].trim());
			}
			buffer.close();
			process.destroy();
			int total_mem = 0;
			int free_mem = 0;
			int buffer_mem = 0;
			int cached_mem = 0;
			int swapCached = 0;
			int used_mem = 0;

			// A missing field or a bad number throws before any put, so the catch returns an empty
			// map and callers must handle missing keys.
			total_mem = Integer.parseInt(meminfo.get("MemTotal"));
			free_mem = Integer.parseInt(meminfo.get("MemFree"));
			buffer_mem = Integer.parseInt(meminfo.get("Buffers"));
			cached_mem = Integer.parseInt(meminfo.get("Cached"));
			swapCached = Integer.parseInt(meminfo.get("SwapCached"));
			// Example: total 3,000,000, free 500,000, buffers 100,000, cached 1,000,000 and swap
			// cached 0 give used 1,400,000; RAM_FREE_TOT_MEMORY is then 1,600,000, and the two add
			// up to the total.
			used_mem = total_mem - free_mem - buffer_mem - cached_mem  - swapCached;
			hm.put("RAM_TOT_MEMORY", Integer.toString(total_mem));
			hm.put("RAM_FREE_MEMORY", Integer.toString(free_mem));
			hm.put("RAM_BUFFERS_MEMORY", Integer.toString(buffer_mem));
			hm.put("RAM_CACHED_MEMORY", Integer.toString(cached_mem));
			hm.put("RAM_SWAPCACHED_MEMORY", Integer.toString(swapCached));
			hm.put("RAM_USE_MEMORY", Integer.toString(used_mem));
			hm.put("RAM_FREE_TOT_MEMORY", Integer.toString(free_mem+ buffer_mem+ cached_mem+swapCached));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hm;
	}
	
	/**
	 * Runs dumpsys meminfo and echoes each output line to standard output; nothing is ever put
	 * into the map, so the result is always empty.
	 */
	public static HashMap<String, String> getTestUsage() {
		Runtime runtime = Runtime.getRuntime();
		HashMap<String, String> hm = new HashMap<String, String>();
		System.out.println("-------getTestUsage()"); 
		
		try {
			String cmd = "dumpsys meminfo";
			Process process = runtime.exec(cmd);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String temp;
			System.out.println("start-------getTestUsage()"); 
			while ((temp = buffer.readLine()) != null) {
							System.out.println(temp);
			}	

			System.out.println("end-------getTestUsage()"); 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hm;
	}

	/**
	 * Reads only the first line of /proc/stat, the sum over all CPUs since boot, and prints the
	 * figure instead of returning it.
	 */
	public static void getCpuTotUsage() {
		Runtime runtime = Runtime.getRuntime();
		try {

			String cmd[] = {
					"/system/bin/sh",
					"-c",
					"cat /proc/stat" };
			Process process = runtime.exec(cmd);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String temp = buffer.readLine();
			buffer.close();
			process.destroy();
			// That line starts "cpu" followed by two spaces, so splitting on single spaces leaves
			// an empty field at index 1 and puts user, nice, system and idle at indexes 2 to 5.
			String[] temp_splite = temp.split("[ ]");

			float use = Float.parseFloat(temp_splite[2]);
			float nice = Float.parseFloat(temp_splite[3]);
			float system = Float.parseFloat(temp_splite[4]);
			float idle = Float.parseFloat(temp_splite[5]);

			float total_use = 0;
			// This is the idle share of those four counters: user 100, nice 0, system 50 and idle
			// 850 give 100 × 850 / 1000 = 85.
			total_use = 100.0F * idle / (use + nice + system + idle);
			System.out.println("temp------------>" + temp);
			System.out.println("total_cpu------------>" + total_use);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pads or cuts the digits after the last dot to exactly aPrecisionSize without rounding. Null
	 * gives null. "12" with precision 2 gives "12.00"; with precision 0 it stays "12".
	 */
	public static String fixPrecision(String aSrc, int aPrecisionSize) {
		if (aSrc == null) {
			return null;
		}

		String result = aSrc;
		int index = aSrc.lastIndexOf(".");
		if (index >= 0) {
			int len = aSrc.length();
			// len - index - 1 digits follow the dot, so this branch pads: "1.5" with precision 2
			// has len 3 and index 1, and the loop adds one '0' to give "1.50".
			if (aPrecisionSize >= len - index) {
				for (int i = len - index; i <= aPrecisionSize; i++) {
					result += '0';
				}
			} else {
				// Otherwise the digits past the requested precision are dropped; "12.34" with
				// precision 1 becomes "12.3", and precision 0 drops the dot too.
				result = result.substring(0, aPrecisionSize > 0 ? index + aPrecisionSize + 1 : index);
			}
		} else {
			if (aPrecisionSize > 0) {
				result += '.';
				for (int i = 0; i < aPrecisionSize; i++) {
					result += '0';
				}
			}
		}
		return result;
	}

	/**
	 * Null or empty pattern gives null. With "####.00" there are always two fraction digits and a
	 * value under 1 prints with no leading zero, such as ".50"; getByteToGigaFormatSize only
	 * passes values of 1 or more.
	 */
	public static String fixPrecision(double aSrc, String aFormat) {
		if (aFormat == null || aFormat.equals("")) {
			return null;
		}
		DecimalFormat newFormat = new DecimalFormat(aFormat);
		return newFormat.format(aSrc);
	}

	/**
	 * Swapping the operands gives largest extCache first; Long.compare keeps the sign right where
	 * a subtraction cast to int could not.
	 */
	public static final Comparator<SysListVO> myComparatorCashDesc =  new Comparator<SysListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		  @Override
		  public int compare(SysListVO object1, SysListVO object2) {
		  
		   // Equal sizes compare as equal, so the sort keeps their order.
		   return Long.compare(object2.getExtCache(), object1.getExtCache());
		   
		  }
		 };
	
	
	/**
	 * Largest pss first.
	 */
	public static final Comparator<SysListVO> myComparatorPssDesc =  new Comparator<SysListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		  @Override
		  public int compare(SysListVO object1, SysListVO object2) {
		  
		   return Integer.compare(object2.getPss(), object1.getPss());
		   
		  }
		 };
	

	/**
	 * Descending text order puts "WhiteList" before "", so the list builders' whitelisted apps
	 * come first; they never set the field to null, which the collator could not compare.
	 */
	public static final Comparator<SysListVO> myComparatorWhiteListDesc =  new Comparator<SysListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		  
		  @Override
		  public int compare(SysListVO object1, SysListVO object2) {
		   return collator.compare(object2.getWhiteListApp(), object1.getWhiteListApp());
		  }
		 };
		 
		 
		 /**
		  * Names go in ascending order by the default locale's collation rules rather than by raw
		  * char codes.
		  */
		 public final static Comparator<SysListVO> myComparatorNameAsc =  new Comparator<SysListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		 
		  @Override
		  public int compare(SysListVO object1, SysListVO object2) {
		   return collator.compare(object1.getName(), object2.getName());
		  }
		 };
		 
		 
		 /**
		  * The collator compares these values as text, not as numbers, largest first.
		  */
		 public final static Comparator<SysListVO> myComparatorCpuDesc =  new Comparator<SysListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		 
		  @Override
		  public int compare(SysListVO object1, SysListVO object2) {
		   return collator.compare(object2.getCpu(), object1.getCpu());
		  }
		 };
		 
		 
		 /**
		  * runningProcess sets importance to "" for apps it finds no process for, and these sort
		  * after every app that has a value.
		  */
		 public final static Comparator<SysListVO> myComparatorStausDesc =  new Comparator<SysListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		 
		  @Override
		  public int compare(SysListVO object1, SysListVO object2) {
		   return collator.compare(object2.getImportance(), object1.getImportance());
		  }
		 };
		 
		 
		 /**
		  * Titles in descending collation order.
		  */
		 public final static Comparator<HistoryVO> myComparatorHistoryTitleDesc =  new Comparator<HistoryVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		 
		  @Override
		  public int compare(HistoryVO object1, HistoryVO object2) {
		   return collator.compare(object2.getTitle(), object1.getTitle());
		  }
		 };
		 
		 
		 /**
		  * The dates are compared as text, so the newest come first only when the stamps are
		  * fixed-width digits such as currentDay's.
		  */
		 public final static Comparator<HistoryVO> myComparatorHistoryDateDesc =  new Comparator<HistoryVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		 
		  @Override
		  public int compare(HistoryVO object1, HistoryVO object2) {
		   return collator.compare(object2.getDate(), object1.getDate());
		  }
		 };
		

	/**
	 * Largest size first.
	 */
	public static final Comparator<AppListVO> myComparatorBackListSizeDesc =  new Comparator<AppListVO>() {
		  private final Collator   collator = Collator.getInstance();
		 
		  @Override
		  public int compare(AppListVO object1, AppListVO object2) {		  
		   return Long.compare(object2.getSize(), object1.getSize());
		   
		  }
		 };
	
	
	/**
	 * Descending text order, with the same fixed-width rule as the history date sort.
	 */
	public final static Comparator<AppListVO> myComparatorBackListDateDesc =  new Comparator<AppListVO>() {
		private final Collator   collator = Collator.getInstance();
		@Override
		public int compare(AppListVO object1, AppListVO object2) {
			return collator.compare(object2.getModifiedDate(), object1.getModifiedDate());
		}
 };
 
 
	/**
	 * Ascending locale-aware name order.
	 */
	public final static Comparator<AppListVO> myComparatorBackListNameAsc =  new Comparator<AppListVO>() {
		private final Collator   collator = Collator.getInstance();
		@Override
		public int compare(AppListVO object1, AppListVO object2) {
			return collator.compare(object1.getName(), object2.getName());
		}
	};
 
 
	/**
	 * Descending text order of the installed flag.
	 */
	public final static Comparator<AppListVO> myComparatorBackListInstalledDesc =  new Comparator<AppListVO>() {
		private final Collator   collator = Collator.getInstance();
		@Override
		public int compare(AppListVO object1, AppListVO object2) {
			return collator.compare(object2.getInstalledYn(), object1.getInstalledYn());
		}
	};		 
	

	public static String nvl(String str) {
		if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * Null and the literal text "null" both become "0"; an empty string is returned unchanged.
	 */
	public static String nvlIfZero(String str) {
		if (str == null || str.equals("null")) {
			str = "0";
		}
		return str;
	}

	/**
	 * Process-wide values shared by every caller; they are null until set and are not persisted.
	 */
	public static String serviceOptimizerFlag;
	public static String serviceOptimizerIntevalTime;
	public static String serviceOptimizerLimitMemory;

	public static String getServiceOptimizerFlag() {
		return serviceOptimizerFlag;
	}

	public static void setServiceOptimizerFlag(String serviceOptimizerFlag) {
		StringUtil.serviceOptimizerFlag = serviceOptimizerFlag;
	}

	public static String getServiceOptimizerIntevalTime() {
		return serviceOptimizerIntevalTime;
	}

	public static void setServiceOptimizerIntevalTime(
			String serviceOptimizerIntevalTime) {
		StringUtil.serviceOptimizerIntevalTime = serviceOptimizerIntevalTime;
	}

	public static String getServiceOptimizerLimitMemory() {
		return serviceOptimizerLimitMemory;
	}

	public static void setServiceOptimizerLimitMemory(
			String serviceOptimizerLimitMemory) {
		StringUtil.serviceOptimizerLimitMemory = serviceOptimizerLimitMemory;
	}


	/**
	 * The package name serves as both the preferences file name and the key, so each package has
	 * its own file holding one string; a missing value gives "".
	 */
	public static String getPreferences(Context context, String writePkgName) {
		SharedPreferences preferences = context.getSharedPreferences(writePkgName,
				Context.MODE_PRIVATE);
		return preferences.getString(writePkgName, "");
	}

	public static void savePreferences(Context context, String writePkgName,
			String Value) {
		SharedPreferences preferences = context.getSharedPreferences(writePkgName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(writePkgName, Value);
		// commit writes before it returns, so a getPreferences call made right after sees the new
		// value.
		editor.commit();
	}

	public static void deletePreferences(Context context, String writePkgName) {
		SharedPreferences preferences = context.getSharedPreferences(writePkgName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Only the key is removed; the per-package preferences file itself remains.
		editor.remove(writePkgName);
		editor.commit();
	}

	/**
	 * Builds one entry per launcher activity, so an app with two launcher activities appears
	 * twice. If an exception occurs, the catch returns whatever entries were built up to that
	 * point.
	 */
	public static ArrayList<SysListVO> runningProcess(Context context) {
		ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
		try {
			PackageManager packageManager = context.getPackageManager();
			ActivityManager activitymanager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activitymanager.getRunningAppProcesses();

			TreeMap<String, String> statusMap = new TreeMap<String, String>();

			for (ActivityManager.RunningAppProcessInfo rapi : appProcessInfo) {
				// Importance is stored as text under the process name; a later process with the
				// same name overwrites an earlier one in the TreeMap.
				statusMap.put(rapi.processName, String.valueOf(rapi.importance));
			}

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> installedApplications = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
			String status = "";
			String whiteList = "";
			for (ResolveInfo info : installedApplications) {
				status = "";
				whiteList = "";
				// The lookup uses the package name, so only a process named exactly after its
				// package gets a status; others keep "".
				if (statusMap.get(info.activityInfo.packageName) != null
						&& !statusMap.get(info.activityInfo.packageName).equals("")) {
					status = statusMap.get(info.activityInfo.packageName);
				}

				if ("WhiteList".equals(StringUtil.getPreferences(context,info.activityInfo.packageName))) {
					whiteList = "WhiteList";
				}
				listVo.add(new SysListVO(
						"1",
						info.loadLabel(packageManager).toString(),
						info.activityInfo.packageName,
						info.activityInfo.loadIcon(packageManager),
						0, 0,
						"",
						status,
						0L, "",
						whiteList));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listVo;
	}

	
	public static ArrayList<SysListVO> runningOnlySpecialProcess(Context context) {
		ArrayList<SysListVO> listVo = new ArrayList<SysListVO>();
		try {
			PackageManager packageManager = context.getPackageManager();
			
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> installedApplications = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
			String whiteList = "";
			// Keeps only packages whose stored value is "WhiteList", with an empty status;
			// whiteList is read only inside that branch, so it is never stale.
			for (ResolveInfo info : installedApplications) {

				if ("WhiteList".equals(StringUtil.getPreferences(context,info.activityInfo.packageName))) {
					whiteList = "WhiteList";
					listVo.add(new SysListVO(
							"1",
							info.loadLabel(packageManager).toString(),
							info.activityInfo.packageName,
							info.activityInfo.loadIcon(packageManager),
							0, 0,
							"",
							"",
							0L, "",
							whiteList));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listVo;
	}
	

	/**
	 * Returns a path under the external storage root ending in "/", or "" if building it throws.
	 */
	public static String getFilePath() {
		String rtnMsg = "";
		try {
			rtnMsg = Environment.getExternalStorageDirectory()
					+ "/Optimizer/backup/";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtnMsg;
	}

	public static String currentDay() {
		// A 14-digit local-time stamp, year first, so text order matches time order.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date todayDate = new Date();
		String currentDate = formatter.format(todayDate);
		return currentDate;
	}

	public static String currentDay_seq() {
		// Six digits, hour to second, so the same value comes back every day at that time.
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
		Date todayDate = new Date();
		String currentDate = formatter.format(todayDate);
		return currentDate;
	}


	/**
	 * Each animation helper loads a fresh Animation from its XML resource and sets RESTART, which
	 * only matters if the resource gives a repeat count.
	 */
	public static Animation animatZoomRevAppear(Context mContext) {

		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_rev_appear);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatZoomEnter(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_enter);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatZoomDisappear(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_disappear);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatZoomAppear(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_appear);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatZoomAppearDelay(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_appear_delay);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatZoomExit(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_exit);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatScale(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.scale);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatLeftToRight_out(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.content_left2right_out);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	public static Animation animatLeftToRight_in(Context mContext) {
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.content_left2right_in);
		ani.setRepeatMode(Animation.RESTART);
		return ani;
	}

	/**
	 * sbservice must be an instance of the hidden StatusBarManager, or invoke throws; any failure
	 * here shows a short "error" toast instead of being reported to the caller.
	 */
	public static void executeNotificationDown(Context context,Object sbservice) {
			try {
				 
				Class<?> statusbarManager = Class
						.forName("android.app.StatusBarManager");
				Method showsb;
				// Up to Jelly Bean (SDK 16) the method is "expand"; later releases name it
				// "expandNotificationsPanel".
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
					showsb = statusbarManager.getMethod("expand");
		
				} else {
					showsb = statusbarManager.getMethod("expandNotificationsPanel");
				}
				showsb.invoke(sbservice);
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "error",Toast.LENGTH_SHORT);
				toast.show();
 
		}
	}

 
	
 /**
  * Mirrors the expand helper; this SDK test below 17 picks the same releases as the expand
  * helper's test of 16 or below.
  */
 public static void executeNotificationup(Context context, Object arg) {
	 
	  try {  
		  Method collapse;
		  Class<?> statusbarManager = Class
					.forName("android.app.StatusBarManager");
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    	collapse = statusbarManager.getMethod("collapse");
		    } else {
		    	collapse = statusbarManager.getMethod("collapsePanels"); 
		    }  		  
		    collapse.setAccessible(true);
		    collapse.invoke(arg);
		  }             
		    catch (Exception ex) { 
		    ex.printStackTrace(); 
		    Toast toast = Toast.makeText(context, "error",Toast.LENGTH_SHORT);
		    toast.show();
		 }

	 }
	 /**
	  * isLighOn is true only while cam holds an opened camera with the torch on; executeFlash
	  * reads and sets both fields together.
	  */
	 private static boolean isLighOn =false;
	 private static Camera cam;
	 /**
	  * Each call flips the state: the first opens the default back camera, sets torch mode and
	  * starts the preview, and the next stops the preview and releases the camera. Calls must
	  * alternate within one process.
	  */
	 public static void executeFlash(){
			try {
				
				if ( !isLighOn ) {
				
					// Camera.open throws if the camera is in use, and the catch then leaves
					// isLighOn false.
					cam = Camera.open();                    
					Camera.Parameters p = cam.getParameters();
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					cam.setParameters(p);
					cam.startPreview();
					isLighOn  = true;
				} else {
					  cam.stopPreview();
					  cam.release();
					  isLighOn = false;
				}
			    
			     	} catch (Exception e) {
				e.printStackTrace();
				// A camera that opened but could not take the torch mode is let go again, so
				// later opens can have it.
				if (!isLighOn && cam != null) cam.release();
			      }

		}
		  
}
