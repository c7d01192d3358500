/*
 * Publishes CustomRegexRule under a deployable name and declares two aggregators over its outputs:
 * a validity aggregator shown as a donut and fed by the Valid field, and a frequency aggregator
 * shown as a frequency chart and fed by Regex Distribution. The ruleFieldName values refer to the
 * rule's constants, so renaming those fields keeps the two in step. The description, group and
 * label strings are message keys, not display text.
 */
package com.pb.spectrum.profiling.rule.algorithm.customregex;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

@Deployable(name = "Prof_Custom_Pattern_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.regexruledescription", aggregatorInfo = {
		@RuleAggregator(description = "pb.metadata.profiling.server.stats.description.regexruledescription", groupName = "pb.metadata.profiling.server.stats.groupname.regexrulegroupname", aggregatorName = "CustomRegex_Validity", aggregatorType = AggregatorType.ValidityAggregator, ruleFieldName = CustomRegexRule.VALID, chartType = ChartsType.Donut, labelId = "pb.metadata.profiling.server.stats.regexrulevalidity"),
		@RuleAggregator(description = "pb.metadata.profiling.server.stats.description.regexruledistributiondescription", groupName = "pb.metadata.profiling.server.stats.groupname.regexrulegroupname", aggregatorName = "CustomRegex_Frequency", aggregatorType = AggregatorType.Frequency, ruleFieldName = CustomRegexRule.STAT_NAME_REGEX_DIST, chartType = ChartsType.Frequency, labelId = "pb.metadata.profiling.server.stats.regexruledistribution") }

)
public class CustomRegexRuleFactory implements ProfilingRuleFactory {
	
	// Each call returns a fresh rule, so every instance keeps its own column list and pattern map.
	@Override
	public ProfilingRule newInstance() {
		return new CustomRegexRule();
	}
}
