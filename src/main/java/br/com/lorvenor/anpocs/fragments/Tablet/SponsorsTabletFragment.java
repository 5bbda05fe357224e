/*
 * Tablet sponsors screen: it reads the timestamp of the newest stored SponsorServer row (0 if
 * there is none), shows a loading dialog and sends that timestamp with the sponsor request. On
 * success each received sponsor is merged into the Sponsor table by SponsorID inside one
 * transaction. Both the success and failure paths then build a four-column grid of logo cells from
 * all stored sponsors in SponsorOrder. Each cell's id is its index in sponsorList, which onClick
 * uses to open that sponsor's site in a browser.
 */
package br.com.lorvenor.anpocs.fragments.Tablet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Sponsors.Sponsor;
import br.com.lorvenor.anpocs.entities.Sponsors.SponsorServer;
import br.com.lorvenor.anpocs.ui.Tablet.SponsorsCell;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SponsorsTabletFragment extends RoboFragment implements View.OnClickListener {

	@InjectView(R.id.sponsors_txt_title)
	private TextView txtTitle;
	private LinearLayout container;
	@InjectView(R.id.sponsors_table)
	private TableLayout tableLayout;

	@Inject
	private WebserviceConsumer webserviceConsumer;

	private ProgressDialog progressDialog;

	/**
	 * Logos are cached in memory and on disk. These options are built after populateInfo sends the
	 * request and are read by setupTableView once a callback arrives.
	 */
	private DisplayImageOptions displayImageOptions;
	/**
	 * The sponsors currently in the grid; cell view ids index into this list.
	 */
	private List<Sponsor> sponsorList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sponsors, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MWGTypeface.setTypeface(getActivity(), txtTitle);
		populateInfo();
		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	private void populateInfo() {
		long timeStamp = 0;
		SponsorServer sponsorServer = new Select().from(SponsorServer.class).orderBy("Id DESC").executeSingle();
		if (sponsorServer != null) {
			timeStamp = sponsorServer.getTimestamp();
		}

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		webserviceConsumer.setupInterface.getSponsors(timeStamp, new Callback<SponsorServer>() {

			@Override
			public void success(SponsorServer sponsorServer, Response response) {
				Log.d("", "-------- sponsorServer = " + sponsorServer);
				// All deletes and saves share one transaction, which commits only if
				// setTransactionSuccessful is reached. An exception while merging rolls back every
				// change.
				ActiveAndroid.beginTransaction();
				try {
					for (Sponsor sponsor : sponsorServer.getSponsors()) {

						// A delete flag of 1 removes the stored row with that SponsorID, if there
						// is one. Any other sponsor is inserted when new or updated in place.
						if (sponsor.getFlagDelete() == 1) {
							Sponsor sponsorSelect = new Select().from(Sponsor.class).where("SponsorID = ?", sponsor.getSponsorId()).executeSingle();
							if (sponsorSelect != null) {
								sponsorSelect.delete();
							}
						} else {
							Sponsor sponsorSelect = new Select().from(Sponsor.class).where("SponsorID = ?", sponsor.getSponsorId()).executeSingle();

							if (sponsorSelect == null) {
								sponsor.save();
							} else {
								// Copying the fields onto the stored row keeps its local id, so
								// the save overwrites that row instead of adding a duplicate.
								sponsorSelect.setSponsorId(sponsor.getSponsorId());
								sponsorSelect.setLogo(sponsor.getLogo());
								sponsorSelect.setSite(sponsor.getSite());
								sponsorSelect.setFlagDelete(sponsor.getFlagDelete());
								sponsorSelect.setOrder(sponsor.getOrder());
								sponsorSelect.save();
							}
						}
					}

					// The response is stored so that its timestamp is sent with the next sponsor
					// request.
					sponsorServer.save();
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					// The finally block runs even if merging throws, so the grid is still built
					// from whatever is stored and the dialog still closes.
					ActiveAndroid.endTransaction();
					List<Sponsor> sponsorSelect = new Select().all().from(Sponsor.class).orderBy("SponsorOrder").execute();
					setupTableView(sponsorSelect);
					progressDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				progressDialog.dismiss();
				List<Sponsor> sponsorSelect = new Select().all().from(Sponsor.class).orderBy("SponsorOrder").execute();

				// On failure the grid shows the sponsors saved by earlier successful requests.
				if (sponsorSelect != null) setupTableView(sponsorSelect);
			}
		});
	}

	private void setupTableView(List<Sponsor> sponsors) {
		sponsorList = sponsors;

		// Stretching every column spreads the four fixed-size cells of each row across the table's
		// width.
		tableLayout.setStretchAllColumns(true);
		// Four sponsors per row
		for (int i = 0, cont = 0; i < (int) Math.ceil(sponsors.size() / 4.0F); i++) {

			// The row count is ceil(size / 4). For example, 10 sponsors give 3 rows of 4, 4 and 2
			// cells, and an empty list gives no rows.
			TableRow tableRow = new TableRow(getActivity());
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			tableRow.setLayoutParams(layoutParams);

			tableLayout.addView(tableRow);
			for (int j = 0; j < 4; j++) {
				if (cont < sponsors.size()) {

					SponsorsCell sponsorCell = new SponsorsCell(getActivity(), null);
					sponsorCell.setId(cont);
					sponsorCell.setOnClickListener(this);
					ImageLoader.getInstance().displayImage(sponsors.get(cont).getLogo(), sponsorCell.getImgSponsor(), displayImageOptions);

					// Passing a width and height makes each cell 200 by 200 pixels.
					tableRow.addView(sponsorCell, 200, 200);
					// cont advances only when a cell is added, so it always equals the index of
					// the next sponsor to place.
					cont++;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Any exception in this method, such as one from a null site, is logged and the click
			// does nothing.
			String url = sponsorList.get(v.getId()).getSite();
			if (!url.equalsIgnoreCase("")) {
				if (url.startsWith("www.")) {
					url = "http://" + url;
				}
				if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
					// ACTION_VIEW with an http or https Uri lets the system open the site in a
					// browser.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getActivity().startActivity(intent);
				}
			}
		} catch (Exception e) {
			Log.d("", "Exeption e = " + e.getMessage());
		}
	}
}
