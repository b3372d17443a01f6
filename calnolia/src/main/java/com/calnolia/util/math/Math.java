package com.calnolia.util.math;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The Class Math.
 */
public class Math {
	
	/**
	 * Round.
	 *
	 * @param amt the amt
	 * @return the string
	 */
	public static String round(Double amt) {
		String ret;
		// Uses the default locale, so the decimal separator varies, and grouping is off: 1234.5
		// gives "1234.50" where "." is the separator.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		// Equal minimum and maximum fix exactly two decimals; extra digits round half-even by
		// default, so 0.125 gives "0.12".
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumIntegerDigits(1);
		ret = nf.format(amt);
		return ret;
	}
	
	/**
	 * Round currency.
	 *
	 * @param amt the amt
	 * @return the string
	 */
	public static String roundCurrency(Double amt) {
		String ret;
		// Currency symbol, its placement and separators follow the default locale.
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		nf.setGroupingUsed(true);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumIntegerDigits(1);
		ret = nf.format(amt);
		return ret;
	}
	
	/**
	 * Round currency.
	 *
	 * @param amt the amt
	 * @param deciDigits the deci digits
	 * @return the string
	 */
	public static String roundCurrency(Double amt, int deciDigits) {
		String ret;
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		nf.setGroupingUsed(true);
		// deciDigits fixes both limits, so 0 prints whole units only.
		nf.setMinimumFractionDigits(deciDigits);
		nf.setMaximumFractionDigits(deciDigits);
		nf.setMinimumIntegerDigits(1);
		ret = nf.format(amt);
		return ret;
	}
	
	/**
	 * Round currency.
	 *
	 * @param amt the amt
	 * @param deciDigits the deci digits
	 * @param locale the locale
	 * @return the string
	 */
	public static String roundCurrency(Double amt, int deciDigits, Locale locale) {
		String ret;
		// The given locale picks the symbol and separators.
		NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
		nf.setGroupingUsed(true);
		nf.setMinimumFractionDigits(deciDigits);
		nf.setMaximumFractionDigits(deciDigits);
		nf.setMinimumIntegerDigits(1);
		ret = nf.format(amt);
		return ret;
	}

}
