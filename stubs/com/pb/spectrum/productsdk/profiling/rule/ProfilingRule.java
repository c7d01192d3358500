// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A profiling rule: the host asks configuredToRun and getOptions, calls init with the columns and
 * options, then processValue once per row.
 */
public interface ProfilingRule {
	String getDisplayName();

	RuleOutputMetadata init(RuleContext ruleContext);

	RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException;

	List<RuleOutputField> getRuleOutputFields();

	default List<RuleOption> getOptions() {
		return new ArrayList<>();
	}

	default RuleAvailability configuredToRun() {
		RuleAvailability ruleAvailability = new RuleAvailability();
		ruleAvailability.setConfigured(true);
		return ruleAvailability;
	}
}
