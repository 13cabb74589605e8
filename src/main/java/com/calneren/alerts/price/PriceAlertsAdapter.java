/*
 * Shows the stored alerts as RecyclerView rows that follow the Realm collection, and writes user
 * changes back to Realm and the server. onBindViewHolder hands each alert to AlertViewHolder.bind,
 * which fills in the texts, the coin icon, the threshold and a progress value. Tapping a row's
 * switch calls setAlertActive, which stores the flag and then uploads the alert or removes it from
 * the server. A successful upload stores the id returned by the server in the alert's server_id.
 * addAlert creates an alert for a coin sid with bitcoin as its base currency, and a row click
 * passes the alert's id to the IndexListener.
 */
package com.calneren.alerts.price;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.Alert;
import com.calneren.realm.CoinNew;
import com.calneren.realm.RealmHelper;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.NumberFormatter;
import com.calneren.util.PrefsStore;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.text.DecimalFormat;

public class PriceAlertsAdapter extends RealmRecyclerViewAdapter<Alert, PriceAlertsAdapter.AlertViewHolder> {
    /**
     * Starts from the force-8-digits preference and is passed as the last argument of
     * NumberFormatter.convertAndFormat for every row. It is public so that the fragment's onResume
     * can refresh it.
     */
    public boolean useFiatPrices = false;
    IndexListener clickListener;
    Context context;

    public PriceAlertsAdapter(Context context, OrderedRealmCollection<Alert> data) {
        // The true enables auto-update: the adapter follows changes to the Realm collection, so
        // added, edited or deleted alerts redraw without explicit notify calls.
        super(data, true);
        useFiatPrices = PrefsStore.getPriceForce8Digits(context);
        this.context = context;
    }

