package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Questionnaire.PollOptions;
import br.com.lorvenor.hypermarcas.utils.MWGTypeface;

import java.util.List;

/**
 * One checkable row per option of a poll. Each row view takes its option's id as view id, which
 * QuestionnaireContentFragment stores as the answer.
 */
public class QuestionnaireContentAdapter extends BaseAdapter {

    private Context context;
    private List<PollOptions> pollOptionsList;

    public QuestionnaireContentAdapter(Context context, List<PollOptions> pollOptionsList) {
        this.context = context;
        this.pollOptionsList = pollOptionsList;
    }

    @Override
    public int getCount() {
        return pollOptionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is the option's text view itself (a CheckedTextView, which the single choice
        // list checks), so its id can be replaced without losing a child to look up.
        TextView txtOption = (TextView) convertView;

        if (txtOption == null) {
            txtOption = (TextView) LayoutInflater.from(context).inflate(R.layout.row_questionnaire_content, parent, false);
            MWGTypeface.setTypeface(context, txtOption);
        }

        txtOption.setId(pollOptionsList.get(position).getPollOptionsId());
        txtOption.setText(pollOptionsList.get(position).getText());

        return txtOption;
    }
}
