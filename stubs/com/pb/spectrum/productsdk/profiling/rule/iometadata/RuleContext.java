// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.Map;

/** What the host hands a rule's init: the input columns with their types, and the options. */
public class RuleContext {
	private final Map<String, String> inputFieldsSchema;
	private final Map<String, Object> options;

	public RuleContext(Map<String, String> inputFieldsSchema, Map<String, Object> options) {
		this.inputFieldsSchema = inputFieldsSchema;
		this.options = options;
	}

	/** Column name to type name, such as "string". */
	public Map<String, String> getInputFieldsSchema() {
		return inputFieldsSchema;
	}

	/** Option name to value. */
	public Map<String, Object> getOptions() {
		return options;
	}
}
