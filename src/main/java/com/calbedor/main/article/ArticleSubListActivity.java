/*
 * Hosts one article list fragment full-screen, chosen from a TabEntity that arrives either as a
 * parcelable extra from invoke or is built from a deep-link URI. In onCreate, any URI is turned
 * into a TabEntity and written back into the launching intent under KEY_CHOOSE_ENTITY, so both
 * entry paths are then read the same way. ListFragmentManager turns that entity into the fragment,
 * which replaces the fragment_content container; with no entity or no fragment the activity
 * finishes. onResume asks the fragment to refresh, and both lifecycle methods first report to
 * VisitPathTracer.
 */
package com.calbedor.main.article;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.main.article.fragment.ArticleListFragment;
import com.calbedor.main.article.fragment.BaseListFragment;
import com.calbedor.main.article.fragment.ListFragmentManager;
import com.calbedor.main.article.navigation.NavigationTabDefaultFactory;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.platform.fragment.ArticlePlatformListFragment;
import com.calbedor.main.article.pvpoint.PVArticleSubListUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArticleSubListActivity extends BaseFragmentActivity implements View.OnClickListener{
    public static final String TAG = "ArticleSubListActivity";
    /**
     * Extra key for the TabEntity: invoke writes it, handleSchemeJump overwrites it, and onCreate
     * reads it back.
     */
    public static final String KEY_CHOOSE_ENTITY = "KEY_CHOOSE_ENTITY";
    /**
     * Argument key under which the title is handed to the fragment when the navigation bar is
     * hidden for the platform value.
     */
    public static final String KEY_CHOOSE_NAME = "KEY_CHOOSE_NAME";
    /**
     * Query parameter names read from the deep-link URI.
     */
    private final String mNameParam = "name";
    private final String mValueParam = "value";
    BaseFragment mFragment = null;
    private ArticleNavigationBar vNavBar;

    /**
     * Does nothing when context is null. A null chooseEntity is still sent, and onCreate then
     * finishes without showing anything.
     */
    public static void invoke(Context context, TabEntity chooseEntity){
        if (context == null) return;
        Intent intent = new Intent(context, ArticleSubListActivity.class);
        intent.putExtra(KEY_CHOOSE_ENTITY, chooseEntity);
        context.startActivity(intent);
    }

    /**
     * A deep link is handled only when its host equals KEY_ARTICLE_LIST_HOST, and its path then
     * selects one of the three list kinds below.
     */
    private static final String KEY_ARTICLE_LIST_HOST="article";
    private static final String KEY_ARTICLE_LIST_PATH="articlelist";
    private static final String KEY_ARTICLE_LOBBY_LIST_PATH="lobbyistlist";
    private static final String KEY_ARTICLE_PLATFORM_LIST_PATH="articleplatform";

    /**
     * Builds a TabEntity from the intent's URI and stores it in the extras, replacing any entity
     * already there. The path tests use contains and run in order, so the first matching segment
     * wins. For example, host article with path /articlelist and query name=N&value=V gives name
     * N, value V, type 1. The lobbyist and platform branches take only the name and use fixed
     * factory values. If the host matches but no path does, an entity with no fields set is still
     * stored.
     */
    private void handleSchemeJump(){
        Intent intent = getIntent();
        Uri scheme = intent.getData();
        LogUtil.d(TAG,"ArticleSubListActivity--scheme: " + scheme);
        if (scheme != null && scheme.getHost()!=null && scheme.getHost().equals(KEY_ARTICLE_LIST_HOST)) {
            TabEntity chooseEntity =new TabEntity();
            String name;
            if (scheme.getPath().contains(KEY_ARTICLE_LIST_PATH)) {/*文章标签类型列表*/
                name = scheme.getQueryParameter(mNameParam);
                String value = scheme.getQueryParameter(mValueParam);
                chooseEntity.setName(name);
                chooseEntity.setValue(value);
                chooseEntity.setType(1);
            } else if (scheme.getPath().contains(KEY_ARTICLE_LOBBY_LIST_PATH)) {/*资讯说客*/
                name = scheme.getQueryParameter(mNameParam);
                chooseEntity.setName(name);
                chooseEntity.setValue(NavigationTabDefaultFactory.VALUE.LOBBYISTS);
                chooseEntity.setType(4);
            } else if (scheme.getPath().contains(KEY_ARTICLE_PLATFORM_LIST_PATH)) {/*资讯平台*/
                name = scheme.getQueryParameter(mNameParam);
                chooseEntity.setName(name);
                chooseEntity.setValue(NavigationTabDefaultFactory.VALUE.U);
                chooseEntity.setType(1);
            }
            intent.putExtra(KEY_CHOOSE_ENTITY,chooseEntity);
        }
    }
    /**
     * Static descriptors of onCreate and onResume, filled once when the class loads and passed
     * with each call to VisitPathTracer.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onResumeStaticPart;
    static {
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The tracer is notified before super.onCreate runs, with this activity as both this and
        // target and the bundle as the argument.
        VisitPathTracer.aspectOf().onActivityCreateBefore(Factory.makeJP(onCreateStaticPart, this, this, bundle));
        super.onCreate(bundle);
        setContentView(R.layout.activity_article_sub_list);
        // Must run before the extra is read below, because a deep-link entity only becomes visible
        // through getParcelableExtra after handleSchemeJump stores it.
        if(getIntent()!=null&&getIntent().getData()!=null){
            handleSchemeJump();
        }
        vNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavBar.init(3);
        vNavBar.setLeftOnClickListener(this);
        vNavBar.setRightOnClickListener1(this);
        vNavBar.setBackgroundColor(getResources().getColor(R.color.color09));
        vNavBar.setTitleTextColor(getResources().getColor(R.color.color02));
        TabEntity chooseEntity = getIntent().getParcelableExtra(KEY_CHOOSE_ENTITY);
        if(chooseEntity!=null){
            // The factory picks the fragment type from the entity; a null result leads to finish
            // below.
            mFragment = ListFragmentManager.getInstance().generateFragment(chooseEntity);
            vNavBar.setTitleText(chooseEntity.getName());
            // The value is parsed as an integer once trimmed; a missing or non-numeric value is not
            // 118. 118 is the same value the tab bar adapter names ARTICLE_PLATFORM_VALUE. For it the
            // navigation bar is hidden, and the title reaches the fragment only through KEY_CHOOSE_NAME.
            if(isPlatformValue(chooseEntity.getValue())){
                vNavBar.setVisibility(View.GONE);
                Bundle data = new Bundle();
                data.putString(KEY_CHOOSE_NAME,chooseEntity.getName());
                mFragment.setArguments(data);
            }
        }
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that the transaction may be lost on restore.
        if(mFragment==null){
            finish();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,mFragment).commitAllowingStateLoss();
        }
    }

    /**
     * For example " 118 " gives true, while null, "abc" or "118.0" give false.
     */
    private static boolean isPlatformValue(String value) {
        if (value == null) return false;
        try {
            return Integer.parseInt(value.trim()) == 118;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ArticleSubListActivity.java", ArticleSubListActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.ArticleSubListActivity", "android.os.Bundle", "bundle", "", "void"), 84);
        onResumeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.ArticleSubListActivity", "", "", "", "void"), 124);
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onResume() {
        VisitPathTracer.aspectOf().onActivityResumeBefore(Factory.makeJP(onResumeStaticPart, this, this));
        super.onResume();
        // Only the first matching type in this order is refreshed; a fragment of none of these
        // types is left as is.
        if (mFragment instanceof BaseListFragment) {
            ((BaseListFragment) mFragment).reFreshTheLatestData();
        } else if (mFragment instanceof ArticleListFragment) {
            ((ArticleListFragment) mFragment).reFreshTheLatestData();
        } else if (mFragment instanceof ArticlePlatformListFragment) {
            ((ArticlePlatformListFragment) mFragment).reFreshTheLatestData();
        }
    }

    public void showSnackBar() {
        // Shows the network error text for 2000 ms, anchored to the navigation bar.
        AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), vNavBar, 2000);
    }


    @Override
    public void onClick(View v) {
        // The left button closes the screen; right button 1 opens search with type "0" and empty
        // remaining arguments, then records a page-view click.
        switch (v.getId()) {
            case R.id.article_nav_left:
                finish();
                break;
            case R.id.article_nav_right1:
                SchemaInvokeUtil.invokeSearch(this,"0","","","","");
                PVArticleSubListUtil.articleSearchPVClick();
                break;
            default:
                break;
        }
    }
}
