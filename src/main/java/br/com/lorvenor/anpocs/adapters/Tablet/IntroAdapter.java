/*
 * Supplies a ViewPager with one image fragment per intro image entry, giving each fragment its
 * entry's URL and the same cache-enabled image-loader display options.
 */
package br.com.lorvenor.anpocs.adapters.Tablet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.lorvenor.anpocs.entities.Intro.IntroImages;
import br.com.lorvenor.anpocs.fragments.Tablet.IntroTabletImageFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class IntroAdapter extends FragmentStatePagerAdapter{

    /**
     * Stored by reference, so the caller's list sets the page count and order.
     */
    private List<IntroImages> introImagesList;
    private Context context;
    private DisplayImageOptions displayImageOptions;

    public IntroAdapter(FragmentManager fm, Context context, List<IntroImages> introImagesList){
        super(fm);
        this.context = context;
        this.introImagesList = introImagesList;
        // Built once and shared by every page, so each image is cached in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount(){
        return introImagesList.size();
    }

    @Override
    public Fragment getItem(int position){
        // A new fragment is made on each call; position must lie between 0 and size minus 1, or
        // get throws.
        IntroTabletImageFragment introTabletFragment = new IntroTabletImageFragment();
        introTabletFragment.setUrlImage(introImagesList.get(position).getImageUrl());
        introTabletFragment.setDisplayImageOptions(displayImageOptions);
        return introTabletFragment;
    }
}
