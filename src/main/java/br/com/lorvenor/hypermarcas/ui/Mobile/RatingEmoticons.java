/*
 * Shows five tappable emoticon layouts as a rating from 1 to 5. Every tap lands in onClick, which
 * stores the value, shows the chosen option at full opacity and the rest at half, and then
 * notifies the listener if one is set. setProgress reuses that path by simulating a click, so
 * code-driven and user selections behave the same, including the listener call.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import br.com.lorvenor.hypermarcas.R;

/**
 * Componente de rating que utilizamos emoticons e trata um listener
 * Esse componente dispara sempre quando alguem selecionar clicando
 */
public class RatingEmoticons extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the new rating, 1 to 5, after each selection made by a tap or by setProgress.
     */
    public interface RatingProgressChanged {
        public void changed(int progress);
    }

    //elementos
    LinearLayout layoutPessimo;
    LinearLayout layoutRuim;
    LinearLayout layoutRegular;
    LinearLayout layoutBom;
    LinearLayout layoutOtimo;

    //listener que e trigado quando o rating e mudado
    private RatingProgressChanged listener;
    //valor do rating
    private int rating = -1;

    public RatingEmoticons(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the options become children of this view and the
        // findViewById calls below search them.
        View layout = inflater.inflate(R.layout.rating_emotions, this, true);

        layoutPessimo = (LinearLayout) layout.findViewById(R.id.layout_rating_pessimo);
        layoutRuim = (LinearLayout) layout.findViewById(R.id.layout_rating_ruim);
        layoutRegular = (LinearLayout) layout.findViewById(R.id.layout_rating_regular);
        layoutBom = (LinearLayout) layout.findViewById(R.id.layout_rating_bom);
        layoutOtimo = (LinearLayout) layout.findViewById(R.id.layout_rating_otimo);

        // This view handles all five clicks itself; onClick tells them apart by view id.
        layoutPessimo.setOnClickListener(this);
        layoutRuim.setOnClickListener(this);
        layoutRegular.setOnClickListener(this);
        layoutBom.setOnClickListener(this);
        layoutOtimo.setOnClickListener(this);
    }

    /**
     * Returns -1 until an option has been chosen.
     */
    public int getRating() {
        return rating;
    }

    /**
     * Values outside 1 to 5 are ignored and leave the rating unchanged. performClick goes through
     * onClick, so setProgress(3) sets rating 3, makes layoutRegular opaque and calls changed(3) on
     * the listener.
     */
    public void setProgress(int progress) {
        switch (progress) {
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
            default:
                break;
        }
    }

    //tira o alpha de selecao de todas as opcoes
    public void unselectAll(){
        layoutPessimo.setAlpha(0.5f);
        layoutRuim.setAlpha(0.5f);
        layoutRegular.setAlpha(0.5f);
        layoutBom.setAlpha(0.5f);
        layoutOtimo.setAlpha(0.5f);
    }

    @Override
    public void onClick(View view) {
        // Each branch sets the rating and leaves exactly one option at alpha 1, with 0.5 marking
        // the others.
        switch (view.getId()) {
            case R.id.layout_rating_pessimo:
                rating = 1;
                layoutPessimo.setAlpha(1);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_ruim:
                rating = 2;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(1);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_regular:
                rating = 3;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(1);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_bom:
                rating = 4;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(1);
                layoutOtimo.setAlpha(0.5f);
                break;
            case R.id.layout_rating_otimo:
                rating = 5;
                layoutPessimo.setAlpha(0.5f);
                layoutRuim.setAlpha(0.5f);
                layoutRegular.setAlpha(0.5f);
                layoutBom.setAlpha(0.5f);
                layoutOtimo.setAlpha(1);
                break;
            default:
                break;
        }
        // The listener is called even when the tapped option was already selected, so it can
        // receive the same value twice in a row.
        if (listener != null) {
            listener.changed(rating);
        }
    }


    public RatingProgressChanged getListener() {
        return listener;
    }

    /**
     * Setting a listener does not replay the current rating; it hears only later selections.
     */
    public void setListener(RatingProgressChanged listener) {
        this.listener = listener;
    }
}
