/*
 * Coordinates publishing between the local ContentDB, a draft store reached through CPCaller, and
 * a serial task scheduler. A video publish marks the entity as publishing, replaces its local row,
 * reports CODE_START, and queues a VideoPublisher under the entity's cid. Every later result
 * passed to notifyVideoPublishResult releases the scheduler for the next task. A picture-text
 * publish is saved locally as publishing, and its result is then forwarded. The dump methods move
 * rows still marked as publishing into the draft store. One listener, set through register,
 * receives all results, and the single instance is created eagerly.
 */
package com.calbedor.main.article.platform.cpm;

import android.content.Intent;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.PublishNewEntity;
import com.calbedor.main.article.platform.cpm.ContentDB.CEntity;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.List;

/**
 * 内容发布器，分为图文发布和视频发布两种，图文发布是直接发布，而视频是先有个状态正在发布中
 */

public class ContentPublishManager {

    public static final int CODE_START = 0x100;
    public static final int CODE_SUCC = 0x200;

    public static final int CODE_DB_ERROR = 0x300;
    public static final int CODE_NET_ERROR = 0x400;
    public static final int CODE_SERVER_ERROR = 0x500;
    public static final int CODE_APP_ERROR = 0x600;
    /**
     * Upload codes sit at 0x800 and 0x900, after CODE_CANCEL, which is 0x600 + 0x100 = 0x700.
     */
    public static final int CODE_UPLOAD_SUCCESS = 0x800;
    public static final int CODE_UPLOAD_FAILED = 0x900;

    public static final int CODE_CANCEL = CODE_APP_ERROR + 0x100;

    public static boolean isCancelPicText = false;//是否取消图文全局标志

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ContentPublishManager ourInstance = new ContentPublishManager();
    /**
     * Only one listener at a time; register replaces it and unRegister clears it.
     */
    private IPublishNotify mPublishNotify;

    public static ContentPublishManager getInstance() {
        return ourInstance;
    }

    private ContentPublishManager() {

    }

    /**
     * 通过内容ID查询视频草稿
     *
     * @param contentId
     * @return
     */
    public CEntity findVideoByCid(String contentId) {
        // Reads only the local table, not the draft store; returns null if the cid has no row.
        return ContentDB.getInstance().findContentByCid(contentId);
    }


    public boolean deleteVideoFromDraft(String videoId) {
        // Removes only the draft copy; the local ContentDB rows stay.
        boolean isSucc = CPCaller.deleteContentFromDraft(videoId);
        LogUtil.v("CPMLOG", "deleteVideoFromDraft " + isSucc);

        return isSucc;
    }

    public boolean saveVideoToDraft(CEntity entity) {

        boolean isSucc = true;
        //如果本地已经存在了，先删除，再插进去
        if (CPCaller.isExistedInDraft(entity.cid)) {//存在
            // The add still runs when the delete fails, and the result is true only when both
            // succeed.
            boolean isSucc1 = CPCaller.deleteContentFromDraft(entity.cid);

            boolean isSucc2 = CPCaller.addVideoContent(entity);
            isSucc = isSucc1 && isSucc2;
            LogUtil.v("CPMLOG", "saveVideoToDraft is exist  " + isSucc);
        } else {
            isSucc = CPCaller.addVideoContent(entity);
            // Only a newly added draft inserts a message and sends the count broadcast; replacing
            // an existing draft sends neither.
            MessageHelper.insertDraftMessage(1);
            Intent intent = new Intent("com.cublic.autohome.msgcount.action");
            IntentHelper.sendBroadcast(PluginContext.getInstance().getContext(), intent);

            LogUtil.v("CPMLOG", "saveVideoToDraft is not exist  " + isSucc);
        }

        return isSucc;
    }

    public boolean deleteVideoLocalAndDraft(String videoId) {

        // All three deletes run even if an earlier one fails, and the broadcast is sent
        // regardless; true only when all succeed.
        boolean isSucc1 = CPCaller.deleteContentFromDraft(videoId);

        boolean isSucc2 = ContentDB.getInstance().deleteContentById(videoId);

        boolean isSucc3 = ContentDB.getInstance().deleteProgressByCId(videoId);

        LogUtil.v("CPMLOG", "deleteVideoFromDraft " + isSucc1);
        LogUtil.v("CPMLOG", "deleteVideoLocal " + (isSucc2 && isSucc3));

        MessageHelper.insertDraftMessage(2);
        Intent intent = new Intent("com.cublic.autohome.msgcount.action");
        IntentHelper.sendBroadcast(PluginContext.getInstance().getContext(), intent);
        return isSucc1 && isSucc2 && isSucc3;
    }


