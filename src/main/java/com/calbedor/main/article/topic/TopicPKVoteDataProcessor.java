/*
 * Sends a PK vote through a TopicPkVoteServant. When the result or error carries an accepted code,
 * it stores a TopicVotedEntity in TopicVotedCache so the vote is remembered. The topic overload
 * also marks the entity voted and raises its count straight away, before any reply arrives. The
 * card overload only posts. The latest servant is kept in a field so that onResponse can match its
 * major key, and each call replaces it.
 */
package com.calbedor.main.article.topic;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.TopicPkVoteServant;
import com.calbedor.main.article.storage.bean.TopicVotedEntity;
import com.calbedor.main.article.storage.disposer.cache.TopicVotedCache;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.Map;

/**
 * 投票数据处理
 */

public class TopicPKVoteDataProcessor implements AbsBaseServant.NetResponseListener {
    private TopicPkVoteServant mServant;

    /**
     * Updates the entity right after posting, without waiting for the result, so the list shows
     * the vote even if the request later fails.
     */
    public void processVoteLogic(boolean isVoteFavor, ArticleTopicEntity entity) {
        // 投票的Servant
        mServant = new TopicPkVoteServant();
        mServant.postData(isVoteFavor, String.valueOf(entity.votePkId));
        mServant.setNetResponseListener(this);
        // 更新Adapter数据
        entity.isVoted = true;
        if (isVoteFavor) {
            // Counts are held as strings; for example favorNum "12" becomes "13". Integer.valueOf
            // throws NumberFormatException if the string is null or not numeric.
            entity.favorNum = String.valueOf(Integer.valueOf(entity.favorNum) + 1);
        } else {
            entity.disfavorNum = String.valueOf(Integer.valueOf(entity.disfavorNum) + 1);
        }
    }

    public void processVoteLogic(boolean isVoteFavor, ArticleCardEntity entity) {
        // Returns silently unless entity.data has a non-empty points list; the casts assume
        // entity.data is a CommonCardData.
        if (entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null
                || ((CommonCardData) entity.data).cardinfo.points == null
                || ((CommonCardData) entity.data).cardinfo.points.size() <= 0) {
            return;
        }
        // 投票的Servant
        mServant = new TopicPkVoteServant();
        // Only the first point's id is voted on, and no local count or flag changes here.
        mServant.postData(isVoteFavor, String.valueOf(((CommonCardData) entity.data).cardinfo.points.get(0).id));
        mServant.setNetResponseListener(this);
    }

    @Override
    public void onResponse(int mojorKey, Object obj, EDataFrom from, Object tag) {
        // Drops callbacks whose key differs from the servant made by the most recent
        // processVoteLogic call.
        if (mServant == null || mojorKey != mServant.getMojorKey())
            return;
        if (obj == null) {
            return;
        }
        BaseResult result = (BaseResult) obj;
        // 返回码为0、-3或-4时记录为已投票
        if (result.getReturncode() == 0 || result.getReturncode() == -3 || result.getReturncode() == -4) {
            // The vote choice and PK id are read from the request tag under "isVoteFavor" and
            // "votePkId", not from the result; without a map tag nothing is recorded.
            if(tag == null || !(tag instanceof Map<?,?>)){
                return;
            }else{
                Map<String,Object> map = (Map<String, Object>) tag;
                Boolean isVoteFavor = (Boolean) map.get("isVoteFavor");
                String votePkId = (String) map.get("votePkId");
                addVoted(isVoteFavor,votePkId);
            }
        }
    }

    @Override
    public void onFailed(int mojorKey, AHError error, Object tag) {
        // Unlike onResponse, a return code of 0 is not handled here; any other error code leaves
        // the cache unchanged.
        if (error.errorcode == -3 || error.errorcode == -4) {
            if(tag == null || !(tag instanceof Map<?,?>)){
                return;
            }else{
                Map<String,Object> map = (Map<String, Object>) tag;
                Boolean isVoteFavor = (Boolean) map.get("isVoteFavor");
                String votePkId = (String) map.get("votePkId");
                addVoted(isVoteFavor,votePkId);
            }
        }
    }

    private void addVoted(boolean isVoteFavor,String votePkId){
        // 把这个PK ID添加到TopicVotedCache中，记录下已经投过票了
        TopicVotedEntity topicVotedEntity = new TopicVotedEntity();
        topicVotedEntity.pkId = String.valueOf(votePkId);
        // Uses an empty user id when no user is logged in.
        topicVotedEntity.userid = UserHelper.getUser() != null ? String.valueOf(UserHelper.getUser().getUserId()) : "";
        topicVotedEntity.json = "";
        // 0 表示支持，1 表示反对
        topicVotedEntity.optionids = isVoteFavor ? "0" : "1";
        topicVotedEntity.timestamp = System.currentTimeMillis();
        TopicVotedCache.getInstance().addVoted(topicVotedEntity);
    }
}
