/*
 * In-memory singleton that remembers playback progress per video id, grouped by scene key such as
 * the KEY_ constants. Each key maps to a list of at most three entries, each an id, the connector
 * and a progress value joined into one string, oldest first. addProgress moves an id to the end
 * and evicts the oldest entry. getProgress finds an id by prefix and parses the number after the
 * connector.
 */
package com.calbedor.main.article.video;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.main.article.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public class PlayRecorder {
    private static PlayRecorder mInstance;
    private SparseArray<List<String>> playRecordList = new SparseArray<List<String>>();
    /**
     * Separator between the id and the progress in each stored string.
     */
    private String connector = "\u32a3";

    private static final int MAX_COUNT = 3;

    public static final int KEY_FIRST = 1;
    public static final int KEY_IMMERSIVE = 2;
    public static final int KEY_VIDEO_LIST = 3;
    public static final int KEY_ORIGINAL_LIST = 4;
    public static final int KEY_ORIGINAL_VIDEO_LIST = 5;
    public static final int KEY_AUTO_SHOW = 6;
    public static final int KEY_FINAL_PAGE = 7;

    public static PlayRecorder getInstance() {
        if(mInstance == null) {
            synchronized (PlayRecorder.class) {
                if(mInstance == null) {
                    mInstance = new PlayRecorder();
                }
            }
        }
        return mInstance;
    }

    private PlayRecorder(){}

    public void addProgress(int key, String vId, int progress) {
        if(!TextUtils.isEmpty(vId)) {
            deleteProgress(key, vId);
            List<String> vIdList = obtainList(key);
            // Example for a key holding a, b, c: adding b deletes it and appends it again, giving
            // a, c, b; then adding d makes four entries, so the oldest, a, is removed.
            vIdList.add(vId + connector + progress);
            if(vIdList.size() > MAX_COUNT) {
                vIdList.remove(0);
            }
        }
    }

    public void clearProgress(int key) {
        List<String> vIdList = obtainList(key);
        if(!vIdList.isEmpty()) {
            vIdList.clear();
        }
    }

    public void deleteProgress(int key, String vId) {
        List<String> vIdList = obtainList(key);
        deleteProgress(vIdList, vId);
    }

    private void deleteProgress(List<String> vIdList, String vId) {
        if(!TextUtils.isEmpty(vId) && vIdList != null) {
            for(int i = 0; i < vIdList.size(); i ++) {
                String data = vIdList.get(i);
                // Matches any stored entry whose id part equals vId.
                if(!TextUtils.isEmpty(data) && data.startsWith(vId + connector)) {
                    // Decrementing i keeps the loop on the element that shifted into the removed
                    // slot, so consecutive matches are all deleted.
                    vIdList.remove(i--);
                }
            }
        }
    }

    public int getProgress(int key, String vId) {
        int progress = 0;
        if(!TextUtils.isEmpty(vId)) {
            List<String> vIdList = obtainList(key);
            for(String data : vIdList) {
                // Appending the connector to the prefix keeps id 12 from matching an entry for id
                // 123.
                if(!TextUtils.isEmpty(data) && data.startsWith(vId + connector)) {
                    String temp[] = data.split(connector);
                    // The text after the connector goes to StringUtil.getInt with fallback 0; if
                    // nothing follows it, "0" is passed, and an id with no entry also returns 0.
                    progress = StringUtil.getInt(temp.length > 1 ? temp[1] : "0", 0);
                    break;
                }
            }
        }
        return progress;
    }

    @NonNull
    private List<String> obtainList(int key) {
        // Lists are created lazily per key, so callers never get null, and even a lookup on a new
        // key registers an empty list.
        List<String> vIdList = playRecordList.get(key);
        if(vIdList == null) {
            vIdList = new LinkedList<>();
            playRecordList.put(key, vIdList);
        }
        return vIdList;
    }

}
