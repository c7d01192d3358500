/*
 * Runs each profiling rule's factory through the host's call order and asserts its outputs for
 * single values, then calls a few helpers directly: the date parser, the string pattern finder and
 * the semantic data-file reader. The private helpers split that order so a test can init one rule
 * once and feed it several rows. process reads only the outputs under the column "Value". The last
 * test reads each factory's ProfilingRuleMetadata annotation by reflection and checks its
 * aggregators against the fields its rule declares.
 */
package com.pb.spectrum.profiling.rule.algorithm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.profiling.rule.DateParsing.DatePatternIdentifier;
import com.pb.spectrum.profiling.rule.semanticidentification.builder.reader.FileReader;
import com.pb.spectrum.profiling.rule.textPattern.StringPatternFinder;
import com.pb.spectrum.profiling.rule.algorithm.customregex.CustomRegexRuleFactory;
import com.pb.spectrum.profiling.rule.algorithm.dateparser.DateParserRuleFactory;
import com.pb.spectrum.profiling.rule.algorithm.email.EmailCountRuleFactory;
import com.pb.spectrum.profiling.rule.algorithm.phone.PhonePatternRuleFactory;
import com.pb.spectrum.profiling.rule.algorithm.semanticidentifier.SemanticIdentifierRuleFactory;
import com.pb.spectrum.profiling.rule.algorithm.textpattern.TextPatternRuleFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Each job as the host runs it: factory, newInstance, init with a string column, processValue. */
class RuleJobsTest {

	/** Returns the rule's outputs for one value of the column "Value", or null when it gives none. */
	private static Map<String, Object> run(ProfilingRuleFactory factory, Map<String, Object> options, String value)
			throws Exception {
		// Each call asks the factory for an instance and inits it, so the options go in again with
		// every value.
		return process(initialised(factory, options), value);
	}

	/**
	 * Declares the single column "Value" typed "string"; the email test builds its own context
	 * when it needs a second column.
	 */
	private static ProfilingRule initialised(ProfilingRuleFactory factory, Map<String, Object> options) {
		ProfilingRule rule = factory.newInstance();
		rule.init(new RuleContext(Map.of("Value", "string"), options));
		return rule;
	}

	private static Map<String, Object> process(ProfilingRule rule, String value) throws Exception {
		DataMap row = new DataMap();
		row.put("Value", value);
		// The row holds only "Value", and get gives null when the rule added no output for that
		// column.
		return rule.processValue(row).getOutputs().get("Value");
	}

	/**
	 * Array outputs are compared as sets, so the tests don't depend on the order in which a rule
	 * lists them. Set.of throws IllegalArgumentException on a duplicate element, so a repeated
	 * entry fails the test, and the cast throws if the output isn't an Object array.
	 */
	private static Set<Object> setOf(Object array) {
		return Set.of((Object[]) array);
	}

	@Test
	void emailGivesItsDomainOnlyForStringColumns() throws Exception {
		ProfilingRule rule = new EmailCountRuleFactory().newInstance();
		// "Count" is declared integer yet holds an email address, so the keySet assertion shows
		// that only the string-typed column gets outputs.
		rule.init(new RuleContext(Map.of("Value", "string", "Count", "integer"), Map.of()));
		DataMap row = new DataMap();
		row.put("Value", "ann.lee@example.com");
		row.put("Count", "bob@example.com");
		Map<String, Map<String, Object>> outputs = rule.processValue(row).getOutputs();
		assertEquals(Map.of("Email", "Email", "Valid", "Valid", "DomainName", "example.com"), outputs.get("Value"));
		assertEquals(Set.of("Value"), outputs.keySet());
		assertNull(run(new EmailCountRuleFactory(), Map.of(), "ann.lee at example.com"));
		// A value with no '@' gives no output, while one with two '@' and a trailing space still
		// gives example.com as its domain.
		assertEquals("example.com", run(new EmailCountRuleFactory(), Map.of(), "ann@lee@example.com ").get("DomainName"));
	}

