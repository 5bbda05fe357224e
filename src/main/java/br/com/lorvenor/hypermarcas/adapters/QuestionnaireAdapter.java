/*
 * Pages through a questionnaire with one QuestionnaireContentFragment per Poll. Each page's
 * arguments hold its index, the total number of polls and the poll id, so the page knows where it
 * sits in the sequence. The pages are child fragments of the fragment passed in. getItemPosition
 * returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import br.com.lorvenor.hypermarcas.entities.Questionnaire.Poll;
import br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireContentFragment;

import java.util.List;

public class QuestionnaireAdapter extends FragmentStatePagerAdapter {

    private List<Poll> pollList;
    private Context context;

    public QuestionnaireAdapter(Fragment fragment, Context context, List<Poll> pollList) {
        // Uses the given fragment's child fragment manager, so the pages live inside that
        // fragment.
        super(fragment.getChildFragmentManager());
        this.context = context;
        this.pollList = pollList;

        Log.d("", "------------------------------------- QuestionnaireAdapter construtor pollList = " + pollList);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("", "getItem position = " + position);
        Log.d("", "------=-----------=------- QuestionnaireAdapter pollList.get(position) = " + pollList.get(position));
        Log.d("", "------=-----------=------- QuestionnaireAdapter pollList.get(position).getPollId() = " + pollList.get(position).getPollId());
        final QuestionnaireContentFragment questionnaireContentFragment = new QuestionnaireContentFragment();
        Bundle bundle = new Bundle();
        // The index is zero-based, so the first of five polls gets currentIndex 0 and totalIndex
        // 5.
        bundle.putInt("currentIndex", position);
        bundle.putInt("totalIndex", pollList.size());
        // The page reads the poll id back under the "PollId" key.
        bundle.putSerializable("PollId", pollList.get(position).getPollId());
        questionnaireContentFragment.setArguments(bundle);

        return questionnaireContentFragment;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so it must not be null.
        return pollList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager recreate every page on notifyDataSetChanged instead of reusing the old
        // ones.
        return POSITION_NONE;
    }
}
