/*
 * Feeds the portfolio overview list. Each row shows a portfolio's title, coin count, base
 * currency, total value and donut chart, highlights the active portfolio and carries a checkbox
 * for multi-selection. Row taps report the portfolio id through itemClickListener. Checkbox taps
 * add or remove the id in selectedIds and then notify selectionListener. selectedIds is the shared
 * selection state, and bind reads it to restore each checkbox, so ticks follow portfolio ids
 * rather than row positions.
 */
package com.calneren.portfolio;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.listeners.ToggleListener;
import com.calneren.listeners.IdListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
import com.calneren.views.DonutView;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PortfolioOverviewAdapter extends RealmRecyclerViewAdapter<Portfolio, RecyclerView.ViewHolder> {

    ToggleListener selectionListener;
    IdListener itemClickListener;
    public ArrayList<Long> selectedIds = new ArrayList<>();
    Context context;


    /**
     * The passed collection goes to the superclass but is then replaced by a fresh id-ascending
     * query, so rows appear in id order. The true argument turns on automatic updates when the
     * results change.
     */
    public PortfolioOverviewAdapter(Context context, LinearLayoutManager linearLayoutManager, OrderedRealmCollection<Portfolio> data) {

        super(data, true);

        this.context = context;

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Portfolio> portfolios = realm.where(Portfolio.class).sort("id", Sort.ASCENDING).findAll();
        realm.close();

        updateData(portfolios);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPortfolioViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPortfolioViewHolder((PortfolioViewholder) holder, position);
    }

    public PortfolioViewholder createPortfolioViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_portfolio_overview_item, parent, false);
        return new PortfolioViewholder(view);
    }

    public void bindPortfolioViewHolder(PortfolioViewholder holder, int position) {
        // getData returns the collection last given to updateData, indexed directly by position.
        holder.bind(position, (Portfolio) getData().get(position));
    }

    public class PortfolioViewholder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.inflate_portfolio_overview_item_frame_layout)
        FrameLayout frameLayout;
        @BindView(R.id.inflate_portfolio_overview_item_title_tv)
        TextView title;
        @BindView(R.id.inflate_portfolio_overview_item_coin_count_tv)
        TextView coinCount;
        @BindView(R.id.inflate_portfolio_overview_item_total_value_currency_tv)
        TextView totalValueCurrencyTV;
        @BindView(R.id.inflate_portfolio_overview_item_total_value_tv)
        TextView totalValueTV;
        @BindView(R.id.inflate_portfolio_overview_item_donutview)
        DonutView donutView;
        @BindView(R.id.inflate_portfolio_overview_item_checkbox)
        CheckBox checkBox;

        public PortfolioViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The whole row takes taps; the checkbox gets its own listener in bind.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which can differ from the one
            // bind saw after list changes. An ArrayIndexOutOfBoundsException from the lookup is
            // logged and the click dropped.
            if (itemClickListener != null) {
                try {
                    itemClickListener.onIdSelected(((Portfolio) getData().get(getAdapterPosition())).realmGet$id());
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean onLongClick(View view){
            // Returning true consumes the long press, so it does not also fire onClick.
            return true;
        }

        public void bind(int position, final Portfolio portfolio) {
            Realm realm = Realm.getDefaultInstance();

            // The row matching RealmHelper's active portfolio gets the accent background. Other
            // rows reset to no background (resource 0), so recycled rows lose an old highlight.
            if (portfolio.equals(RealmHelper.getActivePortfolio(realm)))
                frameLayout.setBackgroundResource(R.color.colorAccent);
            else
                frameLayout.setBackgroundResource(0);

            // Set on every bind because rows are recycled; otherwise a reused row would keep the
            // previous portfolio's tick.
            if (selectedIds.contains(portfolio.realmGet$id())) checkBox.setChecked(true);
            else checkBox.setChecked(false);

            title.setText(portfolio.realmGet$title());

            // Three coins show as "(3)".
            coinCount.setText("("+portfolio.realmGet$portfolioCoins().size()+")");

            // A fiat base currency shows its sid as it is. Otherwise the sid is looked up in
            // CoinNew to show that coin's symbol.
            if (portfolio.realmGet$baseCurrencyIsFiat()) {
                totalValueCurrencyTV.setText(portfolio.realmGet$baseCurrencySid());
            } else {
                CoinNew coinNew = realm.where(CoinNew.class).equalTo("sid", portfolio.realmGet$baseCurrencySid()).findFirst();
                totalValueCurrencyTV.setText(coinNew.realmGet$symbol());
            }

            realm.close();

            double portfolioTotalValueBitcoinPrice = 0.0;

            // Sums each coin's holding amounts and multiplies by its BTC price. Holdings of 1.5
            // and 0.5 in a coin priced 0.02 BTC add 2.0 × 0.02 = 0.04 BTC.
            for (PortfolioCoin portfolioCoin : portfolio.realmGet$portfolioCoins()) {
                CoinNew coin = portfolioCoin.realmGet$coinNew();
                double amount = portfolioCoin.realmGet$holdings().sum("amount").doubleValue();
                double value = amount * coin.realmGet$price_btc();
                portfolioTotalValueBitcoinPrice += value;
            }

            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            // DOWN truncates instead of rounding: 1234.567 shows as 1,234.56.
            decimalFormat.setRoundingMode(RoundingMode.DOWN);

            // Converts the BTC total into the portfolio's base currency before formatting.
            portfolioTotalValueBitcoinPrice = RealmHelper.convertBitcoinPrice(portfolioTotalValueBitcoinPrice, portfolio.realmGet$baseCurrencySid(), portfolio.realmGet$baseCurrencyIsFiat());

            totalValueTV.setText(decimalFormat.format(portfolioTotalValueBitcoinPrice));

            donutView.setPortfolio(portfolio);

            // Replaced on each bind so it captures this row's portfolio. isChecked is read after
            // the toggle, so a checked box adds the id and an unchecked one removes it.
            checkBox.setOnClickListener(view -> {

                if (checkBox.isChecked())
                    selectedIds.add(portfolio.realmGet$id());
                else
                    selectedIds.remove(portfolio.realmGet$id());

                // The listener gets true whether the id was added or removed.
                if (selectionListener != null) selectionListener.onToggled(true);

            });


        }


    }

    public void setItemClickListener(IdListener listener){
        itemClickListener = listener;
    }

    public void setSelectionListener(ToggleListener listener){
        selectionListener = listener;
    }

}
