/*
 * Shows a hot-chat card with a 16:9 cover under a translucent overlay, a title, and a small area
 * that cycles chat lines (avatar plus text) by scrolling them upward. setChatContent resets that
 * area; with two or more entries it keeps two item views, index 0 shown at translation 0 and index
 * 1 parked below at ANIMATION_BOTTOM. A Handler posts runnable every LOOP_TIME ms. Each run slides
 * item 0 up and out while item 1 slides in, and when the animation ends it rotates the item,
 * avatar, text and entity lists, fills the new bottom item and posts again. useIndex is a
 * generation counter that stops callbacks left over from older data, and attach and detach pause
 * and resume the loop.
 */
package com.calbedor.main.article.view.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.view.ManualLayoutFrameLayout;
import com.calbedor.main.article.view.ManualLayoutLinearLayout;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.LinkedList;
import java.util.List;

/**
 * des:热聊卡片
 */
public class HotChatCardView extends BaseCardView implements ICardViewHolder_V2<HotChatCardView.HotChatViewHolder> {
    public HotChatCardView(Context context) {
        super(context);
    }

    public HotChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotChatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No header layout is inflated, so the card starts directly with the body.
     */
    public void initHeaderView(ViewGroup v) {

    }

    public void initBodyView(ViewGroup v) {
        inflate(getContext(), R.layout.hot_chat_card_view, v);
    }

    public void initFooterView(ViewGroup v) {
        inflate(getContext(), R.layout.article_card_common_footer, v);
    }

    @Override
    public void setStyle(int style) {
        super.setStyle(style);
        HotChatViewHolder holder = getViewHolder();
        switch (style) {
            case 1:
                // Only style 1 replaces the footer text colors, using a color resource; every
                // other style keeps what the base class set.
                int color = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
                holder.category_.setTextColor(color);
                holder.commentCount_.setTextColor(color);
                holder.source_.setTextColor(color);
                holder.more.setTextColor(color);
                break;
            default:
                break;
        }
    }


