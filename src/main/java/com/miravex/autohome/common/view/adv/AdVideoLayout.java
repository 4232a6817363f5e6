/*
 * Hosts a small video player inside this frame and drives it through an AdSmallMediaController
 * that setData builds. Play, stop, size and observer calls do nothing until setData has run,
 * because each checks the controller for null first. The controller reports play-state events to
 * this layout, which passes them on to an optional outside observer. On start, it also registers
 * for UI-lifecycle and scroll events and sends a stop request to a radio content provider.
 * Lifecycle and scroll events then pause, resume or stop the controller, and an optional broadcast
 * receiver stops it on screen-off.
 */
package com.miravex.autohome.common.view.adv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.listener.ScrollStateObserable;
import com.calbedor.main.article.listener.ScrollStateObserver;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.play.AdSmallMediaController;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;

public class AdVideoLayout extends FrameLayout implements AdSmallMediaController.PlayStateObServe,UIStateObserver,ScrollStateObserver  {
    private Context context;
    private View mAdVideoView;
    private AdSmallMediaController mSmallMediaController;
    private static final String TAG = "AdVideoLayout";
    /**
     * Video id copied from the entity in setData and handed to the controller when the playable
     * address is requested.
     */
    private String Vid;


    /**
     * Holds true until setData copies the entity's flag, and travels with Vid in autoPlayVideo.
     */
    private boolean isAdVideo = true;
    /**
     * Passed to each controller only when it is created, so setFragment must be called before
     * setData to take effect.
     */
    private Fragment mFragment = null;
    /**
     * Outside observer for the play-state events this layout receives from its controller; while
     * it is null, those events are handled here only.
     */
    private AdSmallMediaController.PlayStateObServe mPlayStateObServe;
    private static final String ACTION_VIDEO_STOP = "com.cublic.autohome.action.video.stop";

