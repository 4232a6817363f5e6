/*
 * Requests one page of platform authors and parses it into a ListDataResult of VUserInfoEntity.
 * getRequestParams puts the list type, token, page cursor, page size and operation type into the
 * query and calls getData. parseData copies the return code, message, next cursor and more-pages
 * flag, then builds one entity per listed author.
 */
package com.calbedor.main.article.platform.servant;

import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优创平台用户列表URL
 * 
 */
public class GetVUserListServant extends BaseServant<ListDataResult<VUserInfoEntity>> {

    /**
     * All values go into the query as given; pageId is the cursor and is sent as pid.
     */
    public void getRequestParams(int dt, String userAuth, String pageId, int pageSize, int oType, ResponseListener<ListDataResult<VUserInfoEntity>> responseListener) {
        String url = "http://newsnc.app.carportal.example/newspf_v7.3.0/newspf/npgetvuserlist.ashx";
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("dt", String.valueOf(dt)));
        params.add(new BasicNameValuePair("au", userAuth));
        params.add(new BasicNameValuePair("pid", pageId));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("otype", String.valueOf(oType)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                params, url);
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public ListDataResult<VUserInfoEntity> parseData(String jsonTxt) throws JSONException {
        JSONObject vusersJR;
        JSONObject resultJR;
        JSONArray vusersJA;
        ListDataResult<VUserInfoEntity> ret = new ListDataResult<VUserInfoEntity>();
        JSONObject roots = new JSONObject(jsonTxt);
        // success holds the raw return code, and only 0 leads to parsing the list.
        ret.success = roots.getInt("returncode");
        ret.message = roots.getString("message");
        // For a non-zero code or a missing result, the author list stays empty and only the code
        // and message are set.
        if (ret.success == 0 && roots.has("result")) {
            resultJR = roots.getJSONObject("result");
            ret.lastid = resultJR.getString("lastpageid");
            // isloadmore is an integer flag: 1 means more pages exist, and any other value means
            // none.
            ret.isLoadMore = resultJR.getInt("isloadmore") == 1;
            // Within result, lastpageid, isloadmore and vuserlist are required, as are all five
            // fields of each author. A missing one throws a JSONException out of parseData without
            // wrapping.
            vusersJA = resultJR.getJSONArray("vuserlist");
            VUserInfoEntity vuserInfo;
            for (int i = 0; i < vusersJA.length(); i++) {
                vusersJR = vusersJA.getJSONObject(i);
                vuserInfo = new VUserInfoEntity();
                vuserInfo.setUserPic(vusersJR.getString("userpic"));
                // An isattention of 1 marks the author as followed; any other number counts as not
                // followed.
                vuserInfo.setAttention(vusersJR.getInt("isattention") == 1);
                vuserInfo.setUserDesc(vusersJR.getString("userdesc"));
                vuserInfo.setUserName(vusersJR.getString("username"));
                vuserInfo.setUserId(vusersJR.getInt("userid"));
                ret.getResourceList().add(vuserInfo);
            }
        }
        return ret;
    }
}
