package com.pb.spectrum.profiling.rule.phoneParsing;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells whether a value is a valid phone number and, if it is, where it belongs and what kind of
 * number it is.
 */
public class PhonePatternFinder {

	/**
	 * Parses the value against the default region (an ISO code, or null when none is known) and
	 * returns the Country (English name), Region (ISO code) and PhoneNumberType of a valid number;
	 * null when the value doesn't parse or isn't a valid number.
	 */
	public static Map<String, String> identifyPatterns(String value, String defaultRegion) {
		// Without a region, parse accepts only numbers written in international form with a
		// leading '+'.
		PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
		PhoneNumber number;
		try {
			number = numberUtil.parse(value, defaultRegion);
		} catch (NumberParseException e) {
			return null;
		}
		// A number can parse yet not be valid, such as "12345".
		if (!numberUtil.isValidNumber(number)) {
			return null;
		}
		// The region comes from the number itself, so "+44 20 7946 0958" gives GB whatever the
		// default region is.
		String region = numberUtil.getRegionCodeForNumber(number);
		Map<String, String> patterns = new HashMap<>();
		// The name is given in English whatever the JVM's locale is: "GB" gives "United Kingdom".
		patterns.put("Country", new Locale("", region).getDisplayCountry(Locale.ENGLISH));
		patterns.put("Region", region);
		patterns.put("PhoneNumberType", numberUtil.getNumberType(number).name());
		return patterns;
	}
}
