/*
 * Hosts a footprint fragment below a navigation bar. It passes the launch source from the intent
 * on to the fragment, and forwards new intents and activity results to it as well. The same source
 * value selects the title colour.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.footstep.GameFootstepFragment;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GameHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GameFootstepFragment mFragment;

    /**
     * Launch source read from key_source, defaulting to 0 when absent; a value of 1 picks the
     * alternate title colour.
     */
    private int source = 0;

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds a join point for this call and reports it to the visit path tracer before the
        // base class runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_footstep);

        source = getIntent().getIntExtra("key_source", 0);

        initView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Skipped when the fragment has not been created yet.
        if (mFragment != null) {
            mFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first, and it is then handed to the fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        ArticleNavigationBar articleNavigationBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        articleNavigationBar.init(1);
        articleNavigationBar.setBackgroundResource(R.color.transparent);
        articleNavigationBar.setTitleText("足迹");
        articleNavigationBar.setLeftOnClickListener(this);
        articleNavigationBar.setRightOnClickListener1(this);

        int title_color = source == 1 ? R.color.c_b4 : R.color.c_b2;
        articleNavigationBar.setTitleTextColor(getResources().getColor(title_color));

        mFragment = new GameFootstepFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_source", source);
        mFragment.setArguments(bundle);
        // replace removes any fragment already in fl_main. commitAllowingStateLoss lets the commit
        // go through even after state has been saved, at the risk of the change being lost on
        // restore.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_main, mFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Static descriptor for onCreate that is passed to the visit path tracer; the static block
     * below builds it.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    /** Aspect Oriented Programming */
    static {
        Factory factory = new Factory("GameHistoryActivity.java", GameHistoryActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.activitys.GameHistoryActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 31);
    }
}
