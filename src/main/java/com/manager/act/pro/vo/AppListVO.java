/*
 * Holds the data for one row of an application list: display text, icon, size, dates, version,
 * package name and an installed flag. It is a plain mutable holder. The constructor fills all
 * eleven fields, and each getter or setter reads or replaces one field with no checks or
 * conversion.
 */
package com.manager.act.pro.vo;

import android.graphics.drawable.Drawable;

/**
 * 
 * @File : AppListVO.java
 * @Package : com.manager.act.pro.vo 
 * @Comment : 어플리케이션 목록 Bean Class
 */
public class AppListVO {
	/**
	 * Kept as text, so anything that orders rows by this value compares strings and not numbers.
	 */
	private String rowNum;				// 목록 ROW 번호
	private String name;				// 어플리케이션명
	private String path;				// 설치 경로
	private Drawable draIcon;			// 어플리케이션 아이콘
	/**
	 * Size is the only numeric field; the dates and version values are stored as strings exactly
	 * as given.
	 */
	private long size;					// 어플리케이션 SIZE
	private String modifiedDate;		// 어플리케이션 파일 MODIFIED DATE
	private String installedDate;		// 어플리케이션 INSTALL DATE
	private String verSionName;			// 어플리케이션 버전명
	private String verSionCode;		// 어플리케이션 버전코드
	private String pkgName;				// 어플리케이션 패키지명
	/**
	 * The setter accepts any string; nothing in this class limits the value to Y or N.
	 */
	private String installedYn;			// 어플리케이션 INSTALL 여부 (Y: INTALL, N: UNINSTALL)
	
	/**
	 * Nine of the eleven parameters are Strings, so passing two of them in the wrong order still
	 * compiles and silently stores values in the wrong fields.
	 */
	public AppListVO(String rowNum, String name, String path, Drawable draIcon, long size, String modifiedDate,
			String installedDate, String verSionName, String verSionCode, String pkgName, String installedYn) {
		super();
		this.rowNum = rowNum;
		this.name = name;
		this.path = path;
		this.draIcon = draIcon;
		this.size = size;
		this.modifiedDate = modifiedDate;
		this.installedDate = installedDate;
		this.verSionName = verSionName;
		this.verSionCode = verSionCode;
		this.pkgName = pkgName;
		this.installedYn = installedYn;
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
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Drawable getDraIcon() {
		return draIcon;
	}
	public void setDraIcon(Drawable draIcon) {
		this.draIcon = draIcon;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getInstalledDate() {
		return installedDate;
	}
	public void setInstalledDate(String installedDate) {
		this.installedDate = installedDate;
	}
	public String getVerSionName() {
		return verSionName;
	}
	public void setVerSionName(String verSionName) {
		this.verSionName = verSionName;
	}
	public String getVerSionCode() {
		return verSionCode;
	}
	public void setVerSionCode(String verSionCode) {
		this.verSionCode = verSionCode;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getInstalledYn() {
		return installedYn;
	}
	public void setInstalledYn(String installedYn) {
		this.installedYn = installedYn;
	}
}
