/*
 * Records one buy or sell of a coin in a portfolio against a base currency, which can be another
 * coin or a fiat code, by creating a Holdings entry or updating an existing one. Three fields are
 * linked by second amount = price × first amount: the padlocked field is disabled, and
 * recalculateAmounts rewrites it whenever one of the other two changes. invertPair shows the price
 * as base/coin instead of coin/base, and getEffectivePrice turns it back before saving. On Add,
 * the holding goes to the coin's PortfolioCoin; if the base is a coin and the debit/credit box is
 * checked, a holding for the other side goes to the base coin. One Realm is opened in onCreateView
 * and closed in onDestroy, and every UI-thread query uses it.
 */
package com.calneren.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.listeners.NamedToggleListener;
import com.calneren.realm.CoinNew;
import com.calneren.realm.Holdings;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;
import com.calneren.realm.RealmHelper;
import com.calneren.util.NumberFormatter;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Arguments are "sid" (the traded coin), "id" (the portfolio) and an optional "edit_id"; only the
 * presence of that key turns on edit mode.
 */
public class DialogHoldings extends DialogFragment {

    long portfolioId, editId; // editId: if editing an existing Holdings entry
    /**
     * For a fiat base, baseCurrencySid holds the currency code itself, and that code is also used
     * as secondPairSymbol.
     */
    String coinSid, baseCurrencySid, coinSymbol, secondPairSymbol;
    /**
     * When true, the symbol is not looked up in CoinNew, the debit/credit box is hidden and no
     * opposite-side holding is written.
     */
    boolean baseCurrencyIsFiat;
    boolean editMode; // we're editing a current holdings entry
    /**
     * Opened in onCreateView and closed in onDestroy; addHolding opens and closes its own
     * instance.
     */
    private Realm realm;
    /**
     * Affects only what priceET shows; the two amount fields are always in their own units.
     */
    boolean invertPair = false; // show in coin/base order or base/coin order
    /**
     * Index into the order first amount, price, second amount used by padlockClick; that field is
     * disabled and is the only one recalculateAmounts writes.
     */
    int lockedField = 2; // default to the last amount being locked

    @BindView(R.id.buy_sell_spinner) Spinner buySellSpinner;
    @BindView(R.id.coin_icon) ImageView coinIcon;
    @BindView(R.id.coin_name) TextView coinNameTV;

    @BindView(R.id.amount_first_pair_ll) LinearLayout amountLL;
    @BindView(R.id.amount_first_pair) EditText amountFirstPairET;
    @BindView(R.id.amount_first_pair_lock) ImageView lockFirstAmountIV;

    @BindView(R.id.price_ll) LinearLayout priceLL;
    @BindView(R.id.price) EditText priceET;

    @BindView(R.id.price_lock) ImageView lockPriceIV;

    @BindView(R.id.current_price_btn) LinearLayout currentPriceButton;
    @BindView(R.id.second_pair_icon2) ImageView secondPairPriceIcon;
    @BindView(R.id.second_pair_name_btn2) TextView secondPairPriceButton;

    @BindView(R.id.price_and_amount_container) LinearLayout priceAndAmountContainer;

    @BindView(R.id.pair_order) TextView pairOrderTV;

    @BindView(R.id.amount_second_pair) EditText amountSecondPairET;
    @BindView(R.id.amount_second_pair_lock) ImageView lockSecondPairAmountIV;

    @BindView(R.id.second_pair_icon) ImageView secondPairAmountIcon;
    @BindView(R.id.second_pair_name_btn) TextView secondPairAmountButton;

    @BindView(R.id.add) Button addButton;

    /**
     * Made visible only for sells, where the user can tap it to sell the whole net holding.
     */
    @BindView(R.id.amount_first_pair_available_ll) LinearLayout amount_first_pair_available_ll;
    @BindView(R.id.amount_first_pair_available_tv) TextView amount_first_pair_available_tv;

    @BindView(R.id.amount_second_pair_available_ll) LinearLayout amount_second_pair_available_ll;
    @BindView(R.id.amount_second_pair_available_tv) TextView amount_second_pair_available_tv;
    /**
     * When checked, addPortfolioCoinHolding writes a holding for the other side of the trade to
     * the base coin.
     */
    @BindView(R.id.debit_credit_cb) CheckBox debitCreditCB;


