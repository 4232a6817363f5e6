/*
 * Lets the user pick a video from the device's media store, or record a new one, and passes the
 * choice on according to the mode given to newInstance. onCreateView builds the grid and fills it
 * synchronously from loadVideoFileInSdcard, which puts a recorder entry first, followed by stored
 * videos newest first. Tapping the recorder entry starts VideoRecordingActivity, and its result
 * comes back through onActivityResult. A tapped video or a recording result either opens the
 * publish screen and cancels the host, or returns the path and duration to the host's caller; both
 * exits finish the host activity through goBack.
 */
package com.calbedor.main.article.platform.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.activity.VideoRecordingActivity;
import com.calbedor.main.article.platform.adapter.VideoGridAdapter;
import com.calbedor.main.article.platform.bean.VideoThumbnailEntity;
import com.calbedor.mainlib.business.ui.selectimg.view.ImagesGridView;
import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoChooseFragment extends BaseFragment implements View.OnClickListener {
    public static final String KEY_NEXT_TO = "next_to";
    public static final int NEXT_TO_PUBLISH_UI = 1794;
    public static final int NEXT_TO_FTECH_RESULT = 1795;

    public static final int TO_CHOOSE_VIDEO = 1281;
    public static final int REQUEST_CODE_VIDEO_RECORDER = 144;

    private Activity mActivity;
    private View root;

    private RelativeLayout mTopbarLayout;
    private TextView mBackTextView;
    private View line1;
    private TextView mTitleTextView;
    private ImagesGridView mGridView;
    private VideoGridAdapter mAdapter;

    /**
     * The mode is kept only in this field; click and result handling act only for
     * NEXT_TO_PUBLISH_UI or NEXT_TO_FTECH_RESULT and do nothing for any other value.
     */
    public static final VideoChooseFragment newInstance(int whatDoYouWantNext) {
        VideoChooseFragment f = new VideoChooseFragment();
        f.mWhatDoYouWantNext = whatDoYouWantNext;
        return f;
    }

    private int mWhatDoYouWantNext;

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.platform_video_choose, null);
        // initView must run before the list load because it creates mAdapter; the media query runs
        // on the calling thread during view creation.
        initView();
        List<VideoThumbnailEntity> list = loadVideoFileInSdcard();
        mAdapter.setList(list);
        return root;
    }
    

    private void initView() {
        mTopbarLayout = (RelativeLayout) root.findViewById(R.id.platform_video_choose_topbar_layout);
        mBackTextView = (TextView) mTopbarLayout.findViewById(R.id.common_top_bar_back_first);
        mBackTextView.setOnClickListener(this);
        mTitleTextView = (TextView) mTopbarLayout.findViewById(R.id.common_top_bar_title);
        mTitleTextView.setText("选择视频");
        line1 = root.findViewById(R.id.platform_video_choose_line1);
        mGridView = (ImagesGridView) root.findViewById(R.id.platform_video_choose_gridview);
        mAdapter = new VideoGridAdapter(mActivity);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new OnGridItemClick());

    }

    private class OnGridItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VideoThumbnailEntity entity = (VideoThumbnailEntity) mAdapter.getItem(position);
            if (entity != null) {
                // 16: the recorder entry at the head of the list
                if (entity.itemType == 16) {
                    // The recording result returns to this fragment's onActivityResult under
                    // REQUEST_CODE_VIDEO_RECORDER.
                    VideoRecordingActivity.invoke(VideoChooseFragment.this, REQUEST_CODE_VIDEO_RECORDER);
                } else {
                    if (mWhatDoYouWantNext == NEXT_TO_PUBLISH_UI) {
                        // Publish mode opens the publish screen, then finishes the host with
                        // RESULT_CANCELED.
                        PlatformStubActivity.invokePublishVideo(VideoChooseFragment.this, entity.path, entity.duration);
                        goBack();
                    } else if (mWhatDoYouWantNext == NEXT_TO_FTECH_RESULT) {
                        // Fetch mode finishes the host with RESULT_OK, carrying the chosen path
                        // and duration.
                        goBack(entity.path, entity.duration);
                    }
                }
            }
        }
    }

    /**
     * 扫描视频文件
     */
    private List<VideoThumbnailEntity> loadVideoFileInSdcard() {
        List<VideoThumbnailEntity> list = new ArrayList<VideoThumbnailEntity>();
        Cursor cur = null;
        try {
            // 获取ContentResolver
            ContentResolver cr = mActivity.getContentResolver();
            // 查询目标，视频的路径、时长、添加时间
            String[] projection = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED };
            // 查询的URI
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // 排序
            String sortOrder = MediaStore.Video.Media.DATE_ADDED;
            // 查询
            cur = cr.query(uri, projection, null, null, sortOrder);
            // If the query returns null this throws, and the catch leaves the list empty before
            // the recorder entry is added.
            while (cur.moveToNext()) {
                VideoThumbnailEntity videoEntity = new VideoThumbnailEntity(32);
                // 视频路径
                videoEntity.path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                // 视频时长
                videoEntity.duration = cur.getInt(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
                videoEntity.addtime = cur.getInt(cur.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                // Entries with zero duration are skipped.
                if (videoEntity.duration != 0) {
                    list.add(videoEntity);
                }
            }
            // The query already orders by date added ascending; this in-memory sort reverses that
            // to newest first.
            Collections.sort(list, new Comparator<VideoThumbnailEntity>() {
                @Override
                public int compare(VideoThumbnailEntity lhs, VideoThumbnailEntity rhs) {
                    // Descending by addtime: lhs 100 and rhs 200 give 100, so the newer rhs sorts
                    // first.
                    return rhs.addtime - lhs.addtime;
                }
            });
        } catch (Exception e) {
            // Any failure keeps the entries collected so far, unsorted if the sort had not run
            // yet.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                // The cursor is closed on both the success and the failure paths.
                cur.close();
            }
        }
        // Inserted after sorting so the recorder entry is always at index 0, even when the query
        // failed.
        list.add(0, new VideoThumbnailEntity(16));
        return list;
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.common_top_bar_back_first:
            goBack();
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful recorder results are handled; anything else goes straight to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_VIDEO_RECORDER) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Duration defaults to 0 when missing, and the path falls back to the encoded
                    // path when the source path is empty.
                    int duration = bundle.getInt("total_time", 0);
                    String videoSourcePath = bundle.getString("video_path");
                    String videoEncodedPath = bundle.getString("video_encoded_path");
                    if (TextUtils.isEmpty(videoSourcePath)) {
                        videoSourcePath = videoEncodedPath;
                    }
                    if (mWhatDoYouWantNext == NEXT_TO_PUBLISH_UI) {
                        PlatformStubActivity.invokePublishVideo(this, videoSourcePath, duration);
                        goBack();
                    } else if (mWhatDoYouWantNext == NEXT_TO_FTECH_RESULT) {
                        goBack(videoSourcePath, duration);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void goBack(String filePath, int duration) {
        Activity activity = mActivity;
        // The extras are put on the host's own launching intent, which is then returned as the
        // result data.
        Intent intent = activity.getIntent();
        intent.putExtra("video_path", filePath);
        intent.putExtra("video_duration", duration);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void goBack() {
        Activity activity = mActivity;
        // Cancel exit, used by the back button and after opening the publish screen.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
