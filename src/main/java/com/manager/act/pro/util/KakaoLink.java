package com.manager.act.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Shares a link through KakaoTalk: the message, the link and this app's identity go as the
 * parameters of a kakaolink URI, which KakaoTalk opens.
 */
public class KakaoLink {

	private static final String LINK_URI = "kakaolink://sendurl";

	private Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	/**
	 * True when an installed app answers the kakaolink URI.
	 */
	public boolean isAvailableIntent() {
		// Asks the package manager for activities that resolve the bare scheme URI; an empty
		// result means the startActivity call in openKakaoAppLink would find no target.
		return !context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URI)), 0).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer, String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) throws Exception {
		// Each map becomes one brace object of quoted key:value pairs, objects separated by
		// commas; one map {os=android} yields [{"os":"android"}], and an empty list yields [].
		StringBuilder metaInfo = new StringBuilder("[");
		for (Map<String, String> meta : metaInfoArray) {
			// A length above 1 means an object already follows the opening bracket.
			if (metaInfo.length() > 1) metaInfo.append(',');
			metaInfo.append('{');
			boolean first = true;
			for (Map.Entry<String, String> entry : meta.entrySet()) {
				if (!first) metaInfo.append(',');
				metaInfo.append('"').append(entry.getKey()).append("\":\"").append(entry.getValue()).append('"');
				first = false;
			}
			metaInfo.append('}');
		}
		metaInfo.append(']');

		// Every value is percent-encoded in the given charset, so an unsupported encoding name
		// throws before anything is sent.
		String uri = LINK_URI
				+ "?url=" + URLEncoder.encode(url, encoding)
				+ "&msg=" + URLEncoder.encode(message, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)
				+ "&appname=" + URLEncoder.encode(appName, encoding)
				+ "&type=app"
				+ "&metainfo=" + URLEncoder.encode(metaInfo.toString(), encoding);
		// With no activity for the URI this throws; isAvailableIntent can be checked first.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
