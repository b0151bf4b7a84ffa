/*
 * Describes one file or directory entry for a listing. It holds the entry's kind, name, size,
 * child count, permission flags, modified time, parent path, a separate sort key and an icon. It
 * is a plain mutable holder: the constructor sets all twelve fields, and each accessor reads or
 * replaces one of them without validation.
 */
package com.manager.act.pro.vo;

import android.graphics.drawable.Drawable;

/**
 * 
 * @File : FileVO.java
 * @Package : com.manager.act.pro.vo 
 * @Comment : 파일 및 디렉토리 Bean Class
 */
public class FileVO {
	/**
	 * This field and isDir both describe the entry's kind, and nothing here keeps them consistent:
	 * changing one through its setter leaves the other as it was.
	 */
	private String dirOrFile;			// 디렉토리/파일 판단 변수
	private boolean isDir;				// 디렉토리 여부 (디렉토리인경우 true, 파일의 경우 false)	
	private String fName;				// 파일/디렉토리 이름
	private long fSize;					// 파일/디렉토리 SIZE
	private int fChildCnt;				// 파일/디렉토리 CHILD COUNT
	private boolean canRead;			// 읽기 유무
	private boolean canWrite;			// 쓰기 유무
	private boolean canExecute;			// 실행 유무
	/**
	 * Kept as a raw long; this class never converts or formats it.
	 */
	private long fDate;					// 마지막 수정 날짜
	private String upperPath;			// 상위 디렉토리 경로
	/**
	 * This is separate from fName, so renaming through setfName does not change the sort order;
	 * callers that rename an entry must also update this key.
	 */
	private String sortfName;			// 한글/영문 대소문자 구분 Sort 적용을 위한 변수
	/**
	 * Icon for the entry; it is passed through as given and never derived from the other fields.
	 */
	private Drawable fDrawable;

	/**
	 * The argument order must match the field order; several neighbouring parameters share a type
	 * (boolean, long, String), so a swap compiles silently.
	 */
	public FileVO(String dirOrFile, boolean isDir, String fName, long fSize,
			int fChildCnt, boolean canRead, boolean canWrite,
			boolean canExecute, long fDate, String upperPath, String sortfName, Drawable fDrawable) {
		super();
		this.dirOrFile = dirOrFile;
		this.isDir = isDir;
		this.fName = fName;
		this.fSize = fSize;
		this.fChildCnt = fChildCnt;
		this.canRead = canRead;
		this.canWrite = canWrite;
		this.canExecute = canExecute;
		this.fDate = fDate;
		this.upperPath = upperPath;
		this.sortfName = sortfName;
		this.fDrawable = fDrawable;
	}
	public Drawable getfDrawable() {
		return fDrawable;
	}
	public void setfDrawable(Drawable fDrawable) {
		this.fDrawable = fDrawable;
	}
	public String getSortfName() {
		return sortfName;
	}
	public void setSortfName(String sortfName) {
		this.sortfName = sortfName;
	}
	public String getDirOrFile() {
		return dirOrFile;
	}
	public void setDirOrFile(String dirOrFile) {
		this.dirOrFile = dirOrFile;
	}
	/**
	 * The boolean accessor pair is named isDir/setDir, following the bean convention for boolean
	 * properties, not getIsDir/setIsDir.
	 */
	public boolean isDir() {
		return isDir;
	}
	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}
	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = fName;
	}
	public long getfSize() {
		return fSize;
	}
	public void setfSize(long fSize) {
		this.fSize = fSize;
	}
	public int getfChildCnt() {
		return fChildCnt;
	}
	public void setfChildCnt(int fChildCnt) {
		this.fChildCnt = fChildCnt;
	}
	public boolean isCanRead() {
		return canRead;
	}
	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}
	public boolean isCanWrite() {
		return canWrite;
	}
	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}
	public boolean isCanExecute() {
		return canExecute;
	}
	public void setCanExecute(boolean canExecute) {
		this.canExecute = canExecute;
	}
	public long getfDate() {
		return fDate;
	}
	public void setfDate(long fDate) {
		this.fDate = fDate;
	}
	public String getUpperPath() {
		return upperPath;
	}
	public void setUpperPath(String upperPath) {
		this.upperPath = upperPath;
	}
}
