/*
 * Registers the semantic rule under its deployable name and creates a new rule on each request.
 * Its annotation declares two aggregators over the rule's "Semantic Category" field. Before the
 * first rule is built, semantic data is loaded through SemanticRuleManager.initialize. The flag is
 * set only when the processor then reports no error, so a failed load is retried on the next
 * newInstance call.
 */
package com.pb.spectrum.profiling.rule.algorithm.semanticidentifier;

import com.pb.spectrum.productsdk.api.Deployable;
import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;
import com.pb.spectrum.productsdk.profiling.deployable.ProfilingRuleMetadata;
import com.pb.spectrum.productsdk.profiling.deployable.RuleAggregator;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.profiling.rule.semanticidentification.SemanticDataProcessor;
import com.pb.spectrum.profiling.rule.semanticidentification.SemanticRuleManager;

/**
 * Both aggregators read the same rule field: a Frequency aggregator with a frequency chart, and a
 * SemanticTypeAggregator with no chart.
 */
@Deployable(name = "Prof_Semantic_Analysis")
@ProfilingRuleMetadata(
   description = "pb.metadata.profiling.server.rules.description.semanticruledescription",
          aggregatorInfo = {
             @RuleAggregator(aggregatorName = "SemanticRule_Frequency",
                             aggregatorType = AggregatorType.Frequency,
                             ruleFieldName = "Semantic Category", chartType = ChartsType.Frequency,
                             labelId = "pb.metadata.profiling.server.stats.semanticrulefrequency",
                             groupName = "pb.metadata.profiling.server.stats.groupname.semanticrulegroupname",
                             description = "pb.metadata.profiling.server.stats.description.semanticrulefrequencydescription"),
             @RuleAggregator(aggregatorName = "SemanticRule_Semantic",
                             aggregatorType = AggregatorType.SemanticTypeAggregator,
                             ruleFieldName = "Semantic Category", chartType = ChartsType.None,
                             labelId = "pb.metadata.profiling.server.stats.semanticrulesemantic") })

public class SemanticIdentifierRuleFactory implements ProfilingRuleFactory
{
   // An instance field, not static, so each factory object tracks its own load; it stays false
   // after a failed load.
   private boolean mapInitialized = false;

   @Override
   public ProfilingRule newInstance()
   {
      if(!mapInitialized)
      {
         // Runs again on every call while loading keeps failing.
         SemanticRuleManager.initialize();
         if(!SemanticDataProcessor.INSTANCE.hasError())
         {
            mapInitialized = true;
         }
      }
      // Returned even when loading failed; that rule's configuredToRun then reports the
      // processor's error and marks itself unconfigured.
      return new SemanticIdentifierRule();
   }
}
