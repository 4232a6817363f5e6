/*
 * Supplies the video repository built from the local and remote singletons, and turns the
 * smart-video response text into a NewsDataResult. generateVideos copies the return code and
 * message into both the result and its newlist, and stops there for a non-zero code. Otherwise it
 * reads the paging fields and converts each list entry by its media type through
 * NewsEntityFactory.
 */
package com.calbedor.main.article.video;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.entry.LocalVideoDataSource;
import com.calbedor.main.article.entry.RemoteVideoDataSource;
import com.calbedor.main.article.entry.VideosRepository;
import com.calbedor.main.article.factory.NewsEntityFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能视频列表的数据注入：仓库(本地内存缓存 + 网络)和接口数据解析。
 */
public class Injection {

    public static VideosRepository provideVideosRepository() {
        // Each call asks VideosRepository.getInstance for the repository, passing the two data
        // source singletons.
        return VideosRepository.getInstance(LocalVideoDataSource.getInstance(), RemoteVideoDataSource.getInstance());
    }

    /**
     * 解析智能视频接口：{returncode,message,result:{rowcount,isloadmore,bsdata,newslistpvid,newslist:[{cardtype,data:{mediatype,...}}]}}。
     * returncode 非 0 时只带返回码和提示。
     */
    public static NewsDataResult generateVideos(String json) throws Exception {
        NewsDataResult dataResult = new NewsDataResult();
        JSONObject obj = new JSONObject(json);
        // getInt throws when returncode is missing or not a number, and the exception reaches the
        // caller. The later get calls behave the same way, while the opt calls fall back to 0,
        // false or an empty string.
        int code = obj.getInt("returncode");
        dataResult.setReturnCode(code);
        dataResult.setMessage(obj.optString("message"));
        dataResult.newlist.success = code;
        dataResult.newlist.message = obj.optString("message");
        if (code != 0) {
            return dataResult;
        }
        // A zero code with no result object throws here.
        JSONObject result = obj.getJSONObject("result");
        dataResult.newlist.Total = result.optInt("rowcount");
        dataResult.setLoadMore(result.optBoolean("isloadmore"));
        dataResult.bsdata = result.optString("bsdata");
        dataResult.newslistpvid = result.optString("newslistpvid");
        JSONArray list = result.optJSONArray("newslist");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // The media type is read from the nested data object, but the whole item is passed
                // to the factory.
                JSONObject data = item.getJSONObject("data");
                BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(data.getInt("mediatype"), item);
                // Entries for which the factory returns null are dropped, so resourceList can be
                // shorter than the newslist array.
                if (entity != null) {
                    dataResult.newlist.resourceList.add(entity);
                }
            }
        }
        return dataResult;
    }
}
