/*
 * Shows the signed-in user's networking account: the name and photo from the locally stored
 * ProfileNetwork row, a four-entry grid that opens related screens, and buttons to replace or
 * remove the profile photo. A new photo comes from the camera, which writes to a timestamped file
 * in external storage, or from gallery content, which is copied into such a file. onActivityResult
 * displays the photo and passes it to sendPhotoProfile. That method uploads it, stores the
 * returned image reference in the MyProfile row, sends the profile with sendProfile and mirrors it
 * into ProfileNetwork through UpdateProfile. Removing the photo follows the same save-and-send
 * path with an empty image value.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.adapters.MyAccountAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.MyAccountItem;
import br.com.lorvenor.anpocs.entities.Networking.MyProfile;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.ResponseResult;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment que apresenta as informacoes da conta do usuario para o modulo do Networking.
 * 
 */
public class NetworkingMyAccount extends RoboFragment {

	/**
	 * Argument key. When it is true, onViewCreated opens the pending-requests screen once and then
	 * removes the key, so coming back to this fragment does not open that screen again.
	 */
	private static final String ARG_SHOW_PENDING = "ARG_SHOW_PENDING";

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result; the two
	 * values must stay different.
	 */
	private static final int RESULT_IMAGE_CAPTURE = 1;
	private static final int RESULT_GALLERY = 666;

	@InjectView(R.id.grid_items) private GridView gridItems;

	@InjectView(R.id.img_profile_photo) private CircleImageView imgPhoto;

	@InjectView(R.id.img_my_account_remove_photo) private ImageView imgDeletePhoto;

	@InjectView(R.id.img_my_account_update_photo) private ImageView imgUpdatePhoto;

	@InjectView(R.id.lbl_profile_name) private TextView lblName;

	/**
	 * Loaded once in onCreate. It is null when no ProfileNetwork row exists, and then the name and
	 * photo keep whatever the layout defines.
	 */
	private ProfileNetwork profileNetwork;

	/**
	 * Set only by dispatchTakePictureIntent. The camera app writes the image into this file, and
	 * the RESULT_IMAGE_CAPTURE branch of onActivityResult reads it back.
	 */
	private File photoFile;

	@Inject private WebserviceConsumer webserviceConsumer;

	public NetworkingMyAccount() { }

	/**
	 * Obtem a instancia do fragment.
	 * 
	 * @return Retorna a instancia do fragment.
	 */
	public static NetworkingMyAccount newInstance() {
		NetworkingMyAccount fragment = new NetworkingMyAccount();
		return fragment;
	}

