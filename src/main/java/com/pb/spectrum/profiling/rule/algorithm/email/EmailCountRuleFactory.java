/*
 * Supplies new email rule instances and, through its annotations, tells the profiling framework
 * how to summarize the rule's per-column outputs. It sets a validity donut chart over the Valid
 * field, a semantic-type tally over Email, and a frequency chart over DomainName. Each
 * ruleFieldName must equal a field name the rule emits.
 */
package com.pb.spectrum.profiling.rule.algorithm.email;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * Factory for the email rule, annotated with its deployment and aggregator metadata.
 */
@Deployable(name = "Prof_Email_Analysis")
@ProfilingRuleMetadata(description = "pb.metadata.profiling.server.rules.description.emailruledescription",
        aggregatorInfo = {
                @RuleAggregator(aggregatorName = "EmailRule_Validity", aggregatorType = AggregatorType.ValidityAggregator,
                        ruleFieldName = "Valid", chartType = ChartsType.Donut,
                        labelId = "pb.metadata.profiling.server.stats.emailrulevalidity",
                        groupName = "pb.metadata.profiling.server.stats.groupname.emailrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.emailrulevaliditydescription"),
                @RuleAggregator(aggregatorName = "EmailRule_Semantic", aggregatorType = AggregatorType.SemanticTypeAggregator,
                        ruleFieldName = "Email", chartType = ChartsType.None,
                        labelId = "pb.metadata.profiling.server.stats.emailrulesemantic"),
                @RuleAggregator(aggregatorName = "EmailRule_Frequency", aggregatorType = AggregatorType.Frequency,
                        ruleFieldName = "DomainName", chartType = ChartsType.Frequency,
                        labelId = "pb.metadata.profiling.server.stats.emailrulefrequency",
                        groupName = "pb.metadata.profiling.server.stats.groupname.emailrulegroupname",
                        description = "pb.metadata.profiling.server.stats.description.emailruledomainfrequencydescription")
        }
)

public class EmailCountRuleFactory implements ProfilingRuleFactory {
    // Returns a new rule on every call, so each instance keeps its own column list and monitors
    // rather than sharing columns that another instance's init registered.
    public ProfilingRule newInstance() {
        return new EmailCountRule();
    }
}
