/*
 * Wraps the android.hardware.Camera API to show a live preview on a SurfaceView supplied by the
 * caller. It also offers two static helpers that stamp a logo drawable near the bottom-right
 * corner of an image. start opens the camera, registers this object as the holder's callback and
 * starts the preview; surfaceCreated, surfaceChanged and surfaceDestroyed then restart, attach and
 * release the camera as the surface comes and goes. The shared camera field is set to null after
 * every release, and several methods check it before use. On devices Utils.isTablet reports as
 * non-tablets, the setup steps request continuous-picture focus and a 90-degree display
 * orientation.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MWCameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    /**
     * Set to null after each release, so the null checks in stop, startPreview and the surface
     * callbacks can tell that the camera is closed.
     */
    public Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Camera id used by start, changeCamera and surfaceCreated, but only when the device reports
     * more than one camera.
     */
    private int cameraIndex;

    /**
     * startPreview registers this field on every preview start; because it is public, a caller can
     * assign its own frame handler beforehand.
     */
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

        }
    };

    Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }};

    Camera.ShutterCallback Shutter = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };
    Camera.PictureCallback Raw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * Public, so a caller can supply the handler that receives the JPEG bytes produced by
     * takePicture.
     */
    public Camera.PictureCallback Jpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };


    /**
     * Kept for the isTablet checks in methods that receive no Context argument.
     */
    private Context context;

    public MWCameraPreview(Context ctx) {
        super(ctx);
        context=ctx;
    }

    public MWCameraPreview(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context=ctx;
    }

    public MWCameraPreview(Context ctx, AttributeSet attrs, int defaultStyle) {
        super(ctx, attrs, defaultStyle);
        context=ctx;
    }

    /**
     * ViewGroup requires this override; no child views are laid out here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Must run before any surface callback can reach this object, because it registers the
     * callback. It also opens the camera right away, so a later surfaceCreated finds camera
     * non-null and only restarts the preview.
     */
    public void start(SurfaceView preview, int ci) {
        cameraIndex = ci;

        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);

        // Before Honeycomb, the holder has to be marked as push-buffer type to show a camera
        // preview; later versions set this automatically and ignore the call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // open() with no id takes the first back-facing camera, so ci only matters when there are
        // several cameras.
        if (Camera.getNumberOfCameras() > 1) {
            camera = Camera.open(ci);
        }
        else {
            camera = Camera.open();
        }

        Camera.Parameters params = camera.getParameters();
        if (!Utils.isTablet(this.context)) params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        // If the device rejects the focus mode, the exception is caught here and the camera keeps
        // its earlier parameters.
        try {
            camera.setParameters(params);
        } catch(Exception e) {

        }

        if (!Utils.isTablet(this.context)) camera.setDisplayOrientation(90);
        startPreview();
    }

    /**
     * Needs start to have run first, because it reuses surfaceHolder and assumes camera is open.
     * It tears down the current camera in the same order as stop, then reopens with the new id and
     * reattaches the saved surface.
     */
    public void changeCamera(Context context, int cameraIndex){
        if(Camera.getNumberOfCameras() > 1) {
            this.cameraIndex = cameraIndex;

            camera.stopPreview();
            // The preview callback is cleared before release so that previewCallback receives no
            // more frames from the closing camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;

            camera = Camera.open(cameraIndex);

            Camera.Parameters params = camera.getParameters();
            if (!Utils.isTablet(context)) params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            try {
                // A new Camera instance has no display, so the saved surface is attached again; if
                // this call throws, setParameters on the next line is skipped as well.
                camera.setPreviewDisplay(surfaceHolder);
                camera.setParameters(params);
            } catch(Exception e) {
                Log.e("", "change camera exception e = " + e.getMessage());
            }

            if (!Utils.isTablet(context)) camera.setDisplayOrientation(90);
            startPreview();
        }
        else Toast.makeText(context, "Seu device não possui camera frontal", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when camera is already null, so calling it twice, or after surfaceDestroyed,
     * has no effect.
     */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);

            camera.release();
            camera = null;
        }
    }

    /**
     * Reapplies the focus parameters each time, then starts the preview and registers
     * previewCallback; start, changeCamera and surfaceChanged all end here.
     */
    public void startPreview() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (!Utils.isTablet(context)) params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            try {
                camera.setParameters(params);
            } catch(Exception e) {
                Log.d("", "Exception e = " + e.getMessage());
            }

            camera.startPreview();
            camera.setPreviewCallback(previewCallback);
            if (!Utils.isTablet(context)) camera.setDisplayOrientation(90);
        }
    }

    /**
     * Attaches the camera to the holder's surface only when both exist; any Throwable is caught,
     * and in that case the preview stays unattached.
     */
    private void initPreview(int width, int height) {
        if (camera != null && surfaceHolder.getSurface() != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);

                Camera.Parameters params = camera.getParameters();
                if (!Utils.isTablet(context)) params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
            catch (Throwable t) {
            }
        }
    }

    /**
     * Runs after surfaceCreated and again on each size change; it attaches the surface through
     * initPreview and then restarts the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (!Utils.isTablet(context)) camera.setDisplayOrientation(90);
        initPreview(w, h);
        startPreview();
    }

    /**
     * If start already opened the camera, only the preview restarts; if surfaceDestroyed released
     * it, the camera is reopened with the saved cameraIndex and an autofocus pass is started.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if(camera != null)
        {
            camera.startPreview();
        }
        else
        {
            camera = Camera.getNumberOfCameras() > 1 ? Camera.open(cameraIndex) : Camera.open();
            camera.startPreview();
            camera.autoFocus(myAutoFocusCallback);
        }

        if (!Utils.isTablet(context)) camera.setDisplayOrientation(90);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Same teardown as stop, so the camera is released whenever the surface goes away.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);

            camera.release();
            camera = null;
        }
    }

    /**
     * Needs an open camera; the camera calls Shutter at capture time, then Raw, then Jpeg.
     */
    public void takePicture() {
        //  Shutter: chamado no momento da captura
        //  Raw: recebe os dados em RAW da imagem
        //  Jpeg: recebe os dados em JPEG da imagem
        camera.takePicture(Shutter, Raw, Jpeg);
    }

    /**
     * Decodes the image bytes and copies them onto a new bitmap of the same size and config. It
     * then draws the logo 10 pixels in from the bottom-right corner and writes the result as PNG
     * to fileName. A File for that path is returned whether or not the write succeeded.
     */
    public static File WaterMark(String fileName, byte[] feedData, Resources resources) {

        FileOutputStream out = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeByteArray(feedData , 0, feedData .length);
        Bitmap watermark = BitmapFactory.decodeResource(resources, R.drawable.logo_topo);

        int w = bitmap.getWidth(), h = bitmap.getHeight();

        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // For a 1080x1920 photo and a 200x80 logo, the logo's top-left corner is (1080-210,
        // 1920-90) = (870, 1830), which leaves a 10-pixel margin on the right and at the bottom.
        canvas.drawBitmap(watermark, canvas.getWidth() - (watermark.getWidth() + 10), canvas.getHeight()-(watermark.getHeight() + 10), null);

        try{
            out = new FileOutputStream(fileName);
            // PNG is lossless, so the quality value 100 does not affect the output.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally {
            // Closing in finally releases the file handle even when compress throws.
            try{
                if(out != null) {
                    out.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        return new File(fileName);
    }

    /**
     * Uses the same drawing as the file version, but returns the new bitmap and writes nothing to
     * storage.
     */
    public static Bitmap WaterMark(Bitmap original, Resources resources) {

        Bitmap watermark = BitmapFactory.decodeResource(resources, R.drawable.logo_topo);

        int w = original.getWidth(), h = original.getHeight();

        Bitmap result = Bitmap.createBitmap(w, h, original.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(watermark, canvas.getWidth() - (watermark.getWidth() + 10), canvas.getHeight()-(watermark.getHeight() + 10), null);
        return result;
    }
}
