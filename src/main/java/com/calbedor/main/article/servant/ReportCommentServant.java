/*
 * Submits a report against a comment as a signed POST form and reads the service's return code.
 * postReport stores the report details and calls getData; getPostParams builds sorted parameters,
 * adds a millisecond timestamp and an MD5 signature over them. parseData reads only returncode.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.util.MD5Utils;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCommentServant extends BaseServant<Result> {

    private int appId;
    private int commentid;
    private int reportid;
    private String reportText;
    private int targetUserId;

    // POST
    public int getMethod() {
        return 1;
    }

    public void postReport(int appId, int commentid, int reportid,
                           String reportText, int targetUserId,
                           ResponseListener<Result> responseListener) {
        this.appId = appId;
        this.commentid = commentid;
        this.reportid = reportid;
        this.reportText = reportText;
        this.targetUserId = targetUserId;
        getData("https://jubao.m.example/ZhiXunWebApi/SubmitCom", responseListener);
    }

    public Map<String, String> getPostParams() {
        SortedMap<String, String> postParamMap = new TreeMap<>();
        // commentid is sent as objId and appId as subObjId.
        postParamMap.put("objId", commentid + "");
        postParamMap.put("subObjId", appId + "");
        postParamMap.put("reasonId", reportid + "");
        User user = UserHelper.getUser();
        // With no logged-in user the report is sent with userId 0.
        int userId = 0;
        if (user != null) {
            userId = user.getUserId();
        }
        postParamMap.put("userId", userId + "");
        postParamMap.put("accusedMId", targetUserId + "");
        postParamMap.put("bizShowName", "举报");
        postParamMap.put("content", reportText);
        postParamMap.put("_timestamp", String.valueOf(System.currentTimeMillis()));
        // 签名：按key排序拼接参数，去掉'='和'&'，前后加盐后取MD5大写
        StringBuilder sb = new StringBuilder();
        // Entries come out in sorted key order, e.g. {a=1, b=2} gives "&a=1&b=2", which becomes
        // "a1b2" once '=' and '&' are removed.
        for (Map.Entry<String, String> entry : postParamMap.entrySet()) {
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        Pattern p = Pattern.compile("[=]|[&]");
        String signSource = "SIGN_SALT" + p.matcher(sb).replaceAll("") + "SIGN_SALT";
        String sign_type = MD5Utils.md5(signSource);
        // The hex digest is upper-cased before being added, after signing, as _sign.
        sign_type = sign_type.toUpperCase();
        postParamMap.put("_sign", sign_type);
        return postParamMap;
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public Result parseData(String jsonTxt) {
        Result result = new Result();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            // A missing returncode gives -1; malformed JSON is only printed, and the Result is
            // returned with its initial returncode.
            result.returncode = jsonObject.optInt("returncode",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
