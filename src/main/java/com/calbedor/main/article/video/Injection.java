package com.calbedor.main.article.video;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.entry.RemoteVideoDataSource;
import com.calbedor.main.article.entry.VideoDataSource;
import com.calbedor.main.article.entry.VideosRepository;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.net.core.EDataFrom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能视频列表的数据注入：仓库(本地内存缓存 + 网络)和接口数据解析。
 */
public class Injection {

    public static VideosRepository provideVideosRepository() {
        return VideosRepository.getInstance(LocalVideos.INSTANCE, RemoteVideoDataSource.getInstance());
    }

    /**
     * 解析智能视频接口：{returncode,message,result:{rowcount,isloadmore,bsdata,newslistpvid,newslist:[{cardtype,data:{mediatype,...}}]}}。
     * returncode 非 0 时只带返回码和提示。
     */
    public static NewsDataResult generateVideos(String json) throws Exception {
        NewsDataResult dataResult = new NewsDataResult();
        JSONObject obj = new JSONObject(json);
        int code = obj.getInt("returncode");
        dataResult.setReturnCode(code);
        dataResult.setMessage(obj.optString("message"));
        dataResult.newlist.success = code;
        dataResult.newlist.message = obj.optString("message");
        if (code != 0) {
            return dataResult;
        }
        JSONObject result = obj.getJSONObject("result");
        dataResult.newlist.Total = result.optInt("rowcount");
        dataResult.setLoadMore(result.optBoolean("isloadmore"));
        dataResult.bsdata = result.optString("bsdata");
        dataResult.newslistpvid = result.optString("newslistpvid");
        JSONArray list = result.optJSONArray("newslist");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject data = item.getJSONObject("data");
                BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(data.getInt("mediatype"), item);
                if (entity != null) {
                    dataResult.newlist.resourceList.add(entity);
                }
            }
        }
        return dataResult;
    }

    /**
     * 本地缓存：最多 90 条；下拉刷新(loadMode 1)的放在前面，其它接在后面。
     */
    static class LocalVideos implements VideoDataSource {
        static final LocalVideos INSTANCE = new LocalVideos();
        static final int CACHE_LIMIT = 90;
        private final List<BaseNewsEntity> mVideos = new ArrayList<>();

        @Override
        public synchronized void getRemoteVideos(int loadMode, LoadVideosCallback callback, int countPerPage, String videosIds) {
        }

        @Override
        public void getLocalVideos(LoadVideosCallback callback) {
            NewsDataResult result = new NewsDataResult();
            synchronized (this) {
                result.newlist.resourceList.addAll(mVideos);
            }
            result.newlist.Total = result.newlist.resourceList.size();
            callback.onTasksLoaded(result, EDataFrom.FromCache, Integer.MIN_VALUE, "");
        }

        @Override
        public synchronized int getCacheVideosCount() {
            return mVideos.size();
        }

        @Override
        public synchronized void clearCacheVideos() {
            mVideos.clear();
        }

        @Override
        public synchronized void saveVideos(List<BaseNewsEntity> videos, int loadMode) {
            if (videos == null || mVideos.size() >= CACHE_LIMIT) {
                return;
            }
            if (loadMode == 1) {
                mVideos.addAll(0, videos);
            } else {
                mVideos.addAll(videos);
            }
        }
    }
}
