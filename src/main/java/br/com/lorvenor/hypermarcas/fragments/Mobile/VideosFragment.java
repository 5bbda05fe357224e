/*
 * Shows the videos of one channel, named by the ChannelName argument, loading them page by page
 * from the web service into the local database. webserviceConsume fetches one page, stores the
 * channel's VideoInfo if none is stored and each video whose VideoId is not stored, then reloads
 * all stored videos of the channel into the list, falling back to stored videos on failure. A
 * scroll listener asks for the next page when the end of the list is reached and no load is
 * running, advancing currentPage while it is below maxPages, which each successful response
 * updates. Tapping a video opens it in a YouTube app, or at its URL when no app handles that.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.VideosAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Videos.Channels;
import br.com.lorvenor.hypermarcas.entities.Videos.VideoInfo;
import br.com.lorvenor.hypermarcas.entities.Videos.Videos;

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

public class VideosFragment extends RoboFragment {

	@InjectView(R.id.videos_txt_title) private TextView txtTitle;
	@InjectView(R.id.videos_listview) private ListView listView;

	@Inject private WebserviceConsumer webserviceConsumer;

	private ProgressDialog progressDialog;
	private VideosAdapter videosAdapter;
	private Channels channelSelected;
	private String channelName;
	/**
	 * Index of the last requested page; starts at 0 to match the first load.
	 */
	private int currentPage = 0;
	/**
	 * Total pages from the latest successful response; it is 0 until then, which stops scroll
	 * loading because currentPage < maxPages fails.
	 */
	private int maxPages;
	private boolean firstLoaded;

	/* (non-Javadoc)
	 * @see roboguice.fragment.RoboFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_videos, container, false);		
		return v;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Every query in this fragment filters on this name, so the list only holds videos stored
		// under it.
		channelName = getArguments().getString("ChannelName");
		channelSelected = (Channels)new Select().from(Channels.class).where("ChannelName = ?", channelName).executeSingle();
		// A view made again (back from another screen) has no adapter yet.
		firstLoaded = false;
		// Page 0 is requested before the scroll listener is attached.
		webserviceConsume(0);		
		listviewBehaviour();
	}
	
	/**
	 * Consume webservice at specific page
	 * @param index
	 */
	private void webserviceConsume(final int index)
	{
		// The dialog also marks a running load: the scroll listener skips new requests while it is
		// showing.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(getResources().getString(R.string.message_loading));
		progressDialog.setMessage(getResources().getString(R.string.message_loading));
		progressDialog.show();

		webserviceConsumer.setupInterface.getVideos(index, channelName, new Callback<VideoInfo>() {

			@Override
			public void success(VideoInfo videoInfo, Response response) {
				ActiveAndroid.beginTransaction();

				// maxPages is set before any database work, so the page limit is updated even if
				// storing fails.
				maxPages = videoInfo.getTotalPages();
				try 
				{		
					VideoInfo videoInfoSelected = (VideoInfo)new Select().from(VideoInfo.class).where("ChannelName = ?", channelName).executeSingle();
										
					// VideoInfo is stored only once per channel; later pages do not update it.
					if(videoInfoSelected == null)
					{
						videoInfo.setChannelName(channelName);
						videoInfo.save();
					}

					for(Videos videos : videoInfo.getVideos())
					{
						// Videos are matched by VideoId across all channels, so one already stored
						// is skipped and keeps its stored ChannelName.
						Videos videoSelected = (Videos)new Select().from(Videos.class).where("VideoId = ?", videos.getVideoId()).executeSingle();												
	
						if(videoSelected == null)
						{
							videos.setChannelName(channelName);
							videos.save();
						}
					}

					ActiveAndroid.setTransactionSuccessful();
				}				
				finally {
					ActiveAndroid.endTransaction();
					
					// The whole stored list for the channel is reloaded, so the list holds every
					// stored video of the channel, not just this page.
					List<Videos> listVideos = new Select().from(Videos.class).where("ChannelName = ?", channelName).execute();
					populateList(listVideos);
					progressDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				List<Videos> listVideos = new Select().from(Videos.class).where("ChannelName = ?", channelName).execute();

				if(listVideos != null)
					populateList(listVideos);

				progressDialog.dismiss();
			}
		});
	}
	
	/**
	 * Populate list view
	 * @param videos
	 */
	private void populateList(final List<Videos> videos)
	{				
		// The first call on a view builds the adapter and click handler; later calls only swap the
		// adapter's list.
		if(firstLoaded)
			updateListView(videos);
		else
		{
			firstLoaded = true;
			videosAdapter = new VideosAdapter(getActivity(), videos);
			ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(videosAdapter);
			scaleInAnimationAdapter.setAbsListView(listView);
			listView.setAdapter(scaleInAnimationAdapter);	
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter's list is replaced as more pages load
					Videos video = videosAdapter.listVideos.get(position);
					try
					{
						// Tries the vnd.youtube: scheme with the id also sent as a VIDEO_ID extra;
						// if no activity handles it, the catch opens the video's URL instead.
						Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + video.getVideoId()));  
						intent.putExtra("VIDEO_ID", video.getVideoId());  
						startActivity(intent);  							
					}
					catch(ActivityNotFoundException ex)
					{		
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
						startActivity(intent);    
					}
				}
			});
		}
	}
	
	private void listviewBehaviour()
	{
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True once the last visible row reaches the end, e.g. first 8 + visible 5 >=
				// total 13.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				
				if(loadMore && !progressDialog.isShowing())
				{
					// currentPage is advanced before the request; with maxPages 3, pages 1, 2 and
					// 3 follow page 0, and then 3 < 3 stops further loads.
					if(currentPage < maxPages)
					{
						currentPage++;
						webserviceConsume(currentPage);
					}
				}
			}
		});
	}
	
	private void updateListView(List<Videos> videos)
	{
		// Replaces the adapter's list and redraws; the click handler reads the same field, so
		// positions match the new list.
		videosAdapter.listVideos = videos;
		videosAdapter.notifyDataSetChanged();
	}
}
