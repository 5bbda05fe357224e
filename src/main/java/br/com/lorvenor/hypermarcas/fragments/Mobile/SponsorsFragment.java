/*
 * Shows the event's sponsors ordered by quota level, and opens a sponsor's website when its row is
 * tapped. The first time the screen opens on an installation, stored sponsors, quotas and sync
 * records are wiped and a preference flag is cleared, so this happens once. Each visit then asks
 * the server for changes since the timestamp of the last stored sync record and merges them into
 * the local database in one transaction. Whether the request succeeds or fails, the list is built
 * from the database, and each sponsor gets its Quota looked up by its stored quota level.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.SponsorsAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Sponsors.Quota;
import br.com.lorvenor.hypermarcas.entities.Sponsors.Sponsor;
import br.com.lorvenor.hypermarcas.entities.Sponsors.SponsorServer;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;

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

    @InjectView(R.id.sponsors_txt_title)
    private TextView txtTitle;
    @InjectView(R.id.sponsors_listview)
    private ListView listView;

    @Inject
    private WebserviceConsumer webserviceConsumer;
    private ProgressDialog progressDialog;
    /**
     * Shared-preferences key; a missing value reads as true, so the wipe below runs until false is
     * persisted.
     */
    private final String FIRST_RUN = "first_run";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sponsors, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MWGTypeface.setTypeface(getActivity(), txtTitle);

        // Clearing SponsorServer as well resets the sync timestamp to 0, so the following request
        // fetches the full data again.
        if( MySharedPreferences.retrieve(getActivity(), FIRST_RUN, true)){
            ActiveAndroid.beginTransaction();
            new Delete().from(Sponsor.class).execute();
            new Delete().from(Quota.class).execute();
            new Delete().from(SponsorServer.class).execute();
            ActiveAndroid.setTransactionSuccessful();

            ActiveAndroid.endTransaction();
            Log.d("", "-------- quotas deletadas ");

            MySharedPreferences.persist(getActivity(), FIRST_RUN, false);
        }


        populateInfo();
    }


    private void populateInfo(){

        // The stored sync record with the highest Id gives the timestamp sent with the request;
        // with none stored, 0 is sent.
        final SponsorServer sponsorServer = new Select().from(SponsorServer.class).orderBy("Id DESC").executeSingle();
        long time = 0;
        if( sponsorServer != null)
            time = sponsorServer.getTimestamp();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getSponsors(time, new Callback<SponsorServer>() {
            @Override
            public void success(SponsorServer sponsorServerResponse, Response response) {
                Log.d("","-------- sponsorServer = "+sponsorServerResponse);
                // Every delete and save for the response happens inside one transaction, which
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached.
                ActiveAndroid.beginTransaction();

                try {

                    Sponsor[] sponsors = sponsorServerResponse.getSponsors();

                    for (Sponsor s : sponsors){

                        // Quotas are looked up by level. q is non-null when a quota of that level
                        // is already stored, and it only decides whether the sponsor's quota is
                        // saved again. A sponsor sent without a quota, such as a deleted one, has
                        // none and gets level 0.
                        int level = s.getQuota() == null ? 0 : s.getQuota().getLevel();
                        Quota q = s.getQuota() == null ? null : new Select().all().from(Quota.class).where("level = ? ", level).executeSingle();

                        // A flag of 1 removes the stored sponsor with the same SponsorID, if there
                        // is one; the received object itself is never saved.
                        if( s.getFlagDelete() == 1){
                            Sponsor sponsor = new Select()
                                    .from(Sponsor.class)
                                    .where("SponsorID = ?", s.getSponsorId())
                                    .executeSingle();

                            if( sponsor != null)
                                sponsor.delete();
                        }else{
                            Sponsor sponsor = new Select()
                                    .from(Sponsor.class)
                                    .where("SponsorID = ?", s.getSponsorId())
                                    .executeSingle();

                            // An unknown SponsorID is inserted as received. Its quota is stored
                            // only when no quota of that level exists yet, and quotaLevel links
                            // the two.
                            if( sponsor == null){

                                if( s.getQuota() != null){
                                    if( q == null){
                                        s.getQuota().save();
                                    }
                                }
                                s.setQuotaLevel(level);
                                s.save();
                            }else{
                                // An existing row is updated field by field and saved, which keeps
                                // its own database row instead of inserting a duplicate for the
                                // same SponsorID.
                                sponsor.setSponsorId(s.getSponsorId());
                                sponsor.setLogo(s.getLogo());
                                sponsor.setSite(s.getSite());
                                sponsor.setFlagDelete(s.getFlagDelete());
                                sponsor.setOrder(s.getOrder());

                                if( s.getQuota() != null){
                                    if( q == null){
                                        s.getQuota().save();
                                    }
                                }
                                sponsor.setQuotaLevel(level);

                                sponsor.setQuota(s.getQuota());

                                sponsor.save();
                            }
                        }
                    }

                    // Storing the response records its timestamp for the next incremental request.
                    sponsorServerResponse.save();

                    ActiveAndroid.setTransactionSuccessful();
                }finally {
                    ActiveAndroid.endTransaction();
                    // Once the screen has been left, its dialog and list went with it.
                    if (getActivity() != null) {
                        populateView();
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // When the request fails, the already stored sponsors are still listed.
                if (getActivity() == null) return;
                populateView();
                progressDialog.dismiss();
            }
        });
    }

    private void populateView(){

        // Sorting by quotaLevel, then SponsorOrder, puts all level 1 sponsors before level 2, each
        // group in its own order. Sponsors stored without a quota have level 0 and come first.
        List<Sponsor> sponsorList = new Select()
                .from(Sponsor.class)
                .orderBy("quotaLevel, SponsorOrder")
                .execute();
        
        for(Sponsor s : sponsorList){
            // The quota is re-attached from the Quota table by level. A level with no stored
            // quota, such as 0, leaves it null.
            Quota q = new Select().all().from(Quota.class).where("level = ? ", s.getQuotaLevel()).executeSingle();
            s.setQuota(q);
        }
        setupListView(sponsorList);
    }

    /**
     * sponsorList is final so the click listener can map a row position to its sponsor.
     */
    private void setupListView(final List<Sponsor> sponsorList){
        SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(getActivity(), sponsorList);

        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(sponsorsAdapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("","----- Sponsor onItemClick -----");
                try {

                    String url = sponsorList.get(i).getSite();

                    if( !url.equalsIgnoreCase("")){
                        if (url.startsWith("www."))
                            url = "http://" + url;

                        if (URLUtil.isNetworkUrl(url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            getActivity().startActivity(intent);
                        }
                    }
                }catch(Exception e){
                    // Any exception raised while resolving or opening the site, for example a null
                    // site value, is only logged, and the tap has no effect.
                    Log.d("","Exeption e = "+e.getMessage());
                }
            }
        });
    }



}
