/*
 * Keeps local favorites in step with the user's login state and serves favorites sync and
 * load-more requests sent by broadcast. A login-state broadcast either starts a first-page sync of
 * news and video favorites, or calls FavoritesDb.deleteBySync. Any other broadcast is treated as a
 * request and answered through sendBroadCast with an ok or fail status under
 * ACTION_COMMON_LOAD_DATA_FOR_COLLECT. Network calls go through FavoritiesServantManager with a
 * page size of 50. After a sync, the database update runs on the ArticleAsyncTask executor before
 * the reply is sent.
 */
package com.calbedor.main.article.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;
import com.calbedor.main.article.storage.util.ArticleAsyncTask;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class ArticleBroadReceiver extends BroadcastReceiver{
    private static final String TAG = "ArticleBroadReceiver";
    /**同步数据**/
    private static final int SYNC_DATA = 1006;
    /**加载更多**/
    private static final int LOAD_MORE_DATA = 1007;
    
    /**需要收藏的页面发送的广播——》收藏列表页**/
    public static final String ACTION_COMMON_LOAD_DATA_FOR_COLLECT = "com.miravex.autohome.ACTION_COMMON_SYNC_LOAD_DATA";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        
        if("com.miravex.autohome.ACTION_LOGIN_STATE".equals(action)){
            // A missing extra counts as logged out, so it also leads to deleteBySync.
            boolean state = intent.getBooleanExtra("bundle_login_state", false);
            LogUtil.d(TAG, "onReceive:state:"+state);
            if(state){
                initSyncFavorites(DBTypeEnum.News.value());
                initSyncFavorites(DBTypeEnum.Video.value());
            }else{
                FavoritesDb.getInstance().deleteBySync();
            }
        }else{
            // Any action other than the login-state one is handled as a sync or load-more request.
            syncFavorites(context, intent);
        }
        
        
    }
    
    /**
     * 同步收藏列表
     * @param context
     * @param intent
     */
    private void syncFavorites(final Context context, final Intent intent){
        //判断是否登录，断网；
        final boolean isLogin = UserHelper.isLogin();
        // Login and network state are read once, when the broadcast arrives, and decide every
        // branch below. If either fails, a fail reply is sent at once with no network call.
        final boolean isNetAvailable = NetUtils.isAvailable();
        
        String from = intent.getStringExtra("from");
        // typeId and pagenum default to -1 when absent. typeId is echoed back unchanged in every
        // reply.
        final int typeId = intent.getIntExtra("typeId", -1);
        final int pagenum = intent.getIntExtra("pagenum", -1);
        
        // Only requests whose from equals owner, ignoring case, are handled; other from values and
        // other type values get no reply. The replies below carry from article, so they are
        // ignored if they reach this receiver again.
        if(!TextUtils.isEmpty(from) && from.equalsIgnoreCase("owner")){
            int type = intent.getIntExtra("type", -1);
            //类型：SYNC_DATA 同步数据；LOAD_MORE_DATA 加载更多
            if(type == SYNC_DATA){
                if(isLogin && isNetAvailable){
                    // Sync asks for page pagenum with 50 items. The reply waits until
                    // updateSyncedListData has finished on the background executor, so the
                    // requester reloads from a database that already holds the synced list.
                    FavoritiesServantManager.getInstance().syncFavorites(typeId, pagenum, 50, true, new ResponseListener<Object>() {

                        @Override
                        public void onReceiveData(Object t, EDataFrom fromCache, Object tag) {
                            //此线程用来更新数据库
                            ArticleAsyncTask.executeOnExecutor(new Runnable() {
                                
                                @Override
                                public void run() {
                                    FavoritesDb.getInstance().updateSyncedListData(typeId);
                                }
                            }, new ArticleAsyncTask.OnCompleteListener() {
                                
                                @Override
                                public void onComplete() {
                                    sendBroadCast(context, SYNC_DATA, typeId, true);
                                }
                            });
                            
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            sendBroadCast(context, SYNC_DATA, typeId, false);
                        }

                    });
                }else{
                    sendBroadCast(context, SYNC_DATA, typeId, false);
                }
            }else if(type == LOAD_MORE_DATA){
                if(isLogin && isNetAvailable){
                    // Load-more needs a page number of at least 1. With 0 or the -1 default, no
                    // request is made and no reply is sent.
                    if(pagenum > 0){
                    FavoritiesServantManager.getInstance().getNewsFavoritesList(typeId, pagenum, 50, false, new ResponseListener<Object>() {
                        
                        @Override
                        public void onReceiveData(Object responseData, EDataFrom fromCache, Object tag) {

                            // Unlike sync, load-more success is reported straight away, with no
                            // database step.
                            sendBroadCast(context, LOAD_MORE_DATA, typeId, true);
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            
                            sendBroadCast(context, LOAD_MORE_DATA, typeId, false);
                        }
                    });
                    }
                }else{
                    sendBroadCast(context, LOAD_MORE_DATA, typeId, false);
                }
            }
        }
    }
    
    /**
     * 同步用户收藏信息，不需要考虑是来自于哪个展示系列，只需要知道同步是成功还是失败即可
     * 即使失败（可能因为无网)也不需要处理
     * 行车的ti=5和福利的ti=12还没有被同步下来
     * @param typeid
     */
    private void initSyncFavorites(int typeid) {
        // Always syncs page 1 with 50 items. Only success is handled, and only by logging.
        FavoritiesServantManager.getInstance().syncFavorites(typeid, 1, 50, true, new ResponseListener<Object>() {

            @Override
            public void onReceiveData(Object t, EDataFrom fromCache, Object tag) {
               LogUtil.d(TAG, "onReceiveData:登陆成功同步收藏");
            }
        });
    }
    
    /**
     * 
     * 描述：发送广播
     *
     * @param context
     * @param type 类型：SYNC_DATA 同步数据；LOAD_MORE_DATA 加载更多
     * @param state true 为 ok，false 为 fail
     */
    private void sendBroadCast(Context context, int type, int typeId, boolean state){
        Intent intentCollect = new Intent();
        intentCollect.setAction(ACTION_COMMON_LOAD_DATA_FOR_COLLECT);
        // Limiting the intent to this app's package keeps the reply from reaching other apps.
        intentCollect.setPackage(context.getPackageName());
        intentCollect.addCategory(Intent.CATEGORY_DEFAULT);
        intentCollect.putExtra("from", "article");//声明是从哪里来的
        intentCollect.putExtra("type", type);//类型：SYNC_DATA 同步数据；LOAD_MORE_DATA 加载更多
        intentCollect.putExtra("typeId", typeId);
        // status is the string ok or fail rather than a boolean. type tells the listener which
        // kind of request is being answered.
        intentCollect.putExtra("status", state ? "ok" : "fail");
        IntentHelper.sendBroadcast(context, intentCollect);
    }
 }
