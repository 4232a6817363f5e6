package com.calbedor.main.article.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URI工具
 */

public class UriUtil {

	/**
	 * 获取URI中的int类型参数
	 * @param uri URI
	 * @param param 参数名
	 * @return
	 */
	public static int getIntValueParameter(Uri uri, String param) {
		// Returns -1 when the uri or name is missing, or when the parameter is absent or not an
		// int. A real value of -1 cannot be told apart from these cases.
		int intValue = -1;
		if (uri == null || TextUtils.isEmpty(param)) {
			return intValue;
		}
		String stringValue = uri.getQueryParameter(param);
		intValue = StringUtil.getInt(stringValue, -1);
		return intValue;
	}

	/**
	 * 获取URI中的long类型参数
	 * @param uri URI
	 * @param param 参数名
	 * @return
	 */
	public static long getLongValueParameter(Uri uri, String param) {
		// The same -1 rules apply as for the int version.
		long longValue = -1;
		if (uri == null || TextUtils.isEmpty(param)) {
			return longValue;
		}
		String stringValue = uri.getQueryParameter(param);
		longValue = StringUtil.getLong(stringValue, -1);
		return longValue;
	}
}
