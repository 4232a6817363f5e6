/*
 * Produces a shareable picture of a caller-supplied view that carries a QR code.
 * generateSharePicture first asks for storage permission. Once it is granted, a progress dialog is
 * shown and the QR URL is taken from the argument or fetched from the server, then loaded into the
 * view through ShareView. After a fixed 2-second wait, the view goes to SharePictureGenerateQueue
 * to be drawn and saved. The caller's response is wrapped so that its callback runs on the main
 * thread and the dialog is dismissed afterwards, while release cancels the QR request and hides
 * the dialog.
 */
package com.calbedor.main.article.util.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.main.article.bean.result.SmallAppQrCodeResult;
import com.calbedor.main.article.util.PermissionNewHelper;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

public class SharePictureGenerator {
    private Activity activity;
    private AHCustomProgressDialog mProgressDialog;
    /**
     * 2000 ms, used both as the QR request's connect and read timeouts and as the wait between
     * loading the QR code and drawing the view.
     */
    private final long QR_CODE_LOAD_TIME_OUT = 2 * 1000;
    private ShareView shareView;
    private SmallAppQrCodeServant mSmallAppQrCodeServant;

    public interface GenerateResponse {
        void onSuccess(String sharePicPath);
        void onFailure(String error);
    }

    /**
     * Supplied by the caller: obtainShareView returns the view to draw, loadQrCode shows the given
     * QR URL in it, and isValid is asked just before drawing.
     */
    public interface ShareView {
        View obtainShareView();
        void loadQrCode(String qrCodeUrl);
        boolean isValid();
    }

    /**
     * Request handed to the queue, which reads these fields directly; isInValid is true when
     * either the view or the response is missing, and the queue ignores such requests.
     */
    class GenerateParams {
        View shareView;
        GenerateResponse response;
        String bitmapName;
        boolean isInValid() {
            return null == shareView || null == response;
        }
    }

    public SharePictureGenerator(Activity activity) {
        this.activity = activity;
    }

    public void setShareView(ShareView shareView) {
        this.shareView = shareView;
    }

    /**
     * A null response makes this a no-op. A null activity fails at once on the caller's thread,
     * with no main-thread wrapping and no dialog. Otherwise work continues only from the
     * permission callback's onGranted.
     */
    public void generateSharePicture(final int type, final String id, final String qrcode, final GenerateResponse response) {
        if (null == response) {

        } else if (null == activity) {
            response.onFailure("checkPermission：activity为空");
        } else {
            PermissionNewHelper.Callback callback = new PermissionNewHelper.Callback() {
                @Override
                public void onGranted(List<String> authorizeGranted) {
                    startGenerateSharePicture(type, id, qrcode, response);
                }
            };
            PermissionNewHelper.requestPermission(activity, "是否打开存储权限？即可轻松将该文章分享到朋友圈。", callback, Permission.Group.STORAGE);
        }
    }

