/*
 * Sets up process-wide services when the app starts: the Facebook SDK, Stetho debugging, a default
 * Calligraphy font, the image loader, the ActiveAndroid database with its entity classes, an
 * initial connectivity reading and two Google Analytics trackers. All of this runs in onCreate
 * before any activity is created, so other code can rely on these singletons being ready. The
 * application instance and the analytics objects are exposed through static fields. As a
 * MultiDexApplication, it lets the app load classes from more than one dex file, and onTerminate
 * releases the database.
 */
package br.com.lorvenor.hypermarcas.core;

import android.support.multidex.MultiDexApplication;

import br.com.lorvenor.hypermarcas.Fiesp.entities.News;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Banners.Banner;
import br.com.lorvenor.hypermarcas.entities.Banners.BannerServer;
import br.com.lorvenor.hypermarcas.entities.EventMap.EventMap;
import br.com.lorvenor.hypermarcas.entities.EventMap.EventMapServer;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRanking;
import br.com.lorvenor.hypermarcas.entities.EventRanking.EventRankingServer;
import br.com.lorvenor.hypermarcas.entities.Exhibitors.Exhibitor;
import br.com.lorvenor.hypermarcas.entities.Exhibitors.ExhibitorsServer;
import br.com.lorvenor.hypermarcas.entities.Gallery.Gallery;
import br.com.lorvenor.hypermarcas.entities.Gallery.GalleryServer;
import br.com.lorvenor.hypermarcas.entities.Gallery.Photo;
import br.com.lorvenor.hypermarcas.entities.Information.Information;
import br.com.lorvenor.hypermarcas.entities.Information.InformationServer;
import br.com.lorvenor.hypermarcas.entities.Intro.Intro;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroImages;
import br.com.lorvenor.hypermarcas.entities.Intro.IntroServer;
import br.com.lorvenor.hypermarcas.entities.Map.Map;
import br.com.lorvenor.hypermarcas.entities.Map.MapServer;
import br.com.lorvenor.hypermarcas.entities.Navigation.Auditorium;
import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPhoneNumber;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPhoneNumberValues;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPositions;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPositionsValues;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinPositionsValuesCompany;
import br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin.LinkedinProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.MyProfile;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.Poll;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.PollOptions;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.PollServer;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleNotes;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Setup.ImagesSetup;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.entities.Setup.NetworkSetup;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;
import br.com.lorvenor.hypermarcas.entities.Setup.SetupServer;
import br.com.lorvenor.hypermarcas.entities.Setup.SocialNetworkSetup;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.entities.Speakers.SpeakerServer;
import br.com.lorvenor.hypermarcas.entities.Splash.Splash;
import br.com.lorvenor.hypermarcas.entities.Sponsors.Quota;
import br.com.lorvenor.hypermarcas.entities.Sponsors.Sponsor;
import br.com.lorvenor.hypermarcas.entities.Sponsors.SponsorServer;
import br.com.lorvenor.hypermarcas.entities.TopBar.TopBar;
import br.com.lorvenor.hypermarcas.entities.Videos.Channels;
import br.com.lorvenor.hypermarcas.entities.Videos.VideoInfo;
import br.com.lorvenor.hypermarcas.entities.Videos.VideoServer;
import br.com.lorvenor.hypermarcas.entities.Videos.Videos;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class EventApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate only after the database is set up, so getCurrent returns null before
     * that point.
     */
    private static EventApplication current;

    /**
     * Gives code that has no Context access to the application instance.
     */
    public static EventApplication getCurrent() {
        return current;
    }

    /**
     * These are static so any class can send hits without a Context; they stay null until onCreate
     * reaches the analytics setup.
     */
    public static GoogleAnalytics analytics;
    public static Tracker trackerClient;
    public static Tracker trackerGlobal;

    @Override
    public void onCreate() {
        // Android requires every Application.onCreate override to call the superclass first.
        super.onCreate();

        // Initializes the Facebook SDK with the application context so the Facebook features used
        // later find it ready.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Enables Stetho's dumpapp plugins and its WebKit inspector, which let Chrome DevTools
        // inspect the running app.
        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                        .build());
        
        // Makes this font the default for text in contexts wrapped by Calligraphy, and lets
        // layouts choose another font through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/homizio_nova/regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The global ImageLoader, which every screen that shows images by URL uses.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());

        // This must run before any code touches an ActiveAndroid model, because queries depend on
        // the configuration set up there.
        initDB();

        current = this;

        // The connection type is read once at the start, so that NetworkService polls from the
        // start and not only after the first connectivity broadcast.
        InternetControllerReceiver.isOnline(this);

        // Obtains the Analytics instance for this app; both trackers below are created from it.
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are sent in batches every 1800 seconds, that is every 30 minutes, rather
        // than one by one.
        analytics.setLocalDispatchPeriod(1800);

        // The two trackers have identical settings and receive the same events, each under its own
        // property ID.
        trackerClient = analytics.newTracker("UA-XXXXXXXX-1"); // Replace with actual tracker/property Id
        // Advertising ID collection adds demographic and interest data to this tracker's hits.
        trackerClient.enableAdvertisingIdCollection(true);
        // Automatic activity tracking records a screen view each time an activity starts, with no
        // code needed in each activity.
        trackerClient.enableAutoActivityTracking(true);
        trackerClient.enableAdvertisingIdCollection(true);

        trackerGlobal = analytics.newTracker("UA-XXXXXXXX-2");  // Replace with actual tracker/property Id
        trackerGlobal.enableAdvertisingIdCollection(true);
        trackerGlobal.enableAutoActivityTracking(true);
        trackerGlobal.enableAdvertisingIdCollection(true);

        // One App/Create/Open event per process start goes to both trackers and waits in the queue
        // for the dispatch period above.
        trackerClient.send(new HitBuilders.EventBuilder().setCategory("App").setAction("Create").setLabel("Open").build());
        trackerGlobal.send(new HitBuilders.EventBuilder().setCategory("App").setAction("Create").setLabel("Open").build());

    }

    /**
     * Android calls onTerminate only in emulated processes, not on real devices, so this cleanup
     * does not run when a device kills the app.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the database that ActiveAndroid opened in initDB.
        ActiveAndroid.dispose();
    }


    /**
     * Registers each stored entity class explicitly with ActiveAndroid instead of letting it scan
     * for models, so any new table-backed class must be added here or its table stays unknown.
     */
    private void initDB() {
        Configuration.Builder configurationBuilder = new Configuration.Builder(this);

        configurationBuilder.addModelClass(Banner.class);
        configurationBuilder.addModelClass(BannerServer.class);
        configurationBuilder.addModelClass(EventMap.class);
        configurationBuilder.addModelClass(EventMapServer.class);
        configurationBuilder.addModelClass(EventRanking.class);
        configurationBuilder.addModelClass(EventRankingServer.class);
        configurationBuilder.addModelClass(Exhibitor.class);
        configurationBuilder.addModelClass(ExhibitorsServer.class);
        configurationBuilder.addModelClass(Photo.class);
        configurationBuilder.addModelClass(Gallery.class);
        configurationBuilder.addModelClass(GalleryServer.class);
        configurationBuilder.addModelClass(Information.class);
        configurationBuilder.addModelClass(InformationServer.class);
        configurationBuilder.addModelClass(Intro.class);
        configurationBuilder.addModelClass(IntroImages.class);
        configurationBuilder.addModelClass(IntroServer.class);
        configurationBuilder.addModelClass(Map.class);
        configurationBuilder.addModelClass(MapServer.class);
        configurationBuilder.addModelClass(MyProfile.class);
        configurationBuilder.addModelClass(News.class);
        configurationBuilder.addModelClass(NetworkingList.class);
        configurationBuilder.addModelClass(NetworkingListServer.class);
        configurationBuilder.addModelClass(LinkedinPhoneNumber.class);
        configurationBuilder.addModelClass(LinkedinPhoneNumberValues.class);
        configurationBuilder.addModelClass(LinkedinPositions.class);
        configurationBuilder.addModelClass(LinkedinPositionsValues.class);
        configurationBuilder.addModelClass(LinkedinPositionsValuesCompany.class);
        configurationBuilder.addModelClass(LinkedinProfile.class);
        configurationBuilder.addModelClass(ProfileNetwork.class);
        configurationBuilder.addModelClass(Poll.class);
        configurationBuilder.addModelClass(PollOptions.class);
        configurationBuilder.addModelClass(PollServer.class);
        configurationBuilder.addModelClass(Schedules.class);
        configurationBuilder.addModelClass(SchedulesContents.class);
        configurationBuilder.addModelClass(SchedulesEvents.class);
        configurationBuilder.addModelClass(SchedulesServer.class);
        configurationBuilder.addModelClass(ScheduleSpeaker.class);
        configurationBuilder.addModelClass(ImagesSetup.class);
        configurationBuilder.addModelClass(Modules.class);
        configurationBuilder.addModelClass(NetworkSetup.class);
        configurationBuilder.addModelClass(Setup.class);
        configurationBuilder.addModelClass(SetupServer.class);
        configurationBuilder.addModelClass(SocialNetworkSetup.class);
        configurationBuilder.addModelClass(Speaker.class);
        configurationBuilder.addModelClass(SpeakerServer.class);
        configurationBuilder.addModelClass(Splash.class);
        configurationBuilder.addModelClass(Sponsor.class);
        configurationBuilder.addModelClass(Quota.class);
        configurationBuilder.addModelClass(SponsorServer.class);
        configurationBuilder.addModelClass(TopBar.class);
        configurationBuilder.addModelClass(Channels.class);
        configurationBuilder.addModelClass(VideoInfo.class);
        configurationBuilder.addModelClass(Videos.class);
        configurationBuilder.addModelClass(VideoServer.class);
        configurationBuilder.addModelClass(Navigation.class);
        configurationBuilder.addModelClass(NavigationMapServer.class);
        configurationBuilder.addModelClass(Auditorium.class);
        configurationBuilder.addModelClass(ScheduleNotes.class);

        // Builds the configuration and opens the database, creating tables for the classes listed
        // above.
        ActiveAndroid.initialize(configurationBuilder.create());


    }
}
