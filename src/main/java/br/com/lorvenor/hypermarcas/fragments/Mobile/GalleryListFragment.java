/*
 * Lists photo galleries after syncing galleries and their photos with the webservice from the
 * timestamp of the last stored GalleryServer record. syncData shows a loading dialog and sends the
 * request. Both callbacks reload non-deleted galleries ordered by mOrder into the galleries field
 * and pass them to initListView, which closes the dialog and sets the adapter. A row tap indexes
 * that same field by position to open GalleryFragment for the chosen gallery's id, so the field
 * and the adapter always hold the same list.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.GalleryListAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Gallery.Gallery;
import br.com.lorvenor.hypermarcas.entities.Gallery.GalleryServer;
import br.com.lorvenor.hypermarcas.entities.Gallery.Photo;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboListFragment;

public class GalleryListFragment extends RoboListFragment {

    /**
     * Backs both the adapter and onListItemClick; it stays null until a sync callback has run.
     */
    private List<Gallery> galleries;

    private ProgressDialog progressDialog;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncData();
    }

    /**
     * Dismisses the dialog, so it must be called only after syncData has created it.
     */
    private void initListView(List<Gallery> galleries) {
        progressDialog.dismiss();
        this.setListAdapter(new GalleryListAdapter(getActivity(), galleries));
    }

    private void syncData() {
        long timeStamp = 0;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // The newest sync record supplies the timestamp; with none stored the request is sent with
        // 0.
        GalleryServer galleryServer = new Select().from(GalleryServer.class).orderBy("Id DESC").executeSingle();
        if (galleryServer != null)
            timeStamp = galleryServer.getTimestamp();

        webserviceConsumer.setupInterface.getGalleries(timeStamp, new Callback<GalleryServer>() {

            @Override
            public void success(GalleryServer galleryServer, Response response) {
                Gallery dbGallery;
                Photo dbPhoto;

                ActiveAndroid.beginTransaction();

                // A null response or a null gallery list skips the merge, but the empty
                // transaction is still committed and the list is reloaded from stored rows.
                if (galleryServer != null) {
                    if (galleryServer.getGallery() != null) {
                        for (Gallery loopGallery : galleryServer.getGallery()) {
                            // A deleted gallery is removed by IdGallery; its photos are not
                            // visited in this branch.
                            if (loopGallery.getFlagDeleted() == 1) {
                                dbGallery = new Select().from(Gallery.class).where("IdGallery = ?", loopGallery.getIdGallery()).executeSingle();
                                if (dbGallery != null)
                                    dbGallery.delete();
                            } else {
                                // For a kept gallery, photos flagged deleted are removed by
                                // IdPhotoGallery and all other photos are saved as received.
                                for (Photo loopPhoto : loopGallery.getPhotos()) {
                                    if (loopPhoto.getFlagDeleted() == 1) {
                                        dbPhoto = new Select().from(Photo.class).where("IdPhotoGallery = ?", loopPhoto.getIdPhotoGallery()).executeSingle();
                                        if (dbPhoto != null)
                                            dbPhoto.delete();
                                    } else {
                                        loopPhoto.save();
                                    }
                                }
                                // The gallery is saved after its photos have been handled.
                                loopGallery.save();
                            }
                        }
                    }

                    // Storing the response keeps its timestamp for the next sync request.
                    galleryServer.save();
                }

                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();

                // Only rows with FlagDeleted = 0 are listed, ordered by mOrder.
                galleries = new Select().from(Gallery.class).where("FlagDeleted = 0").orderBy("mOrder").execute();

                initListView(galleries);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                galleries = new Select().from(Gallery.class).where("FlagDeleted = 0").orderBy("mOrder").execute();

                initListView(galleries);
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The position maps directly into galleries because that same list was handed to the
        // adapter.
        GalleryFragment fragment = GalleryFragment.newInstance(galleries.get(position).getIdGallery());

        ((NavigationActivity) getActivity()).changeFragment(fragment);
    }

}
