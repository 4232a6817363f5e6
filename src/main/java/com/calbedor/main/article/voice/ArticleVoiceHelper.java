/*
 * Connects an article page's navigation-bar read icon to the shared VoicePlayViewHolder singleton,
 * which reads articles aloud. initVoice registers listeners on the singleton once. A tap then
 * checks the overlay permission, loads the article text once into voiceBean, and either pauses the
 * current article or hands the new one to the player. Player callbacks and checkStatus keep the
 * icon and floating title in step with what the singleton is playing compared with this page's
 * newsid. releaseRes detaches the listeners so a later initVoice registers them again.
 */
package com.calbedor.main.article.voice;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.page.FinalPageHelper;
import com.calbedor.main.article.bean.ArticleContent;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.servant.ArticleContentServant;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.business.voicesdk.VoiceResourceManager;
import com.calbedor.mainlib.business.voicesdk.base.AbsVoicePlayStateListener;
import com.calbedor.mainlib.common.permission.rationales.OverlayRationale;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯语音聚合类
 */
public class ArticleVoiceHelper {
    private ArticleContentServant mContentServant;
    private ArticleNavigationBar vNavigationBar;
    private FinalPageHelper.PageParams pageParams;
    private Handler mHandler;
    private Activity activity;
    private TextView vPageIndexView;
    private VoiceResourceManager.VoiceBean voiceBean;
    private VoiceResourceManager.VoiceBean playVoiceBean;//正在播放的VoiceBean
    /**
     * Guards against overlapping content requests; both response callbacks clear it.
     */
    private boolean isArticleContentLoading;
    /**
     * Starts true so the first initVoice registers listeners. releaseRes sets it again, which also
     * stops a pending delayed play from re-registering.
     */
    private boolean isRelease;

    public ArticleVoiceHelper(ArticleNavigationBar vNavigationBar, FinalPageHelper.PageParams pageParams, Handler mHandler, Activity activity, TextView vPageIndexView) {
        this.vNavigationBar = vNavigationBar;
        this.pageParams = pageParams;
        this.mHandler = mHandler;
        this.activity = activity;
        this.vPageIndexView = vPageIndexView;
        isRelease =true;
        LogUtil.d("article_opt_log","创建语音阅读--="+System.currentTimeMillis());
    }

    /**
     * Runs setup only while released, so repeated calls do not stack listeners.
     */
    public void initVoice() {
        if(isRelease) {
            isRelease=false;
            LogUtil.d("setVoicePlayIconStatus---initVoice--arctivityCode" + activity.hashCode());
            setVoicePlayListener();
            setVisibleVoicePlayIcon(true);
            setVoicePlayIconStatus(false);
            checkVoiceIconStatus();
        }
        LogUtil.d("article_opt_log","初始化完成语音阅读--="+System.currentTimeMillis());
    }


    /**
     * Marks that playback was started from this page's icon, letting the start and resume
     * callbacks show the playing icon without comparing article ids. Showing the playing icon
     * clears it.
     */
    private boolean isFromClick = false;

