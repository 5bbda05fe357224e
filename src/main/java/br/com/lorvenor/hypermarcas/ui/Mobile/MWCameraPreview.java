/*
 * Drives the android.hardware.Camera API for a caller-supplied SurfaceView. start() records the
 * camera index, registers this object as the surface callback and opens the camera; the surface
 * callbacks then bind, restart or release it. Every method shares the public camera field, which
 * is null after stop() or surfaceDestroyed(), so takePicture() needs an open camera first. On
 * non-tablets, as Utils.isTablet decides, the code repeatedly applies continuous-picture focus and
 * a 90-degree display rotation. Two static WaterMark overloads stamp a drawable logo onto captured
 * images.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.BitmapUtil;
import br.com.lorvenor.hypermarcas.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("DrawAllocation")
public class MWCameraPreview extends ViewGroup implements SurfaceHolder.Callback {

	private int cameraIndex;
	public Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * startPreview installs this on every preview start, so a replacement assigned to this field
	 * takes effect at the next startPreview call.
	 */
	public PreviewCallback previewCallback = new PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

		}
	};

	Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {

		}
	};

	Camera.ShutterCallback Shutter = new Camera.ShutterCallback() {
		public void onShutter() {

		}
	};

	Camera.PictureCallback Raw = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {

		}
	};

	/**
	 * Passed to takePicture as the JPEG callback; callers assign their own before taking a picture
	 * to receive the encoded bytes.
	 */
	public Camera.PictureCallback Jpeg = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			
		}
	};
	
	/**
	 * Set by every constructor. Every isTablet check reads this field.
	 */
	private Context context;

	public MWCameraPreview(Context context) {
		super(context);
		this.context =  context;

	}

	public MWCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public MWCameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * ViewGroup requires this override; it positions no children.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	
	/**
	 * Inicia a aplicacao da camera
	 * @param surfaceView
	 * @param cameraIndex
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void start(SurfaceView surfaceView, int cameraIndex) {
		// Stored so surfaceCreated can reopen the same camera after it has been released.
		this.cameraIndex = cameraIndex;

		surfaceHolder = surfaceView.getHolder();
		// From here on, surfaceCreated, surfaceChanged and surfaceDestroyed drive the camera
		// lifecycle.
		surfaceHolder.addCallback(this);
		// Before API 11, a camera preview surface has to be declared as the push-buffer type.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		// With one camera the index is ignored and the no-argument open is used.
		if(  Camera.getNumberOfCameras() > 1 )
			camera = Camera.open(cameraIndex);
		else
			camera = Camera.open();

		Parameters parameters = camera.getParameters();
		if(!Utils.isTablet(context)){
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
        
        // setParameters throws when the device rejects a setting such as the focus mode; the
        // failure is swallowed and start continues with the camera's current parameters.
        try{
        	camera.setParameters(parameters);
        }catch(Exception e){
        }

		if(!Utils.isTablet(context))
			camera.setDisplayOrientation(90);
		
		// No preview display is bound yet; initPreview binds the holder when surfaceChanged fires.
		startPreview();
	}
	
	/**
	 * The isTablet checks here read the context argument, not the field.
	 */
	public void changeCamera(Context context, int cameraIndex){
		// With a single camera nothing is reopened, and a toast is shown instead.
		if(  Camera.getNumberOfCameras() > 1 ){
			this.cameraIndex = cameraIndex;
	        
			// The current camera is stopped and released before the new index is opened, because
			// the open camera still holds the device.
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;

			camera = Camera.open(cameraIndex);

			Parameters parameters = camera.getParameters();
			if(!Utils.isTablet(context)){
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}

			// The existing holder is bound directly because the surface is unchanged, so no new
			// surfaceChanged will arrive to do it.
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.setParameters(parameters);
			} catch (Exception e) {
                Log.e("", "change camera exception e = " + e.getMessage());
			}

			if(!Utils.isTablet(context)){
				camera.setDisplayOrientation(90);
			}
			
			startPreview();
		}else{
			Toast.makeText(context, "Seu device não possui camera frontal", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The null guard turns repeated calls, or a call after surfaceDestroyed, into no-ops.
	 */
	public void stop() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null) {
			Parameters parameters = camera.getParameters();
			if(!Utils.isTablet(context)){
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}

            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.d("", "Exception e = " + e.getMessage());
            }

			// Frames start before previewCallback is attached, so the first frames may not reach
			// it.
			camera.startPreview();
			camera.setPreviewCallback(previewCallback);
			if(!Utils.isTablet(context))
				camera.setDisplayOrientation(90);
		}
	}

	/**
	 * Binds the holder as the preview display and reapplies the focus mode. Any failure, including
	 * the IOException from setPreviewDisplay, is swallowed and leaves the preview unbound.
	 */
	private void initPreview(int w, int h) {
		if ( camera != null && surfaceHolder.getSurface() != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);

				Parameters parameters = camera.getParameters();
				if(!Utils.isTablet(context)){
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				
				camera.setParameters(parameters);
			} catch (Throwable t) {
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// camera is dereferenced without a null check, so this relies on surfaceCreated having
		// opened it first, as the surface lifecycle orders the calls.
		if(!Utils.isTablet(context))
			camera.setDisplayOrientation(90);
		initPreview(w, h);
		startPreview();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// When stop or surfaceDestroyed has released the camera, the else branch reopens it with
		// the stored cameraIndex.
		if (camera != null) {
			camera.startPreview();
		} else {
			camera = Camera.getNumberOfCameras() > 1 ? Camera.open(cameraIndex) : Camera.open();
			camera.startPreview();
			// autoFocus runs only on this reopen path, not when the camera was already open.
			camera.autoFocus(myAutoFocusCallback);
		}
		if(!Utils.isTablet(context))
			camera.setDisplayOrientation(90);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here lets surfaceCreated open a fresh camera when the surface returns.
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public void takePicture() {
		// Needs an open camera with a running preview; the callbacks fire as shutter, raw and then
		// JPEG, and of the three only Jpeg is public for callers to replace.
		camera.takePicture(Shutter, Raw, Jpeg);
	}

	/**
	 * Aplica a logo no canto inferior direito da imagem, salva a imagem em arquivo e retorna o arquivo
	 * @param picturePath
	 * @param imageData
	 * @param resources
	 * @return retorna o arquivo gerado
	 */
	public static File WaterMark(String picturePath, byte[] imageData, Resources resources) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decodes the captured bytes at full size; null bytes or an undecodable image leave
			// this null, and the getWidth call below then fails.
			Bitmap bitmap_in = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

			Bitmap waterMark = BitmapFactory.decodeResource(resources, R.drawable.logo_topo);

			int w = bitmap_in.getWidth();
			int h = bitmap_in.getHeight();

			// Drawing happens on a new bitmap of the same size and config, because a bitmap
			// decoded this way is immutable.
			Bitmap result = Bitmap.createBitmap(w, h, bitmap_in.getConfig());

			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bitmap_in, 0, 0, null);

			// Places the logo so a 10-pixel margin remains at the right and bottom: a 1000x800
			// photo with a 200x50 logo puts its top-left at (790, 740).
			canvas.drawBitmap(waterMark, canvas.getWidth() - (waterMark.getWidth() + 10),
					canvas.getHeight() - (waterMark.getHeight() + 10), null);


			
            FileOutputStream out = null;
         
            try {
                 out = new FileOutputStream(picturePath);
                 // The image is written as PNG whatever the path's extension; the quality argument
                 // of 100 has no effect for lossless PNG. A write failure is only printed.
                 result.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                 e.printStackTrace();
            } finally {
                 try{
                      if (out != null){
                           out.close();
                      }
                 } catch(IOException e){
                      e.printStackTrace();
                 }
            }

		// The File is returned even when writing failed, so it may point to a missing or partial
		// file.
		return new File(picturePath);
	}

	/**
	 * Gera uma imagem com a logo na parte inferior direita
	 * @param imageData
	 * @param resources
	 */
	public static Bitmap WaterMark(Bitmap imageData, Resources resources) {
		// Delegates to BitmapUtil with the same logo drawable and returns whatever bitmap that
		// call produces.
		return BitmapUtil.addWaterMark(imageData, resources, R.drawable.logo_topo);
	}

}
