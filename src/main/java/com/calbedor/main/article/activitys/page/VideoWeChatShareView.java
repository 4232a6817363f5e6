/*
 * Lays out a share preview for a video and tracks whether its images are ready to be captured as a
 * picture. bindData fills the title, editor and view count texts and starts loads for the cover,
 * the editor avatar and the background. loadQrCode starts the QR code load and retries the
 * background if it is neither loading nor loaded. The background and QR code loads each keep a
 * status and the URL in flight, and isValid is true only when the background has loaded and one of
 * the two QR statuses is success. Cover and avatar loads are not tracked, so they never affect
 * isValid.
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
 * 视频分享预览 view
 */
public class VideoWeChatShareView extends FrameLayout implements SharePictureGenerator.ShareView {

    private AHPictureView vThumb;
    private TextView vTitle;
    private AHPictureView vHeader;
    private TextView vEditName;
    private TextView vEditPosition;
    private TextView vViewCount;
    private View vRoot;
    private AHPictureView vQrCode;

    /**
     * Load states move from IDLE to LOADING and then to SUCCESS or FAILURE; from IDLE or FAILURE,
     * the next request starts a new load.
     */
    private final int STATUS_LOAD_IDLE = 0;
    private final int STATUS_LOAD_LOADING = 1;
    private final int STATUS_LOAD_SUCCESS = 2;
    private final int STATUS_LOAD_FAILURE = 3;

    private int backgroundLoadStatus = STATUS_LOAD_IDLE;
    private int defaultQrCodeLoadStatus = STATUS_LOAD_IDLE;
    private int qrCodeLoadStatus = STATUS_LOAD_IDLE;
    /**
     * Holds the URL most recently requested; callbacks compare against it, so only the latest
     * request can change the status.
     */
    private String backgroundLoadingUrl;
    private String qrCodeLoadingUrl;

    private WeChatShareInfo shareInfo;

    public VideoWeChatShareView(@NonNull Context context) {
        this(context, null);
    }

    public VideoWeChatShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this frame before initView looks up its children, so all view
     * fields are set once construction returns.
     */
    public VideoWeChatShareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_we_chat_small_app_video, this);
        initView();
    }

    private void initView() {
        vRoot = findViewById(R.id.rl_container);
        vThumb = (AHPictureView) findViewById(R.id.aiv_thumb);
        vHeader = (AHPictureView) findViewById(R.id.aiv_author_header);

        // The avatar is shown as a circle, configured once here before any bitmap arrives.
        vHeader.setDisplayOptions(AHDisplayOptions
                .newInstance(getContext().getResources())
                .setRoundingParams(AHRoundingParams.asCircle())
        );

        vEditName = (TextView) findViewById(R.id.tv_author);
        vEditPosition = (TextView) findViewById(R.id.tv_author_position);
        vViewCount = (TextView) findViewById(R.id.tv_view_count);
        vTitle = (TextView) findViewById(R.id.tv_title);

        vQrCode = (AHPictureView) findViewById(R.id.aiv_qr_code);
    }

    @Override
    public View obtainShareView() {
        return this;
    }

    @Override
    public void loadQrCode(String url) {

        // An empty URL is ignored entirely, so it neither loads a QR code nor retries the
        // background.
        if (!TextUtils.isEmpty(url)) {
            loadQRCode(url);
            tryLoadBackgroundIfNeed();
        }
    }

    @Override
    public boolean isValid() {
        // Example: a successful background with a failed QR code gives false; both successful
        // gives true.
        return backgroundLoadStatus == STATUS_LOAD_SUCCESS
                && (defaultQrCodeLoadStatus == STATUS_LOAD_SUCCESS
                || qrCodeLoadStatus == STATUS_LOAD_SUCCESS)
                ;
    }

    public void bindData(WeChatShareInfo info) {

        if (info != null) {
            // A null info leaves the previous info and all views unchanged.
            shareInfo = info;

            loadBackground(info.backgroundimage);
            // Cover and avatar bitmaps are applied when they arrive, and failures leave those
            // views as they were.
            AHPictureHelper.getInstance().loadBitmap(info.coverimage, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (vThumb != null) vThumb.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(String url, Throwable throwable) {

                }
            });

            AHPictureHelper.getInstance().loadBitmap(info.editoravatar, new BitmapLoadListener() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    if (vHeader != null) vHeader.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(String s, Throwable throwable) {

                }
            });

            vEditName.setText(info.editorname);
            vEditPosition.setText(info.editorposition);

            vViewCount.setText(info.viewcount);
            vTitle.setText(info.title);
        }
    }

    private void tryLoadBackgroundIfNeed() {
        // Only an IDLE or FAILURE background is retried, and only if bound info has a background
        // URL; this lets a QR code request recover a failed background load.
        if (backgroundLoadStatus == STATUS_LOAD_LOADING || backgroundLoadStatus == STATUS_LOAD_SUCCESS) {
            // ignore
        } else {
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.backgroundimage)) {
                loadBackground(shareInfo.backgroundimage);
            }
        }
    }

    private void loadBackground(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) return;
        // Only an in-flight request for the same URL blocks this. A call after SUCCESS or FAILURE
        // starts a new load.
        if (backgroundLoadStatus == STATUS_LOAD_LOADING && imageUrl.equals(backgroundLoadingUrl)) return;

        // The captured URL acts as a token. If A is requested and then B, A's late callback finds
        // A not equal to B and is dropped, leaving B's status untouched.
        final String requestUrl = imageUrl;
        backgroundLoadingUrl = imageUrl;
        backgroundLoadStatus = STATUS_LOAD_LOADING;
        AHPictureHelper.getInstance().loadBitmap(imageUrl, new BitmapLoadListener() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                if (!requestUrl.equals(backgroundLoadingUrl)) return;
                Drawable drawable = new AHBitmapDrawable(getResources(), bitmap);
                vRoot.setBackground(drawable);
                backgroundLoadStatus = STATUS_LOAD_SUCCESS;
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                if (!requestUrl.equals(backgroundLoadingUrl)) return;
                backgroundLoadStatus = STATUS_LOAD_FAILURE;
            }
        });
    }

    private void loadQRCode(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) return;
        // Same rule as the background: a URL that is already loading is not requested twice, while
        // a different URL replaces the pending one.
        if (qrCodeLoadStatus == STATUS_LOAD_LOADING && imageUrl.equals(qrCodeLoadingUrl)) return;

        final String requestUrl = imageUrl;
        qrCodeLoadingUrl = imageUrl;
        qrCodeLoadStatus = STATUS_LOAD_LOADING;

        AHPictureHelper.getInstance().loadBitmap(imageUrl, new BitmapLoadListener() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                if (!requestUrl.equals(qrCodeLoadingUrl)) return;
                vQrCode.setImageBitmap(bitmap);
                qrCodeLoadStatus = STATUS_LOAD_SUCCESS;
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                if (!requestUrl.equals(qrCodeLoadingUrl)) return;
                qrCodeLoadStatus = STATUS_LOAD_FAILURE;
            }
        });
    }


}
