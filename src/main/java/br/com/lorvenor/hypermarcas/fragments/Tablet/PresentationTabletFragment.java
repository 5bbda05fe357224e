/*
 * Shows the tablet presentation screen, intro text plus an optional pager of intro images, kept in
 * step with the server through the local ActiveAndroid database. populateInfo sends the timestamp
 * of the newest stored IntroServer row, 0 if none, and waits behind a loading dialog. A successful
 * reply is merged into the Intro and IntroImages tables in one transaction and the reply itself is
 * stored, so its timestamp goes with the next request. Success and failure both end by showing the
 * newest stored Intro through populateImages, so cached content still shows when the request
 * fails.
 */
package br.com.lorvenor.hypermarcas.fragments.Tablet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.PageTransformer.Tablet.ZoomOutPageTransformer;
import br.com.lorvenor.hypermarcas.adapters.Tablet.IntroAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Intro.Intro;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroImages;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroServer;
import br.com.lorvenor.hypermarcas.entities.Setup.ImagesSetup;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;

public class PresentationTabletFragment extends RoboFragment {

    @Inject
    private WebserviceConsumer webserviceConsumer;
    private ProgressDialog progressDialog;
    private ViewPager viewPager;
    private LinearLayout imagesContainer;
    private TextView txtTitle;
    private TextView txtContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateInfo();
    }

    private void populateInfo() {
        long timeStamp = 0;
        IntroServer introServer = new Select().from(IntroServer.class).orderBy("Id DESC").executeSingle();
        if (introServer != null) {
            timeStamp = introServer.getTimeStamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // The request is asynchronous; the dialog stays up until one of the callbacks below
        // dismisses it.
        webserviceConsumer.setupInterface.getIntro(timeStamp, new Callback<IntroServer>() {
            @Override
            public void success(final IntroServer introServer, Response response) {
                Log.d("", "introServer = " + introServer);
                // Every insert, update and delete below belongs to one transaction; unless
                // setTransactionSuccessful is reached, endTransaction rolls them back, so a
                // failure midway leaves the tables as they were.
                ActiveAndroid.beginTransaction();

                try {
                    // A deleted intro removes every local Intro row, as each sync with new
                    // text adds one, and skips the image handling.
                    if (introServer.getIntro() != null && introServer.getIntro().getFlagDeleted() == 1) {

                        for (Intro introSelected : new Select().from(Intro.class).<Intro>execute()) {
                            introSelected.delete();
                        }
                    } else if (introServer.getIntro() != null) {
                        // Verifica se tem imagens diferentes para ser feita a troca
                        IntroImages[] introImageServer = introServer.getIntro().getIntroimages();
                        if (introImageServer != null) {
                            // Each server image is matched to a local row by IntroImagesId:
                            // flagged ones delete the match if there is one, the rest update the
                            // match or are inserted as new rows.
                            for (IntroImages introImageSer : introImageServer) {
                                if (introImageSer.getFlagDeleted() == 1) {
                                    IntroImages introImgDeleted = new Select().from(IntroImages.class).where("IntroImagesId =?", introImageSer.getIntroImagesId()).executeSingle();
                                    if (introImgDeleted != null) {
                                        introImgDeleted.delete();
                                    }
                                } else {
                                    IntroImages introImgSel = new Select().from(IntroImages.class).where("IntroImagesId =?", introImageSer.getIntroImagesId()).executeSingle();
                                    if (introImgSel == null) {
                                        introImageSer.save();
                                    } else {
                                        introImgSel.setIntroImagesId(introImageSer.getIntroImagesId());
                                        introImgSel.setImageUrl(introImageSer.getImageUrl());
                                        introImgSel.setFlagDeleted(introImageSer.getFlagDeleted());
                                        introImgSel.save();
                                    }
                                }
                            }
                        }

                        // The intro row is saved only when its text is non-empty, so a reply with
                        // images but blank text keeps the previous Intro as the newest one shown.
                        if (introServer.getIntro() != null) {
                            if (introServer.getIntro().getText() != null && introServer.getIntro().getText().length() > 0) {
                                introServer.getIntro().save();
                            }
                        }
                    }
                    // Saving the reply stores its timestamp, which populateInfo reads back on the
                    // next visit; this also runs after a deleted intro.
                    introServer.save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // Runs even when the merge throws: the transaction is closed first, then the
                    // newest Intro is shown and the dialog dismissed before the exception goes on.
                    ActiveAndroid.endTransaction();
                    // ROWID DESC picks the most recently inserted Intro; after a deletion there
                    // may be none, and then no text or images are set.
                    Intro intro = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                    if (intro != null) {
                        populateImages(intro);
                    }
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Log.d("", "RetrofitError = " + error);
                Intro intro = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
                if (intro != null) {
                    populateImages(intro);
                }
            }
        });
    }

    /**
     * Sets the intro text and fonts, and sets the pager up only when the newest ImagesSetup row
     * has PresentationHasImages = 1; otherwise the images container is hidden.
     */
    private void populateImages(Intro intro) {
        ImagesSetup imagesSetup = new Select().from(ImagesSetup.class).orderBy("Id DESC").executeSingle();
        txtContent.setText(intro.getText());
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        MWGTypeface.setTypeface(getActivity(), txtContent);
        if (imagesSetup.getPresentationHasImages() == 1) {
            IntroAdapter adapter = new IntroAdapter(getActivity().getSupportFragmentManager(), getActivity(), intro.getIntroImagesAA());
            viewPager.setAdapter(adapter);
            // Keeping every page alive, with children not clipped and a page margin of minus 600
            // pixels, lets neighbouring pages overlap and stay drawn beside the current one.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setClipChildren(false);
            viewPager.setPageMargin(-600);
            viewPager.setHorizontalFadingEdgeEnabled(true);
            viewPager.setFadingEdgeLength(30);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

            // Starts near the middle: 5 images give round(2.5) = 3, the fourth page counting from
            // 0, and 4 images give 2.
            int currPage = Math.round(adapter.getCount() / 2f);
            viewPager.setCurrentItem(currPage);
        } else {
            imagesContainer.setVisibility(View.GONE);
        }
    }

}
