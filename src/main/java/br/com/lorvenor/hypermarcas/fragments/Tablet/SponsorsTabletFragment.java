/*
 * Shows sponsor logos in a four-column table on tablets and opens a sponsor's site when its logo
 * is tapped. populateInfo sends the timestamp of the newest stored SponsorServer row, 0 if none,
 * and merges the reply into the Sponsor table in one transaction, storing the reply so its
 * timestamp goes with the next request. Whether the request succeeds or fails, the table is built
 * from the sponsors stored locally, ordered by SponsorOrder. setupTableView keeps that list in
 * sponsorList and gives each cell its index as id, which onClick uses to find the site.
 */
package br.com.lorvenor.hypermarcas.fragments.Tablet;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Sponsors.Sponsor;
import br.com.lorvenor.hypermarcas.entities.Sponsors.SponsorServer;
import br.com.lorvenor.hypermarcas.ui.Tablet.SponsorsCell;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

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

    @Inject
    private WebserviceConsumer webserviceConsumer;
    private ProgressDialog progressDialog;
    @InjectView(R.id.sponsors_table)
    private TableLayout tableLayout;
    private LinearLayout container;
    /**
     * Set by setupTableView and read by onClick; it is not the local lists of the same name inside
     * the callbacks.
     */
    private List<Sponsor> sponsorList;

    private DisplayImageOptions displayImageOptions;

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
        // populateInfo only starts the request and Retrofit delivers its callback later on the
        // main thread, so these options exist before any cell loads a logo.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void populateInfo() {
        long timestamp = 0;
        SponsorServer server = new Select().from(SponsorServer.class).orderBy("Id DESC").executeSingle();
        if (server != null) {
            timestamp = server.getTimestamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getSponsors(timestamp, new Callback<SponsorServer>() {
            @Override
            public void success(final SponsorServer sponsorServer, Response response) {
                Log.d("", "-------- sponsorServer = " + sponsorServer);
                // All deletes, inserts and updates share one transaction; endTransaction rolls
                // them back unless setTransactionSuccessful was reached.
                ActiveAndroid.beginTransaction();

                try {

                    // Sponsors are matched to local rows by SponsorID: flagged ones delete the
                    // match if there is one, others update its logo, site, flag and order, or are
                    // inserted when no match exists.
                    for (Sponsor responseSponsor : sponsorServer.getSponsors()) {
                        if (responseSponsor.getFlagDelete() == 1) {
                            Sponsor sponsorSelected = new Select().from(Sponsor.class).where("SponsorID = ?", responseSponsor.getSponsorId()).executeSingle();
                            if (sponsorSelected != null) {
                                sponsorSelected.delete();
                            }
                        } else {
                            Sponsor sponsorSelected = new Select().from(Sponsor.class).where("SponsorID = ?", responseSponsor.getSponsorId()).executeSingle();
                            if (sponsorSelected == null) {
                                responseSponsor.save();
                            } else {
                                sponsorSelected.setSponsorId(responseSponsor.getSponsorId());
                                sponsorSelected.setLogo(responseSponsor.getLogo());
                                sponsorSelected.setSite(responseSponsor.getSite());
                                sponsorSelected.setFlagDelete(responseSponsor.getFlagDelete());
                                sponsorSelected.setOrder(responseSponsor.getOrder());
                                sponsorSelected.save();
                            }
                        }
                    }

                    // Stored after the merge so its timestamp is sent on the next visit.
                    sponsorServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // The finally block also runs when the merge throws, so the table is still
                    // built from what the database holds and the dialog is dismissed.
                    ActiveAndroid.endTransaction();
                    List<Sponsor> sponsorList = new Select().all().from(Sponsor.class).
                            orderBy("SponsorOrder").
                            execute();
                    setupTableView(sponsorList);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                List<Sponsor> sponsorList = new Select().all().from(Sponsor.class).
                        orderBy("SponsorOrder").
                        execute();
                if (sponsorList != null) {
                    setupTableView(sponsorList);
                }
            }
        });
    }

    /**
     * Each TableRow takes up to rows (4) cells of 200 by 200 pixels; index advances only when a
     * cell is added, so it always equals the sponsor's position in the list.
     */
    private void setupTableView(List<Sponsor> sponsorList) {
        this.sponsorList = sponsorList;
        int index = 0;
        int rows = 4;
        // Stretching every column spreads the cells across the table width.
        tableLayout.setStretchAllColumns(true);
        // Row count examples: 8 sponsors give 2 rows, and 5 or 6 sponsors also give 2.
        int size = (sponsorList.size() + rows - 1) / rows;
        // 9 sponsors give 3 rows, the last holding one cell; an empty list gives no rows.
        for (int i = 0; i < size; i++) {
            TableRow tableRow = new TableRow(getActivity());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams);
            tableLayout.addView(tableRow);
            for (int j = 0; j < rows; j++) {
                if (index < sponsorList.size()) {
                    SponsorsCell row = new SponsorsCell(getActivity(), null);
                    row.setId(index);
                    row.setOnClickListener(this);
                    // Loads the logo URL into the cell's image, cached in memory and on disk
                    // through displayImageOptions.
                    ImageLoader.getInstance().displayImage(sponsorList.get(index).getLogo(), row.getImgSponsor(), displayImageOptions);
                    tableRow.addView(row, 200, 200);
                    index++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            String url = sponsorList.get(v.getId()).getSite();
            if (!url.equalsIgnoreCase("")) {
                if (url.startsWith("www.")) {
                    url = "http://" + url;
                }
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception here, for example a null site or no activity able to open the link, is
            // only logged.
            Log.d("", "Exeption e = " + e.getMessage());
        }
    }

}
