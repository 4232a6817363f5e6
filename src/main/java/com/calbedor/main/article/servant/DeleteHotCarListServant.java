/*
 * Sends a POST that reports hot-car entries the user closed, identified by the ids and names set
 * beforehand. buildUpLoadParams collects the app, device, user, ids, names and a timestamp in key
 * order. It then adds an "_sign" value built by getVal: an uppercase MD5 hex of the app key, every
 * key and value joined in sorted order, and the app key again. getPostParams rebuilds this map on
 * each call.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class DeleteHotCarListServant extends
		AbsBaseServant<CommonResultEntity> {
	private String mNames;
	private String mIds;

	@Override
	public Map<String, String> buildUpLoadParams() {
        // The helper's timestamp text is parsed to a long and written back as text, so non-numeric
        // text throws here.
        long timeStamp = Long.parseLong(TimeStampHelper.getTimeStamp());
		// When no user is logged in, the user id is sent as 0.
		int userId = UserHelper.getUser() == null ? 0 : UserHelper.getUser()
				.getUserId();
		// A TreeMap keeps keys sorted, which fixes the order the signature concatenates them in.
		SortedMap<String, String> params = new TreeMap<>();
		params.put("appid", "2");
		params.put("deviceid", DeviceHelper.getIMEI());
		params.put("userid", String.valueOf(userId));
		params.put("ids", mIds);
		params.put("names", mNames);
		params.put("timestamp", String.valueOf(timeStamp));
		// If MD5 is unavailable, sign stays null and "_sign" is put with a null value.
		String sign = null;
		try {
			sign = getVal(params);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// "_sign" is added only after signing, so it is not part of its own input.
		params.put("_sign", sign);
		return params;
	}

	@Override
	public Map<String, String> getPostParams() {
		// Each call produces a new timestamp and therefore a new signature.
		return buildUpLoadParams();
	}

	/**
	 * 获取校验码
	 */
	public static String getVal(SortedMap<String, String> params)
			throws NoSuchAlgorithmException {
		String appkey = "YOUR_APP_KEY";
		StringBuilder sb = new StringBuilder();
		sb.append(appkey);
		// Keys and values are joined with no separator. An unset ids or names value is appended as
		// "null".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey() + entry.getValue());
		}
		sb.append(appkey);
		MessageDigest alga = MessageDigest
				.getInstance("MD5");
		alga.update(sb.toString().getBytes());
		byte[] digesta = alga.digest();
		int i;
		StringBuffer hexString = new StringBuffer("");
		for (int offset = 0; offset < digesta.length; offset++) {
			// Each byte is shifted to the range 0 to 255 and padded to two hex digits. For
			// example, -1 becomes 255 and gives "ff", and 10 gives "0a". The 16 digest bytes yield
			// 32 characters, uppercased on return.
			i = digesta[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				hexString.append("0");
			hexString.append(Integer.toHexString(i));
		}
		return hexString.toString().toUpperCase();
	}


	/**
	 * 接口请求参数编码
	 */
	@Override
	public String getPostParamEncoding() {
		return "utf-8";
	}

	/**
	 * 走的post请求
	 */
	@Override
	public int getMethod() {
		return 1;
	}

	/**
	 * setIds and setNames should be called before this, since their values are read while the
	 * parameters are built.
	 */
	public void uploadCollectedInfo() {
		requestData("https://activity.api.example/ugapi/api/recommendseries/setuserclose");

	}

	@Override
	public CommonResultEntity parseData(String data) throws Exception {
		return super.parseData(data);
	}

	public void setNames(String names) {
		this.mNames = names;
	}

	public void setIds(String ids) {
		this.mIds = ids;
	}
}
