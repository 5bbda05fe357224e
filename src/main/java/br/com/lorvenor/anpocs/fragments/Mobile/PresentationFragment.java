/*
 * Shows the event's introduction text and picture, synced incrementally from the web service into
 * local tables. onViewCreated calls populateInfo, which sends the timestamp of the newest stored
 * IntroServer row and merges the reply in one transaction. It then hands the newest Intro row to
 * populateImages; on a network error the stored rows are shown instead. Tapping the picture fills
 * the detail container through onClick, and tapping that container hides it again.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Intro.Intro;
import br.com.lorvenor.anpocs.entities.Intro.IntroImages;
import br.com.lorvenor.anpocs.entities.Intro.IntroServer;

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

public class PresentationFragment extends RoboFragment implements View.OnClickListener
{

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

    /**
     * Created in populateInfo before the request and dismissed by whichever callback runs,
     * provided the fragment is still attached.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        populateInfo();
        detailContainer.setOnClickListener(this);
    }

    private void populateInfo()
    {

        // Stays 0 until an IntroServer row has been stored, and is then sent as is.
        long timeStamp = 0;
        // Id DESC picks the most recently stored server record, whose timestamp marks the last
        // sync.
        IntroServer introServer = new Select().from(IntroServer.class).orderBy("Id DESC").executeSingle();
        if (introServer != null)
        {
            timeStamp = introServer.getTimeStamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        webserviceConsumer.setupInterface.getIntro(timeStamp, new Callback<IntroServer>()
        {
            @Override
            public void success(final IntroServer introServer, Response response)
            {
                Log.d("", "introServer = " + introServer);
                // The deletes and saves commit together. An exception before
                // setTransactionSuccessful rolls them all back, including the IntroServer record,
                // so the next request reuses the old timestamp.
                ActiveAndroid.beginTransaction();

                try
                {
                    // A deleted intro removes every stored Intro row, as each sync with new text
                    // adds one. Its images are left untouched here.
                    if (introServer.getIntro() != null && introServer.getIntro().getFlagDeleted() == 1)
                    {
                        for (Intro introSelected : new Select().all().from(Intro.class).<Intro>execute())
                        {
                            introSelected.delete();
                        }
                    }
                    else if (introServer.getIntro() != null)
                    {

                        //SAVE IMAGES
                        IntroImages[] introImagesList = introServer.getIntro().getIntroimages();
                        if (introImagesList != null)
                        {
                            for (IntroImages introImages : introImagesList)
                            {

                                // Images are matched by IntroImagesId: flag 1 deletes the stored
                                // match if there is one, and other flags insert a new row or
                                // update the stored one, keeping a single local row per
                                // IntroImagesId.
                                if (introImages.getFlagDeleted() == 1)
                                {
                                    IntroImages introImageSelected = new Select()
                                            .from(IntroImages.class)
                                            .where("IntroImagesId =?", introImages.getIntroImagesId())
                                            .executeSingle();
                                    if (introImageSelected != null)
                                    {
                                        introImageSelected.delete();
                                    }
                                }
                                else
                                {

                                    IntroImages introImageSelected = new Select()
                                            .from(IntroImages.class)
                                            .where("IntroImagesId =?", introImages.getIntroImagesId())
                                            .executeSingle();
                                    if (introImageSelected == null)
                                    {
                                        introImages.save();
                                    }
                                    else
                                    {
                                        introImageSelected.setIntroImagesId(introImages.getIntroImagesId());
                                        introImageSelected.setImageUrl(introImages.getImageUrl());
                                        introImageSelected.setFlagDeleted(introImages.getFlagDeleted());
                                        introImageSelected.save();
                                    }
                                }
                            }
                        }


                        // An intro whose text is null or empty is not stored, so the earlier Intro
                        // rows remain and their text stays on screen.
                        if (introServer.getIntro() != null && introServer.getIntro().getText() != null && introServer.getIntro().getText().length() > 0)
                        {
                            introServer.getIntro().save();
                        }
                    }
                    // Saved even when the reply holds no intro, so the stored timestamp advances
                    // after every committed merge.
                    introServer.save();
                    ActiveAndroid.setTransactionSuccessful();
                }
                finally
                {
                    ActiveAndroid.endTransaction();
                    // Once the screen has been left, its dialog and views went with it.
                    if (getActivity() != null)
                    {
                        // ROWID DESC returns the row inserted last, which holds the newest saved
                        // text. It is null after a delete, and populateImages then leaves the text
                        // view unchanged.
                        Intro introSelected = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                        populateImages(introSelected);
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                Log.d("", "RetrofitError = " + error);
                if (getActivity() == null) return;
                // Unlike success, failure skips populateImages entirely when no Intro row exists,
                // so the picture is neither shown nor hidden.
                Intro intro = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                if (intro != null)
                {
                    populateImages(intro);
                }
                progressDialog.dismiss();

            }
        });
    }

    private void populateImages(Intro intro)
    {
        // Only rows with FlagDeleted 0 count, and only the first one is displayed. With none, the
        // image view is hidden and gets no click listener, so the detail cannot open.
        List<IntroImages> images = new Select().from(IntroImages.class).where("FlagDeleted = ?", 0).execute();
        if (intro != null)
        {
            txtContent.setText(intro.getText());
        }
        if (images != null && images.size() > 0)
        {
            Picasso.with(getActivity()).load(images.get(0).getImageUrl()).into(imgImage);
            imgImage.setOnClickListener(this);
        }
        else
        {
            imgImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v)
    {
        // The same listener serves the detail container and the picture; any other id is treated
        // as a tap on the picture.
        if (v.getId() == R.id.presentation_detail_container)
        {
            dismissDetail();
        }
        else
        {
            // Reads all IntroImages rows, without the FlagDeleted filter used in populateImages,
            // and shows the first through Universal Image Loader; with no rows the container stays
            // hidden.
            List<IntroImages> listImages = new Select().from(IntroImages.class).execute();
            if (listImages.size() > 0)
            {
                ImageLoader.getInstance().displayImage(listImages.get(0).getImageUrl(), imgDetail);
                detailContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void dismissDetail()
    {
        detailContainer.setVisibility(View.GONE);
    }
}