    /**
     * 语音阅读
     */
    private void setVoicePlayListener() {
        if (vNavigationBar != null && vNavigationBar.getRightIconView1() != null) {
            vNavigationBar.getRightIconView1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounced so a double tap cannot launch two permission flows.
                    if (!ClickUtil.isFastDoubleClick()) {
                        PVArticlePageUtils.pvArticleDetailMoreClick(pageParams.newsid, "8");
                        isFromClick = true;
                        checkVoicePermission();

                    }
                }
            });
        }

        // These callbacks are shared player events, so each one re-derives the icon state rather
        // than assuming this page's article is the one playing.
        VoicePlayViewHolder.getSingleton().setExDataListener(new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                if (isFromClick) {
                    setVoicePlayIconStatus(true);
                } else {
                    checkVoiceIconStatus();
                }
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

            }

            @Override
            public void onSpeakPaused() {
                setVoicePlayIconStatus(false);
            }

            @Override
            public void onSpeakResumed() {
                if (isFromClick) {
                    setVoicePlayIconStatus(true);
                } else {
                    checkVoiceIconStatus();
                }
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                setVoicePlayIconStatus(false);
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });

        VoicePlayViewHolder.getSingleton().setVoicePlayStateListener(new AbsVoicePlayStateListener() {
            @Override
            public void onClickPlay() {
                super.onClickPlay();
            }

            @Override
            public void onClickPause() {
                super.onClickPause();
            }

            @Override
            public void onClickStopHidden() {
                super.onClickStopHidden();
                //语音阅读   点击不播放后，icon要变色
                setVoicePlayIconStatus(false);
            }

            @Override
            public void onClickNarrow() {
                super.onClickNarrow();
            }
        });
    }


    private void checkVoicePermission() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Playback needs the overlay permission; only a grant continues to the content request,
        // and a denial does nothing.
        AHPermission.with(activity).overlay()
                .rationale(new OverlayRationale())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        ArticleVoiceHelper.this.requestVoicePlayContent();
                    }
                })
                .onDenied(
                        new Action<Void>() {
                            @Override
                            public void onAction(Void permissions) {

                            }
                        }
                )
                .start();
    }

    //设置可见
    public void setVisibleVoicePlayIcon(boolean isVisible) {
        // The icon can appear only for mediatype 1 pages whose middle navigation view is
        // vPageIndexView; in every other case it is hidden whatever isVisible says.
        if (vNavigationBar == null || vNavigationBar.getRightIconView1() == null || pageParams == null
                || !(pageParams.mediatype == 1 && vNavigationBar.getMiddleNavigationView() == vPageIndexView)) {
            if (vNavigationBar != null && vNavigationBar.getRightIconView1() != null) {
                vNavigationBar.getRightIconView1().setVisibility(View.GONE);
            }
            return;
        }
        if (vNavigationBar != null && vNavigationBar.getRightIconView1() != null) {
            vNavigationBar.getRightIconView1().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置语音阅读状态
     *
     * @param isRead
     */
    private void setVoicePlayIconStatus(boolean isRead) {
        LogUtil.d("setVoicePlayIconStatus+activityCode" + activity.hashCode());
        if (vNavigationBar == null || vNavigationBar.getRightIconView1() == null) {
            return;
        }
        // true shows the reading drawable and consumes isFromClick; false shows the idle drawable.
        if (isRead) {
            isFromClick = false;
            vNavigationBar.setRightIcon1(activity.getResources().getDrawable(R.drawable.nav_reading));
        } else {
            vNavigationBar.setRightIcon1(activity.getResources().getDrawable(R.drawable.nav_read));
        }
    }


    /**
     * Tapping while this article is speaking pauses and hides the float. Any other state,
     * including another article speaking, starts this article. Also refreshes playVoiceBean, which
     * requestVoicePlayContent checks.
     */
    private void checkVoicePlay(final VoiceResourceManager.VoiceBean requestBean) {
        boolean isSpeakVoice = VoicePlayViewHolder.getSingleton().isSpeaking();
        boolean isPlayNowBean = false;
        if (isSpeakVoice) {
            playVoiceBean = VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
            if (playVoiceBean != null && requestBean != null) {
                isPlayNowBean = playVoiceBean.id.equals(requestBean.id);
            }
            if (isSpeakVoice && isPlayNowBean) {//正在播放当前文章  暂停和播放
                VoicePlayViewHolder.getSingleton().hiddenFloatAndPause();
            } else if (isSpeakVoice && !isPlayNowBean) {//正在播放其他音频
                LogUtil.d("setVoicePlayIconStatus---hiddenFloatAndDestroy" + activity.hashCode());
                playVoiceContent(requestBean);
            } else if (!isSpeakVoice) {//播放当前文章
                playVoiceContent(requestBean);
            }
        } else {
            playVoiceContent(requestBean);
        }
    }

    private void playVoiceContent(VoiceResourceManager.VoiceBean bean) {
        if (bean != null) {
            // Fills blank fields so the player never receives empty values: a missing id becomes
            // the current time in milliseconds, and a missing schema is rebuilt from newsid when
            // available.
            if (TextUtils.isEmpty(bean.id)) {
                bean.id = "" + System.currentTimeMillis();
            }
            if (TextUtils.isEmpty(bean.content)) {
                bean.content = "";
            }
            if (TextUtils.isEmpty(bean.title)) {
                bean.title = "";
            }
            if (TextUtils.isEmpty(bean.schema)) {
                if (pageParams != null && !TextUtils.isEmpty(pageParams.newsid)) {
                    bean.schema = Uri.parse("autohome://article/articledetail").buildUpon()
                            .appendQueryParameter("newsid", pageParams.newsid)
                            .appendQueryParameter("newstype", "0")
                            .appendQueryParameter("articlefromtype", "0")
                            .build().toString();
                }
            }
            final List<VoiceResourceManager.VoiceBean> beanList = new ArrayList<>();
            beanList.add(bean);
            if (mHandler != null) {
                // Hands the bean to the player 50 ms later. It first re-registers this helper's
                // listeners unless released, so the singleton reports to this page when playback
                // starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRelease) {
                            setVoicePlayListener();
                        }
                        VoicePlayViewHolder.getSingleton().setData(beanList, 5, true);
                        VoicePlayViewHolder.getSingleton().setFloatTitleEnable(false);
                    }
                }, 50);
            }
        }
    }

    /**
     * 请求语音阅读内容
     */
    private void requestVoicePlayContent() {
        if (isArticleContentLoading) {
            return;
        }
        // playVoiceBean is filled only while the player is speaking, so until then each tap
        // fetches the content again; otherwise the cached voiceBean is reused.
        if (voiceBean == null || playVoiceBean == null) {//第一次点击播放语音阅读
            isArticleContentLoading = true;
            if (mContentServant == null) {
                mContentServant = new ArticleContentServant();
            }
            // Accesses pageParams.newsid directly, so pageParams must be set before a tap.
            mContentServant.getArticleContent(pageParams.newsid, new ResponseListener<Result<ArticleContent>>() {
                @Override
                public void onReceiveData(Result<ArticleContent> result, EDataFrom eDataFrom, Object tag) {
                    isArticleContentLoading = false;
                    if (result != null && result.getResult() != null) {
                        VoiceResourceManager.VoiceBean bean = new VoiceResourceManager.VoiceBean();
                        bean.id = String.valueOf(result.getResult().id);
                        bean.title = result.getResult().title;
                        // A result without an id or title is reported as a load failure and never
                        // reaches the player.
                        if (TextUtils.isEmpty(bean.id) || TextUtils.isEmpty(bean.title)) {
                            makeTextShow(0, "数据加载失败，请重试",0);
                            return;
                        }
                        bean.content = result.getResult().content;
                        if (pageParams != null && pageParams.newsid != null) {
                            bean.schema = Uri.parse("autohome://article/articledetail").buildUpon()
                                    .appendQueryParameter("newsid", pageParams.newsid)
                                    .appendQueryParameter("newstype", "0")
                                    .appendQueryParameter("articlefromtype", "0")
                                    .build().toString();
                        } else {
                            bean.schema = "";
                        }
                        voiceBean = bean;
                        checkVoicePlay(voiceBean);
                    } else {
                        makeTextShow(0, "数据加载失败，请重试",0);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    super.onFailure(ahError, tag);
                    isArticleContentLoading = false;
                    // For transport-level errors the message depends only on whether the network
                    // is reachable.
                    if (ahError.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
                            || ahError.errorType == EErrorType.NET_SERVER_ERROR
                            || ahError.errorType == EErrorType.NET_UNKNOWN_ERROR
                            || ahError.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                        String errorMsg = "数据加载失败，请重试";
                        if (NetUtils.isAvailable()) {
                            errorMsg = "数据加载失败，请重试";
                        } else {
                            errorMsg = "当前网络不可用,请检查网络设置";
                        }
                        makeTextShow(0, errorMsg,0);
                    } else {
                        // Other errors prefer the server's own message and fall back to the
                        // network-based one.
                        String errorMsg = "数据加载失败，请重试";
                        if (!TextUtils.isEmpty(ahError.errorMsg)) {
                            errorMsg = ahError.errorMsg;
                        } else {
                            if (NetUtils.isAvailable()) {
                                errorMsg = "数据加载失败，请重试";
                            } else {
                                errorMsg = "当前网络不可用,请检查网络设置";
                            }
                        }
                        makeTextShow(0, errorMsg,0);
                    }
                }
            });
        } else {
            //说明已经请求到数据
            checkVoicePlay(voiceBean);
        }
    }

    public void makeTextShow(int toast_type, String message, int time) {
        // Skips the toast when the activity is finishing, since the response may arrive after the
        // page is closing.
        if (!activity.isFinishing()) {
            AHCustomToast.makeTextShow(activity, toast_type, message, time);
        }
    }


    /**
     * Called by the page to resync. The icon is updated only when not stopped, while the float
     * title is updated in both cases.
     */
    public void checkStatus(FinalPageHelper.PageParams currentPageParams, boolean isStop) {
        if (!isStop) {
            //根据情况动态设置语音播放icon状态,如果正在播放其他文章,上面的icon不能置灰
            checkNeedShowVoiceIconPlaying(currentPageParams);
        }
        checkVoiceFloatTitleEnable(currentPageParams, isStop);
    }

    //根据情况动态设置语音播放icon状态
    private void checkVoiceIconStatus() {
        boolean isRead = VoicePlayViewHolder.getSingleton().isSpeaking();
        if (isRead) {
            playVoiceBean = VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
            // Re-reads pageParams from the activity intent, replacing the value passed to the
            // constructor.
            pageParams = FinalPageHelper.generateParams(activity.getIntent());
            if (pageParams == null || playVoiceBean == null || TextUtils.isEmpty(pageParams.newsid)) {
                setVoicePlayIconStatus(false);
            } else {
                setVoicePlayIconStatus(playVoiceBean.id.equals(pageParams.newsid));
            }
        } else {
            setVoicePlayIconStatus(false);
        }
    }

    //根据情况动态设置语音播放浮标状态
    private void checkVoiceFloatTitleEnable(FinalPageHelper.PageParams currentPageParams, boolean isStop) {
        boolean isRead = VoicePlayViewHolder.getSingleton().isSpeaking();
        if (isRead) {
            VoiceResourceManager.VoiceBean voiceBean = VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
            if (currentPageParams != null && voiceBean != null && !TextUtils.isEmpty(currentPageParams.newsid)) {
                // A stopped page always shows the float title. Otherwise it shows only when
                // another article plays, for example id "123" against page newsid "456" gives
                // true.
                if (isStop) {
                    VoicePlayViewHolder.getSingleton().setFloatTitleEnable(true);
                } else {
                    VoicePlayViewHolder.getSingleton().setFloatTitleEnable(!voiceBean.id.equals(currentPageParams.newsid));
                }
            }
        }
    }

    public void setVisiblieVoiceView(boolean visiblie) {
        VoicePlayViewHolder.getSingleton().setUiVisibility(visiblie);
    }

    private void checkNeedShowVoiceIconPlaying(FinalPageHelper.PageParams currentPageParams) {
        boolean isRead = VoicePlayViewHolder.getSingleton().isSpeaking();
        if (isRead) {
            playVoiceBean= VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
            // If params or the playing bean are missing, the icon is left as it was rather than
            // reset.
            if (currentPageParams != null && !TextUtils.isEmpty(currentPageParams.newsid) && playVoiceBean != null) {
                setVoicePlayIconStatus(playVoiceBean.id.equals(currentPageParams.newsid));
            }
        } else {
            setVoicePlayIconStatus(false);
        }
    }

    /**
     * Clears all three listeners on the singleton so it no longer calls back into this page.
     */
    public void releaseRes(){
        isRelease = true;
        LogUtil.d("setVoicePlayIconStatus---release--arctivityCode"+activity.hashCode());
        VoicePlayViewHolder.getSingleton().setExDataListener(null);
        VoicePlayViewHolder.getSingleton().setVoicePlayStateListener(null);
        VoicePlayViewHolder.getSingleton().setIdListener(null);
    }
}
