/*
 * Recognizes phone numbers in string columns and reports their parsed details for profiling. A
 * static block builds countryCodes, a map from English country names to ISO codes limited to
 * regions the phone number library supports. getOptions offers the map's sorted keys as "Default
 * country" choices, and init turns the chosen name into the ISO code used as the parsing default
 * and registers each string column. processValue filters each value by its characters and length,
 * then hands it to PhonePatternFinder, and copies whatever fields come back alongside the Phone
 * and Valid markers.
 */
package com.pb.spectrum.profiling.rule.algorithm.phone;

import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.profiling.rule.phoneParsing.PhonePatternFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PhonePatternRule implements ProfilingRule {

    /**
     * Shared by all instances and filled once when the class loads; init and getOptions only read
     * it.
     */
    public static Map<String, String> countryCodes = new HashMap<>();
    private Monitor phoneRuleMonitor = MonitorFactory.createMonitor("profiling-phoneRuleMonitor");
    private Monitor phoneRuleAlgoMonitor = MonitorFactory.createMonitor("profiling-phoneRuleAlgoMonitor");
    private Log log = LogFactory.getLog(this.getClass());
    /**
     * Set by this instance's init; it stays null when the option names a country absent from
     * countryCodes.
     */
    private String defaultCountryISO2 = null;
    static final String PHONE = "Phone";
    private static final String UNITED_STATES = "United States";
    private List<String> supportedInputColumns = new ArrayList<String>();

    // Maps English country names to ISO codes for regions supported by the phone library
    static {
        PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
        Set<String> regionCodes = numberUtil.getSupportedRegions();
        // Temporary lookup from English name to ISO code over every ISO country; a later code with
        // the same name would replace an earlier one.
        Map<String, String> countries = new HashMap<String, String>();
        for (String iso : Locale.getISOCountries()) {
            Locale l = new Locale("", iso);
            // Keyed by English name, as the lookup below and the option's values are.
            countries.put(l.getDisplayCountry(Locale.ENGLISH), iso);
        }
        // A supported region is kept only if its English name is found in that lookup, and the
        // code stored is the one from the lookup. Regions whose name no ISO country shares are
        // left out of countryCodes.
        for (String regionCode : regionCodes) {
            String supportedCountry = new Locale("", regionCode).getDisplayCountry(Locale.ENGLISH);
            if (countries.get(supportedCountry) != null) {
                countryCodes.put(supportedCountry, countries.get(supportedCountry));
            }
        }
    }

    @Override
    public String getDisplayName() {
        return "Phone Number Analysis";
    }

    @Override
    public RuleOutputMetadata init(RuleContext ruleContext) {
        Map<String, String> inputSchema = ruleContext.getInputFieldsSchema();
        RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();
        // United States is the fallback when no options are given or the option is unset. The
        // option value is read through toString, so it must match a countryCodes key exactly,
        // including case.
        String defaultCountry = UNITED_STATES;
        if (ruleContext.getOptions() != null && ruleContext.getOptions().get("Default country") != null)
            defaultCountry = ruleContext.getOptions().get("Default country").toString();
        defaultCountryISO2 = countryCodes.get(defaultCountry);
        // Only columns typed exactly "string" are kept, and each one declares the five outputs
        // listed by getRuleOutputFields.
        inputSchema.entrySet().stream().filter(input -> input.getValue().equals("string")).forEach(input -> {
            ruleOutputMetadata.addOutputField(input.getKey(), "Valid");
            ruleOutputMetadata.addOutputField(input.getKey(), PHONE);
            ruleOutputMetadata.addOutputField(input.getKey(), "Region");
            ruleOutputMetadata.addOutputField(input.getKey(), "PhoneNumberType");
            ruleOutputMetadata.addOutputField(input.getKey(), "Country");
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
            if (value != null) {
                phoneRuleMonitor.start();
                String valueStr = value.toString();
                // The character check runs first, so values with letters or with 22 or more
                // characters skip parsing entirely and produce no output.
                boolean invalid = containsInvalidCharacters(valueStr);
                try {
                    if (!invalid) {
                        phoneRuleAlgoMonitor.start();
                        // A null result means no number was recognized. defaultCountryISO2 may
                        // itself be null when the option named an unknown country.
                        Map<String, String> output = PhonePatternFinder.identifyPatterns(valueStr, defaultCountryISO2);
                        // Retry as an international number when no leading '+' was given
                        if (output == null && !valueStr.startsWith("+")) {
                            output = PhonePatternFinder.identifyPatterns("+" + value, defaultCountryISO2);
                        }
                        phoneRuleAlgoMonitor.stop();
                        // Each key and value that PhonePatternFinder returns is written as an
                        // output field of this column, and then Phone and Valid are added as
                        // markers. With no result the column gets no outputs for this row.
                        if (output != null) {
                            for (Map.Entry<String, String> outputEntry : output.entrySet()) {
                                ruleOutput.addOutput(supportedColumn, outputEntry.getKey(), outputEntry.getValue());
                            }
                            ruleOutput.addOutput(supportedColumn, PHONE, PHONE);
                            ruleOutput.addOutput(supportedColumn, "Valid", "Valid");
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged at debug level and swallowed. Outputs already added
                    // for the row stay, later columns are still processed, and the outer monitor
                    // is still stopped.
                    log.debug("Error Parsing phone : " + value.toString());
                }
                phoneRuleMonitor.stop();
            }
        }
        return ruleOutput;
    }

    // Values of 22 or more characters, or with characters other than digits and + ( ) . - space, are rejected
    private boolean containsInvalidCharacters(String str) {
        // For example, "(555) 123-4567" has 14 characters, all allowed, so the check returns
        // false, while "555-1234 x12" fails on 'x'. A string of 22 digits is rejected on length
        // alone. Character.isDigit also accepts digits from non-Latin scripts.
        int length = str.length();
        if (length < 22) {
            for (int i = 0; i < length; ++i) {
                char ch = str.charAt(i);
                if (ch != '+' && ch != '(' && ch != ')' && ch != ' ' && ch != '.' && ch != '-' && !Character.isDigit(ch))
                    return true;
            }
            return false;
        } else return true;
    }

    @Override
    public List<RuleOutputField> getRuleOutputFields() {
        List<RuleOutputField> ruleOutputFieldList = new ArrayList<RuleOutputField>();
        ruleOutputFieldList.add(new RuleOutputField(PHONE, ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("Valid", ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("Region", ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("PhoneNumberType", ProfilingRuleOutputFieldType.String));
        ruleOutputFieldList.add(new RuleOutputField("Country", ProfilingRuleOutputFieldType.String));
        return ruleOutputFieldList;
    }

    @Override
    public List<RuleOption> getOptions() {
        List<RuleOption> ruleOptions = new ArrayList<RuleOption>();
        RuleOption ro = new RuleOption();
        // The option name must equal the key init reads, and the default equals the fallback init
        // uses when no option is set.
        ro.setName("Default country");
        ro.setDefaultValue("United States");
        ro.setDescription("Provide Default Country for Phone Parsing");
        ro.setLabel("Default country");
        ro.setType("java.lang.String");
        // Legal values are the map keys sorted alphabetically, so the chosen option always
        // resolves in init unless countryCodes changes.
        ArrayList<String> list = new ArrayList<>(countryCodes.keySet());
        Collections.sort(list);
        ro.setLegalValues(list);
        ruleOptions.add(ro);
        return ruleOptions;
    }
}
