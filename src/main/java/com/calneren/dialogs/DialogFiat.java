/*
 * Lets the user pick a currency from either a fiat list or a crypto list, with shortcuts for USD
 * and bitcoin, and reports the choice as a name plus an isFiat flag. onCreateView opens a Realm
 * that both lists and every search query read until onDestroy closes it. Radio buttons switch
 * which list is visible, and the search field re-queries both lists on each edit. Every selection
 * path goes through notifySelected, which calls the optional listener and then dismisses the
 * dialog.
 */
package com.calneren.dialogs;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calneren.R;
import com.calneren.adapters.FiatArrayAdapter;
import com.calneren.adapters.RealmSimpleCoinListAdapter;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.NamedToggleListener;
import com.calneren.listeners.StringListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;

import io.realm.Case;
import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

public class DialogFiat extends DialogFragment {
    @BindView(R.id.dialog_select_fiat_search_et)
    EditText editText;
    @BindView(R.id.dialog_select_fiat_recyclerview)
    RecyclerView recyclerViewFiat;
    @BindView(R.id.dialog_select_crypto_recyclerview)
    RecyclerView recyclerViewCrypto;
    @BindView(R.id.dialog_select_fiat_fiat_radio)
    RadioButton radioButtonFiat;
    @BindView(R.id.dialog_select_fiat_crypto_radio)
    RadioButton radioButtonCrypto;

    FiatArrayAdapter fiatAdapter;
    RealmSimpleCoinListAdapter cryptoAdapter;
    /**
     * Optional; when it is unset, a selection only closes the dialog.
     */
    NamedToggleListener fiatSelectedListener;

    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select_fiat, container, false);
        ButterKnife.bind(this, v);

        // Both lists and every search result are queried from this instance, so it stays open
        // until onDestroy() closes it.
        realm = Realm.getDefaultInstance();
        setupLists(v);

        // Loads a fixed remote coin image into the bitcoin shortcut, and shows the placeholder
        // until the image arrives.
        ImageView coinImageView = v.findViewById(R.id.dialog_select_fiat_bitcoin_iv);
        GlideApp.with(getContext())
                .load("https://www.calneren.io/img/coins/bitcoin.png")
                .placeholderId(R.mipmap.ic_coin_any)
                .into(coinImageView);

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // The width is 90% of the display width, truncated. A 1080 px display gives 972, and a
        // 1081 px display also gives 972, since 972.9 is cut down.
        int width = (int) (size.x * 0.9);

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
    @OnClick
    void clickUSDButton() {
        // USD is reported as fiat, so isFiat is true.
        notifySelected("USD", true);
    }
    @OnClick
    void clickCancelButton() {
        dismiss();
    }
    @OnClick
    void clickBitcoinButton() {
        // The bitcoin shortcut is reported as crypto, with isFiat false.
        notifySelected("bitcoin", false);
    }

    /**
     * Both adapters start with every row of their table, unsorted. The fiat adapter passes its own
     * checked flag as isFiat, while the crypto adapter's listener always reports false.
     */
    private void setupLists(View view) {
        //the fiat list
        RealmResults fiatList = realm.where(Fiat.class).findAll();
        fiatAdapter = new FiatArrayAdapter(getActivity(), fiatList);

        recyclerViewFiat.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewFiat.setAdapter(fiatAdapter);
        fiatAdapter.setListener(new NamedToggleListener() {
            @Override
            public void onNamedToggled(String name, boolean checked) {
                notifySelected(name, checked);
            }
        });

        //the crypto list
        RealmResults coinList = realm.where(CoinNew.class).findAll();
        cryptoAdapter = new RealmSimpleCoinListAdapter(getContext(), coinList);

        // A zero change duration makes item changes in the crypto list redraw without the default
        // change animation.
        recyclerViewCrypto.getItemAnimator().setChangeDuration(0L);
        recyclerViewCrypto.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewCrypto.setAdapter(cryptoAdapter);
        cryptoAdapter.setListener(new StringListener() {
            @Override
            public void onStringSelected(String id) {
                notifySelected(id, false);
            }
        });
    }

    /**
     * The listener is called before dismiss, so the caller receives the value before the dialog
     * starts closing.
     */
    private void notifySelected(String id, boolean isFiat) {
        if (fiatSelectedListener != null) {
            fiatSelectedListener.onNamedToggled(id, isFiat);
        }
        dismiss();
    }
    @OnClick
    void radioButtonClicked() {
        // Both radio buttons call this. It reads only the fiat button's state, so any state in
        // which that button is unchecked shows the crypto list.
        if (radioButtonFiat.isChecked()) {
            recyclerViewFiat.setVisibility(View.VISIBLE);
            recyclerViewCrypto.setVisibility(View.GONE);
        }
        else {
            recyclerViewFiat.setVisibility(View.GONE);
            recyclerViewCrypto.setVisibility(View.VISIBLE);
        }
    }
    @OnTextChanged(value = R.id.dialog_select_fiat_search_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // A non-empty query matches symbol or name, case-insensitively, on both tables and sorts
        // the results by symbol. Typing "bt" keeps any row whose symbol or name contains bt in any
        // case. Clearing the field restores the full, unsorted lists.
        if (s.length() > 0) {
            RealmResults sort = realm.where(Fiat.class).contains("symbol",s.toString(),Case.INSENSITIVE).or()
                    .contains("name",s.toString(),Case.INSENSITIVE).sort("symbol", Sort.ASCENDING).findAll();
            fiatAdapter.updateData(sort);

            RealmResults coinSort = realm.where(CoinNew.class).contains("symbol",s.toString(),Case.INSENSITIVE).or()
                    .contains("name",s.toString(),Case.INSENSITIVE).sort("symbol", Sort.ASCENDING).findAll();
            cryptoAdapter.updateData(coinSort);
        }
        else {
            RealmResults unsort = realm.where(Fiat.class).findAll();
            fiatAdapter.updateData(unsort);

            RealmResults coinUnsort = realm.where(CoinNew.class).findAll();
            cryptoAdapter.updateData(coinUnsort);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the Realm invalidates every result the adapters hold, so it comes here in
        // onDestroy, after the view has been torn down.
        realm.close();
    }

    public void setFiatSelectedListener(NamedToggleListener fiatSelectedListener) {
        this.fiatSelectedListener = fiatSelectedListener;
    }
}
