/*
 * Turns a URL's query string into a map through android.net.Uri, which decodes the values.
 */
package com.tencent.tws.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HttpUrlUtils {

	/**
	 * The query parameters of a URL as name to decoded value; empty when it has no query.
	 */
	public static Map<String, String> URLRequest(String strUrl) {
		Map<String, String> ret = new HashMap<String, String>();
		Uri uri = Uri.parse(strUrl);
		// Uri.getQueryParameterNames throws on opaque URIs such as "mailto:x?a=1", so those return
		// the empty map instead.
		if (uri.isOpaque()) {
			return ret;
		}
		for (String name : uri.getQueryParameterNames()) {
			// For a repeated name, getQueryParameter gives the first value, so "?a=1&a=2" maps a
			// to "1".
			ret.put(name, uri.getQueryParameter(name));
		}
		return ret;
	}
}
