/*
 * Plain field holder for one topic_voted row, filled by TopicVotedDb.list.
 */
package com.calbedor.main.article.storage.bean;

public class TopicVotedEntity {
    public String pkId;		// 投票id
    public String optionids;// 投票选项
    public String userid;
    public String json;		// 返回信息
    public long timestamp;
}