    @Override
    public HotChatViewHolder getViewHolder() {
        // Cached as a tag, so the constructor, including its first screen sizing through
        // adapterScreen(true), runs only once per card view.
        HotChatViewHolder holder = (HotChatViewHolder) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new HotChatViewHolder(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    /**
     * AnimatorSet.pause() and resume() exist only from API 19 (KITKAT), so on older devices the
     * current scroll step keeps running while detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending scroll post so the loop stops for an off-screen card; runnable also
        // does nothing while getWindowToken is null.
        getViewHolder().pauseAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts the loop that pauseAnimation removed, but only when the holder still has a
        // multi-item rotation set up.
        getViewHolder().resumeAnimation();
    }

    /**
     * des:聊天内容实体
     */
    public static class ChatEntity {
        public String iconImg; // 用户头像
        public String content; // 聊天内容

        public ChatEntity(String iconImg, String content) {
            this.iconImg = iconImg;
            this.content = content;
        }
    }

    /**
     * An inner, non-static class, because it reads the card's mContext and HotChatCardView.this
     * for its context and window token.
     */
    public class HotChatViewHolder extends ArticleBaseCardViewHolder {
        private View hotChatCover;
        public TextView hotChatTitle;
        public TextView hotChatMoreTip;
        public AHPictureView hotChatImg;
        private LinearLayout hotChatMoreLayout;
        private ManualLayoutFrameLayout hotChatContentLayout;
        private ManualLayoutLinearLayout hotChatContentItem;
        private AHPictureView hotChatUserImg;
        private TextView hotChatUserContent;
        private boolean isLastLandscape;
        private ArticleCardEntity data;

        private int itemHeight = ScreenUtils.dpToPxInt(mContext, 20); // 聊天内容的高度
        private int itemInterval = ScreenUtils.dpToPxInt(mContext, 10); // 聊天内容的item的垂直间隔
        private AnimatorSet animatorSet; // 动画集
        private Handler handler = new Handler(); // 延迟发送
        private final int LOOP_TIME = 1500; // 两次滚动之间的间隔
        /**
         * Field initializers run in textual order, so itemHeight and itemInterval are already set
         * here. At density 2 they are 40 and 20 px, giving ANIMATION_TOP = -60 and
         * ANIMATION_BOTTOM = 60, one full item step.
         */
        private final int ANIMATION_TOP = -itemHeight - itemInterval; // 向上动画距离
        private final int ANIMATION_MIDDLE = 0; // 停留的位置
        private final int ANIMATION_BOTTOM = itemHeight + itemInterval; // 向下动画距离
        private List<ChatEntity> chatEntities; // 保存所有热聊的内容
        private List<ManualLayoutLinearLayout> chatItems; // 聊天内容的条目
        private List<AHPictureView> hotChatUserImgs; // 聊天内容的条目的用户Imag
        private List<TextView> hotChatUserContents; // 聊天内容的条目的用户文字
        /**
         * Incremented by every setChatContent; runnable and its end listener compare a captured
         * copy against it and stop once a newer data set has arrived.
         */
        private int useIndex = 0; // 为异步加载做状态比较，
        private AHDisplayOptions displayImageOptions;

        public HotChatViewHolder(View root) {
            super(root);
            hotChatImg = (AHPictureView) root.findViewById(R.id.hot_chat_image);
            // 16:9 aspect ratio.
            hotChatImg.setAspectRatio(1.7777778f);
            hotChatTitle = (TextView) root.findViewById(R.id.hot_chat_title);
            hotChatMoreLayout = (LinearLayout) root.findViewById(R.id.hot_chat_more_layout);
            hotChatMoreTip = (TextView) root.findViewById(R.id.hot_chat_more_tip);
            hotChatContentLayout = (ManualLayoutFrameLayout) root.findViewById(R.id.hot_chat_content_layout);
            hotChatContentItem = (ManualLayoutLinearLayout) root.findViewById(R.id.hot_chat_content_item);
            hotChatUserImg = (AHPictureView) root.findViewById(R.id.hot_chat_user_icon);
            // Circular avatar with a 1dp blue border; the second item built in setChatContent gets
            // the same options.
            hotChatUserImg.setDisplayOptions(AHDisplayOptions.newInstance(HotChatCardView.this.getContext().getResources())
                    .setRoundingParams(
                            AHRoundingParams
                                    .asCircle()
                                    .setBorder(Color.parseColor("#0055FF"), ScreenUtils.dpToPx(HotChatCardView.this.getContext(), 1))));
            hotChatUserContent = (TextView) root.findViewById(R.id.hot_chat_user_content);
            hotChatCover = root.findViewById(R.id.hot_chat_cover);

            // The cover's background must be a shape drawable for this cast to succeed. Its fill
            // is set to black at alpha 0x66, roughly 40% opacity.
            GradientDrawable gradientDrawable = (GradientDrawable) hotChatCover.getBackground();
            gradientDrawable.setColor(Color.parseColor("#66000000"));

            adapterScreen(true);
        }

        public void setData(ArticleCardEntity data) {
            this.data = data;
        }

        public ArticleCardEntity getData() {
            return data;
        }

        /**
         * When isForce is false, nothing is recomputed unless the orientation differs from the one
         * recorded on the previous call.
         */
        public void adapterScreen(boolean isForce) {
            if (isForce) {
                // 初始化必须给值
                isLastLandscape = ScreenUtils.isLandscape(mContext);
            } else {
                boolean isNowLandscape = ScreenUtils.isLandscape(mContext);
                // 只有当前屏幕和除此而外不一样时才调整
                if (isLastLandscape == isNowLandscape) {
                    return;
                } else {
                    isLastLandscape = isNowLandscape;
                }
            }

            // 设置封面的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotChatCover.getLayoutParams();
            // Cover height is (screen width − 40dp) × 9/16. For example, 1080 px wide at density 3
            // gives (1080 − 120) × 9/16 = 540 px.
            layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 20 + 20)) * 9.0f / 16.0f);
            // 设置聊天内容的宽度
            hotChatMoreLayout.post(new Runnable() {
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotChatContentLayout.getLayoutParams();
                    if (layoutParams != null) {
                        // 计算文字的最大限制，用于省略号
                        int maxTextWidth = (int) Math.min(ScreenUtils.dpToPxInt(mContext, 150),
                                ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 9 + 36 + 6 + 10) - hotChatMoreLayout.getWidth());
                        // Clamped so that a "more" layout wider than the remaining space yields 0
                        // rather than a negative width.
                        layoutParams.width = Math.max(0, maxTextWidth);
                    }
                }
            });
        }

        public void adapterFooter(boolean isFullShow) {
            // Assumes the picture's parent is a RelativeLayout inside a LinearLayout; the 20dp
            // bottom margin is dropped when isFullShow is true.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) hotChatImg.getParent()).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = isFullShow ? 0 : ScreenUtils.dpToPxInt(mContext, 20);
            }
        }

        /**
         * 显示聊天的内容
         *
         * @param chatList
         */
        public void setChatContent(List<ChatEntity> chatList) {
            // Bumped before resetLayout, so the onAnimationEnd that cancel() delivers there
            // already sees a stale generation and does not rotate or repost.
            useIndex++; // 为异步加载做状态比较，
            // 删除所有内容，预留一个空的
            resetLayout();
            // 设置显示规则
            if (chatList.size() == 0) {
                hotChatContentLayout.setVisibility(GONE);
            } else {
                hotChatContentLayout.setVisibility(VISIBLE);
                // A single entry is written straight into the static item, and no loop starts
                // because resetLayout has already dropped the rotation lists.
                if (chatList.size() == 1) {
                    // 设置第一个值
                    hotChatUserImg.setPictureUrl(chatList.get(0).iconImg);
                    hotChatUserContent.setText(chatList.get(0).content);
                } else if (chatList.size() > 1) {
                    // 保存数据
                    chatEntities = chatList;
                    chatItems = new LinkedList<ManualLayoutLinearLayout>();
                    hotChatUserImgs = new LinkedList<AHPictureView>();
                    hotChatUserContents = new LinkedList<TextView>();

                    // 添加默认的第一个值
                    chatItems.add(hotChatContentItem);
                    hotChatUserImgs.add(hotChatUserImg);
                    hotChatUserContents.add(hotChatUserContent);

                    // 添加第二个值
                    ManualLayoutLinearLayout layout = (ManualLayoutLinearLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.hot_chat_content_item, hotChatContentLayout, false);
                    AHPictureView img = (AHPictureView) layout.findViewById(R.id.hot_chat_user_icon);
                    img.setDisplayOptions(AHDisplayOptions.newInstance(HotChatCardView.this.getContext().getResources())
                            .setRoundingParams(
                                    AHRoundingParams
                                            .asCircle()
                                            .setBorder(Color.parseColor("#0055FF"), ScreenUtils.dpToPx(HotChatCardView.this.getContext(), 1))));
                    TextView content = (TextView) layout.findViewById(R.id.hot_chat_user_content);
                    layout.setTranslationY(ANIMATION_BOTTOM);
                    hotChatContentLayout.addView(layout);

                    // 保存第二个值
                    chatItems.add(layout);
                    hotChatUserImgs.add(img);
                    hotChatUserContents.add(content);

                    // 填充用户头像和名字
                    for (int i = 0; i < 2; i++) {
                        setChatContentValue(true, i, chatEntities.get(i));
                    }
                    // 移动到队尾
                    chatEntities.add(chatEntities.remove(0));
                    chatEntities.add(chatEntities.remove(0));
                    // 安排任务
                    handler.postDelayed(runnable, LOOP_TIME);
                }
            }
        }

        /**
         * 恢复到初始状态
         */
        private void resetLayout() {
            removeAnimation();
            // A cancelled scroll can leave the static item faded or offset, so its alpha and
            // position are restored before reuse.
            hotChatContentItem.setAlpha(1.0f);
            hotChatContentItem.setTranslationY(0);
            // Drops the inflated second item and puts back only the static one.
            hotChatContentLayout.removeAllViews();
            hotChatContentLayout.addView(hotChatContentItem);
        }

        /**
         * 停止动画
         */
        private void pauseAnimation() {
            handler.removeCallbacks(runnable);
            if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animatorSet.pause();
            }
        }

        /**
         * 恢复动画
         */
        private void resumeAnimation() {
            if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animatorSet.resume();
            }
            // The loop is reposted only when no animation is running; otherwise the end listener
            // reposts it. removeCallbacks first keeps the loop from being posted twice.
            if (chatItems != null && (animatorSet == null || !animatorSet.isStarted())) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, LOOP_TIME);
            }
        }

        /**
         * 删除动画
         */
        private void removeAnimation() {
            handler.removeCallbacks(runnable);
            // Clears every post on this handler, not just runnable.
            handler.removeCallbacksAndMessages(null);
            if (animatorSet != null) {
                // cancel() delivers onAnimationEnd while chatItems is still set, so that listener
                // relies on the useIndex check to skip the rotation.
                animatorSet.cancel();
            }

            // 释放内存
            chatItems = null;
            hotChatUserImgs = null;
            hotChatUserContents = null;
        }

        private void setChatContentValue(boolean isImmediate, int index, ChatEntity entity) {
            // Ignores indexes beyond the current items. isImmediate goes to the container's
            // setNeedRequest, and only the deferred case calls manualLayout on the item after its
            // picture and text change.
            if (index < chatItems.size()) {
                hotChatContentLayout.setNeedRequest(isImmediate);
                hotChatUserImgs.get(index).setPictureUrl(entity.iconImg);
                hotChatUserContents.get(index).setText(entity.content);
                if (!isImmediate) {
                    chatItems.get(index).manualLayout();
                }
            }
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Captures the generation so this run and its end listener can tell whether
                // setChatContent has been called since.
                final int tempIndex = useIndex;
                // Skips the run when the lists were dropped or the card is not attached to a
                // window; the loop then waits for resumeAnimation to post it again.
                if (chatItems != null && HotChatCardView.this.getWindowToken() != null) {
                    PropertyValuesHolder scaleXValesHolder1 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                    PropertyValuesHolder scaleYValesHolder1 = PropertyValuesHolder.ofFloat("translationY", ANIMATION_MIDDLE, ANIMATION_TOP);
                    // Item 0 fades from 1 to 0 while moving from 0 up to ANIMATION_TOP.
                    ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(chatItems.get(0), scaleXValesHolder1, scaleYValesHolder1);
                    PropertyValuesHolder scaleYValesHolder2 = PropertyValuesHolder.ofFloat("translationY", ANIMATION_BOTTOM, ANIMATION_MIDDLE);
                    // Item 1 moves from ANIMATION_BOTTOM up to 0, both animations running together
                    // for 600 ms.
                    ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(chatItems.get(1), scaleYValesHolder2);
                    if (tempIndex == useIndex) {
                        animatorSet = new AnimatorSet();
                        animatorSet.play(animator1).with(animator2);
                        animatorSet.setDuration(600);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (chatItems != null && tempIndex == useIndex) {
                                    // With items [X,Y], X has just left the top, so it is moved
                                    // below, made opaque again and appended, giving [Y,X]; X then
                                    // receives the next entity.
                                    ManualLayoutLinearLayout item1 = chatItems.remove(0); // 将最头部的数据移动到尾部
                                    item1.setTranslationY(ANIMATION_BOTTOM); // 位置向下移动
                                    item1.setAlpha(1.0f); // 恢复透明
                                    chatItems.add(item1);

                                    // The avatar and text lists rotate the same way, keeping their
                                    // indexes aligned with chatItems.
                                    hotChatUserImgs.add(hotChatUserImgs.remove(0));
                                    hotChatUserContents.add(hotChatUserContents.remove(0));
                                    // 填充数据
                                    setChatContentValue(false, 1, chatEntities.get(0));
                                    // 移动到队尾
                                    chatEntities.add(chatEntities.remove(0));
                                    // Posts the next step only if no new data has arrived during
                                    // this callback.
                                    if (tempIndex == useIndex) {
                                        // 循环发送
                                        handler.postDelayed(runnable, LOOP_TIME);
                                    }
                                }
                            }
                        });
                        animatorSet.start();
                    }
                }
            }
        };
    }
}
