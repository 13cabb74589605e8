/*
 * Runs the alert list screen. When the view is created it deletes alerts without a coin, builds
 * the auto-updating adapter over all alerts, routes row clicks to an edit dialog and starts
 * fetching the user's alerts from the server. The dialog's save and delete callbacks update Realm
 * asynchronously; for an active alert they also replace or remove its server copy. Fetched alerts
 * go through syncServerAlerts, which imports unknown ones through saveAlertFromServer and sets
 * each local active flag. The add button opens a coin picker whose choice goes to the adapter's
 * addAlert.
 */
package com.calneren.alerts.price;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.dialogs.DialogEditAlert;
import com.calneren.dialogs.DialogSelectCoin;
import com.calneren.listeners.IndexListener;
import com.calneren.listeners.StringListener;
import com.calneren.realm.Alert;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored price alerts, reconciles their active flags with the server's list, and handles
 * adding, editing and deleting. realm is opened when the view is created and closed in onDestroyView().
 */
public class PriceAlertsFragment extends Fragment {
    /**
     * This instance backs the adapter's live results and every query made by the listeners and the
     * sync, so it must stay open while the view exists.
     */
    private Realm realm;
    private PriceAlertsAdapter adapter;

    @BindView(R.id.fragment_price_alerts_recyclerview)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_price_alerts, container, false);
        ButterKnife.bind(this, rootView);

        realm = Realm.getDefaultInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With a zero change duration, rows that Realm updates redraw in place instead of
        // cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0L);

        // Drop local alerts whose coin is gone
        for (final Alert alert : realm.where(Alert.class).findAll()) {
            // This runs before the adapter is created, so at creation every row has a coin, which
            // bind() dereferences.
            if (alert.realmGet$coin() == null) {
                realm.executeTransaction(transactionRealm -> transactionRealm.where(Alert.class).equalTo("id", alert.id).findFirst().deleteFromRealm());
            }
        }

        // findAll returns live results, so later inserts and deletes reach the list through the
        // adapter's auto-update.
        adapter = new PriceAlertsAdapter(getContext(), realm.where(Alert.class).findAll());
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new IndexListener() {
            @Override
            public void onIndexSelected(int position) {
                FragmentManager fm = getFragmentManager();
                DialogEditAlert editAlertDialog = new DialogEditAlert();
                editAlertDialog.setOnSaveListener(new AlertActionListener() {
                    @Override
                    public void onAlertAction(Alert changedAlert) {
                        // The stored copy is read to decide on the server calls; changedAlert
                        // carries the values edited in the dialog.
                        Alert alert = realm.where(Alert.class).equalTo("id", changedAlert.id).findFirst();
                        // An active alert is replaced on the server by the edited one
                        if (alert.realmGet$active()) {
                            removeAlertFromServer(alert);
                            // Both requests start right away and neither waits for the other. When
                            // the upload succeeds, the new server id is written into the local
                            // alert that has the same id.
                            uploadAlert(changedAlert);
                        }

                        // Only threshold, direction and base currency are copied; active and
                        // server_id are left unchanged.
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Alert alert = realm.where(Alert.class).equalTo("id", changedAlert.id).findFirst();
                                alert.realmSet$threshold(changedAlert.realmGet$threshold());
                                alert.realmSet$greater(changedAlert.realmGet$greater());
                                alert.realmSet$baseCurrencySid(changedAlert.realmGet$baseCurrencySid());
                                alert.realmSet$baseCurrencyIsFiat(changedAlert.realmGet$baseCurrencyIsFiat());
                            }
                        });
                    }
                });
                editAlertDialog.setOnDeleteListener(new AlertActionListener() {
                    @Override
                    public void onAlertAction(Alert deletedAlert) {
                        Alert alert = realm.where(Alert.class).equalTo("id", deletedAlert.id).findFirst();
                        // Switching an alert off already deletes its server copy through
                        // setAlertActive, so only active alerts need a server delete here.
                        if (alert.realmGet$active()) {
                            removeAlertFromServer(alert);
                        }

                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Alert alert = realm.where(Alert.class).equalTo("id", deletedAlert.id).findFirst();
                                // Once this commits, the row disappears through the adapter's
                                // auto-update.
                                alert.deleteFromRealm();
                            }
                        });
                    }
                });
                Bundle bundle = new Bundle();
                // Passes the alert id to the dialog under the key "id".
                bundle.putInt("id", position);
                editAlertDialog.setArguments(bundle);
                // Registers this fragment as the dialog's target, with request code 1.
                editAlertDialog.setTargetFragment(PriceAlertsFragment.this, 1);
                editAlertDialog.show(fm, "Edit Alert");
            }
        });

        // Results are delivered on the main thread because syncServerAlerts uses realm, which was
        // opened on that thread.
        ApiClient.getInstance(getContext())
                .fetchUserAlerts(getContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(alertList -> {
                    syncServerAlerts(alertList);
                }, e -> {
                    e.printStackTrace();
                });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preference and redraws every row, so a setting changed on another screen
        // shows when the user comes back.
        adapter.useFiatPrices = PrefsStore.getPriceForce8Digits(getContext());
        adapter.notifyDataSetChanged();
    }

    // Alerts known to the server are activated locally, all other local alerts are deactivated
    private void syncServerAlerts(List<Alert> alertList) {
        // Every local id starts in deactivateAlertIds and moves to matchedAlertIds when a server
        // alert has the same server_id. For example, with local ids 0, 1 and 2 and the server
        // knowing only the server_id of id 1, id 1 is activated and ids 0 and 2 are deactivated.
        ArrayList<Integer> matchedAlertIds = new ArrayList<>();
        ArrayList<Integer> deactivateAlertIds = new ArrayList<>();

        for (Alert localAlert : this.realm.where(Alert.class).findAll()) {
            deactivateAlertIds.add(localAlert.realmGet$id());
        }

        for (Alert serverAlert : alertList) {
            RealmQuery<Alert> query = realm.where(Alert.class).equalTo("server_id", serverAlert.server_id);
            if (query.count() == 0) {
                // An unknown server alert is imported as active and is not put in either list.
                saveAlertFromServer(serverAlert);
            } else {
                // If several local alerts share a server_id, only the first one matches; the rest
                // stay in the deactivation list.
                int id = query.findFirst().id;
                // Integer.valueOf makes this remove the matching value; remove(int) would treat id
                // as a list index.
                deactivateAlertIds.remove(Integer.valueOf(id));
                matchedAlertIds.add(id);
            }
        }

        for (final int id : matchedAlertIds) {
            // Only the int id is captured, because Realm objects cannot be passed into the
            // background transaction's thread.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Alert alert = realm.where(Alert.class).equalTo("id", id).findFirst();
                    alert.realmSet$active(true);
                }
            });
        }

        // An empty server list leaves every local id here, so all local alerts are switched off.
        for (final int id : deactivateAlertIds) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Alert alert = realm.where(Alert.class).equalTo("id", id).findFirst();
                    alert.realmSet$active(false);
                }
            });
        }
    }

    private void saveAlertFromServer(final Alert serverAlert) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                int id = 0;

                try {
                    // With no alerts, max returns null, the resulting exception is caught and id
                    // stays 0. Because write transactions run one at a time, each queued import
                    // sees the ids committed before it.
                    id = realm.where(Alert.class).max("id").intValue() + 1;
                } catch (Exception e) {
                }

                // A server alert whose coin is not stored locally is skipped, and nothing is
                // created for it.
                if (realm.where(CoinNew.class).equalTo("sid", serverAlert.coin.sid).findFirst() == null) {
                    return;
                }

                Alert realmAlert = realm.createObject(Alert.class, id);
                realmAlert.realmSet$active(true);
                realmAlert.realmSet$server_id(serverAlert.realmGet$server_id());
                // Links the new alert to the locally stored coin with the same sid.
                realmAlert.coin = realm.where(CoinNew.class).equalTo("sid", serverAlert.coin.sid).findFirst();
                realmAlert.realmSet$greater(serverAlert.realmGet$greater());
                realmAlert.realmSet$threshold(serverAlert.realmGet$threshold());
                realmAlert.realmSet$baseCurrencyIsFiat(serverAlert.realmGet$baseCurrencyIsFiat());
                realmAlert.realmSet$baseCurrencySid(serverAlert.realmGet$baseCurrencySid());

                // Fall back to a known base currency when the server's one is not available locally
                if (!serverAlert.realmGet$baseCurrencyIsFiat()) {
                    // A crypto base is checked against CoinNew sids and falls back to "bitcoin".
                    if (realm.where(CoinNew.class).equalTo("sid", realmAlert.baseCurrencySid).findFirst() == null) {
                        realmAlert.realmSet$baseCurrencySid("bitcoin");
                    }
                }

                if (serverAlert.realmGet$baseCurrencyIsFiat()) {
                    // A fiat base is checked against Fiat symbols and falls back to "USD".
                    if (realm.where(Fiat.class).equalTo("symbol", realmAlert.baseCurrencySid).findFirst() == null) {
                        realmAlert.realmSet$baseCurrencySid("USD");
                    }
                }
            }
        });
    }

    /**
     * Unlike the adapter's version, this reuses the fragment's realm, which is still open while
     * the view exists.
     */
    private void uploadAlert(Alert alertFromRealm) {
        ApiClient.getInstance(getContext())
                .addAlert(getContext(), alertFromRealm)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    realm.executeTransaction(transactionRealm -> {
                        // The stored alert is found by alertFromRealm.id, and the returned server
                        // id replaces the old one so that later deletes reach the new server copy.
                        Alert alert = realm.where(Alert.class).equalTo("id", alertFromRealm.id).findFirst();
                        alert.realmSet$server_id(Long.parseLong(response.data));
                    });
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Sends only the server_id. The response is ignored, and the local alert is not changed.
     */
    private void removeAlertFromServer(Alert alertFromRealm) {
        ApiClient.getInstance(getContext())
                .removeAlert(getContext(), alertFromRealm.server_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Called through the debounced click listener set up in PriceAlertsFragment_ViewBinding.
     */
    @OnClick(R.id.fragment_price_alerts_add_fab)
    void onClickAddButton() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogSelectCoin selectCoinDialog = new DialogSelectCoin();
        selectCoinDialog.setCoinSelectedListener(new StringListener() {
            @Override
            public void onStringSelected(String selectedSid) {
                // The adapter creates the alert in Realm, and the new row then appears through
                // auto-update.
                adapter.addAlert(selectedSid);
            }
        });
        selectCoinDialog.show(fm, "Select Coin");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the getDefaultInstance in onCreateView; each new view opens a fresh
        // instance.
        realm.close();
    }
}
