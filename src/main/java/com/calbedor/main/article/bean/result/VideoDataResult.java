/*
 * Wraps a list of VideoBaseDataEntity on CommonResultEntity. The list starts empty rather than
 * null.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

public class VideoDataResult extends CommonResultEntity {
    public ArrayList<VideoBaseDataEntity> videoBaseDataEntities = new ArrayList<VideoBaseDataEntity>();
}
