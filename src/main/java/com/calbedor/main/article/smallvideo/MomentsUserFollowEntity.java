package com.calbedor.main.article.smallvideo;

/**
 * 功能描述： 用户是否关注实体
 */
public class MomentsUserFollowEntity {
    /**
     * One entry per user, pairing the id with its follow flag.
     */
    public String userId;
    public int isconcerned;//是否关注：1已关注 0未关注
}
