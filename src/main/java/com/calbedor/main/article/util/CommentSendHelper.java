/*
 * Posts a comment through UpCommentServant while a non-cancelable progress dialog is shown, then
 * turns the response into a toast, a relogin or phone-binding prompt, or a listener callback. The
 * activity and listener are held only through weak references, so toasts and callbacks are skipped
 * once either is collected or release() has cleared them. The host should call release() when it
 * goes away, to cancel the request and dismiss the dialog.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.result.ListDataResult;
import com.calbedor.main.article.servant.UpCommentServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import java.lang.ref.WeakReference;

public class CommentSendHelper {
	
	private static final String TAG = "CommentSendHelper";
	private AHCustomProgressDialog vProgressDialog = null;
	private WeakReference<Activity> activityRef = null;
	private WeakReference<OnSendListener> listenerRef = null;
	
	private UpCommentServant mUpCommentServant = null;
	
	public CommentSendHelper () {
		
	}
	
	public void sendComment(final Activity activity, int appId, String newsId,
			String content, String targetReplyId, String commentUrl, OnSendListener listener) {
		activityRef = new WeakReference<Activity>(activity);
		listenerRef = new WeakReference<CommentSendHelper.OnSendListener>(listener);

		// The dialog cannot be cancelled by the user; it closes only on a response, a failure, or
		// release().
		vProgressDialog = AHCustomProgressDialog.show(activity, "正在发表...");
		vProgressDialog.setCancelable(false);
		vProgressDialog.setCanceledOnTouchOutside(false);

		mUpCommentServant = new UpCommentServant();
		mUpCommentServant.getUpCommentData(appId, newsId, content, targetReplyId, commentUrl, new ResponseListener<ListDataResult<CommentEntity>>() {
			@Override
			public void onReceiveData(ListDataResult<CommentEntity> listData, EDataFrom dataFrom, Object tag) {
				dismissProgressDialog();
				// A null result only closes the dialog. Code 0 runs the success path, 2030101 asks
				// for relogin, 124 asks to bind a phone, and any other code shows the server's
				// message without calling the listener.
				if (null != listData) {
					if(listData.success == 0) {
						makeTextShow("评论成功");
						// This uses the strongly captured activity, not activityRef, so it runs
						// even after release().
						NotificationsUtils.openSettingPushDialog(activity, null, false, "3");
						CommentSendHelper.this.onSuccess();
					} else if(listData.success == 2030101){//账号过期
						UserHelper.showRelogin();
					} else if (listData.success == 124) {
						UserHelper.invokeBindPhone();
					} else {
						makeTextShow(listData.message);
					}
				}
				LogUtil.d(TAG, "send comment success !");
			}

			@Override
			public void onFailure(AHError ahErrorInfo, Object tag) {	
				super.onFailure(ahErrorInfo, tag);
				// The listener hears of the failure before the dialog closes and the toast
				// appears.
				CommentSendHelper.this.onFailure();
				dismissProgressDialog();
				// These four network-level error types share one generic message; any other type
				// shows the error's own text.
				if(ahErrorInfo.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
						|| ahErrorInfo.errorType == EErrorType.NET_SERVER_ERROR
						|| ahErrorInfo.errorType == EErrorType.NET_UNKNOWN_ERROR
						|| ahErrorInfo.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
					makeTextShow("当前网络不可用,请检查网络设置");
				} else {
					makeTextShow(ahErrorInfo.errorMsg);
				}
				LogUtil.d(TAG, "send comment fail : " + ahErrorInfo);
			}
		});
	}
	
	public void release() {
		RequestUtil.releaseRequest(mUpCommentServant);
		dismissProgressDialog();
		activityRef = null;
		listenerRef = null;
	}
	
	private void makeTextShow(String msg) {
		if(activityRef != null) {
			Activity activity = activityRef.get();
			if(activity != null) {
				AHCustomToast.makeTextShow(activity, Toast.LENGTH_SHORT, msg);
			}
		}
	}
	
	private void onSuccess() {
		if(listenerRef != null) {
			OnSendListener listener = listenerRef.get();
			if(listener != null) {
				listener.onSuccess();
			}
		}
	}
	
	private void onFailure() {
		if(listenerRef != null) {
			OnSendListener listener = listenerRef.get();
			if(listener != null) {
				listener.onFailure();
			}
		}
	}
	
	/**
	 * Nulling the field lets this be called repeatedly without error.
	 */
	private void dismissProgressDialog() {
		if (null != vProgressDialog) {
			vProgressDialog.dismiss();
			vProgressDialog = null;
		}
	}
	
	/**
	 * Held weakly, so the caller must keep its own strong reference until a callback arrives.
	 */
	public interface OnSendListener {
		void onSuccess();
		void onFailure();
	}
}