	@Test
	void customPatternNamesEveryRegexThatMatchesTheWholeValue() throws Exception {
		// Both patterns match "10001" as a whole. "100012" matches only Digits, because \d{5} must
		// cover all six characters. "10001a" matches neither, so there is no output, and with no
		// Regex option there is nothing to match.
		Map<String, Object> options = Map.of("Regex", Map.of("Zip", "\\d{5}", "Digits", "\\d+"));
		Map<String, Object> out = run(new CustomRegexRuleFactory(), options, "10001");
		assertEquals("Valid", out.get("Valid"));
		assertEquals(Set.of("Zip", "Digits"), setOf(out.get("Regex Distribution")));
		assertEquals(Set.of("Digits"), setOf(run(new CustomRegexRuleFactory(), options, "100012").get("Regex Distribution")));
		assertNull(run(new CustomRegexRuleFactory(), options, "10001a"));
		assertNull(run(new CustomRegexRuleFactory(), Map.of(), "10001"));
	}

	@Test
	void phoneFindsNationalAndInternationalNumbers() throws Exception {
		// The option names the country in English, as the Country output does, not by its ISO
		// code.
		Map<String, Object> uk = Map.of("Default country", "United Kingdom");
		Map<String, Object> out = run(new PhonePatternRuleFactory(), uk, "020 7946 0958");
		assertEquals(Map.of("Phone", "Phone", "Valid", "Valid", "Country", "United Kingdom", "Region", "GB",
				"PhoneNumberType", "FIXED_LINE"), out);
		// Not a US number as written; found by the retry with a leading '+'.
		out = run(new PhonePatternRuleFactory(), Map.of(), "44 20 7946 0958");
		assertEquals("GB", out.get("Region"));
		// A value too short to be valid in the default country, and a number with words before it,
		// both give no output.
		assertNull(run(new PhonePatternRuleFactory(), uk, "12345"));
		assertNull(run(new PhonePatternRuleFactory(), uk, "call 020 7946 0958"));
		// Each instance keeps its own default country.
		ProfilingRule ukRule = initialised(new PhonePatternRuleFactory(), uk);
		initialised(new PhonePatternRuleFactory(), Map.of());
		assertEquals("GB", process(ukRule, "020 7946 0958").get("Region"));
	}

	@Test
	void dateGivesEveryFormatThatMatches() throws Exception {
		Map<String, Object> out = run(new DateParserRuleFactory(), Map.of(), "01/02/2020");
		assertEquals("Date", out.get("Date"));
		assertEquals("Valid", out.get("Valid"));
		// 01/02/2020 reads both month-first and day-first. 13/01/2020 has no month 13, which
		// leaves only dd/MM/yyyy.
		assertEquals(Set.of("MM/dd/yyyy", "dd/MM/yyyy"), setOf(out.get("DatePattern")));
		assertEquals(Set.of("dd/MM/yyyy"), setOf(run(new DateParserRuleFactory(), Map.of(), "13/01/2020").get("DatePattern")));
		assertNull(run(new DateParserRuleFactory(), Map.of(), "Monday"));
		assertNull(run(new DateParserRuleFactory(), Map.of(), "2020-01-02;"));
	}

	@Test
	void dateObjectIsParsedByItsFormat() {
		// In dd/MM/yyyy the month is the second field, so 01/02/2020 is 1 February; Calendar
		// months count from zero, hence the named constant. A value not in the given format gives
		// null rather than an exception.
		assertEquals(new GregorianCalendar(2020, Calendar.FEBRUARY, 1).getTime(),
				DatePatternIdentifier.getDateObject("dd/MM/yyyy", "01/02/2020"));
		assertNull(DatePatternIdentifier.getDateObject("dd/MM/yyyy", "2020-02-01"));
	}

