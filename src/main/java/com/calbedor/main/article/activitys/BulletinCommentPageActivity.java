/*
 * Hosts a bulletin comment fragment in a full-screen container and supplies a static launcher that
 * packs the bulletin's details into the intent. The activity reports creation and resume to
 * VisitPathTracer, forwards resume and pause to the full-screen video utility, and lets the
 * fragment handle back presses before finishing. Activity results go to ThirdController.
 */
package com.calbedor.main.article.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bulletin.BulletinCommentPageFragment;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BulletinCommentPageActivity extends BaseFinalFragmentActivity {

    // 页面访问路径追踪使用的AspectJ连接点
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;

    private RelativeLayout mLayout;

    private BulletinCommentPageFragment mBulletinCommentPageFragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BulletinCommentPageActivity.java", BulletinCommentPageActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.calbedor.main.article.activitys.BulletinCommentPageActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 41);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.calbedor.main.article.activitys.BulletinCommentPageActivity", "", "", "", "void"), 65);
    }

    /**
     * Builds an explicit intent from any Context; if context is not an Activity, startActivity may
     * require the new-task flag from the caller.
     */
    public static void invokeForBulletinCommentPage(
                        Context context,
                        String bulletinId,
                        String messageId,
                        int bulletinTypeId,
                        String bulletinTitle,
                        String shareDesc,
                        String bulletinShareImage,
                        String bulletinImage,
                        String lastId, int position) {
        Intent intent = new Intent();
        // messageId must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException and nothing is launched.
        intent.putExtra("messageId", Integer.valueOf(messageId));
        intent.putExtra("bulletinTypeId", bulletinTypeId);
        intent.putExtra("bulletinTitle", bulletinTitle);
        intent.putExtra("bulletin_share_desc", shareDesc);
        intent.putExtra("bulletin_share_img", bulletinShareImage);
        intent.putExtra("bulletinId", bulletinId);
        intent.putExtra("bulletin_image_url", bulletinImage);
        intent.putExtra("bulletin_position", position);
        intent.putExtra("lastId", lastId);
        intent.setClass(context, BulletinCommentPageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        // Assigned before super.onCreate, so the value is already set while the base class runs
        // its creation steps.
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulletin_comment_page_main);
        mLayout = (RelativeLayout) this.findViewById(R.id.bulletin_comment_page_main);
        mBulletinCommentPageFragment = new BulletinCommentPageFragment();
        // The state-loss variant does not throw after the state has been saved, though the
        // replacement can then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bulletin_comment_page_main, mBulletinCommentPageFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);
        super.onResume();
        // Keeps the shared full-screen video helper in step with this activity's resume and pause.
        AHDirectVideoFullScreenUtils.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AHDirectVideoFullScreenUtils.getInstance().onPause();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it has consumed the press; only otherwise does the
        // activity close.
        if (!mBulletinCommentPageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to ThirdController so its pending login or share flows can
        // finish.
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
