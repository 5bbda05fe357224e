/*
 * Shows information entries and opens the first link in an entry's description when that entry is
 * tapped. populateInfo reads the timestamp of the newest stored InformationServer record, shows a
 * loading dialog and requests changes since then. On success the entries are merged by
 * InformationId inside one transaction and the response is stored. After success or failure the
 * list is reloaded ordered by InformationOrder and passed to setupListView. setupListView binds
 * the animated adapter and a click listener; the listener uses encontrarLinks to pull a URL from
 * the description and opens it with an ACTION_VIEW intent.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.adapters.InformationsAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Information.Information;
import br.com.lorvenor.hypermarcas.entities.Information.InformationServer;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class InformationFragment extends RoboFragment {

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.informations_list)
    private ListView listView;

    @InjectView(R.id.informations_txt_title)
    private TextView txtTitle;

    /**
     * Created in populateInfo and dismissed by whichever callback runs.
     */
    private ProgressDialog progressDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_information, container, false);

        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        populateInfo();
    }

    private void populateInfo() {
        long timeStamp = 0;

        // The newest sync record gives the timestamp through getTimeStamp; if none exists the
        // request is sent with 0.
        InformationServer informationServer = new Select().from(InformationServer.class).orderBy("Id DESC").executeSingle();
        if (informationServer != null)
            timeStamp = informationServer.getTimeStamp();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getInformation(timeStamp, new Callback<InformationServer>() {

            @Override
            public void success(InformationServer informationServer, Response response) {
                Information informationSelected;

                ActiveAndroid.beginTransaction();

                try {
                    // A deleted flag of 1 removes any local row with the same InformationId;
                    // otherwise an unknown id is inserted and a known one is updated in place.
                    for (Information information : informationServer.getInformations()) {
                        if (information.getFlagDeleted() == 1) {
                            informationSelected = new Select().from(Information.class).where("InformationId =?", information.getInformationId()).executeSingle();
                            if (informationSelected != null)
                                informationSelected.delete();
                        } else {
                            informationSelected = new Select().from(Information.class).where("InformationId =?", information.getInformationId()).executeSingle();
                            if (informationSelected == null)
                                information.save();
                            else {
                                // The matched row's fields are overwritten so only one stored row
                                // exists per InformationId.
                                informationSelected.setInformationId(information.getInformationId());
                                informationSelected.setDescription(information.getDescription());
                                informationSelected.setOrder(information.getOrder());
                                informationSelected.setTitle(information.getTitle());
                                informationSelected.setFlagDeleted(information.getFlagDeleted());
                                informationSelected.save();
                            }
                        }
                    }
                    // Saving the response stores the timestamp that the next populateInfo call
                    // sends.
                    informationServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // Commits only if setTransactionSuccessful ran; otherwise the merge is rolled
                    // back, but the stored entries are still shown and the dialog is closed.
                    ActiveAndroid.endTransaction();

                    List<Information> informationList = new Select().from(Information.class).orderBy("InformationOrder").execute();

                    setupListView(informationList);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed first and the entries already stored are shown.
                progressDialog.dismiss();
                List<Information> informationList = new Select().from(Information.class).orderBy("InformationOrder").execute();

                if (informationList != null)
                    setupListView(informationList);

            }
        });

    }

    /**
     * informationsArray is final so the click listener can index it by the tapped position, which
     * matches the adapter's order.
     */
    private void setupListView(final List<Information> informationsArray) {
        final InformationsAdapter adapterWithoutAnimation = new InformationsAdapter(getActivity(), informationsArray);
        final ScaleInAnimationAdapter adapter = new ScaleInAnimationAdapter(adapterWithoutAnimation);
        adapter.setAbsListView(this.listView);
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A description without a link gives null, and the tap then does nothing.
                String url = encontrarLinks(informationsArray.get(position).getDescription());

                if (url != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            }
        });
    }

    // Returns the first link found in the text, without surrounding parentheses and with http://
    // before a www. link, or null
    private String encontrarLinks(String text) {
        String s = null;
        String regex = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        if (m.find()) {
            s = m.group();
            if (s.startsWith("(") && s.endsWith(")")) {
                s = s.substring(1, s.length() - 1);
            }
            if (s.startsWith("www.")) {
                s = "http://" + s;
            }
        }
        return s;
    }

}
