package com.manager.act.pro.vo;

/**
 * One row of the history screen: a browser history or bookmark row, a search, or the clipboard
 * text. Every field is kept as the string the cursor gave.
 */
public class HistoryVO {
	private String id;
	private String visits;
	private String title;
	private String url;
	private String date; //밀리초
	
	/**
	 * The values are kept as given, null included. Turning the date or the visit count into
	 * numbers is left to whoever reads them.
	 */
	public HistoryVO(String id, String bookmark, String visits, String title, String url, String date) {
		this.id = id;
		this.visits = visits;
		this.title = title;
		this.url = url;
		this.date = date;
	}
	
	public String getId() {
		return id;
	}
	
	public String getVisits() {
		return visits;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getDate() {
		return date;
	}
}
