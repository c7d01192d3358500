// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.LinkedHashMap;
import java.util.Map;

/** A rule's outputs for one row: per column, field to value in the order added. */
public class RuleOutput {
	private final Map<String, Map<String, Object>> outputs = new LinkedHashMap<>();

	/** Adding a field again replaces its value. */
	public void addOutput(String column, String field, Object value) {
		outputs.computeIfAbsent(column, c -> new LinkedHashMap<>()).put(field, value);
	}

	public Map<String, Map<String, Object>> getOutputs() {
		return outputs;
	}
}
