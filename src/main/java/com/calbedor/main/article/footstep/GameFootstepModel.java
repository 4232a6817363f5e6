/*
 * Builds the viewing-history list for the footstep screen on a private background thread and hands
 * the result to a callback on the main thread. loadData wraps the request in a Message, and the
 * thread's handler passes it to loadDataImpl. loadDataImpl reads stored history records through
 * ProviderUtil for each content kind the source asks for, parses each record's JSON with Gson and
 * drops records missing display fields. It then merges the kinds and sorts them newest first.
 * release quits the thread's looper, so requests sent after that are not handled.
 */
package com.calbedor.main.article.footstep;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameFootstepModel implements FootstepContract.Model {
    /**
     * Only this message code is acted on; any other what value falls through to the default branch
     * and is ignored.
     */
    private final int ACTION_QUERY_DATA = 1;
    /**
     * Bound to the background thread's looper, so all database reads and parsing run there, one
     * request at a time, in the order loadData queued them.
     */
    private Handler mHandler;
    /**
     * Used to post the finished list back, so queryResponse.onSuccess runs on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GameFootstepModel() {
        // Each model instance starts its own thread, which keeps running until release quits its
        // looper.
        HandlerThread thread = new HandlerThread("GameFootstepThread");
        thread.start();

        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int action = msg.what;
                switch (action) {
                    case ACTION_QUERY_DATA:
                        loadDataImpl(msg);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void loadData(FootstepContract.RequestParams params) {
        // Message.obtain takes a message from the shared pool; the params ride in obj and are
        // type-checked again in loadDataImpl.
        Message msg = Message.obtain();
        msg.what = ACTION_QUERY_DATA;
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    @Override
    public void release() {
        if (mHandler != null) {
            // Quitting the looper ends the background thread; messages still queued are dropped,
            // and later sendMessage calls are not delivered.
            mHandler.getLooper().quit();
        }
    }

    /**
     * Runs on the background thread. If the message has no usable params or no response callback,
     * it returns without calling back, so the caller never gets a result for that request.
     */
    private void loadDataImpl(Message msg) {
        if (msg == null) {
            return;
        }

        FootstepContract.RequestParams params = null;
        if (msg.obj instanceof FootstepContract.RequestParams) {
            params = (FootstepContract.RequestParams) msg.obj;
        }

        if (params == null || params.queryResponse == null) {
            return;
        }

        if(mMainHandler == null) {
            return;
        }

        // Both locals are final because the Runnable posted to the main thread captures them.
        final FootstepContract.RequestParams.Response<List<CarNewsEntity>> queryResponse = params.queryResponse;
        final List<CarNewsEntity> entities = new ArrayList<>();

        int source = params.source;
        // Source 0 merges articles, every CheJiaHao item, videos and live items, and source 1
        // merges videos with CheJiaHao videos only. Any other value leaves the list empty, and
        // that empty list is still sorted and delivered.
        switch (source) {
            // 全部
            case 0:
                List<CarNewsEntity> tempEntities = loadArticleData();
                if (!CollectionUtils.isEmpty(tempEntities)) {
                    entities.addAll(tempEntities);
                }

                tempEntities = loadCheJiaHaoData(false);
                if (!CollectionUtils.isEmpty(tempEntities)) {
                    entities.addAll(tempEntities);
                }

                tempEntities = loadVideoData();
                if (!CollectionUtils.isEmpty(tempEntities)) {
                    entities.addAll(tempEntities);
                }

                tempEntities = loadLiveData();
                if (!CollectionUtils.isEmpty(tempEntities)) {
                    entities.addAll(tempEntities);
                }

                break;

            case 1:
                tempEntities = loadVideoData();
                if (!CollectionUtils.isEmpty(tempEntities)) {
                    entities.addAll(tempEntities);
                }

                tempEntities = loadCheJiaHaoData(true);
                if (!CollectionUtils.isEmpty(tempEntities)) {
                    entities.addAll(tempEntities);
                }

                break;

            default:
                break;
        }

        /**
         * 对文章、车家号、视频、直播数据按照发表时间降序排列
         */
        Collections.sort(entities, new Comparator<CarNewsEntity>() {
            @Override
            public int compare(CarNewsEntity lhs, CarNewsEntity rhs) {
                String lhsTimestampStr;
                if (lhs != null) {
                    lhsTimestampStr = lhs.getTime();
                } else {
                    lhsTimestampStr = "0";
                }
                String rhsTimestampStr;
                if (rhs != null) {
                    rhsTimestampStr = rhs.getTime();
                } else {
                    rhsTimestampStr = "0";
                }

                // A null entity counts as "0", and each time string is parsed with 0 passed to
                // StringUtil.getLong as the fallback.
                long lhsTimestamp = StringUtil.getLong(lhsTimestampStr, 0);
                long rhsTimestamp = StringUtil.getLong(rhsTimestampStr, 0);
                // This returns 1 when rhs is newer, which orders larger timestamps first. For
                // example, lhs "100" and rhs "200" give 1, so lhs sorts after rhs. Equal times
                // give 0, and because Collections.sort is stable those items keep their merge
                // order.
                return rhsTimestamp == lhsTimestamp ? 0 : (rhsTimestamp > lhsTimestamp ? 1 : -1);
            }
        });

        if (mMainHandler != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    queryResponse.onSuccess(entities);
                }
            };
            // Once posted, the list is not touched again on the background thread; only the
            // main-thread callback reads it.
            mMainHandler.post(runnable);
        }
    }

    /**
     * 文章
     */
    private List<CarNewsEntity> loadArticleData() {
        // Reads the news-type history records and parses each one's JSON. A record is kept only if
        // its time, image, title and read count are all non-empty. A record whose JSON throws
        // while parsing is logged and skipped, and the loop moves on to the next record.
        List<CarNewsEntity> entities = new ArrayList<>();
        List<HistoriesDBEntity> dbEntities = ProviderUtil.getDisplayHistory(DBTypeEnum.News.value());
        Gson gson = new Gson();
        for (HistoriesDBEntity entity : dbEntities) {
            String json = entity.getContent();
            if (null != json) {
                try {
                    CarNewsEntity carNewsEntity = gson.fromJson(json, CarNewsEntity.class);
                    if (null != carNewsEntity) {
                        // 文章发表时间、封面图、标题、阅读量不能为空，否则不显示
                        if (!TextUtils.isEmpty(carNewsEntity.getTime()) && !TextUtils.isEmpty(carNewsEntity.getImgURL())
                                && !TextUtils.isEmpty(carNewsEntity.getTitle()) && !TextUtils.isEmpty(carNewsEntity.getReadCount())) {
                            // The stored publish time is rewritten through
                            // StringUtil.checkoutPublishTime before the item is shown.
                            carNewsEntity.setPublishtime(StringUtil.checkoutPublishTime(carNewsEntity.getPublishtime()));
                            // The favorite flag comes from a separate provider query for each kept
                            // item, keyed by the news type and the item id.
                            boolean isFavorite = ProviderUtil.isFavoriteExist(DBTypeEnum.News.value(), carNewsEntity.getId());
                            carNewsEntity.setFavorite(isFavorite);
                            entities.add(carNewsEntity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return entities;
    }

    /**
     * 视频
     */
    private List<CarNewsEntity> loadVideoData() {
        List<CarNewsEntity> entities = new ArrayList<>();
        // Follows the same steps as loadArticleData for the video type, except that it requires a
        // non-empty reply count in place of the read count.
        List<HistoriesDBEntity> dbEntities = ProviderUtil.getDisplayHistory(DBTypeEnum.Video.value());
        Gson gson = new Gson();
        for (HistoriesDBEntity entity : dbEntities) {
            String json = entity.getContent();
            if (null != json) {
                try {
                    CarNewsEntity carNewsEntity = gson.fromJson(json, CarNewsEntity.class);
                    if (null != carNewsEntity) {
                        // 视频发表时间、封面图、标题、评论数不能为空，否则不显示
                        if (!TextUtils.isEmpty(carNewsEntity.getTime()) && !TextUtils.isEmpty(carNewsEntity.getImgURL())
                                && !TextUtils.isEmpty(carNewsEntity.getTitle()) && !TextUtils.isEmpty(carNewsEntity.getReplyCount())) {
                            carNewsEntity.setPublishtime(StringUtil.checkoutPublishTime(carNewsEntity.getPublishtime()));

                            boolean isFavorite = ProviderUtil.isFavoriteExist(DBTypeEnum.Video.value(), carNewsEntity.getId());
                            carNewsEntity.setFavorite(isFavorite);
                            entities.add(carNewsEntity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return entities;
    }

    /**
     * 车家号
     */
    private List<CarNewsEntity> loadCheJiaHaoData(boolean isOnlyVideo) {
        List<CarNewsEntity> entities = new ArrayList<>();

        // All CheJiaHao records come from one provider call, whatever their sub-type; isOnlyVideo
        // narrows them afterwards.
        List<HistoriesDBEntity> dbEntities = ProviderUtil.getCheJiaHaoDisplayHistory();
        Gson gson = new Gson();
        for (HistoriesDBEntity entity : dbEntities) {
            String json = entity.getContent();
            // The raw JSON must contain the text "praiseNum" before it is parsed at all; records
            // without it are skipped without invoking Gson.
            if (null != json && json.contains("praiseNum")) {
                try {
                    CarNewsEntity carNewsEntity = gson.fromJson(json, CarNewsEntity.class);
                    if (null != carNewsEntity) {
                        int typeId = carNewsEntity.getTypeId();
                        // The continue sits inside the try but still moves on to the next record.
                        // With isOnlyVideo set, only stored typeId 3 gets through.
                        if(isOnlyVideo && typeId != 3) {
                            continue;
                        }

                        String number;
                        // The count that must be non-empty depends on the type: types 3 and 4 use
                        // the reply count, and all others use the read count.
                        if (typeId == 3 || typeId == 4) {
                            number = carNewsEntity.getReplyCount();
                        } else {
                            number = carNewsEntity.getReadCount();
                        }
                        // 车家号发表时间、封面图、标题、点赞数、作者、作者头像、阅读量或评论数不能为空，否则不显示
                        if (!TextUtils.isEmpty(carNewsEntity.getTime())
                                && (!TextUtils.isEmpty(carNewsEntity.getImgURL()) || typeId == 2)
                                && !TextUtils.isEmpty(carNewsEntity.getTitle())
                                && !TextUtils.isEmpty(carNewsEntity.getPraiseNum())
                                && !TextUtils.isEmpty(carNewsEntity.getAuthor()) && !TextUtils.isEmpty(carNewsEntity.getAuthorhead())
                                && !TextUtils.isEmpty(number)) {
                            carNewsEntity.setPublishtime(StringUtil.checkoutPublishTime(carNewsEntity.getPublishtime()));
                            // 是否收藏
                            carNewsEntity.setFavorite("0".equals(entity.getFavoriteTag()) ? true : false);
                            // 车家号的typeId同页面Card的typeId值不同，需要转换
                            switch (typeId) {
                                // 车家号文章
                                case 1:
                                    carNewsEntity.setTypeId(6);
                                    break;
                                // 车家号头条
                                case 2:
                                    carNewsEntity.setTypeId(7);
                                    break;
                                // 车家号视频
                                case 3:
                                    carNewsEntity.setTypeId(10);
                                    break;
                                // 车家号大文章
                                case 4:
                                    carNewsEntity.setTypeId(8);
                                    break;
                                default:
                                    carNewsEntity.setTypeId(6);
                                    break;
                            }
                            entities.add(carNewsEntity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return entities;
    }

    /**
     * 视频直播
     */
    private List<CarNewsEntity> loadLiveData() {
        List<CarNewsEntity> entities = new ArrayList<>();
        // Live records need a time, image, title, praise count and read count. The favorite flag
        // is never set for them, and typeId is forced to 5, which the presenter routes to the live
        // page.
        List<HistoriesDBEntity> dbEntities = ProviderUtil.getLiveDisplayHistory();
        Gson gson = new Gson();
        for (HistoriesDBEntity entity : dbEntities) {
            String json = entity.getContent();
            if (null != json) {
                try {
                    CarNewsEntity carNewsEntity = gson.fromJson(json, CarNewsEntity.class);
                    if (null != carNewsEntity) {
                        // 直播发表时间、封面图、标题、点赞数、阅读量不能为空，否则不显示
                        if (!TextUtils.isEmpty(carNewsEntity.getTime()) && !TextUtils.isEmpty(carNewsEntity.getImgURL())
                                && !TextUtils.isEmpty(carNewsEntity.getTitle())
                                && !TextUtils.isEmpty(carNewsEntity.getPraiseNum())
                                && !TextUtils.isEmpty(carNewsEntity.getReadCount())) {
                            carNewsEntity.setPublishtime(StringUtil.checkoutPublishTime(carNewsEntity.getPublishtime()));
                            carNewsEntity.setTypeId(5);
                            entities.add(carNewsEntity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return entities;
    }
}
