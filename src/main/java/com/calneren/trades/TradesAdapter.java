/*
 * Shows one coin's holdings as RecyclerView rows, backed by a live Realm list. Each row prints the
 * trade's date, side, amount and price, then a percentage gain measured against bitcoinPrice.
 * setBitcoinPrice stores that price and redraws every row. A row tap passes the holding id to the
 * registered IdListener. The row's delete button removes the holding in a Realm transaction, and
 * the auto-updating data then refreshes the list.
 */
package com.calneren.trades;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.listeners.IdListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Holdings;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;
import com.calneren.util.ValueFormatter;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.text.DecimalFormat;

public class TradesAdapter extends RealmRecyclerViewAdapter<Holdings, TradesAdapter.HoldingsViewHolder> {

    IdListener holdingsListener;
    Context context;
    String coinSymbol;
    /**
     * Reference price for the gain column; it stays 0 until setBitcoinPrice is called.
     */
    double bitcoinPrice;

    public TradesAdapter(Context context, String coinSymbol, OrderedRealmCollection<Holdings> data) {
        // true turns on auto-update, so changes to data in Realm redraw the list without manual
        // notify calls.
        super(data, true);
        this.coinSymbol = coinSymbol;
        this.context = context;
    }

    @Override
    public HoldingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_trades, parent, false);
        return new HoldingsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HoldingsViewHolder holder, int position) {
        holder.bindHolding(getData().get(position));
    }

    public void setHoldingsListener(IdListener holdingsListener) {
        this.holdingsListener = holdingsListener;
    }

    public class HoldingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.inflate_trades_exact_date_tv) TextView exactDateTV;
        @BindView(R.id.inflate_trades_buy_sell_tv) TextView buyOrSellTV;
        @BindView(R.id.inflate_holdings_amount) TextView amount;
        @BindView(R.id.inflate_holdings_price) TextView price;
        @BindView(R.id.inflate_holdings_delete_button) ToggleButton delete;
        @BindView(R.id.inflate_holdings_percent_change) TextView percentChange;
        @BindView(R.id.inflate_holdings_base_currency) TextView baseCurrency;
        @BindView(R.id.inflate_holdings_progressbar) ProgressBar progressBar;

        public HoldingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(holdingsListener != null){
                try{
                    // The position is read at click time, so it reflects rows added or removed
                    // since binding. An ArrayIndexOutOfBoundsException is only logged, and no id
                    // is sent.
                    holdingsListener.onIdSelected(getData().get(getAdapterPosition()).realmGet$id());
                } catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        }

        public void bindHolding(final Holdings holding){

            exactDateTV.setText(ValueFormatter.formatUtcToLocal(holding.realmGet$date()));
            buyOrSellTV.setText(holding.realmGet$isBuy() ? "Buy" : "Sell");
            amount.setText(NumberFormatter.formatTrimmed(holding.realmGet$amount()));
            price.setText(NumberFormatter.formatEightDecimals(holding.realmGet$price()));

            // A separate default Realm is opened for the base-currency label and closed once the
            // label is set. A fiat base shows its stored sid as is. Otherwise the sid is matched
            // to a CoinNew and that coin's symbol is used, e.g. ETH against a coin symbol BTC
            // reads ETH/BTC.
            Realm r = Realm.getDefaultInstance();
            String baseCurrencySymbol;
            if(holding.realmGet$baseCurrencyIsFiat()){
                baseCurrencySymbol = holding.realmGet$baseCurrencySid();
            } else {
                baseCurrencySymbol = r.where(CoinNew.class).equalTo("sid", holding.realmGet$baseCurrencySid()).findFirst()
                        .realmGet$symbol();
            }
            baseCurrency.setText(coinSymbol + "/" + baseCurrencySymbol);
            r.close();

            double gains;
            double toConvert = bitcoinPrice;
            // The converter is given the holding's base currency sid and fiat flag, and its result
            // is the figure compared with the trade price below.
            double bitcoinToCompare = RealmHelper.convertBitcoinPrice(toConvert, holding.realmGet$baseCurrencySid(),
                    holding.realmGet$baseCurrencyIsFiat());

            // A buy gains when the current figure rises above the buy price: buying at 100 with
            // 120 now gives (120 - 100) / 100 * 100 = 20%. A sell is measured against the current
            // figure: selling at 150 with 120 now gives (150 - 120) / 120 * 100 = 25%.
            if(holding.realmGet$isBuy()){
                gains = ((bitcoinToCompare - holding.realmGet$price()) / holding.realmGet$price()) * 100;
            } else {
                gains = ((holding.realmGet$price() - bitcoinToCompare) / bitcoinToCompare) * 100;
            }

            DecimalFormat df = new DecimalFormat("0.00");
            percentChange.setText(df.format(gains) + "%");

            // The cast truncates toward zero, so -12.7% becomes -12. A loss goes to secondary
            // progress as a positive 12, a gain goes to primary progress, and the other is set to
            // 0 so a recycled row shows only one bar.
            int progressInt = (int) gains;

            if(progressInt < 0){
                progressBar.setSecondaryProgress(progressInt * -1);
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(progressInt);
                progressBar.setSecondaryProgress(0);
            }

            // Set on every bind, so a recycled row's button deletes the holding it now shows. Any
            // exception from the delete is caught and dropped.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        deleteHolding(holding.realmGet$id());
                    } catch (Exception e){

                    }
                }
            });

        }

    }

    public void setBitcoinPrice(double bitcoinPriceUSD){
        this.bitcoinPrice = bitcoinPriceUSD;
        // Every row is redrawn because each row's gain depends on this price.
        notifyDataSetChanged();
    }

    /**
     * Uses its own Realm, closed in finally even if the transaction throws. The holding is looked
     * up by id through the transaction's Realm.
     */
    private void deleteHolding(final long id){
        Realm r = Realm.getDefaultInstance();
        try {
            r.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Holdings holding = realm.where(Holdings.class)
                            .equalTo("id", id)
                            .findFirst();
                    holding.deleteFromRealm();
                }
            });
        } finally {
            r.close();
        }
    }

}
