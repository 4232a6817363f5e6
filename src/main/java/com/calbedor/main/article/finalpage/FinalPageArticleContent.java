/*
 * Builds the related-content list as vertical rows, one per non-null news entity, with a thin
 * divider after each. Each row shows a thumbnail sized to a third of the screen, a title, an
 * optional time, and a comment, play or media-name line chosen by media type. A click first opens
 * the page that matches the entity and then sends a click statistic. updateList appends to the
 * existing children and never clears them, so calling it twice shows the rows twice. use4x3 is
 * read while rows are built and entryType when an article is clicked, so set them before those
 * steps.
 */
package com.calbedor.main.article.finalpage;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.ThirdPartyEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.List;

/**
 * 相关xinwen，相关tuwen
 */
public class FinalPageArticleContent extends LinearLayout {

    private static final String TAG = FinalPageArticleContent.class.getSimpleName();

    /**
     * Passed as the entry type when an article row opens the article page.
     */
    private String entryType;
    /**
     * Chooses the 4:3 thumbnail URL and a 0.75 height ratio; otherwise the plain URL and a 16:9
     * ratio (0.5625) are used.
     */
    private boolean use4x3;

    public FinalPageArticleContent(Context context) {
        super(context);
    }

    public FinalPageArticleContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinalPageArticleContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setUse4x3(boolean use4x3) {
        this.use4x3 = use4x3;
    }

