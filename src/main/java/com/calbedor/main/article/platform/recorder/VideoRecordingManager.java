/*
 * Drives video capture on a surface view: the constructor opens the camera and registers for
 * surface events, the surface callbacks start the preview or tear camera and recorder down, and
 * startRecording and stopRecording hand the camera to the recorder. Results of opening or
 * switching the camera reach the listener's onOpenCamera. It also serves as the camera's size
 * filter, picking a widescreen preview size.
 */
package com.calbedor.main.article.platform.recorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.calbedor.mainlib.common.util.LogUtil;

import java.util.List;

/**
 * 视频的录制控制
 */
public class VideoRecordingManager implements SurfaceHolder.Callback, CameraManager.SizeFilter {

    private AdaptiveSurfaceView videoView;
    private VideoRecordingListener recordingListener;

    private CameraManager cameraManager;
    private MediaRecorderManager recorderManager;

    /**
     * If opening the camera throws, the surface callback is never registered, so no preview will
     * start, and the listener hears false.
     */
    public VideoRecordingManager(AdaptiveSurfaceView surfaceView, VideoRecordingListener listener) {
        this.videoView = surfaceView;
        this.recorderManager = new MediaRecorderManager();
        
        this.recordingListener = listener;

        cameraManager = new CameraManager(this);
        try {
            cameraManager.openCamera(getDisplayRotation());
            surfaceView.getHolder().addCallback(this);
            listener.onOpenCamera(true);
        } catch (Exception e) {
            listener.onOpenCamera(false);
            e.printStackTrace();
        }
    }

    public boolean startRecording(String videoPath) {
        int hintOrientation = cameraManager.getRecorderHintOrientation(false);
        return recorderManager.startRecording(cameraManager, videoPath, hintOrientation);
    }

    public boolean stopRecording() {
        return recorderManager.stopRecording();
    }

    /**
     * Recording is stopped before switching, and the view is resized to the new camera's size
     * before the preview restarts. Any failure releases recorder and camera and reports false.
     */
    public void switchCamera() {
        LogUtil.v("video_recorder", "VideoRecordingManager--switchCamera(");
        try {
            recorderManager.stopRecording();
            cameraManager.switchCamera(getDisplayRotation());//切换摄像头
            // 切换摄像头后更新surfaceView
            Size currentSize = cameraManager.getCurrSize();
            videoView.setPreviewSize(currentSize);
            cameraManager.startCameraPreview(videoView.getHolder());
            recordingListener.onOpenCamera(true);
        } catch (Exception e) {
            recorderManager.releaseRecorder();
            cameraManager.stopCameraPreview();
            cameraManager.releaseCamera();
            recordingListener.onOpenCamera(false);
            e.printStackTrace();
        }
    }


    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Releases recorder and camera and drops the view and listener references.
     */
    public void dispose() {
        videoView = null;
        recorderManager.releaseRecorder();
        cameraManager.releaseCamera();
        recordingListener = null;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtil.v("video_recorder", "VideoRecordingManager--surfaceCreated(");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtil.v("video_recorder", "VideoRecordingManager--surfaceChanged(");
        // The preview is started again on every surface change, using the view's current holder.
        cameraManager.startCameraPreview(videoView.getHolder());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtil.v("video_recorder", "VideoRecordingManager--surfaceDestroyed(");
        // Tearing down the surface also stops any recording and releases the camera.
        recorderManager.stopRecording();
        cameraManager.stopCameraPreview();
        cameraManager.releaseCamera();
    }

    public boolean isRecording() {
        return recorderManager == null ? false : recorderManager.isRecording();
    }

    /**
     * Picks the first size in list order whose width/height ratio lies in (1.7, 1.8) or, failing
     * that, in (1.6, 1.9); e.g. 1920x1080 gives 1.78 and matches, 1280x960 gives 1.33 and is
     * skipped, 800x480 gives 1.67 and matches the wider band. Since both branches break, an
     * earlier wider-band size wins over a later 16:9 one. Falls back to 1280x720 when none match
     * or the list is empty.
     */
    @Override
    public Size onSelectOneSize(List<Camera.Size> sizes) {
        // 默认分辨率720P
        Size size = new Size(1280, 720);
        if (sizes == null || sizes.isEmpty()) {
            return size;
        }

        // 取第一个接近16:9或15:9的尺寸
        for (Camera.Size tmp: sizes) {
            float ratio = (float)tmp.width / tmp.height;
            if (ratio < 1.8 && ratio > 1.7) { //16:9
                size = new Size(tmp);
                break;
            } else if (ratio < 1.9 && ratio > 1.6) { //15:9
                size = new Size(tmp);
                break;
            }
        }
        
        return size;
    }

    private int getDisplayRotation() {
        return 1;// 1为横 0为竖 其他为其他
    }
    
    public interface VideoRecordingListener {

        void onOpenCamera(boolean success);
        
    }

}
