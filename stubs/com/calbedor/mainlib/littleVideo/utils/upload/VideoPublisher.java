// Stand-in for the maker's mainlib littleVideo VideoPublisher: a Runnable that uploads the entity's video file
// to the local content server's upload endpoint (raw bytes, with the member id and session) and reports progress,
// success (media id, url, cover) or failure to its listener; cancel stops it between chunks.
package com.calbedor.mainlib.littleVideo.utils.upload;

import com.calbedor.net.core.UrlRewriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * In this stub run posts the file in 64 KB chunks, reporting progress as bytes sent over file
 * size. It takes the file name and URL from the first entry of the reply's result array, with the
 * entity's image path as the cover. A missing file, a non-200 reply or any exception reports
 * failure with 0, and cancel is checked only before each chunk.
 */
public class VideoPublisher implements Runnable {
    public interface OnFileUploadFinishListener {
        void onUploadSuccess(String videoId, String url, String logo);

        void onUploadFail(int videoId);

        void onUploading(float param);

        void onUploadCancle();
    }

    private final ContentDB.CEntity mEntity;
    private final String mMemberId;
    private final String mSessionId;
    private OnFileUploadFinishListener mListener;
    private volatile boolean mCancelled;

    public VideoPublisher(ContentDB.CEntity entity, String memberid, String sessionid) {
        mEntity = entity;
        mMemberId = memberid;
        mSessionId = sessionid;
    }

    public void setOnFileUploadFinishListener(OnFileUploadFinishListener listener) {
        mListener = listener;
    }

    public void cancel() {
        mCancelled = true;
    }

    @Override
    public void run() {
        File file = new File(mEntity.filepath == null ? "" : mEntity.filepath);
        if (!file.isFile()) {
            fail();
            return;
        }
        HttpURLConnection conn = null;
        try {
            String url = UrlRewriter.server() + "/upload.example/fileupload/saveimage?type=video&memberid="
                    + URLEncoder.encode(mMemberId, "UTF-8") + "&filename=" + URLEncoder.encode(file.getName(), "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Authorization", mSessionId);
            conn.setFixedLengthStreamingMode(file.length());
            long total = Math.max(1, file.length());
            long sent = 0;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (mCancelled) {
                        if (mListener != null) {
                            mListener.onUploadCancle();
                        }
                        return;
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    if (mListener != null) {
                        mListener.onUploading(sent / (float) total);
                    }
                }
            }
            if (conn.getResponseCode() != 200) {
                fail();
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            JSONArray result = new JSONObject(body.toString("UTF-8")).getJSONArray("result");
            JSONObject f = result.getJSONObject(0);
            if (mListener != null) {
                mListener.onUploadSuccess(f.getString("FileName"), f.getString("Url"), mEntity.imgfilepath == null ? "" : mEntity.imgfilepath);
            }
        } catch (Exception e) {
            fail();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail() {
        if (mListener != null) {
            mListener.onUploadFail(0);
        }
    }
}
