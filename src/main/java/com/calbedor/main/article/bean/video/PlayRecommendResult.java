/*
 * Public-field holder for a return code, a message and a pvId string, plus RecommendEntity and
 * PlayItem lists that start empty rather than null.
 */
package com.calbedor.main.article.bean.video;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐信息及对应播放列表
 */

public class PlayRecommendResult {
    public int returncode;
    public String message;
    public List<RecommendEntity> recommendEntities = new ArrayList<>();
    public List<PlayItem> playItemList = new ArrayList<>();
    public String pvId;
}
