/*
 * Flags string column values that look like email addresses and records their domain for
 * profiling. init registers each column whose schema type is "string" and declares three outputs
 * per column. processValue then screens each registered column's value per row with cheap checks
 * before the regex, and on a match emits the Email, Valid and DomainName outputs. init must run
 * first, because processValue walks only the columns that init stored. Two performance monitors
 * time the whole per-value work and the regex step alone.
 */
package com.pb.spectrum.profiling.rule.algorithm.email;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class implements logic to perform email parsing
 */
public class EmailCountRule implements ProfilingRule {

    /**
     * The reluctant leading \s*? and trailing \s*$ let surrounding whitespace pass, while (.+)@
     * needs at least one character before an '@' and one after; since the first group is greedy,
     * the last '@' splits the value, and the second group, without that whitespace, is the domain.
     */
    private Pattern emailPattern = Pattern.compile("^\\s*?(.+)@(.+?)\\s*$");
    /**
     * These names must stay equal to the ruleFieldName strings in the factory's aggregator
     * annotation, or the aggregators lose the link to these outputs.
     */
    static final String EMAIL = "Email";
    static final String DOMAIN_NAME = "DomainName";
    /**
     * Filled by init and read by processValue, so columns of any other schema type are never
     * examined.
     */
    private List<String> supportedInputColumns = new ArrayList<String>();
    private Monitor emailRuleMonitor = MonitorFactory.createMonitor("profiling-emailRuleMonitor");
    private Monitor emailRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-emailRuleAlgoMonitor");

    @Override
    public String getDisplayName() {
        return "Email Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        // Only an exact "string" type qualifies, and each qualifying column gets all three outputs
        // declared under its own name.
        inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string")).forEach(input -> {
            ruleOutputMetadata.addOutputField(input.getKey(), EMAIL);
            ruleOutputMetadata.addOutputField(input.getKey(), "Valid");
            ruleOutputMetadata.addOutputField(input.getKey(), DOMAIN_NAME);
            supportedInputColumns.add(input.getKey());
        });
        return ruleOutputMetadata;
    }

    @Override
    public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
        RuleOutput ruleOutput = new RuleOutput();
        Object value = null;
        for (String supportedColumn : supportedInputColumns) {
            value = dataMap.get(supportedColumn);
            // Null values are skipped before any monitor starts, so they add nothing to the output
            // or to the timing.
            if (value != null) {
                emailRuleMonitor.start();
                String valueStr = value.toString();
                boolean matched = false;
                Matcher emailMatcher = null;
                /** check if string contains @  */
                if (valueStr.length() > 4 && valueStr.contains("@") && !valueStr.endsWith(".")) {
                    emailRuleAlgoMonitor.start();
                    emailMatcher = emailPattern.matcher(valueStr);
                    matched = emailMatcher.matches();
                    emailRuleAlgoMonitor.stop();
                }
                if (matched) {
                    String domain = emailMatcher.group(2);
                    ruleOutput.addOutput(supportedColumn, EMAIL, EMAIL);
                    ruleOutput.addOutput(supportedColumn, "Valid", "Valid");
                    ruleOutput.addOutput(supportedColumn, DOMAIN_NAME, domain);
                }
                emailRuleMonitor.stop();
            }
        }
        return ruleOutput;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        /** Return a static list of rule output fields  */
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<RuleOutputField>();
        /** Added rule output field "Email" */
        RuleOutputField ruleOutputField1 = new RuleOutputField();
        // Declares the same three names that init adds per column, each typed as a string since
        // every emitted value is text.
        ruleOutputField1.setName(EMAIL);
        ruleOutputField1.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField1);
        /** Added rule output field "DomainName" */
        RuleOutputField ruleOutputField2 = new RuleOutputField();
        ruleOutputField2.setName(DOMAIN_NAME);
        ruleOutputField2.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField2);

        RuleOutputField ruleOutputField3 = new RuleOutputField();
        ruleOutputField3.setName("Valid");
        ruleOutputField3.setType(ProfilingRuleOutputFieldType.String);
        ruleOutputFieldList.add(ruleOutputField3);
        return ruleOutputFieldList;
    }

}
