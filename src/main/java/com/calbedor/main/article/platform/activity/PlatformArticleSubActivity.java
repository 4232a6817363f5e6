/*
 * Shows one of two platform screens, either a label's article list or a user info page, chosen by
 * the integer pageTo extra. invoke starts the label list directly. Deep-link URIs are converted by
 * handleSchemeJump into the same extras on the activity's own Intent, and that must happen before
 * onCreate reads them. onCreate then sets up the top bar and puts the chosen fragment into
 * fragment_content, with arguments copied from the Intent. A missing or unknown pageTo leaves the
 * container empty.
 */
package com.calbedor.main.article.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.fragment.OwnerPlatformUserInfoFragment;
import com.calbedor.main.article.platform.fragment.PlatformLabelListFragment;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

public class PlatformArticleSubActivity extends BaseFragmentActivity {

    private final static String TAG = "PlatformArticleSubActivity";
    public final static int ARG_PAGETO_PLATFORM_LABEL_LIST = 1;
    public final static int ARG_PAGETO_PLATFORM_USER_INFO = 2;
    /**
     * Intent extra key: 1 selects the label list, 2 the user info page; onCreate uses -1 when it
     * is absent.
     */
    public final static String ARG_PAGETO = "pageTo";

    /**
     * Matched either as the URI host or as part of the path under host "article".
     */
    public final static String KEY_HOST_PLATFORM_USERINFO = "platformuserinfo";
    /**
     * These keys name both the Intent extras and the fragment arguments copied from them.
     */
    public final static String ARG_OUTER_USERID = "ARG_OUTER_USERID";
    public final static String ARG_OUTER_TYPE_ID = "ARG_OUTER_TYPE_ID";

    private ArticleNavigationBar mTopbarLayout;
    private View tipline;

    private int pageTo;

    public final static String PLATFORM_ARTICLE_LABEL_ID = "PLATFORM_ARTICLE_LABEL_ID";
    public final static String PLATFORM_ARTICLE_LABEL_TITLE = "PLATFORM_ARTICLE_LABEL_TITLE";

    /**
     * The label id becomes a fragment argument and the name becomes the top bar title.
     */
    public static void invoke(Context context, int LabelId, String LabelName) {
        Intent intent = new Intent(context, PlatformArticleSubActivity.class);
        intent.putExtra(PLATFORM_ARTICLE_LABEL_ID, LabelId);
        intent.putExtra(PLATFORM_ARTICLE_LABEL_TITLE, LabelName);
        intent.putExtra(ARG_PAGETO, ARG_PAGETO_PLATFORM_LABEL_LIST);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.article_chat_history_activity);

        // Deep-link extras must be written before pageTo and the other extras are read below.
        if (null != getIntent()) {
            if (null != getIntent().getData()) {
                handleSchemeJump();
            }
        }

        mTopbarLayout = (ArticleNavigationBar) findViewById(R.id.common_topbar_layout);
        mTopbarLayout.init(1);
        mTopbarLayout.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformArticleSubActivity.this.finish();
            }
        });
        tipline = findViewById(R.id.tip_line);

        final Intent intent = getIntent();
        // -1 when absent, which falls to the default case and adds no fragment.
        pageTo = intent.getIntExtra(ARG_PAGETO, -1);

        switch (pageTo) {
            case ARG_PAGETO_PLATFORM_USER_INFO:
                //此处去掉标题栏
                BaseFragment ownerUserInfoFragment = new OwnerPlatformUserInfoFragment();
                // The user info page shows no title bar, so the top bar and tip line are hidden.
                mTopbarLayout.setVisibility(View.GONE);
                tipline.setVisibility(View.GONE);
                Bundle ownerUserinfoBundle = new Bundle();
                // A missing user id or type reaches the fragment as 0.
                ownerUserinfoBundle.putInt(ARG_OUTER_USERID, intent.getIntExtra(ARG_OUTER_USERID, 0));
                ownerUserinfoBundle.putInt(ARG_OUTER_TYPE_ID, intent.getIntExtra(ARG_OUTER_TYPE_ID, 0));
                ownerUserInfoFragment.setArguments(ownerUserinfoBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, ownerUserInfoFragment).commit();
                break;
            case ARG_PAGETO_PLATFORM_LABEL_LIST:
                // A missing label id reaches the fragment as 0; a missing title passes null to the
                // top bar.
                mTopbarLayout.setTitleText(intent.getStringExtra(PLATFORM_ARTICLE_LABEL_TITLE));
                BaseFragment LabelListFragment = new PlatformLabelListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt(PlatformArticleSubActivity.PLATFORM_ARTICLE_LABEL_ID, intent.getIntExtra(PlatformArticleSubActivity.PLATFORM_ARTICLE_LABEL_ID, 0));
                LabelListFragment.setArguments(bundle1);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, LabelListFragment).commit();
                break;
            default:
                break;
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    private void handleSchemeJump() {
        final Intent intent = getIntent();
        Uri uri = intent.getData();
        LogUtil.d(TAG,"PlatformArticleSubActivity--scheme: " + uri);
        if (null != uri && uri.getHost() != null) {
            // For example, host platformuserinfo, or host article with a path containing
            // platformuserinfo.
            if (uri.getHost().equals(KEY_HOST_PLATFORM_USERINFO)
                    || (uri.getHost().equals("article") && uri.getPath().contains(KEY_HOST_PLATFORM_USERINFO))) {
                String userId = uri.getQueryParameter("userid");
                String userType = uri.getQueryParameter("userinfotype");
                try {
                    // A non-numeric userid throws before ARG_PAGETO is written, so the catch below
                    // leaves pageTo unset and the page stays empty.
                    if (!TextUtils.isEmpty(userId))
                        intent.putExtra(ARG_OUTER_USERID, Integer.valueOf(userId));
                    if (!TextUtils.isEmpty(userType))
                        intent.putExtra(ARG_OUTER_TYPE_ID, Integer.valueOf(userType));
                    intent.putExtra(ARG_PAGETO, ARG_PAGETO_PLATFORM_USER_INFO);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (uri.getHost().equals("platformlabel")) {
                // 标签列表：SchemaInvokeUtil.invokePlatFormLabelList 的 labelid、labelname
                try {
                    // A missing or non-numeric labelid makes Integer.valueOf throw, so neither the
                    // title nor ARG_PAGETO is written and the page stays empty.
                    intent.putExtra(PLATFORM_ARTICLE_LABEL_ID, Integer.valueOf(uri.getQueryParameter("labelid")));
                    intent.putExtra(PLATFORM_ARTICLE_LABEL_TITLE, uri.getQueryParameter("labelname"));
                    intent.putExtra(ARG_PAGETO, ARG_PAGETO_PLATFORM_LABEL_LIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showSnackBar() {
        // Shows the network-error text anchored to the top bar, using the application context and
        // a duration argument of 2000.
        AHCustomSnackbar.createTextTip(ArticleApplication.getContext(),
                getResources().getString(R.string.network_error_info), mTopbarLayout,
                2000);
    }
}