    public void updateList(List<BaseNewsEntity> newsList, final boolean isArticlePage) {

        // newsList must not be null. Null entries are skipped, but index keeps the list position,
        // so the reported click positions show gaps where entries were skipped.
        for (int i = 0; i < newsList.size(); i++) {

            final int index = i;
            final BaseNewsEntity entity = newsList.get(index);
            if (entity == null)
                continue;

            //相关推荐条目
            RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.related_recommend_article_item, null);
            FrameLayout vThumbContainer = (FrameLayout) view.findViewById(R.id.thumb_container);
            if (vThumbContainer != null) {
                Context context = PluginContext.getInstance().getContext();
                // The width is a third of the screen width after 36dp are taken off. On a 1080px
                // screen at density 3 this gives (1080 - 108) / 3 = 324, so the height is 243 for
                // 4:3 and 182 for 16:9.
                int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 36)) / 3;
                int height = (use4x3 ? (int) (width * 0.75f) : (int) (width * 0.5625f));
                Log.d(TAG, "width:" + width + " height:" + height);
                ViewGroup.LayoutParams layoutParams = vThumbContainer.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                vThumbContainer.setLayoutParams(layoutParams);
            }


            final ImageView iv_shadow = (ImageView) view.findViewById(R.id.iv_shadow);
            final TextView playtime = (TextView) view.findViewById(R.id.play_time);
            // Hidden by default; only the video media types below show the shadow and the play
            // time.
            iv_shadow.setVisibility(View.GONE);
            playtime.setVisibility(View.GONE);

            TextView vTitle = (TextView) view.findViewById(R.id.title);
            TextView vComment = (TextView) view.findViewById(R.id.comment);
            TextView vTime = (TextView) view.findViewById(R.id.time);

            vTitle.setText(entity.title);

            final AHPictureView iv_thumb = (AHPictureView) view.findViewById(R.id.thumb);

            // The placeholder background is cleared only after a successful load; on failure the
            // placeholder stays.
            iv_thumb.setLoadCallback(new LoadCallback<ImageInfo,Animatable>() {
                @Override
                public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                    iv_thumb.setBackground(null);
                }
                @Override
                public void onFailure(Uri uri, View view, Throwable throwable) { }
            });


            // The placeholder is set and any old bitmap is cleared before the new URL is loaded.
            iv_thumb.setBackgroundResource(R.drawable.logo_default_small);
            iv_thumb.setImageBitmap(null);

            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            iv_thumb.setPictureUrl(use4x3 ? entity.imgurl4x3 : entity.imgurl, imageInfo);

            // The time is filled only on the article page; otherwise the layout's own text stays.
            if (isArticlePage) {
                vTime.setText(entity.time);
            }
            // Comment counts appear only when notallowcomment is 0 and replycount is present.
            if (entity.notallowcomment == 0 && entity.replycount != null) {// 是否允许评论
                vComment.setText(entity.replycount + "评论");
            }

            // For video types the same replycount is labelled as plays. This overwrites the
            // comment text and applies even when comments are not allowed.
            if (entity.mediatype == MediaType.VIDEO
                    || entity.mediatype == MediaType.UVIDEO
                    || entity.mediatype == MediaType.U_THIRD_VIDEO) {
                iv_shadow.setVisibility(View.VISIBLE);
                playtime.setVisibility(View.VISIBLE);
                if (entity.replycount != null) vComment.setText(entity.replycount + "播放");
                if (entity instanceof VideoEntity) {
                    playtime.setText(((VideoEntity) entity).playtime);
                } else if (entity instanceof UVideoEntity) {
                    playtime.setText(((UVideoEntity) entity).playtime);
                }
            }

            // Brand-show entries overwrite whatever count was written above with the media name,
            // because the last setText wins.
            if (entity.isFromBrandShow) {
                vComment.setText(entity.medianame);
            }

            view.setTag(entity);
            addView(view);

            // A divider follows every row, including the last one.
            addDivideLine();

            performArticleClick(view, entity, isArticlePage, index);

        }
    }

    /***
     * @Title: addDivideLine
     * @Description: 添加分割线
     * @return: void
     */
    private void addDivideLine() {
        View view = new View(getContext());
        // A 0.8dp line with 13dp margins on both sides, spanning the full width.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getContext(), 0.8f));
        layoutParams.setMargins(ScreenUtils.dpToPxInt(getContext(), 13), 0, ScreenUtils.dpToPxInt(getContext(), 13), 0);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.c_b7));
        addView(view);
    }

    /**
     * Positions are reported 1-based. The article page sends the number itself, and other pages
     * send it as a string together with the media type.
     */
    private void performArticleClick(RelativeLayout view, final BaseNewsEntity entity, final boolean isArticlePage, final int index) {
        if (entity != null) {

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs before the statistic is sent.
                    performEntityInvoke(entity);
                    if (isArticlePage) {
                        PVArticlePageUtils.pvRelatedArticlePageClick((entity).pvid, index + 1, String.valueOf(entity.id));
                    } else {
                        PVArticlePageUtils.pvTheThirdRelatedClick((entity).pvid, String.valueOf(index + 1), String.valueOf(entity.id),
                                String.valueOf(entity.mediatype));
                    }
                }
            });

        }

    }

    /***
     * @Title: performEntityInvoke
     * @Description: 文章跳转
     * @param: @param entity
     * @return: void
     */
    private void performEntityInvoke(BaseNewsEntity entity) {
        if (entity != null) {
            // A brand-show entry with a scheme takes priority over its media type. The other
            // branches cast by mediatype, so an ARTICLE entity must be an ArticleEntity, a TUWEN
            // one a TuWenEntity, and so on. Unknown types do nothing.
            if (entity.isFromBrandShow && !TextUtils.isEmpty(entity.scheme)) { // 如果是品牌的展示
                SchemaUtil.handleSchemaInvoke(getContext(), entity.scheme);
            } else if (entity.mediatype == MediaType.ARTICLE) {
                ActivityUtils.startArticlePageActivity(getContext(), (ArticleEntity) entity, "10", entryType);
            } else if (entity.mediatype == MediaType.TUWEN) {
                ActivityUtils.startPictureActivity(getContext(), (TuWenEntity) entity, entity.pvid);
            } else if (entity.mediatype == MediaType.THIRDPARTY) {
                ActivityUtils.startThirdPartyPageActivity(getContext(), (ThirdPartyEntity) entity, "10");
            } else if (entity.mediatype == MediaType.VIDEO) {
                ActivityUtils.startVideoPageActivity(getContext(), (VideoEntity) entity, 2, false);
            } else if (entity.mediatype == MediaType.ULONG
                    || entity.mediatype == MediaType.USHORT
                    || entity.mediatype == MediaType.UAUDIO) {
                ActivityUtils.startUchuangPageActivity(getContext(), entity, "2", false,0);
            } else if (entity.mediatype == MediaType.UVIDEO
                    || entity.mediatype == MediaType.U_THIRD_VIDEO) {
                ActivityUtils.startUchuangPageActivity(getContext(), entity, "20016", false);
            }
        }
    }


}
