/*
 * Holds one picture-and-text post on its way to publishing: title, content, type, local paths,
 * labels and a thumbnail url, plus two ids. The creation time doubles as the publish task id
 * through getPublishId.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.platform.bean.NewsLabelEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一条待发布(或已发布)的图文：id 为发布成功后的文章 id，publishTime 为发起时间(同时作发布任务的 id)。
 */
public class PublishNewEntity implements Serializable {
    /**
     * Defaults to 0 and changes only when a caller assigns it or sets it directly.
     */
    public long id;
    /**
     * Stamped in milliseconds when the object is built, so two entities made in the same
     * millisecond share a publish id.
     */
    public long publishTime = System.currentTimeMillis();
    public String title;
    public String content;
    public int type;
    public List<String> paths;
    public List<NewsLabelEntity> labels;
    public String thumbnailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<NewsLabelEntity> getLabels() {
        return labels;
    }

    public void setLabels(List<NewsLabelEntity> labels) {
        this.labels = labels;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** 发布任务的 id */
    public String getPublishId() {
        // Decimal text of publishTime, e.g. 1234 gives "1234"; it changes only if publishTime is
        // reassigned.
        return String.valueOf(publishTime);
    }
}
