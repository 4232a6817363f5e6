/*
 * Reports exposure of the hot-topic strip, a RecyclerView inside a container whose adapter is a
 * HotTopicAdapter. After bindHotTopicContainer, two triggers send one record covering the whole
 * adapter list. The first is a full data change on the adapter, whatever the visibility. The
 * second is a pre-draw pass in which the container goes from hidden to shown while the caller's
 * visible flag is set. Each record carries the item count, a JSON array of ids with one-based
 * positions, and the first item's pvid. No record is sent when the adapter data came from cache.
 * release removes both listeners.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.calbedor.main.article.adapter.HotTopicAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotTopicExposureReporter {

    private final String TAG = HotTopicExposureReporter.class.getSimpleName();

    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    private RecyclerView vHotTopicList;

    private RelativeLayout vHotTopicContainer;

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

    private HotTopicAdapter mTopicAdapter;

    /**
     * Flag set by the caller. Only the pre-draw path reads it; a direct call to
     * performExposureReport ignores it.
     */
    private boolean isVisible;

    public HotTopicExposureReporter() {
    }

    public void setIsVisible(boolean visible) {
        this.isVisible = visible;
    }

    public void performExposureReport() {
        // Requires the container to be on screen and the list's adapter to hold at least one item.
        if (isShown() && vHotTopicList != null && vHotTopicList.getAdapter() != null && vHotTopicList.getAdapter().getItemCount() > 0) {
            //执行pv上报
            List<BaseNewsEntity> topTopics = mTopicAdapter.mPicList;
            if (CollectionUtils.isEmpty(topTopics)) {
                return;
            }
            int size = topTopics.size();
            //不是缓存才上报
            if (!mTopicAdapter.isFromCache) {
                // The pvid of the first topic is sent for the whole batch.
                PVHomeUtil.recordHotTopicVisibleExposureShow(size, generateJson(topTopics), topTopics.get(0).pvid);
            }
        }
    }

    /**
     * Example: ids x and y become [{"id":x,"p":1},{"id":y,"p":2}]. If a put throws, that item's
     * object is not added to the array, and the rest still are.
     */
    private String generateJson(List<BaseNewsEntity> topTopics) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < topTopics.size(); i++) {
            try {
                JSONObject json = new JSONObject();
                json.put("id", topTopics.get(i).id);
                json.put("p", i + 1);
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    public void bindHotTopicContainer(RelativeLayout vHotTopicContainer, RecyclerView vHotTopicList) {
        // Detaches the listener from the previous container before replacing it, so a re-bind does
        // not leave it firing on the old view tree.
        if (this.vHotTopicContainer != null) {
            //先取消上一个观察者
            this.vHotTopicContainer.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
        this.vHotTopicContainer = vHotTopicContainer;
        this.vHotTopicList = vHotTopicList;
        // If the new list's adapter is not a HotTopicAdapter, mTopicAdapter keeps whatever value
        // it held before.
        if (vHotTopicList != null && vHotTopicList.getAdapter() != null && vHotTopicList.getAdapter() instanceof HotTopicAdapter) {
            mTopicAdapter = (HotTopicAdapter) vHotTopicList.getAdapter();
        }
        if (mTopicAdapter != null) {
            // RecyclerView calls onChanged only for full data-set changes. Item-range
            // notifications go to other observer methods, which are not overridden here, so they
            // trigger no report.
            mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    //监听热门话题数据的变化
                    List<BaseNewsEntity> topTopics = mTopicAdapter.mPicList;
                    boolean isCache = mTopicAdapter.isFromCache;

                    if (CollectionUtils.isEmpty(topTopics)) {
                        return;
                    }
                    int size = topTopics.size();
                    //不是缓存才上报
                    if (!isCache) {
                        PVHomeUtil.recordHotTopicVisibleExposureShow(size, generateJson(topTopics), topTopics.get(0).pvid);
                    }
                }
            };
            mTopicAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        }
        //该监听回调可能很频繁的回调,所以采用状态值判断
        onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            // The state starts as IDLE, so the first pre-draw only records the state; a report
            // needs a hidden frame before a shown frame. Example: IDLE→SHOW reports nothing, while
            // SHOW→HIDE→SHOW reports once.
            private int SHOWN_TYPE_IDLE = -1;
            private int SHOWN_TYPE_SHOW = 0;
            private int SHOWN_TYPE_HIDE = 1;
            private int shownType = SHOWN_TYPE_IDLE;
            @Override
            public boolean onPreDraw() {
                int curShownType;
                if (isShown() && isVisible) {
                    curShownType = SHOWN_TYPE_SHOW;
                } else {
                    curShownType = SHOWN_TYPE_HIDE;
                }

                if (curShownType == SHOWN_TYPE_SHOW && shownType == SHOWN_TYPE_HIDE) {
                    //由隐藏变为显示
                    performExposureReport();
                }
                shownType = curShownType;
                // Returning true lets the pending draw go ahead.
                return true;
            }
        };
        vHotTopicContainer.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    public void release() {
        if (vHotTopicContainer != null) {
            vHotTopicContainer.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
        if (mTopicAdapter != null) {
            mTopicAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        }
    }

    private boolean isShown() {

        if (vHotTopicContainer == null) {
            LogUtil.i(TAG, "------焦点图--引用为空");
        } else {
            Rect rect = new Rect();
            vHotTopicContainer.getGlobalVisibleRect(rect);
            LogUtil.i(TAG, " --- top: " + rect.top + " -- bottom: " + rect.bottom + " --- height: " + rect.height() + " --- isShown: " + vHotTopicContainer.isShown());
            // Counts as shown when the container and its ancestors are visible and the bottom of
            // its global visible rect lies below the top of the screen, so a container scrolled
            // fully off the top reads as hidden.
            return vHotTopicContainer.isShown() && rect.bottom > 0;
        }
        return false;

    }
}
