package com.calbedor.main.article.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calbedor.framework.core.PluginContext;

/**
 * Message counts kept in SharedPreferences, opened through the plugin context each call.
 */
public class GexinMessageData {
    /**
     * This value is the preferences file name; changing it leaves earlier counts unread.
     */
    public static final String GEXIN_PREFS = "getxinPrefs";
    public static final String ALL_MSG_COUNT = "allMsgCount";
    public static final String APPLY_FRIENDS_MSG_COUNT = "applyFriendsMsgCount";
    public static final String REPLY_MSG_COUNT = "replyMsgCount";
    public static final String COMMENT_MSG_COUNT = "commentMsgCount";
    public static final String LETTER_MSG_COUNT = "letterMsgCount";
    public static final String NOTICE_MSG_COUNT = "noticeMsgCount";
    /**
     * notifyChangeProvider signals observers registered on this URI after counts change.
     */
    public static final Uri QUERY_CONTENT_URI = Uri
            .parse("content://com.calbedor.main.me.data.messages/querymessage");

    public static void writeMsgAllCount(int msgCount) {
        writeItemForInt(ALL_MSG_COUNT, msgCount);
    }

    public static int getMsgAllCount() {
        return getItemForInt(ALL_MSG_COUNT);
    }

    public static void writeReplyMsgCount(int msgCount) {
        writeItemForInt(REPLY_MSG_COUNT, msgCount);
    }

    public static int getReplyMsgCount() {
        return getItemForInt(REPLY_MSG_COUNT);
    }

    public static void writeCommentMsgCount(int msgCount) {
        writeItemForInt(COMMENT_MSG_COUNT, msgCount);
    }

    public static int getCommentMsgCount() {
        return getItemForInt(COMMENT_MSG_COUNT);
    }

    public static void writeLetterMsgCount(int msgCount) {
        writeItemForInt(LETTER_MSG_COUNT, msgCount);
    }

    public static int getLetterMsgCount() {
        return getItemForInt(LETTER_MSG_COUNT);
    }

    public static void writeSystemNoticeCount(int msgCount) {
        writeItemForInt(NOTICE_MSG_COUNT, msgCount);
    }

    public static int getSystemNoticeCount() {
        return getItemForInt(NOTICE_MSG_COUNT);
    }

    public static void writeApplyFriendsMsgCount(int msgCount) {
        writeItemForInt(APPLY_FRIENDS_MSG_COUNT, msgCount);
    }

    public static int getApplyFriendsMsgCount() {
        return getItemForInt(APPLY_FRIENDS_MSG_COUNT);
    }

    /**
     * commit writes synchronously, so every count update blocks the calling thread until written.
     */
    private static void writeItemForInt(String keyname, int value) {
        SharedPreferences.Editor preferences = PluginContext.getInstance()
                .getContext()
                .getSharedPreferences(GEXIN_PREFS, Context.MODE_PRIVATE)
                .edit();

        preferences.putInt(keyname, value);
        preferences.commit();
    }

    /**
     * A missing key or null preferences reads as 0.
     */
    private static int getItemForInt(String key) {
        int ret = 0;
        SharedPreferences preferences = PluginContext.getInstance()
                .getContext()
                .getSharedPreferences(GEXIN_PREFS, Context.MODE_PRIVATE);
        if (preferences != null) {
            ret = preferences.getInt(key, 0);
        }
        return ret;
    }

    /**
     * Six separate commits, then one notification, so observers never see a half-reset state
     * through this call. The total is written on its own, not summed from the others.
     */
    public static void initCacheMsgCount() {
        GexinMessageData.writeMsgAllCount(0);
        GexinMessageData.writeCommentMsgCount(0);
        GexinMessageData.writeReplyMsgCount(0);
        GexinMessageData.writeLetterMsgCount(0);
        GexinMessageData.writeSystemNoticeCount(0);
        GexinMessageData.writeApplyFriendsMsgCount(0);
        notifyChangeProvider(PluginContext.getInstance().getContext());
    }

    public static void notifyChangeProvider(Context context) {
        context.getContentResolver().notifyChange(QUERY_CONTENT_URI, null);
    }
}
