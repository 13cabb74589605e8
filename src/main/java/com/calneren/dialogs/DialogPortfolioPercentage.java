/*
 * Dialog that lets the user choose how portfolio percentages are shown: as profit or loss, or as
 * price change. onCreateView checks one of two radio buttons from the "percentageAsProfitOrLoss"
 * argument. The update button reports the chosen option through a ToggleListener and dismisses;
 * the other button only dismisses.
 */
package com.calneren.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.ToggleListener;

public class DialogPortfolioPercentage extends DialogFragment {

    ToggleListener listener;

    @BindView(R.id.dialog_portfolio_percentage_radio_change)
    RadioButton radioButtonPriceChange;

    @BindView(R.id.dialog_portfolio_percentage_radio_profit_loss)
    RadioButton radioButtonProfitLoss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_portfolio_percentage, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set before showing. If the key is absent, getBoolean returns false and
        // the price-change option is checked.
        Bundle args = getArguments();
        boolean isProfitLoss = args.getBoolean("percentageAsProfitOrLoss");
        if(isProfitLoss){
            radioButtonProfitLoss.setChecked(true);
        } else {
            radioButtonPriceChange.setChecked(true);
        }
        return view;
    }

    @OnClick
    void dismissClicked(){
        dismiss();
    }

    @OnClick
    void updateClicked(){
        // Only the profit-or-loss button is tested, so any state where it is unchecked reports
        // false.
        if(radioButtonProfitLoss.isChecked()){
            if(listener != null){
                listener.onToggled(true);//<true> True if fiat value (P/L)
            }
        } else {
            if(listener != null){
                listener.onToggled(false);//<false> if percentage change
            }
        }
        dismiss();
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }
}
