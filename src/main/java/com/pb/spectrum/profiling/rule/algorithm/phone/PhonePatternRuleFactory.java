/*
 * Creates phone rule instances and, through its annotations, declares how the profiling framework
 * summarizes the rule's per-column outputs. Five aggregators are named: a validity donut over
 * Valid, a semantic-type tally over Phone, and frequency charts over Country, PhoneNumberType and
 * Region.
 */
package com.pb.spectrum.profiling.rule.algorithm.phone;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * Each ruleFieldName must equal a field the rule outputs. Valid and Phone are set directly by
 * processValue. Country, PhoneNumberType and Region are declared by init, but processValue writes
 * only the keys PhonePatternFinder returns, so those three aggregators depend on that result's key
 * names matching.
 */
@Deployable(name = "Prof_Phone_Number_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.phoneruledescription", aggregatorInfo = {
        @RuleAggregator(aggregatorName = "PhoneRule_Validity", aggregatorType = AggregatorType.ValidityAggregator,
                ruleFieldName = "Valid", chartType = ChartsType.Donut,
                labelId = "pb.metadata.profiling.server.stats.phonerulevalidity",
                groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname",
                description = "pb.metadata.profiling.server.stats.description.phonerulevaliditydescription"),
        @RuleAggregator(aggregatorName = "PhoneRule_Semantic", aggregatorType = AggregatorType.SemanticTypeAggregator,
                ruleFieldName = "Phone", chartType = ChartsType.None,
                labelId = "pb.metadata.profiling.server.stats.phonerulesemantic"),
        @RuleAggregator(aggregatorName = "PhoneRule_Country_Frequency", aggregatorType = AggregatorType.Frequency,
                ruleFieldName = "Country", chartType = ChartsType.Frequency,
                labelId = "pb.metadata.profiling.server.stats.phonerulecountryfrequency",
                groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname",
                description = "pb.metadata.profiling.server.stats.description.phonerulecountryfrequencydescription"),
        @RuleAggregator(aggregatorName = "PhoneRule_PhoneType", aggregatorType = AggregatorType.Frequency,
                ruleFieldName = "PhoneNumberType", chartType = ChartsType.Frequency,
                labelId = "pb.metadata.profiling.server.stats.phoneruletypefrequency",
                groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname",
                description = "pb.metadata.profiling.server.stats.description.phoneruletypefrequencydescription"),
        @RuleAggregator(aggregatorName = "PhoneRule_Region_Frequency", aggregatorType = AggregatorType.Frequency,
                ruleFieldName = "Region", chartType = ChartsType.Frequency,
                labelId = "pb.metadata.profiling.server.stats.phoneruleregionfrequency",
                groupName = "pb.metadata.profiling.server.stats.groupname.phonerulegroupname",
                description = "pb.metadata.profiling.server.stats.description.phoneruleregionfrequencydescription")})
public class PhonePatternRuleFactory implements ProfilingRuleFactory {

    // Takes no arguments, so the rule's options and columns reach it only later through its own
    // init call.
    @Override
    public ProfilingRule newInstance() {
        // Each call returns a fresh rule, which keeps the default country that its own init
        // resolves.
        return new PhonePatternRule();
    }

}
