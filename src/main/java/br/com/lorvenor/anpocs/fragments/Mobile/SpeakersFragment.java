package br.com.lorvenor.anpocs.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.adapters.SpeakersAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.entities.Speakers.SpeakerServer;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Lists speakers cached in the local database, refreshes them from the webservice on every view
 * creation, and filters them by name. Each click opens the details of the speaker at that position
 * in localSpeakerList.
 */
public class SpeakersFragment extends RoboFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.speakers_txt_title) private TextView    txtTitle;
    @InjectView(R.id.img_search)                  private ImageView             imgSearch;
    @InjectView(R.id.schedule_search_edt_name)    private EditText              edtSearch;
    @InjectView(R.id.speakers_listview)           private ListView              listView;
    @Inject private WebserviceConsumer                                          webserviceConsumer;

    private List<Speaker>                                                       localSpeakerList;
    private ProgressDialog                                                      progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create the view
        return inflater.inflate(R.layout.fragment_speakers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MWGTypeface.setTypeface(getActivity(), txtTitle);     //Apply custom fonts

        //Call WS to get informations
        webserviceParse();

        //add search button listener
        imgSearch.setOnClickListener(new View.OnClickListener(){
            @Override  public void onClick(View v) {
                applySearch();
            }
        });
    }

    /**
     *  Call webservice to collect data
     */
    private void webserviceParse() {
        // Sent to the server as the last sync timestamp. It stays 0 when no SpeakerServer row is
        // stored yet.
        long ts = 0;

        // Only the newest SpeakerServer row is read. Its timestamp drives the incremental request.
        SpeakerServer speakerWS = new Select().from(SpeakerServer.class).orderBy("Id DESC").executeSingle();
        if( speakerWS != null ){
            ts = speakerWS.getTimestamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getSpeaker(ts, new Callback<SpeakerServer>() {
            @Override public void success(SpeakerServer speakerList, Response response) {
                ActiveAndroid.beginTransaction();
                try {
                    //APPLY SERVER CHANGES TO DB
                    for( Speaker speaker : speakerList.getSpeakers()){

                        //If request to delete
                        if( speaker.getFlagDeleted() == 1){     //  1 = delete / otherwise edit
                            // A delete for a speaker that is not stored locally is skipped, so
                            // repeating the same delete is harmless.
                            Speaker speakerSelected = new Select().from(Speaker.class).where("IdSpeaker = ?",speaker.getIdSpeaker()).executeSingle();
                            if( speakerSelected != null ){
                                speakerSelected.delete();
                            }
                        }else{  //If request to edit
                            speaker.saveSelf();
                        }
                    }
                    // Stores the response row, which carries the timestamp for the next request.
                    speakerList.save();

                    // Without this call endTransaction rolls back. If the loop throws, none of the
                    // server changes are kept.
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // Runs even if applying changes fails, so the list is rebuilt from the
                    // database (if still attached) and the dialog is always dismissed.
                    ActiveAndroid.endTransaction();
                    if (getActivity() != null) {
                        //Loading informations from LocalDatabase
                        localSpeakerList = new Select().from(Speaker.class).orderBy("OrderSpeaker").execute();
                        //Populate View if Edittext is empty
                        if(TextUtils.isEmpty(edtSearch.getText()))
                            setupSpeakersList(localSpeakerList);
                        else
                            applySearch();
                    }
                    progressDialog.dismiss();
                }
            }

            // On a network error only the cached speakers are shown, keeping any active search
            // filter.
            @Override public void failure(RetrofitError error) {
                progressDialog.dismiss();
                if (getActivity() == null) return;
                //Loading informations from LocalDatabase
                localSpeakerList = new Select().from(Speaker.class).orderBy("OrderSpeaker").execute();
                //If list exists, update local list and perform filtering case needed
                if(localSpeakerList != null ){
                    setupSpeakersList(localSpeakerList);

                    //Populate View
                    if(TextUtils.isEmpty(edtSearch.getText()))
                        setupSpeakersList(localSpeakerList);
                    else
                        applySearch();
                }
            }
        });
    }

    /**
     * Setup de details adapter
     * @param speakerList : List containing informations to be set on list
     */
    private void setupSpeakersList(List<Speaker> speakerList) {
        SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(), speakerList);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(speakersAdapter);
        // The animation adapter needs the list view before it is set as the adapter.
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);

        //Define the ListAdapter listener
        listView.setOnItemClickListener(this);
    }

    /**
     * An empty search reloads every speaker, without the OrderSpeaker ordering. Otherwise it does
     * a case-insensitive substring match: typing "Ana" queries "%ana%". The % and _ characters
     * typed by the user act as wildcards.
     */
    private void applySearch(){
        String text = edtSearch.getText().toString();

        //Hide the keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

        if (TextUtils.isEmpty(text)) {
            localSpeakerList = new LinkedList<>(new Select().all().from(Speaker.class).execute());
        } else {
            localSpeakerList = new Select().from(Speaker.class).where("lower(SpeakerName) like ?", "%" + text.toLowerCase() + "%").execute();
        }
        // localSpeakerList must be the exact list handed to the adapter, since onItemClick indexes
        // it by adapter position.
        setupSpeakersList(localSpeakerList);
    }


    /**
     * Set the objects click listener
     * @param parent : O AdapterView no qual o clique ocorreu.
     * @param view : A view dentro do AdapterView que foi clicado.
     * @param position :A posicao da view no adapter.
     * @param id : O id da linha do item que foi clicado
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((NavigationActivity) getActivity()).changeFragment(SpeakerDetailsFragment.newInstance(localSpeakerList.get(position)));
    }
}
