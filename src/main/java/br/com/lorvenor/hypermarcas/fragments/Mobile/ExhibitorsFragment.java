/*
 * Shows the list of exhibitors after syncing the local ActiveAndroid table with the webservice.
 * onViewCreated styles the title and calls populateInfo. populateInfo reads the timestamp of the
 * newest stored ExhibitorsServer record, shows a loading dialog and asks the server for changes
 * since that timestamp. On success the returned exhibitors are merged into the local table inside
 * one transaction. After success or failure, the list is rebuilt from the local table sorted by
 * ExhibitorOrder and the dialog is dismissed.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.ExhibitorsAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Exhibitors.Exhibitor;
import br.com.lorvenor.hypermarcas.entities.Exhibitors.ExhibitorsServer;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ExhibitorsFragment extends RoboFragment {

	@Inject
	private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.exhibitors_txt_title)
    private TextView txtTitle;

    @InjectView(R.id.exhibitors_list)
    private ListView listView;

	/**
	 * Created and shown by populateInfo; each of the two callbacks dismisses it once the list has
	 * been rebuilt.
	 */
	private ProgressDialog progressDialog;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exhibitors, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MWGTypeface.setTypeface(getActivity(), txtTitle);
        populateInfo();
	}
	
	private void populateInfo(){
		// Stays 0 when no sync record has been stored yet, so the first request carries 0 as its
		// timestamp.
		long timeStamp = 0;
		
		// "Id DESC" picks the most recently inserted sync record, which is saved only on the
		// success path, so its timestamp marks the last completed sync.
		ExhibitorsServer exhibitorsServer = new Select().from(ExhibitorsServer.class).orderBy("Id DESC").executeSingle();
		if(exhibitorsServer != null)
			timeStamp = exhibitorsServer.getTimestamp();
		
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();
		
		webserviceConsumer.setupInterface.getExhibitors(timeStamp, new Callback<ExhibitorsServer>() {
			
			@Override
			public void success(ExhibitorsServer exhibitorsServer, Response response) {
				ActiveAndroid.beginTransaction();
				try{
					// Each incoming record is matched by ExhibitorId: a deleted flag of 1 removes
					// any local copy, an unknown id is inserted, and a known id has its fields
					// copied onto the stored row.
					for (Exhibitor loopExhibitor : exhibitorsServer.getExhibitors()) {
						Exhibitor dbExhibitor = new Select().from(Exhibitor.class).where("ExhibitorId = ?", loopExhibitor.getExhibitorId()).executeSingle();
						if(loopExhibitor.getFlagDeleted()==1){
							if (dbExhibitor != null)
								dbExhibitor.delete();
						}else if (dbExhibitor == null) {
							loopExhibitor.save();
						} else {
							// Copying fields onto the stored row keeps a single row per
							// ExhibitorId instead of inserting the incoming object as a second
							// row.
							dbExhibitor.setOrder(loopExhibitor.getOrder());
							dbExhibitor.setUrlLogo(loopExhibitor.getUrlLogo());
							dbExhibitor.setDescription(loopExhibitor.getDescription());
							dbExhibitor.setName(loopExhibitor.getName());
                            dbExhibitor.setStand(loopExhibitor.getStand());
							dbExhibitor.setFlagDeleted(loopExhibitor.getFlagDeleted());
							dbExhibitor.save();
						}
					}
					// Storing the response saves its timestamp, which the next populateInfo call
					// sends as its starting point.
					exhibitorsServer.save();
					ActiveAndroid.setTransactionSuccessful();
				}finally{
					// The transaction is committed only if setTransactionSuccessful was reached;
					// otherwise the merge is rolled back, but the list is still reloaded from
					// stored data and the dialog still closes.
					ActiveAndroid.endTransaction();
					
					List<Exhibitor> exhibitors = new Select().from(Exhibitor.class).orderBy("ExhibitorOrder").execute();
					setupList(exhibitors);

					progressDialog.dismiss();
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				Log.d("","error = "+ error);
				// On failure the previously stored exhibitors are shown, so the screen still works
				// offline.
				List<Exhibitor> exhibitors = new Select().from(Exhibitor.class).orderBy("ExhibitorOrder").execute();
				if(exhibitors != null)
					setupList(exhibitors);

				progressDialog.dismiss();
			}
		});
	}

    private void setupList(List<Exhibitor> exhibitors) {
        final ExhibitorsAdapter adapterWithoutAnimation = new ExhibitorsAdapter(getActivity(),exhibitors);

        final ScaleInAnimationAdapter adapter = new ScaleInAnimationAdapter(adapterWithoutAnimation);
        // The animation wrapper is given the list view so it can scale rows in as they first
        // appear.
        adapter.setAbsListView(this.listView);

        this.listView.setAdapter(adapter);
    }
}
