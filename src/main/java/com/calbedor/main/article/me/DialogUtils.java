package com.calbedor.main.article.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calbedor.mainlib.common.net.BaseServant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Holds one shared dialog; each show dismisses the previous one and replaces the reference, so
 * dismissDialog only ever closes the most recent one.
 */
public class DialogUtils {
	static ProgressDialog dialog;
	/**
	 * Duplicate names keep the last value; a null list throws.
	 */
	public static Map<String, String> convertToMap(List<NameValuePair> pairList) {
		Map<String, String> postParams = new HashMap<String, String>();
		for (NameValuePair nameValuePair : pairList) {
			postParams.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		return postParams;
	}
	
	/**
	 * cancel is unboxed, so null throws. With a null notice the dialog is built and stored but
	 * never shown.
	 */
	public static void showProgressDialog(Context con,String notice ,Boolean cancel,final BaseServant servant) {
		dismissDialog();
		dialog = new ProgressDialog(con);
		dialog.setCancelable(cancel);
		dialog.setCanceledOnTouchOutside(false);
		// A back-key cancel, allowed only when cancel is true, also cancels the request. A touch
		// outside never cancels.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				servant.cancel();
			}
		});
		if(notice != null) {
			notice+="...";
			dialog.setMessage(notice);
			dialog.show();
		}
	}
	
	public static void dismissDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
