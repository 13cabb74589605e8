/*
 * A plain, unpersisted currency choice that defaults to fiat USD.
 */
package com.calneren.realm;

public class CalculatorItem {
    public boolean isFiat;
    public String sid;

    public CalculatorItem() {
        isFiat = true;
        sid = "USD";
    }
}
