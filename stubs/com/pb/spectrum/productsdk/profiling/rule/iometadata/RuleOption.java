// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.List;

/** An option that a rule offers; type is a Java class name such as "java.util.Map". */
public class RuleOption {
	private String name;
	private String description;
	private String label;
	private String type;
	private String defaultValue;
	private List<String> legalValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setLegalValues(List<String> legalValues) {
		this.legalValues = legalValues;
	}
}
