/*
 * Shows one coin within one portfolio: a header with the coin's symbol, name, icon and price, a
 * list of its trades with totals, and a notes tab. onCreateView resolves the coin, portfolio and
 * portfolio coin from the arguments, then wires the adapter, pager and tabs. onResume adds Realm
 * change listeners that keep the totals and price current, and onPause removes them. The coin's
 * price_btc feeds the header price, the adapter's gain column and refreshTotals. Adding or tapping
 * a trade opens DialogHoldings with this fragment as target, and saving notes writes the EditText
 * back to the portfolio coin.
 */
package com.calneren.trades;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.dialogs.DialogHoldings;
import com.calneren.listeners.IdListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.text.DecimalFormat;

public class TradesFragment extends Fragment {

    @BindView(R.id.fragment_holdings_coin_icon) ImageView coinIcon;
    @BindView(R.id.fragment_holdings_symbol) TextView symbolTV;
    @BindView(R.id.fragment_holdings_coinname) TextView nameTV;
    @BindView(R.id.fragment_holdings_price) TextView priceTV;
    @BindView(R.id.fragment_trades_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.fragment_holdings_total_tokens_tv) TextView totalTokensTV;
    @BindView(R.id.fragment_holdings_total_value_tv) TextView totalValueTV;
    @BindView(R.id.fragment_holdings_percent_change) TextView percentChangeTV;
    @BindView(R.id.fragment_holdings_progressbar) ProgressBar progressBar;
    @BindView(R.id.fragment_trades_viewpager) ViewPager viewPager;
    @BindView(R.id.fragment_trades_tab_layout) TabLayout tabLayout;
    @BindView(R.id.fragment_trades_notes_view) LinearLayout notesView;
    @BindView(R.id.fragment_trades_trades_view) LinearLayout tradesView;
    @BindView(R.id.fragment_trades_notes_et) EditText notesET;

