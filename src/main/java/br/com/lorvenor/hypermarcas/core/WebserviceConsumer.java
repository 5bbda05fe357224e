/*
 * Fetches the event setup from a REST service and caches it in the local ActiveAndroid database.
 * start builds a Retrofit adapter (OkHttp client, Gson converter, header interceptor), reads the
 * stored SetupServer timestamp and passes it to getSetup. On success it writes the setup, its
 * modules and sub-objects, and the new timestamp in one transaction, starts the splash download,
 * then notifies the listener. setOnLoadListener must be called before the response arrives for the
 * listener to be told, and setupInterface is rebuilt after each successful response, so callers
 * should read the field rather than keep the old proxy.
 */
package br.com.lorvenor.hypermarcas.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;
import br.com.lorvenor.hypermarcas.entities.Setup.SetupServer;
import br.com.lorvenor.hypermarcas.entities.Splash.Splash;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Marked for one shared instance when supplied by an injector; setupInterface stays null until
 * start has run.
 */
@Singleton
public class WebserviceConsumer {
    /**
     * Kept as a field so the success callback can rebuild the adapter with a new endpoint while
     * keeping the same client, converter and interceptor.
     */
    RestAdapter.Builder builder;
    private Context context;
    /**
     * Read only when the setup call ends; if it is null, nobody is notified.
     */
    private OnLoadListener onLoadListener;
    public SetupInterface setupInterface;

    public void setOnLoadListener(final OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void onComplete();

        void onError();
    }

