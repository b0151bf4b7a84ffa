/*
 * Holds two public, reassignable static string settings shared across the process.
 */
package com.manager.act.pro.vo;

public class StaticVoSetting {
	
	public static String publisherId = "YOUR_PUBLISHER_ID";
	public static String publisherBigId = "YOUR_BIG_PUBLISHER_ID";
	
}
