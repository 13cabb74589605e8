/*
 * Shows a portfolio's coins in a RecyclerView, backed by a live Realm list of PortfolioCoin, with
 * one extra row at the end for adding a coin. Each coin row shows prices, market cap, volume, the
 * 24-hour change or profit/loss, total holdings, trade count and holdings value in a chosen
 * currency. It also shows optional notes and a mini chart colored to match the donut. Display
 * state comes from preferences and the theme in the constructor, and from setters the hosting
 * screen calls. Taps go out through listener callbacks that carry the coin's sid. The holdings,
 * value, notes and star listeners are called directly, so they must be set before rows can be
 * tapped.
 */
package com.calneren.portfolio;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calneren.R;
import com.calneren.coinlist.CoinViewHolder;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.StringListener;
import com.calneren.listeners.ToggleListener;
import com.calneren.realm.CoinViewAppearance;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.views.DonutView;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class RealmPortfolioAdapter extends RealmRecyclerViewAdapter<PortfolioCoin, RecyclerView.ViewHolder> {

    /**
     * When true, bound rows hide their notes and holdings bar. It is only read during bind, so a
     * change shows only after the rows rebind.
     */
    public boolean hideDetails = false;
    /**
     * Passed to NumberFormatter.setPriceText for both price texts. Its starting value comes from
     * the force-8-digits price preference.
     */
    public boolean showAbbreviations = false;

    StringListener coinClickListener;
    StringListener holdingsListener;
    StringListener valueListener;
    StringListener starListener;
    ToggleListener addCoinListener;
    StringListener notesListener;

    Context context;
    /**
     * Loaded from preferences. Together with timelineDays, it decides whether each row loads its
     * mini chart and over how many days.
     */
    public boolean showTimeline;
    public int timelineDays;

    DonutView donutView;

    boolean showProfitLoss;
    int greyColor;
    int profitColor;
    int lossColor;

    String baseCurrencySid;
    boolean baseCurrencyIsFiat;

    /**
     * The currency for the value column. It stays null until setConversionCurrency is called.
     */
    String conversionCurrencySid;
    boolean conversionCurrencyIsFiat;

    CoinViewAppearance coinViewAppearance;

    public RealmPortfolioAdapter(Context context, OrderedRealmCollection<PortfolioCoin> coinList){
        // Passing true makes RealmRecyclerViewAdapter update automatically, so changes to the
        // managed coin list refresh the rows without manual notify calls.
        super(coinList, true);
        this.context = context;
        this.greyColor = ContextCompat.getColor(context, R.color.usernameGreyBlue);
        this.showTimeline = PrefsStore.getLiveMiniCharts(context);
        this.timelineDays = PrefsStore.getCoinlistChartTimePeriod(context);
        this.showAbbreviations = PrefsStore.getPriceForce8Digits(context);

        // One TypedValue is reused. Each resolveAttribute call overwrites it, so its data is read
        // right after each call.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorGreenProfit, typedValue, true);
        profitColor = typedValue.data;

        theme.resolveAttribute(R.attr.colorRedLoss, typedValue, true);
        lossColor = typedValue.data;

        loadPreferences();

        // copyFromRealm makes a detached copy, so the appearance settings stay readable after the
        // Realm is closed. Later changes to the stored settings are not seen by this adapter.
        Realm realm = Realm.getDefaultInstance();
        coinViewAppearance = realm.copyFromRealm(RealmHelper.getCoinViewAppearance(realm));
        realm.close();
    }

    public void setDonutView(DonutView donutView){
        this.donutView = donutView;
    }

    public void setConversionCurrency(String sid, boolean isFiat){
        this.conversionCurrencyIsFiat = isFiat;
        this.conversionCurrencySid = sid;
        notifyDataSetChanged();
    }

    public void loadPreferences(){
        baseCurrencyIsFiat = PrefsStore.getBaseCurrencyIsFiat(context);
        baseCurrencySid = PrefsStore.getBaseCurrencySymbol(context);
        // Notifies so every row rebinds with the new base currency used for the primary price.
        notifyDataSetChanged();
    }

    /**
     * This setter does not notify, so rows already on screen keep the old column until they
     * rebind.
     */
    public void setProfitLossMode(boolean isInProfitLossMode){
        this.showProfitLoss = isInProfitLossMode;
    }

    // ViewHolder

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a coin row and type 1 the add-coin row. Any other type returns null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch(viewType){
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.inflate_realm_portfolio_coinlist_item, parent, false);
                viewHolder = new ExtendedCoinHolder(view);
            break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.inflate_portfolio_add_coin_row, parent, false);
                viewHolder = new AddCoinHolder(view);
            break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch(holder.getItemViewType()){
            case 0:
                ExtendedCoinHolder extendedCoinHolder = (ExtendedCoinHolder)holder;
                // This line is reached only for type 0 positions, and getItemViewType gives type 0
                // only to positions below the list size.
                extendedCoinHolder.bind(i, getData().get(i));
                break;
            case 1:
                AddCoinHolder addCoinHolder = (AddCoinHolder)holder;
                addCoinHolder.bind(i);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the trailing add-coin row, so an empty portfolio still
        // shows one row.
        return getData().size()+1;
    }

    @Override
    public int getItemViewType(int position){
        // With three coins, positions 0 to 2 are coin rows and position 3 is the add row. With an
        // empty list, position 0 equals the size and is the add row.
        return (position == getData().size() || getData().size() == 0) ? 1 : 0;
    }

    // Listeners

    public void setHoldingsListener(StringListener holdingsListener){
        this.holdingsListener = holdingsListener;
    }

    public void setValueListener(StringListener valueListener){
        this.valueListener = valueListener;
    }

    public void setCoinClickListener(StringListener coinClickListener){
        this.coinClickListener = coinClickListener;
    }

    public void setAddCoinListener(ToggleListener addCoinListener){
        this.addCoinListener = addCoinListener;
    }

    public void setStarListener(StringListener starListener){
        this.starListener = starListener;
    }

    public void setNotesListener(StringListener notesListener){
        this.notesListener = notesListener;
    }

    // Holders

    public class AddCoinHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public AddCoinHolder(View view){
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The add row always reports true. Its bind sets nothing.
            if(addCoinListener != null) addCoinListener.onToggled(true);
        }

        public void bind(int position){

        }
    }

    public class ExtendedCoinHolder extends CoinViewHolder implements View.OnClickListener{

        @BindView(R.id.inflate_coinlist_price_box_2_center_ll) LinearLayout priceBox2;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_holdings_tv) TextView holdings;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_trades_count_tv) TextView tradeCountTV;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_holdings_button) RelativeLayout holdingsButton;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_value_tv) TextView value;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_value_button) RelativeLayout valueButton;
        @BindView(R.id.inflate_realm_portfolio_holdings_bar) LinearLayout holdingsBar;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_notes_ll) LinearLayout notesLL;
        @BindView(R.id.inflate_realm_portfolio_coinlist_item_notes_tv) TextView notesTV;

        public ExtendedCoinHolder(View view){
            super(view);
            view.setOnClickListener(this);
            timeline.timelineView.loaded = true;
        }

        @Override
        public void onClick(View view) {
            if(coinClickListener != null) {
                try {
                    // The position is read when the row is tapped, not captured at bind, so it
                    // follows moves in the live list. Only ArrayIndexOutOfBoundsException is
                    // caught here.
                    String coinSID = getData().get(getAdapterPosition()).realmGet$coinNew().realmGet$sid();
                    coinClickListener.onStringSelected(coinSID);
                }
                catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        }

        public void bind(int position, PortfolioCoin portfolioCoin) {

            // Notes show only when they are non-empty and details are not hidden. The else branch
            // is needed because holders are recycled and could still be showing another coin's
            // notes.
            if(portfolioCoin.realmGet$notes() != null && portfolioCoin.realmGet$notes().length() > 0 && !hideDetails){
                notesLL.setVisibility(View.VISIBLE);
                notesTV.setText(portfolioCoin.realmGet$notes());
            } else {
                notesLL.setVisibility(View.GONE);
            }

            priceBox2.setVisibility(View.GONE);
            arbitrageRightLL.setVisibility(View.GONE);

            String coinSID = portfolioCoin.realmGet$coinNew().realmGet$sid();

            rank.setText("");
            symbol.setText(portfolioCoin.realmGet$coinNew().realmGet$symbol());
            name.setText(portfolioCoin.realmGet$coinNew().realmGet$name());

            // Both price texts start from the coin's bitcoin price. The secondary text shows USD
            // when the base currency is bitcoin and bitcoin otherwise.
            NumberFormatter.setPriceText(portfolioCoin.realmGet$coinNew().realmGet$price_btc(), baseCurrencySid, baseCurrencyIsFiat, price_1_price, showAbbreviations);
            if(baseCurrencySid.equals("bitcoin")){
                NumberFormatter.setPriceText(portfolioCoin.realmGet$coinNew().realmGet$price_btc(), "USD", true, price_1_price_secondary, showAbbreviations);
            } else {
                NumberFormatter.setPriceText(portfolioCoin.realmGet$coinNew().realmGet$price_btc(), "bitcoin", false, price_1_price_secondary, showAbbreviations);
            }

            price_1_exchange.setText(portfolioCoin.realmGet$coinNew().realmGet$priceSource());

            GlideApp.with(context)
                    .load("https://www.coin-images.example/img/coins/" + portfolioCoin.realmGet$coinNew().realmGet$sid() + ".png")
                    .placeholderId(R.mipmap.ic_coin_any)
                    .into(icon);

            marketCap.setText(ValueFormatter.formatCompactNumber(context, portfolioCoin.realmGet$coinNew().realmGet$marketcap()));
            volume.setText(ValueFormatter.formatCompactNumber(context, portfolioCoin.realmGet$coinNew().realmGet$volumeUSD()));

            double change;
            // Profit/loss mode replaces the 24-hour change with the coin's total profit/loss, in
            // both the label and the value.
            if(showProfitLoss){
                changeTitleTV.setText("P/L :");
                change = portfolioCoin.realmGet$totalProfitLoss();
            } else {
                changeTitleTV.setText("24HR :");
                change = portfolioCoin.realmGet$coinNew().realmGet$change24Hr();
            }
            volMcapRatio.setText(NumberFormatter.formatPercent(portfolioCoin.realmGet$coinNew().realmGet$volMcapRatio()));
            this.change.setText(NumberFormatter.formatPercent(change));

            // The cast truncates toward zero. A change of -3.7 becomes -3, which sets secondary
            // progress to 3 with the loss color, and 12.9 sets progress to 12. A value like -0.4
            // still takes the loss branch, with secondary progress 0.
            int changeInteger = (int)change;
            if(change < 0){
                progressbar.setSecondaryProgress(changeInteger * -1);
                progressbar.setProgress(0);
                this.change.setTextColor(lossColor);
            } else {
                progressbar.setProgress(changeInteger);
                progressbar.setSecondaryProgress(0);
                this.change.setTextColor(profitColor);
            }

            // Sums the "amount" field across every holdings entry. The trade count is the number
            // of entries, for example "(4)".
            holdings.setText(NumberFormatter.formatWithGrouping(portfolioCoin.realmGet$holdings().sum("amount").doubleValue()));
            tradeCountTV.setText("(" + portfolioCoin.realmGet$holdings().size() + ")");

            // The bitcoin price times the total amount gives the value in bitcoin: 0.02 × 5 = 0.1.
            // convertBitcoinPrice then turns that into the conversion currency.
            double conversionFactor = portfolioCoin.realmGet$coinNew().realmGet$price_btc() * portfolioCoin.realmGet$holdings().sum("amount").doubleValue();
            double valueTransacted = RealmHelper.convertBitcoinPrice(conversionFactor, conversionCurrencySid, conversionCurrencyIsFiat);

            String valueString = NumberFormatter.formatFiatAmount(valueTransacted);
            value.setText(valueString);

            if(hideDetails){
                holdingsBar.setVisibility(View.GONE);
            } else {
                holdingsBar.setVisibility(View.VISIBLE);
            }

            // The chart is grey unless a donut view is set. In that case it uses the color the
            // donut assigns to this symbol.
            int coinColor = greyColor;
            if(donutView != null){
                coinColor = donutView.colorForKey(portfolioCoin.realmGet$coinNew().realmGet$symbol());
            }

            if(showTimeline) {
                timeline.loadChart(portfolioCoin.realmGet$coinNew().realmGet$sid(), coinColor, timelineDays, true);
            } else {
                // Clearing the chart stops a recycled row from keeping another coin's chart when
                // charts are off.
                timeline.timelineView.chart = null;
            }

            // Every row here is shown checked. The click handler re-checks the toggle so a tap
            // cannot leave it off, and the choice is passed to starListener.
            starToggle.setChecked(true);

            starToggle.setOnClickListener(v -> {
                starToggle.setChecked(true);
                starListener.onStringSelected(coinSID);
            });

            // The handlers are set again on every bind, so a recycled row captures this coin's sid
            // and not the previous coin's.
            holdingsButton.setOnClickListener(v -> holdingsListener.onStringSelected(coinSID));
            notesLL.setOnClickListener(v -> notesListener.onStringSelected(coinSID));
            valueButton.setOnClickListener(v -> valueListener.onStringSelected(coinSID));

            // Applies the appearance toggles last. Each toggle shows or hides one part of the row.
            updateVisibility();
        }

        private void updateVisibility(){
            if(!coinViewAppearance.realmGet$price_source()){
                price_1_exchange.setVisibility(View.GONE);
            } else {
                price_1_exchange.setVisibility(View.VISIBLE);
            }

            if(!coinViewAppearance.realmGet$secondary_price()){
                price_1_price_secondary.setVisibility(View.GONE);
            } else {
                price_1_price_secondary.setVisibility(View.VISIBLE);
            }

            if(!coinViewAppearance.realmGet$market_cap()){
                marketCapBox.setVisibility(View.GONE);
            } else {
                marketCapBox.setVisibility(View.VISIBLE);
            }

            if(!coinViewAppearance.realmGet$volume()){
                volumeBox.setVisibility(View.GONE);
            } else {
                volumeBox.setVisibility(View.VISIBLE);
            }

            if(!coinViewAppearance.realmGet$volume_mcap()){
                volMcapRatioBox.setVisibility(View.GONE);
            } else {
                volMcapRatioBox.setVisibility(View.VISIBLE);
            }

            if(!coinViewAppearance.realmGet$change()){
                changeBox.setVisibility(View.GONE);
            } else {
                changeBox.setVisibility(View.VISIBLE);
            }
        }
    }
}
