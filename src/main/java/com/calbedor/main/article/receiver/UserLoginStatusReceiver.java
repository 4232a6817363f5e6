/*
 * Clears the final-page lottery flag on every login-state broadcast, whether the user logged in or
 * out. On a broadcast that reports a login, it defers a check of the login state, requests the
 * small-video 1M permission list, and adds each returned user id and role to the shared
 * SmallVideo1MPermissionListCache singleton.
 */
package com.calbedor.main.article.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calbedor.main.article.bean.SmallVideo1MEntity;
import com.calbedor.main.article.bean.result.SmallVideo1MPermissioinResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.SmallVideo1MPermissionServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.List;

public class UserLoginStatusReceiver extends BroadcastReceiver {

    /**
     * The broadcast action this receiver reacts to; intents with any other action, or a null
     * intent, are ignored.
     */
    public static final String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";
    /**
     * Boolean extra that is true for a login. A missing extra reads as false, so it is treated
     * like a logout.
     */
    public static final String BUNDLE_LOGIN_STATE = "bundle_login_state";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_LOGIN_STATE_CHANGE.equals(intent.getAction())) {
            // 登录成功和登出的时候 重置抽奖标记
            SPUtil.setFinalPageLotteryFlag(0);
        }
        // Only a login broadcast goes on to fetch permissions; a logout only gets the flag reset
        // above.
        if (intent != null && ACTION_LOGIN_STATE_CHANGE.equals(intent.getAction()) &&
                intent.getBooleanExtra(BUNDLE_LOGIN_STATE, false)) {
            // A Handler built without a Looper uses the current thread's looper, so the fetch runs
            // after onReceive has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The login is checked again when the posted task runs, so nothing is fetched
                    // if the user is gone by then.
                    if (UserHelper.isLogin() && UserHelper.getUser() != null){
                        SmallVideo1MPermissionServant servant = new SmallVideo1MPermissionServant();
                        servant.load1MPermission();
                        servant.setNetResponseListener(new AbsBaseServant.NetResponseListener(){
                            @Override
                            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                                // A null payload ends the callback without touching the cache;
                                // failures are ignored in onFailed below.
                                if (data == null){
                                    return;
                                }
                                SmallVideo1MPermissioinResult result = (SmallVideo1MPermissioinResult) data;
                                cachePermissionList(result.permissionList);
                            }

                            @Override
                            public void onFailed(int majorKey, AHError error, Object tag) {}
                        });
                    }
                }
            });
        }
    }

    /**
     * A null or empty list leaves the cache as it is; otherwise each entry's userId and role are
     * added in list order.
     */
    private void cachePermissionList(List<SmallVideo1MEntity> permissionList){
        if (CollectionUtils.isEmpty(permissionList)){
            return;
        }

        for (int index = 0; index < permissionList.size(); index++){
            SmallVideo1MPermissionListCache.getInstance().
                    add1MPermission(permissionList.get(index).userId, permissionList.get(index).role);
        }
    }
}
