// Stand-in for the host's login/register plugin page (the links autohome://login, autohome://login/ and
// autohome://login/login?...): no account is created and no password is checked. It offers the account the
// setting "article.login.user" names (an account id, default 7001, an author the content server holds);
// 登录 signs it in through UserHelper.login (which sends the login-state broadcast as the host's page
// does; the token "token<id>" carries the id, as the content server reads it; the name is the server's)
// and returns RESULT_OK.
// Back leaves it with RESULT_CANCELED.
package com.calbedor.plugin.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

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
        login.setOnClickListener(v -> {
            UserHelper.login(new User(account, "token" + account, null));
            setResult(RESULT_OK);
            finish();
        });
        root.addView(login);
        setContentView(root);
    }
}