    public AdVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflates into this layout itself, and the returned root is handed to every controller
        // built in setData.
        mAdVideoView = LayoutInflater.from(context).inflate(R.layout.ad_video_model,this);
    }

    public void setFragment(Fragment fragment){
        this.mFragment = fragment;
    }

    /**
     * 设置播放状态监听器
     * @param observe
     */
    public void setPlayStateObServe(AdSmallMediaController.PlayStateObServe observe){
        mPlayStateObServe = observe;
    }

    public AdVideoLayout(Context context) {
        this(context, null);
    }

    public AdVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each call builds a new controller for the entity and makes this layout its observer, so
     * start and end events pass through startPlayState and endPlayState here before they reach
     * mPlayStateObServe.
     */
    public void setData(VideoPlayerEntity convertTypeEntity){
        Vid = convertTypeEntity.VId;
        isAdVideo = convertTypeEntity.isAdVideo();
        mSmallMediaController = new AdSmallMediaController(getContext(),mAdVideoView,convertTypeEntity);
        mSmallMediaController.setFragment(mFragment);
        mSmallMediaController.setPlayStateObserve(this);
    }
    public void setVideoSzieType(int videoSzieType) {
        if (mSmallMediaController != null){
            mSmallMediaController.setmVideoSzieType(videoSzieType);
        }
    }

    /**
     * Gives the observer straight to the controller and bypasses this layout's forwarding; before
     * setData it does nothing.
     */
    public void setPlayStateObserve(AdSmallMediaController.PlayStateObServe playstateObserve) {
        if (mSmallMediaController != null){
            mSmallMediaController.setPlayStateObserve(playstateObserve);
        }
    }

    public void autoPlayVideo(){
        if(mSmallMediaController != null){
            mSmallMediaController.getVideoRealAddress(Vid,isAdVideo);
        }
    }

    public void stopPlayVideo(){
        if (mSmallMediaController != null){
            mSmallMediaController.stopPlayVideo();
        }
    }

    public void releasePlayVideo(){
        if (mSmallMediaController != null){
            mSmallMediaController.releasePlayVideo();
        }
    }

    @Override
    public void startPlayState() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.startPlayState();
        }
        registerObserver();
        stopRadio();
    }

    public void stopRadio(){
        String uriStopAuth = "content://com.calbedor.main.radio.data.messages/stopmessage";
        Uri uri = Uri.parse(uriStopAuth).buildUpon().build();
        // Only getType is called and its result is dropped; the call reaching the provider behind
        // this URI is the whole effect.
        getContext().getContentResolver().getType(uri);
    }

    @Override
    public void pauseState() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.pauseState();
        }
    }

    @Override
    public void endPlayState() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.endPlayState();
        }
        unregisterObserver();
    }

    @Override
    public void openLargeScreen() {
        if (mPlayStateObServe != null){
            mPlayStateObServe.openLargeScreen();
        }
    }

    @Override
    public void UIStateChanage(UIStateObserver.UIStateType stateType) {
        // ONRESUMR and ONPAUSE go straight to the controller, while ONDESTORY removes this layout
        // from both observables before stopping playback.
        switch (stateType) {
            case ONRESUMR:
                if (mSmallMediaController != null) {
                    mSmallMediaController.onResume();
                }
                break;
            case ONPAUSE:
                if (mSmallMediaController != null) {
                    mSmallMediaController.onPause();
                }
                break;
            case ONDESTORY:
                unregisterObserver();
                stopPlayVideo();
                break;
        }
    }

    public void registerObserver(){
        UIStateObserable.getInstance().registered(this);
        ScrollStateObserable.getInstance().registerObserve(this);
    }

    public void unregisterObserver(){
        UIStateObserable.getInstance().unregistered(this);
        ScrollStateObserable.getInstance().unRegisterObserve();
    }

    /**
     * Stops the controller for every broadcast it is registered for, which
     * registerBroadcastReceiver limits to screen-off and ACTION_VIDEO_STOP.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSmallMediaController != null) {
                mSmallMediaController.stopPlayVideo();
            }
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(ACTION_VIDEO_STOP);
        // Registers against the constructor's context, which is the same context
        // unregisterBroadcastReceiver removes it from.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            // Nulling the field turns a second unregister call into a no-op.
            broadcastReceiver = null;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int[] location = {0, 0};
        // Fills location with the view's window coordinates; only the vertical position in
        // location[1] is tested below.
        getLocationInWindow(location);
        // stop playback once the view has scrolled far enough out of its visible range
        if (com.calbedor.commonlib.tools.ScreenUtils.getScreenWidth(getContext()) < 1080){
            // Narrow screens stop when the top is at least 150 dp above the window top or more
            // than 600 dp below it; if 150 dp converts to 300 px, a y of -320 stops playback and
            // -280 does not.
            if((location[1] <= 0 && Math.abs(location[1]) >= com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),150))
                    ||(location[1] > com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),500)
                    && Math.abs(location[1]-com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),500)) > com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),100))){
                ScrollStateObserable.getInstance().unRegisterObserve();
                stopPlayVideo();
            }
        }else {
            // Wider screens stop at 100 dp above, beyond 570 dp below, at exactly 0, or anywhere
            // above 490 dp up to 520 dp.
            if((location[1] <= 0 && Math.abs(location[1]) >= com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),100))
                    ||(location[1] > com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),500)
                    && Math.abs(location[1]-com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),500)) > com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),70))
                    || location[1] == 0
                    || (location[1] > com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),490)
                    && Math.abs(location[1]-com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),500)) <= com.calbedor.commonlib.tools.ScreenUtils.dpToPxInt(getContext(),20))){
                // Scroll registration is dropped along with playback here and comes back when
                // startPlayState runs again.
                ScrollStateObserable.getInstance().unRegisterObserve();
                stopPlayVideo();
            }
        }
    }

    /**
     * Sets the list position and clears the controller's bitmap, and requests playback only when
     * autoPlay is true; before setData, nothing happens.
     */
    public void startVideo(boolean autoPlay,int pos){
        if (mSmallMediaController != null){
            mSmallMediaController.setPos(pos);
            mSmallMediaController.clearBitmap();
            if (autoPlay){
                autoPlayVideo();
            }
        }
    }
}
