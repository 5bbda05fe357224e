/*
 * Shows a launch screen picked from the first stored Splash row, then hands over to
 * NavigationActivity. onCreate starts Fabric with Twitter and Crashlytics, locks orientation by
 * device class, then lays out an image on a background colour, a video, or the default container
 * when no row exists. Delayed runnables and the video's completion listener both lead to
 * changeActivity, which opens the next screen and finishes this one. A back press is recorded in
 * mIsBackButtonPressed so that pending timers stop short of opening NavigationActivity.
 */
package br.com.lorvenor.anpocs.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.entities.Splash.Splash;
import br.com.lorvenor.anpocs.utils.Utils;

import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends RoboActivity {

    @InjectView(R.id.splash_img_bg)private ImageView imgBackground;
    @InjectView(R.id.splash_maincontainer)private RelativeLayout mainContainer;
    @InjectView(R.id.splash_imgdefault_container)private RelativeLayout containerDefault;
    @InjectView(R.id.splash_video)private VideoView videoView;
    /**
     * Delay in milliseconds passed to postDelayed, so each timer fires about 1.5 seconds after it
     * is posted.
     */
    private static final int SPLASH_DURATION = 1500;
    /**
     * Written only by onBackPressed and read only by the delayed runnables; the video completion
     * listener does not check it.
     */
    private boolean mIsBackButtonPressed;
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());

        setOrientation();
        setupSplash();
        splashWaitHandler();
    }

    private void setupSplash() {

        // executeSingle returns the first Splash row, or null when the table is empty, which
        // selects the default layout below.
        Splash splash = new Select().all().from(Splash.class).executeSingle();

        if (splash != null) {

            // type 0 is an image splash, type 1 a video splash
            if (Utils.isTablet(this)){
                // A type other than 0 or 1 shows nothing extra and posts no timer here.
                if (splash.getTypeTablet() == 0) {
                    initImageLoaderConfig();
                    setImageSplash(splash);
                    splashWaitHandler();
                }
                else if (splash.getTypeTablet() == 1){
                    setVideoSplash(splash);
                }
            }
            else{
                if (splash.getTypeSmartphone() == 0) {
                    initImageLoaderConfig();
                    setImageSplash(splash);
                    splashWaitHandler();
                }
                else if (splash.getTypeSmartphone() == 1){
                    setVideoSplash(splash);
                }
            }
        }
        else {
            containerDefault.setVisibility(View.VISIBLE);
            splashWaitHandler();
        }
    }

    private void setOrientation() {
        if (Utils.isTablet(this)){
            // The same isTablet test decides whether setupSplash reads the tablet or the
            // smartphone splash type.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initImageLoaderConfig() {
        // get the Image Loader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(SplashActivity.this).build();
        ImageLoader.getInstance().init(config);
    }

    private void setImageSplash(Splash splash) {
        containerDefault.setVisibility(View.GONE);
        imgBackground.setVisibility(View.VISIBLE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading '#', so a bad stored colour crashes onCreate.
        mainContainer.setBackgroundColor(Color.parseColor(splash.getBackgroundColor()));
        // createFromPath returns null when the file is missing or cannot be decoded, and
        // setImageDrawable(null) leaves the view empty over the background colour.
        Drawable img = Drawable.createFromPath(splash.getResourceLocation());
        imgBackground.setImageDrawable(img);
    }

    private void setVideoSplash(Splash splash) {

        videoView.setVisibility(View.VISIBLE);

        // The listener is attached after start, which still works because completion only arrives
        // after playback has run to the end.
        videoView.setVideoPath(splash.getResourceLocation());
        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeActivity();
            }
        });

    }

    private void splashWaitHandler() {
        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // SPLASH_DURATION.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsBackButtonPressed) {
                    changeActivity();
                }
            }
        }, SPLASH_DURATION);
    }

    private void changeActivity() {
        // several timers may fire; only the first one opens the next screen
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, NavigationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super, which finishes the activity, so a timer that fires
        // afterwards sees it and does nothing.
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }
}