	/**
	 * The flag travels in the arguments Bundle rather than a field, so it is still present if
	 * Android recreates the fragment before its view is built.
	 */
	public static NetworkingMyAccount newInstance(boolean showPendingRequests) {
		NetworkingMyAccount fragment = new NetworkingMyAccount();
		Bundle args = new Bundle();
		args.putBoolean(ARG_SHOW_PENDING, showPendingRequests);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// executeSingle returns the first ProfileNetwork row or null; this fragment treats that
		// single row as the signed-in user.
		this.profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_networking_my_account, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super must run first: RoboFragment fills the @InjectView fields here, and every init
		// method below uses those views.
		super.onViewCreated(view, savedInstanceState);

		this.initUserData();
		this.initList();
		this.initUpdatePhoto();
		this.initDeletePhoto();

		if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_PENDING)) {
			// Removing the key makes this redirect happen only once per fragment instance.
			getArguments().remove(ARG_SHOW_PENDING);
			// Abre a tela de solicitacao pendente.
			((NavigationActivity) getActivity()).changeFragment(new NetworkingPendingRequestsFragment());
		}
	}

	/**
	 * Inicializa a interface com os dados do usuario.
	 */
	private void initUserData() {
		// Without a profile row, the name and photo are left unset and the remove button keeps its
		// layout visibility.
		if (this.profileNetwork != null) {
			this.lblName.setText(this.profileNetwork.getName());

			// Prencher foto do usuario.
			if (this.profileNetwork.getPictureUrl() != null && !this.profileNetwork.getPictureUrl().isEmpty()) {
				Picasso.with(this.getActivity())
					.load(this.profileNetwork.getPictureUrl())
					.placeholder(R.drawable.foto_user_palestrante_thumb)
					.into(this.imgPhoto);
				// The remove button becomes visible only when a non-empty picture URL exists.
				this.imgDeletePhoto.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Inicializa a lista de tarefas da conta.
	 */
	private void initList() {
		// The order in which items are added below fixes their grid positions, and the click
		// switch relies on those positions.
		MyAccountItem dataItem = new MyAccountItem(R.drawable.icon_user_edit, getString(R.string.my_data));
		MyAccountItem addedPeopleItem = new MyAccountItem(R.drawable.icon_pessoas, getString(R.string.added_people));
		MyAccountItem pendingInvitesItem = new MyAccountItem(R.drawable.icon_user_email, getString(R.string.pending_requests));
		MyAccountItem allContacts = new MyAccountItem(R.drawable.icon_pessoas, getString(R.string.all_contacts));

		List<MyAccountItem> list = new ArrayList<MyAccountItem>();
		list.add(dataItem);
		list.add(addedPeopleItem);
		list.add(pendingInvitesItem);
		list.add(allContacts);

		MyAccountAdapter adapter = new MyAccountAdapter(getActivity(), list);
		this.gridItems.setAdapter(adapter);
		// Positions 0 to 3 follow the insertion order above: my data, added people, pending
		// requests, all contacts. Reordering the list means changing these cases too.
		this.gridItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Direcionamento da mudanca de tela.
				switch (position) {
					case 0:
						((NavigationActivity) getActivity()).changeFragment(new NetworkProfileConfigurationFragment());
						break;
					case 1:
						((NavigationActivity) getActivity()).changeFragment(new NetworkingFriendsListFragment());
						break;
					case 2:
						((NavigationActivity) getActivity()).changeFragment(new NetworkingPendingRequestsFragment());
						break;
					case 3:
						((NavigationActivity) getActivity()).changeFragment(new NetworkSearchFragment());
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * Inicializa o botao de atualizacao da foto.
	 */
	private void initUpdatePhoto() {
		this.imgUpdatePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Realiza a atualizacao da foto do usuario.
				showMediaTypeChooser();
			}
		});
	}

	/**
	 * Inicializa o botao de exclusao da foto.
	 */
	private void initDeletePhoto() {
		imgDeletePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Realiza a exclusao da foto do usuario.
				Picasso.with(NetworkingMyAccount.this.getActivity()).load(R.drawable.foto_user_palestrante_thumb).into(imgPhoto);

				// The placeholder is shown at once. An empty image value is then saved locally
				// through UpdateProfile and sent with sendProfile. If no MyProfile row exists,
				// nothing is saved or sent, but the placeholder remains.
				MyProfile profile = new Select().from(MyProfile.class).executeSingle();
				if (profile != null) {
					profile.setProfileImage("");

					UpdateProfile(profile);
					sendProfile(profile);
				}
			}
		});
	}

	/**
	 * Exibe ao usuario um dialog para selecao entre tirar uma foto ou selecionar uma da galeria.
	 */
	private void showMediaTypeChooser() {
		// Both choices dismiss the dialog after firing their intent: chooser_photo starts the
		// camera, and chooser_video opens the gallery picker.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_photo_video_chooser);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.findViewById(R.id.chooser_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchTakePictureIntent();
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.chooser_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchGalleryIntent();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Tentativa de disparar a intencao de uso da camera, para obtencao de uma foto.
	 */
	private void dispatchTakePictureIntent() {
		// The file name is the current time in milliseconds plus .jpg, in the external storage
		// root. Passing its Uri as EXTRA_OUTPUT asks the camera app to write the full image there
		// instead of returning a thumbnail.
		photoFile = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mMakePhotoUri = Uri.fromFile(photoFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMakePhotoUri);
		startActivityForResult(takePictureIntent, RESULT_IMAGE_CAPTURE);
	}
	
	/**
	 * Decodes the whole file into a Bitmap and reads its EXIF orientation. If the tag says 90, 180
	 * or 270 degrees, the pixels are rotated to match, and the same file is overwritten as PNG at
	 * quality 100. The same File object is returned in every case. Exceptions are logged and
	 * swallowed.
	 */
	private static File imgRotationFixe(File file) {
        try {
            String filepath = file.getAbsolutePath();
            FileInputStream fIn = new FileInputStream(file);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fIn);
            } finally {
                closeQuietly(fIn);
            }
            Log.i("imageRotatin", "image rotation called");

            // If the EXIF data cannot be read, orientation stays ORIENTATION_NORMAL, so no
            // rotation is applied.
            ExifInterface exif = null;

            try {
                exif = new ExifInterface(filepath);
            } catch (Exception e) {
                Log.i("imageRotatin", "exception:" + e.getMessage());
            }

            int orientation = ExifInterface.ORIENTATION_NORMAL;
            if (exif != null) {
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                Log.i("imageRotatin", "exif not null");
            }

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                bitmap = rotateImage(bitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                bitmap = rotateImage(bitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                bitmap = rotateImage(bitmap, 270);
            }

            // bitmap is null when decoding failed or rotateImage ran out of memory; in that case
            // the file is returned untouched.
            if (bitmap == null) {
                Log.i("imageRotatin", "Erro de rotacao");
                return file;
            }

            // Opening the output stream truncates the original file before compress writes the
            // rotated image.
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch(FileNotFoundException e) {
            Log.i("imageRotatin", "Arquivo não encontrado" + e.getMessage());
        } catch(IOException e) {
            Log.i("imageRotatin", "Erro de IO" + e.getMessage());
        } catch(Exception e) {
            Log.i("imageRotatin", "Erro de rotacao" + e.getMessage());
        }
        
        return file;
    }
	
	
	/**
	 * Rotates about the origin with a Matrix, and createBitmap with filtering builds the new
	 * bitmap. For 90 or 270 degrees the width and height swap, so 4000x3000 becomes 3000x4000.
	 * Returns null if memory runs out.
	 */
	private static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap returnedBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        try {
            returnedBitmap = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return returnedBitmap;
    }

	/**
	 * Obtem itens da galeria por meio do Intent.
	 */
	private void dispatchGalleryIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Selecione uma Foto"), RESULT_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case RESULT_IMAGE_CAPTURE:
				// A camera result counts only when photoFile was set and the camera returned
				// RESULT_OK. The unrotated file is displayed, then imgRotationFixe rewrites it on
				// this thread before the upload.
				if (photoFile != null && resultCode == Activity.RESULT_OK) {
					Picasso.with(NetworkingMyAccount.this.getActivity()).load(photoFile).into(imgPhoto);
					imgDeletePhoto.setVisibility(View.VISIBLE);

					// profile may be null here. The upload still runs, and its success callback
					// then shows the error toast instead of saving.
					MyProfile profile = new Select().from(MyProfile.class).executeSingle();
					sendPhotoProfile(profile, imgRotationFixe(photoFile));
				}
				break;
			case RESULT_GALLERY:
				if (data != null)
				{
					InputStream inputStream;
					File file = null;
					try {
						// The picked content is copied into a new timestamped file so it can be
						// uploaded as a File. copyInputStreamToFile deletes that file if the copy
						// fails.
						inputStream = getActivity().getContentResolver().openInputStream(data.getData());
						file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
						this.copyInputStreamToFile(inputStream, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// file is null when openInputStream threw, and it does not exist when the copy
					// failed and deleted it. In both cases nothing is shown or uploaded.
					if (file == null || !file.exists()) {
						break;
					}

					Picasso.with(NetworkingMyAccount.this.getActivity()).load(file).into(imgPhoto);
					imgDeletePhoto.setVisibility(View.VISIBLE);

					MyProfile profile = new Select().from(MyProfile.class).executeSingle();
					sendPhotoProfile(profile, file);
				}
				break;
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1, then closes both streams. Exceptions
	 * are printed and the partial file is deleted.
	 */
	private void copyInputStreamToFile(InputStream in, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while((len = in.read(buf))>0){
				out.write(buf,0,len);
			}
			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			file.delete();
		} finally {
			// The input stream is closed on both the success and the failure path.
			closeQuietly(in);
		}
	}

	/**
	 * A null argument is ignored. An IOException from close is printed and not rethrown, so
	 * callers in cleanup paths keep going.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * inJustDecodeBounds makes BitmapFactory read only the image header without allocating pixels.
	 * outMimeType then holds a type such as image/png, or null when the file cannot be decoded.
	 */
	public static String getMimeType(String pathName) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		return options.outMimeType;
	}

	/**
	 * Shows a progress dialog and posts the file as a TypedFile carrying the detected MIME type.
	 * On success, the first string returned is taken as the new image reference. It is stored in
	 * the profile, sent with sendProfile and then copied locally with UpdateProfile.
	 */
	private void sendPhotoProfile(final MyProfile profile, File photoFile) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(R.string.message_loading);
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		String mimeType = getMimeType(photoFile.getAbsolutePath());
		TypedFile typedImage = new TypedFile(mimeType, photoFile);
		webserviceConsumer.setupInterface.postImage(typedImage, new Callback<List<String>>() {
			@Override
			public void success(List<String> strings, Response response) {
				progressDialog.dismiss();
				// An error toast is shown if no MyProfile row was found or the server returned no
				// image reference.
				if (profile == null || strings == null || strings.isEmpty()) {
					Toast.makeText(getActivity(), "Erro fazendo upload da foto de perfil do usuário.", Toast.LENGTH_LONG).show();
					return;
				}
				profile.setProfileImage(strings.get(0));
				sendProfile(profile);
				UpdateProfile(profile);
			}

			@Override
			public void failure(RetrofitError error) {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "Erro fazendo upload da foto de perfil do usuário.", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Copies each MyProfile field into the single ProfileNetwork row inside a transaction, and
	 * does nothing if that row is missing. The local variable shadows the field, so the
	 * profileNetwork field loaded in onCreate keeps its old values.
	 */
	private void UpdateProfile(MyProfile profile){
		ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
		if (profileNetwork == null) {
			return;
		}
		ActiveAndroid.beginTransaction();
		// Salva dados do participante.
		profileNetwork.setName(profile.getName());
		profileNetwork.setCompany(profile.getCompany());
		profileNetwork.setJobTitle(profile.getJobTitle());
		profileNetwork.setPhone(profile.getPhone());
		profileNetwork.setCellPhone(profile.getCellPhone());
		profileNetwork.setMail(profile.getMail());
		profileNetwork.setDescription(profile.getDescription());
		profileNetwork.setFlagVisible(profile.getFlagVisible());
		profileNetwork.setWorkField(profile.getWorkField());
		profileNetwork.setPictureUrl(profile.getProfileImage());
		profileNetwork.save();

		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
	}

	/**
	 * Sends the whole profile with putProfile behind a progress dialog. The dialog is dismissed on
	 * both success and failure, and no other UI feedback is given.
	 */
	private void sendProfile(final MyProfile profile) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(R.string.message_loading);
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		this.webserviceConsumer.setupInterface.putProfile(profile, new Callback<ResponseResult>() {

			@Override
			public void success(ResponseResult responseResult, Response response) {
				progressDialog.dismiss();
				if (responseResult.getSucess() == 1){
					progressDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {

				Log.d("", "error = " + error);
				progressDialog.dismiss();
			}
		});
	}
}
