/*
 * Turns a launching Intent into a PageParams value for an article page, filling in defaults for
 * anything missing. When the intent carries a data URI, handleArticleSchemaJump first copies the
 * URI's query parameters into the intent's extras. generateParams then reads every field from
 * those extras, so both launch styles end up on one path. The rewrite writes into the caller's
 * Intent, so the new extras persist beyond this call.
 */
package com.calbedor.main.article.activitys.page;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.commontools.java.StringUtils;
import com.calbedor.main.article.util.StringUtil;

import java.io.Serializable;

public class FinalPageHelper {

    /**
     * Plain holder of page launch options; mediatype defaults to 1 and vote to 0, and the flags
     * start out false.
     */
    public static class PageParams {
        public int mediatype;
        public String newsid;
        public String pvid;
        public String fromtype;
        public String moduleid;
        public String serializeOrders;
        public String updateTime;
        public String modeid;
        public String entryType;
        public boolean scrollToComment;
        public boolean ispush;

        public PageParams() {
            mediatype = 1;
        }

        public boolean isFromAutoShowVR = false;
        public boolean shieldPublish = false;
        public int vote = 0;
    }

    @NonNull
    public static PageParams generateParams(Intent intent) {
        final PageParams params = new PageParams();
        if (intent != null) {
            if (intent.getData() != null) {
                // Must run before the reads below, because it writes the extras they read.
                handleArticleSchemaJump(intent);
            }
            params.mediatype = intent.getIntExtra("mediatype", 1);
            String newsId = intent.getStringExtra("newsid");
            // A missing or empty news id becomes "0", so newsid is never null after a call with a
            // non-null intent.
            if (TextUtils.isEmpty(newsId)) {
                newsId = "0";
            }
            params.newsid = newsId;
            params.pvid = intent.getStringExtra("pvid");
            params.serializeOrders = intent.getStringExtra("pageserialize");
            params.fromtype = intent.getStringExtra("articlefromtype");
            // The flag is true only for that one exact fromtype value.
            params.isFromAutoShowVR = "30001".equals(params.fromtype);
            params.moduleid = intent.getStringExtra("moduleid");
            params.vote = intent.getIntExtra("vote", 0);
            String shieldpublish = intent.getStringExtra("shieldpublish");
            // Only the exact string "1" enables shielding; null or any other value leaves it
            // false.
            params.shieldPublish = "1".equals(shieldpublish);
            params.scrollToComment = intent.getBooleanExtra("scrolltocomment", false);
            params.updateTime = intent.getStringExtra("updatetime");
            params.entryType = intent.getStringExtra("entryType");
            params.modeid = intent.getStringExtra("modeid");
            params.ispush = intent.getBooleanExtra("ispush", false);
        }
        return params;
    }

    // Copies the query parameters of a schema jump into intent extras
    private static void handleArticleSchemaJump(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return;
        }

        // Strips every slash, so a path of "/articledetail" compares equal to "articledetail".
        path = path.replace("/", "");
        int mediaType = 1;

        String newsId = uri.getQueryParameter("newsid");
        // Overwrites any existing extra, with null when the query lacks the parameter.
        intent.putExtra("newsid", newsId);
        String moduleId = uri.getQueryParameter("moduleid");
        intent.putExtra("moduleid", moduleId);

        // Detail links, given either as host "articledetail" or as host "article" with path
        // "articledetail", map newstype to a media type; an unrecognised or absent newstype keeps
        // 1.
        if (host.equals("articledetail") || (host.equals("article") && path.equals("articledetail"))) {
            String newsType = uri.getQueryParameter("newstype");
            if ("1".equals(newsType)) {
                mediaType = -1;
            } else if ("26".equals(newsType)) {
                mediaType = 26;
            } else if ("64".equals(newsType)) {
                mediaType = 64;
            } else if ("100".equals(newsType)) {
                mediaType = -9991;
            }
            String serializeOrders = uri.getQueryParameter("serializeorders");
            if (StringUtils.isEmpty(serializeOrders)) {
                serializeOrders = "0";
            }
            intent.putExtra("pageserialize", serializeOrders);
            // Stored as an int, the type generateParams reads it back with; StringUtil.getInt is
            // passed 0 as the default.
            int vote = StringUtil.getInt(uri.getQueryParameter("vote"), 0);
            intent.putExtra("vote", vote);
            String shieldpublish = uri.getQueryParameter("shieldpublish");
            intent.putExtra("shieldpublish", shieldpublish);

        } else if (host.equals("article") && path.equals("thirdpartydetail")) {
            // Any other host and path pair keeps media type 1.
            mediaType = 16;
        }

        intent.putExtra("mediatype", mediaType);

        String pvId = uri.getQueryParameter("pvid");
        // True when either spelling asks for it: the camel-case key as a boolean, or the
        // lower-case key equal to "1"; for example "?scrolltocomment=1" gives true.
        Boolean needComment = uri.getBooleanQueryParameter("scrollToComment", false) ||
                "1".equals(uri.getQueryParameter("scrolltocomment"));
        intent.putExtra("scrolltocomment", needComment);
        if (TextUtils.isEmpty(pvId)) {
            pvId = "";
        }
        intent.putExtra("pvid", pvId);

        String updateTime = uri.getQueryParameter("updatetime");
        // Falls back to a second key, and then to "0" when both keys are empty.
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = uri.getQueryParameter("lastupdatetime");
        }

        if (StringUtils.isEmpty(updateTime)) {
            updateTime = "0";
        }
        intent.putExtra("updatetime", updateTime);

        String fromtype = uri.getQueryParameter("articlefromtype");
        if (TextUtils.isEmpty(fromtype)) {
            fromtype = "0";
        }
        intent.putExtra("articlefromtype", fromtype);

        String entryType = uri.getQueryParameter("entryType");
        intent.putExtra("entryType", entryType);

        String modeId = uri.getQueryParameter("modeid");
        intent.putExtra("modeid", modeId);

        String syndynamicfrom = uri.getQueryParameter("syndynamicfrom");
        intent.putExtra("syndynamicfrom", syndynamicfrom);

        Serializable pushentity = intent.getSerializableExtra("pushentity");
        // Any push payload already attached to the intent marks the launch as a push.
        if (pushentity != null) {
            intent.putExtra("ispush", true);
        }

    }

}
