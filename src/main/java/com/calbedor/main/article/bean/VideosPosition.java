/*
 * Pairs a play item with an int index held in postion.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.video.PlayItem;

public class VideosPosition {

    public PlayItem entity;
    public int postion;
}
