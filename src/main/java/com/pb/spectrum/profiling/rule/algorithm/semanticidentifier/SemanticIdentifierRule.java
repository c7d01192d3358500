/*
 * Tags each string-typed input column with the semantic categories its value matches. init keeps
 * only schema entries whose type is exactly "string", declares a "Semantic Category" output for
 * each and remembers the column. processValue then lowercases each remembered column's text and
 * asks the shared SemanticDataProcessor singleton for matches. configuredToRun reads that
 * singleton's error state. init must run before processValue, or the column list is empty and
 * every row yields an empty output.
 */
package com.pb.spectrum.profiling.rule.algorithm.semanticidentifier;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.profiling.rule.semanticidentification.SemanticDataProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SemanticIdentifierRule implements ProfilingRule
{
   /**
    * Filled by init and read by processValue; init appends without clearing, so a second init on
    * one instance lists every column twice and doubles its output.
    */
   private List<String> supportedInputColumns = new ArrayList<>();
   /**
    * Must stay equal to the ruleFieldName literal in the factory's aggregator annotations, which
    * is how aggregators find this output.
    */
   static final String SEMANTIC_CATEGORY = "Semantic Category";

   @Override
   public String getDisplayName()
   {
      return "Semantic Analysis";
   }


   @Override
   public RuleOutputMetadata init(RuleContext ruleContext)
   {
      RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
      Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
      // Only exact "string" types pass, so {"Name":"string","Age":"integer"} selects Name alone.
      inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string")).forEach(input -> {
         ruleOutputMetadata.addOutputField(input.getKey(), SEMANTIC_CATEGORY);
         supportedInputColumns.add(input.getKey());
      });
      return ruleOutputMetadata;
   }


   @Override
   public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException
   {
      RuleOutput ruleOutput = new RuleOutput();
      for(String supportedColumn : supportedInputColumns)
      {
         // A missing or null value adds nothing for that column in this row.
         Object value = dataMap.get(supportedColumn);
         if(value != null)
         {
            String[] categories = SemanticDataProcessor.INSTANCE.getMatchedSemanticCategories(value.toString().toLowerCase());
            // A null or empty match array leaves the column out of this row's output instead of
            // adding an empty entry.
            if(categories != null && categories.length > 0)
            {
              ruleOutput.addOutput(supportedColumn, SEMANTIC_CATEGORY, categories);
            }
         }
      }
      return ruleOutput;
   }

   @Override
   public List<RuleOutputField> getRuleOutputFields()
   {
      List<RuleOutputField> ruleOutputFieldList = new ArrayList<>();
      ruleOutputFieldList.add(new RuleOutputField(SEMANTIC_CATEGORY, ProfilingRuleOutputFieldType.String));
      return ruleOutputFieldList;
   }


   @Override
   public RuleAvailability configuredToRun()
   {
      RuleAvailability ruleAvailability = new RuleAvailability();
      ruleAvailability.setConfigured(true);
      // Starts available with an empty message; only a processor error turns it off and fills the
      // message.
      ruleAvailability.setMessage("");
      if(SemanticDataProcessor.INSTANCE.hasError())
      {
         ruleAvailability.setConfigured(false);
         ruleAvailability.setMessage("Error initializing semantic data: " + SemanticDataProcessor.INSTANCE.getErrorMessage());
      }
      return ruleAvailability;
   }
}