	@Test
	void characterAnalysisGivesPatternCategoriesScriptsAndLength() throws Exception {
		// Traced from the assertions: upper-case letters become A, lower-case letters a and digits
		// 9, while spaces stay as they are. The categories are Unicode general categories, the
		// space and digits count as Common script, and Length is the character count, 10 here.
		Map<String, Object> out = run(new TextPatternRuleFactory(), Map.of(), "Ann Lee 42");
		assertEquals("Aaa Aaa 99", out.get("Text Pattern"));
		assertEquals(Set.of("Lu", "Ll", "Zs", "Nd"), setOf(out.get("Character Categories")));
		assertEquals(Set.of("Latin", "Common"), setOf(out.get("Scripts")));
		assertEquals(10, out.get("Length"));
	}

	@Test
	void stringPatternMarksControlsAndAccentedLetters() {
		Map<String, Object> patterns = StringPatternFinder.process("Zo\u00eb\tX");
		assertEquals("Aaa\u0109A", patterns.get("Text Pattern"));
		assertTrue(setOf(patterns.get("Character Categories")).contains("Cc"));
		patterns = StringPatternFinder.process("");
		assertEquals("", patterns.get("Text Pattern"));
		assertEquals(0, ((Object[]) patterns.get("Character Categories")).length);
		assertEquals(0, ((Object[]) patterns.get("Scripts")).length);
	}

	@Test
	void semanticGivesTheCategoriesThatHoldTheValue() throws Exception {
		SemanticIdentifierRuleFactory factory = new SemanticIdentifierRuleFactory();
		// configuredToRun must report the rule as configured before any value is run.
		assertTrue(factory.newInstance().configuredToRun().isConfigured());
		assertEquals(Set.of("Country"), setOf(run(factory, Map.of(), "France").get("Semantic Category")));
		assertEquals(Set.of("State Code"), setOf(run(factory, Map.of(), "tx").get("Semantic Category")));
		// Georgia is held by both the Country and State columns, so both names come back; Paris is
		// held by neither.
		assertEquals(Set.of("Country", "State"), setOf(run(factory, Map.of(), "Georgia").get("Semantic Category")));
		assertNull(run(factory, Map.of(), "Paris"));
	}

	@Test
	void dataFileIsReadPastItsByteOrderMark() throws Exception {
		// The byte-order mark must be skipped, or the first header would not read as City. Keys
		// are lower-cased, so Paris and PARIS merge under "paris", which gets its column name once
		// per occurrence.
		byte[] data = "\uFEFFCity,Region\nParis,North\nPARIS,South\n".getBytes(StandardCharsets.UTF_8);
		Map<String, String[]> map = FileReader.buildMapFromFile(new HashMap<>(), new ByteArrayInputStream(data));
		assertArrayEquals(new String[] { "City", "City" }, map.get("paris"));
		assertArrayEquals(new String[] { "Region" }, map.get("south"));
	}

	@Test
	void everyAggregatorReadsAFieldThatItsRuleEmits() {
		// Only the factories listed here are checked.
		List<ProfilingRuleFactory> factories = List.of(new CustomRegexRuleFactory(), new DateParserRuleFactory(),
				new EmailCountRuleFactory(), new PhonePatternRuleFactory(), new SemanticIdentifierRuleFactory(),
				new TextPatternRuleFactory());
		for (ProfilingRuleFactory factory : factories) {
			Set<String> fields = factory.newInstance().getRuleOutputFields().stream().map(RuleOutputField::getName)
					.collect(Collectors.toSet());
			// getAnnotation gives null for a factory without ProfilingRuleMetadata, so such a
			// factory fails here with a NullPointerException. Otherwise it needs at least one
			// aggregator, and each aggregator's field must be one its rule declares.
			RuleAggregator[] aggregators = factory.getClass().getAnnotation(ProfilingRuleMetadata.class).aggregatorInfo();
			assertTrue(aggregators.length > 0);
			Arrays.stream(aggregators).forEach(a -> assertTrue(fields.contains(a.ruleFieldName()),
					factory.getClass().getSimpleName() + ": " + a.ruleFieldName()));
		}
	}
}
