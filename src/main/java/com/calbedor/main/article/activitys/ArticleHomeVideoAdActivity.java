/*
 * Shows a home-channel video advert in a transparent activity with no transition animations,
 * holding a single fragment. invoke starts it in a new task with the dialog type and advert bean
 * as extras. onCreate reads the type; for the main-channel type, which is also the default when
 * the extra is missing, it adds ArticleHomeVideoAdFragment to fl_content. Back presses go to that
 * fragment instead of the default finish.
 */
package com.calbedor.main.article.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.R;
import com.calbedor.main.article.fragment.ArticleHomeVideoAdFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

public class ArticleHomeVideoAdActivity extends BaseFragmentActivity {

    public static final int DIALOG_TYPE_FOR_MAIN = 0;//频道页
    public static final String PARAM_DIALOG_TYPE = "dialogType";
    public static final String PARAM_VIDEO_AD_ENTITY = "videoAd";
    private ArticleHomeVideoAdFragment homeVideoAdFragment;

    /**
     * A null context does nothing; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity
     * start it.
     */
    public static void invoke(Context context, int dialogType, AdvertItemBean advertItemBean){
        if(context != null){
            Intent intent = new Intent(context, ArticleHomeVideoAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PARAM_DIALOG_TYPE, dialogType);
            intent.putExtra(PARAM_VIDEO_AD_ENTITY, advertItemBean);
            context.startActivity(intent);
        }
    }

    protected void onCreateAnim() {
        // Zero for both animation resources turns off the open transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void finishAnim() {
        overridePendingTransition(0, 0);
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes the activity only if the fragment does so; with no
        // fragment, back does nothing.
        if(homeVideoAdFragment != null){
            homeVideoAdFragment.onBackPressed(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_video_ad);
        //内容区背景透明
        getWindow().getDecorView().findViewById(android.R.id.content)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));

        //获取启动参数
        Intent intent = getIntent();
        if (intent != null) {
            // Any other type leaves the container empty and homeVideoAdFragment null.
            int dialogType = intent.getIntExtra(PARAM_DIALOG_TYPE, DIALOG_TYPE_FOR_MAIN);//0：频道页
            switch (dialogType) {
                case DIALOG_TYPE_FOR_MAIN:
                    homeVideoAdFragment = new ArticleHomeVideoAdFragment();
                    addFragment(homeVideoAdFragment);
                    break;

            }
        }
    }

    private void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Runs after setContentView, so fl_content already exists in the layout.
        ft.add(R.id.fl_content, fragment);
        ft.commit();
    }
}
