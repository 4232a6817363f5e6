/*
 * Builds a share card by inflating a fixed layout, filling its text views from a share-info bean
 * and loading the background, cover, avatar and QR code images asynchronously through the shared
 * picture helper. The background and QR code loads each record their progress in a status field
 * that their callbacks set to success or failure, and isValid reads those fields to report whether
 * the card is ready. bindData should run before loadQrCode, since the background retry there needs
 * the stored bean's URL.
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
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.WeChatShareInfo;
import com.calbedor.main.article.util.share.SharePictureGenerator;

/**
 * @description 拼图
 */
public class WeChatShareView extends FrameLayout implements SharePictureGenerator.ShareView {
    /**
     * Load states for the tracked images: a load moves from IDLE to LOADING when requested, then
     * to SUCCESS or FAILURE when its callback fires.
     */
    private final int STATUS_LOAD_IDLE = 0;
    private final int STATUS_LOAD_LOADING = 1;
    private final int STATUS_LOAD_SUCCESS = 2;
    private final int STATUS_LOAD_FAILURE = 3;
    private View vRoot;
    private AHPictureView vThumb;
    private AHPictureView vHeader;
    private TextView vEditName;
    private TextView vEditPosition;
    private TextView vViewCount;
    private TextView vTitle;
    private TextView vContent;
    private AHPictureView vQrCode;
    private WeChatShareInfo shareInfo;
    /**
     * Status fields are written from the loader callbacks and read by isValid and the load guards.
     */
    private int backgroundLoadStatus = STATUS_LOAD_IDLE;
    private int defaultQrCodeLoadStatus = STATUS_LOAD_IDLE;
    private int qrCodeLoadStatus = STATUS_LOAD_IDLE;

    public WeChatShareView(@NonNull Context context) {
        this(context, null);
    }

    public WeChatShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initView, because the findViewById lookups there only find views
     * that the inflated layout has attached to this frame.
     */
    public WeChatShareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_we_chat_small_app, this);
        initView();
    }

    private void initView() {
        vRoot = findViewById(R.id.rl_container);
        vThumb = (AHPictureView) findViewById(R.id.aiv_thumb);
        vHeader = (AHPictureView) findViewById(R.id.aiv_author_header);
        // Renders the author avatar as a circle.
        vHeader.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vEditName = (TextView) findViewById(R.id.tv_author);
        vEditPosition = (TextView) findViewById(R.id.tv_author_position);
        vViewCount = (TextView) findViewById(R.id.tv_view_count);
        vTitle = (TextView) findViewById(R.id.tv_title);
        vContent = (TextView) findViewById(R.id.tv_content);
        vQrCode = (AHPictureView) findViewById(R.id.aiv_qr_code);
    }

    @Override
    public View obtainShareView() {
        return this;
    }

    @Override
    public void loadQrCode(String qrCodeUrl) {
        // A null or empty URL skips both loads and leaves every status as it was.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            loadQRCode(qrCodeUrl);
            // Gives the background another chance here, since a failed background from bindData
            // would otherwise keep isValid false.
            tryLoadBackgroundIfNeed();
        }
    }

    @Override
    public boolean isValid() {
        // Ready only when the background and at least one QR status succeeded; for example,
        // background SUCCESS with QR code FAILURE gives false, and both SUCCESS gives true.
        return backgroundLoadStatus == STATUS_LOAD_SUCCESS && (defaultQrCodeLoadStatus == STATUS_LOAD_SUCCESS || qrCodeLoadStatus == STATUS_LOAD_SUCCESS);
    }

    /**
     * A null bean is ignored, so earlier bound data stays. Cover and avatar results are not
     * tracked, so their failure never affects isValid.
     */
    public void bindData(WeChatShareInfo shareInfo) {
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            loadBackground(shareInfo.backgroundimage);
            AHPictureHelper.getInstance().loadBitmap(shareInfo.coverimage, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (vThumb != null) {
                        vThumb.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(String url, Throwable exception) {
                }
            });
            AHPictureHelper.getInstance().loadBitmap(shareInfo.editoravatar, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (vHeader != null) {
                        vHeader.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(String url, Throwable exception) {
                }
            });
            vEditName.setText(shareInfo.editorname);
            vEditPosition.setText(shareInfo.editorposition);
            vViewCount.setText(shareInfo.viewcount);
            vTitle.setText(shareInfo.title);
            vContent.setText(shareInfo.desc);
        }
    }

    private void tryLoadBackgroundIfNeed() {
        // Reloads only when the background is idle or failed and a bound bean has a non-empty
        // background URL; LOADING and SUCCESS are left alone.
        if (backgroundLoadStatus != STATUS_LOAD_LOADING && backgroundLoadStatus != STATUS_LOAD_SUCCESS && shareInfo != null && !TextUtils.isEmpty(shareInfo.backgroundimage)) {
            loadBackground(shareInfo.backgroundimage);
        }
    }

    private void loadBackground(String imageUrl) {
        // Only an in-flight load blocks a new request; a SUCCESS status does not, so calling
        // bindData again starts a fresh background load.
        if (!TextUtils.isEmpty(imageUrl) && backgroundLoadStatus != STATUS_LOAD_LOADING) {
            backgroundLoadStatus = STATUS_LOAD_LOADING;
            AHPictureHelper.getInstance().loadBitmap(imageUrl, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // Wraps the bitmap with this view's resources so it can serve as the
                    // container's background.
                    Drawable drawable = new AHBitmapDrawable(getResources(), bitmap);
                    if (vRoot != null) {
                        vRoot.setBackground(drawable);
                    }
                    // The status becomes SUCCESS even when vRoot is null and nothing was drawn.
                    backgroundLoadStatus = STATUS_LOAD_SUCCESS;
                }

                @Override
                public void onFailure(String url, Throwable exception) {
                    backgroundLoadStatus = STATUS_LOAD_FAILURE;
                }
            });
        }
    }

    private void loadQRCode(String imageUrl) {
        // Same in-flight guard as the background: a second call while LOADING is dropped, while a
        // call after SUCCESS or FAILURE loads again.
        if (!TextUtils.isEmpty(imageUrl) && qrCodeLoadStatus != STATUS_LOAD_LOADING) {
            qrCodeLoadStatus = STATUS_LOAD_LOADING;
            AHPictureHelper.getInstance().loadBitmap(imageUrl, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (vQrCode != null) {
                        vQrCode.setImageBitmap(bitmap);
                    }
                    // Marked after the bitmap is set, so isValid turns true only once the QR code
                    // image has been handed to its view.
                    qrCodeLoadStatus = STATUS_LOAD_SUCCESS;
                }

                @Override
                public void onFailure(String url, Throwable exception) {
                    qrCodeLoadStatus = STATUS_LOAD_FAILURE;
                }
            });
        }
    }

}
