/*
 * Renders one comment as a shareable card, with the author's avatar and name, the title, the reply
 * text, a like count, a badge and a QR code drawn over a downloaded background. A caller binds
 * data with bindData, supplies the QR code URL through loadQrCode, and checks isValid before using
 * obtainShareView as the picture source. Image downloads run asynchronously through
 * AHPictureHelper, and integer status fields track each one. A background result is applied only
 * if the view still points at that image URL.
 */
package com.calbedor.main.article.activitys.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.graphics.AHBitmapDrawable;
import com.calbedor.emoj.utils.EmojStringUtil;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.share.SharePictureGenerator;

public class CommentWeChatShareView extends FrameLayout implements SharePictureGenerator.ShareView {
    /**
     * Badge image that is fetched only when the bound comment is flagged as a god reply.
     */
    private static final String GOD_REPLY_ICON_URL = "https://images.example/zrjcpk10/news_share_comment_godreply_icon@3x.png";

    /**
     * Container that receives the downloaded background drawable.
     */
    private View vRoot;
    private AHPictureView vHeader;
    private AHPictureView vGodReply;
    private TextView vEditName;
    private TextView vPraiseCount;
    private TextView vTitle;
    private TextView vContent;
    private AHPictureView vQrCode;

    /**
     * URL of the background currently bound; background callbacks compare against it to drop
     * results for an image that has since been replaced.
     */
    private String backgroundimage;

    /**
     * Load states shared by the background and QR code trackers: idle, in flight, loaded, failed.
     */
    private final int STATUS_LOAD_IDLE = 0;
    private final int STATUS_LOAD_LOADING = 1;
    private final int STATUS_LOAD_SUCCESS = 2;
    private final int STATUS_LOAD_FAILURE = 3;

    private int backgroundLoadStatus = STATUS_LOAD_IDLE;

    private int defaultQrCodeLoadStatus = STATUS_LOAD_IDLE;

    private int qrCodeLoadStatus = STATUS_LOAD_IDLE;
    private CommentEntity entity;

    public CommentWeChatShareView(@NonNull Context context) {
        this(context, null);
    }

