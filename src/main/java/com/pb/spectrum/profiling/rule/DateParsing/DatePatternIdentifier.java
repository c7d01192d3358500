/*
 * Loads a table of date format names and regular expressions from a classpath CSV once, when the
 * class is initialized. It then answers two questions for any caller: which formats' regexes match
 * a given value, and what Date a value gives under a chosen format. getDatePattern tests every
 * loaded regex against the input on a parallel stream and gathers the matching format names. The
 * shared map is filled only by the static block; the methods in this file only read it.
 */
package com.pb.spectrum.profiling.rule.DateParsing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatePatternIdentifier {

	/**
	 * Keyed by the trimmed "format" column, so a later CSV row with the same format name replaces
	 * the earlier one.
	 */
	public static final Map<String, Pattern> formatPatterns = new HashMap<String, Pattern>();
	private static final Log log = LogFactory.getLog(DatePatternIdentifier.class);

	static {
		// The file "DateRegexes.csv" is looked up at the classpath root through the current
		// thread's context class loader.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try (InputStream inputStream = loader.getResourceAsStream("DateRegexes.csv");
				InputStreamReader isr = new InputStreamReader(inputStream);
				Reader reader = new BufferedReader(isr);
				CSVParser parser = new CSVParser(reader, CSVFormat.DEFAULT.withHeader())) {
			// withHeader makes the first row the header, which is what lets each record be read by
			// the column names "format" and "regex".
			List<CSVRecord> records = parser.getRecords();
			for (Iterator<CSVRecord> itr = records.iterator(); itr.hasNext();) {
				CSVRecord record = itr.next();
				formatPatterns.put(record.get("format").trim(), Pattern.compile(record.get("regex")));
			}
		} catch (IOException e) {
			// An I/O failure aborts class initialization, so every later use of this class fails
			// as well.
			throw new RuntimeException();
		}
	}

	/** Returns every known date format whose regex matches the whole input. */
	public static Object[] getDatePattern(String input) {
		// The list is synchronized because parallel stream threads add to it at once; result order
		// follows thread timing, not CSV order.
		List<String> formats = Collections.synchronizedList(new ArrayList<String>());
		formatPatterns.entrySet().parallelStream().forEach(e -> matchPatterns(e, input, formats));
		return formats.toArray();
	}

	private static void matchPatterns(Entry<String, Pattern> e, String input, List<String> formats) {
		// matches() needs the whole value to fit, so a regex of \d{4} accepts "2020" but not
		// "2020x".
		if (e.getValue().matcher(input).matches()) {
			formats.add(e.getKey());
		}
	}

	/**
	 * A new SimpleDateFormat is built on each call, so no formatter is shared between threads; a
	 * ParseException is logged and null is returned, so callers must check for null.
	 */
	public static Date getDateObject(String format, String dateString) {
		SimpleDateFormat dt = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = dt.parse(dateString);
		} catch (ParseException e) {
			log.error("Exception occurred while creating Date Object. " + dateString + " Format: " + format);
		}
		return date;
	}
}
