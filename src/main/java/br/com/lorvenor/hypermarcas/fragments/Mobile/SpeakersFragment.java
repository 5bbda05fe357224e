/*
 * Shows the event's speakers who have at least one schedule entry, and lets the user filter them
 * by name and open one in a detail screen. When the view is created, a user who is not logged in
 * is sent to sign-up instead. Otherwise the screen reuses a list kept from an earlier view, or
 * syncs with the server. A sync sends the timestamp of the last stored sync record, applies the
 * returned deletions and saves in one database transaction, then reloads the list from the local
 * database. localSpeakerList is shared by loading, search and clicks, and always holds exactly the
 * rows the adapter shows.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.SpeakersAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.entities.Speakers.SpeakerServer;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SpeakersFragment extends RoboFragment implements AdapterView.OnItemClickListener{

	@InjectView(R.id.speakers_txt_title)
	private TextView txtTitle;
	@InjectView(R.id.speakers_listview)
	private ListView listView;
	@InjectView(R.id.schedule_search_edt_name)
	private EditText edtSearch;
	@InjectView(R.id.img_search)
	private ImageView imgSearch;

	@Inject
	private WebserviceConsumer webserviceConsumer;
	/**
	 * Holds the list the adapter currently shows, after setupSpeakersList has dropped speakers
	 * without schedule entries. It is null before the first load, which makes onViewCreated fetch
	 * from the server.
	 */
	private List<Speaker> localSpeakerList;
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_speakers, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MWGTypeface.setTypeface(getActivity(), txtTitle);


		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				applySearch();
			}
		});

        // Users who are not logged in never see the list: this fragment is removed from the back
        // stack and the sign-up fragment takes its place.
        if (!ProfileNetwork.isLogged()){
            ((NavigationActivity)getActivity()).removeFragmentFromBackStack(this);
            Fragment fragment = NetworkSignUpFragment.newInstance(true);
            ((NavigationActivity)getActivity()).addFragment(fragment);
        } else {
            // When the fragment instance survives and only its view is recreated, the kept list is
            // shown again without a network request.
            if (localSpeakerList == null || localSpeakerList.isEmpty()) {
				webserviceParse();
			} else {
                setupSpeakersList(localSpeakerList);
            }
        }
	}

	private void webserviceParse() {
		// The newest stored sync record (highest Id) supplies the timestamp sent to the server;
		// with no record stored, 0 is sent.
		final SpeakerServer speakerServer = new Select().from(SpeakerServer.class).orderBy("Id DESC").executeSingle();
		long time = 0;
		if (speakerServer != null) {
			time = speakerServer.getTimestamp();
		}
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		webserviceConsumer.setupInterface.getSpeaker(time, new Callback<SpeakerServer>() {
			@Override
			public void success(SpeakerServer speakerServerResponse, Response response) {
				// All deletions and saves from one response share a transaction, so if any step
				// throws, setTransactionSuccessful is skipped and endTransaction in the finally
				// block rolls the whole batch back.
				ActiveAndroid.beginTransaction();
				try{
					for(Speaker speaker : speakerServerResponse.getSpeakers()){
						// A flag of 1 means the server removed this speaker, so the stored row
						// with the same IdSpeaker is deleted if it exists; any other value stores
						// the received speaker through saveSelf.
						if(speaker.getFlagDeleted() == 1){
							Speaker speakerSelected =  new Select().from(Speaker.class)
									.where("IdSpeaker = ?", speaker.getIdSpeaker())
									.executeSingle();
							if(speakerSelected != null)
								speakerSelected.delete();
						}else{
							speaker.saveSelf();
						}
					}
					// Storing the response keeps its timestamp, so the next sync starts from this
					// point.
					speakerServerResponse.save();

					ActiveAndroid.setTransactionSuccessful();
				}finally{
					ActiveAndroid.endTransaction();
					// The list is re-read from the database even when the transaction failed,
					// sorted by OrderSpeaker.
					localSpeakerList = new Select().from(Speaker.class)
									.orderBy("OrderSpeaker")
									.execute();

					// Text typed while loading is kept: the filter is reapplied instead of showing
					// every speaker. Nothing is shown once the screen has been left.
					if (getActivity() != null) {
						if (TextUtils.isEmpty(edtSearch.getText())) {
							setupSpeakersList(localSpeakerList);
						}else{
							applySearch();
						}
					}
					progressDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				progressDialog.dismiss();
				if (getActivity() == null) return;
				// On a network error, whatever speakers are already stored are shown, with any
				// typed filter applied.
				localSpeakerList = new Select().from(Speaker.class).orderBy("OrderSpeaker").execute();
				if(localSpeakerList != null){
					setupSpeakersList(localSpeakerList);
					if (TextUtils.isEmpty(edtSearch.getText())) {
						setupSpeakersList(localSpeakerList);
					}else{
						applySearch();
					}
				}
			}
		});
	}


	/**
	 * Filters before binding: given five speakers where two have no schedule entries, the adapter
	 * receives three. localSpeakerList is replaced with that same list, so item positions line up
	 * with it.
	 */
	private void setupSpeakersList(List<Speaker> speakerList) {

        ArrayList<Speaker> speakerAux = new ArrayList<>();

        for (Speaker speaker : speakerList) {
            if (!speaker.getScheduleSpeakerAA().isEmpty()) {
                speakerAux.add(speaker);
            }
        }


        localSpeakerList = speakerAux;

		SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(), localSpeakerList);

		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(speakersAdapter);
		scaleInAnimationAdapter.setAbsListView(listView);
		listView.setAdapter(scaleInAnimationAdapter);
		listView.setOnItemClickListener(this);
	}

	private void applySearch() {
		String name = edtSearch.getText().toString();
		// The soft keyboard is closed on every search, including when the search comes from a
		// finished load.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		// An empty query restores the whole table. Any other text does a case-insensitive
		// substring match, so typing "ANA" becomes the pattern "%ana%" and matches "Mariana".
		if(TextUtils.isEmpty(name)){
			localSpeakerList = new LinkedList<>(new Select().all().from(Speaker.class).execute());
		}else{
			localSpeakerList = new Select()
					.from(Speaker.class)
					.where("lower(SpeakerName) like ?", "%" + name.toLowerCase() + "%")
					.execute();
		}
		setupSpeakersList(localSpeakerList);
	}

	/**
	 * Position i indexes localSpeakerList directly, which is valid because setupSpeakersList built
	 * the adapter from that same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		((NavigationActivity)getActivity()).changeFragment(SpeakerDetailsFragment.newInstance(localSpeakerList.get(i)));
	}
}
