/*
 * Wraps a return code, message and optional JSON payload; format renders them as one JSON string
 * with the keys returncode, message and result.
 */
package com.calbedor.main.article.storage.disposer;

import org.json.JSONException;
import org.json.JSONObject;

public class DisposerResult {
	
	private int returncode;
	private String msg;
	private JSONObject result;

	public DisposerResult(int returncode, String msg) {
		this.returncode = returncode;
		this.msg = msg;
	}
	
	public DisposerResult(int returncode, String msg, JSONObject result) {
		this.returncode = returncode;
		this.msg = msg;
		this.result = result;
	}
	
	public String format() {
		JSONObject jsonroot = new JSONObject();
		try {
			jsonroot.put("returncode", returncode);
			jsonroot.put("message", msg);
			// A null payload leaves the result key out entirely, as with the two-argument
			// constructor.
			if (result != null) {
				jsonroot.put("result", result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonroot.toString();
	}
	
}