    /**
     * 保存图文到本地并通知发布结果
     *
     * @param resultCode
     * @param publishEntity
     */
    public void addPicContent(int resultCode, PublishNewEntity publishEntity) {

        ContentDB.CEntity entity = new ContentDB.CEntity();
        entity.content = publishEntity.getContent();
        entity.filepath = ContentDB.CEntity.getPaths(publishEntity.getPaths());
        entity.tag = ContentDB.CEntity.transLabelListToJson(publishEntity.getLabels());
        // The cid is the publish time as text, so a second save with the same time replaces the
        // first row.
        entity.cid = publishEntity.publishTime + "";
        entity.status = ContentDB.CEntity.STATUS_PUBLISHING;
        entity.title = "";
        entity.duration = 0;
        entity.timestamp = 0;
        entity.type = ContentDB.CEntity.CONTENT_TYPE_PIC;

        // The listener is told only when the local save succeeds; a database failure drops the
        // result.
        boolean isSucc = savePicText2LocalDB(entity);
        if (isSucc) {
            if (mPublishNotify != null) {
                mPublishNotify.notifyPublishPictureResult(resultCode, publishEntity);
            }
        }
    }

    public boolean cancelPublishVideo(String videoId) {

        // The task is looked up by the same cid key used in startPublishVideo; local and draft
        // data are deleted whether or not a running publisher was found.
        Runnable runnable = SerialTaskScheduler.getRunnable(videoId);
        if (runnable instanceof VideoPublisher) {
            VideoPublisher publisher = (VideoPublisher) runnable;
            if (publisher != null) {
                publisher.cancelPublish();
            }
        }

        return deleteVideoLocalAndDraft(videoId);
    }

    public boolean savePublishVideoToLocal(CEntity entity) {

        // The delete returns true even with no existing row, so a first save succeeds;
        // delete-then-insert keeps one row per cid.
        boolean isSucc1 = ContentDB.getInstance().deleteContentById(entity.cid);
        boolean isSucc2 = ContentDB.getInstance().addContent(entity);


        LogUtil.v("CPMLOG", "savePublishVideoToLocal " + (isSucc1 && isSucc2));
        return isSucc1 && isSucc2;
    }

    public boolean updatePublishVideoStatusFailed(String cId) {

        boolean isSucc = ContentDB.getInstance().updateContentStatus(cId, CEntity.STATUS_FAILED);

        LogUtil.v("CPMLOG", "updatePublishVideoStatusFailed " + isSucc);
        return isSucc;
    }


    /**
     * 发布视频，保存到本地后开启串行上传任务
     *
     * @param entity
     * @return
     */
    public boolean startPublishVideo(CEntity entity) {

        // Set before saving so the stored row is one that dumpPublishingVideoToDraft will find.
        entity.status = CEntity.STATUS_PUBLISHING;

        boolean isSuccess = savePublishVideoToLocal(entity);
        if (isSuccess) {
            LogUtil.v("CPMLOG", "startPublishVideo ");
            notifyVideoPublishResult(CODE_START, entity);
            //开启串行后台任务
            VideoPublisher publisher = new VideoPublisher(entity);
            // Keyed by cid so cancelPublishVideo can find and cancel this publisher.
            SerialTaskScheduler.execute(entity.cid, publisher);///开启任务
        } else {
            // No task is started. Because this code is not CODE_START, the scheduler is still
            // advanced.
            notifyVideoPublishResult(CODE_DB_ERROR, entity);
        }
        return isSuccess;
    }


    /**
     * 保存图文草稿
     *
     * @param entity
     * @return
     */
    public boolean savePicText2LocalDB(CEntity entity) {
        // The same delete-then-insert as for videos, keeping one local row per cid.
        boolean isSucc1 = ContentDB.getInstance().deleteContentById(entity.cid);
        boolean isSucc2 = ContentDB.getInstance().addContent(entity);

        LogUtil.v("CPMLOG", "savePicText2LocalDB " + (isSucc2));
        return isSucc1 && isSucc2;
    }

