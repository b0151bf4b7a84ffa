/*
 * Carries one list entry for the list adapters, with fields filled by whichever of three
 * constructors is used and changeable through setters. Fields a constructor skips keep their
 * defaults of null or zero, which is why the adapters compare its strings with the constant first.
 */
package com.manager.act.pro.vo;

import android.graphics.drawable.Drawable;

public class SysListVO {
	private String name; //App이름
	private String value; //App의 패키지이름
	/**
	 * Numeric code kept as text; the adapters map values such as "100" or "400" to labels.
	 */
	private String importance;
	private int color;
	private String rowNum; //순번
	private Drawable drawable;
	/**
	 * Memory size that the process adapter multiplies by 1024 before formatting, or a drawable
	 * resource id when built with the two-argument constructor.
	 */
	private int pss;
	/**
	 * Process id passed to killProcess and compared with this process's own.
	 */
	private int pid;
	private String cpu;
	private long extCache;
	private String appInstallSdCardFlag; // 설치된 어플의 위치
	/**
	 * An empty value hides the marker icon in the selected-list rows.
	 */
	private String whiteListApp; //화이트리스트의 어플명
	
	/**
	 * Leaves value, importance and pid unset; the fixed menu list uses it with an icon id in pss.
	 */
	public SysListVO(String name, int pss) {
		this.name = name;
		this.pss = pss;
	}
	
	public SysListVO(String name, String value, String importance, int color) {
		this.name = name;
		this.value = value;
		this.importance = importance;
		this.color = color;
	}
	
	public SysListVO(String rowNum, String name, String value, Drawable drawable, int pss, int app_pid, String cpu, String importance, long extCache, String appInstallSdCardFlag, String whiteListApp) {
		this.rowNum = rowNum;
		this.name = name;
		this.value = value;
		this.drawable = drawable;
		this.pss = pss;
		this.pid = app_pid;
		this.cpu = cpu;
		this.importance = importance;
		this.extCache = extCache;
		this.appInstallSdCardFlag = appInstallSdCardFlag;
		this.whiteListApp = whiteListApp;
	}
	
	public String getRowNum() {
		return rowNum;
	}
	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Drawable getDrawable() {
		return drawable;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public int getPss() {
		return pss;
	}
	public void setPss(int pss) {
		this.pss = pss;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getCpu() {
		return cpu;
	}
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	public String getImportance() {
		return importance;
	}
	public void setImportance(String importance) {
		this.importance = importance;
	}
	public long getExtCache() {
		return extCache;
	}
	public void setExtCache(long extCache) {
		this.extCache = extCache;
	}
	public String getAppInstallSdCardFlag() {
		return appInstallSdCardFlag;
	}
	public void setAppInstallSdCardFlag(String appInstallSdCardFlag) {
		this.appInstallSdCardFlag = appInstallSdCardFlag;
	}

	public String getWhiteListApp() {
		return whiteListApp;
	}

	public void setWhiteListApp(String whiteListApp) {
		this.whiteListApp = whiteListApp;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	
	
}
