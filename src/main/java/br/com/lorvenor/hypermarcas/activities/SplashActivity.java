/*
 * Shows the launch screen, then opens NavigationActivity. onCreate starts Fabric, locks the
 * orientation, then picks a splash from the first stored Splash row: an image held for a fixed
 * delay, a video played to its end, or the default layout when no row exists. The delayed runnable
 * checks the back-button flag that onBackPressed sets, while a video moves on from its completion
 * listener instead of a timer. Both exits go through changeActivity, which also finishes this
 * activity.
 */
package br.com.lorvenor.hypermarcas.activities;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Splash.Splash;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Classe chamada pelo Android ao iniciar o aplicativo. Esta classe exibe a
 * tela de splash (imagem, vídeo ou padrão) e fixa a orientação da tela.
 *
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends RoboActivity {

    private static final String TWITTER_KEY = "TWITTER_KEY_PLACEHOLDER";
    private static final String TWITTER_SECRET = "TWITTER_SECRET_PLACEHOLDER";

	private static final int SPLASH_DURATION = 1500;
	/**
	 * Set by onBackPressed and read by the delayed runnable, so a back press during the delay
	 * stops it from starting NavigationActivity.
	 */
	private boolean mIsBackButtonPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());


		// Setar a orientação da tela
		setOrientation();


		// Abre a tela de splash por um tempo determinado
		setupSplash();
	}

    //region > Components


	@InjectView(R.id.splash_imgdefault_container)
	private RelativeLayout containerDefault;

	@InjectView(R.id.splash_img_bg)
	private ImageView imgBackground;

	@InjectView(R.id.splash_maincontainer)
	private RelativeLayout mainContainer;

	@InjectView(R.id.splash_video)
	private VideoView videoView;

    //endregion


    //region > Private methods


	private void setupSplash(){

		// Only the first stored Splash row is read, and with none the default layout is shown.
		// Tablets use getTypeTablet and phones getTypeSmartphone, where 0 selects the image and 1
		// the video.
		Splash splash = new Select().all().from(Splash.class).executeSingle();
		if(splash != null){

			if(Utils.isTablet(this)){
				if(splash.getTypeTablet() == 0){
					setImageSplash(splash);
					// Only image and default splashes need the timer; a video leaves from its
					// completion listener.
					splashWaitHandler();
				}else if(splash.getTypeTablet() == 1){
					setVideoSplash(splash);
				}
			}else{
				if(splash.getTypeSmartphone() == 0){
					setImageSplash(splash);
					splashWaitHandler();
				}else if(splash.getTypeSmartphone() == 1){
					setVideoSplash(splash);
				}
			}
		}else{
			containerDefault.setVisibility(View.VISIBLE);
			splashWaitHandler();
		}
	}

	private void setOrientation(){
		if (Utils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void setImageSplash(Splash splash){

		containerDefault.setVisibility(View.GONE);
		imgBackground.setVisibility(View.VISIBLE);

		// Color.parseColor accepts forms such as "#FF8800" and throws IllegalArgumentException for
		// text it can't parse.
		mainContainer.setBackgroundColor(Color.parseColor(splash.getBackgroundColor()));

		// createFromPath reads the stored location as a file path and returns null if it can't
		// decode it, which leaves the image view empty.
		Drawable img = Drawable.createFromPath(splash.getResourceLocation());
		imgBackground.setImageDrawable(img);

	}

	private void setVideoSplash(Splash splash){

		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(splash.getResourceLocation());
		videoView.start();

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// Assim que o fim do vídeo for alcançado, iremos fechar a splash screen
			public void onCompletion(MediaPlayer mp) {
				changeActivity();
			}
		});

	}

	private void splashWaitHandler() {
		// The Handler binds to the main looper because onCreate runs there, so the runnable runs
		// on the main thread after SPLASH_DURATION ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mIsBackButtonPressed)
					return;

				changeActivity();
			}
		}, SPLASH_DURATION);
	}

	private void changeActivity(){
		Intent intent = new Intent(SplashActivity.this, NavigationActivity.class);
		startActivity(intent);
		// finish drops the splash from the back stack, so back from NavigationActivity doesn't
		// return here.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The flag is set before super finishes the activity; the runnable still fires later but
		// returns early.
		mIsBackButtonPressed = true;
		super.onBackPressed();
	}

    //endregion
}
