/*
 * Base class that prepares a VideoBizCardView_V2 for one ArticleCardEntity, applying player
 * settings in a fixed order and leaving the choices to subclasses. processCardView sets touch
 * interception and blocks focus for the card's children. It then lets the subclass check the
 * player's layout and installs a 234G alert callback that defers to onIntercept234GAlert. It also
 * turns focus gain off and quiet mode on together whenever isMuteMode is true, and binds data last
 * so binding sees a configured player.
 */
package com.calbedor.main.article.play;

import android.view.ViewGroup;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;

/**
 * 描述: 视频Card展示处理器
 *
 */
public abstract class NewVideoCardPresenter {

    /**
     * 对选中的VideoCardView进行初始化操作
     *
     * @param cardView
     * @param cardData
     */
    public void processCardView(VideoBizCardView_V2 cardView, ArticleCardEntity cardData, int pos) {
        // Both the view and the data are needed; with either one null, nothing is configured.
        if (cardView == null || cardData == null) {
            return;
        }
        cardView.getVideoView().setInterceptTouchEvent(isInterceptToucheEventInVideoLayout());
        cardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This runs before the callback and mode settings, so those settings reach whatever
        // cardView.getVideoView() returns after the subclass has checked or changed the layout.
        inspectPlayStateLayout(cardView);
        // 为播放器设置234回调
        set234GAlertCallback(cardView);
        // 是否自动获取焦点
        cardView.getVideoView().setAutoGainFocusEnabled(!isMuteMode());
        // 静音模式
        cardView.getVideoView().setQuietPlayMode(isMuteMode());
        // 绑定数据
        bindData(cardView, cardData, pos);
    }

    /**
     * 为播放器设置234回调
     *
     * @param cardView
     */
    private void set234GAlertCallback(VideoBizCardView_V2 cardView) {
        // A callback already on the player is kept. Only a player without one gets this wrapper,
        // which asks onIntercept234GAlert each time the alert would show.
        if (cardView != null && cardView.getVideoView().getShowVideo234GAlertCallback() == null) {
            cardView.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                @Override
                public boolean onInterceptAlert() {
                    return onIntercept234GAlert();
                }
            });
        }
    }

    /**
     * 是否处理静音模式
     *
     * @return
     */
    protected abstract boolean isMuteMode();

    /**
     * 绑定数据到Card视图上面
     *
     * @param cardView 需要绑定的VideoBizCardView_V2组件
     * @param cardData 需要绑定显示的数据
     * @param position
     */
    protected abstract void bindData(VideoBizCardView_V2 cardView, ArticleCardEntity cardData, int position);

    /**
     * 是否禁止处理视频内区域的触摸反馈
     *
     * @return boolean
     */
    protected abstract boolean isInterceptToucheEventInVideoLayout();

    /**
     * 234触发拦截处理
     *
     * @return boolean 返回 true：表示进行拦截触发234弹窗，反之同理。
     */
    protected abstract boolean onIntercept234GAlert();

    /**
     * 对播放器的位置进行检查并进行更新
     *
     * @param dstView 需要更新的目标位置控件
     */
    protected abstract void inspectPlayStateLayout(VideoBizCardView_V2 dstView);
}