    @BindView(R.id.amount_second_pair_available_text_input_layout) TextInputLayout amount_second_pair_available_text_input_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_holdings, container, false);
        // Views must be bound before any of the code below touches them.
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();

        coinSid = getArguments().getString("sid"); // the coin we're buying/selling (ETH)
        portfolioId = getArguments().getLong("id");

        // symbol of the coin being traded
        coinSymbol = realm.where(CoinNew.class).equalTo("sid", coinSid).findFirst().symbol;

        if (getArguments().containsKey("edit_id")) {
            editId = getArguments().getLong("edit_id");
            editMode = true;
        } else {
            editMode = false;
        }
        // The title is set to "Edit" in both modes; only the button text differs.
        getDialog().setTitle("Edit");

        // Load the Coin icon
        GlideApp.with(getContext())
                .load("https://www.portfolio-app.example/img/coins/" + coinSid + ".png")
                .placeholderId(R.drawable.transparent).into(coinIcon);

        // Position 0 is buy and position 1 is sell; addClicked, updateHolding and
        // addPortfolioCoinHolding all depend on that order.
        ArrayAdapter<CharSequence> buySellSpinnerAdapter =
                ArrayAdapter.createFromResource(
                        getContext(),
                        R.array.buy_sell_array,
                        R.layout.spinner_item_text_align_centre);

        buySellSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_text_align_centre);
        buySellSpinner.setAdapter(buySellSpinnerAdapter);

        // stop the spinner dropping directly down
        {
            ViewTreeObserver vto = buySellSpinner.getViewTreeObserver();
            // Runs once, after layout, when the spinner's height is known. It moves the dropdown
            // down by that height so the list opens below the spinner. The listener then removes
            // itself. Before Jelly Bean, only the removal is done and the offset stays the same.
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                buySellSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                buySellSpinner.setDropDownVerticalOffset(
                                        buySellSpinner.getDropDownVerticalOffset() + buySellSpinner.getHeight()
                                );
                            } else {
                                buySellSpinner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
            );
        }

        buySellSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Goes through the price-change handler, so the locked field is recomputed unless
                // the price itself is locked.
                afterTextChangedSecondaryPriceET(); // update the amounts

                // Buying - hide the "sell what's available" box
                switch (position) {
                    case 0: // buying
                        amount_first_pair_available_ll.setVisibility(View.INVISIBLE);
                        amount_second_pair_available_text_input_layout.setHint("Total cost :");
                        debitCreditCB.setText("Debit current portfolio");
                        break;
                    case 1: // selling
                        amount_first_pair_available_ll.setVisibility(View.VISIBLE);
                        amount_second_pair_available_text_input_layout.setHint("Amount recieved :");
                        debitCreditCB.setText("Credit current portfolio");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        coinNameTV.setText(coinSymbol);

        if (editMode) {

            // defaults
            Holdings holdings = realm.where(Holdings.class).equalTo("id", editId).findFirst();

            // Stored amounts carry a sign (negative for sells), so the field shows the magnitude,
            // and the sign is set again from the spinner on save.
            amountFirstPairET.setText(NumberFormatter.formatTrimmed(Math.abs(holdings.amount)));

            baseCurrencyIsFiat = holdings.realmGet$baseCurrencyIsFiat();
            baseCurrencySid = holdings.realmGet$baseCurrencySid();

            addButton.setText("Update");
            // Stored prices are in coin/base order, and invertPair starts false, so the value can
            // be shown as it is.
            priceET.setText(NumberFormatter.formatPrice(holdings.price));

            // lockedField is still its default of 2 here, so this fills second amount = price ×
            // first amount.
            afterTextChangedSecondaryPriceET(); // update ETs

            // The selection is set after the fields are filled, so the listener's recalculation
            // sees real values.
            buySellSpinner.setSelection(holdings.realmGet$isBuy() ? 0 : 1);
        } else {
            baseCurrencyIsFiat = false;
            baseCurrencySid = "bitcoin";
            // Fills priceET from the coin's stored BTC price; that text change then fills the
            // second amount.
            currentPriceClick(); // triggers recalculateAmounts
        }

        // Load base currency icons
        GlideApp.with(getContext())
                .load("https://www.portfolio-app.example/img/coins/" + baseCurrencySid + ".png")
                .placeholderId(R.drawable.transparent).into(secondPairPriceIcon);

        GlideApp.with(getContext())
                .load("https://www.portfolio-app.example/img/coins/" + baseCurrencySid + ".png")
                .placeholderId(R.drawable.transparent).into(secondPairAmountIcon);

        // Get the base currency symbol (eg:"bitcoin" -> "BTC" or "USD")
        secondPairSymbol = baseCurrencySid; // USD
        // A fiat code is its own symbol, so the coin table is only read for coin bases.
        if (!baseCurrencyIsFiat) {
            secondPairSymbol = realm.where(CoinNew.class)
                    .equalTo("sid", baseCurrencySid).findFirst().symbol;
        }

        secondPairPriceButton.setText(secondPairSymbol);
        secondPairAmountButton.setText(secondPairSymbol);

        updatePairOrderText();
        updateSecondPairAvailable();

        // Puts focus on the first amount and asks for the soft keyboard when the window appears.
        amountFirstPairET.requestFocus();
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Shows the net amount of the coin held in this portfolio, which is the sum of the signed
        // holdings.
        amount_first_pair_available_tv.setText(
                NumberFormatter.formatTrimmed(getAvailableFirstAmount())
                + " " + realm.where(CoinNew.class).equalTo("sid", coinSid).findFirst().symbol);

        // Locks the second amount so the disabled field matches the default lockedField of 2.
        padlockClick(lockSecondPairAmountIV);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog. The window size is set
        // in onStart, once the dialog window exists.
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns the sum of the signed amounts of this coin's holdings in the portfolio, so buys add
     * and sells subtract. The portfolio and the coin's PortfolioCoin must exist, or a null
     * dereference throws.
     */
    private double getAvailableFirstAmount() {

        // base amount
        Portfolio portfolio
                = realm.where(Portfolio.class)
                .equalTo("id", portfolioId).findFirst();

        PortfolioCoin portfolioCoin
                = portfolio.realmGet$portfolioCoins()
                .where().equalTo("coinNew.sid", coinSid).findFirst();

        return portfolioCoin.realmGet$holdings().sum("amount").doubleValue();

    }

    /**
     * Works like getAvailableFirstAmount but for the base currency. Any exception, such as a
     * missing PortfolioCoin, leaves the result at 0.
     */
    private double getAvailableSecondAmount() {

        double amount = 0;
        try {

            // base amount
            Portfolio portfolio
                    = realm.where(Portfolio.class)
                    .equalTo("id", portfolioId).findFirst();

            PortfolioCoin portfolioCoin = portfolio.realmGet$portfolioCoins()
                    .where().equalTo("coinNew.sid", baseCurrencySid).findFirst();

            // get the amount of the pair we're buying
            amount = portfolioCoin.realmGet$holdings().sum("amount").doubleValue();
        } catch (Exception e) {
            // coin not in the portfolio: nothing available
        }
        return amount;
    }

    /**
     * Empty or unparseable text gives 0, so the recalculations never see a parse error.
     */
    private double getFirstAmount() {
        double amount = 0;
        try {
            amount = Double.parseDouble(amountFirstPairET.getText().toString());
        } catch (Exception e) {

        }
        return amount;
    }

    private double getSecondAmount() {
        double amount = 0;
        try {
            amount = Double.parseDouble(amountSecondPairET.getText().toString());
        } catch (Exception e) {

        }
        return amount;
    }

    private double getPrice() {
        double price = 0;
        try {
            price = Double.parseDouble(priceET.getText().toString());
        } catch (Exception e) {

        }
        return price;
    }

    /**
     * Turns the shown price back to coin/base order. For example, a base/coin value of 20 gives
     * 0.05.
     */
    private double getEffectivePrice() {
        return invertPair ? 1/getPrice() : getPrice();
    }

    @OnClick(R.id.base_currency_btn)
    void baseCurrencyClicked() {
        FragmentManager fm = getFragmentManager();
        DialogFiat fragment = new DialogFiat();
        fragment.setFiatSelectedListener(new NamedToggleListener() {
            @Override
            public void onNamedToggled(String coinSid, boolean isFiat) {

                baseCurrencyIsFiat = isFiat;
                baseCurrencySid = coinSid;

                // Get the base currency symbol (eg:"bitcoin" -> "BTC" or "USD")
                secondPairSymbol = coinSid;
                if (!isFiat) {
                    secondPairSymbol = realm.where(CoinNew.class)
                            .equalTo("sid", coinSid).findFirst().symbol;
                }

                secondPairPriceButton.setText(secondPairSymbol);
                secondPairAmountButton.setText(secondPairSymbol);

                // Load base currency icons
                if (!isFiat) {
                    GlideApp.with(getContext())
                            .load("https://www.portfolio-app.example/img/coins/" + baseCurrencySid + ".png")
                            .placeholderId(R.drawable.transparent).into(secondPairPriceIcon);

                    GlideApp.with(getContext())
                            .load("https://www.portfolio-app.example/img/coins/" + baseCurrencySid + ".png")
                            .placeholderId(R.drawable.transparent).into(secondPairAmountIcon);
                } else {

                    // Fiat has no coin icon, so both base icons are cleared.
                    secondPairPriceIcon.setImageDrawable(null);
                    secondPairAmountIcon.setImageDrawable(null);

                }

                if (lockedField != 1) {
                    currentPriceClick();
                }

                updatePairOrderText();
                updateSecondPairAvailable();
            }
        });

        fragment.show(fm,"Fiat");
    }

    private void updateSecondPairAvailable() {
        // Opposite-side holdings exist only for coin bases, so the checkbox is removed from the
        // layout for fiat.
        debitCreditCB.setVisibility(
                baseCurrencyIsFiat ? View.GONE : View.VISIBLE
        );
        amount_second_pair_available_tv.setText(
                NumberFormatter.formatTrimmed(getAvailableSecondAmount())
                + " " + secondPairSymbol);
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.amount_first_pair)
    void afterTextChangedAmount(Editable text) {
        // Skips recalculation when this field is the locked one. Otherwise the watcher would react
        // to recalculateAmounts' own write.
        if (lockedField != 0) {
            recalculateAmounts();
        }
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.amount_second_pair)
    void afterTextChangedSecondAmount(Editable text) {
        if (lockedField != 2) {
            recalculateAmounts();
        }
    }

    /**
     * Rebuilds the locked field from the other two, using price in coin/base order. With price
     * 0.05 and first amount 2, case 2 writes 0.1. With second amount 0.1, case 0 writes 2. Each
     * case writes only the disabled field, and the guards on the text watchers keep that write
     * from starting another recalculation.
     */
    private void recalculateAmounts() {

        double price = invertPair ? 1/getPrice() : getPrice();

        switch (lockedField) {
            case 0: // recalculate amount
                double a0 = getSecondAmount() / price;
                amountFirstPairET.setText(NumberFormatter.formatByPrecision(a0, true));
                break;
            case 1: // recalculate price
                // Writes the price in the order currently shown: second/first normally,
                // first/second when inverted. For example, first 2 and second 0.1 give 0.05, or 20
                // when inverted.
                double p1 = invertPair ? getFirstAmount() / getSecondAmount() : getSecondAmount() / getFirstAmount();
                priceET.setText(NumberFormatter.formatByPrecision(p1, true));
                break;
            case 2: // recalculate total
                double a2 = price * getFirstAmount();
                amountSecondPairET.setText(NumberFormatter.formatByPrecision(a2, true));
                break;
        }
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.price)
    void afterTextChangedSecondaryPriceET() {
        if (lockedField != 1) {
            recalculateAmounts();
        }
    }

    @OnClick(R.id.current_price_btn)
    void currentPriceClick() {
        // A locked price field is disabled; then the padlock shakes and the price is left as it
        // is.
        if (priceET.isEnabled()) {
            CoinNew coin = realm.where(CoinNew.class)
                    .equalTo("sid", coinSid).findFirst();

            // The coin's BTC price and the base currency are passed to
            // RealmHelper.convertBitcoinPrice, and the result is shown flipped when invertPair is
            // set.
            double price = RealmHelper
                    .convertBitcoinPrice(coin.realmGet$price_btc(), baseCurrencySid, baseCurrencyIsFiat);

            price = invertPair ? 1/price : price;

            priceET.setText(NumberFormatter.formatByPrecision(price, true));
            // Moves the cursor to the end of the new text so the user can keep typing.
            priceET.setSelection(priceET.getText().length());

        } else {
            lockPriceIV.clearAnimation();
            Animation anim11 = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            lockPriceIV.startAnimation(anim11);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.amount_first_pair_available_tv)
    void amountFirstPairAvailableClick() {

        // Fills in the whole net holding, but only when the field is not locked; otherwise its
        // padlock shakes.
        if (amountFirstPairET.isEnabled()) {

            amountFirstPairET.setText(NumberFormatter.formatTrimmed(getAvailableFirstAmount()));
            amountFirstPairET.setSelection(amountFirstPairET.getText().length());

        } else {
            lockFirstAmountIV.clearAnimation();
            Animation anim11 = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            lockFirstAmountIV.startAnimation(anim11);
        }
    }

    @OnClick(R.id.amount_second_pair_available_tv)
    void amountSecondPairAvailableClick() {

        // Same as the first-amount shortcut, using the net holding of the base currency.
        if (amountSecondPairET.isEnabled()) {

            amountSecondPairET.setText(NumberFormatter.formatTrimmed(getAvailableSecondAmount()));
            amountSecondPairET.setSelection(amountSecondPairET.getText().length());

        } else {
            lockSecondPairAmountIV.clearAnimation();
            Animation anim11 = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            lockSecondPairAmountIV.startAnimation(anim11);
        }
    }

    @OnClick({R.id.amount_first_pair_lock, R.id.price_lock, R.id.amount_second_pair_lock})
    void padlockClick(View view) {
        ImageView imB = (ImageView) view;

        // deselect other padlock Views
        ArrayList<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(lockFirstAmountIV);
        imageViewList.add(lockPriceIV);
        imageViewList.add(lockSecondPairAmountIV);

        lockedField = imageViewList.indexOf(imB);
        // lockedField is an int, so this calls remove by index; the EditText list below is cut
        // down by object.
        imageViewList.remove(lockedField);

        ArrayList<EditText> editTextList = new ArrayList<>();
        editTextList.add(amountFirstPairET);
        editTextList.add(priceET);
        editTextList.add(amountSecondPairET);

        EditText et = editTextList.get(lockedField);
        et.setEnabled(false);
        editTextList.remove(et);

        for (ImageView iv : imageViewList) {
            iv.setImageResource(R.drawable.ic_lock_open_white_48dp);
        }
        for (EditText et1 : editTextList) {
            et1.setEnabled(true);
        }

        imB.setImageResource(R.drawable.ic_lock_white_48dp);
    }

    @OnClick(R.id.pair_order_flip_btn)
    void pairOrderFlipButtonClick() {
        invertPair = !invertPair;
        updatePairOrderText();
        // Replaces the price with its reciprocal in the new order, for example 0.05 becomes 20.
        // That text change recalculates the locked field, and the result is the same as before the
        // flip.
        priceET.setText(NumberFormatter.formatByPrecision(1/getPrice(), true));
    }

    private void updatePairOrderText() {
        if (invertPair) {
            pairOrderTV.setText(secondPairSymbol + "/" + coinSymbol);
        } else {
            pairOrderTV.setText(coinSymbol + "/" + secondPairSymbol);
        }
    }
    @OnClick(R.id.dismiss)
    void dismissClick() {
        dismiss();
    }

    @OnClick(R.id.add)
    void addClicked() {
        if (editMode) {

            // update the Holdings entry
            updateHolding();
        } else {
            // get buy or sell
            boolean isBuy = buySellSpinner.getSelectedItemPosition() == 0;

            // amount of coin we're adding
            double amount = getFirstAmount() * (buySellSpinner.getSelectedItemPosition() != 0 ? -1 : 1);

            double price = getEffectivePrice();

            addHolding(coinSid, isBuy, amount, price, baseCurrencyIsFiat, baseCurrencySid);
        }

        // Runs after an update as well as after an add, so in edit mode a checked box adds a new
        // opposite-side holding.
        addPortfolioCoinHolding();

        dismiss();
    }

    private void updateHolding() {
        // Values are read from the views on the UI thread, because the async transaction runs on a
        // background thread with its own Realm.
        final boolean isBuy = buySellSpinner.getSelectedItemPosition() == 0;
        final double amount = getFirstAmount();
        final double effectivePrice = getEffectivePrice();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The entry is looked up again by id inside the transaction, since objects from
                // the UI-thread Realm cannot be used on another thread.
                Holdings holdings = realm.where(Holdings.class).equalTo("id", editId).findFirst();
                holdings.realmSet$isBuy(isBuy);
                holdings.realmSet$amount( (!isBuy ? -1 :1) * amount);
                holdings.realmSet$price(effectivePrice);
                holdings.realmSet$baseCurrencyIsFiat(baseCurrencyIsFiat);
                holdings.realmSet$baseCurrencySid(baseCurrencySid);

                CoinNew cn = realm.where(CoinNew.class).equalTo("sid", coinSid).findFirst();
                // trigger recalculate
                cn.setPriceBtc(cn.realmGet$price_btc(), cn.realmGet$priceSource());
            }
        });

    }

    private void addHolding(final String coinSid, final boolean isBuy, final double amount,
                            final double price,
                            final boolean baseCurrencyIsFiat, final String baseCurrencySid) {
        // Uses its own Realm, which is closed after the synchronous transaction. The parameters
        // hide the fields of the same name, so the opposite-side call can pass a different coin
        // and base.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                Number currentID = realm.where(Holdings.class).max("id");
                // The next id is the highest existing id plus one, or 1 when there are no holdings
                // yet.
                long nextID = (currentID == null) ? 1 : currentID.intValue() + 1;

                Holdings holding = new Holdings();
                holding.realmSet$id(nextID);
                holding.realmSet$isBuy(isBuy);
                holding.realmSet$amount(amount);
                holding.realmSet$price(price);
                holding.realmSet$baseCurrencyIsFiat(baseCurrencyIsFiat);
                holding.realmSet$baseCurrencySid(baseCurrencySid);

                // The timestamp is stored as a "yyyy-MM-dd HH:mm:ss" string in GMT.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                holding.realmSet$date(sdf.format(Calendar.getInstance().getTime()));

                Portfolio portfolio
                        = realm.where(Portfolio.class)
                        .equalTo("id", portfolioId).findFirst();

                // A PortfolioCoin for this sid must already exist; addPortfolioCoinHolding creates
                // the base coin's entry before calling this method.
                PortfolioCoin portfolioCoin
                        = portfolio.realmGet$portfolioCoins()
                        .where().equalTo("coinNew.sid", coinSid).findFirst();

                portfolioCoin.realmGet$holdings().add(holding);

                // trigger recalculate
                CoinNew cn = realm.where(CoinNew.class).equalTo("sid", coinSid).findFirst();
                cn.setPriceBtc(cn.realmGet$price_btc(), cn.realmGet$priceSource());

            }
        });
        realm.close();
    }

    /**
     * Add the opposite side of the transaction to the base currency, if it's not fiat and the
     * debit/credit box is checked.
     */
    private void addPortfolioCoinHolding() {

        if (    !baseCurrencyIsFiat    // it's not cash
                && (debitCreditCB.isChecked()    // I want to debit or credit the second pair holding
        )) {

            // Makes sure the base coin has a PortfolioCoin in the portfolio before addHolding
            // looks it up.
            RealmHelper.addCoinToPortfolio(realm, baseCurrencySid);

            // get buy or sell
            boolean isBuy = buySellSpinner.getSelectedItemPosition() != 0;

            // amount of coin we're adding
            double amount = getSecondAmount() * (buySellSpinner.getSelectedItemPosition() == 0 ? -1 : 1);

            // Prices the base in units of the coin, for example 1/0.05 = 20. The traded coin then
            // becomes this holding's non-fiat base.
            double price = 1/getEffectivePrice();

            // add a Holding to the second pair
            addHolding(baseCurrencySid, isBuy, amount, price, false, coinSid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreateView.
        realm.close();
    }
}
