/*
 * Feeds a swipeable pager with one page per networking entry. For each position it builds a new
 * content fragment and passes the entry to it as a Parcelable argument under the key "Networking".
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.fragments.Mobile.networking.NetworkingInvitationContentFragment;

import java.util.List;

public class NetworkingInvitationAdapter extends FragmentStatePagerAdapter {

    public List<NetworkingList> networkingLists;
    private Context context;


    public NetworkingInvitationAdapter(FragmentManager fm, Context context, List<NetworkingList> networkingLists) {
        super(fm);
        this.context = context;
        this.networkingLists = networkingLists;

    }

    @Override
    public Fragment getItem(int i) {
        //retorna um fragment para o deslizar
        NetworkingInvitationContentFragment fragment = new NetworkingInvitationContentFragment();
        Bundle bundle = new Bundle();
        // The entry must be Parcelable; the content fragment reads it back under this same key.
        bundle.putParcelable("Networking", networkingLists.get(i));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return networkingLists.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changes to the public list show up.
        return POSITION_NONE;
    }

}
