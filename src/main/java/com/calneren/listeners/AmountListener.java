package com.calneren.listeners;

/**
 * Hands on an amount that was entered.
 */
public interface AmountListener {
    void onAmountSet(Double amount);
}
