/*
 * Loads a fixed sequence of 33 PNG frames, one after another, from a CDN and hands the collected
 * result to a listener once the whole run ends. loadRes starts a run by resetting the shared
 * entity and listener and posting the first request to a Handler on the calling thread's looper.
 * handleMessage turns each posted LoadMsg into a bitmap request, and both the success and failure
 * callbacks call loadNext, which posts the next frame. Requests therefore go out strictly one at a
 * time, and a failed frame is skipped rather than retried. At the end, check decides whether the
 * listener is called or the entity is dropped.
 */
package com.calbedor.main.article.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.main.article.bean.img.ImgFileEntity;
import com.calbedor.main.article.util.LogUtil;

public class ImgFileLoadUtils implements Handler.Callback {

    /**
     * 嘉嘉小秘书，33张图依次播放
     */
    public static final int RES_JIAJIAXIAOMI = 1;
    /**
     * 小视频红点
     */
    public static final int RES_SAMLL_VIDEO_RED_POINT = 2;
    /**
     *   小视频红包
     */
    public static final int RES_SAMLL_VIDEO_RED_PACKAGE = 3;


    /**
     * 无
     */
    public static final int RES_NONE =0;


    /**
     * Called once at the end of a run, with the load type and the entity holding the loaded
     * bitmaps, and only if check accepts that entity.
     */
    public interface OnImgFileLoadListener{
        public void onSuccess(int type, ImgFileEntity entity);
    }

    /**
     * Shared by every step of the current run; a new run replaces it, and a failed final check
     * sets it to null.
     */
    private ImgFileEntity entity;

    public final int MSG_REQUEST_NEXT = 0x00000001;
    /**
     * Created lazily on the first run and then reused; it takes the looper of the thread that
     * first calls loadRes, so that thread must have one, and all later steps are dispatched there.
     */
    private Handler mHandler;

    public final String BASE_URL = "https://files3.cdn.example/zrjcpk10";

    /**
     * 佳佳小秘书，图片地址：
     */
    public final String URL_JIAJIAXIAOMI = "/news_new_ic_jiajia_";
    /**
    * 佳佳小秘书，路径：
    */
    public final String[] RES_JIAJIAXIAOMI_PATH = {   "01", "02", "03", "04", "05", "06", "07", "08",
                                                    "09", "10", "11", "12", "13", "14", "15", "16",
                                                    "17", "18", "19", "20", "21", "22", "23", "24",
                                                    "25", "26", "27", "28", "29", "30", "31", "32",
                                                "33"};
    private OnImgFileLoadListener loadListener;

    /**
     * Any other type, including RES_NONE and the two small-video codes, falls through and does
     * nothing, so the listener is never called.
     */
    public void loadRes(int loadType,OnImgFileLoadListener listener) {
        switch (loadType) {
            case RES_JIAJIAXIAOMI: {
                load_jiajiaxiaomi(listener);
                break;
            }
        }
    }


    private void load_jiajiaxiaomi(OnImgFileLoadListener listener) {
        if(mHandler==null){
            mHandler = new Handler(this);
        }
        entity = new ImgFileEntity();
        loadListener = listener;
        int loadLenth = RES_JIAJIAXIAOMI_PATH.length;
        // currentIndex in a LoadMsg is the index of the path to request after this one: the first
        // message carries path "01" with currentIndex 1.
        int currentIndex = 0;
        if(currentIndex<loadLenth&&mHandler!=null) {
            LoadMsg loadMsg = new LoadMsg();
            loadMsg.currentIndex = currentIndex + 1;
            loadMsg.isFirst = true;
            loadMsg.loadType = RES_JIAJIAXIAOMI;
            loadMsg.loadLenth = loadLenth;
            loadMsg.endPath = RES_JIAJIAXIAOMI_PATH[currentIndex];
            Message message = new Message();
            message.what = MSG_REQUEST_NEXT;
            message.obj = loadMsg;
            mHandler.sendMessage(message);
        }
    }


    private class Result{
        public boolean result;
        public Bitmap bitmap;
        public Result(boolean result, Bitmap bitmap){
            this.result = result;
            this.bitmap = bitmap;
        }
    }


    /**
     * Builds the URL as BASE_URL + URL_JIAJIAXIAOMI + endPath + ".png", so every load type uses
     * the same file pattern. Both callbacks continue the chain, so the run moves past a frame
     * whether or not it loaded.
     */
    private void requestBitmap(String endPath, final int currentIndex, final int loadLenth, final int loadType) {
        String url = BASE_URL+URL_JIAJIAXIAOMI+endPath+".png";
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                // Guards against the entity having been cleared by a failed final check.
                if(entity!=null){
                    entity.setBitmap(bitmap);
                }
                LogUtil.d("ImgFileLoadUtils",":-----"+bitmap.getRowBytes());
                loadNext(currentIndex,loadLenth,loadType);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                loadNext(currentIndex,loadLenth,loadType);
            }
        });
    }


    /**
     * Trace for 33 paths: loadNext(1, 33, type) posts path "02" with currentIndex 2, and so on,
     * until loadNext(33, 33, type) takes the else branch and finishes the run. If mHandler is null
     * the run stops without any callback.
     */
    private void loadNext(int currentIndex,int loadLenth,int loadType){
        if(mHandler!=null) {
            if (currentIndex < loadLenth) {
                LoadMsg loadMsg = new LoadMsg();
                loadMsg.isFirst = false;
                loadMsg.loadType = RES_JIAJIAXIAOMI;
                loadMsg.loadLenth = loadLenth;
                loadMsg.endPath = RES_JIAJIAXIAOMI_PATH[currentIndex];
                loadMsg.currentIndex = currentIndex + 1;
                loadMsg.loadType = loadType;
                Message message = new Message();
                message.what = MSG_REQUEST_NEXT;
                message.obj = loadMsg;
                mHandler.sendMessage(message);
            } else {
                // A missing listener is handled like a failed check: the entity is discarded and
                // no one is notified.
                if(loadListener!=null&&check(entity,loadType)){
                    loadListener.onSuccess(loadType,entity);
                }else{
                    entity = null;
                }
            }
        }
    }


    /**
     * Accepts only a non-null entity whose bitmap list is non-empty and, for RES_JIAJIAXIAOMI,
     * holds at least as many bitmaps as there are paths (33); every other type is rejected.
     */
    private boolean check(ImgFileEntity entity,int loadType){
        if(entity==null||entity.getBitmapList().size()==0){
            return false;
        }
        switch (loadType){
            case RES_JIAJIAXIAOMI:{
                if(entity.getBitmapList().size()>=RES_JIAJIAXIAOMI_PATH.length){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Carries one step's arguments from the code that posts it to handleMessage.
     */
    private class LoadMsg{
        public int currentIndex;
        public boolean isFirst;
        public int loadType;
        public int loadLenth;
        public String endPath = null;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if(msg!=null){
            switch (msg.what){
                case MSG_REQUEST_NEXT:
                    LoadMsg loadMsg = (LoadMsg) msg.obj;
                    if(loadMsg!=null){
                        requestBitmap(loadMsg.endPath,loadMsg.currentIndex,loadMsg.loadLenth,loadMsg.loadType);
                    }
                    break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well after this callback.
        return false;
    }


}
