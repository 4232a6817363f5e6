package com.calbedor.main.article.platform.recorder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens, previews, switches and releases the device camera for video recording. The preview size
 * is chosen by the SizeFilter from the camera's supported sizes.
 */
public class CameraManager {

    public interface SizeFilter {
        Size onSelectOneSize(List<Camera.Size> sizes);
    }

    private final SizeFilter mSizeFilter;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Size mCurrSize;
    private boolean mPreviewing;
    private int mDisplayRotation;

    public CameraManager(SizeFilter filter) {
        mSizeFilter = filter;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Opens the current camera. displayRotation 1 is landscape, 0 portrait. Throws when the camera
     * can't be opened.
     */
    public void openCamera(int displayRotation) {
        releaseCamera();
        mDisplayRotation = displayRotation;
        mCamera = Camera.open(mCameraId);
        if (mCamera == null) {
            throw new RuntimeException("camera " + mCameraId + " not available");
        }
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> sizes = params == null ? null : params.getSupportedPreviewSizes();
        mCurrSize = mSizeFilter != null ? mSizeFilter.onSelectOneSize(sizes) : new Size(1280, 720);
        if (params != null && mCurrSize != null) {
            params.setPreviewSize(mCurrSize.width, mCurrSize.height);
            mCamera.setParameters(params);
        }
        mCamera.setDisplayOrientation(displayRotation == 0 ? 90 : 0);
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /** Switches between the back and front camera and opens it. */
    public void switchCamera(int displayRotation) {
        stopCameraPreview();
        releaseCamera();
        if (hasMultipleCameras()) {
            mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        openCamera(displayRotation);
    }

    public Size getCurrSize() {
        return mCurrSize;
    }

    public void startCameraPreview(SurfaceHolder holder) {
        if (mCamera == null || holder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopCameraPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    /**
     * Orientation hint for the recorded file: the front camera's picture is mirrored, so it turns
     * the other way in portrait.
     */
    public int getRecorderHintOrientation(boolean portrait) {
        if (!portrait && mDisplayRotation == 1) {
            return 0;
        }
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }
}
