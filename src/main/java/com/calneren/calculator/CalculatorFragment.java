/*
 * Converts an amount between two currencies, each either a fiat currency or a coin, and keeps two
 * input fields in step. Each side is held as an is-fiat flag plus a key: a coin's "sid" or a
 * fiat's symbol, both looked up in a Realm instance opened in onCreateView and closed in
 * onDestroyView. Typing in the focused field converts its value through RealmHelper and writes the
 * result into the other field. Picking a currency from the dialog replaces one side's pair, and
 * updateViews then refreshes symbols, names, icons and the converted amount.
 */
package com.calneren.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calneren.R;
import com.calneren.dialogs.DialogFiat;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.NamedToggleListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Fiat;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;

public class CalculatorFragment extends Fragment {
    @BindView(R.id.fragment_calculator_symbol_tv1)
    TextView mSymbolTV_1;
    @BindView(R.id.fragment_calculator_symbol_tv2)
    TextView mSymbolTV_2;
    @BindView(R.id.fragment_calculator_iv1)
    ImageView mIcon_1;
    @BindView(R.id.fragment_calculator_iv2)
    ImageView mIcon_2;
    @BindView(R.id.fragment_calculator_name_tv1)
    TextView mNameTV_1;
    @BindView(R.id.fragment_calculator_name_tv2)
    TextView mNameTV_2;
    @BindView(R.id.fragment_calculator_et1)
    EditText mEditText_1;
    @BindView(R.id.fragment_calculator_et2)
    EditText mEditText_2;

    /**
     * The starting pair is bitcoin, a coin sid looked up in CoinNew, to USD, a fiat symbol shown
     * as is; the dialogs replace one pair at a time.
     */
    boolean fromIsFiat = false;
    String fromCurrency = "bitcoin";
    boolean toIsFiat = true;
    String toCurrency = "USD";
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        ButterKnife.bind(this, view);
        // Must be open before updateViews, since every lookup there queries this instance.
        realm = Realm.getDefaultInstance();

        updateViews();

        return view;
    }

    /**
     * Fiat sides show their key itself as the symbol, while coin sides look up the stored symbol
     * by sid. Both text handlers are called afterwards, but only the focused field's handler
     * recomputes, so the focused amount is converted again with the new pair.
     */
    private void updateViews() {
        if (fromIsFiat) {
            mSymbolTV_1.setText(fromCurrency);
        } else {
            CoinNew coin=realm.where(CoinNew.class).equalTo("sid",fromCurrency).findFirst();
            mSymbolTV_1.setText(coin.realmGet$symbol());
        }

        if (toIsFiat) {
            mSymbolTV_2.setText(toCurrency);
        } else {
            CoinNew coin=realm.where(CoinNew.class).equalTo("sid",toCurrency).findFirst();
            mSymbolTV_2.setText(coin.realmGet$symbol());
        }

        updateCurrencyRow(fromIsFiat, fromCurrency, mNameTV_1, mIcon_1);
        updateCurrencyRow(toIsFiat, toCurrency, mNameTV_2, mIcon_2);

        afterTextChangedETOne(mEditText_1.getText());
        afterTextChangedETTwo(mEditText_2.getText());
    }

    /**
     * The parameters are named like the first row's views but serve either row. Coins get their
     * stored name and an icon loaded from an image file named after the sid, with a placeholder
     * until it arrives.
     */
    private void updateCurrencyRow(boolean isFiat, String currency, TextView mNameTV_1,
                                   ImageView mIcon_1) {
        if (!isFiat) {
            CoinNew coin = realm.where(CoinNew.class).equalTo("sid", currency).findFirst();
            mNameTV_1.setText(coin.realmGet$name());
            mIcon_1.setVisibility(View.VISIBLE);
            String filename = "https://www.cryptoportal.example/img/coins/" + currency + ".png";
            GlideApp.with(getContext())
                    .load(filename)
                    .placeholderId(R.mipmap.ic_coin_any)
                    .into(mIcon_1);

        } else {
            // Fiat currencies have no icon, but keep their space in the layout
            Fiat fiat = realm.where(Fiat.class).equalTo("symbol", currency).findFirst();
            mNameTV_1.setText(fiat.realmGet$name());
            mIcon_1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Text that does not parse as a double, including empty text, gives 0, so the conversion still
     * runs: "2.5" gives 2.5, "abc" gives 0.
     */
    private double parseAmount(Editable editable) {

        double amount;
        try {
            amount = Double.parseDouble(editable.toString());
        } catch (Exception e) {
            amount = 0;
        }
        return amount;
    }

    @OnTextChanged(value = R.id.fragment_calculator_et1, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedETOne(Editable editable) {
        // The focus check stops a loop: setText on the other field fires that field's own handler,
        // which does nothing because that field is not focused.
        if (mEditText_1.hasFocus()) {
            double amount = parseAmount(editable);
            double newAmount = RealmHelper.convertCurrencyToAnotherCurrency(amount,
                    fromCurrency,fromIsFiat, toCurrency,toIsFiat);
            mEditText_2.setText(NumberFormatter.formatPrice(newAmount));
        }
    }

    @OnTextChanged(value = R.id.fragment_calculator_et2, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedETTwo(Editable editable) {
        if (mEditText_2.hasFocus()) {
            double amount = parseAmount(editable);
            // Converts in the reverse direction, from the second side's currency into the first.
            double newAmount = RealmHelper.convertCurrencyToAnotherCurrency(amount,toCurrency,
                    toIsFiat, fromCurrency, fromIsFiat);
            mEditText_1.setText(NumberFormatter.formatPrice(newAmount));
        }
    }

    @OnClick(R.id.fragment_calculator_button1)
    void clickButton1(LinearLayout layout) {
        // The dialog is shown through the child fragment manager and reports the chosen key with
        // its fiat flag, which replace the first side before the views refresh.
        FragmentManager childFragmentManager=getChildFragmentManager();
        DialogFiat fiat=new DialogFiat();
        fiat.setFiatSelectedListener(new NamedToggleListener() {
            @Override
            public void onNamedToggled(String newCurrency, boolean isFiat) {
                fromIsFiat=isFiat;
                fromCurrency=newCurrency;
                updateViews();
            }
        });
        fiat.show(childFragmentManager,"Fiat");
    }

    @OnClick(R.id.fragment_calculator_button2)
    void clickButton2(LinearLayout layout) {
        // Same as the first button, but replaces the second side.
        FragmentManager childFragmentManager=getChildFragmentManager();
        DialogFiat fiat=new DialogFiat();
        fiat.setFiatSelectedListener(new NamedToggleListener() {
            @Override
            public void onNamedToggled(String newCurrency, boolean isFiat) {
                toIsFiat=isFiat;
                toCurrency=newCurrency;
                updateViews();
            }
        });
        fiat.show(childFragmentManager,"Fiat");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView, so each view creation opens and closes one.
        realm.close();
    }

}
