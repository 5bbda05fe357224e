/*
 * Shows the intro screen: a text from the newest stored Intro and the first stored image that is
 * not flagged deleted. populateInfo shows a progress dialog and sends the timestamp of the newest
 * IntroServer row. Inside one ActiveAndroid transaction it applies the reply: it deletes Intro
 * rows or updates IntroImages and saves a new Intro. Then it renders from the database. A failed
 * request renders whatever was stored before. Tapping the image opens a full-size detail overlay,
 * and tapping the overlay hides it again.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Intro.Intro;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroImages;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroServer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class PresentationFragment extends RoboFragment implements View.OnClickListener{

    @InjectView(R.id.presentation_txt_title)
    private TextView txtTitle;

    @InjectView(R.id.presentation_txt_content)
    private TextView txtContent;

    @InjectView(R.id.presentation_img_image)
    private ImageView imgImage;

    @InjectView(R.id.presentation_detail_container)
    private RelativeLayout detailContainer;

    @InjectView(R.id.presentation_img_detail)
    private ImageView imgDetail;


    @Inject
    private WebserviceConsumer webserviceConsumer;

    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateInfo();

        detailContainer.setOnClickListener(this);
    }

    private void populateInfo(){
        long timestamp = 0;

        // The row with the highest local Id gives the timestamp for the request. Stays 0 when
        // nothing has been stored yet.
        IntroServer introServerSelected = new Select().from(IntroServer.class).orderBy("Id DESC").executeSingle();
        if (introServerSelected != null) {
            timestamp = introServerSelected.getTimeStamp();
        }

        // Showing Loading
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getIntro(timestamp, new Callback<IntroServer>() {
            @Override
            public void success(IntroServer introServer, Response response) {
                Log.d("", "introServer = " + introServer);
                ActiveAndroid.beginTransaction();
                try{
                    // An intro flagged deleted removes every stored Intro row, as each sync with
                    // new text adds one. Its images are not touched in this branch.
                    if (introServer.getIntro() != null && introServer.getIntro().getFlagDeleted() == 1){
                        for (Intro introSelected : new Select().all().from(Intro.class).<Intro>execute()) {
                            introSelected.delete();
                        }
                    }else if (introServer.getIntro() != null){
                        // Each image flagged 1 removes the stored row with the same IntroImagesId.
                        // Any other image is inserted when its id is new, or copied onto the
                        // existing row.
                        IntroImages introImages[] = introServer.getIntro().getIntroimages();

                        if (introImages != null){
                            for (IntroImages imageItem : introImages) {
                                if (imageItem.getFlagDeleted() == 1) {
                                    IntroImages introImageSelected = new Select().from(IntroImages.class).where("IntroImagesId =?", imageItem.getIntroImagesId()).executeSingle();
                                    if (introImageSelected != null) {
                                        introImageSelected.delete();
                                    }
                                }else{
                                    IntroImages imageSelected = new Select().from(IntroImages.class).where("IntroImagesId =?", imageItem.getIntroImagesId()).executeSingle();
                                    if (imageSelected == null) {
                                        imageItem.save();
                                    } else {
                                        imageSelected.setIntroImagesId(imageItem.getIntroImagesId());
                                        imageSelected.setImageUrl(imageItem.getImageUrl());
                                        imageSelected.setFlagDeleted(imageItem.getFlagDeleted());
                                        imageSelected.save();
                                    }
                                }
                            }
                        }

                        // Only an intro with non-empty text is saved, so an empty text leaves the
                        // previous Intro as the one that is shown.
                        if (introServer.getIntro() != null && introServer.getIntro().getText() != null && introServer.getIntro().getText().length() > 0){
                            introServer.getIntro().save();
                        }
                    }
                    // The server record is saved even when it carries no intro, which gives the
                    // next request its timestamp.
                    introServer.save();
                    ActiveAndroid.setTransactionSuccessful();
                }finally{
                    ActiveAndroid.endTransaction();
                    // Once the screen has been left, its dialog and views went with it.
                    if (getActivity() != null) {
                        // The highest ROWID is the Intro saved most recently. If none is left,
                        // populateImages keeps the current text and still sets the image.
                        Intro introSelected = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                        populateImages(introSelected);
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "RetrofitError = " + error);
                if (getActivity() == null) return;
                // Falls back to the stored intro. When no Intro row exists, the image is left
                // unset as well.
                Intro introSelected = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                if (introSelected != null) {
                    populateImages(introSelected);
                }
                progressDialog.dismiss();
            }
        });
    }

    private void populateImages(Intro introSelected){
        // Only images flagged 0 are listed, and just the first of them is shown.
        List<IntroImages> imageList = new Select().from(IntroImages.class).where("FlagDeleted = ?", 0).execute();

        if (introSelected != null) {
            txtContent.setText(introSelected.getText());
        }

        if (imageList != null && imageList.size() > 0) {
            Picasso.with(getActivity()).load(imageList.get(0).getImageUrl()).into(imgImage);
            // A tap on the image reaches onClick through its else branch, which opens the detail
            // overlay.
            imgImage.setOnClickListener(this);
        } else {
            // With no stored image, the image view is hidden with GONE.
            imgImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the detail container and the image have this listener, so any click other than the
        // container's opens the detail.
        if (v.getId() == R.id.presentation_detail_container){
            dismissDetail();
        }else{
            // Takes the first IntroImages row without filtering on FlagDeleted. Universal Image
            // Loader draws it into the overlay, and the overlay opens only when at least one row
            // exists.
            List<IntroImages> listImages = new Select().from(IntroImages.class).execute();
            if (listImages.size() > 0){
                ImageLoader.getInstance().displayImage(listImages.get(0).getImageUrl(), imgDetail);
                detailContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void dismissDetail(){
        detailContainer.setVisibility(View.GONE);
    }
}
