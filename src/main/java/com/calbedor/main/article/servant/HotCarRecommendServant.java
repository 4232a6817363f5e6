/*
 * Requests a list of recommended hot cars for a given pid and id and turns the reply into a
 * HotCarRecommendList. requestHotCarList builds a GET URL and passes it to the inherited
 * requestData. The base class later hands the body to parseData, which delegates to
 * HotCarParseFactory. getReadPolicy reports ReadNetOnly to the base class.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.homepage.HotCarParseFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.AHBaseServant;

public class HotCarRecommendServant extends AbsBaseServant<HotCarRecommendList> {

    public void requestHotCarList(int pid,int id) {
        requestData(buildRequestParams(pid,id));
    }

    private String buildRequestParams(int pid,int id) {
        // A signed-out user has no User object, so the id stays 0 and the request still goes out,
        // carrying userid=0.
        int userId = 0;
        if (UserHelper.getUser() != null) {
            userId = UserHelper.getUser().getUserId();
        }
        // appendQueryParameter percent-encodes each value, so a device id containing reserved
        // characters still arrives as one parameter.
        Uri uri = Uri.parse("https://activity.app.example/ugapi/api/recommendseries/getrserieslist")
                .buildUpon()
                .appendQueryParameter("appid",String.valueOf(2))
                .appendQueryParameter("deviceid", DeviceHelper.getIMEI())
                .appendQueryParameter("userid",String.valueOf(userId))
                .appendQueryParameter("pid",String.valueOf(pid))
                .appendQueryParameter("id",String.valueOf(id))
                .build();
        String requestUrl = uri.toString();

        return requestUrl;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    @Override
    public HotCarRecommendList parseData(String data) throws Exception {
        HotCarRecommendList recommendList = HotCarParseFactory.getHotCarListEntity(data);
        return recommendList;
    }
}
