/*
 * Pages through networking invitations with one NetworkingInvitationContentFragment per
 * NetworkingList entry. Each entry is passed to its page as a Parcelable under the "Networking"
 * key. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the pager
 * drop its pages and rebuild them from the public list.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingInvitationContentFragment;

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
    public Fragment getItem(int position) {
        NetworkingInvitationContentFragment networkingInvitationContentFragment = new NetworkingInvitationContentFragment();
        Bundle bundle = new Bundle();
        // The page gets its entry from the arguments under the "Networking" key.
        bundle.putParcelable("Networking", networkingLists.get(position));
        networkingInvitationContentFragment.setArguments(bundle);
        return networkingInvitationContentFragment;
    }

    @Override
    public int getCount() {
        return networkingLists.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager recreate every page on notifyDataSetChanged instead of keeping the old
        // fragments.
        return POSITION_NONE;
    }
}
