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
 * adding, editing and deleting. realm is opened when the view is created and closed in h().
 */
public class PriceAlertsFragment extends Fragment {
    private Realm realm;
    private PriceAlertsAdapter adapter;

    @BindView(R.id.fragment_price_alerts_recyclerview)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_price_alerts, container, false);
        ButterKnife.bind(this, rootView);

        realm = Realm.n();

        recyclerView.setLayoutManager(new LinearLayoutManager(m()));
        recyclerView.getItemAnimator().a(0L);

        // Drop local alerts whose coin is gone
        for (final Alert alert : realm.b(Alert.class).c()) {
            if (alert.realmGet$coin() == null) {
                realm.a(transactionRealm -> transactionRealm.b(Alert.class).a("id", alert.realmGet$id()).d().deleteFromRealm());
            }
        }

        // Built after the cleanup above, since bind reads each alert's coin without a null check.
        adapter = new PriceAlertsAdapter(m(), realm.b(Alert.class).c());
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new IndexListener() {
            @Override
            public void onIndexSelected(int position) {
                // The adapter passes an alert id here despite the parameter name; it goes to the
                // dialog as "id".
                FragmentManager fm = p();
                DialogEditAlert editAlertDialog = new DialogEditAlert();
                editAlertDialog.setOnSaveListener(new AlertActionListener() {
                    @Override
                    public void onAlertAction(Alert changedAlert) {
                        // The stored alert is read before the transaction below, so its active
                        // flag and server_id are still the pre-edit ones.
                        Alert alert = realm.b(Alert.class).a("id", changedAlert.realmGet$id()).d();
                        // An active alert is replaced on the server by the edited one
                        if (alert.realmGet$active()) {
                            // Removal uses the stored server_id. The upload sends the edited
                            // alert, and its callback writes the new server id.
                            removeAlertFromServer(alert);
                            uploadAlert(changedAlert);
                        }

                        // active and server_id are left untouched; only the edited fields are
                        // copied.
                        realm.b(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Alert alert = realm.b(Alert.class).a("id", changedAlert.realmGet$id()).d();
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
                        Alert alert = realm.b(Alert.class).a("id", deletedAlert.realmGet$id()).d();
                        // Only active alerts are on the server. server_id is read here, before the
                        // delete below.
                        if (alert.realmGet$active()) {
                            removeAlertFromServer(alert);
                        }

                        realm.b(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Alert alert = realm.b(Alert.class).a("id", deletedAlert.realmGet$id()).d();
                                alert.deleteFromRealm();
                            }
                        });
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                editAlertDialog.g(bundle);
                editAlertDialog.setTargetFragment(PriceAlertsFragment.this, 1);
                editAlertDialog.show(fm, "Edit Alert");
            }
        });

        // Each view creation fetches the server's alerts. On failure the error is only logged, and
        // local active flags stay as they are.
        ApiClient.getInstance(m())
                .fetchUserAlerts(m())
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(alertList -> {
                    syncServerAlerts(alertList);
                }, e -> {
                    e.printStackTrace();
                });

        return rootView;
    }

    @Override
    public void y() {
        super.y();
        // Re-read from the same preference the adapter used when it was constructed.
        adapter.useFiatPrices = PrefsStore.getPriceForce8Digits(m());
        adapter.e();
    }

    // Alerts known to the server are activated locally, all other local alerts are deactivated
    private void syncServerAlerts(List<Alert> alertList) {
        // Example: local ids 0, 1 and 2, and the server knows the alerts with ids 1 and 2 plus one
        // unknown alert. Then 1 and 2 become active, 0 becomes inactive, and the unknown one is
        // saved as a new active alert.
        ArrayList<Integer> matchedAlertIds = new ArrayList<>();
        ArrayList<Integer> deactivateAlertIds = new ArrayList<>();

        // Every local id starts on the deactivate list, and matches are taken off below. Alerts
        // saved in the next loop are not on it, so they stay active.
        for (Alert localAlert : this.realm.b(Alert.class).c()) {
            deactivateAlertIds.add(localAlert.realmGet$id());
        }

        for (Alert serverAlert : alertList) {
            RealmQuery<Alert> query = realm.b(Alert.class).a("server_id", serverAlert.realmGet$server_id());
            if (query.b() == 0) {
                saveAlertFromServer(serverAlert);
            } else {
                int id = query.d().realmGet$id();
                // Integer.valueOf makes this remove the value; remove(int) would remove by index
                // instead.
                deactivateAlertIds.remove(Integer.valueOf(id));
                matchedAlertIds.add(id);
            }
        }

        for (final int id : matchedAlertIds) {
            realm.b(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Alert alert = realm.b(Alert.class).a("id", id).d();
                    alert.realmSet$active(true);
                }
            });
        }

        for (final int id : deactivateAlertIds) {
            realm.b(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Alert alert = realm.b(Alert.class).a("id", id).d();
                    alert.realmSet$active(false);
                }
            });
        }
    }

    /**
     * Stores one server alert locally as active, with the next free id. Nothing is stored when the
     * coin's sid yields no local coin.
     */
    private void saveAlertFromServer(final Alert serverAlert) {
        realm.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                int id = 0;

                try {
                    // Same id rule as PriceAlertsAdapter.addAlert.
                    id = realm.b(Alert.class).c("id").intValue() + 1;
                } catch (Exception e) {
                }

                if (realm.b(CoinNew.class).a("sid", serverAlert.realmGet$coin().realmGet$sid()).d() == null) {
                    return;
                }

                Alert realmAlert = realm.a(Alert.class, id);
                realmAlert.realmSet$active(true);
                realmAlert.realmSet$server_id(serverAlert.realmGet$server_id());
                realmAlert.realmSet$coin(realm.b(CoinNew.class).a("sid", serverAlert.realmGet$coin().realmGet$sid()).d());
                realmAlert.realmSet$greater(serverAlert.realmGet$greater());
                realmAlert.realmSet$threshold(serverAlert.realmGet$threshold());
                realmAlert.realmSet$baseCurrencyIsFiat(serverAlert.realmGet$baseCurrencyIsFiat());
                realmAlert.realmSet$baseCurrencySid(serverAlert.realmGet$baseCurrencySid());

                // Fall back to a known base currency when the server's one is not available locally
                if (!serverAlert.realmGet$baseCurrencyIsFiat()) {
                    if (realm.b(CoinNew.class).a("sid", realmAlert.realmGet$baseCurrencySid()).d() == null) {
                        realmAlert.realmSet$baseCurrencySid("bitcoin");
                    }
                }

                // Fiat base currencies are checked against Fiat.symbol, and coin ones against
                // CoinNew.sid.
                if (serverAlert.realmGet$baseCurrencyIsFiat()) {
                    if (realm.b(Fiat.class).a("symbol", realmAlert.realmGet$baseCurrencySid()).d() == null) {
                        realmAlert.realmSet$baseCurrencySid("USD");
                    }
                }
            }
        });
    }

    /**
     * Upload for the edit flow. The server id from the response is stored on the alert with the
     * edited alert's local id, and errors are only logged.
     */
    private void uploadAlert(Alert alertFromRealm) {
        ApiClient.getInstance(m())
                .addAlert(m(), alertFromRealm)
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(response -> {
                    realm.a(transactionRealm -> {
                        Alert alert = realm.b(Alert.class).a("id", alertFromRealm.realmGet$id()).d();
                        alert.realmSet$server_id(Long.parseLong(response.data));
                    });
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Success and failure both leave the local server_id unchanged.
     */
    private void removeAlertFromServer(Alert alertFromRealm) {
        ApiClient.getInstance(m())
                .removeAlert(m(), alertFromRealm.realmGet$server_id())
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(response -> {

                }, e -> {
                    e.printStackTrace();
                });
    }

    @OnClick(R.id.fragment_price_alerts_add_fab)
    void onClickAddButton() {
        FragmentManager fm = n().f();
        DialogSelectCoin selectCoinDialog = new DialogSelectCoin();
        selectCoinDialog.setCoinSelectedListener(new StringListener() {
            @Override
            public void onStringSelected(String selectedSid) {
                // The adapter stores the new alert, and its auto-updating results then show the
                // row.
                adapter.addAlert(selectedSid);
            }
        });
        selectCoinDialog.show(fm, "Select Coin");
    }

    @Override
    public void h() {
        super.h();
        // The adapter's results come from this Realm, as do the lookups in the callbacks above.
        realm.close();
    }
}
