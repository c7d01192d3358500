// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The output fields that a rule's init declares, per input column. */
public class RuleOutputMetadata {
	private final Map<String, List<String>> outputFields = new LinkedHashMap<>();

	public void addOutputField(String column, String field) {
		outputFields.computeIfAbsent(column, c -> new ArrayList<>()).add(field);
	}
}
