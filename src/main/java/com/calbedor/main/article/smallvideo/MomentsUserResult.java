/*
 * Result of a follow-status lookup, holding one follow entry per user in a list that starts empty.
 */
package com.calbedor.main.article.smallvideo;

import com.calbedor.main.article.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 视频上划加载更多列表用户关注是否关注的列表Result实体
 */
public class MomentsUserResult extends BaseResult {
    public List<MomentsUserFollowEntity> entityList = new ArrayList<>();
}
