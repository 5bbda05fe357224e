/*
 * Shows a live camera preview on a TextureView and turns either a captured JPEG or a picture
 * picked from the gallery into a watermarked JPEG in the app's cache directory, then opens
 * TakePictureDetailFragment with its path. configureCamera installs a surface listener that opens
 * the default camera and starts the preview, and closeCamera releases it on pause and before a
 * gallery picture is processed. The camera, its preview actions, the surface, cameraIndex and
 * isFrontCamera are shared by the click handlers and SaveFileTask, which reads the last two in the
 * background to pick a rotation. The configureCamera flag keeps onResume from reopening the camera
 * while a gallery picture is being saved.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.bozho.easycamera.DefaultEasyCamera;
import net.bozho.easycamera.EasyCamera;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

public class TakePictureFragment extends RoboFragment implements View.OnClickListener {
	@InjectView(R.id.takepicture_camerapreview) private TextureView surfaceView;
	@InjectView(R.id.takepicture_btn_takepicture) private Button btnTakePicture;
	@InjectView(R.id.takepicture_btn_gallery) private ImageButton btnGallery;
	@InjectView(R.id.takepicture_btn_changecamera) private ImageButton btnChangeCamera;
	@InjectView(R.id.takepicture_btn_flash) private ImageButton btnFlash;

	/**
	 * Torch state; toggleFlash flips it before applying the matching flash mode.
	 */
	private boolean flashTurnOn = false;
	private boolean isFrontCamera = false;
	/**
	 * Cleared while a gallery picture is being saved, so onResume does not reopen the camera that
	 * SaveFileTask's constructor closed; SaveFileTask.onFinally sets it back to true.
	 */
	private boolean configureCamera = true;
	private EasyCamera camera;
	/**
	 * Camera id chosen by switchCameras (0 or 1) and read by SaveFileTask to look up the front
	 * sensor's orientation; it stays 0 until the first switch, since the first open uses the
	 * default camera.
	 */
	private int cameraIndex;
	/**
	 * Kept from the listener so switchCameras can restart the preview on the same surface.
	 */
	private SurfaceTexture surface;
	/**
	 * Preview handle returned by startPreview; pictures are taken through it, so it is only set
	 * once a preview has started.
	 */
	private EasyCamera.CameraActions actions;

	/* (non-Javadoc)
	 * @see roboguice.fragment.RoboFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_takepicture, container, false);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onResume usually runs configureCamera again, and the camera == null check inside keeps
		// an already opened camera from being opened twice.
		configureCamera();
		// Configure onclick listeners
		btnGallery.setOnClickListener(this);
		btnTakePicture.setOnClickListener(this);
		btnChangeCamera.setOnClickListener(this);
		btnFlash.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(configureCamera)
			configureCamera();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		// The camera is released on every pause and reopened through configureCamera in onResume.
		closeCamera();
		super.onPause();
	}

	/**
	 * Close camera 
	 */
	private void closeCamera()
	{
		if(camera != null)
		{
			camera.stopPreview();
			camera.close();
			// Clearing the field lets the camera == null check in configureCamera open a new
			// camera on the next resume.
			camera = null;
		}
	}
	/**
	 * Configure camera.
	 */
	private void configureCamera()
	{
		TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener()
		{

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				try {	
					TakePictureFragment.this.surface = surface;
					// Opens the default camera, turns the preview 90 degrees for portrait display
					// and keeps the returned actions for taking pictures.
					camera = DefaultEasyCamera.open();									
					camera.setDisplayOrientation(90);
			        actions = camera.startPreview(surface);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { return false; }

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
		};
		surfaceView.setSurfaceTextureListener(listener);
		// When the surface is already available no callback follows, so the camera is opened here.
		if(surfaceView.isAvailable() && camera == null)
			listener.onSurfaceTextureAvailable(surfaceView.getSurfaceTexture(), surfaceView.getWidth(), surfaceView.getHeight());
	}

	/**
	 * Callback
	 */
	private EasyCamera.PictureCallback callback = new EasyCamera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, EasyCamera.CameraActions actions) 
		{							
			// The JPEG bytes go to SaveFileTask, which decodes, rotates, watermarks and saves them
			// off the main thread.
			new SaveFileTask(getActivity(), data).execute();
		}		
	};
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.takepicture_btn_takepicture:
				// Only the JPEG callback is requested; the captured bytes arrive in
				// callback.onPictureTaken.
				actions.takePicture(EasyCamera.Callbacks.create().withJpegCallback(callback));
				break;
				
			case R.id.takepicture_btn_gallery:
				showGallery();
				break;
				
			case R.id.takepicture_btn_changecamera:
				switchCameras();
				break;
				
			case R.id.takepicture_btn_flash:
				toggleFlash();
				break;
		}
	}

	/**
	 * Switch between Front and Back camera
	 */
	private void switchCameras() {
		// Picks the opposite camera: 0 when the front one is showing, 1 otherwise; isFrontCamera
		// is flipped only after the new preview is running.
		if(isFrontCamera)
			cameraIndex = 0;
		else
			cameraIndex = 1;

		// The current camera is stopped and closed before the other one is opened on the same
		// surface.
		camera.stopPreview();
		camera.close();
		camera = DefaultEasyCamera.open(cameraIndex);									
		camera.setDisplayOrientation(90);
		try {
			actions = camera.startPreview(surface);
		} catch (IOException e) {
			e.printStackTrace();
		}

		isFrontCamera = isFrontCamera ? false : true;
	}

	/**
	 * Show pictures from gallery.
	 */
	private void showGallery() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// onActivityResult matches this request code to recognise the gallery result.
		startActivityForResult(galleryIntent, 1234);
	}	

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked picture comes back as an Uri in data
		if (requestCode == 1234 && data != null)
		{	
			// Cleared before the task closes the camera, so onResume does not reopen it while the
			// picture is processed.
			configureCamera = false;			
			new SaveFileTask(getActivity(), data.getData()).execute();
		}
	}
	
	private void toggleFlash()
	{
		// The flag is flipped first, then the torch mode is applied; the button then shows the
		// icon for the opposite action.
		flashTurnOn = !flashTurnOn;
		
		Camera.Parameters p = camera.getParameters(); 
		if(flashTurnOn)
		{			
			p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			btnFlash.setImageResource(R.drawable.icon_foto_no_flash);	
			camera.setParameters(p);	        
		}
		else
		{
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			btnFlash.setImageResource(R.drawable.icon_foto_flash);	
			camera.setParameters(p);	        
		}		
	}
	
	/**
	 * RoboAsyncTask that builds the final picture: call() runs in the background, while
	 * onPreExecute, onSuccess, onException and onFinally run on the UI thread. The byte-array
	 * constructor is for camera captures and the Uri constructor for gallery picks; each sets only
	 * one of mData or fileUri, and call() branches on mData.
	 */
	public class SaveFileTask extends RoboAsyncTask<File>
	{
		protected byte[] mData;
		protected Uri fileUri;
		private ProgressDialog progressDialog;		
		
		public SaveFileTask(Context context, byte[] data)
		{
			super(context);
			mData = data;
		}
		
		public SaveFileTask(Context context, Uri fileUri) {
			super(context);
			this.fileUri = fileUri;
			// The gallery path closes the camera here, on the calling thread, before the
			// background work starts.
			closeCamera();
		}
		
		@Override
		public File call() throws Exception 
		{
			File result = null;
			
			try 
			{				
				// The name comes from the current time to the second, in the pattern
				// IMG_yyyyMMdd_HHmmss.jpg.
				String fileName = "/IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";	
				Matrix rotateMatrix = new Matrix();
				Bitmap bitmapBase = null;
				
				if(mData != null)
				{
					// Camera data is decoded to fit within 1024x1024 and is rotated by 90 degrees
					// (back camera) or by the sensor orientation (front camera). Gallery pictures keep the identity matrix.
					bitmapBase = BitmapUtil.decodeSampledBitmapFromByte(getActivity(), mData, 1024, 1024);
					if(isFrontCamera)
					{
						Camera.CameraInfo info = new Camera.CameraInfo();
						Camera.getCameraInfo(cameraIndex, info);
						rotateMatrix.postRotate(info.orientation);
					}
					else
						rotateMatrix.postRotate(90);
				}
				else
				{					
					// Resolves the picked Uri to a file path through the MediaStore DATA column of
					// the first row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(fileUri, filePathColumn, null, null, null);
					String filePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
					bitmapBase = BitmapUtil.decodeSampledBitmapFromFilePath(getActivity(), filePath, 1024, 1024);										
				}

				File newFile = new File(getActivity().getCacheDir(), fileName);
				Bitmap bitmapOld = bitmapBase;
				// The rotated copy replaces the decoded bitmap, which is recycled to free its
				// memory; with the identity matrix (gallery) createBitmap returns it unchanged.
				bitmapBase = Bitmap.createBitmap(bitmapOld, 0, 0, bitmapBase.getWidth(), bitmapBase.getHeight(), rotateMatrix, true);							
				if(bitmapOld != bitmapBase)
					bitmapOld.recycle();

				// The watermarked bitmap is written as JPEG to the cache file, and both bitmaps
				// are recycled only after the file is written.
				Bitmap bitmapWaterMark = BitmapUtil.addWaterMark(bitmapBase, getResources(), R.drawable.watermark);				
				BitmapUtil.copyJpg(bitmapWaterMark, newFile);
				
				result = newFile;

				bitmapBase.recycle();	
				bitmapWaterMark.recycle();
			}
			catch(Exception e){} // On failure the result stays null
			
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the screen stays blocked until onFinally
			// dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle(getResources().getString(R.string.message_loading));
			progressDialog.setMessage(getResources().getString(R.string.message_loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onSuccess(File result) 
		{
			// A null result means call() caught an error, so a toast is shown and the camera
			// restarted instead of opening the detail screen.
			if(result != null)
				showDetailFragment(result.getAbsolutePath());
			else
			{
				Toast.makeText(getActivity(), R.string.mesage_take_photo_error, Toast.LENGTH_SHORT).show();
				configureCamera();
			}
		}

		@Override
		protected void onException(Exception e) 
		{
			// Same recovery as a null result: the user is told and the preview is set up again.
			Toast.makeText(getActivity(), R.string.mesage_take_photo_error, Toast.LENGTH_SHORT).show();
			configureCamera();
		}
		
		@Override
		protected void onFinally() 
		{
			// Runs after both success and failure, which lets onResume reopen the camera again.
			configureCamera = true;
			
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	private void showDetailFragment(String picturePath)
	{
		// The saved file's absolute path is passed under the picturePath key, and
		// NavigationActivity swaps the detail fragment in.
		TakePictureDetailFragment fragment = new TakePictureDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putString("picturePath", picturePath);

		fragment.setArguments(bundle);

		NavigationActivity activity = (NavigationActivity) getActivity();
		activity.changeFragment(fragment);		
	}
}