    public CommentWeChatShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentWeChatShareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_we_chat_small_app_comment, this);
        initView();
    }

    private void initView() {
        vRoot = findViewById(R.id.rl_container);

        vHeader = (AHPictureView) findViewById(R.id.aiv_author_header);
        // The avatar is displayed as a circle.
        vHeader.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));

        vEditName = (TextView) findViewById(R.id.tv_author);
        vPraiseCount = (TextView) findViewById(R.id.tv_praise_count);

        vTitle = (TextView) findViewById(R.id.tv_title);
        vContent = (TextView) findViewById(R.id.tv_content);

        vGodReply = (AHPictureView) findViewById(R.id.aiv_god_reply);
        vQrCode = (AHPictureView) findViewById(R.id.aiv_qr_code);
    }

    @Override
    public View obtainShareView() {
        return this;
    }

    @Override
    public void loadQrCode(String qrCodeUrl) {
        // An empty URL is ignored entirely, so the background is not retried either.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            this.loadQRCode(qrCodeUrl);
            // Gives a background that failed or was never started another chance once a QR code is
            // on its way; this is a no-op while the background is loading or already loaded.
            this.tryLoadBackgroundIfNeed();
        }
    }

    @Override
    public boolean isValid() {
        // The card is ready only when the background has loaded and at least one QR code tracker
        // reports success; for example, a loaded background with a failed QR code gives false.
        return backgroundLoadStatus == STATUS_LOAD_SUCCESS && (defaultQrCodeLoadStatus == STATUS_LOAD_SUCCESS || qrCodeLoadStatus == STATUS_LOAD_SUCCESS);
    }

    public void bindData(CommentEntity entity, String title, String backgroundimage) {
        // A null entity leaves the view and all load states untouched.
        if (entity != null) {
            resetView();

            this.entity = entity;
            // The background status returns to idle only when the URL changes, so rebinding the
            // same image while it downloads leaves the in-flight guard in loadBackground active.
            if (!TextUtils.equals(this.backgroundimage, backgroundimage)) {
                backgroundLoadStatus = STATUS_LOAD_IDLE;
            }
            this.backgroundimage = backgroundimage;

            loadBackground(backgroundimage);

            // A failed avatar download leaves the header empty, since resetView cleared it above.
            AHPictureHelper.getInstance().loadBitmap(entity.getUserHead(), new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap loadedBitmap) {
                    if (vHeader != null) {
                        vHeader.setImageBitmap(loadedBitmap);
                    }
                }

                @Override
                public void onFailure(String url, Throwable e) {

                }
            });

            vEditName.setText(entity.getUsername());

            vTitle.setText(title);

            vContent.setText(EmojStringUtil.transhlate(getContext(), entity.getReplycontent(), vContent.getLineHeight()));

            int praiseCount = entity.getUpCount();
            String praiseCountStr = "";
            // With zero or negative likes the label is hidden but still takes up its layout space.
            if (praiseCount > 0) {
                vPraiseCount.setVisibility(VISIBLE);
                // Builds the label from the formatted count plus a fixed suffix.
                praiseCountStr = android.text.TextUtils.concat(StringUtil.formatToTenThousand(praiseCount), "人赞").toString();
                vPraiseCount.setText(praiseCountStr);
            } else {
                vPraiseCount.setVisibility(INVISIBLE);
            }

            if (entity.isGodreply()) {
                vGodReply.setVisibility(VISIBLE);
                AHPictureHelper.getInstance().loadBitmap(GOD_REPLY_ICON_URL, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (vGodReply != null) {
                            vGodReply.setImageBitmap(loadedBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable e) {

                    }
                });
            } else {
                vGodReply.setVisibility(INVISIBLE);
            }
        }
    }

    private void tryLoadBackgroundIfNeed() {
        // Only idle or failed backgrounds are requested again.
        if (backgroundLoadStatus != STATUS_LOAD_LOADING && backgroundLoadStatus != STATUS_LOAD_SUCCESS) {
            if (!TextUtils.isEmpty(backgroundimage)) {
                loadBackground(backgroundimage);
            }
        }
    }

    private void loadBackground(final String backgroundimage) {
        // The status is set to loading before the request, so repeat calls for the same image while
        // a load is in flight return here and do not start a second download.
        if (TextUtils.isEmpty(backgroundimage) || backgroundLoadStatus == STATUS_LOAD_LOADING) {
            return;
        }

        backgroundLoadStatus = STATUS_LOAD_LOADING;

        AHPictureHelper.getInstance().loadBitmap(backgroundimage, new BitmapLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap loadedBitmap) {
                // Drops a result for an outdated URL; for example, binding image A and then image
                // B before A arrives makes A's callback return here without painting or changing
                // the status.
                if (!TextUtils.equals(backgroundimage, CommentWeChatShareView.this.backgroundimage)) {
                    return;
                }
                Drawable d = new AHBitmapDrawable(getResources(), loadedBitmap);
                if (vRoot != null) {
                    vRoot.setBackground(d);
                }

                backgroundLoadStatus = STATUS_LOAD_SUCCESS;
            }

            @Override
            public void onFailure(String url, Throwable e) {
                if (!TextUtils.equals(backgroundimage, CommentWeChatShareView.this.backgroundimage)) {
                    return;
                }
                backgroundLoadStatus = STATUS_LOAD_FAILURE;
            }
        });
    }

    private void loadQRCode(String qrCodeUrl) {
        // A second request while one is in flight is ignored, even if it has a different URL.
        if (TextUtils.isEmpty(qrCodeUrl) || qrCodeLoadStatus == STATUS_LOAD_LOADING) {
            return;
        }

        qrCodeLoadStatus = STATUS_LOAD_LOADING;

        AHPictureHelper.getInstance().loadBitmap(qrCodeUrl, new BitmapLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap loadedBitmap) {
                if (vQrCode != null) {
                    vQrCode.setImageBitmap(loadedBitmap);
                }
                qrCodeLoadStatus = STATUS_LOAD_SUCCESS;
            }

            @Override
            public void onFailure(String url, Throwable e) {
                qrCodeLoadStatus = STATUS_LOAD_FAILURE;
            }
        });
    }

    /**
     * Clears the avatar and QR code images and sets both QR trackers back to idle; the background
     * and badge images are kept.
     */
    private void resetView() {
        if (vHeader != null) {
            vHeader.setImageDrawable(null);
        }

        if (vQrCode != null) {
            vQrCode.setImageDrawable(null);

            defaultQrCodeLoadStatus = STATUS_LOAD_IDLE;
            qrCodeLoadStatus = STATUS_LOAD_IDLE;
        }

    }


}
