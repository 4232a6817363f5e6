/*
 * Drives one MediaRecorder over the CameraManager's open camera: startRecording unlocks the
 * camera, configures and starts the recorder, and stopRecording stops it and releases it through
 * releaseRecorder. The mRecording flag keeps a second start from building another recorder, and
 * mOutputPath keeps the last path that started successfully.
 */
package com.calbedor.main.article.platform.recorder;

import android.hardware.Camera;
import android.media.MediaRecorder;

/**
 * Records the camera to an mp4 file with MediaRecorder.
 */
public class MediaRecorderManager {
    private MediaRecorder mRecorder;
    private boolean mRecording;
    private String mOutputPath;

    /**
     * Unlocks the camera and starts recording into videoPath. Returns false (and releases the
     * recorder) when the recorder can't start.
     */
    public boolean startRecording(CameraManager cameraManager, String videoPath, int hintOrientation) {
        // A second call while recording returns true without touching the recorder or the path.
        if (mRecording) {
            return true;
        }
        Camera camera = cameraManager == null ? null : cameraManager.getCamera();
        if (camera == null || videoPath == null) {
            return false;
        }
        try {
            // The camera must be unlocked before MediaRecorder.setCamera so the recorder can use
            // it; the failure path locks it again.
            camera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(camera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // MediaRecorder needs its sources before the output format, the format before size,
            // rate, encoders and output file, and prepare before start; reordering these throws
            // IllegalStateException.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            Size size = cameraManager.getCurrSize();
            if (size != null) {
                mRecorder.setVideoSize(size.width, size.height);
            }
            mRecorder.setVideoFrameRate(25);
            // 2 * 1024 * 1024 = 2,097,152 bits per second.
            mRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOrientationHint(hintOrientation);
            mRecorder.setOutputFile(videoPath);
            mRecorder.prepare();
            mRecorder.start();
            mOutputPath = videoPath;
            mRecording = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
            return false;
        }
    }

    /** Stops a running recording; false if none was running or it failed. */
    public boolean stopRecording() {
        if (!mRecording || mRecorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no valid data was recorded; the recorder is
            // still released and false is returned.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        mRecording = false;
        releaseRecorder();
        return ok;
    }

    public void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        mRecording = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public String getOutputPath() {
        return mOutputPath;
    }
}
