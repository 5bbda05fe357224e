// Stand-in for the EasyCamera device library (not served by any registry): a camera and its preview.
package net.bozho.easycamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

public interface EasyCamera {

    void setDisplayOrientation(int degrees);

    /**
     * Shows the preview on the texture; pictures are taken through the returned actions.
     */
    CameraActions startPreview(SurfaceTexture texture) throws IOException;

    void stopPreview();

    void close();

    Camera.Parameters getParameters();

    void setParameters(Camera.Parameters parameters);

    interface CameraActions {
        void takePicture(Callbacks callbacks);
    }

    interface PictureCallback {
        void onPictureTaken(byte[] data, CameraActions actions);
    }

    class Callbacks {
        PictureCallback jpegCallback;

        public static Callbacks create() {
            return new Callbacks();
        }

        public Callbacks withJpegCallback(PictureCallback jpegCallback) {
            this.jpegCallback = jpegCallback;
            return this;
        }
    }
}
