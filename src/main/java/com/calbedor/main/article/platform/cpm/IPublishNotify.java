/*
 * Receives publish result codes from ContentPublishManager for picture-text and video content.
 */
package com.calbedor.main.article.platform.cpm;

import com.calbedor.main.article.bean.PublishNewEntity;

public interface IPublishNotify {

    void notifyPublishPictureResult(int resultCode, PublishNewEntity entity);

    void notifyPublishVideoResult(int resultCode, ContentDB.CEntity cEntity);

}
