package com.solrevex.tools;

import java.util.Locale;

/**
 * 
 * Tools holds general helper methods.
 * 
 */
public class Tools {

	/** Returns the number with the given count of digits after the point, e.g. "8.26". */
	public static String formatNumber(double number, int digits) {
		return String.format(Locale.US, "%." + digits + "f", number);
	}
}
