/*
 * Shows the user's networking account screen: a header with the locally stored profile's name and
 * photo, and a four-item grid that opens related screens. A photo change starts from a chooser
 * dialog that launches either the camera, which writes into a timestamped file kept in photoFile,
 * or a content picker. onActivityResult then shows the image and uploads it, and on success stores
 * the returned value on the MyProfile record, sends that profile to the server and copies it into
 * the local ProfileNetwork row. Deleting the photo clears the image field and runs the same server
 * send and local copy without an upload. The ProfileNetwork row is read once in onCreate and only
 * fills the header when the view is built.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.MyAccountAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.MyAccountItem;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.ResponseResult;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class NetworkingMyAccount extends RoboFragment {

    /**
     * Argument key: when true, onViewCreated switches straight to the pending requests screen,
     * once.
     */
    private static final String ARG_SHOW_PENDING = "ARG_SHOW_PENDING";

    /**
     * Sets no arguments, so onViewCreated never redirects for this instance.
     */
    public static NetworkingMyAccount newInstance() {
        NetworkingMyAccount fragment = new NetworkingMyAccount();
        return fragment;
    }

    /**
     * The flag goes into the arguments bundle rather than a field, so it is still there when the
     * view is built and is read in onViewCreated.
     */
    public static NetworkingMyAccount newInstance(boolean showPending) {
        NetworkingMyAccount fragment = new NetworkingMyAccount();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_PENDING, showPending);
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.img_profile_photo)
    private CircleImageView imgPhoto;
    @InjectView(R.id.lbl_profile_name)
    private TextView lblName;
    @InjectView(R.id.img_my_account_update_photo)
    private ImageView imgUpdatePhoto;
    @InjectView(R.id.img_my_account_remove_photo)
    private ImageView imgDeletePhoto;
    @InjectView(R.id.grid_items)
    private GridView gridItems;
    /**
     * Snapshot of the single locally stored network profile, loaded in onCreate; when no row
     * exists it is null and the header keeps the layout's defaults.
     */
    private ProfileNetwork profileNetwork;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a picker result.
     */
    private static final int RESULT_IMAGE_CAPTURE=1;
    private static final int RESULT_GALLERY = 666;
    /**
     * Target file for the camera capture: set just before the camera intent starts and read when
     * its result arrives, so it must still hold that file across the round trip.
     */
    private File photoFile;
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // executeSingle returns one matching row or null when the table is empty.
        profileNetwork = new Select()
                .from(ProfileNetwork.class)
                .executeSingle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_my_account, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUserData();
        initList();
        initUpdatePhoto();
        initDeletePhoto();
        // The flag is removed after use, so when this fragment's view is created again it does not
        // redirect a second time.
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_PENDING)) {
            getArguments().remove(ARG_SHOW_PENDING);
            ((NavigationActivity) getActivity()).changeFragment(new NetworkingPendingRequestsFragment());
        }
    }

    private void initUserData() {
        if (profileNetwork != null) {

            lblName.setText(profileNetwork.getName());
            // The delete button is made visible only when a non-empty URL exists; otherwise it
            // keeps whatever visibility the layout gives it.
            if (profileNetwork.getPictureUrl() != null && !profileNetwork.getPictureUrl().isEmpty()) {
                Picasso.with(getActivity()).load(profileNetwork.getPictureUrl()).placeholder(R.drawable.no_image).into(imgPhoto);
                imgDeletePhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initList() {
        MyAccountItem dataItem = new MyAccountItem(R.drawable.icon_user_edit, getString(R.string.my_data));
        MyAccountItem addedPeopleItem = new MyAccountItem(R.drawable.icon_pessoas, getString(R.string.added_people));
        MyAccountItem pendingInvitesItem = new MyAccountItem(R.drawable.icon_user_email, getString(R.string.pending_requests));
        MyAccountItem allContacts = new MyAccountItem(R.drawable.icon_pessoas,getString(R.string.all_contacts));

        // Order matters: the click switch below maps positions 0 to 3 to these entries by index,
        // so reordering this list means reordering the cases too.
        List<MyAccountItem> list = new ArrayList<>();
        list.add(dataItem);
        list.add(addedPeopleItem);
        list.add(pendingInvitesItem);
        list.add(allContacts);

        MyAccountAdapter adapter = new MyAccountAdapter(getActivity(), list);
        gridItems.setAdapter(adapter);
        gridItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                }
            }
        });
    }

    private void initUpdatePhoto() {
        imgUpdatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaTypeChooser();
            }
        });
    }

    private void initDeletePhoto() {
        imgDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder is shown at once, before any server reply.
                Picasso.with(getActivity()).load(R.drawable.no_image).into(imgPhoto);
                // The image is cleared on the MyProfile record; UpdateProfile then copies the
                // empty value into ProfileNetwork's picture URL, so a later initUserData skips
                // loading a photo. With no MyProfile row, only the placeholder changes.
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
     * Builds a title-less dialog with a transparent background; the chooser_photo button opens the
     * camera and the chooser_video button opens the image picker, and each dismisses the dialog
     * after launching.
     */
    private void showMediaTypeChooser() {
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

    private void dispatchTakePictureIntent() {

        // Named by the current time in milliseconds so each capture gets its own file. Passing its
        // URI as EXTRA_OUTPUT makes the camera write the full image there, which is why
        // onActivityResult reads photoFile and not the result intent.
        photoFile = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mMakePhotoUri = Uri.fromFile(photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMakePhotoUri);
        startActivityForResult(takePictureIntent, RESULT_IMAGE_CAPTURE);
    }

    //rotaciona a imagem
    private static File imgRotationFixe(File file){
        // Decodes the file, reads its EXIF orientation, rotates the bitmap by 90, 180 or 270
        // degrees to match, and writes the result back over the same file as PNG. Other
        // orientations write the decoded image back unrotated. Exceptions are logged, and the same
        // File object is returned in every path.
        try {
            String path = file.getAbsolutePath();
            FileInputStream in = new FileInputStream(file);

            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            Log.i("imageRotatin", "image rotation called");
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);
            } catch (Exception e) {
                Log.i("imageRotatin", "exception:" + e.getMessage());
            }
            // Stays 0 when the EXIF data can't be read, a value that matches none of the rotation
            // cases below.
            int exifOrientation=0;
            if (exif != null) {
                 exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                Log.i("imageRotatin", "exif not null");
            }
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                bitmap = rotateImage(bitmap, 90);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                bitmap = rotateImage(bitmap, 180);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                bitmap = rotateImage(bitmap, 270);
            }

            // Null when the file could not be decoded or rotateImage ran out of memory; the file
            // is then returned without being overwritten.
            if (bitmap == null) {
                return file;
            }
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG,100,fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            Log.i("imageRotatin","Arquivo não encontrado"+e.getMessage());
        } catch (IOException e) {
            Log.i("imageRotatin","Erro de IO"+e.getMessage());
        } catch (Exception e){
            Log.i("imageRotatin","Erro de rotacao"+e.getMessage());
        }

        return file;
    }

    /**
     * Builds a rotated copy through a Matrix with filtering on. It returns null instead of
     * throwing on OutOfMemoryError, which imgRotationFixe takes as a signal to leave the file
     * alone.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return bitmap;
    }

    private void dispatchGalleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Selecione uma Foto"),RESULT_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_IMAGE_CAPTURE:
                // The camera result carries the image through photoFile; a canceled capture gives
                // a resultCode other than RESULT_OK and is skipped.
                if (photoFile != null && resultCode == Activity.RESULT_OK) {
                    Picasso.with(getActivity()).load(photoFile).into(imgPhoto);
                    imgDeletePhoto.setVisibility(View.VISIBLE);
                    // May be null; the upload still runs, and its success callback then skips
                    // saving the returned value.
                    MyProfile profile = new Select().from(MyProfile.class).executeSingle();

                    // The orientation fix rewrites photoFile in place on the main thread before
                    // the upload starts, so the server receives the rotated version.
                    sendPhotoProfile(profile,imgRotationFixe(photoFile));
                }
            break;
            case RESULT_GALLERY:
                // The picked content URI is copied into a new timestamped file on external storage
                // because the upload takes a File.
                if (data != null) {
                    File file = null;
                    try {
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        file =  new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
                        copyInputStreamToFile(inputStream, file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    // copyInputStreamToFile deletes the file when the copy fails, so a missing
                    // file means nothing usable was copied.
                    if (!file.exists()) {
                        return;
                    }

                    Picasso.with(getActivity()).load(file).into(imgPhoto);
                    imgDeletePhoto.setVisibility(View.VISIBLE);
                    MyProfile profile = new Select().from(MyProfile.class).executeSingle();

                    sendPhotoProfile(profile, file);
                }
            break;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1. Both streams are always closed. Errors are
     * logged and the partial file is deleted.
     */
    private void copyInputStreamToFile( InputStream in, File file ) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            try {
                if (out != null) out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses Android API to read only image bounds and derive the MIME type
     * of the image file at the given path.
     * @param pathName the full path to the file for which you want to obtain the MIME type
     * @return the MIME type of the image, or null if it could not be determined
     */
    public static String getMimeType(String pathName)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        return opt.outMimeType;
    }


    private void sendPhotoProfile(final MyProfile profile,final File photoFile) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // Taken from the decoded image header; it is null when the file can't be decoded as an
        // image.
        String mimeType = getMimeType(photoFile.getAbsolutePath());

        // Uploads the file; on success the first string of the reply becomes the profile's image
        // value.
        webserviceConsumer.setupInterface.postImage(new TypedFile(mimeType,photoFile), new Callback<List<String>>() {
            @Override
            public void success(List<String> strings, Response response) {
                progressDialog.dismiss();
                if (profile != null && strings != null && !strings.isEmpty()) {
                    profile.setProfileImage(strings.get(0));
                    // The same MyProfile object is sent to the server and then copied into the
                    // local ProfileNetwork row, so both hold the new image value.
                    sendProfile(profile);
                    UpdateProfile(profile);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(),"Erro fazendo upload da foto de perfil do usuário.",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies MyProfile's fields into the single ProfileNetwork row inside a transaction. If no row
     * exists, the transaction ends without being marked successful and nothing is written. The
     * local variable shadows the field, so the fragment's snapshot and its header are not
     * refreshed here.
     */
    private void UpdateProfile(MyProfile profile) {
        ActiveAndroid.beginTransaction();
        ProfileNetwork profileNetwork = new Select()
                .from(ProfileNetwork.class)
                .executeSingle();
        if (profileNetwork == null) {
            ActiveAndroid.endTransaction();
            return;
        }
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
     * Sends the whole profile to the server. Both the success and failure callbacks only close the
     * progress dialog, so the user sees no message about the result.
     */
    private void sendProfile(MyProfile profile) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.putProfile(profile, new Callback<ResponseResult>() {

            @Override
            public void success(ResponseResult responseResult, Response response) {
                progressDialog.dismiss();
                if (responseResult.getSucess() == 1) {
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
