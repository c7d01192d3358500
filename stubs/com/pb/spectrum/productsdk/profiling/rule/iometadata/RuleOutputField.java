// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;

/** A field that a rule emits, named as the aggregators' ruleFieldName names it. */
public class RuleOutputField {
	private String name;
	private ProfilingRuleOutputFieldType type;

	public RuleOutputField() {
	}

	public RuleOutputField(String name, ProfilingRuleOutputFieldType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(ProfilingRuleOutputFieldType type) {
		this.type = type;
	}
}
