/*
 * A factory that creates a new TextPatternRule on every call and keeps no state of its own. Its
 * annotations register the rule under a deployable name and declare six aggregators over the
 * rule's outputs. Three are Frequency aggregators, one each for Text Pattern, Character Categories
 * and Scripts. The other three read the Length field: a Max, a Min and a Frequency aggregator.
 * Each aggregator finds its input by ruleFieldName, so these names must match what the rule emits.
 */
package com.pb.spectrum.profiling.rule.algorithm.textpattern;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregatorOptions;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;

/**
 * Text Pattern, Character Categories and Scripts are linked by repeated string literals, so
 * renaming one side without the other leaves that aggregator with no input. The three Length
 * aggregators reference TextPatternRule.FIELD_LENGTH instead, so they follow any rename. One
 * length value per row feeds the maximum, the minimum and the length frequency. The pattern
 * aggregator alone sets TermSize to -1, and the max and min widgets differ only in their ImageName
 * option.
 */
@Deployable(name = "Prof_Character_Analysis")
@ProfilingRuleMetadata(
   description = "pb.metadata.profiling.server.rules.description.textruledescription",
          aggregatorInfo = {
             @RuleAggregator(aggregatorName = "TextPatternRule_Frequency",
                             aggregatorType = AggregatorType.Frequency,
                             ruleFieldName = "Text Pattern", chartType = ChartsType.Pattern,
                             labelId = "pb.metadata.profiling.server.stats.textrulepatternfrequency",
                             description = "pb.metadata.profiling.server.stats.description.textrulepatternfrequencydescription",
                             options = { @RuleAggregatorOptions(optionName = "TermSize", optionValue = "-1") }),
             @RuleAggregator(aggregatorName = "TextPatternRule_CharacterCategory_Frequency",
                             aggregatorType = AggregatorType.Frequency,
                             ruleFieldName = "Character Categories", 
                             chartType = ChartsType.Frequency,
                             labelId = "pb.metadata.profiling.server.stats.textrulecharcategoryfrequency",
                             description = "pb.metadata.profiling.server.stats.description.textrulecharcategoryfrequencydescription"),
              @RuleAggregator(aggregatorName = "TextPatternRule_Script_Frequency",
                             aggregatorType = AggregatorType.Frequency,
                             ruleFieldName = "Scripts", 
                             chartType = ChartsType.Frequency,
                             labelId = "pb.metadata.profiling.server.stats.textrulescriptfrequency",
                             description = "pb.metadata.profiling.server.stats.description.textrulescriptfrequencydescription"),
             @RuleAggregator(aggregatorName = "TextPatternRule_MaxLength",
                             aggregatorType = AggregatorType.Max,
                             ruleFieldName = TextPatternRule.FIELD_LENGTH, chartType = ChartsType.Widget,
                             labelId = "pb.metadata.profiling.server.stats.textrulemaxaggregator",
                             description = "pb.metadata.profiling.server.stats.description.textrulemaxaggregatordescription",
                             options = { @RuleAggregatorOptions(optionName = "ImageName", optionValue = "max") }),
             @RuleAggregator(aggregatorName = "TextPatternRule_MinLength",
                             aggregatorType = AggregatorType.Min,
                             ruleFieldName = TextPatternRule.FIELD_LENGTH, chartType = ChartsType.Widget,
                             labelId = "pb.metadata.profiling.server.stats.textruleminaggregator",
                             description = "pb.metadata.profiling.server.stats.description.textruleminaggregatordescription",
                             options = { @RuleAggregatorOptions(optionName = "ImageName", optionValue = "min") }),
            @RuleAggregator(aggregatorName = "TextPatternRule_LengthFrequency",
                             aggregatorType = AggregatorType.Frequency,
                             ruleFieldName = TextPatternRule.FIELD_LENGTH, chartType = ChartsType.Frequency,
                             labelId = "pb.metadata.profiling.server.stats.textrulefieldlengthfrequency",
                             description = "pb.metadata.profiling.server.stats.description.textrulefieldlengthfrequencydescription") })

public class TextPatternRuleFactory implements ProfilingRuleFactory
{
   // Nothing is cached or shared, so each rule gets its own column list and monitor.
   @Override
   public ProfilingRule newInstance()
   {
      return new TextPatternRule();
   }
}
