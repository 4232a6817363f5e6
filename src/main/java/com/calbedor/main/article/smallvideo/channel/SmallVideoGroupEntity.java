/*
 * Holds up to three small videos of one row, one each for the left, middle and right columns.
 */
package com.calbedor.main.article.smallvideo.channel;

import com.calbedor.main.article.bean.SmallVideoEntity;

/**
 * 一组小视频，按左、中、右列存放
 */
public class SmallVideoGroupEntity {

    public SmallVideoEntity left;

    public SmallVideoEntity middle;

    public SmallVideoEntity right;
}
