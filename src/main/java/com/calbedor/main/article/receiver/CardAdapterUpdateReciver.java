/*
 * Updates the like, reply or play count shown in a list card when a detail page broadcasts a
 * changed value. Each list stamps its items with createSyndynamicfrom, a key built from mValue,
 * mType and the item position. onReceive splits that key, compares its first two parts with the
 * current mValue and mType, and calls one of two abstract hooks. Subclasses then call
 * updateAdapter or updateAutoShowAdapter, which map the position past inserted ad rows to a list
 * index, write the new count into the entity and refresh the adapter.
 */
package com.calbedor.main.article.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.advert.model.AdvertFirstListModel;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.live.LiveVideoGroupEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public abstract class CardAdapterUpdateReciver extends BroadcastReceiver {

    /**
     * reciver接收到信息需要去更改的数据源刷新业务逻辑的实现需要子类来具体实现
     * 
     * @param info
     *            点赞数/回复数/播放数
     * @param index
     *            点赞的item位置
     * @param id
     *            从二级页面返回过来的id*/
    public abstract void businessReceiveImpl(String info, String index,
            String id);
    
    /**
     * 来源的 mValue/mType 与当前不一致时的处理，由子类实现
     * 
     * @param info
     *            点赞数/回复数/播放数
     * @param index
     *            点赞的item位置
     * @param id
     *            从二级页面返回过来的id
     * @param tabValue
     *            来源的 mValue 值
     * @param currentMode
     *            来源的 mType 值
     */
    public abstract void businessReceiveImplWithOutTabValue(String info, String index,
      String id,String tabValue, String currentMode);

    /**
     * A value of -1 in either field makes onReceive ignore every broadcast until both are set.
     */
    private String mValue = "-1";
    private String mType = "-1";

    /**
     * Intent extra keys. info holds the new count text, syndynamicfrom holds the key built by
     * createSyndynamicfrom, and pageId holds the article id.
     */
    private String paramsInfo = "info";// //点赞数/回复数/播放数
    private String paramsFrom = "syndynamicfrom";// 点赞的item位置
    private String paramsPageId = "pageId";// 文章的id
    private Context reciverContext;

    /**
     * Builds the key a detail page sends back. For example, mValue 0, mType 2 and position 5 give
     * 0--2--5.
     */
    public String createSyndynamicfrom(int position) {
        return mValue + "--" + mType + "--" + position;
    }

    public CardAdapterUpdateReciver(String mValue, String mType) {
        super();
        this.mType = mType;
        this.mValue = mValue;
    }

    /**
     * Call this when the list changes tab or mode, so keys built afterwards and the checks in
     * onReceive use the new pair.
     */
    public void updateValueAndType(String mValue, String mType) {
        this.mType = mType;
        this.mValue = mValue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for the debug toasts shown by updateAdapter and updateAutoShowAdapter.
        this.reciverContext = context;
        if (intent.getAction().equals("com.calbedor.kAC_Notification_Syn_Dynamic_Info")) {
            String info = intent.getStringExtra(paramsInfo);
            String from = intent.getStringExtra(paramsFrom);
            String pageId = intent.getStringExtra(paramsPageId);

            if (TextUtils.isEmpty(info)) {
                return;
            }

            if (TextUtils.isEmpty(from)) {
                return;
            }

            if (("-1").equals(mValue) || ("-1").equals(mType)) {
                return;
            }

            // Only the first three parts are read, and a key with fewer parts is dropped. For
            // example, 0--2--5 gives tabValue 0, mode 2 and index 5. The index stays a string and
            // reaches the helpers as their from argument.
            String[] formArray = from.split("--");
            if (formArray != null && formArray.length >= 3) {
                String index = formArray[2];

                String tabValue = formArray[0];

                String currentMode = formArray[1];
                // 来源与当前 mValue、mType 一致时按本页处理，否则交给 businessReceiveImplWithOutTabValue
                if (tabValue.equals(mValue) && currentMode.equals(mType)) {
                    businessReceiveImpl(info, index, pageId);
                } else {
                    businessReceiveImplWithOutTabValue(info, index, pageId, tabValue, currentMode);
                }

            }

        }
    }

    /**
     * 更新有自动播放广告的集合
     * 
     * @param info
     * @param from
     * @param pageId
     * @param mListAdapter
     * @param adListModel
     * @param advertAdapter
     */
    public void updateAutoShowAdapter(String info, String from, String pageId, ArrayListAdapter mListAdapter,
            AdvertFirstListModel adListModel, AdvertInfoStreamSDKAdapter advertAdapter, String liveVideoTagStr) {
        // Returns early when any input is missing. After that, from must be a decimal integer,
        // because Integer.parseInt throws on anything else.
        if (mListAdapter == null || !(mListAdapter instanceof ArrayListAdapter) || mListAdapter == null
                || !(adListModel instanceof AdvertFirstListModel)
                || CollectionUtils.isEmpty(mListAdapter.getList()) || TextUtils.isEmpty(info) 
                || TextUtils.isEmpty(from) || TextUtils.isEmpty(pageId)) {
            return;
        }
        int updateIndex = Integer.parseInt(from);
        int updateIdx = updateIndex;
        // When an SDK ad adapter is present, updateIndex also counts ad rows. The loop walks the
        // ad slots in ascending key order, as SparseArray keeps keys sorted, up to updateIndex. It
        // counts slots with addata and remembers the last one. The count is capped at addLen, the
        // rows the ad adapter adds beyond the list. Example: slots 3 and 7 filled, updateIndex 10,
        // 22 adapter rows over 20 list items give count 2, addLen 2 and updateIdx 8.
        if (adListModel != null && adListModel.getAdvertVisFuncAdapter2() != null && advertAdapter != null) {
            //适配器的总count
            int sdkadTotal = advertAdapter.getCount();
            int listSize  = mListAdapter.getList().size();
            int addLen =0;
              if(sdkadTotal>listSize) {
                  addLen = sdkadTotal -listSize;
              }
            SparseArray<AdvertItemBean> adArray = adListModel.getmAdvertMapForVis();
            if (adArray != null && adArray.size() > 0) {
                int lastKey = 0;
                int inserAdNum = 0;
                for (int i = 0; i < adArray.size(); i++) {
                    int key = adArray.keyAt(i);
                    AdvertItemBean bean = adArray.get(key);
                    if (key > updateIndex) {
                        break;
                    }
                    if (bean != null && bean.addata != null) {
                        lastKey = key;
                        inserAdNum++;
                    }
                }
                // There is no shift when updateIndex is itself the last filled slot, or not beyond
                // the ad count; for example, updateIndex 7 with slot 7 filled stays 7. Inside this
                // branch updateIndex > lastKey always holds, so updateIdx becomes idx.
                if (updateIndex > lastKey && updateIndex > 0 && updateIndex > inserAdNum) {
                    if(inserAdNum>addLen) {
                        inserAdNum=addLen;
                    }
                    int idx =  updateIndex - inserAdNum;
                    updateIdx = updateIndex > lastKey ? idx : updateIndex;
                }
            }
        }

        if (updateIdx < mListAdapter.getCount()) {
            Object itemObject = mListAdapter.getItem(updateIdx);
            if (itemObject != null) {
                BaseNewsEntity e = null;
                if (itemObject instanceof BaseNewsEntity) {
                    e = (BaseNewsEntity) itemObject;
                } else if (itemObject instanceof LiveVideoGroupEntity) {
                    // A group row holds a left and a right live video, and pageId picks the side
                    // by id. If info already contains the audience word, the play count keeps info
                    // as it is. Otherwise it appends liveVideoTagStr, or the default audience word
                    // when that tag is empty.
                    String idleft = "-1";
                    String idRight = "-1";
                    boolean isRight = false;//是否是右边的图
                    LiveVideoGroupEntity liveCastUiphoneGroupEntity = (LiveVideoGroupEntity) itemObject;
                    if (liveCastUiphoneGroupEntity.left != null) {
                        idleft = liveCastUiphoneGroupEntity.left.id + "";
                    }
                    if (liveCastUiphoneGroupEntity.right != null) {
                        idRight = liveCastUiphoneGroupEntity.right.id + "";
                    }
                    if (idleft.equals(pageId) && liveCastUiphoneGroupEntity.left != null) {
                        e = liveCastUiphoneGroupEntity.left;
                        isRight = false;
                        if (info.contains("观众")) {
                            e.playcount = info;
                        } else {
                            if (!TextUtils.isEmpty(liveVideoTagStr)) {
                                e.playcount = info + liveVideoTagStr;
                            } else {
                                e.playcount = info + "观众";
                            }
                            
                        }
                    } else if (idRight.equals(pageId) && liveCastUiphoneGroupEntity.right != null) {
                        isRight = true;
                        e = liveCastUiphoneGroupEntity.right;
                        if (info.contains("观众")) {
                            e.playcount = info;
                        } else {
                            if (!TextUtils.isEmpty(liveVideoTagStr)) {
                                e.playcount = info + liveVideoTagStr;
                            } else {
                                e.playcount = info + "观众";
                            }
                        }
                    }

                    // The backing list stores two entries per group row: left at updateIdx*2 and
                    // right at updateIdx*2+1, so row 3 uses positions 6 and 7. When neither id
                    // matches, e is null and the left slot is rewritten with the group's own left
                    // entity.
                    if (isRight) {
                        if (updateIdx * 2 + 1 >= mListAdapter.getList().size()) {
                            return;
                        }
                        mListAdapter.getList().remove(updateIdx * 2 + 1);
                        mListAdapter.getList().add(updateIdx * 2 + 1, e);
                    } else {
                        if (updateIdx * 2 >= mListAdapter.getList().size()) {
                            return;
                        }
                        mListAdapter.getList().remove(updateIdx * 2);
                        mListAdapter.getList().add(updateIdx * 2, liveCastUiphoneGroupEntity.left);
                    }
                    mListAdapter.notifyDataSetChanged();
                    if (LogUtil.isDebug()) {
                        Toast.makeText(reciverContext,
                                "updateIndex=" + updateIndex + "\nid=" + pageId + "\ninfo=" + info
                                        , Toast.LENGTH_SHORT)
                                .show();
                    }
                    // Group rows return here, so the mediatype switch below only handles plain
                    // BaseNewsEntity rows.
                    return;
                }

                if (e != null) {

                    // Articles, image-text posts and evaluations take info as their reply count.
                    // Live and replay videos take it as a play count and must be LiveVideoEntity
                    // for the cast. Other media types keep their values but are still reinserted.
                    switch (e.mediatype) {
                    case MediaType.ARTICLE:
                    case MediaType.TUWEN:
                    case MediaType.AH_EVALUATION:
                        e.replycount = info;
                        break;

                    case MediaType.LIVE_VIDEO:
                    case MediaType.REPLAY_VIDEO:
                        LiveVideoEntity liveVideoEntity = (LiveVideoEntity) e;
                        if (info.contains("观众")) {
                            liveVideoEntity.playcount = info;
                        } else {
                            if (!TextUtils.isEmpty(liveVideoTagStr)) {
                                liveVideoEntity.playcount = info + liveVideoTagStr;
                            } else {
                                liveVideoEntity.playcount = info + "观众";
                            }
                        }
                        break;
                    default:
                        break;
                    }

                    // Removing and re-adding at updateIdx replaces the entry in place and keeps
                    // the list size, before the adapter is told to redraw.
                    mListAdapter.getList().remove(updateIdx);
                    mListAdapter.getList().add(updateIdx, e);
                    mListAdapter.notifyDataSetChanged();

                }

                if (LogUtil.isDebug()) {
                    Toast.makeText(reciverContext,
                            "updateIndex=" + updateIndex + "\nid=" + pageId + "\ninfo=" + info
                                    , Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }

    /**
     * Follows the same flow as updateAutoShowAdapter, for a FirstListAdapter without group rows.
     * Video play counts always get the default audience word, since no tag string is passed in
     * here.
     */
    public void updateAdapter(String info, String from, String pageId, FirstListAdapter mListAdapter,
            AdvertCommonListModel mInfoStreamModel, AdvertInfoStreamSDKAdapter advertInfoStreamSDKAdapter) {
        if (mListAdapter == null || !(mListAdapter instanceof FirstListAdapter) || mInfoStreamModel == null
                || !(mInfoStreamModel instanceof AdvertCommonListModel)
                || CollectionUtils.isEmpty(mListAdapter.getList()) || TextUtils.isEmpty(info) || TextUtils.isEmpty(from)
                || TextUtils.isEmpty(pageId)) {
            return;
        }

        int updateIndex = Integer.parseInt(from);
        int updateIdx = updateIndex;

        // Same ad-slot shift as in updateAutoShowAdapter. With no filled slot map, updateIdx stays
        // updateIndex.
        if (mInfoStreamModel != null && mInfoStreamModel.getAdvertVisFuncAdapter2() != null
                && advertInfoStreamSDKAdapter != null) {
            //适配器的总count
            int sdkadTotal = advertInfoStreamSDKAdapter.getCount();
            int listSize  = mListAdapter.getList().size();
            int addLen =0;
              if(sdkadTotal>listSize) {
                  addLen = sdkadTotal -listSize;
              }
            SparseArray<AdvertItemBean> adArray = mInfoStreamModel.getmAdvertMapForVis();
            if (adArray != null && adArray.size() > 0) {
                int lastKey = 0;
                int inserAdNum = 0;
                for (int i = 0; i < adArray.size(); i++) {
                    int key = adArray.keyAt(i);
                    AdvertItemBean bean = adArray.get(key);
                    if (key > updateIndex) {
                        break;
                    }
                    if (bean != null && bean.addata != null) {
                        lastKey = key;
                        inserAdNum++;
                    }
                }
                if (updateIndex > lastKey && updateIndex > 0 && updateIndex > inserAdNum) {
                    if(inserAdNum>addLen) {
                        inserAdNum = addLen;
                    }
                    int idx =  updateIndex - inserAdNum;
                    updateIdx = updateIndex > lastKey ? idx : updateIndex;
                }
            } else {
                updateIdx = updateIndex;
            }
        }

        // Positions past the adapter count, and rows that are not BaseNewsEntity, are left
        // untouched.
        if (updateIdx < mListAdapter.getCount()) {
            Object entity = mListAdapter.getItem(updateIdx);

            if (entity != null && (entity instanceof BaseNewsEntity)) {
                BaseNewsEntity e = (BaseNewsEntity) entity;

                switch (e.mediatype) {
                case MediaType.AH_EVALUATION:
                case MediaType.ARTICLE:
                case MediaType.TUWEN:
                    e.replycount = info;
                    break;

                case MediaType.LIVE_VIDEO:
                case MediaType.REPLAY_VIDEO:
                    LiveVideoEntity liveVideoEntity = (LiveVideoEntity) e;
                    if (info.contains("观众")) {
                        liveVideoEntity.playcount = info;
                    } else {
                        liveVideoEntity.playcount = info + "观众";
                    }
                    break;
                default:
                    break;
                }
                mListAdapter.getList().remove(updateIdx);
                mListAdapter.getList().add(updateIdx, e);
                if (LogUtil.isDebug()) {
                    Toast.makeText(reciverContext,
                            "updateIndex=" + updateIndex + "\nid=" + pageId + "\ninfo=" + info
                                    , Toast.LENGTH_SHORT)
                            .show();
                }
                mListAdapter.notifyDataSetChanged();

            }
        }
    }
}
