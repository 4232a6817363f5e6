/*
 * Reports a user action, such as entering immersive mode or commenting, to the mileage scoring
 * endpoint. add stores the action type and object id in fields and calls getData. The base class
 * then asks getMethod for POST and getPostParams for the body, so add must set those fields before
 * the body is built. The reply is reduced to a Result holding returncode and message.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 里程加接口
 * 
 */
public class MileageAddServant extends BaseServant<Result> {

	/** 里程加接口限制错误 */
	public static final int ERROR_ADD_LIMIT = 2016011;

	/** 阅读原文 */
	public static final int TYPE_READ_ORIGINAL_ARTICLE = 140;
	/** 进入沉浸式模式 */
	public static final int TYPE_ENTER_IMMERSIVE = 141;
	/** 文章评论 */
	public static final int TYPE_COMMENT_ARTICLE_OR_VIDEO = 142;
	/** 进入视频详情页 */
	public static final int TYPE_ENTER_VIDEO_DETAIL = 159;

	private String TAG = getClass().getSimpleName();
	private int typeId;
	private String objId;

	public void add(int typeId, String objId, ResponseListener<Result> responseListener) {
		this.typeId = typeId;
		this.objId = objId;
		getData("https://content.example/news_v10.0.0/news/addhelpscore", responseListener);
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public Map<String, String> getPostParams() {

		// A TreeMap keeps the parameters sorted by key before they go to
		// SignHelper.makePostParamsWithTimeStamp. A logged-out user sends an empty auth, and an
		// empty objId is sent as an empty string.
		Map<String, String> paramsMap = new TreeMap<String, String>();
		User user = UserHelper.getUser();
		// 操作码 2：Android
		paramsMap.put("pm", "2");
		// 用户令牌，登录用户获取用户auth
		paramsMap.put("auth", user != null ? user.getUserToken() : "");
		// 操作ID，如 141：进入沉浸式模式
		paramsMap.put("typeid", String.valueOf(typeId));
		// 关联对象ID <p>
		// 当“进入沉浸式模式”不用传本参数<br>
		// 文章评论参数为： {"articleid":"9423247" }</p>
		paramsMap.put("objid", TextUtils.isEmpty(objId) ? "" : objId);

		return SignHelper.makePostParamsWithTimeStamp(paramsMap);

	}

	@Override
	public Result parseData(String jsonTxt) throws ApiException {
		Result result = new Result();
		// If the JSON is malformed or a field is missing, the stack trace is printed and the
		// Result is returned with whatever was filled before the failure.
		try {
			JSONObject jsonObject = new JSONObject(jsonTxt);
			result.returncode = jsonObject.getInt("returncode");
			result.message = jsonObject.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
