/*
 * Opens an author's page as a React Native screen and relays follow-state changes from it to the
 * rest of the app. Before the base activity starts, the author id, author user id and source type
 * are read from a deep-link URI or from intent extras. They are packed into an RN page address,
 * which is set as the intent's data. While alive, the activity listens for follow_state_changed
 * events and rebroadcasts them within the app's package on the main thread, and the listener is
 * removed in onDestroy.
 */
package com.calbedor.main.article.author;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNActivity;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;

import java.util.ArrayList;
import java.util.List;

public class AuthorDetailActivity extends AHCommRNActivity {

    /**
     * These key names serve both as intent extra keys and as deep-link query parameter names.
     */
    private static final String KEY_AUTHOR_EDIT_ID = "uid";
    private static final String KEY_AUTHOR_USER_ID = "authoruserid";
    private static final String KEY_FROM_TYPE = "fromtype";

    private int fromType;
    private String uid;
    private String authorUserId;
    private DispatcherBean dispatcherBean = new DispatcherBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the intent already carries the built address when the
        // base activity starts.
        generateRNUrl(savedInstanceState);
        super.onCreate(savedInstanceState);
        registerAttentionChangedMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same bean registered in onCreate, so no events reach this activity after
        // it is destroyed.
        AHRNEventManger.getInstance().unRegisterMessage("follow_state_changed", dispatcherBean);
    }

    /**
     * 首次创建时，把作者参数拼成RN页面地址写回intent
     */
    private void generateRNUrl(Bundle savedInstanceState) {
        // Only on first creation; a restored activity leaves the intent untouched.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.getData() != null) {
                parseUrlSchema();
            } else {
                uid = intent.getStringExtra(KEY_AUTHOR_EDIT_ID);
                authorUserId = intent.getStringExtra(KEY_AUTHOR_USER_ID);
                fromType = intent.getIntExtra(KEY_FROM_TYPE, 0);
            }

            String rnUrl = Uri.parse("rn://News_ArticleRN/AuthorPage").buildUpon()
                    .appendQueryParameter("uid", uid != null ? String.valueOf(uid) : "")
                    .appendQueryParameter("authorUserId", authorUserId != null ? String.valueOf(authorUserId) : "")
                    .appendQueryParameter("fromType", String.valueOf(fromType))
                    .build().toString();
            Uri data = Uri.parse("autohome://rninsidebrowser").buildUpon()
                    .appendQueryParameter("url", rnUrl)
                    .build();

            intent.setData(data);
        }
    }

    private void parseUrlSchema() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A URI without a host leaves all three fields unset, so fromType stays 0 and both ids
        // become empty parameters.
        if (data != null && data.getHost() != null) {
            uid = data.getQueryParameter(KEY_AUTHOR_EDIT_ID);
            authorUserId = data.getQueryParameter(KEY_AUTHOR_USER_ID);
            // getInt is given 0 as its default for the source type.
            fromType = StringUtil.getInt(data.getQueryParameter(KEY_FROM_TYPE), 0);
            // Intent extras fill in ids that the link did not carry.
            if (TextUtils.isEmpty(uid)) {
                uid = intent.getStringExtra(KEY_AUTHOR_EDIT_ID);
            }
            if (TextUtils.isEmpty(authorUserId)) {
                authorUserId = intent.getStringExtra(KEY_AUTHOR_USER_ID);
            }
        }
    }

    /**
     * 注册关注状态变更的消息
     */
    private void registerAttentionChangedMessage() {
        dispatcherBean.eventListener = new IRNEventListener() {

            @Override
            public void onReceiveEvent(final String event, final Bundle bundle) {
                // The callback moves to the main looper before touching the activity, and does
                // nothing once the activity is finishing.
                final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            notifyAttentionChanged(bundle);
                        }
                    }
                });
            }
        };
        List<String> moduleNameList = new ArrayList<String>();
        moduleNameList.add("News_ArticleRN");
        // Names News_ArticleRN as the module this registration is tied to.
        dispatcherBean.moduleNameList = moduleNameList;
        AHRNEventManger.getInstance().registerMessage("follow_state_changed", dispatcherBean);
    }

    private void notifyAttentionChanged(Bundle bundle) {
        // Events without a userId are dropped, and isFollow reads as false when it is absent.
        if (bundle != null && bundle.containsKey("userId")) {
            Intent intent = new Intent("article_authordetail_followstatus");
            intent.putExtra("userId", bundle.getString("userId"));
            intent.putExtra("isFollow", bundle.getBoolean("isFollow"));
            // Restricting the broadcast to this package keeps other apps from receiving it.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }
}
