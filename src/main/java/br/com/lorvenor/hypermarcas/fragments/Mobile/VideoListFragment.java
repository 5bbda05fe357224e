/*
 * Loads video channels from the web service, syncs them into the local ActiveAndroid database, and
 * then shows them as a list or goes straight to a channel. webserviceParse sends the timestamp of
 * the highest-Id stored VideoServer record; on success it deletes channels flagged as removed
 * together with their videos, saves channels not yet stored, saves the response, and then lists
 * every stored channel. On failure it lists whatever is stored locally. populateList picks the
 * screen: a toast for no channels, a direct jump for one, a clickable list for more.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.VideoListAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Videos.Channels;
import br.com.lorvenor.hypermarcas.entities.Videos.VideoServer;
import br.com.lorvenor.hypermarcas.entities.Videos.Videos;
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

public class VideoListFragment extends RoboFragment{
	@InjectView(R.id.videolist_txt_title) private TextView txtTitle;
	@InjectView(R.id.videolist_listview) private ListView listView;

	@Inject private WebserviceConsumer webserviceConsumer;

	private ProgressDialog progressDialog;

	/* (non-Javadoc)
	 * @see roboguice.fragment.RoboFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}
	
	/* (non-Javadoc)
	 * @see roboguice.fragment.RoboFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_videolist, container, false);		
		return v;
	}

	/* (non-Javadoc)
	 * @see roboguice.fragment.RoboFragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webserviceParse();		
		MWGTypeface.setTypeface(getActivity(), txtTitle);
	}

	/**
	 * Call Webservice;
	 */
	private void webserviceParse() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();
		
		// With no VideoServer stored yet the timestamp stays 0; otherwise the one from the
		// highest-Id record is sent.
		long timestamp = 0;
		VideoServer videoServer = new Select().from(VideoServer.class).orderBy("Id DESC").executeSingle();
		
		if(videoServer!=null)
			timestamp = videoServer.getTimeStamp();
		
		webserviceConsumer.setupInterface.getChannels(timestamp, new Callback<VideoServer>(){

			@Override
			public void success(VideoServer videoServer, Response response) {
				// All deletes and inserts run in one transaction; if anything throws before
				// setTransactionSuccessful, endTransaction rolls them back.
				ActiveAndroid.beginTransaction();
				
				try{
					for(Channels channels : videoServer.getChannels()) //Delete or insert channels
					{	
						// Channels are matched by name, so a channel from the server is saved only
						// when no stored row has that name.
						Channels channelSelect = (Channels)new Select().from(Channels.class).where("ChannelName =?", channels.getName()).executeSingle();					
						
						if(channels.getFlagDeleted() == 1) //If deleted in server
						{
							if(channelSelect != null) //If found in local database
							{
								// The channel's videos are removed first, matched on the same
								// ChannelName column.
								List<Videos> listVideoSelected = new Select().from(Videos.class).where("ChannelName = ?", channelSelect.getName()).execute();
								for (Videos videos : listVideoSelected) {
									videos.delete(); //Delete from local DB
								}
								
								channelSelect.delete(); //Delete from local DB
							}
						}
						else if(channelSelect == null) //Not delete and not found means it is new and needs to be saved
							channels.save();
					}

					videoServer.save();
					
					ActiveAndroid.setTransactionSuccessful();
				}				
				finally {
					// The list is rebuilt from the database in the finally block, so stored
					// channels are shown even when the sync throws.
					ActiveAndroid.endTransaction();
					
					//Populate List
					List<Channels> channelsList = new Select().all().from(Channels.class).execute();
					populateList(channelsList);
					progressDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				List<Channels> channelsList = new Select().all().from(Channels.class).execute();
				
				if(channelsList != null)
					populateList(channelsList);

				progressDialog.dismiss();
			}			
		});
	}
	
	/**
	 * Populate listview
	 * @param listChannels
	 */
	private void populateList(final List<Channels> listChannels)
	{
		if(listChannels == null|| listChannels.size() == 0 )
		{
			Toast.makeText(getActivity(), "Nenhum video cadastrado!", Toast.LENGTH_SHORT).show();
		}
		else if(listChannels.size() == 1)
		{
			NavigationActivity activity = (NavigationActivity) getActivity();
			// With a single channel, this fragment is removed from the activity's back stack
			// before that channel's videos are opened.
			activity.removeFragmentFromBackStack(this);
			
			changeToVideosFragment(listChannels.get(0).getName());
		}
		else
		{
			VideoListAdapter videoListAdapter = new VideoListAdapter(getActivity(), listChannels);
			// The adapter is wrapped so items scale in; the wrapper is given the list view before
			// it is set as its adapter.
			ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(videoListAdapter);
			scaleInAnimationAdapter.setAbsListView(listView);
			listView.setAdapter(scaleInAnimationAdapter);	
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes listChannels directly, the same list the adapter was built
					// from.
					changeToVideosFragment(listChannels.get(position).getName());
				}        	
			});
		}
	}
	
	/**
	 * Change to videos fragment
	 * @param channelName is used to differ the selected videos
	 */
	private void changeToVideosFragment(String channelName)
	{
		VideosFragment videosFragment = new VideosFragment();
		
		Bundle sendBundle = new Bundle();
		// VideosFragment reads the channel name back from this ChannelName key.
		sendBundle.putString("ChannelName", channelName);
		videosFragment.setArguments(sendBundle);

		NavigationActivity activity = (NavigationActivity) getActivity();
		activity.changeFragment(videosFragment);
	}
}
