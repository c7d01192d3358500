/*
 * Publishes DateParserRule under a deployable name and declares three aggregators over its
 * outputs: a validity donut fed by "Valid", a semantic-type aggregator fed by Date with no chart,
 * and a pattern frequency chart fed by DatePattern. The "Valid" field name is a literal here, so
 * it must stay equal to the literal the rule writes. The other two field names come from the
 * rule's constants.
 */
package com.pb.spectrum.profiling.rule.algorithm.dateparser;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

@Deployable(name = "Prof_Date_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.dateruledescription", aggregatorInfo = {
		@RuleAggregator(description = "pb.metadata.profiling.server.stats.description.daterulevaliditydescription", groupName = "pb.metadata.profiling.server.stats.groupname.daterulegroupname", aggregatorName = "DateRule_Validity", aggregatorType = AggregatorType.ValidityAggregator, ruleFieldName = "Valid", chartType = ChartsType.Donut, labelId = "pb.metadata.profiling.server.stats.daterulevalidity"),
		@RuleAggregator(aggregatorName = "DateRule_Semantic", aggregatorType = AggregatorType.SemanticTypeAggregator, ruleFieldName = DateParserRule.DATE, chartType = ChartsType.None, labelId = "pb.metadata.profiling.server.stats.daterulesemantic"),
		@RuleAggregator(description = "pb.metadata.profiling.server.stats.description.daterulepatternfrequencydescription", groupName = "pb.metadata.profiling.server.stats.groupname.daterulegroupname", aggregatorName = "DateRule_Frequency", aggregatorType = AggregatorType.Frequency, ruleFieldName = DateParserRule.DATE_PATTERN, chartType = ChartsType.Pattern, labelId = "pb.metadata.profiling.server.stats.daterulepatternfrequency") }

)
public class DateParserRuleFactory implements ProfilingRuleFactory {
	// Each call builds a new rule with its own column list and monitors.
	@Override
	public ProfilingRule newInstance() {
		return new DateParserRule();
	}
}
