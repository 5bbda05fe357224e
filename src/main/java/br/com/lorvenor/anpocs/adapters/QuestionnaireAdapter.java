/*
 * Pages through a list of polls, one nested fragment per poll. Each page gets its own index, the
 * total count and the poll id as arguments, and every page is rebuilt when the data set changes.
 */
package br.com.lorvenor.anpocs.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import br.com.lorvenor.anpocs.entities.Questionnaire.Poll;
import br.com.lorvenor.anpocs.fragments.Mobile.QuestionnaireContentFragment;

import java.util.List;

public class QuestionnaireAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Poll> pollList;

    public QuestionnaireAdapter(Fragment f, Context context, List<Poll> pollList) {
        // Uses the host fragment's child manager, so the poll pages belong to that fragment and
        // follow its lifecycle.
        super(f.getChildFragmentManager());
        this.context = context;
        this.pollList = pollList;
        Log.d("", "------------------------------------- QuestionnaireAdapter construtor pollList = " + pollList);
    }

    @Override
    public Fragment getItem(int i) {
        //retorna um fragment para o deslizar

        Log.d("", "getItem position = " + i);
        Log.d("", "------=-----------=------- QuestionnaireAdapter pollList.get(position) = " + pollList.get(i));
        Log.d("", "------=-----------=------- QuestionnaireAdapter pollList.get(position).getPollId() = " + pollList.get(i).getPollId());

        QuestionnaireContentFragment fragment = new QuestionnaireContentFragment();
        Bundle bundle = new Bundle();
        // currentIndex and totalIndex let the page show its place, for example page 0 of 5 when
        // the list holds five polls.
        bundle.putInt("currentIndex", i);
        bundle.putInt("totalIndex", pollList.size());
        // Stored as Serializable, so getPollId's type must be Serializable.
        bundle.putSerializable("PollId", pollList.get(i).getPollId());

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return pollList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate all poll pages on every notifyDataSetChanged.
        return POSITION_NONE;
    }
}
