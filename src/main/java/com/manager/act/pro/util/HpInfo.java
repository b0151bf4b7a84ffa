/*
 * Wraps device, network and display queries behind one object built from a Context. The
 * constructor fetches the system services and snapshots the Wi-Fi network info, Wi-Fi connection
 * info and display metrics, so those getters report the state at construction time. The telephony
 * getters ask the manager on each call. A new instance is needed to see later changes such as a
 * rotation or a new Wi-Fi connection.
 */
package com.manager.act.pro.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class HpInfo {	
	private Context mContext;
	private WifiManager wifimanager;
	private WifiInfo wfiInfo;
	private ConnectivityManager conMgr;
	private TelephonyManager mgr;
	private DisplayMetrics displayMetrics;
	private WindowManager wm;
	private NetworkInfo network;
	private Configuration config;
	public HpInfo(Context context){		
		mContext = context;
		wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		// Fills displayMetrics once. The width and height getters return these stored pixel
		// values.
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		mgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Info for the Wi-Fi network type only. The availability and connection getters do not
		// cover mobile data.
		network = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wfiInfo = wifimanager.getConnectionInfo();
		config = context.getResources().getConfiguration();
	}
	
	/**
	 * MAC주소 출력
	 */
	public String getMacAddress(){
		return wfiInfo.getMacAddress();
		
	}
	
	/**
	 * network상태
	 */	
	public boolean getWifiAvailable(){
		return network.isAvailable();
	}

	/**
	 * connected상태 	
	 */
	public boolean getConnected(){
		return network.isConnected();
	}
	
	/**
	 * phone number 가지고오기
	 */
	public String getPhoneNumber() {
		return mgr.getLine1Number();
	}
	
	public String getDeviceId() {
		return mgr.getDeviceId();		
	}
	
	public String getSubscriberId() {
		return mgr.getSubscriberId();
	}
	
	/**
	 * phone width max size Get
	 */
	public int getSysScreenMaxWidth(){
		return displayMetrics.widthPixels;		
	}
	
	/**
	 * phone height max size Get
	 */	
	public int getSysScreenMaxHeigth(){
		return displayMetrics.heightPixels;
	}
	
	/**
	 * phone Model정보
	 */		
	public String getPhoneModel(){
		return Build.MODEL;
	}
}
