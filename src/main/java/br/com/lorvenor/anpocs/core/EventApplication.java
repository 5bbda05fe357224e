/*
 * Sets up process-wide services when the app starts: the Facebook SDK, Stetho debugging, the
 * default Calligraphy font, the ActiveAndroid database and two Google Analytics trackers. onCreate
 * runs these in a fixed order. It registers every entity model class before the database is
 * initialised, then publishes the instance through getCurrent and the trackers through public
 * static fields. Each launch records one App/Create/Open event on both trackers. onTerminate
 * disposes of the ActiveAndroid state that initDB set up.
 */
package br.com.lorvenor.anpocs.core;

import android.support.multidex.MultiDexApplication;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Banners.Banner;
import br.com.lorvenor.anpocs.entities.Banners.BannerServer;
import br.com.lorvenor.anpocs.entities.EventMap.EventMap;
import br.com.lorvenor.anpocs.entities.EventMap.EventMapServer;
import br.com.lorvenor.anpocs.entities.EventRanking.EventRanking;
import br.com.lorvenor.anpocs.entities.EventRanking.EventRankingServer;
import br.com.lorvenor.anpocs.entities.Exhibitors.Exhibitor;
import br.com.lorvenor.anpocs.entities.Exhibitors.ExhibitorsServer;
import br.com.lorvenor.anpocs.entities.Gallery.Gallery;
import br.com.lorvenor.anpocs.entities.Gallery.GalleryServer;
import br.com.lorvenor.anpocs.entities.Gallery.Photo;
import br.com.lorvenor.anpocs.entities.Information.Information;
import br.com.lorvenor.anpocs.entities.Information.InformationServer;
import br.com.lorvenor.anpocs.entities.Intro.Intro;
import br.com.lorvenor.anpocs.entities.Intro.IntroImages;
import br.com.lorvenor.anpocs.entities.Intro.IntroServer;
import br.com.lorvenor.anpocs.entities.Map.Map;
import br.com.lorvenor.anpocs.entities.Map.MapServer;
import br.com.lorvenor.anpocs.entities.Navigation.Auditorium;
import br.com.lorvenor.anpocs.entities.Navigation.Navigation;
import br.com.lorvenor.anpocs.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPhoneNumber;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPhoneNumberValues;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPositions;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPositionsValues;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinPositionsValuesCompany;
import br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin.LinkedinProfile;
import br.com.lorvenor.anpocs.entities.Networking.MyProfile;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.entities.Questionnaire.Poll;
import br.com.lorvenor.anpocs.entities.Questionnaire.PollOptions;
import br.com.lorvenor.anpocs.entities.Questionnaire.PollServer;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleNotes;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesContents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesServer;
import br.com.lorvenor.anpocs.entities.Setup.ImagesSetup;
import br.com.lorvenor.anpocs.entities.Setup.Modules;
import br.com.lorvenor.anpocs.entities.Setup.NetworkSetup;
import br.com.lorvenor.anpocs.entities.Setup.Setup;
import br.com.lorvenor.anpocs.entities.Setup.SetupServer;
import br.com.lorvenor.anpocs.entities.Setup.SocialNetworkSetup;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.entities.Speakers.SpeakerServer;
import br.com.lorvenor.anpocs.entities.Splash.Splash;
import br.com.lorvenor.anpocs.entities.Sponsors.Quota;
import br.com.lorvenor.anpocs.entities.Sponsors.Sponsor;
import br.com.lorvenor.anpocs.entities.Sponsors.SponsorServer;
import br.com.lorvenor.anpocs.entities.TopBar.TopBar;
import br.com.lorvenor.anpocs.entities.Videos.Channels;
import br.com.lorvenor.anpocs.entities.Videos.VideoInfo;
import br.com.lorvenor.anpocs.entities.Videos.VideoServer;
import br.com.lorvenor.anpocs.entities.Videos.Videos;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class EventApplication extends MultiDexApplication {

    /**
     * The analytics objects are public and static so any class can send hits; they stay null until
     * onCreate has reached their assignments.
     */
    public static GoogleAnalytics analytics;
    public static Tracker trackerClient;
    public static Tracker trackerGlobal;

    /**
     * Set in onCreate only after initDB has returned, so getCurrent returns null if it is called
     * before that point.
     */
    private static EventApplication current;

    /**
     * Gives code that has no Context access to the Application instance; nothing here clears it
     * once it is set.
     */
    public static EventApplication getCurrent() {
        return current;
    }

    /**
     * Runs once per process before any activity starts; the steps are ordered so that the database
     * exists and getCurrent is set before the trackers send the first event.
     */
    @Override
    public void onCreate() {

        // super.onCreate runs first. The Facebook SDK then gets the application context, and the
        // font default set next registers R.attr.fontPath so a view can name its own font with
        // that attribute.
        super.onCreate();
        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Create an InitializerBuilder
        Stetho.Initializer initializer = Stetho.newInitializerBuilder(this)
                // Enable the dumpapp plugins
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                // Enable Chrome DevTools
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                // Use the InitializerBuilder to generate an Initializer
                .build();

        // Initialize Stetho with the Initializer
        Stetho.initialize(initializer);

        // Fonts configuration
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/homizio_nova/regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Database configuration
        initDB();

        //Setting to be used in getCurrent method
        current = this;

        // To track the app and the device
        // --------------------------------
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are dispatched every 1800 seconds, that is every 30 minutes, rather than as
        // soon as they are sent.
        analytics.setLocalDispatchPeriod(1800);

        // Two trackers with separate property IDs get the same settings, so each property receives
        // its own copy of the tracked data.
        trackerClient = analytics.newTracker("UA-00000000-1");
        trackerClient.enableAdvertisingIdCollection(true);
        // Automatic activity tracking sends a screen view as each activity starts, without
        // tracking calls in each activity.
        trackerClient.enableAutoActivityTracking(true);
        trackerClient.enableAdvertisingIdCollection(true);

        trackerGlobal = analytics.newTracker("UA-00000000-2");
        trackerGlobal.enableAdvertisingIdCollection(true);
        trackerGlobal.enableAutoActivityTracking(true);
        trackerGlobal.enableAdvertisingIdCollection(true);

        // One App/Create/Open event is sent per process start; since onCreate runs once per
        // process, a restart after the process dies counts as a new open.
        trackerClient.send(new HitBuilders.EventBuilder()
                .setCategory("App")
                .setAction("Create")
                .setLabel("Open")
                .build());

        // The same event goes to the second tracker so both properties count launches.
        trackerGlobal.send(new HitBuilders.EventBuilder()
                .setCategory("App")
                .setAction("Create")
                .setLabel("Open")
                .build());
    }

    /**
     * Releases what ActiveAndroid.initialize set up in initDB.
     */
    @Override
    public void onTerminate(){
        super.onTerminate();
        // After dispose, ActiveAndroid has to be initialised again before any further model
        // access.
        ActiveAndroid.dispose();
    }

    /**
     * Builds the ActiveAndroid configuration from an explicit list of model classes, grouped by
     * feature. Only the classes added here go into the configuration passed to initialize.
     */
    private void initDB(){
        // The builder takes the application as its Context; no database name or version is set on
        // it here.
        Configuration.Builder builder = new Configuration.Builder(this);
        // Model Banners
        builder.addModelClass(Banner.class);
        // Most features add an entity class together with a matching Server class. A new persisted
        // entity needs its own addModelClass call in this list.
        builder.addModelClass(BannerServer.class);

        // Model EventMap
        builder.addModelClass(EventMap.class);
        builder.addModelClass(EventMapServer.class);

        // Model EventRanking
        builder.addModelClass(EventRanking.class);
        builder.addModelClass(EventRankingServer.class);

        // Model Exhibitors
        builder.addModelClass(Exhibitor.class);
        builder.addModelClass(ExhibitorsServer.class);

        // Model Gallery
        builder.addModelClass(Photo.class);
        builder.addModelClass(Gallery.class);
        builder.addModelClass(GalleryServer.class);

        // Model Information
        builder.addModelClass(Information.class);
        builder.addModelClass(InformationServer.class);

        // Model Intro
        builder.addModelClass(Intro.class);
        builder.addModelClass(IntroImages.class);
        builder.addModelClass(IntroServer.class);

        // Model Map
        builder.addModelClass(Map.class);
        builder.addModelClass(MapServer.class);

        // Model Networking
        // MyProfile
        builder.addModelClass(MyProfile.class);

        // NetworkingList
        builder.addModelClass(NetworkingList.class);
        builder.addModelClass(NetworkingListServer.class);

        // NetworkingLinkedinProfile
        builder.addModelClass(LinkedinPhoneNumber.class);
        builder.addModelClass(LinkedinPhoneNumberValues.class);
        builder.addModelClass(LinkedinPositions.class);
        builder.addModelClass(LinkedinPositionsValues.class);
        builder.addModelClass(LinkedinPositionsValuesCompany.class);
        builder.addModelClass(LinkedinProfile.class);

        // NetworkProfile
        builder.addModelClass(ProfileNetwork.class);

        // Model Questionnaire
        builder.addModelClass(Poll.class);
        builder.addModelClass(PollOptions.class);
        builder.addModelClass(PollServer.class);

        // Model Schedules
        builder.addModelClass(Schedules.class);
        builder.addModelClass(SchedulesContents.class);
        builder.addModelClass(SchedulesEvents.class);
        builder.addModelClass(SchedulesServer.class);
        builder.addModelClass(ScheduleSpeaker.class);

        // Model Setup
        builder.addModelClass(ImagesSetup.class);
        builder.addModelClass(Modules.class);
        builder.addModelClass(NetworkSetup.class);
        builder.addModelClass(Setup.class);
        builder.addModelClass(SetupServer.class);
        builder.addModelClass(SocialNetworkSetup.class);

        // Model Speaker
        builder.addModelClass(Speaker.class);
        builder.addModelClass(SpeakerServer.class);

        // Model Splash
        builder.addModelClass(Splash.class);

        // Model Sponsor
        builder.addModelClass(Sponsor.class);
        builder.addModelClass(Quota.class);
        builder.addModelClass(SponsorServer.class);

        // Model TopBar
        builder.addModelClass(TopBar.class);

        // Model Videos
        builder.addModelClass(Channels.class);
        builder.addModelClass(VideoInfo.class);
        builder.addModelClass(Videos.class);
        builder.addModelClass(VideoServer.class);

        // Model Navigation
        builder.addModelClass(Navigation.class);
        builder.addModelClass(NavigationMapServer.class);
        builder.addModelClass(Auditorium.class);

        // Model Schedule Notes
        builder.addModelClass(ScheduleNotes.class);

        // create() builds a Configuration from the classes collected so far and initialize applies
        // it, so every addModelClass call has to come before this line.
        ActiveAndroid.initialize(builder.create());
    }
}
