package com.calbedor.main.article.platform.servant;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calbedor.main.article.bulletin.bean.BulletinReminderEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 *  发布平台列表红点提示逻辑
 */
public class PlatformBubbleReminder
{
    public static final String TAG =   "PlatformBubbleReminder";

    /**
     *  间隔时间
     */
    private static final int INTERVAL   =   5 * 60 * 1000;
    private static final int INTERVAL_DEBUG = 60*1000;
    /**
     *  异步线程：Bubble Thread
     */
    private HandlerThread mHandlerThread;

    /**
     *  Looper
     */
    private Looper mLooper;

    /**
     *  Handler
     */
    private Handler mHandler;

    /**
     *  循环标志
     */
    private boolean isLooped    =   false;

    /**
     *  请求数据Lastid：默认为空
     */
    private String lastid   =   "";

    /**
     *  用户类型
     */
    private int type;

    /**
     * Holder class: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class BubbleSingleton{
        public static PlatformBubbleReminder instance = new PlatformBubbleReminder();
    }

    private PlatformBubbleReminder()
    {

    }


    public static PlatformBubbleReminder getInstance()
    {
        return BubbleSingleton.instance;
    }

    /**
     * Must run before launchReminder or cancelReminder; until then mHandler is null and both
     * return without doing anything. The context is kept by the handler for sending broadcasts.
     */
    public void initBubbleReminder(final Context context)
    {
        LogUtil.d(TAG, "initBubbleReminder!");

        mHandlerThread   =   new HandlerThread("NewPlatformThread");
        mHandlerThread.start();
        mLooper =   mHandlerThread.getLooper();
        mHandler    =   new Handler(mLooper){
            @Override
            public void handleMessage(Message msg) {

                // Checked on every message: a request already in flight when cancelReminder runs
                // still re-posts from its callback, and this flag makes that message do nothing,
                // so the poll stops.
                if(isLooped)
                {
                    PlatformBubbleReminderServant servant    =   new PlatformBubbleReminderServant();
                    servant.getBubbleReminderData(lastid, type, new ResponseListener<BulletinReminderEntity>()
                    {
                        @Override
                        public void onReceiveData(BulletinReminderEntity data, EDataFrom dataFrom, Object o)
                        {
                            LogUtil.d(TAG, "request platform reminder data success!");

                            // A broadcast goes out only for return code 0 with count > 0. A count
                            // of 0 sends nothing, so receivers are never told to clear the dot.
                            if(data !=null && data.getReturnCode() == 0)
                            {


                                /**
                                 *  count大于0，则发广播通知显示红点
                                 */
                                if(data.getCount() > 0)
                                {

                                    Intent in = new Intent(
                                            "action_platform_bubble_reminder_new");
                                    LogUtil.d("devlog","request platform reminder data success!" + " count: " + data.getCount()+" ,lastid："+lastid);
                                    in.putExtra("action_platform_bubble_reminder_count",
                                            data.getCount());
                                    context.sendBroadcast(in);
                                }


                            }
                            LogUtil.d(TAG, String.valueOf(data));

                            // Re-posting from both success and failure keeps exactly one request
                            // per cycle. The next one is scheduled only after the previous answer
                            // arrives: 5 * 60 * 1000 = 300000 ms in release, 60000 ms in debug.
                            if(AHClientConfig.getInstance().isDebug()){
                                mHandler.sendEmptyMessageDelayed(1, INTERVAL_DEBUG);

                            }
                            else {
                                mHandler.sendEmptyMessageDelayed(1, INTERVAL);
                            }

                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            super.onFailure(ahError, o);
                            LogUtil.e(TAG, "request bubble reminder data error :" + ahError);

                            if(AHClientConfig.getInstance().isDebug()){
                                mHandler.sendEmptyMessageDelayed(1, INTERVAL_DEBUG);

                            }
                            else {
                                // Failures use the same interval as successes, with no back-off.
                                mHandler.sendEmptyMessageDelayed(1, INTERVAL);
                            }
                        }
                    });
                }
            }
        };
    }
    /**
     * After quit() the looper no longer delivers messages, but mHandler stays non-null.
     * initBubbleReminder has to run again before polling can resume.
     */
    public void onDestroy()
    {
        LogUtil.d(TAG, "onDestroy!");
        if(mHandler != null){
            mHandler.removeMessages(1);

        }

        if(mHandlerThread != null && mHandlerThread.isAlive()){
            mHandlerThread.quit();

        }
    }


    /**
     *  启动提醒功能
     *  @param   lastid  请求数据Lastid
     *  @param   type   用户类型
     */
    public void launchReminder(String lastid, int type)
    {
        if(mHandler != null){

            LogUtil.d(TAG, "launchReminder!");
            this.lastid =   lastid;
            this.type   =   type;
            isLooped    =   true;
            // Dropping any pending message first keeps a single scheduled poll when launchReminder
            // is called again. The first request fires after a full interval, not at once.
            mHandler.removeMessages(1);
            if(AHClientConfig.getInstance().isDebug()){
                mHandler.sendEmptyMessageDelayed(1, INTERVAL_DEBUG);
            }
            else {

                mHandler.sendEmptyMessageDelayed(1,INTERVAL);
            }
        }

    }
    /**
     *  关闭提醒功能
     *
     */
    public void cancelReminder()
    {
        LogUtil.d(TAG, "cancelReminder!");
        if(mHandler != null){
            isLooped    =   false;
            mHandler.removeMessages(1);
        }


    }


    public boolean isLooped() { return  isLooped;}
}