    /**
     * The context is kept for the database, the failure toast, the files directory and the tablet
     * check, all of which are used after start returns.
     */
    public void start(final Context context) {
        this.context = context;

        Log.d("", "------------------- WebserviceConsumer START ------------------------");

        // OkHTTP Connector
        OkHttpClient client = new OkHttpClient();
        // The Stetho network interceptor lets each request be inspected from the browser's
        // developer tools.
        client.networkInterceptors().add(new StethoInterceptor());

        // GSON instance
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("dd/MM/yyyy")
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // RetroFit requester
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The interceptor stays on the builder, so these headers go out on every request,
                // including those from the adapter rebuilt in success.
                request.addHeader("IdEvent", "9");
                request.addHeader("Token", "YOUR_API_TOKEN");
            }
        };

        builder = new RestAdapter.Builder();
        // A JVM system property can override the endpoint; without it, the default URL is used.
        builder.setEndpoint(System.getProperty("hypermarcas.endpoint", "https://api.service.example/Api"));
        builder.setClient(new OkClient(client));
        builder.setConverter(new GsonConverter(gson));
        builder.setRequestInterceptor(requestInterceptor);

        RestAdapter restAdapter = builder.build();

        setupInterface = restAdapter.create(SetupInterface.class);


        // REQUEST
        ActiveAndroid.initialize(context);

        // 0 is sent when no SetupServer row is stored yet.
        long currentTimeStamp = 0;
        SetupServer setupServerSelect = new Select().from(SetupServer.class).executeSingle();
        if (setupServerSelect != null) {
            currentTimeStamp = setupServerSelect.getTimestamp();
        }

        setupInterface.getSetup(currentTimeStamp, new Callback<SetupServer>() {

            @Override
            public void success(SetupServer setupServer, Response response) {
                Log.d("", "----- WebserviceConsumer SUCESS ------" + setupServer);

                // If anything in the try block throws, setTransactionSuccessful is never reached
                // and endTransaction rolls back every write in the block.
                ActiveAndroid.beginTransaction();
                try {
                    String newEndpoint = response.getUrl().substring(0, response.getUrl().lastIndexOf("/"));
                    if (newEndpoint != null && !newEndpoint.isEmpty()) {
                        builder.setEndpoint(newEndpoint);
                        RestAdapter restAdapter = builder.build();
                        setupInterface = restAdapter.create(SetupInterface.class);
                    }


                    if (setupServer.getSetup() != null) {

                        Setup setup = setupServer.getSetup();

                        // With changes flagged (value 1), stored modules are cleared and the setup
                        // row is updated or inserted; otherwise a setup is saved only if the table
                        // is still empty.
                        if (setup.getHasChanges() == 1) {

                            new Delete().from(Modules.class).execute();


                            // Updates the first stored row in place, copying modules, the map
                            // button flag, the change flag and, when present, the required fields.
                            Setup setupSelect = new Select().from(Setup.class).executeSingle();
                            if (setupSelect != null) {
                                setupSelect.setModules(setup.getModules());
                                setupSelect.setButtonNavigationMapVisible(setup.getButtonNavigationMapVisible());
                                setupSelect.setHasChanges(setup.getHasChanges());
                                if (setup.getRequiredFields() != null)
                                    setupSelect.setRequiredFieldsString(setup.getRequiredFields());

                                setupSelect.save();
                            } else {
                                if (setup.getRequiredFields() != null)
                                    setup.setRequiredFieldsString(setup.getRequiredFields());

                                setup.save();
                            }

                        }

                        else{
                            // ROWID DESC picks the most recently inserted row; only its existence
                            // matters here.
                            Setup setupSelect = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();
                            if(setupSelect == null){
                                setup.save();
                            }
                        }

                        // Received modules are saved whatever the change flag is; they are deleted
                        // first only when the flag is 1.
                        if (setup.getModules() != null) {
                            for (Modules modules : setup.getModules()) {
                                // Type 1 modules get this fixed title in place of the server's
                                // title; every other type keeps its own title.
                                switch (modules.getType()) {
                                    case 1:

                                        modules.setTitle("CONTEÚDO DO EVENTO");
                                        break;
                                }
                                modules.save();
                            }
                        }

                        if (setup.getSplash() != null) {
                            // The download runs asynchronously, so its save of the splash happens
                            // outside this transaction.
                            downloadSplashContent(setup.getSplash());
                        }

                        if (setup.getTopBar() != null) {
                            setup.getTopBar().save();
                        }

                        if (setup.getImagesSetup() != null) {
                            setup.getImagesSetup().save();
                        }

                        if (setup.getNetworkSetup() != null) {
                            setup.getNetworkSetup().save();
                        }

                        if (setup.getSocialNetworkSetup() != null) {
                            setup.getSocialNetworkSetup().save();
                        }
                    }

                    // The timestamp from this response is stored so the next start requests
                    // changes since then.
                    SetupServer setupServerSelect = new Select().from(SetupServer.class).executeSingle();
                    if (setupServerSelect != null) {
                        setupServerSelect.setTimestamp(setupServer.getTimestamp());
                        setupServerSelect.save();
                    } else {
                        setupServer.save();
                    }

                    ActiveAndroid.setTransactionSuccessful();

                } finally {
                    // onComplete runs even when the try block throws, after the rollback and
                    // before the exception continues upward.
                    ActiveAndroid.endTransaction();
                    if(onLoadListener != null)
                        onLoadListener.onComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "----- WebserviceConsumer FAILURE ------" + error.getMessage());
                // Uses the context passed to start.
                Toast.makeText(context, "WebserviceConsumer FAILURE", Toast.LENGTH_SHORT).show();

                if(onLoadListener != null)
                    onLoadListener.onError();
            }
        });

    }

    /**
     * Picks the tablet or smartphone URL, so only one file is fetched per device type. Type 0 is
     * saved as splash.png, and any other type only if its URL contains "mp4", as splash.mp4; other
     * URLs are skipped. The file goes into the app's files directory and overwrites any earlier
     * file with the same name.
     */
    private void downloadSplashContent(final Splash splash) {

        // Nothing is downloaded when this device type's URL is null or empty.
        Uri downloadUri, destinationUri;

        final String finalExtension;
        if (Utils.isTablet(context)) {

            if (splash.getUrlSplashTablet() == null || splash.getUrlSplashTablet().isEmpty())
                return;
            if(splash.getTypeTablet() == 0){
                finalExtension = "png";
            } else {
                if(splash.getUrlSplashTablet().contains("mp4"))
                    finalExtension = "mp4";
                else
                    return;
            }

            downloadUri = Uri.parse(splash.getUrlSplashTablet());
            destinationUri = Uri.parse(context.getFilesDir().toString() + "/splash."+finalExtension);
        } else {
            if (splash.getUrlSplashSmartphone() == null || splash.getUrlSplashSmartphone().isEmpty())
                return;
            if(splash.getTypeSmartphone() == 0){
                finalExtension = "png";
            } else {
                if(splash.getUrlSplashSmartphone().contains("mp4"))
                    finalExtension = "mp4";
                else
                    return;
            }

            downloadUri = Uri.parse(splash.getUrlSplashSmartphone());
            destinationUri = Uri.parse(context.getFilesDir().toString() + "/splash."+finalExtension);
        }

        // A new manager with four download threads is created for each download and released when
        // the download ends.
        final ThinDownloadManager downloadManager = new ThinDownloadManager(4);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)


                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        // The path is recorded and saved only after a successful download, so a
                        // failed one leaves the stored location unchanged.
                        splash.setResourceLocation(context.getFilesDir().toString()
                                + "/splash."+finalExtension);
                        splash.save();

                        Log.d("", "------ download do splash completo");
                        downloadManager.release();
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Log.d("", "------ errorCode = " + errorCode + "  errorMessage = " + errorMessage);
                        downloadManager.release();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, int progress) {
                        Log.d("", "------ fazendo download do splash... " + progress);
                    }
                });

        // Queues the request on the manager's threads; the listener above handles the result.
        downloadManager.add(downloadRequest);
    }

}
