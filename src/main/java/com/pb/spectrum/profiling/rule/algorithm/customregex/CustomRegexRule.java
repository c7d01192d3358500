/*
 * Profiling rule that checks string columns against named regexes supplied by the user. init
 * compiles the "Regex" option into patternsMap and records each input column whose schema type is
 * "string", registering a Valid and a Regex Distribution output for it. processValue then tests
 * each recorded column's value against every pattern and reports Valid together with the names of
 * the patterns that matched. init must run before processValue, since it fills both the column
 * list and the pattern map that processValue reads.
 */
package com.pb.spectrum.profiling.rule.algorithm.customregex;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CustomRegexRule implements ProfilingRule {

	/**
	 * Serves as both the output field name and the value written into it, and is also referenced
	 * by the factory's aggregator annotation.
	 */
	static final String VALID = "Valid";
	static final String STAT_NAME_REGEX_DIST = "Regex Distribution";
	/**
	 * Filled by init; processValue looks only at these columns.
	 */
	private List<String> supportedInputColumns = new ArrayList<>();
	/**
	 * Stays null when the option is missing or empty, in which case processValue emits nothing.
	 */
	private Map<String, Pattern> patternsMap;

	@Override
	public String getDisplayName() {
		return "Custom Pattern Analysis";
	}

	@Override
	public RuleOutputMetadata init(RuleContext ruleContext) {
		if (ruleContext != null && ruleContext.getOptions() != null && ruleContext.getOptions().get("Regex") != null) {
			@SuppressWarnings("unchecked")
			Map<String, String> regexMap = (Map<String, String>) (ruleContext.getOptions().get("Regex"));
			if (regexMap.size() > 0) {
				patternsMap = new HashMap<>();
				regexMap.forEach((k, v) -> {
				// Entries with a null name or regex are skipped; a regex that does not compile
				// throws PatternSyntaxException out of init.
				if (k != null && v != null) {
					patternsMap.put(k, Pattern.compile(v));
				} 
			});
			}
		}
		Map<String, String> inputSchema = (ruleContext != null) ? ruleContext.getInputFieldsSchema() : null;
		RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
		if (null != inputSchema) {
			// Only columns typed exactly "string" qualify, so a schema of
			// {"name":"string","age":"integer"} registers only name.
			inputSchema.entrySet().stream()
					.filter((input) -> (input.getValue().equals("string")))
					.forEach((input) -> {
						ruleOutputMetadata.addOutputField(input.getKey(), VALID);
						ruleOutputMetadata.addOutputField(input.getKey(), STAT_NAME_REGEX_DIST);
						supportedInputColumns.add(input.getKey());
					});
		}

		return ruleOutputMetadata;
	}

	@Override
	public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
		RuleOutput ruleOutput = new RuleOutput();
		for (String supportedColumn : supportedInputColumns) {
			Object value = dataMap.get(supportedColumn);
			if (value != null && patternsMap != null && patternsMap.size() > 0) {
				Object[] matchedPatterns = findMatchedPatterns(patternsMap, value.toString());
				// A value that matches no pattern adds nothing for that column rather than an
				// explicit invalid result.
				if (matchedPatterns.length > 0) {
					ruleOutput.addOutput(supportedColumn, VALID, VALID);
					ruleOutput.addOutput(supportedColumn, STAT_NAME_REGEX_DIST, matchedPatterns);
				}

			}
		}
		return ruleOutput;
	}

	/**
	 * Every pattern is tried against the whole value, so one value can match several; with
	 * zip=\d{5} and digits=\d+, the value "12345" yields both names, in HashMap order.
	 */
	private Object[] findMatchedPatterns(Map<String, Pattern> patternsMap, String value) {
		List<String> matchedPatterns = new ArrayList<>();
		patternsMap.forEach((k, v) -> {
			if (v.matcher(value).matches()) {
				matchedPatterns.add(k);

			}
		});

		return matchedPatterns.toArray();

	}

	@Override
	public List<RuleOption> getOptions() {
		List<RuleOption> options = new ArrayList<>();
		RuleOption ruleOption = new RuleOption();
		ruleOption.setName("Regex");
		ruleOption.setDescription("User Defined Regex");
		ruleOption.setLabel("Patterns");
		// The option type is given as a class name string, matching the Map that init casts it to.
		ruleOption.setType("java.util.Map");
		options.add(ruleOption);
		return options;
	}

	@Override
	public List<RuleOutputField> getRuleOutputFields() {
		List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();

		RuleOutputField ruleOutputField1 = new RuleOutputField();
		ruleOutputField1.setName(VALID);
		ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
		ruleOutputFieldList.add(ruleOutputField1);

		RuleOutputField ruleOutputField2 = new RuleOutputField();
		ruleOutputField2.setName(STAT_NAME_REGEX_DIST);
		ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
		ruleOutputFieldList.add(ruleOutputField2);
       

		return ruleOutputFieldList;
	}
}