    /**
     * 从本地数据库删除图文
     *
     * @param videoId
     * @return
     */
    public boolean deletePicText(String videoId) {
        boolean isSucc = ContentDB.getInstance().deleteContentById(videoId);

        return isSucc;
    }

    /**
     * entity.status 应该等于ContentDB.CEntity.STATUS_PUBLISHING
     * 把发布中的图文放到草稿
     */
    public void dumpPublishingPictureToDraft() {
        LogUtil.v("CPMLOG", "dumpPublishingPictureToDraft start...");
        // Rows moved to the draft store are deleted locally; a row whose add fails stays as
        // publishing and is picked up again on the next call. Each item has its own catch, so one
        // failure does not stop the rest.
        List<ContentDB.CEntity> contentList = ContentDB.getInstance().findContentByStatus(ContentDB.CEntity.STATUS_PUBLISHING, ContentDB.CEntity.CONTENT_TYPE_PIC);
        if (contentList != null && !contentList.isEmpty()) {

            for (ContentDB.CEntity entity : contentList) {

                try {
                    CPCaller.deleteContentFromDraft(entity.cid);

                    boolean isSucc = CPCaller.addPicText2Draft(entity);

                    if (isSucc) {

                        MessageHelper.insertDraftMessage(1);

                        //dump之后添加到草稿箱，然后直接删除本地
                        ContentDB.getInstance().deleteContentById(entity.cid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent("com.cublic.autohome.msgcount.action");
            IntentHelper.sendBroadcast(PluginContext.getInstance().getContext(), intent);

            // The count logged is the number of rows found, not the number moved.
            LogUtil.v("CPMLOG", "dumpPublishingPictureToDraft,num:" + contentList.size());
        }
    }


    /**
     * entity.status 应该等于ContentDB.CEntity.STATUS_PUBLISHING
     * 把发布中的视频放到草稿
     */
    public void dumpPublishingVideoToDraft() {
        LogUtil.v("CPMLOG", "dumpPublishingVideoToDraft start...");
        // A moved video is marked failed rather than deleted, so it stays local but no longer
        // matches this query; with no per-item catch, an exception from CPCaller ends the loop and
        // skips the broadcast.
        List<ContentDB.CEntity> contentList = ContentDB.getInstance().findContentByStatus(ContentDB.CEntity.STATUS_PUBLISHING, ContentDB.CEntity.CONTENT_TYPE_VIDEO);
        if (contentList != null && !contentList.isEmpty()) {

            for (ContentDB.CEntity entity : contentList) {

                CPCaller.deleteContentFromDraft(entity.cid);

                boolean isSucc = CPCaller.addVideoContent(entity);

                if (isSucc) {

                    MessageHelper.insertDraftMessage(1);

                    //更改状态为失败，显示在界面
                    ContentDB.getInstance().updateContentStatus(entity.cid, ContentDB.CEntity.STATUS_FAILED);
                }
            }

            Intent intent = new Intent("com.cublic.autohome.msgcount.action");
            IntentHelper.sendBroadcast(PluginContext.getInstance().getContext(), intent);

            LogUtil.v("CPMLOG", "dumpPublishingVideoToDraft,num:" + contentList.size());
        }
    }


    /**
     * The listener is called first, then the scheduler step runs for every code but CODE_START.
     */
    public void notifyVideoPublishResult(int resultCode, CEntity entity) {
        if (mPublishNotify != null) {
            mPublishNotify.notifyPublishVideoResult(resultCode, entity);
        }

        // Any code other than CODE_START ends the current serial task, whether or not a listener
        // is registered.
        if (resultCode != ContentPublishManager.CODE_START) {//非开始状态
            //当前任务串行调度结束
            LogUtil.v("CPMLOG", "scheduleNext ");
            SerialTaskScheduler.scheduleNext();
        }
    }

    /**
     * Replaces any listener registered earlier.
     */
    public void register(IPublishNotify notify) {
        mPublishNotify = notify;
    }

    /**
     * Clears whichever listener is currently set.
     */
    public void unRegister() {
        mPublishNotify = null;
    }

}
