/*
 * Reports a chosen (pid, id) pair for the current user and device to a fixed endpoint as signed
 * POST parameters. The constructor stores the pair, getPostParams passes it to buildUpLoadParams,
 * and uploadCollectedInfo starts the request that uses those parameters. The signature comes from
 * getVal: the app key, then every parameter name and value in sorted key order, then the app key
 * again, hashed with MD5 and returned as uppercase hex.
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
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class UpLoadUserCollectInfoServant extends AbsBaseServant<CommonResultEntity> {

	private int mPid;
	private int mId;
	public UpLoadUserCollectInfoServant(int pid,int id){
		mPid = pid;
		mId = id;
	}
	
	public Map<String, String> buildUpLoadParams(int pid,int id) {
		String appid = "2";
		String deviceid = DeviceHelper.getIMEI();
		int isLogin;
		// The userid parameter is the logged-in user's id, or 0 when no user is present.
		if(UserHelper.getUser() == null){
			isLogin = 0;
		}else{
			isLogin = UserHelper.getUser().getUserId();
		}
		String userid = String.valueOf(isLogin);
		long timestamp = Long.parseLong(TimeStampHelper.getTimeStamp());
		String _sign = null;
		// A TreeMap keeps keys in ascending order, so getVal always concatenates them in the same
		// order whatever order they were put in.
		SortedMap<String, String> smp = new TreeMap<String, String>();
		smp.put("appid", appid);
		smp.put("deviceid", deviceid);
		smp.put("userid", userid);
		smp.put("pid", String.valueOf(pid));
		smp.put("id", String.valueOf(id));
		smp.put("timestamp", String.valueOf(timestamp));
		try {
			_sign = getVal(smp);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// _sign is added only after signing, so it is not part of the signed string.
		smp.put("_sign", _sign);
		return smp;
	}
	
	@Override
	public Map<String, String> getPostParams() {
		return buildUpLoadParams(mPid, mId);
	}
	
	/**
	 * For a map {a=1, b=2}, the hashed string is the app key, then "a1b2", then the app key again.
	 */
	public static String getVal(SortedMap<String, String> smp) throws NoSuchAlgorithmException {
		String appKey = "YOUR_APP_KEY";
		StringBuilder sb = new StringBuilder();
		sb.append(appKey);
		Set<Map.Entry<String, String>> s = smp.entrySet();
		for (Map.Entry<String, String> me : s)
			sb.append(me.getKey() + me.getValue());//串接参数名+参数值
		sb.append(appKey);

		//签名
		MessageDigest md = MessageDigest.getInstance("MD5");//获取 MD5 摘要对象
		md.update(sb.toString().getBytes());//初始化数据
		byte b[] = md.digest();//计算摘要
		int i;
		StringBuffer buf = new StringBuffer("");
		// Each signed byte is shifted into 0..255 and padded to two hex digits, so -1 becomes
		// "ff", 10 becomes "0a", and the 16 MD5 bytes give 32 characters.
		for (int offset = 0; offset < b.length; offset++) {//转成16进制串（32位）
			i = b[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}

		return buf.toString().toUpperCase();//转大写字母
	}


	@Override
	public String getPostParamEncoding() {
		return "utf-8";
	}
	
	/**
	 * The posted parameters are supplied by getPostParams when the request is built.
	 */
	public void uploadCollectedInfo(){
		requestData("https://api.example/ugapi/api/recommendseries/setuserchoose");
	}

	@Override
	public CommonResultEntity parseData(String result) throws Exception {
		return super.parseData(result);
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
