/*
 * Looks up cached navigation JSON by the key query value and returns it as the result of a
 * DisposerResult string; the oper argument is ignored.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.navigation.NavigationPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationQueryDisposer extends AbsDisposer {

	@Override
	public String execute(int oper, Uri uri) {
		String navigationKey = uri.getQueryParameter("key");
		String resultStr = "";
		
		if(TextUtils.isEmpty(navigationKey)){
			resultStr = new DisposerResult(-1, "key传值非法").format();
		}else{
			String navigationString = NavigationPresenter.obtainNavigationCacheSync(navigationKey);
			// An empty key, an empty cached string and text that is not a JSON object each give
			// code -1 with their own message.
			if(TextUtils.isEmpty(navigationString)){
				resultStr = new DisposerResult(-1, "导航数据查询失败").format();
			}else{
				try {
					JSONObject resultList = new JSONObject(navigationString);
					resultStr = new DisposerResult(0, "查询成功", resultList).format();
				} catch (JSONException e) {
					e.printStackTrace();
					resultStr = new DisposerResult(-1, "导航数据转换JSON失败").format();
				}
			}
		}

		return resultStr;
	}

	
}