    @Override
    public PriceAlertsAdapter.AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_alert, parent, false);
        return new AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        holder.bind(position, getData().get(position));
    }

    /**
     * Creates the alert in a background write transaction. The new row appears through the
     * adapter's auto-update once that transaction commits.
     */
    public void addAlert(String coin_sid) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transactionRealm -> {
            int att_id = 0;

            // Next id is the current maximum plus one; stays 0 when there are no alerts yet
            try {
                // For example, with ids 0 and 3 stored, max is 3 and the new id is 4; ids freed by
                // deletions are not reused.
                att_id = transactionRealm.where(Alert.class).max("id").intValue() + 1;
            } catch (Exception e) {
            }

            Alert alert = transactionRealm.createObject(Alert.class, att_id);
            // findFirst gives null when no CoinNew has this sid, which leaves the alert without a
            // coin.
            alert.coin = transactionRealm.where(CoinNew.class).equalTo("sid", coin_sid).findFirst();
            alert.realmSet$baseCurrencyIsFiat(false);
            alert.realmSet$baseCurrencySid("bitcoin");
        });
        realm.close();
    }

    public void setClickListener(IndexListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Writes the flag synchronously so the following query sees it, then mirrors the change on the
     * server: switching on uploads the alert and switching off deletes its server copy.
     */
    private void setAlertActive(int id, boolean active) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Alert alert = realm.where(Alert.class).equalTo("id", id).findFirst();
                alert.realmSet$active(active);
            }
        });


        // The alert is read again after the commit so that the copy handed to the network call
        // carries the new active flag.
        Alert alertFromRealm = realm.where(Alert.class).equalTo("id", id).findFirst();

        if (active) {
            uploadAlert(id, alertFromRealm);
        } else {
            removeAlertFromServer(alertFromRealm);
        }

        realm.close();
    }

    /**
     * The request runs on the io scheduler and its response is handled on the main thread. The
     * alert is found again by its local id when the response arrives.
     */
    private void uploadAlert(int id, Alert alertFromRealm) {
        ApiClient.getInstance(context)
                .addAlert(context, alertFromRealm)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A separate instance is opened because the one in setAlertActive has already
                    // been closed by the time the response arrives.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        realm.executeTransaction(transactionRealm -> {
                            Alert alert = transactionRealm.where(Alert.class).equalTo("id", id).findFirst();
                            // server_id links the local alert to its server copy.
                            // removeAlertFromServer and the fragment's sync both rely on it.
                            alert.realmSet$server_id(Long.parseLong(response.data));
                        });
                    } finally {
                        realm.close();
                    }
                }, e -> {
                    // On failure the error is only printed, and server_id keeps its previous
                    // value.
                    e.printStackTrace();
                });
    }

    /**
     * Sends only the stored server_id. The response is ignored, and the local alert is left
     * unchanged either way.
     */
    private void removeAlertFromServer(Alert alertFromRealm) {
        ApiClient.getInstance(context)
                .removeAlert(context, alertFromRealm.realmGet$server_id())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * This is an inner class so that it can read the adapter's context, clickListener,
     * useFiatPrices and getData().
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.inflate_alert_icon)
        ImageView icon;
        @BindView(R.id.inflate_alert_coinname)
        TextView name;
        @BindView(R.id.inflate_alert_symbol)
        TextView symbol;
        @BindView(R.id.inflate_alert_price)
        TextView price;
        @BindView(R.id.inflate_alert_threshold)
        TextView threshold;
        @BindView(R.id.inflate_alert_base_currency)
        TextView baseCurrency;
        @BindView(R.id.inflate_alert_notification_toggle)
        Switch notificationToggle;
        @BindView(R.id.inflate_alert_greater_than_icon)
        ImageView greaterThanIcon;
        @BindView(R.id.inflate_alert_progressbar)
        ProgressBar progressbar;

        public AlertViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the generated _ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                try {
                    // The listener receives the alert's id, not the row position; the fragment
                    // uses that value to look the alert up.
                    clickListener.onIndexSelected(getData().get(getAdapterPosition()).id);
                } catch (ArrayIndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                }
            }
        }

        public void bind(final int i, final Alert alert) {
            this.symbol.setText(alert.realmGet$coin().realmGet$symbol());
            this.name.setText(alert.realmGet$coin().realmGet$name());

            // The instance is opened only to look up the symbol of a crypto base currency, and it
            // is closed right after.
            Realm realm = Realm.getDefaultInstance();
            // A fiat base shows its sid as stored, such as "USD". A crypto base shows the symbol
            // of the CoinNew whose sid matches, such as the symbol stored for "bitcoin".
            if (alert.realmGet$baseCurrencyIsFiat()) {
                this.baseCurrency.setText(alert.realmGet$baseCurrencySid());
            } else {
                this.baseCurrency.setText(
                        realm.where(CoinNew.class).equalTo("sid", alert.baseCurrencySid).findFirst()
                        .realmGet$symbol());
            }
            realm.close();

            this.price.setText(NumberFormatter.convertAndFormat(
                    alert.realmGet$baseCurrencySid(),
                    alert.realmGet$baseCurrencyIsFiat(),
                    alert.realmGet$coin().realmGet$price_btc(),
                    useFiatPrices
            ));

            GlideApp.with(context)
                    .load("https://www.coinicons.example/img/coins/" + alert.realmGet$coin().realmGet$sid() + ".png")
                    .placeholderId(R.mipmap.ic_coin_any)
                    .into(this.icon);

            // Always shows eight decimals; for example, a threshold of 0.5 is shown as
            // "0.50000000".
            DecimalFormat df = new DecimalFormat("0.00000000");
            this.threshold.setText(df.format(alert.realmGet$threshold()));

            // The coin's BTC price is converted into the alert's base currency so that it can be
            // compared with the threshold.
            double priceToCompare = RealmHelper.convertBitcoinPrice(
                    alert.realmGet$coin().realmGet$price_btc(),
                    alert.realmGet$baseCurrencySid(),
                    alert.realmGet$baseCurrencyIsFiat());

            int status = 0;

            // Progress towards the threshold in percent, depending on the alert direction
            if (alert.realmGet$greater()) {
                // For example, an alert above 200 with a price of 150 gives 75, and one at or past
                // the threshold gives 100 or more. An alert below 100 with a price of 125 gives
                // 80. The ProgressBar clamps values to its range.
                status = (int) ((priceToCompare / alert.realmGet$threshold()) * 100);
            } else {
                status = (int) ((alert.realmGet$threshold() / priceToCompare) * 100);
            }

            this.progressbar.setProgress(status);
            // Reset on every bind, so a recycled row never shows a leftover secondary bar.
            this.progressbar.setSecondaryProgress(0);

            if (alert.realmGet$active()) {
                this.notificationToggle.setChecked(true);
            } else {
                this.notificationToggle.setChecked(false);
            }

            if (alert.realmGet$greater()) {
                this.greaterThanIcon.setImageResource(R.drawable.ic_navigate_next_white_48dp);
            } else {
                this.greaterThanIcon.setImageResource(R.drawable.ic_navigate_before_white_48dp);
            }


            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls above do not fire setAlertActive. isChecked() already holds the state after
            // the user's tap. The listener is replaced on each bind, so it always refers to the
            // alert now in this row.
            this.notificationToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setAlertActive(alert.realmGet$id(), notificationToggle.isChecked());
                }
            });
        }
    }
}
