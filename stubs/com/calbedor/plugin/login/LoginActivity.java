// Stand-in for the host's login/register plugin page (the links autohome://login, autohome://login/ and
// autohome://login/login?...): no account is created and no password is checked. It offers the account the
// setting "article.login.user" names (an account id, default 7001, an author the content server holds);
// 登录 looks the account up on the content server (user/GetUserInfo.ashx, the look-up the app's
// UserInfoServant makes) and signs it in with the server's name and V-user standing (isnewspfvuser)
// through UserHelper.login (which sends the login-state broadcast as the host's page does; the token
// "token<id>" carries the id, as the content server reads it), then returns RESULT_OK; a failed look-up
// signs no one in and says 登录失败. Back leaves it with RESULT_CANCELED.
package com.calbedor.plugin.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.comment.UserInfoServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class LoginActivity extends Activity {

    public static final String ACCOUNT_SETTING = "article.login.user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int account = Integer.parseInt(System.getProperty(ACCOUNT_SETTING, "7001").trim());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("账号 " + account);
        root.addView(title);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> new UserInfoServant().getUserInfo(account, 0, "token" + account, 1, 4,
                new ResponseListener<UserInfo>() {
                    @Override
                    public void onReceiveData(UserInfo info, EDataFrom from, Object tag) {
                        User user = new User(account, "token" + account, info.name);
                        user.setVUser(info.isnewspfvuser);
                        UserHelper.login(user);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        title.setText("账号 " + account + " 登录失败");
                    }
                }));
        root.addView(login);
        setContentView(root);
    }
}
