// Stand-in for the EasyCamera device library (not served by any registry), over android.hardware.Camera.
package net.bozho.easycamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Wraps one android.hardware.Camera and passes each call straight to it; takePicture sets no
 * shutter or raw callback and hands only the JPEG bytes, with the same actions object, to the
 * caller's jpegCallback.
 */
public class DefaultEasyCamera implements EasyCamera {
    private final Camera camera;

    private DefaultEasyCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Opens the first back-facing camera.
     */
    public static EasyCamera open() {
        return new DefaultEasyCamera(Camera.open());
    }

    public static EasyCamera open(int cameraId) {
        return new DefaultEasyCamera(Camera.open(cameraId));
    }

    @Override
    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    @Override
    public CameraActions startPreview(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
        camera.startPreview();
        return new CameraActions() {
            @Override
            public void takePicture(final Callbacks callbacks) {
                final CameraActions actions = this;
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        callbacks.jpegCallback.onPictureTaken(data, actions);
                    }
                });
            }
        };
    }

    @Override
    public void stopPreview() {
        camera.stopPreview();
    }

    @Override
    public void close() {
        camera.release();
    }

    @Override
    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }
}
