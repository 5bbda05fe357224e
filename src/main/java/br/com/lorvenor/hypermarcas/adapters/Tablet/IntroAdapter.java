/*
 * Supplies a tablet intro pager with one image fragment per intro image in the given list, each
 * fragment given its image URL and the adapter's shared caching options. As a
 * FragmentStatePagerAdapter, it lets pages far from the current one be destroyed and recreated
 * through getItem.
 */
package br.com.lorvenor.hypermarcas.adapters.Tablet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.lorvenor.hypermarcas.entities.Intro.IntroImages;
import br.com.lorvenor.hypermarcas.fragments.Tablet.IntroTabletImageFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class IntroAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<IntroImages> introImagesList;
    private DisplayImageOptions displayImageOptions;

    public IntroAdapter(FragmentManager fragmentManager, Context context, List<IntroImages> introImagesList) {
        super(fragmentManager);
        this.context = context;
        this.introImagesList = introImagesList;
        this.displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return introImagesList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem runs whenever the pager needs a page, so a fresh fragment is built each time
        // with the URL for that position.
        IntroTabletImageFragment introTabletFragment = new IntroTabletImageFragment();

        introTabletFragment.setUrlImage(introImagesList.get(position).getImageUrl());
        introTabletFragment.setDisplayImageOptions(displayImageOptions);
        return introTabletFragment;
    }
}
