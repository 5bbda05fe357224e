/*
 * Tablet presentation screen: on view creation it reads the timestamp of the newest stored
 * IntroServer row (0 if there is none), shows a loading dialog and sends that timestamp with the
 * intro request. On success the response is merged into the local ActiveAndroid tables in one
 * transaction. After either success or failure, the newest stored Intro is shown, with its images
 * in a ViewPager when the newest ImagesSetup row enables them. Both callbacks dismiss the dialog.
 */
package br.com.lorvenor.anpocs.fragments.Tablet;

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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.adapters.PageTransformer.Tablet.ZoomOutPageTransformer;
import br.com.lorvenor.anpocs.adapters.Tablet.IntroAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Intro.Intro;
import br.com.lorvenor.anpocs.entities.Intro.IntroImages;
import br.com.lorvenor.anpocs.entities.Intro.IntroServer;
import br.com.lorvenor.anpocs.entities.Setup.ImagesSetup;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;

public class PresentationTabletFragment extends RoboFragment {

	private TextView txtContent;
	private TextView txtTitle;

	private LinearLayout imagesContainer;
	private ViewPager viewPager;
	@Inject
	private WebserviceConsumer webserviceConsumer;

	private ProgressDialog progressDialog;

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

		webserviceConsumer.setupInterface.getIntro(timeStamp, new Callback<IntroServer>() {
			@Override
			public void success(IntroServer introServer, Response response) {
				Log.d("", "introServer = " + introServer);
				// Every delete and save shares one transaction, which commits only if
				// setTransactionSuccessful is reached. An exception inside the loop therefore
				// rolls back all changes.
				ActiveAndroid.beginTransaction();

				try {

					// A deleted flag of 1 on the intro removes every stored Intro row, as each
					// sync with new text adds one. Image rows are left untouched on this path.
					if (introServer.getIntro() != null && introServer.getIntro().getFlagDeleted() == 1) {
						for (Intro introSelected : new Select().from(Intro.class).<Intro>execute()) {
							introSelected.delete();
						}
					} else if (introServer.getIntro() != null) {
						IntroImages[] introImagesList = introServer.getIntro().getIntroimages();

						if (introImagesList != null) {
							for (IntroImages introImages : introImagesList) {

								// Images are matched by IntroImagesId. A deleted flag removes the
								// stored row if it exists; otherwise the image is inserted when
								// new or updated in place.
								if (introImages.getFlagDeleted() == 1) {
									IntroImages introImageSelected = new Select().from(IntroImages.class).where("IntroImagesId =?", introImages.getIntroImagesId()).executeSingle();
									if (introImageSelected != null) {
										introImageSelected.delete();
									}
								} else {
									IntroImages introImageSelected = new Select().from(IntroImages.class).where("IntroImagesId =?", introImages.getIntroImagesId()).executeSingle();

									if (introImageSelected == null) {
										introImages.save();
									} else {
										// Copying the fields onto the stored row keeps its local
										// id, so the save overwrites that row instead of adding a
										// duplicate.
										introImageSelected.setIntroImagesId(introImages.getIntroImagesId());
										introImageSelected.setImageUrl(introImages.getImageUrl());
										introImageSelected.setFlagDeleted(introImages.getFlagDeleted());
										introImageSelected.save();
									}
								}
							}
						}

						// Only an intro with non-empty text is saved, so an empty text leaves the
						// previously stored Intro as the one shown.
						if (introServer.getIntro() != null && introServer.getIntro().getText() != null && introServer.getIntro().getText().length() > 0) introServer.getIntro().save();
					}

					// The response is stored so that its timestamp is sent with the next intro
					// request.
					introServer.save();
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					// The finally block runs even if saving throws, so the newest stored Intro is
					// still displayed and the dialog still closes.
					ActiveAndroid.endTransaction();
					Intro introSelected = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
					if (introSelected != null) populateImages(introSelected);
					progressDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				progressDialog.dismiss();
				Log.d("", "RetrofitError = " + error);

				// On failure the screen falls back to the Intro stored by an earlier successful
				// request, if there is one.
				Intro intro = new Select().from(Intro.class).orderBy("ROWID DESC").executeSingle();
				if (intro != null) populateImages(intro);
			}

		});
	}

	private void populateImages(Intro intro) {
		ImagesSetup imagesSetup = (ImagesSetup) new Select().from(ImagesSetup.class).orderBy("Id DESC").executeSingle();

		txtContent.setText(intro.getText());

		MWGTypeface.setTypeface(getActivity(), txtTitle);
		MWGTypeface.setTypeface(getActivity(), txtContent);

		// A value of 1 turns on the image pager; any other value hides the images container.
		if (imagesSetup.getPresentationHasImages() == 1) {

			IntroAdapter introAdapter = new IntroAdapter(getActivity().getSupportFragmentManager(), getActivity(), intro.getIntroImagesAA());

			viewPager.setAdapter(introAdapter);

			// A limit equal to the page count keeps every page alive, so swiping never rebuilds a
			// page.
			viewPager.setOffscreenPageLimit(introAdapter.getCount());

			viewPager.setClipChildren(false);
			// The negative margin, with child clipping off, lets neighbouring pages show beside
			// the current one, scaled by the zoom-out transformer.
			viewPager.setPageMargin(-600);
			viewPager.setHorizontalFadingEdgeEnabled(true);
			viewPager.setFadingEdgeLength(30);
			viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

			// Start on the middle page
			int gap = Math.round(introAdapter.getCount() / 2.0F);
			// Math.round rounds half up. For example, 5 pages give 2.5, which becomes index 3, and
			// 4 pages give index 2.
			viewPager.setCurrentItem(gap);
		} else {
			imagesContainer.setVisibility(View.GONE);
		}
	}
}
