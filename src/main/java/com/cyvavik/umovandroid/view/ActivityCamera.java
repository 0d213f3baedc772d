package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityCameraTakePhoto;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import io.fotoapparat.result.PhotoResult;

/**
 * Embedded camera: previews the back camera and takes the photo, which goes to the confirmation
 * screen. A confirmed photo comes back from there with the file uri as data, and is handed to the
 * caller as this screen's result; a refused one lets the user take another.
 */
public class ActivityCamera extends TTActivity implements SurfaceHolder.Callback {

    /**
     * The camera is opened in onResume and released in onPause, so it is never held while the
     * screen is in the background.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private View takePhotoButton;

    /**
     * The preview starts from whichever of openCamera and surfaceCreated runs second. Each one
     * checks that the other's part is ready.
     */
    private void openCamera() {
        try {
            camera = Camera.open();
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            // Camera busy or missing: the screen stays open without preview.
            e.printStackTrace();
            camera = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is cleared so a later takePhoto
            // does nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // The button is enabled only once a preview is running, since takePicture needs one.
            takePhotoButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        if (camera == null) {
            return;
        }
        // Disabled until the preview restarts, so a second tap cannot take a photo mid-capture.
        takePhotoButton.setEnabled(false);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // After the capture the preview has stopped. The button stays disabled until
                // onResume reopens the camera when the user returns from confirmation.
                new ActionActivityCameraTakePhoto(ActivityCamera.this, new PhotoResult(data)).execute();
            }
        });
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);

        SurfaceView preview = (SurfaceView) findViewById(R.id.cameraPreview);
        preview.getHolder().addCallback(this);

        takePhotoButton = findViewById(R.id.cameraTakePhotoButton);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a refused photo the preview restarts in onResume, which follows.
        if (resultCode == RESULT_OK) {
            // The confirmation's data, with the photo uri, is passed to the caller unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause, so it is free before another activity can
        // ask for it.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the camera's default size.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A camera opened while there is no surface waits for surfaceCreated to start its preview.
        surfaceHolder = null;
    }
}
