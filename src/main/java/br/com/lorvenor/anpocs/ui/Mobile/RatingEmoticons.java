/*
 * A five-choice rating control: five tappable groups from a layout, mapped to scores from 1 to 5.
 * A tap sets rating, shows the chosen group at full opacity and dims the other four to half, then
 * notifies the optional listener. setProgress selects by number by simulating a tap, so it follows
 * the same path and also fires the listener.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.lorvenor.anpocs.R;

public class RatingEmoticons extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no choice has been made yet; unselectAll dims the views but leaves this value
     * unchanged.
     */
    private int rating = -1;

    LinearLayout layoutPessimo;
    LinearLayout layoutRuim;
    LinearLayout layoutRegular;
    LinearLayout layoutBom;
    LinearLayout layoutOtimo;

    /**
     * May be null; choices are still recorded, but nothing is notified.
     */
    private RatingProgressChanged listener;

    /**
     * Receives the new score from 1 to 5 after each selection, including selections made through
     * setProgress.
     */
    public interface RatingProgressChanged {
        public void changed(int progress);
    }

    public RatingEmoticons(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the five groups become its children.
        View rootView = inflater.inflate(R.layout.rating_emotions, this, true);

        layoutPessimo = (LinearLayout) rootView.findViewById(R.id.layout_rating_pessimo);
        layoutRuim = (LinearLayout) rootView.findViewById(R.id.layout_rating_ruim);
        layoutRegular = (LinearLayout) rootView.findViewById(R.id.layout_rating_regular);
        layoutBom = (LinearLayout) rootView.findViewById(R.id.layout_rating_bom);
        layoutOtimo = (LinearLayout) rootView.findViewById(R.id.layout_rating_otimo);

        // This view handles the clicks of all five groups and tells them apart by id in onClick.
        layoutPessimo.setOnClickListener(this);
        layoutRuim.setOnClickListener(this);
        layoutRegular.setOnClickListener(this);
        layoutBom.setOnClickListener(this);
        layoutOtimo.setOnClickListener(this);
    }

    public int getRating() {
        return rating;
    }

    /**
     * Values outside 1 to 5 match no case, so they change nothing and do not call the listener.
     * performClick runs onClick before returning, so getRating already shows the new score
     * afterwards.
     */
    public void setProgress(int rating) {
        switch(rating) {
            case 1:
                layoutPessimo.performClick();
                break;
            case 2:
                layoutRuim.performClick();
                break;
            case 3:
                layoutRegular.performClick();
                break;
            case 4:
                layoutBom.performClick();
                break;
            case 5:
                layoutOtimo.performClick();
                break;
        }
    }

    /**
     * Dims all five groups to 0.5 without touching rating or calling the listener.
     */
    public void unselectAll() {
        layoutPessimo.setAlpha(0.5f);
        layoutRuim.setAlpha(0.5f);
        layoutRegular.setAlpha(0.5f);
        layoutBom.setAlpha(0.5f);
        layoutOtimo.setAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_rating_pessimo:
                rating = 1;
                layoutPessimo.setAlpha(1.0f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_ruim:
                rating = 2;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(1.0f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_regular:
                rating = 3;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(1.0f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_bom:
                rating = 4;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(1.0f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_otimo:
                rating = 5;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(1.0f);
                break;
        }

        // Runs after the opacity change; for example, tapping the fourth group calls changed(4).
        if(listener != null) listener.changed(rating);
    }

    public RatingProgressChanged getListener() {
        return listener;
    }

    public void setListener(RatingProgressChanged listener) {
        this.listener = listener;
    }
}
