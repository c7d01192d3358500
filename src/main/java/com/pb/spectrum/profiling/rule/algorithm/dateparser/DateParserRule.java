/*
 * Profiling rule that finds which string columns hold date values and in which formats. init
 * registers Date, Valid and DatePattern outputs for each column typed "string". processValue first
 * screens each value by length and characters, and then asks DatePatternIdentifier for every
 * format whose regex matches it, emitting the three outputs only when at least one format matches.
 * Two monitors time the per-value work overall and the pattern lookup alone, so the two timings
 * can be compared.
 */
package com.pb.spectrum.profiling.rule.algorithm.dateparser;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.profiling.rule.DateParsing.DatePatternIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DateParserRule implements ProfilingRule {

	static final String DATE = "Date";
	public static final String DATE_PATTERN = "DatePattern";
	/**
	 * Filled by init and read by processValue, which visits only these columns.
	 */
	private List<String> supportedInputColumns = new ArrayList<>();
	
	/**
	 * Times all work on a value, from screening through pattern lookup.
	 */
	private Monitor dateRuleMonitor = MonitorFactory.createMonitor("profiling-dateRuleMonitor");
	private Monitor dateRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-dateRuleAlgoMonitor");

	@Override
	public String getDisplayName() {
		return "Date Analysis";
	}

	@Override
	public RuleOutputMetadata init(RuleContext ruleContext) {
		// Needs a non-null context whose input schema is non-null.
		Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
		RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
		inputSchema.entrySet().stream()
		.filter((input) -> (input.getValue().equals("string")))
		.forEach((input) -> {
			ruleOutputMetadata.addOutputField(input.getKey(), DATE);
			// "Valid" is written as a literal here and in processValue, and the factory's validity
			// aggregator names the same literal.
			ruleOutputMetadata.addOutputField(input.getKey(), "Valid");
			ruleOutputMetadata.addOutputField(input.getKey(), DATE_PATTERN);
			supportedInputColumns.add(input.getKey());
		});

		return ruleOutputMetadata;
	}

	@Override
	public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
		RuleOutput ruleOutput = new RuleOutput();
		for (String supportedColumn : supportedInputColumns) {

			Object value = dataMap.get(supportedColumn);
			if (value != null) {
				dateRuleMonitor.start();
				try {
					String valueStr = value.toString();
					boolean invalid = containsInvalidCharacters(valueStr);
					// Values that fail the screen skip the regex lookup, which would otherwise try
					// every loaded date pattern on them.
					if(!invalid) {
					dateRuleAlgoMonitor.start();
					Object[] formats = DatePatternIdentifier.getDatePattern(valueStr);
					dateRuleAlgoMonitor.stop();
					// No match leaves the column without output, not marked invalid.
					if (formats.length > 0) {
						ruleOutput.addOutput(supportedColumn, DATE, DATE);
						ruleOutput.addOutput(supportedColumn, "Valid", "Valid");
						ruleOutput.addOutput(supportedColumn, DATE_PATTERN, formats);
					}
				  }
				} catch (Exception e) {
					// Any exception from the lookup, runtime ones included, is rethrown wrapped as
					// the rule's checked exception.
					throw new ProfilingRuleProcessingException(e);
				}
				dateRuleMonitor.stop();
			}
		}
		return ruleOutput;
	}

	/** Values of 50 or more characters, or with characters not used in dates, are skipped. */
	private boolean containsInvalidCharacters(String str) {
		int length = str.length();
		// For example "12/31/2020" and "Jan 5, 2020" pass, while "2020_01_01" is rejected for its
		// '_'; isAlphabetic lets month names through.
		if (length < 50) {
			for (int i = 0; i < length; i++) {
				char ch = str.charAt(i);
				if (!Character.isDigit(ch) && !Character.isAlphabetic(ch) && ch != ' ' && ch != '/' && ch != '.'
						&& ch != '-' && ch != '\'' && ch != ',' && ch != ':' && ch != '+' && ch != '[' && ch != ']')
					return true;
			}
		} else {
			return true;
		}
		return false;
	}

	@Override
	public List<RuleOutputField> getRuleOutputFields() {
		List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
		// The three output fields, all strings, match the names that init and processValue use.
		RuleOutputField ruleOutputField1 = new RuleOutputField(DATE,ProfilingRuleOutputFieldType.String);
		ruleOutputFieldList.add(ruleOutputField1);

		RuleOutputField ruleOutputField2 = new RuleOutputField("Valid",ProfilingRuleOutputFieldType.String);
		ruleOutputFieldList.add(ruleOutputField2);

		RuleOutputField ruleOutputField3 = new RuleOutputField(DATE_PATTERN,ProfilingRuleOutputFieldType.String);
		ruleOutputFieldList.add(ruleOutputField3);

		return ruleOutputFieldList;
	}
}