    private Realm realm;
    TradesAdapter adapter;
    RealmList<Holdings> holdingsResults;
    private Long portfolioId;
    private String sid;
    /**
     * The single-entry list inside the global Realm object, which onResume points at coin.
     */
    RealmList<CoinNew> coinResults;
    private CoinNew coin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trades, container, false);
        ButterKnife.bind(this, v);
        int tabSelected = 1;
        Bundle b = getArguments();
        // Only the presence of the "goToNotes" key matters, not its value. With it the Notes page
        // (0) opens; without it the Trades page (1) opens.
        if(b.containsKey("goToNotes")){ tabSelected = 0; }
        sid = b.getString("sid");
        portfolioId = b.getLong("id");

        // Reuses an instance still open from an earlier onCreateView on this fragment; onDestroy
        // closes it.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        coin = realm.where(CoinNew.class).equalTo("sid", sid).findFirst();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Portfolio portfolio = realm.where(Portfolio.class).equalTo("id", portfolioId).findFirst();
        // findFirst takes the first portfolio entry whose linked coinNew has this sid. Its
        // holdings list backs the adapter directly, so the rows and refreshTotals read the same
        // live data.
        PortfolioCoin portfolioCoin = portfolio.realmGet$portfolioCoins().where()
                .equalTo("coinNew.sid", sid)
                .findFirst();
        holdingsResults = portfolioCoin.realmGet$holdings();
        notesET.setText(portfolioCoin.realmGet$notes());
        adapter = new TradesAdapter(getContext(), coin.realmGet$symbol(), holdingsResults);

        recyclerView.setAdapter(adapter);
        adapter.setHoldingsListener(new IdListener() {
            @Override
            public void onIdSelected(long id) {
                // The same dialog setup as addTrade, plus "edit_id" carrying the tapped holding's
                // id.
                FragmentManager manager = getFragmentManager();
                DialogHoldings dialog = new DialogHoldings();
                Bundle b = new Bundle();
                b.putString("sid", sid);
                b.putLong("id", portfolioId);
                b.putLong("edit_id", id);
                dialog.setArguments(b);
                dialog.setTargetFragment(TradesFragment.this, 1);
                dialog.show(manager, "Edit holdings");
            }
        });

        NotesTradesPagerAdapter pagerAdapter = new NotesTradesPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tabSelected);

        refreshHeader(); //This refreshes all of the header views + adapter

        refreshTotals(); //This sets the total tokens/ total value / percent change

        return v;
    }

    class NotesTradesPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Both pages are views already inside the fragment layout, so nothing is added to
            // container. isViewFromObject matches them by identity.
            Object v = this;
            switch (position){
                case 0:
                    v = notesView;
                    break;
                case 1:
                    v = tradesView;
                    break;
            }
            return v;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these strings as the tab labels.
            String tabTitle = null;
            switch (position){
                case 0:
                    tabTitle = "Notes";
                    break;
                case 1:
                    tabTitle = "Trades";
                    break;
            }
            return tabTitle;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // coinResults is only assigned in onResume(), so onResume() must have run before this.
        holdingsResults.removeAllChangeListeners();
        coinResults.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        holdingsResults.addChangeListener(new RealmChangeListener<RealmList<Holdings>>() {
            @Override
            public void onChange(RealmList<Holdings> realmResults) {
                refreshTotals();
            }
        });

        realm.beginTransaction();
        // fragmentCoin is cleared and refilled in one transaction, so it holds exactly this coin.
        // The listener below then hears the changes Realm reports for that list.
        coinResults = RealmHelper.getRealmGlobals(realm).realmGet$fragmentCoin();
        coinResults.clear();
        coinResults.add(coin);
        realm.commitTransaction();

        // The same steps as refreshPrice: header price, adapter price, then totals.
        coinResults.addChangeListener(new RealmChangeListener<RealmList<CoinNew>>() {
            @Override
            public void onChange(RealmList<CoinNew> coinNews) {
                // When the coin is bitcoin and the base-currency preference is also bitcoin, the
                // price is shown through the USD fiat path instead of the preference.
                if(coin.realmGet$sid().equals("bitcoin") && PrefsStore.getBaseCurrencySymbol(getContext()).equals("bitcoin")){
                    priceTV.setText(NumberFormatter.convertAndFormat("USD", true, coin.realmGet$price_btc(),
                            PrefsStore.getPriceForce8Digits(getContext())));
                } else {
                    priceTV.setText(NumberFormatter.convertAndFormat(PrefsStore.getBaseCurrencySymbol(getContext()),
                            PrefsStore.getBaseCurrencyIsFiat(getContext()), coin.realmGet$price_btc(),
                            PrefsStore.getPriceForce8Digits(getContext())));
                }
                adapter.setBitcoinPrice(coin.realmGet$price_btc());
                refreshTotals();
            }
        });

    }

    private void refreshTotals(){

        // Sums amount over every holding, buys and sells alike.
        double totalTokens =  holdingsResults.sum("amount").doubleValue();
        totalTokensTV.setText(NumberFormatter.formatFiatAmount(totalTokens));

        // Token count times price_btc. The display branch below follows the same bitcoin/USD rule
        // as the header price.
        double totalValue = totalTokens * coin.realmGet$price_btc();
        if(coin.realmGet$sid().equals("bitcoin") && PrefsStore.getBaseCurrencySymbol(getContext()).equals("bitcoin")){
            totalValueTV.setText(NumberFormatter.convertAndFormat("USD", true, totalValue,
                    PrefsStore.getPriceForce8Digits(getContext()))
            );
        } else {
            totalValueTV.setText(NumberFormatter.convertAndFormat(PrefsStore.getBaseCurrencySymbol(getContext()),
                    PrefsStore.getBaseCurrencyIsFiat(getContext()), totalValue, PrefsStore.getPriceForce8Digits(getContext())
            ));
        }

        double totalInvestment = 0;

        // For each buy, rateOfChange is the converted current price's gain over the buy price.
        // Dividing price_btc by 1 + rateOfChange rescales the buy price into price_btc's unit.
        // Example: price_btc 0.05, converted price 1000 and buy price 800 give a rate of 0.25 and
        // a purchase price of 0.04, so 10 tokens count as 0.4 invested.
        for(Holdings h : holdingsResults.where().equalTo("isBuy", true).findAll()){

            double rateOfChange = (RealmHelper.convertBitcoinPrice(coin.realmGet$price_btc(),
                    h.realmGet$baseCurrencySid(), h.realmGet$baseCurrencyIsFiat()) -
                    h.realmGet$price()) / h.realmGet$price();
            double priceAtPurchase = coin.realmGet$price_btc() / (1d + rateOfChange);
            totalInvestment += (priceAtPurchase * h.realmGet$amount());

        }
        // The bought tokens' current worth in the same unit. In the example, 10 × 0.05 = 0.5
        // against 0.4 invested gives (0.5 - 0.4) / 0.4 × 100 = 25%.
        double totalAmountOfBuys = holdingsResults.where().equalTo("isBuy", true).findAll().sum("amount").doubleValue();
        double totalBitcoinOfBuys = totalAmountOfBuys * coin.realmGet$price_btc();

        double percentGain = ((totalBitcoinOfBuys - totalInvestment) / totalInvestment) * 100d;
        // With no buys both totals are 0, and 0/0 is NaN, so 0.00% is shown.
        if(Double.isNaN(percentGain)){
            percentGain = 0;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        percentChangeTV.setText(df.format(percentGain) + "%");

        // Same split as the rows: the value is truncated toward zero, a loss goes to secondary
        // progress as a positive number, a gain goes to primary progress, and the other is reset
        // to 0.
        int progressInt = (int) percentGain;

        if(progressInt < 0){
            progressBar.setSecondaryProgress(progressInt * -1);
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(progressInt);
            progressBar.setSecondaryProgress(0);
        }

    }

    /**
     * Public entry point that redraws the header price, the adapter's gain column and the totals
     * from coin's current price_btc.
     */
    public void refreshPrice(){
        if(coin.realmGet$sid().equals("bitcoin") && PrefsStore.getBaseCurrencySymbol(getContext()).equals("bitcoin")){
            priceTV.setText(NumberFormatter.convertAndFormat("USD", true, coin.realmGet$price_btc(),
                    PrefsStore.getPriceForce8Digits(getContext())));
        } else {
            priceTV.setText(NumberFormatter.convertAndFormat(PrefsStore.getBaseCurrencySymbol(getContext()),
                    PrefsStore.getBaseCurrencyIsFiat(getContext()), coin.realmGet$price_btc(),
                    PrefsStore.getPriceForce8Digits(getContext())));
        }
        adapter.setBitcoinPrice(coin.realmGet$price_btc());
        refreshTotals();
    }

    private void refreshHeader(){

        symbolTV.setText(coin.realmGet$symbol());
        nameTV.setText(coin.realmGet$name());
        // Loads the icon image named by the coin's sid, showing the coin placeholder mipmap until
        // it arrives.
        com.calneren.imageloading.GlideApp.with(getContext())
                .load("https://www.coinicons.example/img/coins/" + coin.realmGet$sid() + ".png")
                .placeholderId(R.mipmap.ic_coin_any)
                .into(coinIcon);
        if(coin.realmGet$sid().equals("bitcoin") && PrefsStore.getBaseCurrencySymbol(getContext()).equals("bitcoin")){
            priceTV.setText(NumberFormatter.convertAndFormat("USD", true, coin.realmGet$price_btc(),
                    PrefsStore.getPriceForce8Digits(getContext())));
        } else {
            priceTV.setText(NumberFormatter.convertAndFormat(PrefsStore.getBaseCurrencySymbol(getContext()),
                    PrefsStore.getBaseCurrencyIsFiat(getContext()), coin.realmGet$price_btc(),
                    PrefsStore.getPriceForce8Digits(getContext())));
        }
        // The adapter redraws every row when it receives the price.
        adapter.setBitcoinPrice(coin.realmGet$price_btc());

    }

    @OnClick(R.id.fragment_trades_add_trade_button)
    void addTrade(){
        // The same arguments as the row-tap path, without "edit_id".
        FragmentManager manager = getFragmentManager();
        DialogHoldings dialog = new DialogHoldings();
        Bundle b = new Bundle();
        b.putString("sid", sid);
        b.putLong("id", portfolioId);
        dialog.setArguments(b);
        dialog.setTargetFragment(TradesFragment.this, 1);
        dialog.show(manager, "Edit holdings");
    }

    @OnClick(R.id.fragment_trades_notes_save_button)
    void clickSaveNotes(){
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looked up again with the same filters as onCreateView. The note becomes the
                // EditText's current text.
                Portfolio portfolio = realm.where(Portfolio.class).equalTo("id", portfolioId).findFirst();
                PortfolioCoin portfolioCoin = portfolio.realmGet$portfolioCoins().where()
                        .equalTo("coinNew.sid", sid)
                        .findFirst();
                portfolioCoin.realmSet$notes(notesET.getText().toString());
            }
        });
        // executeTransaction runs synchronously, so the toast appears only after the write has
        // been committed.
        Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Managed objects read from this realm, including coin and holdingsResults, cannot be used
        // after it closes.
        realm.close();

    }


}
