/*
 * Shows the sponsors list, syncing it from a webservice into the local ActiveAndroid database
 * before display. On the first run, marked by a shared preference, all sponsor, quota and sync
 * rows are wiped; then the newest SponsorServer row's timestamp is sent so the server returns only
 * changes since then. The success callback applies deletes and edits in one transaction and saves
 * the response, and while the fragment is attached the list is rebuilt from the database; on
 * failure the cached rows are shown instead. Each sponsor's quota is re-attached by level before
 * display, and tapping a row opens its site in a browser.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.adapters.SponsorsAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Sponsors.Quota;
import br.com.lorvenor.anpocs.entities.Sponsors.Sponsor;
import br.com.lorvenor.anpocs.entities.Sponsors.SponsorServer;
import br.com.lorvenor.anpocs.utils.MWGTypeface;
import br.com.lorvenor.anpocs.utils.MySharedPreferences;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SponsorsFragment extends RoboFragment {
    @Inject                       private WebserviceConsumer  webserviceConsumer;
    @InjectView(R.id.sponsors_txt_title)  private TextView    txtTitle;
    @InjectView(R.id.sponsors_listview)   private ListView    listView;

    private ProgressDialog                                    progressDialog;

    /**
     * Preference key read in onViewCreated; it is persisted as false after the wipe so later views
     * skip the deletes.
     */
    private final String                                      FIRST_RUN = "first_run";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create the view
        View v = inflater.inflate(R.layout.fragment_sponsors, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MWGTypeface.setTypeface(getActivity(), txtTitle);     //Apply custom fonts

        // ==============  Apagando Quotas antes da chamada ====================
            if(MySharedPreferences.retrieve(getActivity(), FIRST_RUN, true)){
                // Deleting SponsorServer rows also drops the stored timestamp, so populateInfo
                // finds no row and requests with ts 0, a full download.
                ActiveAndroid.beginTransaction();
                new Delete().from(Sponsor.class).execute();
                new Delete().from(Quota.class).execute();
                new Delete().from(SponsorServer.class).execute();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();

                Log.d("", "-------- quotas deletadas ");
                // Written only after the deletes have committed, so the wipe happens once.
                MySharedPreferences.persist(getActivity(), FIRST_RUN, false);
            }

            //Call webservice to populate informations
            populateInfo();

        // ===================================================
    }

    /**
     * Collect data from webservice on last modification
     */
    private void populateInfo() {
        // Stays 0 when no sync has been recorded yet, asking the server for everything.
        long ts = 0;

        // The highest Id is the most recently saved response, since each successful sync saves its
        // SponsorServer below.
        SponsorServer sponsorWS = new Select().from(SponsorServer.class).orderBy("Id DESC").executeSingle();
        if( sponsorWS != null ){
            ts = sponsorWS.getTimestamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // The result arrives later through a callback, by which time the user may have left the
        // screen; both branches check getActivity() before touching views.
        webserviceConsumer.setupInterface.getSponsors(ts, new Callback<SponsorServer>() {
            @Override
            public void success(SponsorServer sponsorWS, Response response) {

                Log.d("", "-------- sponsorServer = " + sponsorWS);

                ActiveAndroid.beginTransaction();
                try {

                    //APPLY SERVER CHANGES TO DB
                    for( Sponsor sponsor : sponsorWS.getSponsors()){

                        // Looked up before the delete/edit branch. A sponsor sent without a
                        // quota, such as a deleted one, has none and gets level 0.
                        int level = sponsor.getQuota() == null ? 0 : sponsor.getQuota().getLevel();
                        // A non-null result means a quota row with this level already exists, so
                        // the incoming quota is not saved a second time. For example, two sponsors
                        // at level 2 in one response save that quota only for the first.
                        Quota quotaDB = sponsor.getQuota() == null ? null : new Select()
                                .all()
                                .from(Quota.class)
                                .where("level = ? ",level)
                                .executeSingle();

                        //If request to delete
                        if( sponsor.getFlagDelete() == 1){     //  1 = delete / otherwise edit
                            // Sponsors unknown locally are skipped, so a repeated delete does
                            // nothing.
                            Sponsor sponsorSelect = new Select().from(Sponsor.class).where("SponsorID = ?",sponsor.getSponsorId()).executeSingle();
                            if( sponsorSelect != null ){
                                sponsorSelect.delete();
                            }
                        }else {
                            // An existing row is updated field by field so its database identity
                            // is kept; only a sponsor not yet stored is inserted as a new row.
                            Sponsor sponsorSelect = new Select().from(Sponsor.class).where("SponsorID = ?",sponsor.getSponsorId()).executeSingle();
                            if( sponsorSelect != null ){
                                sponsorSelect.setSponsorId(sponsor.getSponsorId());
                                sponsorSelect.setLogo(sponsor.getLogo());
                                sponsorSelect.setSite(sponsor.getSite());
                                sponsorSelect.setFlagDelete(sponsor.getFlagDelete());
                                sponsorSelect.setOrder(sponsor.getOrder());

                                if(sponsor.getQuota() != null && quotaDB == null){
                                    sponsor.getQuota().save();
                                }

                                // quotaLevel is what populateView sorts by and uses to find the
                                // quota again.
                                sponsorSelect.setQuotaLevel(level);
                                sponsorSelect.setQuota(sponsor.getQuota());

                                sponsorSelect.save();
                            }else{
                                //Check if quota exists
                                if(sponsor.getQuota() != null && quotaDB == null){
                                    sponsor.getQuota().save();
                                }

                                //Save on DataBase
                                sponsor.setQuotaLevel(level);
                                sponsor.save();

                            }
                        }
                    }
                    // Saving the response stores its timestamp, which the next populateInfo sends
                    // as ts.
                    sponsorWS.save();

                    ActiveAndroid.setTransactionSuccessful();

                } finally {
                    // Ending without setTransactionSuccessful rolls back every change from this
                    // response if any step threw.
                    ActiveAndroid.endTransaction();

                    // Once the screen has been left, its dialog and list went with it.
                    if (getActivity() != null) {
                        //Populate the views from DataBase
                        populateView();
                        // Only dismissed while attached, since the dialog belongs to the activity.
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network errors fall back to whatever is already stored locally.
                if (getActivity() == null) return;
                //Populate view on connection error
                populateView();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Collect info from local DataBase and calls
     * the adapter setup method to create the ListView
     */
    private void populateView(){
        // Sorted by quota level first, then SponsorOrder within a level, so all level 1 sponsors
        // come before level 2.
        List<Sponsor> sponsorList = new Select().from(Sponsor.class).orderBy("quotaLevel, SponsorOrder").execute();

        for( Sponsor sp : sponsorList){
            // One query per sponsor; if no quota row has that level, as for a level 0 sponsor with
            // no level 0 quota, the quota is set to null.
            Quota quotaDB = new Select()
                    .all()
                    .from(Quota.class)
                    .where("level = ? ",sp.getQuotaLevel())
                    .executeSingle();

            sp.setQuota(quotaDB);
        }

        setupListView(sponsorList);
    }

    /**
     * Setup of listView adapter
     * @param sponsorList : Data to be presented on ListView
     */
    private void setupListView(final List<Sponsor> sponsorList) {
        // The adapter is built over the same list the click listener indexes, so positions match.
        SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(getActivity(), sponsorList);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(sponsorsAdapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("", "----- Sponsor onItemClick -----");
                try{
                    // A null site makes the check below throw, which the catch absorbs, so the tap
                    // does nothing.
                    String url = sponsorList.get(position).getSite();

                    if( ! url.equalsIgnoreCase("") ){
                        if(url.startsWith("www.")){
                            url = "http://" + url;
                        }

                        // isNetworkUrl accepts only http and https URLs, so other schemes never
                        // start an activity.
                        if(URLUtil.isNetworkUrl(url)){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getActivity().startActivity(intent);
                        }
                    }

                }catch (Exception e){
                    // Any failure here, including no activity able to handle the intent, is logged
                    // instead of crashing the list.
                    Log.d("", "Exeption e = " + e.getMessage());
                }

            }
        });
    }
}
