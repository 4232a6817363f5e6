// Stand-in for the maker's mainlib ThirdController (Umeng direct shares). No share service exists on these
// machines: each share is recorded and reported complete to the listener; SMS and e-mail start the system
// intents the way an app hands text to those apps.
package com.calbedor.mainlib.business.third.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ThirdController {
    private static final ThirdController INSTANCE = new ThirdController();

    /** The last direct share: platform, title, text, link. */
    public SHARE_MEDIA lastMedia;
    public String lastTitle;
    public String lastContent;
    public String lastUrl;

    public static ThirdController getInstance() {
        return INSTANCE;
    }

    private void share(SHARE_MEDIA media, String title, String content, String url, UMengListener l) {
        lastMedia = media;
        lastTitle = title;
        lastContent = content;
        lastUrl = url;
        if (l != null) {
            l.onComplete(null, media);
        }
    }

    public void directShareToWX(Activity activity, String title, String content, UMImage image, String url, UMengListener l) {
        share(SHARE_MEDIA.WEIXIN, title, content, url, l);
    }

    public void directShareToWXCircle(Activity activity, String title, String content, UMImage image, String url, UMengListener l) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, l);
    }

    public void directShareToQQ(Activity activity, String title, String content, UMImage image, String url, UMengListener l) {
        share(SHARE_MEDIA.QQ, title, content, url, l);
    }

    public void directShareToQZone(Activity activity, String title, String content, UMImage image, String url, UMengListener l) {
        share(SHARE_MEDIA.QZONE, title, content, url, l);
    }

    public void directShareToSMS(Context context, String text, UMengListener l) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no SMS app
        }
        share(SHARE_MEDIA.SMS, null, text, null, l);
    }

    public void directShareToEmail(Context context, String subject, String text, UMengListener l) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no mail app
        }
        share(SHARE_MEDIA.EMAIL, subject, text, null, l);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
