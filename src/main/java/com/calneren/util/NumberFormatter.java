/*
 * Formats doubles for display, with US digit symbols in every method but formatPercent. The
 * variants differ in decimal places, a space grouping separator and truncating rounding.
 * convertAndFormat picks a variant by base currency, converting through RealmHelper unless the
 * base is "bitcoin", and setPriceText puts the result into a TextView behind a currency sign.
 */
package com.calneren.util;

import android.widget.TextView;

import com.calneren.realm.RealmHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatter {
	public static String formatWithGrouping(double i) {
		DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
		DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols(); 
        // With a space separator and the default three fraction digits, 1234567.5 prints as "1 234
        // 567.5".
        decimalFormatSymbols.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
		return decimalFormat.format(i);
	}
	public static String formatEightDecimals(double i) {
		return new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US)).format(i);
	}
	public static String formatTrimmed(double i) {
		// Trailing zeros are dropped, up to eight decimals: 0.5 gives "0.5" and 1.0 gives "1".
		return new DecimalFormat("0.########", new DecimalFormatSymbols(Locale.US)).format(i);
	}
	public static String formatFiatAmount(double i) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        otherSymbols.setGroupingSeparator(' ');
		DecimalFormat decimalFormat;
        // Amounts above 0.01 get exactly two decimals; smaller ones keep up to eight. With DOWN
        // rounding, 1234.567 gives "1 234.56" and 0.001234567891 gives "0.00123456".
        if (i > 0.01) {
	        decimalFormat = new DecimalFormat("#,##0.00", otherSymbols);
		} else {
	        decimalFormat = new DecimalFormat("#,##0.00######", otherSymbols);
		}
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(i);
	}
	public static String formatPrice(double i) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		DecimalFormat decimalFormat;
		// The threshold is 1 here and there is no grouping: 1.239 gives "1.23" and 0.5 gives
		// "0.50".
		if (i > 1) {
			decimalFormat = new DecimalFormat("0.00", otherSymbols);
		} else {
			decimalFormat = new DecimalFormat("0.00######", otherSymbols);
		}
		decimalFormat.setRoundingMode(RoundingMode.DOWN);
		return decimalFormat.format(i);
	}
	public static String formatPercent(double i) {
		// This one uses the default locale's symbols, so the decimal mark can be a comma on some
		// devices.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(i) + '%';
	}
	
	public static String formatByPrecision(double value, boolean eightDigits) {
		if (eightDigits) {
			return formatEightDecimals(value);
		}
		return formatTrimmed(value);
	}
	
	public static String convertAndFormat(String baseCurrencySymbol, boolean baseCurrencyIsFiat, double value, boolean forceEightDigits) {
		// A "bitcoin" base means the value is already in bitcoin, so it is shown with eight
		// decimals and not converted.
		if (baseCurrencySymbol.equals("bitcoin")) {
			return formatEightDecimals(value);
		} else if (forceEightDigits) {
			return formatEightDecimals(RealmHelper.convertBitcoinPrice(value, baseCurrencySymbol, baseCurrencyIsFiat));
		} else {
			return formatFiatAmount(RealmHelper.convertBitcoinPrice(value, baseCurrencySymbol, baseCurrencyIsFiat));
		}
	}
	
	public static void setPriceText(double value, String baseCurrencySymbol, boolean baseCurrencyIsFiat, TextView priceView, boolean forceEightDigits) {
		String sign = "";
		// Only fiat USD and EUR get a sign; every other base currency is shown bare.
		if (!baseCurrencySymbol.equals("bitcoin")) {
			if ((baseCurrencySymbol.equals("USD")) && (baseCurrencyIsFiat)) {
				sign = "$";
			} else if ((baseCurrencySymbol.equals("EUR")) && (baseCurrencyIsFiat)) {
				sign = "\u20ac";
			}
		}
		priceView.setText(sign + convertAndFormat(baseCurrencySymbol, baseCurrencyIsFiat, value, forceEightDigits));
	}
}
