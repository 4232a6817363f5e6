/*
 * Publishes an uploaded short video by sending its metadata as a signed POST form and reading back
 * an integer result. publishSmallVideo stores every argument in fields and then calls getData;
 * getPostParams later reads those fields, adds user token, device and random values, and passes
 * the map to makePostParamsWithTimeStamp. That helper appends a server-aligned timestamp and a
 * signature computed over all parameters, so any field changed after signing would break the
 * signature. topicId, unlike the other inputs, is a public field that must be set before the
 * request if it is to be sent.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishSmallVideoServant extends AbsBaseServant<Result<Integer>> {
    private String mNetMode;
    private String mSource;
    private String mTitle;
    private String mVideoUrl;
    private String mFileSize;
    private String mDuration;
    private String mWidth;
    private String mHeight;
    private String mMediaId;
    private boolean isVideoPublic;
    private String mLocationJson;
    /**
     * Set from publishSmallVideo's place argument and sent as position.
     */
    public String position;
    public String seriesid;
    public String mBrandid;
    private String mLogoUrl;
    private String music_id;   // 背景音乐id
    private String music_name; // 背景音乐名

    private String ext;   // 额外参数
    private String selectedCover;   // 是否是用户自定义封面
    private int  options;
    private String red_ext_json;
    private int group_vid;
    public String topicId;

    // POST
    public int getMethod() {
        return 1;
    }

    /**
     * fileSize is turned into its decimal text here; the other sizes and duration arrive as
     * strings and are sent unchanged.
     */
    public void publishSmallVideo(String place, String source, String mNetMode, String title, boolean isVideoPublic, String videoUrl, String mediaId, String logoUrl, long fileSize ,
                                  String duration, String width, String height, String locationJson,String seriesId,String brandid ,String music_id,String music_name,String ext,String selectedCover,
                                  int options,String red_ext_json,int group_vid,ResponseListener<Result<Integer>> responseListener) {
        this.position = place;
        this.mNetMode = mNetMode;
        this.mTitle = title;
        mVideoUrl = videoUrl;
        mFileSize = String.valueOf(fileSize);
        mDuration = duration;
        mWidth = width;
        mHeight = height;
        mMediaId = mediaId;
        this.isVideoPublic = isVideoPublic;
        mLocationJson = locationJson;
        this.seriesid = seriesId;
        mLogoUrl = logoUrl;
        mSource = source;
        mBrandid = brandid;
        this.music_id = music_id;
        this.music_name = music_name;
        this.ext = ext;
        this.selectedCover = selectedCover;
        this.options = options;
        this.red_ext_json = red_ext_json;
        this.group_vid = group_vid;
        getData("https://agvclient.api.example/101/video/publish", responseListener);
    }

    public Map<String, String> getPostParams() {
        // TreeMap keeps keys sorted, so parameters reach the signing step in key order rather than
        // insertion order.
        Map<String, String> map = new TreeMap<>();
        // Without a logged-in user the token is sent as an empty string, not omitted.
        String token = "";
        User user = UserHelper.getUser();
        if (user != null) {
            token = UserHelper.getUser().getUserToken();
        }
        map.put("_appid", "APP_ID_PLACEHOLDER");
        // Random value from 0 to 9999, so two otherwise identical requests still carry different
        // signatures.
        map.put("_random", String.valueOf(new Random().nextInt(10000)));
        map.put("autohomeua", NetConstant.USER_AGENT);
        map.put("imei", DeviceHelper.getIMEI());     //设备号
        map.put("netmode",mNetMode);
        map.put("pcpopclub", token);                //用户token
        map.put("businessid",mSource);       //视频来源
        map.put("videourl",mVideoUrl);                //视频url
        map.put("title", mTitle);//视频标题
        map.put("duration", mDuration);//视频时长
        map.put("filesize", mFileSize);//视频大小
        map.put("logo", mLogoUrl);//封面
        map.put("width", mWidth);//视频宽
        map.put("height", mHeight);//视频高
        map.put("position", position);//视频位置
        // The flag is inverted: a public video sends is_private "0", a private one "1".
        map.put("is_private",isVideoPublic ? "0" : "1");//视频权限
        map.put("location", mLocationJson);//视频位置信息
        map.put("mediaid", mMediaId);//视频mediaid
        // topic_id is left out entirely when topicId is null or empty.
        if (!TextUtils.isEmpty(topicId)){
            map.put("topic_id",topicId);
        }
        map.put("series_ids",seriesid == null ?"" : seriesid);
        map.put("spec_ids","");  //先不传值
        map.put("brand_id",mBrandid);

        // Null and empty both map to "", so a blank music_id is always present as a key.
        if (TextUtils.isEmpty(music_id)) {
            map.put("music_id", ""); // 没选背景音乐时传空字符串
        } else {
            map.put("music_id", music_id + ""); // 背景音乐id
        }
        map.put("music_name", music_name); // 背景音乐名

        // ext is wrapped as a JSON object under the key "out"; when ext is empty or the wrap
        // fails, ext_json is not sent at all.
        if (!TextUtils.isEmpty(ext)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("out",ext);
                map.put("ext_json",jsonObject.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Empty selectedCover sends "0"; otherwise its own text is sent as given.
        map.put("is_logo_from_user",TextUtils.isEmpty(selectedCover) ?"0":selectedCover);
        map.put("options",options+"");
        map.put("red_ext_json",red_ext_json);
        map.put("group_vid",group_vid+"");
        // Returns a new map that also holds _timestamp and _sign.
        return makePostParamsWithTimeStamp(map);
    }

    @Override
    public Result<Integer> parseData(String jsonTxt) throws ApiException {
        Result<Integer> result = new Result<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            result.returncode = jsonObject.optInt("returncode");
            result.message = jsonObject.optString("message");
            result.result = jsonObject.optInt("result");
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return result;
    }
    /**
     * Converts the map to name-value pairs and delegates to the list overload, which does the
     * timestamp and signing.
     */
    public static Map<String, String> makePostParamsWithTimeStamp(Map<String, String> params) {
        List<NameValuePair> nameValuePairList = SignHelper.convertNameValuePairToList(params);
        return PublishSmallVideoServant.makePostParamsWithTimeStamp(nameValuePairList);
    }

    public static Map<String, String> makePostParamsWithTimeStamp(List<NameValuePair> params) {

        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();

        // Input pairs are copied into a new list so the caller's list is not extended; when
        // ListUtils.equalsNull is true only _timestamp and _sign are sent.
        if (!ListUtils.equalsNull(params)) {
            paramList.addAll(params);
        }

        // 追加时间戳到请求参数
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            timestamp = Long.parseLong(TimeStampHelper.getTimeStamp());
        } catch (Exception e) {
            e.printStackTrace();
        }

        paramList.add(new BasicNameValuePair("_timestamp", timestamp + ""));

        // 构建数据签名，并追加到参数列表中
        String sign = SignHelper.getInterfaceSign(paramList, 12);
        paramList.add(new BasicNameValuePair("_sign", sign));

        return SignHelper.convertNameValuePairToMap(paramList);
    }
}
