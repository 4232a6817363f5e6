/*
 * Multi-type list adapter for topic items that registers three item delegates: big picture,
 * article and contract. It also acts as the contract delegate's callback. When a side of a PK card
 * is tapped, topicPointClick records the click, opens the article page, runs the vote logic and
 * updates read state. setReadState passes the read entity to all three delegates and then redraws
 * the whole list.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;

import com.calbedor.main.article.adapter.base.MultiItemTypeAdapter;
import com.calbedor.main.article.adapter.delegate.TopicArticleDelegate;
import com.calbedor.main.article.adapter.delegate.TopicBigPictureDelegate;
import com.calbedor.main.article.adapter.delegate.TopicContractDelegate;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.topic.TopicPKVoteDataProcessor;
import com.calbedor.main.article.util.ActivityUtils;

/**
 * 话题（讨论） Adapter
 */
public class TopicListAdapter extends MultiItemTypeAdapter<BaseNewsEntity> implements TopicContractDelegate.DelegateCall {

    private Context mContext;
    private TopicBigPictureDelegate mTopicBigPictureDelegate;
    private TopicArticleDelegate mTopicArticleDelegate;
    private TopicContractDelegate mTopicContractDelegate;
    private TopicPKVoteDataProcessor mProcessor;

    public TopicListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mTopicBigPictureDelegate = new TopicBigPictureDelegate(context);
        mTopicArticleDelegate = new TopicArticleDelegate(context);
        mTopicContractDelegate = new TopicContractDelegate(context, this);
        mProcessor = new TopicPKVoteDataProcessor();

        addItemViewDelegate(mTopicBigPictureDelegate);
        addItemViewDelegate(mTopicArticleDelegate);
        addItemViewDelegate(mTopicContractDelegate);
    }

    /**
     * Only the article delegate is affected.
     */
    public void setUse4x3(boolean use4x3) {
        if (mTopicArticleDelegate != null) {
            mTopicArticleDelegate.setUse4x3(use4x3);
        }
    }

    public void setReadState(BaseNewsEntity entity) {
        mTopicBigPictureDelegate.setReadState(entity);
        mTopicArticleDelegate.setReadState(entity);
        mTopicContractDelegate.setReadState(entity);
        notifyDataSetChanged();
    }

    /**
     * 正反方统计
     */
    @Override
    public void topicPointClick(boolean isFostPoint, int mPosition) {
        // Positions holding anything other than an ArticleTopicEntity are ignored.
        BaseNewsEntity baseNewsEntity = getItem(mPosition);
        if (baseNewsEntity instanceof ArticleTopicEntity) {
            ArticleTopicEntity topicEntity = (ArticleTopicEntity) baseNewsEntity;
            PVArticleListUtil.recordTopicListPkCardClickPV(String.valueOf(topicEntity.id));
            // The page is opened only when a context exists, but the statistic above and the vote
            // below run either way.
            if (mContext != null) {
                ActivityUtils.startArticlePageActivity(mContext, topicEntity, "20008");
            }
            topicEntity.isProgressDraw = true;
            mProcessor.processVoteLogic(isFostPoint, topicEntity);
            if (mTopicArticleDelegate != null) {
                // Only the contract delegate's read state is updated here, and no
                // notifyDataSetChanged follows, unlike setReadState.
                mTopicContractDelegate.setReadState(topicEntity);
            }
        }
    }

}
