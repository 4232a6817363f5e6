/*
 * Base whose two execute overloads return an empty string unless overridden.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;

public abstract class AbsDisposer {

	public String execute(int oper, Uri uri) {
		return "";
	}
	
	public String execute(Uri uri) {
		return "";
	}

}
