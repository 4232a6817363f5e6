/*
 * Hosts one of two video fragments in a single activity, picked by the integer extra TRANSIT_TO:
 * 1281 shows the chooser and 1282 shows the publisher. A deep-link URI with host "publishvideo"
 * and a non-empty cid query parameter is first turned into these same extras, so deep links and
 * the static invoke helpers both go through the same switch in onCreate. If the hosted fragment
 * implements OnKeyListener, it gets key presses instead of the activity. An unknown transit value
 * or a rejected URI finishes the activity without showing a fragment.
 */
package com.calbedor.main.article.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.fragment.VideoChooseFragment;
import com.calbedor.main.article.platform.fragment.VideoPublishFragment;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;

public class PlatformStubActivity extends BaseCustomAnimFragmentActivity {

    public static final String  TRANSIT_TO          = "TRANSIT_TO";

    private FragmentManager     mFragmentManager;
    private Fragment            mFragment;

    /**
     * Stays -1 when the intent carries no TRANSIT_TO, which leads to the default branch and
     * finish().
     */
    private int                 mTransitValue       = -1;

    //================================================================================
    // Listener
    //================================================================================
    private OnKeyListener       mKeyListener;

    //================================================================================
    // Life Circle ...
    //================================================================================
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before the extras are read below, since it may add cid and TRANSIT_TO to the
        // intent.
        if (!dumpSchemaToIntent()) {
            //未从 schema 获取到内容
            finish();
            return;
        }

        setContentView(R.layout.transit);

        Intent fmIntent = getIntent();
        mTransitValue = fmIntent.getIntExtra(TRANSIT_TO, -1);
        mFragmentManager = getSupportFragmentManager();
        switch (mTransitValue) {
            case 1281:
                // 1794 is used when the caller gave no next_to; the fragment-based
                // invokeChooseVideo always passes 1795.
                int nextTo = fmIntent.getIntExtra("next_to", 1794);
                mFragment = VideoChooseFragment.newInstance(nextTo);
                break;

            case 1282:
                String videoPath = fmIntent.getStringExtra("video_path");
                // On the deep-link path only cid is set, so videoPath is null and videoDuration
                // falls back to 0.
                int videoDuration = fmIntent.getIntExtra("video_duration", 0);
                String cid = fmIntent.getStringExtra("cid");
                mFragment = VideoPublishFragment.newInstance(videoPath, videoDuration, cid);
                break;

            default:
                break;
        }

        // Reached for any TRANSIT_TO other than 1281 or 1282, including the -1 default.
        if (mFragment == null) {
            finish();
        }
        //Key listener.
        else {
            if (mFragment instanceof OnKeyListener) {
                // Set before the commit so key events go to the fragment once it is shown.
                setKeyListener((OnKeyListener) mFragment);
            }
            mFragmentManager.beginTransaction().replace(R.id.transit_stub, mFragment).commit();
        }
    }

    /**
     * 从scheme读取内容
     * 
     * @return false scheme 无效
     */
    private boolean dumpSchemaToIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        LogUtil.d("PlatformStubActivity recv scheme: " + uri);

        // A null URI or host skips the checks and returns true, so launches from the invoke
        // helpers, which set no data, pass unchanged.
        if (uri != null && uri.getHost() != null) {
            // The host must equal "publishvideo" exactly; any other host, or a missing scheme,
            // rejects the launch.
            if (uri.getScheme() != null && uri.getHost() != null && uri.getHost().equals("publishvideo")) {
                String cid = uri.getQueryParameter("cid");
                if (!TextUtils.isEmpty(cid)) {
                    intent.putExtra("cid", cid);
                    intent.putExtra(TRANSIT_TO, 1282);

                    // Stores the changed intent so the getIntent() call in onCreate sees the added
                    // extras.
                    setIntent(intent);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public void onSkinChangedFragmentActivity() {

    }

    public static void invokeChooseVideo(Activity activity, int whatDoYouWantNext) {
        Intent intent = new Intent();
        intent.putExtra(PlatformStubActivity.TRANSIT_TO, 1281);
        intent.putExtra("next_to", whatDoYouWantNext);
        intent.setClass(activity, PlatformStubActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Started for a result, so the chooser's result goes back to this fragment under requestCode.
     */
    public static void invokeChooseVideo(VideoPublishFragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(PlatformStubActivity.TRANSIT_TO, 1281);
        intent.putExtra("next_to", 1795);
        intent.setClass(fragment.getContext(), PlatformStubActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void invokePublishVideo(VideoChooseFragment fragment, String videoPath, int videoDuration) {
        Intent intent = new Intent();
        intent.putExtra(PlatformStubActivity.TRANSIT_TO, 1282);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("video_duration", videoDuration);
        intent.setClass(fragment.getContext(), PlatformStubActivity.class);
        // No cid extra is set here, so the publish fragment receives a null cid on this path.
        fragment.startActivity(intent);
    }

    //================================================================================
    // Case Listen For Event ...
    //================================================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mKeyListener != null) {
            // When a listener is set, its return value is used and super is skipped for every key,
            // so default key handling happens only if the listener provides it.
            return mKeyListener.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //================================================================================
    // the interfaces tool ...
    //================================================================================
    public interface OnKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * Replaces any earlier listener; passing null restores the activity's default key handling.
     */
    public void setKeyListener(OnKeyListener keyListener) {
        mKeyListener = keyListener;
    }
}
