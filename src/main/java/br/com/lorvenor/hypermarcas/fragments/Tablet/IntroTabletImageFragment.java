/*
 * Shows one image on a page of the presentation pager; Universal Image Loader loads it from the
 * URL and options set on this instance before its view is created.
 */
package br.com.lorvenor.hypermarcas.fragments.Tablet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.lorvenor.hypermarcas.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One page of the tablet presentation pager: a single image.
 */
public class IntroTabletImageFragment extends RoboFragment {

    @InjectView(R.id.intro_tablet_img)
    private ImageView img;

    /**
     * Both setters must run before onViewCreated, which reads these fields once to start the load.
     */
    private String urlImage;
    private DisplayImageOptions displayImageOptions;

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_tablet_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader fetches the image in the background with the given options, so this call
        // returns before the image appears.
        ImageLoader.getInstance().displayImage(urlImage, img, displayImageOptions);
    }
}
