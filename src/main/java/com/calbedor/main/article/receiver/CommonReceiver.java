/*
 * Reacts to two broadcasts: the app start-up action and the login-state action. Any other action
 * is only logged. On start-up it queues one task on SerialTaskScheduler that moves in-progress
 * video publishes and then picture publishes into drafts. On login it fetches the info only for a
 * logged-in user flagged as a VUser, and only logs the reply. On logout it clears the stored VUser
 * data.
 */
package com.calbedor.main.article.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.platform.cpm.ContentPublishManager;
import com.calbedor.main.article.platform.cpm.SerialTaskScheduler;
import com.calbedor.main.article.platform.servant.FetchVUserInfoServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

public class CommonReceiver extends BroadcastReceiver {
    private static final String ACTION_START_UP = "com.calbedor.plugin.main.ACTION_APP_START_UP";
    private static final String ACTION_LOGIN = "com.miravex.autohome.ACTION_LOGIN_STATE";
    private static final String BUNDLE_LOGIN_STATE = "bundle_login_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast is logged, including ones that match neither action.
        LogUtil.v("CommonReceiver.." + intent.toString());
        // Calling equals on the constant means a broadcast with a null action is skipped instead
        // of throwing.
        if (ACTION_START_UP.equals(intent.getAction())) {
            //冷启动
            doStartUp();
        } else if (ACTION_LOGIN.equals(intent.getAction())) {
            //登录状态变化
            doLogin(intent);
        }

    }

    private void doStartUp() {
        // The archiving runs as a queued task rather than inside onReceive, and videos are moved
        // before pictures within that single task.
        SerialTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 归档草稿箱 视频
                ContentPublishManager.getInstance().dumpPublishingVideoToDraft();
                // 归档草稿箱 图片
                ContentPublishManager.getInstance().dumpPublishingPictureToDraft();
            }
        });
    }

    private void doLogin(Intent intent) {
        // A missing extra defaults to false, so an intent without the flag is handled as a logout
        // and clears the VUser data.
        boolean isLogin = intent.getBooleanExtra(BUNDLE_LOGIN_STATE,false);
        if (isLogin){
            User user = UserHelper.getUser();
            // The null check guards against a login broadcast arriving before a user object is
            // available.
            if (user!= null && user.getVUser()){
                FetchVUserInfoServant servant = new FetchVUserInfoServant();
                servant.getVUser(new ResponseListener<VUserInfoEntity>() {
                    @Override
                    public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom eDataFrom, Object o) {
                        // The fetched entity is only logged; nothing is stored here.
                        LogUtil.d("CommonReceiver","FetchVUserInfo,EDataFrom:" + eDataFrom.name() +",username:" + vUserInfoEntity.getUserName() + ",userid:" + vUserInfoEntity.getUserId()+ ",userpic:" + vUserInfoEntity.getUserPic() );
                    }
                });
            }
        }else {
            //退出登录需要将vuser 信息清理
            FetchVUserInfoServant.clearVUserData();
        }
    }
}