    private void startGenerateSharePicture(final int type, final String id, final String qrcode, final GenerateResponse response) {
        if (null == response) {

        } else {
            // Dismisses any dialog still tracked from an earlier run, so mProgressDialog refers to
            // at most one dialog.
            hideProgressDialog();
            if (null != activity){
                mProgressDialog = AHCustomProgressDialog.show(activity, "图片生成中");
            }
            // Every later step reports through this wrapper, which may be called from the queue's
            // worker thread; it runs the caller's callback and then hides the dialog.
            GenerateResponse generateResponse = new GenerateResponse() {
                @Override public void onSuccess(final String sharePicPath) {
                    Runnable runnable = new Runnable() {
                        @Override public void run() {
                            response.onSuccess(sharePicPath);
                            hideProgressDialog();
                        }
                    };
                    // Runs inline when already on the main thread and otherwise posts to the main
                    // looper, since dialog and view work belongs on the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                }

                @Override public void onFailure(final String error) {
                    Runnable runnable = new Runnable() {
                        @Override public void run() {
                            response.onFailure(error);
                            hideProgressDialog();
                        }
                    };
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                }
            };
            getQrCodeUrl(type, id, qrcode, generateResponse);
        }
    }

    private void getQrCodeUrl(final int type, final String id, final String qrcode, final GenerateResponse response) {
        if (null == response) {

        } else if (TextUtils.isEmpty(qrcode)) {
            // An empty qrcode means the URL has to be fetched; a fresh servant is created each
            // time and kept in the field so that release can cancel it.
            mSmallAppQrCodeServant = new SmallAppQrCodeServant();
            mSmallAppQrCodeServant.setConnectTimeoutMillis(QR_CODE_LOAD_TIME_OUT);
            mSmallAppQrCodeServant.setReadTimeoutMillis(QR_CODE_LOAD_TIME_OUT);
            mSmallAppQrCodeServant.getQrCode(type, id, new ResponseListener<SmallAppQrCodeResult>() {
                @Override
                public void onReceiveData(SmallAppQrCodeResult qrCodeResult, EDataFrom eDataFrom, Object o) {
                    loadShareSmallAppQrCode(type, id, qrCodeResult.qrcode, response);
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    // A failed fetch continues with an empty code, which makes the next step
                    // report that the QR code is empty.
                    loadShareSmallAppQrCode(type, id, "", response);
                }
            });
        } else {
            loadShareSmallAppQrCode(type, id, qrcode, response);
        }
    }

    private void loadShareSmallAppQrCode(final int type, final String id,String qrCode, final GenerateResponse response) {
        if (null == response) {

        } else {
            // Fails the request when no ShareView was set or when it returns no view.
            View sharePictureView = (null == shareView) ? null : shareView.obtainShareView();
            if (null == sharePictureView) {
                response.onFailure("loadShareSmallAppQrCode：shareView为空");
            } else if (TextUtils.isEmpty(qrCode)) {
                response.onFailure("loadShareSmallAppQrCode：qrCode为空");
            } else {
                if (!TextUtils.isEmpty(qrCode)) {
                    shareView.loadQrCode(qrCode);
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // Drawing starts 2000 ms later on the main thread, whether or not the QR image has
                // finished loading.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryGenerateSharePicture(type, id, response);
                    }
                }, QR_CODE_LOAD_TIME_OUT);
            }
        }
    }

    private void tryGenerateSharePicture(final int type, final String id, final GenerateResponse response) {
        if (null == response) {

        } else {
            // The view is fetched again after the wait, and isValid is checked only now, just
            // before drawing.
            View sharePictureView = (null == shareView) ? null : shareView.obtainShareView();
            if (null == sharePictureView) {
                response.onFailure("tryGenerateSharePicture：shareView为空");
            } else {
                boolean isShareViewValid = shareView.isValid();
                if (!isShareViewValid) {
                    response.onFailure("tryGenerateSharePicture：分享视图不合法");
                } else {
                    GenerateParams generateParams = new GenerateParams();
                    // For example, type 3 and id "42" give "3_42.png", so repeating the same type
                    // and id writes over the same file.
                    generateParams.bitmapName = type + "_" + id + ".png";
                    generateParams.shareView = sharePictureView;
                    // Forwards the result and then drops this request's hold on the queue,
                    // balancing the increaseRetainCount below.
                    generateParams.response = new GenerateResponse() {
                        @Override
                        public void onSuccess(String sharePicPath) {
                            response.onSuccess(sharePicPath);
                            SharePictureGenerateQueue.getDefaultReqQueue().decreaseRetainCount();
                        }

                        @Override
                        public void onFailure(String error) {
                            response.onFailure(error);
                            SharePictureGenerateQueue.getDefaultReqQueue().decreaseRetainCount();
                        }
                    };
                    SharePictureGenerateQueue.getDefaultReqQueue().addGenerateRequest(generateParams);
                    // Each queued request holds the queue once; the matching release comes from
                    // the wrapper's callback.
                    SharePictureGenerateQueue.getDefaultReqQueue().increaseRetainCount();
                }
            }
        }
    }

    /**
     * The field is cleared only when a dialog that is still showing gets dismissed.
     */
    private void hideProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Cancels the pending QR request, if any, through RequestUtil and hides the dialog.
     */
    public void release() {
        RequestUtil.releaseRequest(mSmallAppQrCodeServant);
        hideProgressDialog();
    }
}
