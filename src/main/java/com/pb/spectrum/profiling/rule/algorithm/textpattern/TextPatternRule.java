/*
 * Computes character statistics for each string-typed input column. init keeps only schema entries
 * typed exactly "string" and declares four outputs per column: Text Pattern, Character Categories,
 * Scripts and Length. processValue runs StringPatternFinder.process on each non-null value, copies
 * its non-null results, and then adds the length. A per-instance monitor times only the pattern
 * call. init must come before processValue, or no column is processed.
 */
package com.pb.spectrum.profiling.rule.algorithm.textpattern;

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
import com.pb.spectrum.profiling.rule.textPattern.StringPatternFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextPatternRule implements ProfilingRule
{
   /**
    * Started just before and stopped just after the StringPatternFinder call, so only that call is
    * timed.
    */
   private Monitor textRuleMonitor = MonitorFactory.createMonitor("profiling-textRuleMonitor");
   /**
    * Appended by init without clearing, so repeated init on one instance processes each column
    * more than once.
    */
   private List<String> supportedInputColumns = new ArrayList<>();
   public static final String FIELD_LENGTH = "Length";

   @Override
   public String getDisplayName()
   {
      return "Character Analysis";
   }

   @Override
   public RuleOutputMetadata init(RuleContext ruleContext)
   {
      Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
      RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
      inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string")).forEach(input -> {
         // These names must match the ruleFieldName strings in the factory's aggregators and the
         // fields listed in getRuleOutputFields.
         ruleOutputMetadata.addOutputField(input.getKey(), "Text Pattern");
         ruleOutputMetadata.addOutputField(input.getKey(), "Character Categories");
         ruleOutputMetadata.addOutputField(input.getKey(), "Scripts");
         ruleOutputMetadata.addOutputField(input.getKey(), FIELD_LENGTH);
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
         Object value = dataMap.get(supportedColumn);
         if(value != null)
         {
             textRuleMonitor.start();
             // The output names come from this map's keys, so whatever keys process returns are
             // added, whether or not they are among the declared names.
             Map<String,Object> patterns = StringPatternFinder.process(value.toString());
             textRuleMonitor.stop();
             patterns.forEach((statName,statValue)->{
                // Null statistics are dropped, so a statistic with no value simply does not appear
                // for that row.
                if(statValue != null)
                {
                   ruleOutput.addOutput(supportedColumn, statName, statValue);
                }
             });
             // Length is added once for each value. Length counts UTF-16 chars, so "héllo" gives 5.
             ruleOutput.addOutput(supportedColumn, FIELD_LENGTH, value.toString().length());
         }
      }
      return ruleOutput;
   }


   @Override
   public List<RuleOutputField> getRuleOutputFields()
   {
      // Length is typed Integer to match the int from String.length(); the other three are String.
      List<RuleOutputField> ruleOutputFields = new ArrayList<>();

      RuleOutputField ruleOutputField = new RuleOutputField();
      ruleOutputField.setName("Text Pattern");
      ruleOutputField.setType(ProfilingRuleOutputFieldType.String);
      ruleOutputFields.add(ruleOutputField);
      ruleOutputFields.add(new RuleOutputField("Character Categories", ProfilingRuleOutputFieldType.String));
      ruleOutputFields.add(new RuleOutputField("Scripts", ProfilingRuleOutputFieldType.String));
      ruleOutputFields.add(new RuleOutputField(FIELD_LENGTH, ProfilingRuleOutputFieldType.Integer));

      return ruleOutputFields;
   }

}
